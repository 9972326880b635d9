/*
 * Describes a route whose only own state is one content string, on top of the inherited route
 * data. The constructor fixes the inherited type to "LOCAL".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

public class VariableRouteVO extends RouteVO {

	protected static final long serialVersionUID = 4747981849351907241L;
	private String content;

    public VariableRouteVO() {
        this.content = null;
        super.setType("LOCAL");
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String folderOrFilename) {
        this.content = folderOrFilename;
    }


    /**
     * A null content prints as the text null inside the quotes, followed by the parent's text.
     */
    public String toString(){        return "Local route -  content: '"+this.content+"' "+super.toString();
}
}
