/*
 * Describes an update statement inside a VQL stored procedure: a reference to the target view, the
 * columns to set, the values for them and a where condition. It is a plain holder, and its accept
 * hands it to the matching visite overload of a CommandVOVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.List;

public class StoredProcedureCommandUpdateVqlVO extends StoredProcedureCommandVqlVO
{

    private static final long serialVersionUID = 949207770413030334L;

    private ConditionVO whereClause;

    /**
     * columnsName and values are separate lists; nothing here checks that they have the same size
     * or pairs their entries.
     */
    private List<FieldVO> columnsName;

    private List<FunctionParameterVO> values;

    private ElementReferenceVO viewName;

    public ElementReferenceVO getViewName()
    {
        return viewName;
    }

    public List<FieldVO> getColumnsName()
    {
        return columnsName;
    }

    public List<FunctionParameterVO> getValues()
    {
        return values;
    }

    public ConditionVO getWhereClause()
    {
        return whereClause;
    }

    public void setColumnsName(final List<FieldVO> columnsUpdate)
    {
        this.columnsName = columnsUpdate;
    }

    public void setValues(final List<FunctionParameterVO> valuesUpdate)
    {
        this.values = valuesUpdate;
    }

    public void setWhereClause(final ConditionVO whereClause)
    {
        this.whereClause = whereClause;
    }

    public void setViewName(final ElementReferenceVO viewName)
    {
        this.viewName = viewName;
    }

    @Override
    public void accept(final CommandVOVisitor visitor)
    {
        // Dispatches to the visitor's overload for update commands.
        visitor.visite(this);
    }

    @Override
    public String toString()
    {
        // Expects viewName to be set, since its name is read through getName. The column list, the
        // value list and the condition print as given, including null.
        return "StoredProcedureCommandUpdateVqlVO{viewName=" + getViewName().getName() + ", columnsUpdate="
                + columnsName + ", valuesUpdate=" + values + ", condition=" + whereClause + '}';
    }

}
