/*
 * Collects a server response delivered as a chain of result objects and turns it into what a JDBC
 * statement returns. Each format method handles one result kind: it records rows, column metadata,
 * warnings, errors or a message, then visits the decorated result it wraps, so one call walks the
 * whole chain. Errors are linked into one SQLException chain headed by the first error. Once the
 * chain has been walked, getClientResult picks a result set, an update count or null from that
 * state. getErrors, getGeneratedKeys and getExecutionPlan expose the rest, and reset clears the
 * per-response state between responses.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.WarningResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.GeneratedKeysVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ModifiedElementsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RemovedElementsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VDBJDBCPrinter extends Printer {

    /**
     * Rows from every chunk of the response in arrival order, with each row's values copied into
     * an array; the rows result set is built from this list.
     */
    private ArrayList<ValueVO[]> results = new ArrayList<ValueVO[]>();
    /**
     * Column metadata accumulated from every MetadataResult; while it is empty, getClientResult
     * treats the response as having no columns.
     */
    private List<Field> metadata = new LinkedList<Field>();

    /**
     * Null until the first WarningResult arrives; after that it holds the non-null warning texts
     * in arrival order.
     */
    private List<String> warnings = null;
    /**
     * Array copy of metadata, rebuilt after each MetadataResult; stays null when no metadata
     * arrived.
     */
    private Field[] fields = null;

    /**
     * Head of the error chain: the first error recorded, returned by getErrors and handed to the
     * rows result set.
     */
    private SQLException sqlException = null;

    /** Used for appending multiple exceptions to one SQLException */
    private SQLException currentSQLException = null;

    /**
     * Handed to every result set this printer builds.
     */
    private Statement statement = null;

    /**
     * Set by an ErrorResult or by a failing message handler; with no rows received,
     * getClientResult then returns null.
     */
    private boolean isError = false;

    private MessageVOHandler messageHandler = null;
    private VDBJDBCResultSet messageResultSet = null;
    /**
     * True once a non-null message has been seen; getClientResult clears it when it returns the
     * message's result.
     */
    private boolean messageArrived = false;
    /**
     * Affected rows of the last AffectedRowsVO, or 0 for modified or removed elements; other
     * messages leave it unchanged, so it may stay null.
     */
    private Long updateCount = null;

    /** Keys sent with the last AffectedRowsVO, and the last execution plan (trace) received. */
    private GeneratedKeysVO generatedKeys = null;
    private ExecutionPlanVO executionPlan = null;

    /**
     * These four flags are used only when a message is formatted by a ViewVOHandler.
     */
    private boolean extendedDesc = false;
    private boolean pksDesc = false;
    private boolean fksDesc = false;
    private boolean indexes = false;

    private String viewName = null;

    private String[] args = null;

    /**
     * Constructor
     * 
     * @param statement
     */
    public VDBJDBCPrinter(Statement statement) {
        this.statement = statement;
    }

    /**
     * extendedDesc is later passed to ViewVOHandler as its extended flag.
     */
    public VDBJDBCPrinter(Statement statement, boolean extendedDesc) {
        this(statement);
        this.extendedDesc = extendedDesc;
    }

    public boolean isPksDesc() {
        return pksDesc;
    }

    public void setPksDesc(boolean pksDesc) {
        this.pksDesc = pksDesc;
    }

    public boolean isFksDesc() {
        return fksDesc;
    }

    public void setFksDesc(boolean fksDesc) {
        this.fksDesc = fksDesc;
    }

    public boolean isIndexes() {
        return indexes;
    }

    public void setIndexes(boolean indexes) {
        this.indexes = indexes;
    }

    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    /**
     * @return the viewName
     */
    public String getViewName() {
        return viewName;
    }

    /**
     * @param viewName
     *            the viewName to set
     */
    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    /**
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format(com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult)
     */
    @Override
    public void format(EmptyResult clientResult) {
        // Nothing
    }

    /**
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format(java.lang.Exception)
     */
    @Override
    public Object format(Exception e) {
        this.setFinished(true);
        SQLException exception = null;
        // With a message, the new exception keeps only its text and chains the server errors
        // already received. Without one, it copies the first server error's text and code and
        // keeps the rest of its chain. When no server error was received, the first branch is
        // taken.
        if ((currentSQLException == null) || ((e.getMessage() != null) && (!"".equalsIgnoreCase(e.getMessage())))) {
            // A server SQLException keeps its vendor code; the SQLState is null in both branches.
            if (e instanceof SQLException) {
                exception = new SQLException(e.getLocalizedMessage(), null, ((SQLException) e).getErrorCode());
            } else {
                exception = new SQLException(e.getLocalizedMessage());
            }
            // Links the server errors behind the new exception; this is null when none were
            // received.
            exception.setNextException(currentSQLException);
        } else {
            exception = new SQLException(currentSQLException.getLocalizedMessage(), null,
                    currentSQLException.getErrorCode());
            // The head's text and code are already copied, so only the errors after it are linked.
            exception.setNextException(currentSQLException.getNextException());
        }
        return exception;
    }

    /**
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format(com.sollalia.vdb.vdbinterface.common.clientResult.EndResult)
     */
    @Override
    public void format(EndResult clientResult) throws VQLException {
        this.setFinished(true);
        // The end marker may still wrap data, so the wrapped result is visited too.
        if (clientResult.getDecorated() != null) {
            clientResult.getDecorated().accept(this);
        }
    }

    /**
     * Accepts a message result and converts it into a result set or an update count.
     * 
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format(com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult)
     */
    @Override
    public void format(MessageResult clientResult) throws VQLException {
        MessageVO message = clientResult.getObject();

        // A null message leaves the earlier message state as it is, but the decorated result is
        // still visited.
        if (message != null) {
            // Clearing these first means the last message of a response decides which result set
            // getClientResult returns.
            messageResultSet = null;
            messageHandler = null;
            messageArrived = true;
            // The plan is kept for getExecutionPlan, and the message then still goes through the
            // checks below.
            if (message instanceof ExecutionPlanVO) {
                executionPlan = (ExecutionPlanVO) message;
            }

            if (message instanceof AffectedRowsVO) {
                updateCount = new Long(((AffectedRowsVO) message).getAffectedRows());
                generatedKeys = ((AffectedRowsVO) message).getGeneratedKeysVO();
            } else if (message instanceof ModifiedElementsVO || message instanceof RemovedElementsVO) {
                // Element modifications report no row count, so the update count is 0.
                updateCount = new Long(0);
            } else {
                try {
                    // A failed lookup is ignored and leaves messageHandler null, so no result set
                    // is built and getClientResult falls back to updateCount.
                    messageHandler = MessageVOHandlerFactory.getInstance(message);
                } catch (SQLException e) {
                }
                // If exception is thrown at getInstance then we don't set the result set

                if (messageHandler != null) {
                    try {
                        // Only view descriptions receive the description flags set on this
                        // printer.
                        if (messageHandler instanceof ViewVOHandler) {
                            ((ViewVOHandler) messageHandler).setExtended(this.extendedDesc);
                            ((ViewVOHandler) messageHandler).setPksDesc(this.pksDesc);
                            ((ViewVOHandler) messageHandler).setFksDesc(this.fksDesc);
                            ((ViewVOHandler) messageHandler).setIndexes(this.indexes);
                        }
                        messageResultSet = (VDBJDBCResultSet) messageHandler.format(statement, message);
                    } catch (SQLException e) {
                        // The error joins the next-exception chain like any other error.
                        this.isError = true;
                        this.appendSQLException(e);
                    }
                }
            }
        }
        if (clientResult.getDecorated() != null) {
            clientResult.getDecorated().accept(this);
        }

    }

    /**
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format(com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult)
     */
    @Override
    public void format(ErrorResult clientResult) throws VQLException {
        this.setFinished(true);
        this.isError = true;

        // Converts the error together with its cause chain, then links it into the response's
        // error chain.
        this.appendSQLException(this.createSQLException(clientResult));

        if (clientResult.getDecorated() != null) {
            clientResult.getDecorated().accept(this);
        }
    }

    /**
     * @param exception
     */
    private void appendSQLException(SQLException exception) {

        // Appending
        if (currentSQLException != null) {
            // Each later error overwrites _errorCode with its own code, and setNextException adds
            // it at the end of the chain that starts at the first error.
            this._errorCode = exception.getErrorCode();
            currentSQLException.setNextException(exception);
        }

        // First Error
        if (this.sqlException == null) {
            // Until reset, the first error is both the head returned by getErrors and the
            // exception that later errors are chained to.
            this.sqlException = exception;
            this.currentSQLException = exception;
        }
    }

    /**
     * Converts an Error Result into an SQLException
     * 
     * @param errorResult
     * @return SQLException the result
     */
    private SQLException createSQLException(ErrorResult errorResult) {
        // The recursion ends at the error that has no cause.
        if (errorResult == null)
            return null;
        // Causes are built first. For example, error A caused by error B becomes an SQLException
        // for A whose getCause is the SQLException built for B.
        SQLException cause = createSQLException(errorResult.getCause());
        int errorCode = errorResult.getErrorCode();

        String message = errorResult.getMessage();

        SQLException result = new SQLException(message, null, errorCode);
        result.initCause(cause);
        return result;
    }

    /**
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format(com.sollalia.vdb.vdbinterface.common.clientResult.WarningResult)
     */
    @Override
    public void format(WarningResult clientResult) throws VQLException {
        // The list is created even for a warning without a message, so the result set can then
        // receive an empty warning list.
        if (warnings == null) {
            warnings = new LinkedList<String>();
        }

        if (clientResult.getMessage() != null) {
            warnings.add(clientResult.getMessage());
        }

        if (clientResult.getDecorated() != null) {
            clientResult.getDecorated().accept(this);
        }

    }

    /**
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format(com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult)
     */
    @Override
    public void format(ChunkResult clientResult) throws VQLException {
        int i;

        // We group the results of the chunk in a list of rows (which
        // are adapted to simple array structure to be combined into a result
        // set) called results.
        for (ChunkRow row : (List<ChunkRow>) clientResult.getResults()) {
            Iterator<ValueVO> iterator = row.getValues().iterator();
            // Values are copied in iteration order; a row with no values becomes an empty array.
            ValueVO[] objects = new ValueVO[row.getValues().size()];
            i = 0;
            while (iterator.hasNext()) {
                objects[i] = iterator.next();
                i++;
            }

            // Rows of later chunks are appended after the rows of earlier chunks.
            results.add(objects);
        }

        if (clientResult.getDecorated() != null) {
            clientResult.getDecorated().accept(this);
        }

    }

    /**
     * Receives the metadata of the results.
     * 
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format(com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult)
     */
    @Override
    public void format(MetadataResult clientResult) throws VQLException {
        int i;
        List<MetadataField> metadata_rd = clientResult.getFields();

        for (MetadataField mf : metadata_rd) {
            // Each field keeps its name and the name of its type.
            metadata.add(new Field(mf.getName(), mf.getType().getName()));
        }

        Object[] fields_ = metadata.toArray();

        // Pass the array of fieldtypes to the array needed by the result
        // set
        i = 0;
        // The array is rebuilt from the whole list, so the columns of a second MetadataResult
        // follow those of the first.
        fields = new Field[metadata.size()];
        while (i < metadata.size()) {
            fields[i] = (Field) fields_[i];
            i++;
        }

        if (clientResult.getDecorated() != null) {
            clientResult.getDecorated().accept(this);
        }

    }

    /**
     * Returns the result object
     * 
     * @return the result object
     */
    @Override
    public Object getClientResult() {
        VDBJDBCResultSet res;

        // The branch order matters. For example, an error with no rows yields null, and the caller
        // reads the error from getErrors.
        if ((this.isError) && (this.results.isEmpty())) {

            return null;
        } else if (this.metadata.isEmpty() && !messageArrived) {
            // No metadata and no message means nothing to return, which is reported as a count of
            // 0.
            return new Long(0);
        } else if (!this.results.isEmpty() || !messageArrived) {
            // Taken when rows arrived, or when metadata arrived without a message, so a query that
            // returns zero rows still gets a result set with its columns.
            try {
                res = new VDBJDBCResultSet(statement, fields, results, sqlException);
                if (this.warnings != null)
                    res.setWarnings(warnings);

                return res;
            } catch (SQLException e) {
                // A failure while building the result set joins the error chain.
                this.appendSQLException(e);
                return null;
            }
        } else if (messageArrived) {
            // Resetting
            messageArrived = false;
            // A handler's result set takes precedence over the update count. Because
            // messageArrived was just cleared, a repeated call takes an earlier branch instead.
            if (this.messageResultSet != null) {
                return messageResultSet;
            }
            return updateCount;
        }

        return null;
    }

    /**
     * The keys generated by the last insert or update as a one-row result set, one column per key;
     * null when the server sent none.
     */
    public ResultSet getGeneratedKeys() throws SQLException {
        // Keys exist only after an AffectedRowsVO that carried them, and reset clears them.
        if (generatedKeys == null || generatedKeys.isEmpty()) {
            return null;
        }
        final String[] columns = generatedKeys.getColumns();
        final Field[] keyFields = new Field[columns.length];
        final Object[] row = new Object[columns.length];
        // Column j of the single row holds key columns[j]. For example, columns {"ID"} give one
        // column ID, typed by getType("ID"), holding that key's value.
        for (int j = 0; j < columns.length; j++) {
            keyFields[j] = new Field(columns[j], generatedKeys.getType(columns[j]));
            row[j] = generatedKeys.getValue(columns[j]);
        }
        final List<Object[]> rows = new ArrayList<Object[]>();
        rows.add(row);
        // No error chain is attached to this result set.
        return new VDBJDBCResultSet(statement, keyFields, rows, null);
    }

    public ExecutionPlanVO getExecutionPlan() {
        return executionPlan;
    }

    public SQLException getErrors() {
        if (sqlException != null) {
            return sqlException;
        } else
            return null;
    }

    @Override
    public void reset() {
        // Clears per-response state. Description flags, viewName, args and statement are kept.
        super.reset();

        results = new ArrayList<ValueVO[]>();
        this.sqlException = null;
        this.currentSQLException = null;
        this.warnings = null;
        metadata = new LinkedList<Field>();
        this.isError = false;
        this.messageArrived = false;
        this.updateCount = null;
        this.messageResultSet = null;
        this.generatedKeys = null;
        this.executionPlan = null;

        // fields must be cleared along with metadata; otherwise a later rows result set would
        // receive this response's columns.
        this.fields = null;
    }
}
