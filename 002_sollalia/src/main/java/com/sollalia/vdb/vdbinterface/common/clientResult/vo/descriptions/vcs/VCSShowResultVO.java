/*
 * Pairs a local and a remote copy of some content and renders them one after the other for
 * side-by-side reading.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class VCSShowResultVO extends VDBObject {

    private static final long serialVersionUID = -6831050363831396150L;
    private String localContent;
    private String remoteContent;

    public VCSShowResultVO(String localContent, String remoteContent) {
        super();
        this.localContent = localContent;
        this.remoteContent = remoteContent;
    }

    public String getLocalContent() {
        return localContent;
    }

    public void setLocalContent(String localContent) {
        this.localContent = localContent;
    }

    public String getRemoteContent() {
        return remoteContent;
    }

    public void setRemoteContent(String remoteContent) {
        this.remoteContent = remoteContent;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each block is a label line, a blank line, then the content. A null content prints as the
        // text "null", since StringBuilder.append writes null that way, and the local block ends
        // with an extra blank line that separates it from the remote block.
        sb.append("local content:\n").append("\n").append(getLocalContent()).append("\n").append("\n");
        sb.append("remote content:\n").append("\n").append(getRemoteContent()).append("\n");
        return sb.toString();
    }

}
