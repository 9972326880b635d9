/*
 * Builds a one-row VDBJDBCResultSet that describes an ODBCWrapperVO, with eight columns whose
 * labels and values share indexes. Name, type, datasource, relation name and SQL sentence pass
 * through replaceNull. The aliases map is handed to the inherited getMapAsList, and the metadata
 * becomes the output schema register through convertMetadata.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ODBCWrapperVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * 
 * This class is responsible for managing the ODBCWrapperVO and printing it in
 * a tabular way
 * 
 * 
 */

public class ODBCWrapperVOHandler extends WrapperVOHandler {


    /**
     * The message must be an ODBCWrapperVO; the cast throws ClassCastException for any other
     * MessageVO.
     */
    @Override
    public ResultSet format(Statement stmt, MessageVO message) throws SQLException {

        ODBCWrapperVO vo = (ODBCWrapperVO) message;

        // create an array with all the columns of the ResultSet
        Field[] labels = new Field[8];
        labels[0] = new Field("name", "text");
        labels[1] = new Field("type", "text");
        labels[2] = new Field("datasource database", "text");
        labels[3] = new Field("datasource name", "text");
        labels[4] = new Field("relation name", "text");
        labels[5] = new Field("sql sentence", "text");
        // This label and row[6] below must stay aligned within the eight-slot arrays, with the
        // output schema kept last at index 7.
        labels[6] = new Field("aliases", "text");

        labels[7] = new Field("output schema", "register");

        // Row that contains the results
        Object[] row = new Object[labels.length];

        ArrayList results = new ArrayList();

        // We get the values from the WrapperVO's fields
        row[0] = BasicVOHandler.replaceNull(vo.getName());
        row[1] = BasicVOHandler.replaceNull(vo.getType());
        row[2] = BasicVOHandler.replaceNull(vo.getDataSourceDatabase());
        row[3] = BasicVOHandler.replaceNull(vo.getDataSourceName());

        row[4] = BasicVOHandler.replaceNull(vo.getRelationName());
        row[5] = BasicVOHandler.replaceNull(vo.getSQLSentence());

        Map aliases = vo.getAliases();
        // Aliases are handed over as a map to the inherited getMapAsList, as in the JDBC handler.
        row[6] = getMapAsList(aliases);

        row[7] = convertMetadata(vo.getMetadata());

        results.add(row);

        return new VDBJDBCResultSet(stmt, labels, results, null);
    }
}
