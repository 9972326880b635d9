/*
 * Builds a VQL SELECT over GET_STATS_FOR_FIELDS that returns per-field statistics for a view, such
 * as row count, average size, min and max values, distinct count and null count. Every string
 * argument goes through UtilConverter.surroundAndEscapeLiteral before it is spliced in.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;

import java.util.Iterator;
import java.util.Set;

public class ViewStatsUtil {

    private ViewStatsUtil() {

        super();
    }

    /**
     * For fields {a, b} the tail is ,{ROW(<a>,NULL,NULL), ROW(<b>,NULL,NULL)},true, false, false,
     * false, true), where <x> is x after surroundAndEscapeLiteral. An empty set yields {}, and a
     * null set throws NullPointerException at fields.iterator().
     */
    public static String getVqlToGatherViewStats(final String statsMode, final String database, final String viewName,
        final Set<String> fields) {

        // @formatter:off
        final StringBuilder getStatsForFieldsQuery = new StringBuilder(
            "SELECT " +   
                "\"field\", " + 
                "\"is_table_stat\", " + 
                "\"last_updated\", " +
                "\"row_count\", " +  
                "\"avg_size\", " + 
                "\"min_value\", " + 
                "\"max_value\", " + 
                "\"num_distinct\", " + 
                "\"num_nulls\" " + 
            "FROM GET_STATS_FOR_FIELDS(");
        // @formatter:on

        getStatsForFieldsQuery.append(UtilConverter.surroundAndEscapeLiteral(statsMode));
        getStatsForFieldsQuery.append(',');
        getStatsForFieldsQuery.append(UtilConverter.surroundAndEscapeLiteral(database));
        getStatsForFieldsQuery.append(',');
        getStatsForFieldsQuery.append(UtilConverter.surroundAndEscapeLiteral(viewName));
        getStatsForFieldsQuery.append(",{"); // we need the columnNames list
        // Entries follow the iteration order of whichever Set implementation is passed in.
        Iterator<String> it = fields.iterator();
        while (it.hasNext()) {
            getStatsForFieldsQuery.append("ROW(")
                .append(UtilConverter.surroundAndEscapeLiteral(it.next()))
                .append(",NULL,NULL)");
            // The separator goes only between entries, so no trailing comma comes before the
            // closing brace.
            if (it.hasNext()) {
                getStatsForFieldsQuery.append(", ");
            }
        }
        getStatsForFieldsQuery.append("},true, false, false, false, true)");

        return getStatsForFieldsQuery.toString();
    }
}
