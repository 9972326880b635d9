package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

/**
 * Element with creation and modification properties (creator, last modifier, ...).
 */
public abstract class ObjectWithProperties extends VDBObject {

    private static final long serialVersionUID = 1L;

    private ElementPropertiesVO elementProperties;

    public ElementPropertiesVO getElementProperties() {
        return elementProperties;
    }
}
