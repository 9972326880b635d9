/*
 * Describes column masking as a condition string, a default masking expression and a map of
 * per-column masking expressions keyed by string. An instance can be built with all three values,
 * with the condition alone, or empty and then filled through setters; the two map and expression
 * setters return this so calls can be chained. copy, equals and hashCode all use these three
 * fields and ignore the inherited name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class ColumnMaskingsVO extends VDBObject {
    private static final long serialVersionUID = -5397902392978379105L;
    private String condition;
    private MaskingExpressionVO defaultMaskingExpression;
    private Map<String, MaskingExpressionVO> columnMaskingExpressions;

    public ColumnMaskingsVO() {}

    public ColumnMaskingsVO(String condition, MaskingExpressionVO defaultMaskingExpression, Map<String, MaskingExpressionVO> columnMaskingExpressions) {
        this.condition = condition;
        this.defaultMaskingExpression = defaultMaskingExpression;
        this.columnMaskingExpressions = columnMaskingExpressions;
    }

    public ColumnMaskingsVO(String condition) {
        // Leaves both the default expression and the map null.
        this(condition, null, null);
    }

    public String getCondition() {
        return this.condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Returns only the condition, so a null condition yields null rather than text.
     */
    @Override
    public String toString() {
        return this.condition;
    }

    public Map<String, MaskingExpressionVO> getColumnMaskingExpressions() {
        return this.columnMaskingExpressions;
    }

    public ColumnMaskingsVO setColumnMaskingExpressions(Map<String, MaskingExpressionVO> columnMaskingExpressions) {
        this.columnMaskingExpressions = columnMaskingExpressions;
        return this;
    }

    public MaskingExpressionVO getDefaultMaskingExpression() {
        return this.defaultMaskingExpression;
    }

    public ColumnMaskingsVO setDefaultMaskingExpression(MaskingExpressionVO defaultMaskingExpression) {
        this.defaultMaskingExpression = defaultMaskingExpression;
        return this;
    }

    public Object copy() {
        ColumnMaskingsVO copy = new ColumnMaskingsVO();
        copy.setCondition(this.condition);
        if (this.columnMaskingExpressions != null) {
            // The new LinkedHashMap keeps entry order, but its MaskingExpressionVO values are
            // shared with the source, whereas the default expression below gets its own copy.
            copy.setColumnMaskingExpressions(new LinkedHashMap<>(this.columnMaskingExpressions));
        }

        if (this.defaultMaskingExpression != null) {
            copy.defaultMaskingExpression = this.defaultMaskingExpression.copy();
        }

        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            ColumnMaskingsVO that = (ColumnMaskingsVO)o;
            return Objects.equals(this.condition, that.condition) && Objects.equals(this.defaultMaskingExpression, that.defaultMaskingExpression) && Objects.equals(this.columnMaskingExpressions, that.columnMaskingExpressions);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects get equal hash codes.
        return Objects.hash(new Object[]{this.condition, this.defaultMaskingExpression, this.columnMaskingExpressions});
    }
}
