/*
 * Describes a MongoDB wrapper's node in an execution plan. It adds one string, the initial
 * pipeline, to the routing data it gets from RoutedWrapperPlanVO. It returns its own type code and
 * dispatches itself to the visitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.mongodb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

public class MongoDBWrapperPlanVO extends RoutedWrapperPlanVO {
	
	private static final long serialVersionUID = -3521810266680214371L;

	/**
	 * Null until setInitialPipeline is called; neither accessor checks or changes the text.
	 */
	private String initialPipeline;

	public MongoDBWrapperPlanVO() {
    }

    public String getInitialPipeline() {
        return initialPipeline;
    }

    public void setInitialPipeline(final String initialPipeline) {
        this.initialPipeline = initialPipeline;
    }

    @Override
    public int getType() {
        // Code 19 is the largest of the wrapper type codes returned in these classes.
        return 19;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
