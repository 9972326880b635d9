/*
 * Holds a named RouteVO parameter value and, while being built, sorts it into one RouteType that
 * callers read through getRouteType. The sorting tests the route's concrete class and, in the
 * variable case, also its type string, in a fixed order where the first match wins. Both visitor
 * kinds reach this value through the visite overload for route values.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.FTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.VariableRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.type.MyWrapperParameterRouteTypeVO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MyWrapperParameterRouteValueVO extends AbstractMyWrapperParameterValueVO<RouteVO> {
	
	protected static final long serialVersionUID = 8019751294918035121L;
	
    private static final transient Log log = LogFactory.getLog(MyWrapperParameterRouteValueVO.class);
	
    /**
     * Set only by the constructor; it stays null when the route matches none of the known kinds.
     */
    protected MyWrapperParameterRouteTypeVO.RouteType routeType;
	
	public MyWrapperParameterRouteValueVO(final String name, final RouteVO value) {
		super(name, value);
		
		// Order matters here: an FTP route counts as FTP even if its type string is VARIABLE, and
		// the VARIABLE test runs before the local and HTTP tests.
		if (value instanceof FTPRouteVO) {
			this.routeType = MyWrapperParameterRouteTypeVO.RouteType.FTP; 
		} else if ((value instanceof VariableRouteVO) || (value.getType().equals("VARIABLE"))) {
			this.routeType = MyWrapperParameterRouteTypeVO.RouteType.VARIABLE;
		} else if (value instanceof LocalRouteVO) {
			this.routeType = MyWrapperParameterRouteTypeVO.RouteType.LOCAL;
		} else if (value instanceof HTTPRouteVO) {
			// For example, the connection class name http.IEBrowserConnection gives
			// SOLLALIA_BROWSER, while any other HTTP connection class gives HTTP.
			if (value.getConnectionClassName().startsWith("http.SollaliaBrowserPoolConnection") ||
				value.getConnectionClassName().startsWith("http.IEBrowserConnection")) {
				
				this.routeType = MyWrapperParameterRouteTypeVO.RouteType.SOLLALIA_BROWSER;
			} else {
				this.routeType = MyWrapperParameterRouteTypeVO.RouteType.HTTP;
			}
		} else {
			// The object is still built and no exception is thrown, so only this log entry shows
			// that the route was not recognised.
			log.error("Unexpected route found. Route value = '" + value + "'");
		}
	}

	public MyWrapperParameterRouteTypeVO.RouteType getRouteType() {
		return this.routeType;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void accept(final MyWrapperParameterValueVOVisitor visitor) {
		visitor.visite(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public void accept(final MyWrapperParameterValueVOInterpolationVisitor visitor)
			throws MyWrapperVOInterpolatorException {
		visitor.visite(this);	
	}

}
