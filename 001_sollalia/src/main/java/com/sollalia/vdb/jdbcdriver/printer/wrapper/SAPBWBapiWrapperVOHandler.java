/*
 * Builds a one-row VDBJDBCResultSet that describes a SAPBWBapiWrapperVO, with eight columns at
 * matching label and row indexes. The layout is the OLAP handler's minus the catalog name column.
 * Seven text fields pass through replaceNull, and the metadata fills the output schema register
 * through the inherited convertMetadata.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPBWBapiWrapperVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 
 * 
 * This class is responsible for managing the SAPBWBapiWrapperVO and printing it in
 * a tabular way
 * 
 * 
 */

public class SAPBWBapiWrapperVOHandler extends WrapperVOHandler {


    /**
     * Only a SAPBWBapiWrapperVO may be passed; the cast throws ClassCastException otherwise.
     */
    @Override
    public ResultSet format(Statement stmt, MessageVO message) throws SQLException {

        SAPBWBapiWrapperVO vo = (SAPBWBapiWrapperVO) message;

        // create an array with all the columns of the ResultSet
        Field[] labels = new Field[8];
        labels[0] = new Field("name", "text");
        labels[1] = new Field("type", "text");
        labels[2] = new Field("datasource database", "text");
        labels[3] = new Field("datasource name", "text");

        // With no catalog column, schema, cube and MDX sentence sit at indexes 4 to 6, one lower
        // than in the OLAP handler. Code that reads these columns by position must not assume the
        // OLAP order.
        labels[4] = new Field("schema name", "text");
        labels[5] = new Field("cube name", "text");
        labels[6] = new Field("mdx sentence", "text");

        labels[7] = new Field("output schema", "register");

        // Row that contains the results
        Object[] row = new Object[labels.length];

        ArrayList results = new ArrayList();

        // We get the values from the WrapperVO's fields
        row[0] = BasicVOHandler.replaceNull(vo.getName());
        row[1] = BasicVOHandler.replaceNull(vo.getType());
        row[2] = BasicVOHandler.replaceNull(vo.getDataSourceDatabase());
        row[3] = BasicVOHandler.replaceNull(vo.getDataSourceName());

        row[4] = BasicVOHandler.replaceNull(vo.getSchemaName());
        row[5] = BasicVOHandler.replaceNull(vo.getCubeName());
        row[6] = BasicVOHandler.replaceNull(vo.getMdxSentence());


        row[7] = convertMetadata(vo.getMetadata());

        results.add(row);

        return new VDBJDBCResultSet(stmt, labels, results, null);
    }
}
