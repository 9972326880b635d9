package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.externaldata.ExternalDataRouteVO;

/**
 *
 * <p>Value Object to handle description of the parameters required by VDP for Hadoop based view creation.</p>
 *
 */

public class VDBHadoopBasedRouteMetadataVO extends VDBObject {

    private static final long serialVersionUID = -1796838920708862812L;

    /**
     * May be null after the no-argument constructor until the setter is called.
     */
    private ExternalDataRouteVO hadoopBasedRouteMetadataVO;

    /**
     * <p>Constructor of the class.</p>
     */
    public VDBHadoopBasedRouteMetadataVO() {

    }

    /**
     * <p>Constructor of the class.</p>
     *
     * @param hadoopBasedRouteMetadataVO the route metadata
     */
    public VDBHadoopBasedRouteMetadataVO(final ExternalDataRouteVO hadoopBasedRouteMetadataVO) {

        this.hadoopBasedRouteMetadataVO = hadoopBasedRouteMetadataVO;

    }

    /**
     * @return ExternalDataRouteVO
     */
    public ExternalDataRouteVO getHadoopBasedRouteMetadataVO() {
        return hadoopBasedRouteMetadataVO;
    }

    public void setHadoopBasedRouteMetadataVO(final ExternalDataRouteVO hadoopBasedRouteMetadataVO) {
        this.hadoopBasedRouteMetadataVO = hadoopBasedRouteMetadataVO;
    }

    @Override
    public String toString() {

        // Delegates to the wrapped route, or returns "null" if no route has been set yet.
        return String.valueOf(this.hadoopBasedRouteMetadataVO);
    }
}
