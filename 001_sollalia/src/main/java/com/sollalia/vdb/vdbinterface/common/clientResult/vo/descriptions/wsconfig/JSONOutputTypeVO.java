/*
 * Describes the JSON output type of a service, whose type name is fixed to "JSON", with an
 * optional list of per-operation REST configurations that copy duplicates but equality ignores.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import java.util.ArrayList;
import java.util.List;

public class JSONOutputTypeVO extends ServiceOutputTypeVO {

    protected static final long serialVersionUID = -4007172291053321137L;

    public static final String jsonTypeName = "JSON";
    
    /**
     * Null until set; copy leaves the copy's list null in that case.
     */
    private List<RESTOperationConfigVO> restOutputConfigurations = null;
    
    

    public JSONOutputTypeVO() {
        super(jsonTypeName);
    }



    /**
     * Gets the json operations configurations. See {@link RESTOperationConfigVO}
     *
     * @return restOutputConfigurations
     */
    public List<RESTOperationConfigVO> getRestOutputConfigurations() {

        return this.restOutputConfigurations;
    }

    /**
     * Sets the json operations configurations. See {@link RESTOperationConfigVO}
     *
     * @param restOutputConfigurations output configuration
     */
    public void setRestOutputConfigurations(final List<RESTOperationConfigVO> restOutputConfigurations) {

        this.restOutputConfigurations = restOutputConfigurations;
    }

    @Override
    public Object copy() {
        // The copy is a fresh instance holding its own list of the operation configurations.
        JSONOutputTypeVO copy = new JSONOutputTypeVO();
        if (this.restOutputConfigurations != null) {
            copy.setRestOutputConfigurations(new ArrayList<RESTOperationConfigVO>(this.restOutputConfigurations));
        }
        return copy;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends only on getTypeName, not on the operation configurations.
        result = prime * result + ((getTypeName() == null) ? 0 : getTypeName().hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Any two JSONOutputTypeVO instances are equal, whatever their operation configurations.
        // Only the exact class is checked.
        return true;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(jsonTypeName);
        sb.append(" output type");
        return sb.toString();
    }
}
