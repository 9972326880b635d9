package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import java.util.ArrayList;
import java.util.List;

public class RESTOutputTypeVO extends ServiceOutputTypeVO {

    protected static final long serialVersionUID = 328190061738809630L;

    /**
     * This name is passed to the superclass and also starts toString's output.
     */
    public final static String restTypeName = "REST";

    private List<RESTXMLOperationConfigVO> restOutputConfigurations = null;

    public RESTOutputTypeVO() {

        super(restTypeName);
    }

    /**
     * Gets the xml operations configurations. See {@link RESTXMLOperationConfigVO}
     *
     * @return restOutputConfigurations
     */
    public List<RESTXMLOperationConfigVO> getRestOutputConfigurations() {

        return this.restOutputConfigurations;
    }

    /**
     * Sets the xml operations configurations. See {@link RESTXMLOperationConfigVO}
     *
     * @param restOutputConfigurations output configuration
     */
    public void setRestOutputConfigurations(final List<RESTXMLOperationConfigVO> restOutputConfigurations) {

        this.restOutputConfigurations = restOutputConfigurations;
    }

    @Override
    public Object copy() {

        final RESTOutputTypeVO copy = new RESTOutputTypeVO();

        // The copy gets its own list, so list changes in one object do not show up in the other.
        copy.setRestOutputConfigurations(this.restOutputConfigurations == null ? null
                : new ArrayList<RESTXMLOperationConfigVO>(this.restOutputConfigurations));

        return copy;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        // Every instance passes restTypeName to super, so all instances share one hash. This stays
        // consistent with equals.
        result = prime * result + (getTypeName() == null ? 0 : getTypeName().hashCode());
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

        final RESTOutputTypeVO otherRestType = (RESTOutputTypeVO) obj;
        // Two null lists match. Otherwise lists match element by element, in order, using
        // RESTXMLOperationConfigVO.equals.
        return getRestOutputConfigurations() == null ? otherRestType.getRestOutputConfigurations() == null
                : getRestOutputConfigurations().equals(otherRestType.getRestOutputConfigurations());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(restTypeName);
        sb.append(" output type");
        return sb.toString();
    }
}
