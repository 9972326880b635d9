/*
 * Reads query results incrementally: next() pulls each row from a VDBResultSetIterator, turns
 * ChunkRow values into an Object[] and counts rows. Inherited fields such as currentRow, rowNumber
 * and afterLast hold the cursor state that isBeforeFirst and isLast read. When the iterator runs
 * dry, the set is marked past its end and any error the server reported is thrown as an
 * SQLException.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardErrorVO;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;

import java.sql.SQLException;

/**
 * Result set whose rows are read from the server chunk by chunk while the caller advances, through
 * a {@link VDBResultSetIterator}.
 */
public class VDBJDBCAsyncResultSet extends VDBJDBCResultSet {

    private final VDBResultSetIterator iterator;
    /** Time (epoch milliseconds) after which reading rows fails; -1 for none (ping queries set it). */
    private final long deadline;

    public VDBJDBCAsyncResultSet(VDBJDBCStatement statement, Field[] fields, VDBResultSetIterator iterator) {
        // Passing -1 disables the time limit, since next() checks the deadline only when it is
        // positive.
        this(statement, fields, iterator, -1);
    }

    /**
     * @param fields the columns; when null they are taken from the schema the iterator received
     */
    public VDBJDBCAsyncResultSet(VDBJDBCStatement statement, Field[] fields, VDBResultSetIterator iterator,
            long deadline) {
        this.statement = statement;
        this.iterator = iterator;
        this.deadline = deadline;
        MetadataField[] schema = iterator.getSchema();
        // Columns are built from the iterator's schema only when none are given; with neither, the
        // array is empty and the set has zero columns.
        if (fields == null && schema != null) {
            fields = new Field[schema.length];
            for (int i = 0; i < schema.length; i++) {
                fields[i] = new Field(schema[i].getName(), schema[i].getType(), schema[i].getProperties());
            }
        }
        this.fields = fields != null ? fields : new Field[0];
    }

    @Override
    public boolean next() throws SQLException {
        checkOpen();
        if (this.afterLast) {
            return false;
        }
        if (this.deadline > 0 && System.currentTimeMillis() > this.deadline) {
            throw new SQLException("Ping query timed out");
        }
        if (this.iterator.hasNext(getFetchSize())) {
            Object row = this.iterator.next();
            this.currentRow = row instanceof ChunkRow ? ((ChunkRow) row).getValues().toArray() : (Object[]) row;
            this.rowNumber++;
            return true;
        }
        // Cursor state moves past the end before the error is thrown, so a later next() returns
        // false instead of raising the same error again.
        this.currentRow = null;
        this.afterLast = true;
        StandardErrorVO error = this.iterator.getError();
        if (error != null && error.getMessage() != null) {
            throw DAOVDBProxy.generateSQLException(null, error);
        }
        return false;
    }

    @Override
    public boolean isBeforeFirst() throws SQLException {
        // An empty result sets afterLast on the first next(), so from then on this reports false
        // even though no row was read.
        return this.rowNumber == 0 && !this.afterLast;
    }

    @Override
    public boolean isLast() throws SQLException {
        return this.currentRow != null && !this.iterator.hasNext(getFetchSize());
    }
}
