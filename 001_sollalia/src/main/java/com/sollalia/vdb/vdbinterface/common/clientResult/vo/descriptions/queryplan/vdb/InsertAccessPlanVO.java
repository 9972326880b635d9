package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.Map;

/**
 * Value object holding information about the insert access plan.
 */
public class InsertAccessPlanVO extends IDUAccessPlanVO {

    protected static final long serialVersionUID = -8525384721208296578L;

    /**
     * Value assigned to each column by the insert execution plan.
     */
    private Map<FieldVO, FunctionParameterVO> columnValue;

    /**
     * Indicates the number of rows that the statement inserts.
     */
    private long numberOfRowsInStatement;

    /**
     * Build.
     */
    public InsertAccessPlanVO(final long numberOfRowsInStatement) {
        super();
        // The row count is fixed at construction; this class has no setter for it.
        this.numberOfRowsInStatement = numberOfRowsInStatement;
    }

    /**
     * @return Returns the columnValue.
     */
    public Map<FieldVO, FunctionParameterVO> getColumnValueMap() {
        // Null until setColumnValueMap is called; the map is stored and returned as given, so
        // changes made by either side are shared.
        return this.columnValue;
    }

    /**
     * @param columnValue
     *            The columnValue to set.
     */
    public void setColumnValueMap(
            final Map<FieldVO, FunctionParameterVO> columnValue) {
        this.columnValue = columnValue;
    }

    /**
     * @return Returns the number of rows used in the statement.
     */
    public long getNumberOfRowsInStatement() {
        return this.numberOfRowsInStatement;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // The visite overload chosen is the one for InsertAccessPlanVO.
        visitor.visite(this);
    }
}
