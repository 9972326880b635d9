package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.io.Serializable;

/**
 * Attribute of a dimension, hierarchy or level; attributes sort by name.
 */
public class AttributeVO implements Serializable, Comparable<AttributeVO> {

    private static final long serialVersionUID = 1L;

    private String name;

    @Override
    public int compareTo(final AttributeVO o) {
        return String.valueOf(this.name).compareTo(String.valueOf(o.name));
    }

    @Override
    public String toString() {
        return this.name;
    }
}
