/*
 * Every public method only picks a group key, a list of name parts and an escape flag, then hands
 * them to the private extract, which alone records into the VQLPropertiesVO and builds the
 * variable. The list methods first join their values, and the wrapper-or-data-source method only
 * chooses between the two families. Only the data source and wrapper methods leave escaping to the
 * caller; configuration, deployments, both listener kinds and users always escape.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql;

import com.sollalia.util.properties.PropertiesUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener.JMSListenerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.kafkalistener.KafkaListenerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO;

import java.util.List;

/**
 * Moves environment-specific values out of generated VQL: each call records the value in the
 * {@link VQLPropertiesVO} under a property name built from the element and the property path,
 * and returns the variable ${name} to write in its place. Names follow the repository layout:
 * the USERPASSWORD of the JDBC data source ds1 of database admin becomes
 * ${databases.admin.datasources.jdbc.ds1.USERPASSWORD}, a server property x becomes
 * ${config.PROPERTY.x}. Values are grouped by database (key databases/&lt;db&gt;), server
 * configuration under "config", users under "users"; name parts have their dots doubled. With a null
 * VQLPropertiesVO the value is returned unchanged. When escape is set, the stored value has its
 * variable characters escaped, so that interpolation gives the value back unchanged.
 */
public final class VQLPropertiesExtractorUtil {

    private VQLPropertiesExtractorUtil() {
    }

    private static String extract(final String group, final String property, final String value,
            final VQLPropertiesVO properties, final boolean escape, final String... elementParts) {
        // With no properties object there is nowhere to record the value, so the literal goes into
        // the VQL unchanged and no variable is made.
        if (properties == null) {
            return value;
        }
        final StringBuilder name = new StringBuilder();
        // Null or empty parts are skipped, so a missing part leaves no empty segment; each kept
        // part is escaped and ends with a dot. Example: group users, parts users and reader, and
        // property PASSWORD give the name users.reader.PASSWORD and the variable
        // ${users.reader.PASSWORD}.
        for (final String part : elementParts) {
            if (part != null && !part.isEmpty()) {
                name.append(PropertiesUtil.escapeVariableFragmentCharacters(part)).append('.');
            }
        }
        // The property closes the name and, unlike the parts, is appended without escaping.
        name.append(property);
        properties.addProperty(group, name.toString(),
                escape && value != null ? PropertiesUtil.escapeVariableCharacters(value) : value);
        // The variable is made from the very name just stored, so interpolating it later finds
        // this entry.
        return PropertiesUtil.getVariable(name.toString());
    }

    private static String database(final String databaseName) {
        // Group key of a database: for example, sales gives databases/sales. The database name
        // goes in as is, without the escaping applied to name parts.
        return "databases/" + databaseName;
    }

    private static String type(final String type) {
        // Lowercases the element type so the name part does not depend on the caller's case: for
        // example, JDBC gives jdbc. A null type stays null, and extract then skips it.
        return type == null ? null : type.toLowerCase();
    }

    public static String getVariableAndExtractPropertyForConfiguration(final String propertyName, final String value,
            final VQLPropertiesVO properties) {
        // Configuration values are always escaped and all go to the single group config.
        return extract("config", propertyName, value, properties, true, "config", "PROPERTY");
    }

    public static String getVariableAndExtractPropertyForDS(final String databaseName, final DataSourceVO dataSource,
            final String property, final String value, final VQLPropertiesVO properties, final boolean escape) {
        // The folder is passed as null, since the folder takes no part in the name.
        return getVariableAndExtractPropertyForDS(databaseName, dataSource.getType(), dataSource.getName(), null,
                property, value, properties, escape);
    }

    /**
     * @param folder folder of the data source; it does not take part in the property name
     */
    public static String getVariableAndExtractPropertyForDS(final String databaseName, final String dataSourceType,
            final String dataSourceName, final String folder, final String property, final String value,
            final VQLPropertiesVO properties, final boolean escape) {
        // A null type or data source name is skipped by extract, so the property then sits
        // directly under the datasources or type segment.
        return extract(database(databaseName), property, value, properties, escape, "databases", databaseName,
                "datasources", type(dataSourceType), dataSourceName);
    }

    /**
     * A list value is recorded as its comma separated items.
     */
    public static String getVariableAndExtractPropertyListForDS(final String databaseName, final String dataSourceType,
            final String dataSourceName, final String folder, final String property, final List<String> values,
            final VQLPropertiesVO properties, final boolean escape) {
        // The list is joined before extraction, so its items are escaped together as one string. A
        // null list stays null, an empty list gives the empty string, and [a, b] gives a,b.
        return getVariableAndExtractPropertyForDS(databaseName, dataSourceType, dataSourceName, folder, property,
                values == null ? null : String.join(",", values), properties, escape);
    }

    public static String getVariableAndExtractPropertyForWrapper(final String databaseName, final String wrapperType,
            final String wrapperName, final String folder, final String property, final String value,
            final VQLPropertiesVO properties, final boolean escape) {
        // Wrappers share the database group with data sources but sit under the views segment: for
        // example, databases.sales.views.jdbc.w1.p.
        return extract(database(databaseName), property, value, properties, escape, "databases", databaseName,
                "views", type(wrapperType), wrapperName);
    }

    public static String getVariableAndExtractPropertyForWrapperList(final String databaseName, final String wrapperType,
            final String wrapperName, final String folder, final String property, final List<String> values,
            final VQLPropertiesVO properties, final boolean escape) {
        return getVariableAndExtractPropertyForWrapper(databaseName, wrapperType, wrapperName, folder, property,
                values == null ? null : String.join(",", values), properties, escape);
    }

    public static String getVariableAndExtractPropertyForWrapperOrDatasource(final String databaseName,
            final String elementType, final String elementName, final String folder, final String property,
            final String value, final VQLPropertiesVO properties, final boolean isDataSource, final boolean escape) {
        // Only routes on isDataSource: the name segment is datasources when it is set and views
        // otherwise.
        return isDataSource
                ? getVariableAndExtractPropertyForDS(databaseName, elementType, elementName, folder, property, value,
                        properties, escape)
                : getVariableAndExtractPropertyForWrapper(databaseName, elementType, elementName, folder, property,
                        value, properties, escape);
    }

    public static String getVariableAndExtractPropertyForDeployment(final String databaseName,
            final DeployedWebappVO webapp, final String property, final String value, final VQLPropertiesVO properties) {
        // Deployed web applications take the webcontainer segment followed by the application
        // name, and the value is always escaped.
        return extract(database(databaseName), property, value, properties, true, "databases", databaseName,
                "webcontainer", webapp.getName());
    }

    public static String getVariableAndExtractPropertyForJMSListener(final String databaseName,
            final JMSListenerVO listener, final String property, final String value, final VQLPropertiesVO properties) {
        return extract(database(databaseName), property, value, properties, true, "databases", databaseName,
                "listeners", listener.getName());
    }

    public static String getVariableAndExtractPropertyForListener(final String databaseName,
            final KafkaListenerVO listener, final String property, final String value, final VQLPropertiesVO properties) {
        // Kafka listeners use the kafkalisteners segment, so a Kafka listener and a JMS listener
        // with the same name in one database still get different names.
        return extract(database(databaseName), property, value, properties, true, "databases", databaseName,
                "kafkalisteners", listener.getName());
    }

    public static String getVariableAndExtractPropertyForUser(final UserVO user, final String property,
            final String value, final VQLPropertiesVO properties) {
        // User values are tied to no database: they use the group users, and the name parts are
        // only users and the user name.
        return extract("users", property, value, properties, true, "users", user.getName());
    }
}
