/*
 * Lists a widget configuration as a five-column JDBC result set with one row per configured widget
 * type. Each row repeats the widget name and the help mode flag. Only a JSR 286 portlet type fills
 * the option columns, with its publish-custom-table-event flag; other types leave those columns
 * null.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.PortletJSR286TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetTypeVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class WidgetConfigVOHandler implements MessageVOHandler {

    @Override
    public ResultSet format(final Statement st, final MessageVO vo) throws SQLException {

        final WidgetConfigVO widgetConfig = (WidgetConfigVO) vo;

        ResultSet result = null;
        Field[] columns = null;

        int i = 0;
        columns = new Field[5];

        columns[i++] = new Field("widget_name", "text");
        columns[i++] = new Field("help_mode_enabled", "boolean");
        columns[i++] = new Field("widget_option_type", "text");
        columns[i++] = new Field("widget_option_name", "text");
        columns[i] = new Field("widget_option_value", "text");

        final ArrayList<Object[]> rows = new ArrayList<Object[]>();

        final String wConfigName = widgetConfig.getName();
        final Boolean helpMode = widgetConfig.getHelpModeEnabled();

        // A configuration with no widget types gives a result with headers only.
        for (final WidgetTypeVO widgetTypeConfig : widgetConfig.getTypesConfig()) {

            final String type = widgetTypeConfig.getTypeName();

            if (widgetTypeConfig instanceof PortletJSR286TypeVO) { // PortletJSR286

                final PortletJSR286TypeVO portletJSR286Type = (PortletJSR286TypeVO) widgetTypeConfig;
                final Boolean multipleOptions =
                        portletJSR286Type.getPublishCustomTableEventEnabled();

                final String option1Name = "Publish Custom Table Event Enabled";
                // String.valueOf turns the Boolean into "true" or "false", or into the text "null"
                // when the flag is unset.
                final String option1Value = String.valueOf(multipleOptions);

                // recopilamos single values
                final Object[] row = new Object[5];
                int k = 0;

                row[k++] = wConfigName;
                row[k++] = helpMode;
                row[k++] = type;
                row[k++] = option1Name;
                row[k] = option1Value;

                rows.add(row);
            } else { // Others types.
                // recopilamos single values
                final Object[] row = new Object[5];

                int j = 0;

                row[j++] = wConfigName;
                row[j++] = helpMode;
                row[j++] = type;
                // Other widget types expose no options here, so the option name and value are
                // null.
                row[j++] = null;
                row[j] = null;

                rows.add(row);

            }
        }

        result = new VDBJDBCResultSet(st, columns, rows, null);

        return result;
    }
}
