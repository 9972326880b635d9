/*
 * Describes a Salesforce wrapper's node in an execution plan. It extends the routed wrapper data
 * with an API type string, and returns code 18 with visitor dispatch.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.salesforce;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

public class SalesforceWrapperPlanVO extends RoutedWrapperPlanVO {
    /** Explicitly fixing the serialVersionUID allows to maintain the serialization compatibility of this class with previous versions */
    private static final long serialVersionUID = -1990521365263479667L;

    /**
     * Null until setApiType is called. The class puts no restriction on which strings are allowed.
     */
    private String apiType;

    @Override
    public int getType() {
        // Code 18 is returned unconditionally, whatever apiType holds.
        return 18;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }

    public String getApiType() {
        return apiType;
    }

    public void setApiType(final String saleforceApiType) {
        this.apiType = saleforceApiType;
    }
}
