/*
 * Adds name ordering and a short text form to the cube record held by VDBObject.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Cube of a multidimensional database; cubes sort by name.
 */
public class CubeVO extends VDBObject implements Comparable<CubeVO> {

    private static final long serialVersionUID = 1L;

    @Override
    public int compareTo(final CubeVO o) {
        // String.valueOf turns a null name into the text "null", so a null name sorts as that word
        // instead of throwing.
        return String.valueOf(getName()).compareTo(String.valueOf(o.getName()));
    }

    @Override
    public String toString() {
        // The leading space is part of the output.
        return " CubeVO [name=" + getName() + "]";
    }
}
