/*
 * Builds linked chains of ConnectionFilter objects from either a list of catalog metadata filter
 * entries or the filter list of a RouteVO. Each chain builder turns every entry into a filter,
 * gives it a parameter map, links it behind the previous filter with setNextFilter and returns the
 * head. Entries whose name matches ConnectionFilterVO.CUSTOM_VQL_NAME are instantiated by class
 * name through a class loader built from their jarnames parameter. All other entries are obtained
 * from ConnectionFilterParser by class name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.parser.connection.filter.ConnectionFilter;
import com.sollalia.parser.connection.filter.ConnectionFilterParser;
import com.sollalia.util.exceptions.InternalErrorException;
import com.sollalia.vdb.catalog.wrapper.metadata.routes.a.a;
import com.sollalia.vdb.catalog.wrapper.metadata.routes.a.b;
import com.sollalia.vdb.catalog.wrapper.metadata.routes.filter.MetaConnectionFilter;
import com.sollalia.vdb.catalog.wrapper.metadata.routes.filter.MetaConnectionFilterParam;
import com.sollalia.vdb.engine.session.DBSession;
import com.sollalia.vdb.util.ClassLoaderManager;
import com.sollalia.vdb.util.VQLClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class ConnectionFilterUtils {
    public ConnectionFilterUtils() {
    }

    /**
     * A null list yields null instead of a chain; otherwise the list needs at least one element,
     * since get(0) is read before any size check. The loop keeps the current tail in chain so each
     * new filter is attached to the last one. For example, entries X, Y, Z give X->Y->Z with X
     * returned.
     */
    public static ConnectionFilter createFilterChain(List<MetaConnectionFilter> metaFilterList, DBSession session) throws InternalErrorException {
        if(metaFilterList == null) {
            return null;
        } else {
            a metaFilterVO = (a)metaFilterList.get(0);
            ConnectionFilter filter = createMetaFilter(metaFilterVO, session);
            filter.setParameters(toMetaParameterMap(metaFilterVO.for_()));
            ConnectionFilter chain = filter;

            for(int i = 1; i < metaFilterList.size(); ++i) {
                a nextMetaFilterVO = (a)metaFilterList.get(i);
                ConnectionFilter nextFilter = createMetaFilter(nextMetaFilterVO, session);
                nextFilter.setParameters(toMetaParameterMap(nextMetaFilterVO.for_()));
                chain.setNextFilter(nextFilter);
                chain = nextFilter;
            }

            return filter;
        }
    }

    private static ConnectionFilter createMetaFilter(a metaFilterVO, DBSession session) throws InternalErrorException {
        // The name comparison ignores case, so any casing of the custom name takes the
        // class-loading path.
        if(!metaFilterVO.a().equalsIgnoreCase(ConnectionFilterVO.CUSTOM_VQL_NAME)) {
            return ConnectionFilterParser.getInstance(metaFilterVO.do_());
        } else {
            List jarNames = new ArrayList();
            List value = (List)findMetaParameterValue(metaFilterVO.for_(), "jarnames");
            // jarnames is optional; when it is absent, the loader is requested with an empty jar
            // list.
            if(value != null) {
                jarNames.addAll(value);
            }

            try {
                ClassLoader classLoader = ClassLoaderManager.getClassLoader(null, null, jarNames, session);
                // The classname parameter names the class to create through its no-argument
                // constructor, and the result must implement ConnectionFilter.
                return (ConnectionFilter)classLoader.loadClass((String)findMetaParameterValue(metaFilterVO.for_(), "classname")).newInstance();
            } catch (InstantiationException instantiationException) {
                throw new InternalErrorException(instantiationException);
            } catch (IllegalAccessException illegalAccessException) {
                throw new InternalErrorException(illegalAccessException);
            } catch (Exception exception) {
                // Any other failure, such as an unknown class name or a failed cast, is wrapped in
                // the same exception type.
                throw new InternalErrorException(exception);
            }
        }
    }

    private static HashMap<String, Object> toMetaParameterMap(List<MetaConnectionFilterParam> paramList) {
        // LinkedHashMap keeps parameters in list order even though the declared type is HashMap. A
        // repeated name overwrites the earlier value but keeps its first position.
        HashMap parameters = new LinkedHashMap();
        Iterator iterator = paramList.iterator();

        while(iterator.hasNext()) {
            b param = (b)iterator.next();
            Object value = param.a();
            if(param.a() instanceof String && param.do_()) {
                value = new String(VQLClientUtil.formatVQL((String)param.a()));
            }

            parameters.put(param.if_(), value);
        }

        return parameters;
    }

    /**
     * Returns the value of the first parameter whose name matches exactly and case-sensitively, or
     * null when none matches. With duplicate names this can differ from the parameter map, which
     * keeps the last value.
     */
    private static Object findMetaParameterValue(List<MetaConnectionFilterParam> paramList, String paramName) {
        Iterator iterator = paramList.iterator();

        while (iterator.hasNext()) {
            b param = (b) iterator.next();
            Object value;
            if (param.if_().equals(paramName)) {
                value = param.a();
                if (param.a() instanceof String && param.do_()) {
                    value = VQLClientUtil.formatVQL((String) param.a());
                }

                return value;
            }
        }

        return null;
    }

    /**
     * Builds the chain the same way as the metadata form, but reads the route's ConnectionFilterVO
     * list; a route without filters gives null.
     */
    public static ConnectionFilter createFilterChain(RouteVO route, DBSession session) throws InternalErrorException {
        if(route.getFiltersVO() == null) {
            return null;
        } else {
            List filtersVO = route.getFiltersVO();
            ConnectionFilterVO cfvo = (ConnectionFilterVO)filtersVO.get(0);
            ConnectionFilter filter = createVoFilter(cfvo, session);
            filter.setParameters(toParameterMap(cfvo.getParameters()));
            ConnectionFilter chain = filter;

            for(int i = 1; i < filtersVO.size(); ++i) {
                ConnectionFilterVO nextFilterVO = (ConnectionFilterVO)filtersVO.get(i);
                ConnectionFilter nextFilter = createVoFilter(nextFilterVO, session);
                nextFilter.setParameters(toParameterMap(nextFilterVO.getParameters()));
                chain.setNextFilter(nextFilter);
                chain = nextFilter;
            }

            return filter;
        }
    }

    private static ConnectionFilter createVoFilter(ConnectionFilterVO filterVO, DBSession session) throws InternalErrorException {
        // As in createMetaFilter, the custom-name test ignores case and decides between the parser
        // and loading a class by name.
        if(!filterVO.getVqlName().equalsIgnoreCase(ConnectionFilterVO.CUSTOM_VQL_NAME)) {
            return ConnectionFilterParser.getInstance(filterVO.getConnectionFilterClassName());
        } else {
            List jarNames = new ArrayList();
            List value = (List)findParameterValue(filterVO.getParameters(), "jarnames");
            if(value != null) {
                jarNames.addAll(value);
            }

            try {
                ClassLoader classLoader;
                // Without a session no ClassLoaderManager loader is requested, so the class is
                // looked up in this class's own loader and jarnames plays no part.
                if (session != null) {
                    classLoader = ClassLoaderManager.getClassLoader(null, null, jarNames, session);
                } else {
                    classLoader = ConnectionFilterUtils.class.getClassLoader();
                }

                return (ConnectionFilter)classLoader.loadClass((String)findParameterValue(filterVO.getParameters(), "classname")).newInstance();
            } catch (InstantiationException instantiationException) {
                throw new InternalErrorException(instantiationException);
            } catch (IllegalAccessException illegalAccessException) {
                throw new InternalErrorException(illegalAccessException);
            } catch (Exception exception) {
                throw new InternalErrorException(exception);
            }
        }
    }

    private static HashMap<String, Object> toParameterMap(List<ConnectionFilterParamVO> paramList) {
        HashMap parameters = new LinkedHashMap();
        // A null parameter list yields an empty map instead of failing.
        if(paramList != null) {
            Iterator iterator = paramList.iterator();

            while(iterator.hasNext()) {
                ConnectionFilterParamVO param = (ConnectionFilterParamVO)iterator.next();
                Object value = param.getParamValue();
                // Only String values with isEncrypted set pass through formatVQL; every other
                // value is stored unchanged.
                if(param.getParamValue() instanceof String && param.isEncrypted()) {
                    value = new String(VQLClientUtil.formatVQL((String)param.getParamValue()));
                }

                parameters.put(param.getParamName(), value);
            }
        }

        return parameters;
    }

    /**
     * Unlike toParameterMap, this iterates paramList without a null check, so a custom filter
     * entry must carry a parameter list. The first exact name match wins.
     */
    private static Object findParameterValue(List<ConnectionFilterParamVO> paramList, String paramName) {
        Iterator iterator = paramList.iterator();

        while (iterator.hasNext()) {
            ConnectionFilterParamVO param = (ConnectionFilterParamVO) iterator.next();
            Object value;
            if (param.getParamName().equals(paramName)) {
                value = param.getParamValue();
                if (param.getParamValue() instanceof String && param.isEncrypted()) {
                    value = VQLClientUtil.formatVQL((String) param.getParamValue());
                }

                return value;
            }
        }

        return null;
    }
}
