package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * REST output configuration
 */
public class RESTOutputTypeVO extends ServiceOutputTypeVO {

    protected static final long serialVersionUID = 328190061738809630L;

    /**
     * Name of internal REST output type
     */
    public static final String restTypeName = "REST";

    /**
     * Stores the configuration of individual operations for this output type.
     */
    private List<RESTXMLOperationConfigVO> restOutputConfigurations = null;

    /**
     * The type name is always "REST". The per-operation list stays null until set.
     */
    public RESTOutputTypeVO() {
        super(restTypeName);
    }

    /**
     * Returns a collection with the different RESTOperationConfigVOs assigned to each operation for this output type
     * 
     * @return
     */
    public List<RESTXMLOperationConfigVO> getRestOutputConfigurations() {
        return restOutputConfigurations;
    }

    /**
     * Sets the RESTOperationConfigVOs collection for this output which has operation granularity.
     * 
     * @param restOutputConfigurations
     */
    public void setRestOutputConfigurations(List<RESTXMLOperationConfigVO> restOutputConfigurations) {
        this.restOutputConfigurations = restOutputConfigurations;
    }

    @Override
    public Object clone() {
        final RESTOutputTypeVO restxmlOutputTypeVO = new RESTOutputTypeVO();

        restxmlOutputTypeVO.setRestOutputConfigurations(restOutputConfigurations == null ? null
                : new ArrayList<RESTXMLOperationConfigVO>(restOutputConfigurations));
        return restxmlOutputTypeVO;
    }

    /**
     * Only the fixed type name is hashed, so every instance shares one hash. This is consistent
     * with equals, which separates instances only by their configuration lists.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.getTypeName() == null) ? 0 : this.getTypeName().hashCode());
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

        return this.getRestOutputConfigurations() == null ? ((RESTOutputTypeVO) obj).getRestOutputConfigurations() == null
                : this.getRestOutputConfigurations().equals(((RESTOutputTypeVO) obj).getRestOutputConfigurations());
    }

    @Override
    public String toString() {
        final StringBuilder output = new StringBuilder(restTypeName);
        output.append(" output type");

        return output.toString();
    }
}
