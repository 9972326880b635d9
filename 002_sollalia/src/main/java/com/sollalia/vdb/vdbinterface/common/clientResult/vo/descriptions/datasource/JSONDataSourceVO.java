/*
 * Describes a JSON data source with a single optional data route, exposed through
 * DataSourceWithRoutesVO. Its text is the base description followed by that route and the source
 * configuration.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Represents a JSON data source.
 */
public class JSONDataSourceVO extends DataSourceVO implements
		DataSourceWithRoutesVO {


	protected static final long serialVersionUID = 8075340595276558927L;

	private RouteVO dataRoute = null;

	public RouteVO getDataRoute() {
		return this.dataRoute;
	}

	public void setDataRoute(RouteVO route) {
		this.dataRoute = route;
	}

	public Collection<RouteVO> getRoutesVO() {
		// An unset route yields an empty collection, never a list holding null. Otherwise the
		// result is a fixed-size one-element list.
		if (this.dataRoute == null) {
			return Collections.emptyList();
		}
		return Arrays.asList(this.dataRoute);
	}

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return super.toString() + "\n" +
            "DATA: " + this.dataRoute + "\n" +
            "SourceConfiguration: " + this.getSourceConfigurationVO() + "\n";
    }

}
