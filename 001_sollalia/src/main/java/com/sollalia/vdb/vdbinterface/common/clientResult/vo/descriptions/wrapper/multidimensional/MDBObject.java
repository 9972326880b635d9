package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

/**
 * Object of a multidimensional database: a name and a display name.
 */
public interface MDBObject {

    String getName();

    /**
     * @return the display name, or the name when there is none
     */
    String getPrettyName();
}
