/*
 * A mutable contract for web service types. Each type exposes a name, a mapping and a nillable
 * flag that can be read and set, and accepts a WsTypeVOVisitor so callers dispatch on the concrete
 * type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.visitor.WsTypeVOVisitor;

import java.io.Serializable;

/**
 * Type of a web service parameter or return value.
 */
public interface WsTypeVO extends Serializable {

    String getName();

    void setName(String name);

    String getMapping();

    void setMapping(String mapping);

    boolean isNillable();

    void setNillable(boolean nillable);

    void accept(WsTypeVOVisitor visitor);
}
