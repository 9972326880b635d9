package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.util.TreeSet;

/**
 * Cube of a multidimensional database with variables.
 */
public interface IMultidimensionalCubeVO {

    TreeSet<VariableVO> getVariables();
}
