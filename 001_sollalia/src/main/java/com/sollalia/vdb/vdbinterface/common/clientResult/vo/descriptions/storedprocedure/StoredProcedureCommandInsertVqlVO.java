/*
 * Describes an INSERT command in a stored-procedure command tree: the target element reference,
 * the column fields, the value expressions and an optional where clause string. The setters store
 * the given lists by reference. toString picks between two formats depending on whether the where
 * clause is set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.List;

public class StoredProcedureCommandInsertVqlVO extends StoredProcedureCommandVqlVO {
    
    private static final long serialVersionUID = 6594685598168796643L;

    private String whereClause;
    private ElementReferenceVO viewName;
    private List<FieldVO> columnsName;
    private List<FunctionParameterVO> valuesList;

    public List<FunctionParameterVO> getValuesList() {
        return valuesList;
    }

    public String getWhereClause() {
        return whereClause;
    }
    
   

    public List<FieldVO> getColumnsName() {
        return columnsName;
    }

    public ElementReferenceVO getViewName() {
        return viewName;
    }

    public void setViewName(ElementReferenceVO viewName) {
        this.viewName = viewName;
    }

  
 
    public void setValuesList(List<FunctionParameterVO> valuesList) {
        this.valuesList = valuesList;
    }

    /**
     * @param columnsName the columnsName to set
     */
    public void setColumnsName(List<FieldVO> columnsName) {
        this.columnsName = columnsName;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }
    
    

    /**
     * Hands the object to the visitor, and the visite overload is resolved at compile time from
     * this class's type.
     */
    public void accept(CommandVOVisitor commandVisitor) {
        commandVisitor.visite(this);
    }

    /**
     * viewName must be set before printing because both formats read its name directly.
     */
    public String toString() {
        // A null where clause selects the short format, and any other value, even an empty string,
        // adds a whereClause entry. Example: a view named v with both lists null and no where
        // clause prints StoredProcedureCommandInsertVqlVO{viewName=v, columnsName=null,
        // valuesList=null}.
        if (whereClause == null) {
            return "StoredProcedureCommandInsertVqlVO{" +
                    "viewName=" + getViewName().getName() +
                    ", columnsName=" + columnsName +
                    ", valuesList=" + valuesList +
                    '}';            
        }
        
        return "StoredProcedureCommandInsertVqlVO{" +
                "viewName=" + getViewName().getName() +
                ", columnsName=" + columnsName +
                ", valuesList=" + valuesList +
                ", whereClause=" + whereClause +
                '}';        
    }
}
