package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.catalog.sc.vo.SourceConfigurationBean;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

/**
 * Writes the SOURCECONFIGURATION clause of a data source or wrapper from the properties that were
 * modified: nothing when there are none.
 */
public class SourceConfigurationVO2VQL {

    private SourceConfigurationVO2VQL() {
    }

    /**
     * For example, not-null fields a and b give
     * "\n    SOURCECONFIGURATION (\n        NOTNULLFIELDS = ('a', 'b')\n    )".
     */
    public static String toVQL(final SourceConfigurationVO sourceConfiguration) {
        if (sourceConfiguration == null || CollectionUtils.isEmpty(sourceConfiguration.getNotNullFieldsList())) {
            return "";
        }
        final StringBuilder fields = new StringBuilder();
        for (final FieldVO field : sourceConfiguration.getNotNullFieldsList()) {
            if (fields.length() > 0) {
                fields.append(", ");
            }
            fields.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(field.getFieldName()));
        }
        return "\n    SOURCECONFIGURATION (\n        NOTNULLFIELDS = (" + fields + ")\n    )";
    }

    /**
     * The clause for an ALTER statement: the modified properties of the element whose current
     * configuration is bean, for the properties of the given type (see
     * SourceConfigurationBeanProperty.DATASOURCE_PROPERTY_TYPE). The not-null fields are written
     * as for a new element.
     */
    public static String toVQL(final SourceConfigurationVO sourceConfiguration, final SourceConfigurationBean bean,
            final int propertyType) {
        return toVQL(sourceConfiguration);
    }
}
