/*
 * Renders a data source's infrastructure settings as an indented DATA_INFRASTRUCTURE block for a
 * VQL data source statement. toVQL reads the provider and the region, and passes each non-blank
 * one to appendOption. appendOption builds the property name and asks getVqlOption for the value
 * text. getVqlOption either hands the value to the properties extractor, when variables are
 * extracted, or writes the raw value or a mask.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.datainfrastructure.DatasourceInfrastructureVO;

public class DataInfrastructure2VQL {

    private static final String PROPERTY_PREFIX = "INFRASTRUCTURE.";

    private DataInfrastructure2VQL() {

    }

    /**
     * Short form with no database name, no variable extraction and no masking, so values are
     * written exactly as stored.
     */
    public static String toVQL(DataSourceVO dataSource) {
        return toVQL(dataSource, null, false, false, null);
    }

    public static String toVQL(DataSourceVO dataSource, String databaseName, boolean extractVariables, boolean hideEnvSpecificPropertyValues, VQLPropertiesVO vqlProperties) {
        DatasourceInfrastructureVO datasourceInfrastructure = dataSource.getDataInfrastructure();

        // No infrastructure object means no block at all, so callers can append the result without
        // checking it first.
        if (datasourceInfrastructure == null) {
            return StringUtils.EMPTY;
        }

        StringBuilder sb = new StringBuilder();
        // The block is written as soon as the object exists, so if provider and region are both
        // blank it comes out with empty parentheses.
        sb.append('\n').append("    ").append("DATA_INFRASTRUCTURE (");

        String provider = datasourceInfrastructure.getProvider();
        if (StringUtils.isNotBlank(provider)) {
            appendOption(dataSource, databaseName, extractVariables, hideEnvSpecificPropertyValues, vqlProperties, sb, "PROVIDER", provider);
        }

        String region = datasourceInfrastructure.getRegion();
        if (StringUtils.isNotBlank(region)) {
            appendOption(dataSource, databaseName, extractVariables, hideEnvSpecificPropertyValues, vqlProperties, sb, "REGION", region);
        }

        sb.append('\n').append("    ").append(")");

        return sb.toString();
    }

    private static void appendOption(DataSourceVO dataSource, String databaseName, boolean extractVariables, boolean hideEnvSpecificPropertyValues, VQLPropertiesVO vqlProperties, StringBuilder sb, String optionName, String optionValue) {
        if (optionValue != null) {
            // Only the property name gets the prefix, so PROVIDER is looked up as
            // "INFRASTRUCTURE.PROVIDER" while the written option key stays PROVIDER.
            sb.append('\n').append("        ").append(UtilConverter.getStrKeyValuePair(optionName, getVqlOption(dataSource, databaseName, extractVariables, hideEnvSpecificPropertyValues, vqlProperties, PROPERTY_PREFIX + optionName, optionValue)));
        }
    }

    private static String getVqlOption(DataSourceVO dataSource, String databaseName, boolean extractVariables, boolean hideEnvSpecificPropertyValues, VQLPropertiesVO vqlProperties, String propertyName,
                                       String propertyValue) {
        if (extractVariables) {
            // The extractor gets the inverse of the hide flag, which tells it whether to keep the
            // real value.
            return VQLPropertiesExtractorUtil
                .getVariableAndExtractPropertyForDS(databaseName, dataSource, propertyName, propertyValue, vqlProperties,
                    !hideEnvSpecificPropertyValues);
        } else {
            // Without extraction, a hidden value becomes a fixed run of eight asterisks whatever
            // its length.
            return hideEnvSpecificPropertyValues ? "********" : propertyValue;
        }
    }
}
