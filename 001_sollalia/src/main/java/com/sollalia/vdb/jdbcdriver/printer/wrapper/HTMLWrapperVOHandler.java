/*
 * Builds a one-row VDBJDBCResultSet that describes an HTMLWrapperVO, with ten columns whose labels
 * and values sit at matching indexes. Plain fields are copied through BasicVOHandler.replaceNull,
 * the creation date becomes a Timestamp, and the two flags become Boolean objects. The top-level
 * sequence and each substitution's sequence both go through convertSequence, so they share one
 * nested map layout. The scanners map and the metadata are handed to the inherited getMapAsList
 * and convertMetadata helpers.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTMLWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SequenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SubstitutionVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 
 * This class is responsible for managing the HTMLWrapperVO and printing it in
 * a tabular way
 * 
 * 
 */

public class HTMLWrapperVOHandler extends WrapperVOHandler {


    /**
     * Casts the message to HTMLWrapperVO, so it must be called only with that type; any other
     * MessageVO fails with ClassCastException before any column is built.
     */
    @Override
    public ResultSet format(Statement stmt, MessageVO message) throws SQLException {

        HTMLWrapperVO vo = (HTMLWrapperVO) message;

        // create an array with all the columns of the ResultSet
        Field[] labels = new Field[10];
        // labels[i] names the column that row[i] fills, so adding or moving a column means
        // changing the array size, the label and the matching row index together, or values land
        // under the wrong header.
        labels[0] = new Field("name", "text");
        labels[1] = new Field("type", "text");
        labels[2] = new Field("creation date", "text");
        labels[3] = new Field("maintenance", "boolean");
        labels[4] = new Field("old", "boolean");

        labels[5] = new Field("sequence", "register");

        labels[6] = new Field("substitutions", "array");

        labels[7] = new Field("model content", "text");
        labels[8] = new Field("scanners", "text");
        labels[9] = new Field("output schema", "register");

        // Row that contains the results
        Object[] row = new Object[labels.length];

        ArrayList results = new ArrayList();

        // We get the values from the WrapperVO's fields
        row[0] = BasicVOHandler.replaceNull(vo.getName());
        row[1] = BasicVOHandler.replaceNull(vo.getType());
        // A missing creation date leaves the cell null rather than a placeholder value. Otherwise
        // the Timestamp is built from the same millisecond count returned by getTime(), so a value
        // of 0 gives the epoch instant.
        if (vo.getCreationDate() != null) {
            row[2] = new Timestamp(((vo.getCreationDate()).getTime()));
        } else {
            row[2] = null;
        }
        row[3] = new Boolean(vo.getMaintenance());
        row[4] = new Boolean(vo.getOld());
        // The sequence is converted with convertSequence, as are the sequences inside
        // substitutions.
        row[5] = convertSequence(vo.getSequence());
        row[6] = convertSubstitutions(vo.getSubstitutions());
        row[7] = BasicVOHandler.replaceNull(vo.getModelContent());

        Map scannerMap = vo.getScannersMap();

        row[8] = getMapAsList(scannerMap);

        row[9] = convertMetadata(vo.getMetadata());

        results.add(row);

        return new VDBJDBCResultSet(stmt, labels, results, null);
    }


    /**
     * Returns null for a null sequence, so both the sequence column and a substitution's Sequence
     * entry can be null. Otherwise it builds an insertion-ordered map of Name, Connection name and
     * Routes. Routes is a list holding one seven-entry map per route, in list order, so a sequence
     * with two routes yields a Routes list of two maps.
     */
    private Map<String, Object> convertSequence(SequenceVO seq) {
        Map result = null;

        if (seq != null) {
            result = new LinkedHashMap<String, Object>();

            result.put("Name", BasicVOHandler.replaceNull(seq.getName()));

            result.put("Connection name", BasicVOHandler.replaceNull(seq.getConnectionName()));
            
            List routes = seq.getRoutes();
            Iterator iterator = routes.iterator();
            List routesList = new ArrayList();
            while (iterator.hasNext()) {
                HTTPRouteVO route = (HTTPRouteVO) iterator.next();
                Map routeMap = new LinkedHashMap();
                routeMap.put("Name", BasicVOHandler.replaceNull(route.getName()));
                routeMap.put("Type", BasicVOHandler.replaceNull(route.getType()));
                routeMap.put("Specification", BasicVOHandler.replaceNull(route.getSpecification()));
                routeMap.put("Description", BasicVOHandler.replaceNull(route.getDescription()));
                routeMap.put("Connection class name", BasicVOHandler.replaceNull(route.getConnectionClassName()));
                routeMap.put("Method", BasicVOHandler.replaceNull(route.getHttpMethod().toString()));
                routeMap.put("URL", BasicVOHandler.replaceNull(route.getUrl()));
                routesList.add(routeMap);
            }
            result.put("Routes", routesList);
        }

        return result;
    }


    /**
     * Maps each SubstitutionVO, in list order, to an ordered map of Name, Preconditions and its
     * converted Sequence. A null list gives null, while an empty list gives an empty list, so the
     * column can hold either.
     */
    private List<Object> convertSubstitutions(List substitutions) {
        List result = new ArrayList();

        if (substitutions != null) {
            Iterator iter = substitutions.iterator();
            while (iter.hasNext()) {
                SubstitutionVO sub = (SubstitutionVO) iter.next();

                Map substitution = new LinkedHashMap();

                substitution.put("Name", BasicVOHandler.replaceNull(sub.getName()));

                substitution.put("Preconditions", BasicVOHandler.replaceNull(sub.getPreconditionsString()));

                substitution.put("Sequence", convertSequence(sub.getSequence()));

                result.add(substitution);
            }
        } else {
            return null;
        }

        return result;
    }

}
