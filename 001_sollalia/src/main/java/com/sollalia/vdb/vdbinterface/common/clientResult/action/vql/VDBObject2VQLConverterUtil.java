/*
 * Turns VDB value objects into lists of VQL statement strings and offers helpers for export
 * scripts. Each object goes to a converter class found in a static table keyed by the object's
 * runtime class name, or by the nearest mapped superclass. The static initializer fills the table
 * once from handlerMappings by reflection, and each conversion call creates a fresh converter
 * instance. The list and string overloads join the per-object output in input order into script
 * text. Alongside sit builders for CHOWN and LAYOUT statements, a statement-list filter, and many
 * predicates that read export options from the same string clause map passed to converters or from
 * global configuration parameters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql;

import com.sollalia.util.Pair;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BoundsVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Static methods for generating the VQL strings of VDB objects.
 */
public class VDBObject2VQLConverterUtil {

    /**
     * Used only by the static initializer, to report which handler classes loaded and which
     * failed.
     */
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(VDBObject2VQLConverterUtil.class.getName());

    // Map of vdb elements (identified by its class name) to conversion handlers
    private static Map<String, Class<VDBObject2VQLConverter>> table = new HashMap<>();

    /**
     * Each row pairs a VO class name (column 0) with the converter class name that handles it
     * (column 1). Several VO classes can share one converter. Rows are resolved by name when this
     * class initializes, so a converter that cannot be loaded disables only its own rows.
     */
    private static final String[][] handlerMappings = new String[][]{

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCWrapperVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc.JDBCObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc.JDBCObject2VQL"},
        
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ODBCWrapperVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.odbc.ODBCObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ODBCDataSourceVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.odbc.ODBCObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WSWrapperVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws.WSObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.WSDataSourceVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws.WSObject2VQL"},
        
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.XMLWrapperVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml.XMLObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JSONWrapperVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json.JSONObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap.LDAPObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.XMLDataSourceVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml.XMLObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPERPDataSourceVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp.SAPERPObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPERPWrapperVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp.SAPERPObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPBWBapiDataSourceVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbwbapi.SAPBWBapiObject2VQL"},
        
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPBWBapiWrapperVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbwbapi.SAPBWBapiObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.OLAPDataSourceVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap.OLAPObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.OLAPWrapperVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap.OLAPObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.EssbaseDataSourceVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.essbase.EssbaseObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.EssbaseWrapperVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.essbase.EssbaseObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JSONDataSourceVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json.JSONObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.DFWrapperVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df.DFObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DFDataSourceVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df.DFObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MyWrapperVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my.MyObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my.MyObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.LDAPDataSourceVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap.LDAPObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap.LDAPObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTMLWrapperVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.html.HTMLObject2VQL"},
                 
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SalesforceDataSourceVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.salesforce.SalesforceObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SalesforceWrapperVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.salesforce.SalesforceObject2VQL"},
         
        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.BaseView2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.database.Database2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user.User2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserWithoutPrivilegesVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user.User2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.PrivilegesUserVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user.User2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.ListLDAPGroupVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleWithoutPrivilegesVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.PrivilegesRoleVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.HierarchicalView2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.container.DescVQLContainer2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.map.Map2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.PropertiesVO",
                 "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.properties.Properties2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommentaryVO",
                "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.vqlobjects.Comment2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommandVO",
                "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.vqlobjects.Command2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.WSConfigVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wsconfig.WSConfig2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.AlterWSConfigVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wsconfig.AlterWSConfig2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetConfigVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.widgetconfig.WidgetConfig2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO",
                "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.webcontainer.DeployedWebApp2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.UnDeployedWebappVO",
                "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.webcontainer.UnDeployedWebApp2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO",
                "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.StoredProcedure2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar.Jar2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener.JMSListenerVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jmslistener.JMSListener2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.kafkalistener.KafkaListenerVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.kafkalistener.KafkaListener2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.customcomponent.CustomComponentVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.customcomponent.CustomComponent2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.CustomJarVO",
                "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar.Jar2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO",
                "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.FTPRouteVO",
                "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO",
                "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HdfsRouteVO",
                "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.S3RouteVO",
                "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.folder.FolderVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.folder.Folder2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.JDBCConnectionInfoVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.JDBCConnectionInfoObject2VQL"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.AssociationVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.association.Association2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.viewstats.ViewStatSummaryVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.viewstats.ViewStatSummary2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager.ResourceManagerRuleVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resourcemanager.ResourceManagerRule2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager.ResourceManagerPlanVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resourcemanager.ResourceManagerPlan2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DependencyContainer",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.container.DependencyContainer2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger.GlobalTriggerVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.trigger.GlobalTrigger2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceVO",
                "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resource.Resource2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag.TagVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.tag.Tag2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag.TagVOs",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.tag.Tag2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy.PolicyVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.policy.Policy2VQLConverter"},

        {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy.PoliciesVO",
         "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.policy.Policy2VQLConverter"}
    };
    
    static {
        // Rows are processed in array order. If a VO class name appears in more than one row,
        // HashMap.put keeps the converter of the later row.
        for(int i=0;i<handlerMappings.length;i++) {
            String XXclass = handlerMappings[i][0];
            String className = handlerMappings[i][1];
            try {
                // Class.forName loads and initializes the converter class here. A missing class, a
                // linkage problem or a failing static initializer in the converter surfaces as an
                // exception or error and lands in the catch below.
                Class clazz = Class.forName(className);
                if(clazz != null) {
                    // The key is the VO class name exactly as written, and toVQL looks it up with
                    // Class.getName(), so the two spellings must match character for character.
                    table.put(XXclass, clazz);
                    logger.debug("Loading vqlConverter handler for ... " + XXclass);
                }
                else {
                    logger.warn("Error loading vqlConverter handler for ... " + XXclass +": className is null");
                }
            } catch (Exception | Error ex) {
                // The stack trace is logged only when debug logging is on; otherwise a one-line
                // warning is written. In either case the row stays unmapped, so toVQL later throws
                // InvalidVDBObjectException for that VO class unless one of its superclasses is
                // mapped.
                if (logger.isDebugEnabled()){
                    logger.debug("Error loading vqlConverter handler for ... " + XXclass, ex);
                }
                else {
                    logger.warn("Error loading vqlConverter handler for ... " + XXclass + "");
                }
            }
        }
    }

    /**
     * Shortest form: every flag is false and clausemap, vqlProperties and databaseOmmited are
     * null, so converters see no export options and no properties collector. Warnings are off.
     */
    public static List<String> toVQL(VDBObject dc) throws InvalidVDBObjectException {
        return toVQL(dc, false, false, false, null, null, null);
    }

    /**
     * Same as the full form with no properties collector, no omitted database name and no
     * properties warning.
     */
    public static List<String> toVQL(VDBObject dc, 
            boolean generateVQLandallowRepetitionsList, boolean inline, boolean replacements, HashMap<String, String> clausemap) throws InvalidVDBObjectException {

        return toVQL(dc, generateVQLandallowRepetitionsList, inline, replacements, clausemap, null, null);
    }
    
    /**
     * Delegates with includeWarnings set to false, so the REQUIRES-PROPERTIES-FILE comment is
     * never prepended through this overload.
     */
    public static List<String> toVQL(VDBObject dc, 
            boolean generateVQLandallowRepetitionsList, boolean inline, boolean replacements, HashMap<String, String> clausemap,
            VQLPropertiesVO vqlProperties, String databaseOmmited) throws InvalidVDBObjectException {

        return toVQL(dc, generateVQLandallowRepetitionsList, inline, replacements, clausemap,
                vqlProperties, databaseOmmited, false);
    }

    /**
     * Core dispatcher: it finds the converter for dc's class, creates it, runs it with all
     * arguments passed through unchanged, and may prefix a warning comment. It throws
     * InvalidVDBObjectException when no converter is mapped or the mapped one cannot be
     * instantiated.
     */
    public static List<String> toVQL(VDBObject dc,
            boolean generateVQLandallowRepetitionsList, boolean inline, boolean replacements, HashMap<String, String> clausemap,
            VQLPropertiesVO vqlProperties, String databaseOmmited, boolean includeWarnings) throws InvalidVDBObjectException {

        // A null object yields a new empty, mutable list instead of an exception, so list-based
        // callers can keep concatenating.
        if (dc == null) {
            return new LinkedList<>();
        }
            
        // The exact runtime class is tried first, so a mapping for a subclass takes precedence
        // over one for its parent.
        Class<VDBObject2VQLConverter> converterClazz = table.get(dc.getClass().getName());
        Class<?> superDc = dc.getClass().getSuperclass();
        // The walk checks superclasses only, never interfaces, and stops before Object. Example:
        // for class C extends B extends A with only A mapped, the lookups try C, then B, then A,
        // which hits. If the class extends Object directly and is not mapped, the loop body never
        // runs.
        if(converterClazz==null) {
            // getting for inherited classes
            while(converterClazz==null && !Object.class.equals(superDc)) {
                converterClazz = table.get(superDc.getName());
                superDc = superDc.getSuperclass();
            }
        }   
        // The message carries the runtime class name of dc, not the class name where the search
        // ended.
        if(converterClazz==null){
            throw new InvalidVDBObjectException(dc, "Unknown handler for '" + dc.getClass().getName() + " VDB object");
        }
        
        VDBObject2VQLConverter converter = null;
        try {
            // A new converter is created on every call, so converters keep no state between
            // objects. An inaccessible or throwing no-arg constructor is reported with the same
            // message as a missing mapping.
            converter = converterClazz.getDeclaredConstructor().newInstance();
        }
        catch(Exception ex) {
            throw new InvalidVDBObjectException(dc, "Unknown handler for '" + dc.getClass().getName() + " VDB object");
        }

        // The properties map is measured before conversion so that entries added by the converter
        // can be detected afterwards. A null collector or a null map counts as 0.
        final int sizePropertiesBeforeProcess = vqlProperties != null && vqlProperties.getPropertiesMap() != null ?
                vqlProperties.getPropertiesMap().size() : 0;
        // The converter may add entries to vqlProperties, for example values to be moved into a
        // properties file. Both the collector and clausemap are shared with the caller and with
        // nested conversions.
        List<String> cmds = converter.toVQL(dc, generateVQLandallowRepetitionsList, inline, replacements, clausemap,
                vqlProperties, databaseOmmited);

        final int sizePropertiesAfterProcess = vqlProperties != null && vqlProperties.getPropertiesMap() != null ?
                vqlProperties.getPropertiesMap().size() : 0;

        // Only net growth triggers the warning. Example: the map holds 2 entries and the converter
        // adds 3, so 5 > 2 and INCLUDE_PROPERTIES_WARN_COMM becomes the first command. Overwriting
        // existing keys leaves the size unchanged and adds no warning. The add at index 0 requires
        // the converter to return a modifiable list.
        if(includeWarnings && sizePropertiesAfterProcess > sizePropertiesBeforeProcess) {
            cmds.add(0, INCLUDE_PROPERTIES_WARN_COMM);
        }
        return cmds;
    }

    /**
     * Converts a list with default options. outputScript is passed on as
     * generateVQLandallowRepetitionsList.
     */
    public static List<String> toVQL(List<? extends VDBObject> lvdbObject, boolean outputScript) throws InvalidVDBObjectException{
        return toVQL(lvdbObject, outputScript, false, false, null, null, null);
    }

    /**
     * Output keeps the order of the input objects: each object's statements are appended after the
     * previous object's. The list must be non-null, null elements contribute nothing, and the
     * first InvalidVDBObjectException aborts the whole call. This path never adds the properties
     * warning.
     */
    public static List<String> toVQL(List<? extends VDBObject> lvdbObject, boolean outputScript, boolean inline, boolean replacements, HashMap<String, String> clausemap, VQLPropertiesVO vqlProperties, String databaseOmmited) throws InvalidVDBObjectException{
    	List<String> toRet = new ArrayList<>();
        Iterator<? extends VDBObject> iter = lvdbObject.iterator();
        while(iter.hasNext()){
        	VDBObject element = iter.next();
        	toRet.addAll(toVQL(element,outputScript, inline, replacements, clausemap, vqlProperties, databaseOmmited));
        }
        return toRet;
    }

    /**
     * Wraps a single object in a one-element list. A null object therefore produces an empty
     * string rather than an exception.
     */
    public static String toStringVQL(VDBObject dc, boolean exportAllowStatements) throws InvalidVDBObjectException{
    	return toStringVQL(Arrays.asList(dc),exportAllowStatements);
    }

    
    /**
     * Joins with exportAllowStatements false.
     */
    public static String toStringVQL(List<? extends VDBObject> lvdbObject) throws InvalidVDBObjectException{
    	return toStringVQL(lvdbObject,false);
    }

    public static String toStringVQL(List<? extends VDBObject> lvdbObject,boolean exportAllowStatements) throws InvalidVDBObjectException{
        
    	// exportAllowStatements reaches the converters as their generateVQLandallowRepetitionsList
    	// flag, with no clause map or properties collector.
    	List<String> lcommands = toVQL(lvdbObject,exportAllowStatements);
    	// The buffer is pre-sized to each command length plus 3, the length of the ";\n\n"
    	// separator. Example: commands "A" (1 char) and "# c\n" (4 chars) give a capacity of 4 + 7
    	// = 11 for an 8-character result "A;\n\n# c\n".
    	int capacity=0;
        Iterator<String> iter = lcommands.iterator();
        while(iter.hasNext()){
        	String cmd = iter.next();
        	capacity += cmd.length()+3;
        }
        
        StringBuilder vqlText = new StringBuilder(capacity);
        iter = lcommands.iterator();
        while(iter.hasNext()){
        	String cmd = iter.next();
        	vqlText.append(cmd);
			// Commands whose trimmed text starts with '#' are script comments and are appended
			// with no separator. They must carry their own line end, as
			// INCLUDE_PROPERTIES_WARN_COMM does.
			if (!cmd.trim().startsWith("#")) {
				if (lcommands.size() > 0) {
					// Every other command is terminated with ';' and followed by one blank line.
					vqlText.append(";\n\n");
				} else
					vqlText.append("\n\n");
			}
        }
        
        return vqlText.toString();

    }


    /**
     * Builds the CHOWN statement for an element, or an empty string if the element has no owner.
     */
    public static String getChownSentence(ElementPropertiesVO props, String name, String type, String complement, boolean jdbc){
    	// Returns an empty string when there are no properties, no creator, a creator equal to
    	// **NO_OWNER** (compared case-insensitively), or an owner flagged as deleted. Callers can
    	// therefore append the result without a null check.
    	if (props==null || 
    			props.getUserCreator()==null || 
    			props.getUserCreator().equalsIgnoreCase("**NO_OWNER**") ||
    			props.isOwnerDeleted()) {
    		return "";
    	}
    	StringBuffer  chown = new StringBuffer();
    	// The owner is written through UtilConverter.getIdentifier, and the jdbc flag is passed to
    	// it on every call.
    	chown.append("CHOWN ").append(UtilConverter.getIdentifier(props.getUserCreator(), jdbc));
    	chown.append(" ").append(type);
		// An optional complement goes between the type and the name, in upper case. The type
		// itself is written as given.
		if (complement != null)
			chown.append(" ").append(complement.toUpperCase());
    	
    	chown.append(" ");
    	// The type must be non-null. Folder names are written as escaped string literals; every
    	// other type uses an identifier. Example: type VIEW, complement null and name v1 produce
    	// "CHOWN <creator> VIEW <identifier of v1>", with the creator rendered as an identifier.
    	if(!type.equals(FOLDER)){
    		chown.append(UtilConverter.getIdentifier(name, jdbc) );
    	}else{
    		chown.append(UtilConverter.surroundAndEscapeLiteral(name, jdbc));
    	}
		// The LASTMODIFICATIONUSER clause is added only when a modifier is present and is not
		// **NO_OWNER** (case-insensitive). A missing modifier never blocks the CHOWN itself.
		if (props.getLastUserModifier() != null && !props.getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
			chown.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(props.getLastUserModifier(), jdbc));
		}
    	return chown.toString();
    }
    
	/**
	 * Builds one ALTER ... LAYOUT statement that lists each element with its x, y, width and
	 * height bounds. A null or empty list returns null, not an empty string, so callers must check
	 * for null.
	 */
	public static String getLayoutVQL(List<Pair<String, BoundsVO>> list, String type, String name, boolean jdbc) {

		String retorno = null;
		if (list != null && list.size() > 0) {
			StringBuilder bdr = new StringBuilder();
			// The element name is appended exactly as given, with no quoting. The entry names
			// inside LAYOUT go through getIdentifier.
			bdr.append("ALTER ").append(type).append(" ").append(name).append("\n");
			bdr.append(" LAYOUT (");

			boolean first = true;

			// Entries are separated by ", ", and the first flag suppresses the separator before
			// the first entry. Each pair needs a non-null BoundsVO.
			for (Pair<String, BoundsVO> cu : list) {

				if (!first) {
					bdr.append(", ");
				} else {
					first = false;
				}

				// Example: the pair ("a", bounds 10, 20, 100, 50) with type VIEW and name v yields
				// "ALTER VIEW v\n LAYOUT (<identifier of a> = [10, 20, 100, 50])".
				bdr.append(UtilConverter.getIdentifier(cu.getFirst(), jdbc)).append(" = [");
				bdr.append(cu.getSecond().getX()).append(", ");
				bdr.append(cu.getSecond().getY()).append(", ");
				bdr.append(cu.getSecond().getWidth()).append(", ");
				bdr.append(cu.getSecond().getHeight());
				bdr.append("]");
			}
			bdr.append(")");
			retorno = bdr.toString();
		}
		return retorno;
	}

	/**
	 * Filters a statement list so that only the last CREATE OR REPLACE view statement survives,
	 * along with the ALTER VIEW statements that follow it. ALTER TABLE statements are dropped, and
	 * all other statements are kept in their original order.
	 */
	public static List<String> getVQLStatementsToPreserve(List<String> statements) {

		List<String> toUse = new ArrayList<>();
		// Stays true until the walk from the end meets its first CREATE view statement. While it
		// is true, CREATE and ALTER VIEW statements are kept.
		boolean lastCreateView = true;

		// Walking backwards makes the last CREATE in the list the one that is kept.
		for (int pos = statements.size() - 1; pos >= 0; pos--) {
			boolean add = true;
			String str = statements.get(pos);
			// Matching is case-sensitive, applies to untrimmed text, and covers three prefixes.
			// Only the plain VIEW prefix requires a trailing space.
			if (str.startsWith("CREATE OR REPLACE VIEW ") || str.startsWith("CREATE OR REPLACE INTERFACE VIEW")
					|| str.startsWith("CREATE OR REPLACE SUMMARY VIEW")) {
				// A CREATE statement is kept only if no later CREATE has been seen. The flag is
				// cleared after the check, so the statement that clears it is still kept.
				if (!lastCreateView)
					add = false;
				lastCreateView = false;
			}
			// ALTER VIEW statements that come after the kept CREATE are seen before it in the
			// backward walk and survive. Any that come before it are dropped.
			if (str.startsWith("ALTER VIEW ") && !lastCreateView)
				add = false;

			// ALTER TABLE statements are always removed.
			if (str.startsWith("ALTER TABLE"))
				add = false;

			if (add)
				toUse.add(str);

		}
		// Restores forward order. Example: [CREATE OR REPLACE VIEW a, ALTER VIEW a x, CREATE OR
		// REPLACE VIEW b, ALTER VIEW b y, ALTER TABLE t, CHOWN c] becomes [CREATE OR REPLACE VIEW
		// b, ALTER VIEW b y, CHOWN c].
		Collections.reverse(toUse);
		return toUse;
	}

	/**
	 * Opt-in flag: true only when the key's value equals YES, ignoring case. A null map, a missing
	 * key, a null value, or values such as "true" all give false. The many opt-in predicates below
	 * follow this pattern, each with its own key.
	 */
	public static boolean includeTags(Map<String, String> clausemap) {
		return clausemap != null && "YES".equalsIgnoreCase(clausemap.get("includetagdependencies"));
	}

	/**
	 * Reads the __includecallprocedureclause key. Keys starting with a double underscore are
	 * looked up in clausemap just like the others.
	 */
	public static boolean includeOnlySelectOrCall(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("__includecallprocedureclause")
				&& "YES".equalsIgnoreCase(clausemap.get("__includecallprocedureclause"));
	}

	public static boolean includeJars(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("includejars")
				&& "YES".equalsIgnoreCase(clausemap.get("includejars"));
	}

	public static boolean includeResources(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("includeresources")
				&& "YES".equalsIgnoreCase(clausemap.get("includeresources"));
	}

	/**
	 * Opt-in on includeinternalid. Calling get on a missing key returns null, so leaving out
	 * containsKey does not change the result.
	 */
	public static boolean includeInternalIds(Map<String, String> clausemap) {
		return clausemap != null && "YES".equalsIgnoreCase(clausemap.get("includeinternalid"));
	}

	/**
	 * Opt-out flag: true unless the value equals "no", ignoring case. A null map, a missing key, a
	 * null value or any other word gives true. isDropElements, isIncludeVcsConfiguration, the
	 * listener flags and includeDatabaseCacheMaintenanceProperties below use the same pattern.
	 */
	public static boolean includeI18nMaps(Map<String, String> clausemap) {
		return clausemap == null || !clausemap.containsKey("includei18nmaps")
				|| !"no".equalsIgnoreCase(clausemap.get("includei18nmaps"));
	}

	public static boolean includeStatistics(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("includestatistics")
				&& "YES".equalsIgnoreCase(clausemap.get("includestatistics"));
	}

	public static boolean includeUserPrivileges(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("includeuserprivileges")
				&& "YES".equalsIgnoreCase(clausemap.get("includeuserprivileges"));
	}

	public static boolean includeCustomComponents(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("includecustomcomponents")
				&& "YES".equalsIgnoreCase(clausemap.get("includecustomcomponents"));
	}

	public static boolean includeCreateDB(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("includecreatedatabase")
				&& "YES".equalsIgnoreCase(clausemap.get("includecreatedatabase"));
	}

	/**
	 * The default holds unless the option names the opposite value. With defaultValue false,
	 * includedependencies=yes returns true and "no" stays false. With defaultValue true,
	 * includedependencies=no returns false and "yes" stays true. Any other value leaves the
	 * default.
	 */
	public static boolean includeDependencies(Map<String, String> clausemap, boolean defaultValue) {
		if (clausemap == null)
			return defaultValue;
		String search = null;
		if (defaultValue)
			search = "no";
		else
			search = "YES";
		if (clausemap.containsKey("includedependencies")
				&& search.equalsIgnoreCase(clausemap.get("includedependencies"))) {
			return !defaultValue;
		}
		return defaultValue;
	}


	/**
	 * Same default-flipping rule as includeDependencies, applied to
	 * include_dependencies_from_all_databases. When ignoreClause is set, a global configuration
	 * switch can force false first.
	 */
	public static boolean includeDependenciesAcrossDBs(Map<String, String> clausemap, boolean defaultValue, boolean ignoreClause) {
		
		// The configuration parameter defaults to true when unset, so this forced false happens
		// only when the parameter is explicitly false and ignoreClause is true. In that case the
		// clause value is never read.
		if (ignoreClause && !ConfigurationParametersManager.getBooleanParameter(EXPORT_DEPENDENCIES_ALL_DBS, true)) {
			return false;
		}

		if (clausemap == null) {
			return defaultValue;
		}

		String search = "YES";
		if (defaultValue) {
			search = "no";
		}
		
		if (clausemap.containsKey("include_dependencies_from_all_databases")
				&& search.equalsIgnoreCase(clausemap.get("include_dependencies_from_all_databases"))) {
			return !defaultValue;
		}
		return defaultValue;
	}	
	
	/**
	 * Same default-flipping rule as includeDependencies, applied to the includedeployments key.
	 */
	public static boolean includeDeployments(Map<String, String> clausemap, boolean defaultValue) {
		if (clausemap == null)
			return defaultValue;
		String search = null;
		if (defaultValue)
			search = "no";
		else
			search = "YES";
		if (clausemap.containsKey("includedeployments")
				&& search.equalsIgnoreCase(clausemap.get("includedeployments"))) {
			return !defaultValue;
		}
		return defaultValue;
	}

	/**
	 * Deployments are opt-in here: true only when includedeployments is YES.
	 */
	public static boolean includeDeployments(Map<String, String> clausemap) {
		return includeDeployments(clausemap, false);
	}

	public static boolean includeFolderContents(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("includecontents")
				&& "YES".equalsIgnoreCase(clausemap.get("includecontents"));
	}

	public static boolean isCreateOrReplace(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("replaceexistingelements")
				&& "YES".equalsIgnoreCase(clausemap.get("replaceexistingelements"));
	}

	/**
	 * Drop statements are enabled by default. Only dropelements=no turns them off.
	 */
	public static boolean isDropElements(Map<String, String> clausemap) {
		return clausemap == null || !clausemap.containsKey("dropelements")
				|| !"no".equalsIgnoreCase(clausemap.get("dropelements"));
	}

	public static boolean isDropUsersRoles(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("dropusersroles")
				&& "YES".equalsIgnoreCase(clausemap.get("dropusersroles"));
	}

	public static boolean isNotSpecificElements(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("includenonenvspecificelements")
				&& "YES".equalsIgnoreCase(clausemap.get("includenonenvspecificelements"));
	}

	public static boolean isSpecificElements(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("includeenvspecificelements")
				&& "YES".equalsIgnoreCase(clausemap.get("includeenvspecificelements"));
	}

	public static boolean isWithDropTypesWrappers(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("withdroptypeswrappers")
				&& "YES".equalsIgnoreCase(clausemap.get("withdroptypeswrappers"));
	}

	public static boolean isGenerateProperties(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("includeproperties")
				&& "YES".equalsIgnoreCase(clausemap.get("includeproperties"));
	}

	public static boolean isIncludeVcsConfiguration(Map<String, String> clausemap) {
		return clausemap == null || !clausemap.containsKey("includevcsconfiguration")
				|| !"no".equalsIgnoreCase(clausemap.get("includevcsconfiguration"));
	}

	public static boolean isRecursiveDependencies(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("recursivedependencies")
				&& "YES".equalsIgnoreCase(clausemap.get("recursivedependencies"));
	}

	public static boolean includeJMSListeners(Map<String, String> clausemap) {
		return clausemap == null || !clausemap.containsKey("includejmslisteners")
				|| !"no".equalsIgnoreCase(clausemap.get("includejmslisteners"));
	}

	public static boolean includeKafkaListeners(Map<String, String> clausemap) {
		return clausemap == null || !clausemap.containsKey("includekafkalisteners")
				|| !"no".equalsIgnoreCase(clausemap.get("includekafkalisteners"));
	}

	public static boolean includeDatabaseCacheMaintenanceProperties(Map<String, String> clausemap) {
		return clausemap == null || !clausemap.containsKey("includedatabasecachemaintenanceproperties")
				|| !"no".equalsIgnoreCase(clausemap.get("includedatabasecachemaintenanceproperties"));
	}

	public static boolean cluster(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("cluster")
				&& "YES".equalsIgnoreCase(clausemap.get("cluster"));
	}
	
	public static boolean avoidGlobalElements(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("avoidglobalelements")
				&& "YES".equalsIgnoreCase(clausemap.get("avoidglobalelements"));
	}
	
	public static boolean isIncludeVcsUndeployments(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("includevcsundeployments")
				&& "YES".equalsIgnoreCase(clausemap.get("includevcsundeployments"));
	}

	public static boolean isExcludeVcsSynchronizedElements(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("excludevcssynchronizedelements")
				&& "YES".equalsIgnoreCase(clausemap.get("excludevcssynchronizedelements"));
	}

	 /**
	  * Takes HashMap rather than Map, so callers holding some other Map type cannot pass it
	  * directly.
	  */
	 public static boolean isExcludeDatabaseElements(HashMap<String, String> clausemap) {
	        return clausemap != null && clausemap.containsKey("exclude_database_elements") &&
	                "YES".equalsIgnoreCase(clausemap.get("exclude_database_elements"));
	}

	 public static boolean includeCreateWebservice(Map<String, String> clausemap) {
	        return clausemap != null && clausemap.containsKey("includecreatewebservice") &&
	                "YES".equalsIgnoreCase(clausemap.get("includecreatewebservice"));
	 }

	 public static boolean includeServerProperties(Map<String, String> clausemap) {
	     return clausemap != null && clausemap.containsKey("includeserverproperties") &&
	             "YES".equalsIgnoreCase(clausemap.get("includeserverproperties"));
	 }

	 public static boolean includeWebContainerProperties(Map<String, String> clausemap) {
	        return clausemap != null && clausemap.containsKey("includewebcontainerproperties") &&
	                "YES".equalsIgnoreCase(clausemap.get("includewebcontainerproperties"));
	 }

	 public static boolean isExcludeJDBCWrapperProperties(Map<String, String> clausemap) {
	     return clausemap != null && clausemap.containsKey("exclude_jdbc_wrapper_properties") &&
	             "YES".equalsIgnoreCase(clausemap.get("exclude_jdbc_wrapper_properties"));
	 }

	/**
	 * True when the options ask for the legacy repository layout (legacyrepositorylayout=yes, in
	 * any case).
	 */
	public static boolean isLegacyRepositoryLayout(HashMap<String, String> options) {
		return options != null && "YES".equalsIgnoreCase(options.get("legacyrepositorylayout"));
	}

	public static boolean useClearPassword(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("__clearpassword")
				&& "YES".equalsIgnoreCase(clausemap.get("__clearpassword"));
	}

	public static boolean isForLogging(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("vql_for_logging")
				&& "YES".equalsIgnoreCase(clausemap.get("vql_for_logging"));
	}

	public static boolean noChangeResourceContents(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("no_change_resource_contents")
				&& "YES".equalsIgnoreCase(clausemap.get("no_change_resource_contents"));
	}

	/**
	 * Starts from false and honours the global switch. Result: true only when
	 * include_dependencies_from_all_databases is YES and the export-dependencies parameter is not
	 * explicitly false.
	 */
	public static boolean includeDependenciesFromAllDatabase(Map<String, String> clausemap) {
		// by default "ALL DATABASES" is false
		return includeDependenciesAcrossDBs(clausemap, false, true);
	}

	/**
	 * Decides if 'ALL DATABASES' has to be used or not, depending on the maintained backwards compatibility or not
	 *  - if INCLUDE ALL DEPENDENCIES FROM ALL DATABASES has been checked
	 *  - and backwards compatibility is off
	 * then we use ALL DATABASES
	 *
	 */
	public static boolean includeDependenciesFromAllDatabaseBackwardCompatibility(Map<String, String> clausemap) {
		if (clausemap == null) {
			return false;
		}

		boolean allDatabasesFlagUsed = false;

		// Unlike the default-flipping helpers, the value must literally equal yes (any case); the
		// absence of "no" is not enough.
		if (clausemap.containsKey("include_dependencies_from_all_databases")
				&& "yes".equalsIgnoreCase(clausemap.get("include_dependencies_from_all_databases"))) {
			allDatabasesFlagUsed = true;
		}

		// This lookup defaults to false, whereas includeDependenciesAcrossDBs defaults the same
		// parameter to true. With the clause set to yes: parameter unset gives true here and true
		// from includeDependenciesFromAllDatabase; parameter true gives false here and true there;
		// parameter false gives true here and false there.
		boolean ignoreAutomaticLookup = !ConfigurationParametersManager.getBooleanParameter(EXPORT_DEPENDENCIES_ALL_DBS, false);
		return ignoreAutomaticLookup && allDatabasesFlagUsed;
	}

	/**
	 * Reads a global configuration switch only, defaulting to false. The clause map plays no part.
	 * The same holds for isExportOnlyResourcesAndJars and isMigrationCompabitilityMode.
	 */
	public static boolean isExportOnlyResources() {
		return ConfigurationParametersManager
                .getBooleanParameter(EXPORT_ONLY_RESOURCES, false);
	}

	public static boolean isExportOnlyResourcesAndJars() {
		return ConfigurationParametersManager
                .getBooleanParameter(EXPORT_ONLY_RESOURCES_AND_JARS, false);
	}

	public static boolean isMigrationCompabitilityMode() {
		return ConfigurationParametersManager
				.getBooleanParameter(EXPORT_MIGRATION_COMPATIBILITY_ALTERNATE, false);
	}

	/**
	 * Requires migration compatibility mode to be on; only then does the include-resources
	 * parameter count, and it defaults to true. So enabling migration mode alone yields true.
	 */
	public static boolean isMigrationCompabitilityModeIncludeResources() {
		return isMigrationCompabitilityMode() && ConfigurationParametersManager
				.getBooleanParameter(EXPORT_MIGRATION_COMPATIBILITY_INCLUDE_RESOURCES, true);
	}

	public static boolean includeHiddenViews(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("includehiddenviews")
				&& "YES".equalsIgnoreCase(clausemap.get("includehiddenviews"));	}

	public static boolean solutionManagerRevisionEncryption(Map<String, String> clausemap) {
		return clausemap != null && clausemap.containsKey("solutionmanagerrevisionencryption")
				&& "YES".equalsIgnoreCase(clausemap.get("solutionmanagerrevisionencryption"));
	}

	/**
	 * Needs both the global formatting switch, which defaults to true, and format_vql set to yes
	 * or force. Example: format_vql=force with the switch unset makes this and isForceFormatVQL
	 * both true. format_vql=yes makes only this one true.
	 */
	public static boolean isFormatVQL(Map<String, String> clausemap) {
		return ConfigurationParametersManager.getBooleanParameter(ENABLE_VQL_FORMATTING, true)
				&& clausemap != null
				&& clausemap.containsKey("format_vql")
				&& ("YES".equalsIgnoreCase(clausemap.get("format_vql")) || "force".equalsIgnoreCase(clausemap.get("format_vql")));
	}

	/**
	 * Accepts only force, so a true result here always implies isFormatVQL is true as well.
	 */
	public static boolean isForceFormatVQL(Map<String, String> clausemap) {
        return ConfigurationParametersManager.getBooleanParameter(ENABLE_VQL_FORMATTING, true)
				&& clausemap != null
				&& clausemap.containsKey("format_vql")
				&& "force".equalsIgnoreCase(clausemap.get("format_vql"));
	}



    //constants
    public static final String EXPORT_ONLY_RESOURCES = "com.sollalia.vdb.catalog.exportOnlyResources";
	/**
	 * Keys looked up in ConfigurationParametersManager by the global switches above. Because these
	 * constants are compile-time constants, their use before this declaration is not affected by
	 * static initialization order.
	 */
	public static final String EXPORT_DEPENDENCIES_ALL_DBS = "com.sollalia.vdb.catalog.exportDependenciesFromAllDbs";
    public static final String EXPORT_ONLY_RESOURCES_AND_JARS = "com.sollalia.exportOnlyResourcesAndJars";
    public static final String ENABLE_VQL_FORMATTING = "com.sollalia.vdb.catalog.enableVqlFormatting";
    public static final String EXPORT_MIGRATION_COMPATIBILITY_ALTERNATE = "com.sollalia.exportMigrationCompatibility";
    public static final String EXPORT_MIGRATION_COMPATIBILITY_INCLUDE_RESOURCES = "com.sollalia.vdb.catalog.exportMigrationCompatibilityIncludeResources";
    /**
     * Type keywords written into generated statements, for example as the type argument of
     * getChownSentence, which handles FOLDER specially. The listener values hold two words, as in
     * LISTENER JMS.
     */
    public static final String ASSOCIATION = "ASSOCIATION";
	public static final String DATASOURCE = "DATASOURCE";
	public static final String WRAPPER = "WRAPPER";
	public static final String PROCEDURE = "PROCEDURE";
	public static final String VIEW = "VIEW";
	public static final String WEBSERVICE = "WEBSERVICE";
	public static final String WIDGET = "WIDGET";
	public static final String FOLDER = "FOLDER";
	public static final String JMS_LISTENER = "LISTENER JMS";
	public static final String KAFKA_LISTENER = "LISTENER KAFKA";
    /**
     * Marker comments for generated scripts. The _COMM forms start with "# " so toStringVQL adds
     * no ';' after them, and they end with a newline. toVQL prepends INCLUDE_PROPERTIES_WARN_COMM
     * when a conversion adds properties.
     */
    public static final String INCLUDE_PROPERTIES_WARN = "REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n";
    public static final String INCLUDE_PROPERTIES_WARN_COMM = "# " + INCLUDE_PROPERTIES_WARN;
    public static final String ALLOW_INCOMPLETE_ELEMENTS_WARN = "ALLOW-INCOMPLETE-ELEMENTS - # Do not remove this comment!\n";
    public static final String ALLOW_INCOMPLETE_ELEMENTS_COMM = "# " + ALLOW_INCOMPLETE_ELEMENTS_WARN;

}
