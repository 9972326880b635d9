package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;

/**
 * Named parameter value of type T. Values set by the user (not defaults) depend on the environment.
 */
public abstract class AbstractMyWrapperParameterValueVO<T> implements MyWrapperParameterValueVO {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final T value;
    private final boolean userDefined;

    protected AbstractMyWrapperParameterValueVO(final String name, final T value, final boolean userDefined) {
        this.name = name;
        this.value = value;
        this.userDefined = userDefined;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    /**
     * @return true for a value set by the user, which is specific to the environment
     */
    public boolean isEnvDependent() {
        return userDefined;
    }

    public abstract void accept(MyWrapperParameterValueVOInterpolationVisitor interpolatorVisitor)
            throws MyWrapperVOInterpolatorException;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
