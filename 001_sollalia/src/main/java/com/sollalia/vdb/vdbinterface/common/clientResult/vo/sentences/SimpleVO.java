package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

/**
 * A single value. It keeps the value as text, which is what it prints and what it is compared by
 * unless a subclass compares its own typed value.
 */
public abstract class SimpleVO extends ValueVO {

    protected static final long serialVersionUID = 4617542364437262336L;

    private String value;

    protected SimpleVO(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public int compareTo(ValueVO secondValue) {
        return String.valueOf(value).compareTo(String.valueOf(secondValue));
    }

    @Override
    public String toString() {
        return value;
    }
}
