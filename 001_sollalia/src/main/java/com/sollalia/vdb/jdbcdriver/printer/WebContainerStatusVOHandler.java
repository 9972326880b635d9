/*
 * Turns a web container status message into a JDBC result set with three text columns, one row per
 * deployed webapp. Each row repeats the container-wide started flag as "true" or "false", then the
 * webapp's ws config and context path. An empty webapp list gives a result set with columns but no
 * rows.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.WebContainerStatusVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * @see WebContainerStatusVO
 */
public class WebContainerStatusVOHandler implements MessageVOHandler {

    @Override
    public ResultSet format(Statement stmnt, MessageVO messageVO) throws SQLException {

        // Throws ClassCastException if this handler is given any other message type.
        WebContainerStatusVO statusMessageVO = (WebContainerStatusVO) messageVO;

        ArrayList<Field> fields = null;
        ArrayList<ValueVO[]> valuesVOList = null;
        ValueVO[] valuesVO = null;

        TextVO text = null;

        // Fetch the results
        fields = new ArrayList<Field>();
        // Column order here must match the order in which each row's values are stored below.
        fields.add(new Field("webcontainerstarted", "text"));
        fields.add(new Field("wsname", "text"));
        fields.add(new Field("contextpath", "text"));
        
        valuesVOList = new ArrayList<ValueVO[]>();
        for (DeployedWebappVO webapp : statusMessageVO.getWebapps()){
            
            // ValuesVO
            valuesVO = new ValueVO[3];
            int index = 0;

	        // webcontainer started        
            text = new TextVO(new Boolean(statusMessageVO.isWebContainerStarted()).toString());
	        // The started flag belongs to the container, so every row carries the same value.
	        valuesVO[index++] = text;
            
            // wsname
            text = new TextVO(webapp.getWsConfig());
            valuesVO[index++] = text;
            
            // contextpath
            text = new TextVO(webapp.getContext());
            valuesVO[index++] = text;

            // A new array is allocated each iteration, so no two rows share storage.
            valuesVOList.add(valuesVO);
        }

        return new VDBJDBCResultSet(stmnt, fields.toArray(new Field[] {}), valuesVOList, null);

    }

}
