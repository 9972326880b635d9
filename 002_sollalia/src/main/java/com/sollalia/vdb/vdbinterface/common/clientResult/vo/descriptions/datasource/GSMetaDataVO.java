/*
 * Pairs a URI with a list of fields as one metadata description. The incoming list is copied into
 * a new ArrayList both on construction and in setFields, so later changes to the caller's list do
 * not reach this object.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a metadata description: a URI and its fields.
 */
public class GSMetaDataVO extends VDBObject implements Serializable {
    protected static final long serialVersionUID = -1934874121114958670L;

    private String uri;
    private ArrayList fields;

    /**
     * Constructor
     */
    public GSMetaDataVO(String uri, List fields){
        this.uri = uri;
        // A null fields argument makes the ArrayList copy constructor throw NullPointerException;
        // the same holds for setFields.
        this.fields = new ArrayList(fields);
    }

    public List getFields(){
        // Returns the internal copy itself, so changes made through the returned list do alter
        // this object.
        return fields;
    }

    public void setFields(List fields){
        this.fields = new ArrayList(fields);
    }

    public String getUri(){
        return uri;
    }

    public void setUri(String uri){
        this.uri=uri;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[GSMetaDataVO:");
        buffer.append(" uri: ");
        buffer.append(this.uri);
        buffer.append(" fields: ");
        buffer.append(this.fields);
        buffer.append("]");

        return buffer.toString();
    }
}
