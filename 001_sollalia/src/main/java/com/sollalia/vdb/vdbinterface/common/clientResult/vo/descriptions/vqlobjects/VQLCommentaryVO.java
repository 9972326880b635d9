/*
 * Holds a comment text and two formatting flags as a VDBObject. The three constructors chain down
 * to the fullest one, so any flag not passed defaults to false. Each field can also be changed
 * later through its setter.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class VQLCommentaryVO extends VDBObject{

    protected static final long serialVersionUID = -7105451094496444245L;

    private String comment = null;

    /**
     * Only stored and returned here; nothing in this class reads it to format text.
     */
    private boolean includeCaptions = false;

    private boolean startWithEmptyLine = false;

    public VQLCommentaryVO(String comment) {
        this(comment, false);
    }

    public VQLCommentaryVO(String comment, boolean includeCaptions) {
        this(comment, includeCaptions, false);
    }

    /**
     * Every shorter constructor ends here; the comment is stored as given, including null, with no
     * trimming or check.
     */
    public VQLCommentaryVO(String comment, boolean includeCaptions, boolean startWithEmptyLine) {
        this.comment = comment;
        this.includeCaptions = includeCaptions;
        this.startWithEmptyLine = startWithEmptyLine;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isIncludeCaptions() {
        return this.includeCaptions;
    }

    public void setIncludeCaptions(boolean includeCaptions) {
        this.includeCaptions = includeCaptions;
    }

    public boolean isStartWithEmptyLine() {
        return this.startWithEmptyLine;
    }

    public void setStartWithEmptyLine(boolean startWithEmptyLine) {
        this.startWithEmptyLine = startWithEmptyLine;
    }

}
