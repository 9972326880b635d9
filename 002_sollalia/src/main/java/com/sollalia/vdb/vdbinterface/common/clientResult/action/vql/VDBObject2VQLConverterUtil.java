/*
 * Turns VDB value objects into lists of VQL statement strings by choosing a converter class for
 * each object's runtime type and delegating to that converter's toVQL. The class-name table is
 * loaded once, at class initialization, into a map. The single-object toVQL looks up the exact
 * class and then its superclasses, creates a new converter, and prepends a properties-file marker
 * comment when the shared VQLPropertiesVO grew. The list overloads loop over that path, may filter
 * hierarchical-view statements, and toStringVQL joins the result into one script. The remaining
 * static helpers build CHOWN and ALTER ... LAYOUT statements and read export options from a map
 * with lowercase keys whose values are compared case-insensitively with YES or no.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql;

import com.sollalia.util.Pair;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BoundsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Static helpers to convert VDB objects into VQL statements.
 *
 */
public class VDBObject2VQLConverterUtil {

    /**
     * Used by the static initializer to report which converter classes loaded; nothing else in the
     * shown code logs through it.
     */
    private static final Logger LOG = Logger.getLogger(VDBObject2VQLConverterUtil.class);

    /**
     * Maps a VO's fully qualified class name to its converter class. It is written only in the
     * static block below. Class initialization finishes before any static method here can run, so
     * lookups in toVQL always see the complete map. A row whose converter failed to load is simply
     * absent, not stored as null.
     */
    private static Map<String, Class<VDBObject2VQLConverter>> converterClasses;

    /**
     * Rows of {VO class name, converter class name}. Only the second column is loaded by
     * reflection; the first is a plain string compared with getClass().getName() and with
     * superclass names. Several rows share one converter, such as a wrapper VO and its data source
     * VO, so that converter receives both types. If a VO name appears in more than one row,
     * HashMap.put keeps the class from the later row.
     */
    private static final String[][] CONVERTER_MAPPINGS = {
        
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc.JDBCObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc.JDBCObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ODBCWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.odbc.ODBCObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ODBCDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.odbc.ODBCObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WSWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws.WSObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.WSDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws.WSObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ARNDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.arn.ARNObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.GSDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.gs.GSObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ARNWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.arn.ARNObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.GSWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.gs.GSObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.XMLWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml.XMLObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JSONWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json.JSONObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap.LDAPObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.XMLDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml.XMLObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPERPDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp.SAPERPObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPERPWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp.SAPERPObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPBWBapiDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbwbapi.SAPBWBapiObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPBWBapiWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbwbapi.SAPBWBapiObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPBWDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbw.SAPBWObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPBWWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbw.SAPBWObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.OLAPDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap.OLAPObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.OLAPWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap.OLAPObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.EssbaseDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.essbase.EssbaseObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.EssbaseWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.essbase.EssbaseObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JSONDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json.JSONObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.DFWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df.DFObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DFDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df.DFObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MyWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my.MyObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my.MyObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.LDAPDataSourceVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap.LDAPObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap.LDAPObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTMLWrapperVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.html.HTMLObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.EnumeratedVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.PreconditionVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.BaseView2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.database.Database2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user.User2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserWithoutPrivilegesVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user.User2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.PrivilegesUserVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user.User2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.ListLDAPGroupVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleWithoutPrivilegesVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.PrivilegesRoleVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.HierarchicalView2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.container.DescVQLContainer2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.map.Map2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.PropertiesVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.properties.Properties2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommentaryVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.vqlobjects.Comment2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommandVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.vqlobjects.Command2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.WSConfigVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wsconfig.WSConfig2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetConfigVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.widgetconfig.WidgetConfig2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.webcontainer.DeployedWebApp2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.UnDeployedWebappVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.webcontainer.UnDeployedWebApp2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.StoredProcedure2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar.Jar2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener.JMSListenerVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jmslistener.JMSListener2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.customcomponent.CustomComponentVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.customcomponent.CustomComponent2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.CustomJarVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar.Jar2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.FTPRouteVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.folder.FolderVO", "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.folder.Folder2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.JDBCConnectionInfoVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.JDBCConnectionInfoObject2VQL"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.AssociationVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.association.Association2VQLConverter"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor"},
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.viewstats.ViewStatSummaryVO","com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.viewstats.ViewStatSummary2VQLConverter"}
    };

    static {
        // Each row is loaded on its own: a failure for one converter is logged and skipped, so the
        // remaining rows still register and the class itself still initializes.
        converterClasses = new HashMap<String, Class<VDBObject2VQLConverter>>();
        for (int i = 0; i < CONVERTER_MAPPINGS.length; i++) {
            String info = CONVERTER_MAPPINGS[i][0];
            String className = CONVERTER_MAPPINGS[i][1];
            try {
                // Class.forName loads and initializes the converter class. The cast is unchecked,
                // so a class that does not implement VDBObject2VQLConverter is only detected when
                // toVQL casts a new instance, and it then surfaces as InvalidVDBObjectException.
                Class<VDBObject2VQLConverter> classV = (Class<VDBObject2VQLConverter>) Class.forName(className);
                if (classV != null) {
                    converterClasses.put(info, classV);
                    LOG.debug("Loading vqlConverter handler for ... " + info);
                } else {
                    LOG.warn("Error loading vqlConverter handler for ... " + info + ": className is null");
                }
            } catch (Exception e) {
                // Checked exceptions such as ClassNotFoundException land here. With debug logging
                // on, the stack trace is kept; otherwise only a one-line warning naming the VO is
                // written.
                if(LOG.isDebugEnabled()){
                    LOG.debug("Error loading vqlConverter handler for ... " + info, e);
                } else {
                    LOG.warn("Error loading vqlConverter handler for ... " + info + "");
                }
            } catch (Error e) {
                // Errors are caught too, for example NoClassDefFoundError when a converter's own
                // dependencies are absent, or ExceptionInInitializerError from its static code. If
                // they escaped, this class would fail to initialize and every method here would
                // become unusable.
                if(LOG.isDebugEnabled()){
                    LOG.debug("Error loading vqlConverter handler for ... " + info, e);
                } else {
                    LOG.warn("Error loading vqlConverter handler for ... " + info + "");
                }
            }
        }
    }
    
    
    /**
     * Converts a VDB object into VQL statements using default options
     * @param object The VDB object to be processed
     * @return The VQL statements for the object
     * @throws InvalidVDBObjectException In case of unsupported conversion
     */
    public static List<String> toVQL(final VDBObject object)
            throws InvalidVDBObjectException {
        // Defaults: no create-or-replace, no drops, no extra elements, no option map, no property
        // collection and no message prefix.
        return toVQL(object, false, false, false,null, null, null);
    }

    /**
     * Converts a VDB object into VQL statements
     * @param object The VDB object to be processed
     * @param addCreateOrReplace Adds 'create or replace' statements to the VQL if set to true
     * @param isOnPremise Export options
     * @return The VQL statements for the object
     * @throws InvalidVDBObjectException In case of unsupported conversion
     */
    public static List<String> toVQL(final VDBObject object, final boolean addCreateOrReplace, final boolean dropAll, final boolean isExport, final HashMap<String, String> isOnPremise)
            throws InvalidVDBObjectException {
        // Passes null properties and a null prefix, so no properties marker can ever be added
        // through this overload.
        return toVQL(object, addCreateOrReplace, dropAll, isExport, isOnPremise, null, null);
    }


    /**
     * Converts a VDB object into VQL statements
     * @param object The VDB object to be processed
     * @param addCreateOrReplace Adds 'create or replace' statements to the VQL if set to true
     * @param isOnPremise Export options
     * @param properties Collected properties
     * @param errorPrefix Pre-fix for warnings and errors. If null then no pre-fixes will be added
     * @return The VQL statements for the object
     * @throws InvalidVDBObjectException In case of unsupported conversion
     */
    public static List<String> toVQL(final VDBObject object, final boolean addCreateOrReplace, final boolean dropAll, final boolean isExport, final HashMap<String, String> isOnPremise, VQLPropertiesVO properties, final String errorPrefix)
            throws InvalidVDBObjectException {
        // generateProperties is false here, so the properties marker comment is never prepended
        // through this overload.
        return toVQL(object, addCreateOrReplace, dropAll, isExport, isOnPremise, properties, errorPrefix, false);    
    }
    /**
     * Converts a VDB object into VQL statements
     * @param object The VDB object to be processed
     * @param addCreateOrReplace Adds 'create or replace' statements to the VQL if set to true
     * @param isOnPremise Export options
     * @param properties Collected properties
     * @param errorPrefix Pre-fix for warnings and errors. If null then no pre-fixes will be added
     * @param generateProperties If true and new properties were collected, a properties-file comment is prepended
     * @return The VQL statements for the object
     * @throws InvalidVDBObjectException In case of unsupported conversion
     */
    public static List<String> toVQL(final VDBObject object, final boolean addCreateOrReplace, final boolean dropAll, final boolean includeOther, final HashMap<String, String> isOnPremise, VQLPropertiesVO properties, final String errorPrefix, boolean generateProperties)
            throws InvalidVDBObjectException {
        VDBObject2VQLConverter converter = null;
        
        // A null object yields an empty, mutable list instead of an exception, so list callers and
        // toStringVQL can pass null entries and get no statements for them.
        if (object == null) { return new LinkedList<String>(); } 
        // The exact runtime class name is tried first, so a subclass with its own row takes its
        // own converter instead of its parent's.
        Class converterClass = converterClasses.get(object.getClass().getName());
        Class parent = object.getClass().getSuperclass();
        if (converterClass == null) {
            // Walks up the superclass chain until a registered name is found or Object is reached,
            // so an unregistered subclass reuses its nearest registered ancestor's converter. Only
            // superclasses are searched, never implemented interfaces.
            while (converterClass == null && !Object.class.equals(parent)) {
                converterClass = converterClasses.get(parent.getName());
                parent = parent.getSuperclass();
            }
        }
        // Thrown both when no class in the chain is registered and when the registered converter
        // failed to load at startup, because that row never reached the map.
        if (converterClass == null) { 
            throw new InvalidVDBObjectException(object, "Unknown handler for '" + object.getClass().getName() + " VDB object");
        }
        try {
            // A new converter is created on every call, so converter fields never carry state from
            // one conversion to the next. The class needs an accessible no-argument constructor.
            // Instantiation failures and a class that does not implement the interface both end up
            // with the same 'Unknown handler' message.
            converter = (VDBObject2VQLConverter) converterClass.newInstance();
        } catch (Exception e) {
            throw new InvalidVDBObjectException(object, "Unknown handler for '" + object.getClass().getName() + " VDB object");
        }
        // Count of collected properties before conversion. A null VQLPropertiesVO, or one with a
        // null map, counts as zero both before and after.
        int originalSize = 0;
        if (properties != null && properties.getPropertiesMap() != null){
            originalSize = properties.getPropertiesMap().size();
        }
        // The converter may add entries to properties while it converts. Called from the list
        // overloads, the same VQLPropertiesVO is passed for every object, so entries accumulate
        // across the whole list.
        List<String> result = converter.toVQL(object, addCreateOrReplace, dropAll,includeOther, isOnPremise, properties, errorPrefix);
        int newSize = 0;
        if (properties != null && properties.getPropertiesMap() != null){
            newSize = properties.getPropertiesMap().size();
        }
        // Growth is measured by map size only. With 3 entries before and 5 after, 5 > 3, so the
        // marker goes in at index 0. Overwriting an existing key leaves the size unchanged and
        // adds no marker. The converter's returned list must support add(0, ...). Because the
        // marker starts with '#', toStringVQL treats it as a comment line.
        if(generateProperties && newSize > originalSize){
            //add warning for required properties.
            result.add(0, INCLUDE_PROPERTIES_WARN_COMM);
        }
        return result;
    }
    
    /**
     * Converts a list of VDB objects into VQL statements
     * @param objects List of vdb objects
     * @param addCreateOrReplace Adds 'create or replace' statements to the VQL if set to true
     * @return The list of objects in VQL format
     * @throws InvalidVDBObjectException In case of unsupported conversion
     */
    public static List<String> toVQL(final List<? extends VDBObject> objects, final boolean addCreateOrReplace)
            throws InvalidVDBObjectException {
        // All options are off and generateProperties is false, so each object's statements are
        // concatenated without filtering.
        return toVQL(objects, addCreateOrReplace, false, false, null, null, null, false);
    }

    /**
     * Converts a list of VDB objects into VQL statements
     */
    public static List<String> toVQL(final List<? extends VDBObject> objects, final boolean addCreateOrReplace, final boolean dropAll, final boolean isExport, final HashMap<String, String> noEnvSpecificElements, VQLPropertiesVO properties, final String errorPrefix)
            throws InvalidVDBObjectException {
        // Same as the full list overload with generateProperties false, so hierarchical-view
        // statements are not filtered.
        return toVQL(objects, addCreateOrReplace, dropAll, isExport, noEnvSpecificElements, properties, errorPrefix, false);
    }
    /**
     * Converts a list of VDB objects into VQL statements. If generateProperties is set,
     * the statements of hierarchical views are filtered with getVQLStatementsToPreserve.
     */
    public static List<String> toVQL(final List<? extends VDBObject> objects, final boolean addCreateOrReplace, final boolean dropAll, final boolean isExport, final HashMap<String, String> noEnvSpecificElements, VQLPropertiesVO properties, final String errorPrefix, boolean generateProperties)
            throws InvalidVDBObjectException {
        // One flat list in input order, with each object's statements kept together.
        List<String> result = new ArrayList<String>();
        
        for (VDBObject object : objects) {
            // Goes through the seven-argument single-object overload, so the properties marker is
            // never prepended per object here, even when generateProperties is true. properties is
            // shared by all objects in the list.
            List<String> vqlStatements = toVQL(object, addCreateOrReplace, dropAll, isExport, noEnvSpecificElements, properties, errorPrefix);
            
            List<String> toStore = null;
            // instanceof also matches subclasses of HierarchicalViewVO. Filtering keeps only the
            // latest CREATE and DROP of the view, plus the ALTER VIEW statements that follow that
            // CREATE.
            if (generateProperties && object instanceof HierarchicalViewVO) {
                toStore = getVQLStatementsToPreserve(vqlStatements, dropAll, addCreateOrReplace);
            }
            // toStore is still null for every object that was not filtered above, so those objects
            // contribute their statements unchanged.
            if (toStore == null) {
                toStore = vqlStatements;
            }
            
            result.addAll(toStore);
        }
        return result;
    }

    /**
     * This method generates a string that represents the VQL generated
     * from the object provided. All statements that don't start with '#'
     * will be terminated by ';'.  
     *
     * @param object VDBObject
     * @return String with the VQL generated from the object
     * @throws InvalidVDBObjectException 
     */
    public static String toStringVQL(VDBObject object, boolean addCreateOrReplace) throws InvalidVDBObjectException {
        // Wraps the single object in a one-element list. A null object gives [null], which the
        // single-object toVQL turns into no statements, so the result is an empty string.
        return toStringVQL(Arrays.asList(object), addCreateOrReplace); 
    }

    /**
     * This method generates a string that represents the VQL generated
     * from the objects provided. All statements that don't start with '#'
     * will be terminated by ';'.  
     *
     * @param objects Set of VDBObject
     * @return String with the VQL generated from objects
     */
    
    public static String toStringVQL(final List<? extends VDBObject> objects)  
            throws InvalidVDBObjectException {
        // Defaults to no create-or-replace.
        return toStringVQL(objects,false);
    }    
    /**
     * This method generates a string that represents the VQL generated
     * from the objects provided. All statements that don't start with '#'
     * will be terminated by ';'.  
     *
     * @param objects Set of VDBObject
     * @return String with the VQL generated from objects
     */
    public static String toStringVQL(final List<? extends VDBObject> objects, final boolean addCreateOrReplace) 
            throws InvalidVDBObjectException {
        // Uses the two-argument list overload, so no option map, no properties and no filtering
        // apply.
        List<String> vql = toVQL(objects, addCreateOrReplace);
        StringBuilder result = new StringBuilder();
        for (String sentence : vql) {
            result.append(sentence);
            // Comment lines get neither ';' nor '\n\n' appended
            if(!sentence.trim().startsWith("#")){
                result.append(";");
                if (vql.size() > 0) {
                    result.append("\n\n");
                }
            }
        }
        return result.toString();
    }
    /**
     * Object-type words for callers that build statements such as CHOWN; getChownSentence compares
     * objectType with the same text as FOLDER.
     */
    public static final String ASSOCIATION = "ASSOCIATION";
    public static final String DATASOURCE = "DATASOURCE";
    public static final String WRAPPER = "WRAPPER";
    public static final String PROCEDURE = "PROCEDURE";
    public static final String VIEW = "VIEW";
    public static final String WEBSERVICE = "WEBSERVICE";
    public static final String WIDGET = "WIDGET";
    public static final String FOLDER = "FOLDER";
    /**
     * The marker text without the leading '#'.
     */
    public static final String INCLUDE_PROPERTIES_WARN = "REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n";
    /**
     * The '#'-prefixed marker that toVQL prepends when new properties were collected. It ends with
     * a newline, so toStringVQL emits it as its own line with no ';'.
     */
    public static final String INCLUDE_PROPERTIES_WARN_COMM = "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n"; 

    /**
     * This method generates a CHOWN statement given a VO
     * 
     * @param elementPropertiesVO ElementPropertiesVO <p>ElementPropertiesVO you want to build the VQL from</p> 
     * @param objectName String <p>ObjectName of the CHOWN sentence</p>
     * @param objectType String <p>ObjectType of the CHOWN sentence</p>
     * @param argument String <p>Argument of the CHOWN sentence</p>
     * @param useBindVarAutorization boolean <p>passed on to UtilConverter when writing identifiers</p>
     * 
     * @return String with the VQL generated from VDB Valued Object
     */
    public static String getChownSentence(ElementPropertiesVO elementPropertiesVO, String objectName, String objectType, String argument, boolean useBindVarAutorization) {
        // Returns an empty string, not null, when there is no VO or no creator, when the creator
        // is the **NO_OWNER** placeholder in any letter case, or when the owner was deleted.
        if (elementPropertiesVO != null && elementPropertiesVO.getUserCreator() != null && !elementPropertiesVO.getUserCreator().equalsIgnoreCase("**NO_OWNER**") && !elementPropertiesVO.isOwnerDeleted()) {
            String chownSentence = null;
            StringBuffer vqlBuffer = new StringBuffer();

            // Output shape: CHOWN, creator, objectType, optional upper-cased argument, name, then
            // optionally LASTMODIFICATIONUSER and the modifier. For example, creator admin,
            // objectType VIEW, argument null and name v1 give 'CHOWN ' + getIdentifier(admin) + '
            // VIEW ' + getIdentifier(v1).
            vqlBuffer.append("CHOWN ").append(UtilConverter.getIdentifier(elementPropertiesVO.getUserCreator(), useBindVarAutorization));
            // objectType is appended as given and must be non-null once this branch is taken,
            // because it is also compared with equals below.
            vqlBuffer.append(" ").append(objectType);
            // argument is upper-cased before it is appended; a null argument omits it together
            // with its separating space.
            if (argument != null) {
                vqlBuffer.append(" ").append(argument.toUpperCase());
            }
            // Folder names go through surroundAndEscapeLiteral instead of getIdentifier. The
            // comparison is case-sensitive, so only objectType exactly FOLDER takes the literal
            // path.
            if(!objectType.equals("FOLDER")) {
                vqlBuffer.append(" ").append(UtilConverter.getIdentifier(objectName, useBindVarAutorization));
            }
            else {
                vqlBuffer.append(" ").append(UtilConverter.surroundAndEscapeLiteral(objectName, useBindVarAutorization));
            }
            // The modifier clause depends only on the modifier itself: it is added whenever one
            // exists and is not the **NO_OWNER** placeholder, even when it equals the creator.
            if (elementPropertiesVO.getLastUserModifier() != null && !elementPropertiesVO.getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                vqlBuffer.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(elementPropertiesVO.getLastUserModifier(), useBindVarAutorization));
            }
            chownSentence = vqlBuffer.toString();

            return chownSentence;
        } 
        else {
            return "";
        }
    }
    
    /**
     * This method generates an  ALTER statement in order to change the layout of an element
     * 
     * @param bounds List<Pair<String,BoundsVO>> <p>List of children-BoundsVO pairs</p> 
     * @param elementType String
     * @param elementName String
     * @param useBindVarAutorization boolean <p>passed on to UtilConverter when writing identifiers</p>
     * 
     * @return String with the VQL generated from VDB Valued Object, or null if there are no bounds
     */
    public static String getLayoutVQL(List<Pair<String,BoundsVO>> bounds, String elementType, String elementName, boolean useBindVarAutorization) {
        // Stays null, not an empty string, when bounds is null or empty.
        String layoutVQL = null;
        if (bounds!=null && bounds.size()>0) {
            StringBuilder vqlBuffer = new StringBuilder();

            // elementType and elementName are appended as given, without getIdentifier, unlike the
            // child names in the pairs below.
            vqlBuffer.append("ALTER ").append(elementType).append(" ").append(elementName).append("\n");
            vqlBuffer.append(" LAYOUT (");
            boolean firstElement = true;
            // Add the associations layout pair by pair
            for (Pair<String,BoundsVO> associationLayout : bounds) {
                // The separator goes before every pair except the first.
                if (!firstElement) {
                    vqlBuffer.append(", ");
                }else{
                    firstElement = false;
                }
                // Example: type ASSOCIATION, name a1 and one pair (c1, x=10, y=20, width=100,
                // height=50) give 'ALTER ASSOCIATION a1', a newline, then ' LAYOUT (' +
                // getIdentifier(c1) + ' = [10, 20, 100, 50])'. Each pair's BoundsVO must be
                // non-null.
                vqlBuffer.append(UtilConverter.getIdentifier(associationLayout.getFirst(), useBindVarAutorization)).append(" = [");
                vqlBuffer.append(associationLayout.getSecond().getX()).append(", ");
                vqlBuffer.append(associationLayout.getSecond().getY()).append(", ");
                vqlBuffer.append(associationLayout.getSecond().getWidth()).append(", ");
                vqlBuffer.append(associationLayout.getSecond().getHeight());
                vqlBuffer.append("]");
            }
            vqlBuffer.append(")");

            layoutVQL = vqlBuffer.toString();
        }
        
        return layoutVQL;
    }
    
	/**
	 * Filters the statements of a view so that only the last CREATE VIEW and
	 * the last DROP VIEW statement are kept, together with the ALTER VIEW
	 * statements that follow that last CREATE. ALTER TABLE statements are
	 * discarded.
	 * 
	 * @return the preserved statements, in their original order
	 * 
	 */
	public static List<String> getVQLStatementsToPreserve(List<String> allViewStatements, boolean addCreateOrReplace, boolean dropAll) {
		// Statements are collected while scanning from the end and reversed afterwards, so the
		// output keeps the input order.
		final List<String> retList = new ArrayList<String>();

		// Both flags stay true until the backward scan meets the last CREATE or the last DROP of
		// the view. After that, earlier statements of the same kind are left out.
		boolean isCreate = true;
		boolean isDrop = true;

		// Trace with both flags false over [CREATE VIEW v (1), ALTER VIEW v A, CREATE VIEW v (2),
		// ALTER VIEW v B, ALTER TABLE t]. ALTER TABLE is skipped. ALTER VIEW B is kept because no
		// CREATE has been seen yet. CREATE (2) is kept and clears isCreate. ALTER VIEW A and
		// CREATE (1) are skipped. The result is [CREATE VIEW v (2), ALTER VIEW v B].
		for (int i = allViewStatements.size() - 1; i >= 0; i--) {
			String currentStatement = allViewStatements.get(i);

			boolean include = true;

			// Only one CREATE form counts per call: when addCreateOrReplace is true, a plain
			// CREATE VIEW is not treated as a create and is kept like any other statement.
			// Matching is case-sensitive and uses the untrimmed text.
			if (addCreateOrReplace) {
				if (currentStatement.startsWith("CREATE OR REPLACE VIEW ") || currentStatement.startsWith("CREATE OR REPLACE INTERFACE VIEW")) {
					if(!isCreate) {
						include = false;
					}
					isCreate = false;
				}

			} else {
				// Same keep-only-the-last rule for the plain CREATE forms. The INTERFACE variant
				// is matched by prefix without a trailing space.
				if (currentStatement.startsWith("CREATE VIEW ") || currentStatement.startsWith("CREATE INTERFACE VIEW")) {
					if(!isCreate) {
						include = false;
					}
					isCreate = false;
				}
			}
			// DROP statements are reduced to the last one only when dropAll is true; otherwise
			// every DROP is kept.
			if (dropAll && (currentStatement.startsWith("DROP VIEW ") || currentStatement.startsWith("DROP INTERFACE VIEW"))) {
				if(!isDrop) {
					include = false;
				}
				isDrop = false;
			}

			// An ALTER VIEW is kept only if it comes after the last CREATE. If there is no CREATE
			// at all, isCreate never clears and every ALTER VIEW is kept.
			if (currentStatement.startsWith("ALTER VIEW ")) {
				if(!isCreate) {
					include = false;
				}
			}

			// Alters that we have deliberately discarded
			if (currentStatement.startsWith("ALTER TABLE")) {
				// This overrides any earlier decision for the same statement.
				include = false;
			}

			// A statement that matches none of the prefixes above, such as a CHOWN, is always
			// kept.
			if (include) {
				retList.add(currentStatement);
			}
		}

		Collections.reverse(retList);

		return retList;
	}
    
    /**
     * Shared pattern of the option helpers below: keys are lowercase and matched exactly by
     * HashMap, and values are compared ignoring case. Here only a value of yes, in any case,
     * enables the option; a null map, a missing key or a null value gives false.
     */
    public static boolean includeJars(HashMap<String,String> isOnPremise){
        if(isOnPremise == null)
        {
            return false;
        }
        else
        {
            if(isOnPremise.containsKey("includejars") && "YES".equalsIgnoreCase(isOnPremise.get("includejars")))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }
    
    /**
     * Same rule as includeJars with key includestatistics: only YES, in any case, returns true.
     */
    public static boolean includeStatistics(HashMap<String,String> isOnPremise){
        if(isOnPremise == null)
        {
            return false;
        }
        else
        {
            if(isOnPremise.containsKey("includestatistics") && "YES".equalsIgnoreCase(isOnPremise.get("includestatistics")))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }    
    
   /**
    * Key includeuserprivileges: true only for YES in any case, and false for a null map.
    */
   public static boolean includeUserPrivileges(HashMap<String,String> isOnPremise){
    
        if(isOnPremise == null)
            return false;
        else
        if(isOnPremise.containsKey("includeuserprivileges") && "YES".equalsIgnoreCase(isOnPremise.get("includeuserprivileges")))
            return true;
        else
            return false;
    }
    
    /**
     * Key includecustomcomponents: false unless the value is YES.
     */
    public static boolean includeCustomComponents(HashMap<String,String> isOnPremise){
        if(isOnPremise == null)
            return false;
        else
        if(isOnPremise.containsKey("includecustomcomponents") && "YES".equalsIgnoreCase(isOnPremise.get("includecustomcomponents")))
            return true;
        else
            return false;
    }
    
    
    /**
     * Key includecreatedatabase: false unless the value is YES.
     */
    public static boolean includeCreateDB(HashMap<String,String> isOnPremise){
    
        if(isOnPremise == null)
            return false;
        if(isOnPremise.containsKey("includecreatedatabase") && "YES".equalsIgnoreCase(isOnPremise.get("includecreatedatabase")))
            return true;
        else
            return false;
    }
    
    /**
     * Returns defaultValue unless the option states the opposite. With defaultValue true, only no
     * flips it to false; with defaultValue false, only YES flips it to true. Example: default true
     * with includedependencies=YES gives true, and with NO gives false. Any other value, a missing
     * key or a null map keeps the default.
     */
    public static boolean includeDependencies(HashMap<String,String> isOnPremise, boolean defaultValue){
    
        if(isOnPremise == null) {  
           return defaultValue;
        }
        // The only literal that, when present, overrides the default.
        String literalDefValue = (defaultValue) ? "no" : "YES";
         
        if(isOnPremise.containsKey("includedependencies") && literalDefValue.equalsIgnoreCase(isOnPremise.get("includedependencies"))){
            return !defaultValue;
        } else {
            return defaultValue;
        }
    }
    
    /**
     * Same inversion scheme as includeDependencies, using key includedeployments.
     */
    public static boolean includeDeployments(HashMap<String,String> isOnPremise, boolean defaultValue){
        
        if(isOnPremise == null) {  
           return defaultValue;
        }
        String literalDefValue = (defaultValue) ? "no" : "YES";
         
        if(isOnPremise.containsKey("includedeployments") && literalDefValue.equalsIgnoreCase(isOnPremise.get("includedeployments"))){
            return !defaultValue;
        } else {
            return defaultValue;
        }
    }
    
    /**
     * Deployments are excluded unless includedeployments is YES.
     */
    public static boolean includeDeployments(HashMap<String,String> isOnPremise){
        return includeDeployments(isOnPremise, false);
    }
    
    /**
     * Key includecontents: false unless the value is YES.
     */
    public static boolean includeFolderContents(HashMap<String,String> isOnPremise){
    
        if(isOnPremise == null)
            return false;
        else {
            if(isOnPremise.containsKey("includecontents") && "YES".equalsIgnoreCase(isOnPremise.get("includecontents"))){
                return true;
            } else {
                return false;
            }
        }
    }
  
    
    /**
     * Key replaceexistingelements: false unless the value is YES.
     */
    public static boolean isCreateOrReplace(HashMap<String,String> isOnPremise) {
    
        if (isOnPremise == null)
            return false;
        if (isOnPremise.containsKey("replaceexistingelements") && "YES".equalsIgnoreCase(isOnPremise.get("replaceexistingelements"))){
                return true;
        } else {
            return false;
        }
    }
    
    
    /**
     * Inverted default: drops are on for a null map or for any value other than no, so only
     * dropelements=no turns them off.
     */
    public static boolean isDropElements(HashMap<String,String> isOnPremise) {
    
        if (isOnPremise == null)
            return true;
        if (isOnPremise.containsKey("dropelements") && "no".equalsIgnoreCase(isOnPremise.get("dropelements"))){
                return false;
        } else {
            return true;
        }
    }
    
    /**
     * Key includenonenvspecificelements: false unless the value is YES.
     */
    public static boolean isNotSpecificElements(HashMap<String,String> isOnPremise) {
    
        if (isOnPremise == null)
            return false;
        if (isOnPremise.containsKey("includenonenvspecificelements") && "YES".equalsIgnoreCase(isOnPremise.get("includenonenvspecificelements"))){
                return true;
        } else {
            return false;
        }
    }
  
    /**
     * Key includeenvspecificelements: false unless the value is YES. It is read independently of
     * isNotSpecificElements, so both can be true at once.
     */
    public static boolean isSpecificElements(HashMap<String,String> isOnPremise) {
    
        if (isOnPremise == null)
            return false;
        if (isOnPremise.containsKey("includeenvspecificelements") && "YES".equalsIgnoreCase(isOnPremise.get("includeenvspecificelements"))){
                return true;
        } else {
            return false;
        }
    }
    
    /**
     * Key withdroptypeswrappers: false unless the value is YES.
     */
    public static boolean isWithDropTypesWrappers(HashMap<String,String> isOnPremise) {
    
        if (isOnPremise == null)
            return false;
        if (isOnPremise.containsKey("withdroptypeswrappers") && "YES".equalsIgnoreCase(isOnPremise.get("withdroptypeswrappers"))){
                return true;
        } else {
            return false;
        }
    }
    
    /**
     * Key includeproperties: false unless the value is YES.
     */
    public static boolean isGenerateProperties(HashMap<String,String> isOnPremise) {
    
        if (isOnPremise == null)
            return false;
        if (isOnPremise.containsKey("includeproperties") && "YES".equalsIgnoreCase(isOnPremise.get("includeproperties"))){
                return true;
        } else {
            return false;
        }
    }
    
    /**
     * Key legacyrepositorylayout: false unless the value is YES.
     */
    public static boolean isLegacyRepositoryLayout(HashMap<String,String> isOnPremise) {
        
        if (isOnPremise == null){
            return false;
        }
        if (isOnPremise.containsKey("legacyrepositorylayout") && "YES".equalsIgnoreCase(isOnPremise.get("legacyrepositorylayout"))){
                return true;
        } else {
            return false;
        }
    }
    
    /**
     * True by default; only includevcsconfiguration=no, in any case, returns false.
     */
    public static boolean isIncludeVcsConfiguration(HashMap<String,String> isOnPremise) {
        
        if (isOnPremise == null){
            return true;
        }
        if (isOnPremise.containsKey("includevcsconfiguration") && "no".equalsIgnoreCase(isOnPremise.get("includevcsconfiguration"))){
                return false;
        } else {
            return true;
        }
    }
    
    /**
     * Key recursivedependencies: false unless the value is YES.
     */
    public static boolean isRecursiveDependencies(HashMap<String,String> isOnPremise) {
        
        if (isOnPremise == null){
            return false;
        }
        if (isOnPremise.containsKey("recursivedependencies") && "YES".equalsIgnoreCase(isOnPremise.get("recursivedependencies"))){
                return true;
        } else {
            return false;
        }
    }

    /**
     * On by default, including for a null map; only includejmslisteners=no turns it off.
     */
    public static boolean includeJMSListeners(HashMap<String,String> isOnPremise) {
        
        if (isOnPremise == null) {
            return true;
        } 
        if (isOnPremise.containsKey("includejmslisteners") && "no".equalsIgnoreCase(isOnPremise.get("includejmslisteners"))) {
            return false;
        } 
        return true;
    }
    
    /**
     * On by default, including for a null map; only includedatabasecachemaintenanceproperties=no
     * turns it off.
     */
    public static boolean includeDatabaseCacheMaintenanceProperties(HashMap<String,String> isOnPremise) {
        
        if (isOnPremise == null) {
            return true;
        } 
        if (isOnPremise.containsKey("includedatabasecachemaintenanceproperties") && "no".equalsIgnoreCase(isOnPremise.get("includedatabasecachemaintenanceproperties"))) {
            return false;
        } 
        return true;
    }

    /**
     * Key cluster: false unless the value is YES.
     */
    public static boolean cluster(final HashMap<String, String> isOnPremise) {
        if (isOnPremise == null) {
            return false;
        }
        if (isOnPremise.containsKey("cluster") && "YES".equalsIgnoreCase(isOnPremise.get("cluster"))) { 
            return true;
        }
        return false;
    }
    
    /**
     * Key avoidglobalelements: false unless the value is YES.
     */
    public static boolean avoidGlobalElements(HashMap<String,String> isOnPremise) {
    
        if (isOnPremise == null)
            return false;
        if (isOnPremise.containsKey("avoidglobalelements") && "YES".equalsIgnoreCase(isOnPremise.get("avoidglobalelements"))){
                return true;
        } else {
            return false;
        }
    }
    
    /**
     * Key includevcsundeployments: false unless the value is YES.
     */
    public static boolean isIncludeVcsUndeployments(HashMap<String,String> isOnPremise) {
        
        if (isOnPremise == null){
            return false;
        }
        if (isOnPremise.containsKey("includevcsundeployments") && "YES".equalsIgnoreCase(isOnPremise.get("includevcsundeployments"))){
                return true;
        } else {
            return false;
        }
    }
    
    /**
     * Key excludevcssynchronizedelements: false unless the value is YES.
     */
    public static boolean isExcludeVcsSynchronizedElements(HashMap<String,String> isOnPremise) {
        
        if (isOnPremise == null){
            return false;
        }
        if (isOnPremise.containsKey("excludevcssynchronizedelements") && "YES".equalsIgnoreCase(isOnPremise.get("excludevcssynchronizedelements"))){
                return true;
        } else {
            return false;
        }
    }

}
