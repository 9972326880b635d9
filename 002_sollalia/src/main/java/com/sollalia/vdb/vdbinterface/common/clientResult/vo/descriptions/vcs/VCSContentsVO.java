/*
 * Wraps a list of content paths and renders it as text, one path per line.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

public class VCSContentsVO extends VDBObject {

    private static final long serialVersionUID = -8075940853531531466L;
    private List<String> contents;

    public VCSContentsVO(List<String> contents) {
        super();
        this.contents = contents;
    }

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // An empty list gives a fixed message; otherwise each path is followed by a newline, so
        // ["a","b"] prints "a\nb\n" with a trailing newline.
        if (contents.isEmpty()) {
            sb.append("No contents were found");
        } else {
            for (String path : contents) {
                sb = sb.append(path).append('\n');
            }
        }
        return sb.toString();
    }

}
