/*
 * Builds a one-row VDBJDBCResultSet that describes an OLAPWrapperVO, with nine columns kept at
 * matching indexes in the labels and row arrays. The eight text columns, from name to MDX
 * sentence, pass through replaceNull. The metadata fills the last column, the output schema
 * register, through the inherited convertMetadata.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.OLAPWrapperVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 
 * 
 * This class is responsible for managing the OlapWrapperVO and printing it in
 * a tabular way
 * 
 * 
 */

public class OLAPWrapperVOHandler extends WrapperVOHandler {


    /**
     * Casts to OLAPWrapperVO, so callers must pass only that message type or get a
     * ClassCastException.
     */
    @Override
    public ResultSet format(Statement stmt, MessageVO message) throws SQLException {

        OLAPWrapperVO vo = (OLAPWrapperVO) message;

        // create an array with all the columns of the ResultSet
        Field[] labels = new Field[9];
        // Fixed indexes 0 to 8 fill a nine-slot array, so a new column needs the size raised and
        // every later index shifted in both the labels and the row blocks.
        labels[0] = new Field("name", "text");
        labels[1] = new Field("type", "text");
        labels[2] = new Field("datasource database", "text");
        labels[3] = new Field("datasource name", "text");

        labels[4] = new Field("catalog name", "text");
        labels[5] = new Field("schema name", "text");
        labels[6] = new Field("cube name", "text");
        labels[7] = new Field("mdx sentence", "text");

        labels[8] = new Field("output schema", "register");

        // Row that contains the results
        Object[] row = new Object[labels.length];

        ArrayList results = new ArrayList();

        // We get the values from the WrapperVO's fields
        row[0] = BasicVOHandler.replaceNull(vo.getName());
        row[1] = BasicVOHandler.replaceNull(vo.getType());
        row[2] = BasicVOHandler.replaceNull(vo.getDataSourceDatabase());
        row[3] = BasicVOHandler.replaceNull(vo.getDataSourceName());

        row[4] = BasicVOHandler.replaceNull(vo.getCatalogName());
        row[5] = BasicVOHandler.replaceNull(vo.getSchemaName());
        row[6] = BasicVOHandler.replaceNull(vo.getCubeName());
        row[7] = BasicVOHandler.replaceNull(vo.getMdxSentence());


        // Index 8 is the final slot of the nine-element row and matches the output schema label.
        row[8] = convertMetadata(vo.getMetadata());

        results.add(row);

        return new VDBJDBCResultSet(stmt, labels, results, null);
    }
}
