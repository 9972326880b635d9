/*
 * Fixed once built: every field is final and is set only by the constructor, so changing a
 * property means creating a new instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.io.Serializable;

/**
 * Value of a JDBC driver property: a literal or an expression.
 */
public class JDBCDriverPropertyVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;
    private final boolean expression;

    /**
     * No argument is checked here; a null name or value is stored as given.
     */
    public JDBCDriverPropertyVO(final String name, final String value, final boolean expression) {
        this.name = name;
        this.value = value;
        this.expression = expression;
    }

    public String getValue() {
        return value;
    }

    public boolean isExpression() {
        return expression;
    }
}
