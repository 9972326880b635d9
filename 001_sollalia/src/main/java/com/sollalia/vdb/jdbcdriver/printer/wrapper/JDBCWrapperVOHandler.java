/*
 * Builds a one-row VDBJDBCResultSet that describes a JDBCWrapperVO, with ten columns. Name, type,
 * datasource, catalog, schema, relation and SQL text are copied through replaceNull. The aliases
 * map goes to the inherited getMapAsList, and the metadata is turned into the output schema
 * register by convertMetadata.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCWrapperVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * 
 * This class is responsible for managing the JDBCWrapperVO and printing it in
 * a tabular way
 * 
 * 
 */

public class JDBCWrapperVOHandler extends WrapperVOHandler {


    @Override
    public ResultSet format(Statement stmt, MessageVO message) throws SQLException {

        JDBCWrapperVO vo = (JDBCWrapperVO) message;

        // create an array with all the columns of the ResultSet
        Field[] labels = new Field[10];
        // Labels are placed with a running counter rather than fixed indexes, so inserting a
        // column only needs a line here and a matching line below. The array size of 10 must grow
        // as well, since an eleventh label would throw ArrayIndexOutOfBoundsException.
        int nLabels = 0;
        labels[nLabels++] = new Field("name", "text");
        labels[nLabels++] = new Field("type", "text");
        labels[nLabels++] = new Field("datasource database", "text");
        labels[nLabels++] = new Field("datasource name", "text");
        labels[nLabels++] = new Field("catalog name", "text");
        labels[nLabels++] = new Field("schema name", "text");
        labels[nLabels++] = new Field("relation name", "text");
        labels[nLabels++] = new Field("sql sentence", "text");
        labels[nLabels++] = new Field("aliases", "text");
        labels[nLabels++] = new Field("output schema", "register");

        // Row that contains the results
        int nValues = 0;
        // The row length comes from labels.length, so nValues must advance in the same order as
        // nLabels; after the last assignment both counters reach 10.
        Object[] row = new Object[labels.length];

        ArrayList results = new ArrayList();

        // We get the values from the WrapperVO's fields
        row[nValues++] = BasicVOHandler.replaceNull(vo.getName());
        row[nValues++] = BasicVOHandler.replaceNull(vo.getType());
        row[nValues++] = BasicVOHandler.replaceNull(vo.getDataSourceDatabase());
        row[nValues++] = BasicVOHandler.replaceNull(vo.getDataSourceName());

        row[nValues++] = BasicVOHandler.replaceNull(vo.getCatalogName());
        row[nValues++] = BasicVOHandler.replaceNull(vo.getSchemaName());
        row[nValues++] = BasicVOHandler.replaceNull(vo.getRelationName());
        row[nValues++] = BasicVOHandler.replaceNull(vo.getSQLSentence());

        // Aliases
        Map aliases = vo.getAliases();
        // Aliases are passed as a map to the inherited getMapAsList, the same helper the ODBC
        // handler uses for its aliases column.
        row[nValues++] = getMapAsList(aliases);

        row[nValues++] = convertMetadata(vo.getMetadata());

        results.add(row);

        return new VDBJDBCResultSet(stmt, labels, results, null);
    }
}
