/*
 * Describes a wrapper driven by named parameter values kept in insertion order, on top of the
 * inherited name, data source, metadata and owner. toString prints all of these together as a
 * short multi-line summary.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterValueVO;

import java.util.LinkedHashMap;

public class MyWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = 3258688810496768048L;

    /**
     * Stored by reference; a null map prints as null in toString.
     */
    private LinkedHashMap<String, MyWrapperParameterValueVO> parameters;

    public MyWrapperVO() {
        super();
    }

    public void setParameters(LinkedHashMap<String, MyWrapperParameterValueVO> parameters) {
        this.parameters = parameters;
    }

    public LinkedHashMap<String, MyWrapperParameterValueVO> getParameters() {
        return this.parameters;
    }

    @Override
    public String toString() {

        return "mywrapper: '" + getName() + "'\n" +
                "parameters: '" + this.parameters + "'\n" +
                "DataSource name: '" + getDataSourceName() + "'\n" +
                "output schema: " + getMetadata() + "\n" +
                "owner: " + getOwner();
    }

}
