/*
 * Converts a map-shaped result into a JDBC result set with two text columns, key and value, and
 * one row per map entry, in the order the values collection iterates. The MessageVO is cast
 * without a type check, so only MapVO results may be routed here; any other type fails with
 * ClassCastException.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

public class MapVOHandler implements MessageVOHandler
{

    public MapVOHandler()
    {
        super();
    }


    @Override
    public ResultSet format( final Statement statement, final MessageVO result ) throws SQLException
    {
        MapVO mapVO = ( MapVO ) result;
        MapValueVO val;
        ValueVO[] row;
        Field[] fields = new Field[ 2 ];
        fields[ 0 ] = new Field( "key", "text" );
        fields[ 1 ] = new Field( "value", "text" );

        // fill in the rows
        TextVO key, value;

        ArrayList<ValueVO[]> rows = new ArrayList<ValueVO[]>();
        Iterator<MapValueVO> it = mapVO.getValues().iterator();
        while( it.hasNext() )
        {
            val = it.next();
            // Each entry's name becomes column 0 and its value column 1; an empty values
            // collection yields a result set with both columns and no rows.
            key = new TextVO( val.getName() );
            value = new TextVO( val.getValue() );
            row = new ValueVO[ 2 ];
            row[ 0 ] = key;
            row[ 1 ] = value;
            rows.add( row );
        }

        // The rows are passed as an ArrayList in which every array has exactly two cells, matching
        // the two declared fields.
        return new VDBJDBCResultSet( statement, fields, rows, null );
    }

}
