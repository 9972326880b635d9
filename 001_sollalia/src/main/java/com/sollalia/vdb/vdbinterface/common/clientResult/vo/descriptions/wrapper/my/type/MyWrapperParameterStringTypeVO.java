package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.type;

import java.util.List;

/**
 * Text parameter type: how it is edited and, for credentials, that it holds a login or password.
 */
public class MyWrapperParameterStringTypeVO extends MyWrapperParameterTypeVO {

    private static final long serialVersionUID = 1L;

    private final Style style;
    private final boolean credential;
    private final List<String> possibleValues;

    MyWrapperParameterStringTypeVO(final Style style) {
        this(style, false);
    }

    MyWrapperParameterStringTypeVO(final Style style, final boolean credential) {
        super(Type.STRING);
        this.style = style;
        this.credential = credential;
        this.possibleValues = null;
    }

    MyWrapperParameterStringTypeVO(final Style style, final List<String> possibleValues) {
        super(Type.STRING);
        this.style = style;
        this.credential = false;
        this.possibleValues = possibleValues;
    }

    /**
     * How the text is entered.
     */
    public enum Style {
        NORMAL, HIDDEN, LONGTEXT, LIMITED_VALUES
    }
}
