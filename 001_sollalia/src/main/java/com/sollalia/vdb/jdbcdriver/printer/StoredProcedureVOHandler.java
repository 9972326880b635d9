/*
 * Describes a stored procedure's parameters as a JDBC result set with one text row per parameter,
 * giving its name, type and direction, so the parameter list can be read through the standard
 * ResultSet interface.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * StoredProcedureVO-MessageVO handler
 *
 */
public class StoredProcedureVOHandler implements MessageVOHandler {

	@Override
    public ResultSet format(Statement stmt, MessageVO messageancestor) throws SQLException {
        // The message must be a StoredProcedureVO; any other MessageVO subtype makes this cast
        // throw ClassCastException.
        StoredProcedureVO msgVO = (StoredProcedureVO)messageancestor;

        ValueVO[] row = null;
        Field[] fields =null;
        StoredProcedureParameterVO paramVO = null;

        ArrayList<ValueVO[]> results = new ArrayList<ValueVO[]>();

        // The column order here must match the row indices below: 0 is the name, 1 the type, 2 the
        // direction.
        fields = new Field[3];
        fields[0] = new Field("name","text");
        fields[1] = new Field("type","text");
        fields[2] = new Field("direction","text");

        // Add all parameters of SPS
        for (Iterator<StoredProcedureParameterVO> iterator = msgVO.getParameters().iterator(); iterator.hasNext();) {
            // Rows follow the parameter list's iteration order; an empty list yields a result set
            // with these three columns and no rows.
            paramVO = iterator.next();
            // Take all fields
            row = new ValueVO[3];

            // name
            row[0] = new TextVO(paramVO.getName());
            // type
            row[1] = new TextVO(paramVO.getVDPType());
            // direction
            if(paramVO.getDirection() == StoredProcedureParameterVO.DIRECTION_IN) {
                row[2] = new TextVO("IN");
            } else if(paramVO.getDirection() == StoredProcedureParameterVO.DIRECTION_OUT) {
                row[2] = new TextVO("OUT");
            } else {
                // Any direction code other than IN or OUT, including an unexpected value, is
                // reported as INOUT.
                row[2] = new TextVO("INOUT");
            }
            results.add(row);

        }
        return new VDBJDBCResultSet(stmt,fields,results,null);
    }

}
