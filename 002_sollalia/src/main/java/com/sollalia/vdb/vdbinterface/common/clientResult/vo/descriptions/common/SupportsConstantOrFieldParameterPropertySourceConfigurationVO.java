/*
 * Holds a raw list of parameters, set after construction, and renders it as a labelled entry
 * through toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.LinkedList;
import java.util.List;

public class SupportsConstantOrFieldParameterPropertySourceConfigurationVO extends VDBObject {

    protected static final long serialVersionUID = -5581776079167190882L;

    private LinkedList parameters;

    /**
     * @return the parameters
     */
    public LinkedList getParameters() {
        return parameters;
    }

    /**
     * @param parameters
     *            the parameters to set
     */
    public void setParameters(LinkedList parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();

        // With parameters null the entry is skipped and the result is just " ]"; otherwise it
        // reads ",\n\tparameters : { ... } ]".
        sb.append(listProperty("parameters", parameters, ",\n\t"));
        sb.append(" ]");

        return sb.toString();
    }

    /**
     * Returns "" for null; any other list, empty included, is joined by PrintUtils.printList with
     * PrintUtils.COMMA plus a space.
     */
    private String listProperty(String name, List list, String separator) {
        if (list == null)
            return "";
        return separator + name + " : { " + PrintUtils.printList(list, PrintUtils.COMMA + " ") + " }";
    }
}
