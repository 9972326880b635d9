/*
 * Builds a one-row VDBJDBCResultSet that describes an LDAPWrapperVO, with eight columns at
 * matching label and row indexes. Text fields pass through replaceNull, and the object classes are
 * first passed to the inherited getList. The recursive-search flag is rendered with
 * String.valueOf, and the metadata fills the final output schema register through convertMetadata.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 
 * 
 * This class is responsible for managing the LDAPWrapperVO and printing it in
 * a tabular way
 * 
 * 
 */

public class LDAPWrapperVOHandler extends WrapperVOHandler {


    @Override
    public ResultSet format(Statement stmt, MessageVO message) throws SQLException {

        LDAPWrapperVO vo = ((LDAPWrapperVO) message);

        // create an array with all the columns of the ResultSet
        Field[] labels = new Field[8];
        labels[0] = new Field("name", "text");
        labels[1] = new Field("type", "text");
        labels[2] = new Field("datasource database", "text");
        labels[3] = new Field("datasource name", "text");
        labels[4] = new Field("object classes", "text");
        labels[5] = new Field("recursive search", "text");
        labels[6] = new Field("ldap expression", "text");
        labels[7] = new Field("output schema", "register");

        // Row that contains the results
        Object[] row = new Object[labels.length];

        ArrayList results = new ArrayList();

        row[0] = BasicVOHandler.replaceNull(vo.getName());
        row[1] = BasicVOHandler.replaceNull(vo.getType());
        row[2] = BasicVOHandler.replaceNull(vo.getDataSourceDatabase());
        row[3] = BasicVOHandler.replaceNull(vo.getDataSourceName());

        // replaceNull is applied to what getList returns, not to vo.getObjectClasses() itself.
        row[4] = BasicVOHandler.replaceNull(getList(vo.getObjectClasses()));
        // The flag is turned into a String here, matching the text type declared for "recursive
        // search". Unlike its neighbours, it is not passed through replaceNull.
        row[5] = String.valueOf(vo.getRecursiveSearch());
        row[6] = BasicVOHandler.replaceNull(vo.getLdapExpression());

        row[7] = convertMetadata(vo.getMetadata());

        results.add(row);

        return new VDBJDBCResultSet(stmt, labels, results, null);

    }
}
