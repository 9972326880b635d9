/*
 * Wraps a list of VCSRevisionVO and renders it as text. The list is stored by reference, not
 * copied, so changes the caller makes later show up in toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

public class RevisionsVO extends VDBObject {

    private static final long serialVersionUID = -5287054763056226459L;

    private List<VCSRevisionVO> revisions;

    public RevisionsVO(List<VCSRevisionVO> revisions) {
        this.revisions = revisions;
    }

    /**
     * @return the revisions
     */
    public List<VCSRevisionVO> getRevisions() {
        return revisions;
    }

    /**
     * @param revisions the revisions to set
     */
    public void setRevisions(List<VCSRevisionVO> revisions) {
        this.revisions = revisions;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // An empty list gives a fixed message instead of an empty string.
        if (revisions.isEmpty()) {
            stringBuilder.append("No revisions were found");
        } else {
            for (VCSRevisionVO revision : revisions) {
                // Each revision is rendered by its own toString and followed by '\n', so non-empty
                // output always ends with a newline.
                stringBuilder = stringBuilder.append(revision).append('\n');
            }
        }
        return stringBuilder.toString();
    }

}
