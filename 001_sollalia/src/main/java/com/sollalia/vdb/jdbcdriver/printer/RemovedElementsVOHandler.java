/*
 * Renders a report of removed datasources, wrappers, views, types and stored procedures as a
 * five-column text result set. The five name lists are walked in parallel, one entry per column
 * per row. The row count therefore equals the length of the longest list, and shorter columns are
 * padded with empty strings. Names that share a row are not related to each other.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RemovedElementsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RemovedElementsVOHandler implements MessageVOHandler
{

    @Override
    public ResultSet format( final Statement statement, final MessageVO result ) throws SQLException
    {

        RemovedElementsVO rvo = ( RemovedElementsVO ) result;
        // These five headers match the removed-element columns of ModifiedElementsVOHandler. Their
        // order must agree with the row slots 0 to 4 filled in the loop.
        Field[] fields = new Field[ 5 ];
        ValueVO[] row;
        List<ValueVO[]> rows = new LinkedList<ValueVO[]>();
        fields[ 0 ] = new Field( "removed datasources", "text" );
        fields[ 1 ] = new Field( "removed wrappers", "text" );
        fields[ 2 ] = new Field( "removed views", "text" );
        fields[ 3 ] = new Field( "removed types", "text" );
        fields[ 4 ] = new Field( "removed procedures", "text" );

        Iterator<String> removedDataSources = rvo.getDataSourceNames().iterator();
        Iterator<String> removedWrappers = rvo.getWrapperNames().iterator();
        Iterator<String> removedViews = rvo.getViewNames().iterator();
        Iterator<String> removedTypes = rvo.getTypeNames().iterator();
        Iterator<String> removedStoredProcedures = rvo.getStoredProcedureNames().iterator();


        // For example, 2 removed views and 4 removed types give 4 rows, and rows 2 and 3 have an
        // empty view cell. If all five lists are empty, no rows are produced.
        while( removedDataSources.hasNext()
               || removedWrappers.hasNext()
               || removedViews.hasNext()
               || removedTypes.hasNext()
               || removedStoredProcedures.hasNext() )
        {
            row = new ValueVO[ 5 ];
            // fill in the row
            if( removedDataSources.hasNext() )
            {
                row[ 0 ] = new TextVO( removedDataSources.next() );
            }
            else
            {
                // Padding with an empty TextVO instead of null keeps every cell non-null.
                row[ 0 ] = new TextVO( "" );
            }

            if( removedWrappers.hasNext() )
            {
                row[ 1 ] = new TextVO( removedWrappers.next() );
            }
            else
            {
                row[ 1 ] = new TextVO( "" );
            }

            if( removedViews.hasNext() )
            {
                row[ 2 ] = new TextVO( removedViews.next() );
            }
            else
            {
                row[ 2 ] = new TextVO( "" );
            }

            if( removedTypes.hasNext() )
            {
                row[ 3 ] = new TextVO( removedTypes.next() );
            }
            else
            {
                row[ 3 ] = new TextVO( "" );
            }

            if( removedStoredProcedures.hasNext() )
            {
                row[ 4 ] = new TextVO( removedStoredProcedures.next() );
            }
            else
            {
                row[ 4 ] = new TextVO( "" );
            }

            rows.add( row );
        }

        // The LinkedList is copied into an ArrayList for the result set. Each row array has
        // exactly five cells, matching the five declared fields.
        return new VDBJDBCResultSet( statement, fields, new ArrayList<ValueVO[]>( rows ), null );
    }
}
