/*
 * Route sub-plan for an ARN wrapper, holding the query text and the ARN URI. accept dispatches to
 * the visitor overload for this type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.arn;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

public class ARNRoutePlanVO extends AbstractRoutePlanVO {

    protected static final long serialVersionUID = 8305178818579403439L;
    
    private String query;
    
    private String arnURI;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Always returns the literal 4, whatever the field values are.
     */
    public int getType() {
	return 4;
    }

    public void accept(ExecutionPlanVisitor visitor) {
	visitor.visite(this);
    }

    public String getArnURI() {
        return arnURI;
    }
    
    public void setArnURI(String arnURI) {
	this.arnURI = arnURI;
    }
}
