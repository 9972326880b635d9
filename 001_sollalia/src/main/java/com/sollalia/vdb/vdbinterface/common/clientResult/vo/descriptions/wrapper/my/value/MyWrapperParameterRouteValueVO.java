/*
 * Holds a named route parameter and, at construction, sorts its RouteVO into a
 * MyWrapperParameterRouteTypeVO.RouteType that getRouteType reports later. The constructor tests
 * the route's class in a fixed order, and a route matching no branch is logged and left without a
 * type. Plain and interpolation visitors reach the object through the two accept methods by double
 * dispatch.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOInterpolationVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception.MyWrapperVOInterpolatorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.FTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HdfsRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.S3RouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.VariableRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.type.MyWrapperParameterRouteTypeVO;

public class MyWrapperParameterRouteValueVO extends AbstractMyWrapperParameterValueVO<RouteVO> {

    /**
     * The serialization id is fixed, so changing it breaks deserializing instances serialized
     * earlier.
     */
    protected static final long serialVersionUID = 8019751294918035121L;
    private static final transient SollaliaLog log = SollaliaLogger.getSollaliaLogger(
            "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value." +
            "MyWrapperParameterRouteValueVO");

    /**
     * Only the constructor sets this field, and it stays null when the route matched no branch, so
     * callers of getRouteType must handle null.
     */
    protected MyWrapperParameterRouteTypeVO.RouteType routeType;

    /**
     * Constructor
     */
    public MyWrapperParameterRouteValueVO(String name, RouteVO value) {
        // Route parameters are always marked user-defined. The value must be non-null, because a
        // null fails every instanceof test and then throws NullPointerException at
        // value.getType().
        super(name, value, true);
        // Branch order decides the type: FTP is tested first and VARIABLE second. So any route
        // that is not an FTPRouteVO and whose getType() returns "VARIABLE" is classed VARIABLE,
        // whatever its own class.
        if (value instanceof FTPRouteVO) {
            this.routeType = MyWrapperParameterRouteTypeVO.RouteType.FTP;
        } else if ((value instanceof VariableRouteVO)
                    || ("VARIABLE".equals(value.getType()))) {
            this.routeType = MyWrapperParameterRouteTypeVO.RouteType.VARIABLE;
        } else if (value instanceof LocalRouteVO) {
            this.routeType = MyWrapperParameterRouteTypeVO.RouteType.LOCAL;
        } else if (value instanceof HTTPRouteVO) {
            // An HTTP route whose connection class starts with either browser prefix counts as
            // SOLLALIA_BROWSER, and every other HTTP route counts as HTTP.
            if (value.getConnectionClassName().startsWith(
                    "http.SollaliaBrowserPoolConnection")
                    || value.getConnectionClassName().startsWith(
                    "http.IEBrowserConnection")) {
                // For example, a connection class name of "http.IEBrowserConnection" matches here
                // by prefix, as does any name starting "http.SollaliaBrowserPoolConnection". A
                // null name would throw NullPointerException at startsWith.
                this.routeType = MyWrapperParameterRouteTypeVO.RouteType.SOLLALIA_BROWSER;
            } else {
                this.routeType = MyWrapperParameterRouteTypeVO.RouteType.HTTP;
            }
        } else if (value instanceof HdfsRouteVO) {
            this.routeType = MyWrapperParameterRouteTypeVO.RouteType.HDFS;
        } else if (value instanceof S3RouteVO) {
            this.routeType = MyWrapperParameterRouteTypeVO.RouteType.S3;
        } else {
            // No type is assigned on this path, so routeType stays null while construction still
            // succeeds.
            log.error("Unexpected route found. Route value = '" + value + "'");
        }
    }

    public MyWrapperParameterRouteTypeVO.RouteType getRouteType() {
        // This returns null for a route that fell through to the logged error.
        return routeType;
    }

    @Override
    public void accept(MyWrapperParameterValueVOVisitor visitor ) {
        visitor.visite(this);
    }

    @Override
    public void accept(MyWrapperParameterValueVOInterpolationVisitor interpolatorVisitor) throws MyWrapperVOInterpolatorException {
        interpolatorVisitor.visite(this);
    }
}
