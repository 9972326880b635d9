/*
 * Flattens a report of modified, erroneous, renamed and removed database elements into an
 * eleven-column text result set. Each column is filled from its own list independently, so row n
 * holds the n-th entry of every list, and lists shorter than the longest are padded with empty
 * strings. Cells in the same row are therefore not related to each other. The number of rows
 * equals the length of the longest of the eleven lists.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ModifiedElementsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RenamedElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ModifiedElementsVOHandler implements MessageVOHandler
{

    @Override
    public ResultSet format( final Statement statement, final MessageVO result ) throws SQLException
    {

        ModifiedElementsVO mevo = ( ModifiedElementsVO ) result;
        RenamedElementVO renamed;
        // Column indices 0 to 10 must stay aligned with the row slots filled in the loop below;
        // adding a column means changing this array size, the row array size and the loop
        // condition together.
        Field[] fields = new Field[ 11 ];
        ValueVO[] row;
        List<ValueVO[]> rows = new LinkedList<ValueVO[]>();
        fields[ 0 ] = new Field( "modified views", "text" );
        fields[ 1 ] = new Field( "erroneous views", "text" );
        fields[ 2 ] = new Field( "renamed datasources", "text" );
        fields[ 3 ] = new Field( "renamed wrappers", "text" );
        fields[ 4 ] = new Field( "renamed types", "text" );
        fields[ 5 ] = new Field( "renamed views", "text" );
        fields[ 6 ] = new Field( "removed datasources", "text" );
        fields[ 7 ] = new Field( "removed wrappers", "text" );
        fields[ 8 ] = new Field( "removed views", "text" );
        fields[ 9 ] = new Field( "removed types", "text" );
        fields[ 10 ] = new Field( "removed procedures", "text" );
        // One iterator per column, each advanced at most once per row, so that lists of different
        // lengths can be walked side by side.
        Iterator<ElementReferenceVO> modifiedView = mevo.getModifiedViewNames().iterator();
        Iterator<ElementReferenceVO> erroneousView = mevo.getErroneousViewNames().iterator();
        Iterator<RenamedElementVO> renamedDataSources = mevo.getRenamedElements().getDataSources().iterator();
        Iterator<RenamedElementVO> renamedWrappers = mevo.getRenamedElements().getWrappers().iterator();
        Iterator<RenamedElementVO> renamedTypes = mevo.getRenamedElements().getTypes().iterator();
        Iterator<RenamedElementVO> renamedViews = mevo.getRenamedElements().getViews().iterator();
        Iterator<String> removedDataSources = mevo.getRemovedElements().getDataSourceNames().iterator();
        Iterator<String> removedWrappers = mevo.getRemovedElements().getWrapperNames().iterator();
        Iterator<String> removedViews = mevo.getRemovedElements().getViewNames().iterator();
        Iterator<String> removedTypes = mevo.getRemovedElements().getTypeNames().iterator();
        Iterator<String> removedStoredProcedures = mevo.getRemovedElements().getStoredProcedureNames().iterator();


        // The loop continues while any list still has entries, so it runs once per entry of the
        // longest list. For example, 3 modified views and 1 removed type give 3 rows: the removed
        // type appears only in row 0, and the removed-type cells of rows 1 and 2 are empty.
        while( modifiedView.hasNext()
               || erroneousView.hasNext()
               || renamedDataSources.hasNext()
               || renamedWrappers.hasNext()
               || renamedTypes.hasNext()
               || renamedViews.hasNext()
               || removedDataSources.hasNext()
               || removedWrappers.hasNext()
               || removedViews.hasNext()
               || removedTypes.hasNext()
               || removedStoredProcedures.hasNext() )
        {
            row = new ValueVO[ 11 ];
            // fill in the rows
            if( modifiedView.hasNext() )
            {
                // Element references are rendered with toString(), so the cell text depends on how
                // ElementReferenceVO formats itself.
                row[ 0 ] = new TextVO( modifiedView.next().toString() );
            }
            else
            {
                // An exhausted list yields an empty string rather than null, so every cell of
                // every row holds a non-null TextVO.
                row[ 0 ] = new TextVO( "" );
            }

            if( erroneousView.hasNext() )
            {
                row[ 1 ] = new TextVO( erroneousView.next().toString() );
            }
            else
            {
                row[ 1 ] = new TextVO( "" );
            }

            if( renamedDataSources.hasNext() )
            {
                renamed = renamedDataSources.next();
                // Only the old name of a renamed element is written; the new name does not appear
                // in any column.
                row[ 2 ] = new TextVO( renamed.getOldName().toString() );
            }
            else
            {
                row[ 2 ] = new TextVO( "" );
            }

            if( renamedWrappers.hasNext() )
            {
                renamed = renamedWrappers.next();
                row[ 3 ] = new TextVO( renamed.getOldName().toString() );
            }
            else
            {
                row[ 3 ] = new TextVO( "" );
            }

            if( renamedTypes.hasNext() )
            {
                renamed = renamedTypes.next();
                row[ 4 ] = new TextVO( renamed.getOldName().toString() );
            }
            else
            {
                row[ 4 ] = new TextVO( "" );
            }

            if( renamedViews.hasNext() )
            {
                renamed = renamedViews.next();
                row[ 5 ] = new TextVO( renamed.getOldName().toString() );
            }
            else
            {
                row[ 5 ] = new TextVO( "" );
            }

            if( removedDataSources.hasNext() )
            {
                // Removed elements are plain name strings and go into the cell without conversion.
                row[ 6 ] = new TextVO( removedDataSources.next() );
            }
            else
            {
                row[ 6 ] = new TextVO( "" );
            }

            if( removedWrappers.hasNext() )
            {
                row[ 7 ] = new TextVO( removedWrappers.next() );
            }
            else
            {
                row[ 7 ] = new TextVO( "" );
            }

            if( removedViews.hasNext() )
            {
                row[ 8 ] = new TextVO( removedViews.next() );
            }
            else
            {
                row[ 8 ] = new TextVO( "" );
            }

            if( removedTypes.hasNext() )
            {
                row[ 9 ] = new TextVO( removedTypes.next() );
            }
            else
            {
                row[ 9 ] = new TextVO( "" );
            }

            if( removedStoredProcedures.hasNext() )
            {
                row[ 10 ] = new TextVO( removedStoredProcedures.next() );
            }
            else
            {
                row[ 10 ] = new TextVO( "" );
            }

            rows.add( row );
        }

        // Rows are gathered in a LinkedList and copied into an ArrayList before the result set is
        // built. When every list is empty, the result set has the eleven columns and no rows.
        return new VDBJDBCResultSet( statement, fields, new ArrayList<ValueVO[]>( rows ), null );
    }

}
