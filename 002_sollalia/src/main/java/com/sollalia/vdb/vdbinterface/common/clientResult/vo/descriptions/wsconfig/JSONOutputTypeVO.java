/*
 * Describes the JSON output type of a service: it passes the type name "JSON" to
 * ServiceOutputTypeVO and can carry a list of per-operation REST configurations. The list starts
 * null and is replaced wholesale through the setter. clone copies it into a new ArrayList, so the
 * two lists are separate but their RESTOperationConfigVO elements are shared.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON output configuration
 */
public class JSONOutputTypeVO extends ServiceOutputTypeVO {

    protected static final long serialVersionUID = -4007172291053321137L;

    public static final String jsonTypeName = "JSON";

    private List<RESTOperationConfigVO> restOutputConfigurations = null;

    public JSONOutputTypeVO () {
        super(jsonTypeName);
    }

    public List<RESTOperationConfigVO> getRestOutputConfigurations() {
        return this.restOutputConfigurations;
    }

    public void setRestOutputConfigurations(List<RESTOperationConfigVO> restOutputConfigurations) {
        this.restOutputConfigurations = restOutputConfigurations;
    }

    @Override
    public Object clone() {
        final JSONOutputTypeVO clone = new JSONOutputTypeVO();
        if (this.restOutputConfigurations != null) {
            clone.setRestOutputConfigurations(new ArrayList<RESTOperationConfigVO>(this.restOutputConfigurations));
        }
        return clone;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only the type name, so every instance gets the same hash whatever configurations
        // it holds.
        result = prime * result + (this.getTypeName() == null ? 0 : this.getTypeName().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        // Any two JSONOutputTypeVO instances compare equal; the operation configurations play no
        // part, which keeps equals consistent with hashCode.
        return true;
    }

    @Override
    public String toString() {
        final StringBuilder str = new StringBuilder(jsonTypeName);
        str.append(" output type");

        return str.toString();
    }
}
