/*
 * Pairs an ordering expression with an int sort code from the constants below. Callers test
 * isFieldName() before using getFieldVO(), which narrows the expression to a plain field. toString
 * renders the expression through Function2VQLVisitor and appends the code's keyword, so a field a
 * with DESCENDING_SORT prints as its VQL followed by " DESC".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class OrderByFieldVO extends VDBObject {

    
    protected static final long serialVersionUID = -7512807023927079790L;
    
    /**
     * Codes 1 to 3 count as sortable and 0 does not; setSortOrder accepts any int, and a code
     * outside 0 to 3 is simply reported as not sortable.
     */
    public static final int NOT_SORTABLE = 0;
    public static final int ASCENDING_SORT = 1;
    public static final int DESCENDING_SORT = 2;
    public static final int ASC_AND_DESC_SORT = 3;

    private FunctionParameterVO expressionVO;
    private int sortOrder;

    public OrderByFieldVO(FieldVO fieldVO, int sortOrder) {
        this.expressionVO = fieldVO;
        this.sortOrder = sortOrder;
    }
    
    /**
     * This overload accepts any expression, so getFieldVO may later meet a non-field expression.
     */
    public OrderByFieldVO(FunctionParameterVO expr, int sortOrder) {
        this.expressionVO = expr;
        this.sortOrder = sortOrder;
    }

    /**
     * The unchecked cast throws ClassCastException when the expression is not a FieldVO, so check
     * isFieldName() first.
     */
    public FieldVO getFieldVO() {
        return (FieldVO)this.expressionVO;
    }

    public FunctionParameterVO getExpressionVO() {
        return this.expressionVO;
    }
    
    public boolean isFieldName() {
        return this.expressionVO instanceof FieldVO;
    }

    public boolean isSortable() {
        return (this.sortOrder == ASC_AND_DESC_SORT  || this.sortOrder == ASCENDING_SORT
                || this.sortOrder == DESCENDING_SORT);
    }

    public boolean isAscendingSort() {
        return this.sortOrder == ASCENDING_SORT;
    }

    public boolean isDescendingSort() {
        return this.sortOrder == DESCENDING_SORT;
    }
    
    public boolean isAscAndDescSort() {
        return this.sortOrder == ASC_AND_DESC_SORT;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }
    
    /**
     * Maps a sort code to its keyword, for example 2 to "DESC" and 3 to "BOTH"; NOT_SORTABLE and
     * any unknown code give the empty string.
     */
    public static String getSortOrderString(int sortOrder) {
        switch (sortOrder) {
        case ASCENDING_SORT:
            return "ASC";
        case DESCENDING_SORT:
            return "DESC";
        case ASC_AND_DESC_SORT:
            return "BOTH";
        default:
            return "";
        }
    }   
    
    @Override
    public String toString() {
        // With an empty keyword the result still ends in the separating space.
        return new Function2VQLVisitor().toVQL(this.expressionVO) + " " + getSortOrderString(this.sortOrder);
    }


}
