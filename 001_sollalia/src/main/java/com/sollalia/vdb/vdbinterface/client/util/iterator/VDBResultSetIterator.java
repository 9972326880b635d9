/*
 * Runs one query over a VDBConnection and walks the rows that a Printer collects, as an Iterator.
 * The connection is either handed to a constructor or built inside executeQuery from the login,
 * password, URI, timeouts and chunk size. executeQuery must run before the reading methods, since
 * it stores the printer's StandardTableVO that getSchema, getMessages and next read. hasNext
 * refills that table's row list by pulling further results from the connection until rows appear
 * or the printer reports it is finished. Failures are not thrown: they set hasErrors and
 * errorMessage, which getError turns into an error object when the result holds none.
 */
package com.sollalia.vdb.vdbinterface.client.util.iterator;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.printer.standard.RowConverter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardErrorVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardMessageVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardRowConverter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardTableVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.DateTimeDeserializer;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.connection.ProxyVDBConnectionUtil;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

public class VDBResultSetIterator implements Iterator<Object> {

    /** Logger */
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(VDBResultSetIterator.class.getName());

    /** Query data **/
    private String login;
    private String passwd;
    private String dbUri;
    /**
     * Zero means no timeout; a positive value is copied into the execution properties and picks
     * the timed fetch calls in hasNext.
     */
    private long queryTimeout = 0;

    private long chunkTimeout = 0;

    /**
     * Sent as a connection property only when this iterator builds its own connection.
     */
    private long chunkSize = 0;

    private RowConverter rowConverter;

    /**
     * Either supplied by the caller or created in executeQuery; close sets it back to null.
     */
    private VDBConnection vdbConnection = null;
    private String vqlSentence;
    private Printer printer;
    /**
     * Result table filled by the printer; next removes rows from its front.
     */
    private StandardTableVO standardVO;
    private boolean hasErrors = false;
    private String errorMessage;

    /**
     * When not null, passed to the connection as the LIMIT option.
     */
    private Integer limit = null;

    /**
     * Same object the caller set, so executeQuery may write queryTimeout into the caller's
     * Properties.
     */
    private Properties executionProperties = null;

    /** Deserializer to represent Dates and Time fields */
    DateTimeDeserializer dateTimeDeserializer = null;

    @Deprecated
    public VDBResultSetIterator(String login, String passwd, String dbUri, String query, long queryTimeout,
        long chunkTimeout, long chunkSize, RowConverter rowConverter) {
        this.login = login;
        this.passwd = passwd;
        this.dbUri = dbUri;
        this.vqlSentence = query;
        this.queryTimeout = queryTimeout;
        this.chunkTimeout = chunkTimeout;
        this.chunkSize = chunkSize;
        this.rowConverter = rowConverter;
    }

    @Deprecated
    public VDBResultSetIterator(String login, String passwd, String dbUri, String query, long queryTimeout,
        long chunkTimeout, RowConverter rowConverter) {
        // A chunk size of Long.MAX_VALUE is used when none is given.
        this(login, passwd, dbUri, query, queryTimeout, chunkTimeout, Long.MAX_VALUE, rowConverter);
    }

    @Deprecated
    public VDBResultSetIterator(String login, String passwd, String dbUri, String query) {
        // Zero timeouts mean none, and rows go through the standard converter.
        this(login, passwd, dbUri, query, 0, 0, new StandardRowConverter());
    }

    public VDBResultSetIterator(VDBConnection vdbConnection, String query, RowConverter rowConverter) {
        this.vdbConnection = vdbConnection;
        this.rowConverter = rowConverter;
        this.vqlSentence = query;
    }

    public VDBResultSetIterator(VDBConnection vdbConnection, String query, RowConverter rowConverter, Printer printer) {
        this.vdbConnection = vdbConnection;
        this.rowConverter = rowConverter;
        this.vqlSentence = query;
        this.printer = printer;
    }

    public VDBResultSetIterator(VDBConnection vdbConnection, String query) {
        // No printer is given, so executeQuery will create a StandardPrinter.
        this(vdbConnection, query, new StandardRowConverter());

    }

    /**
     * Method to execute the query with the parameters set
     *
     * @deprecated Use method {@link #executeQuery()} instead
     */
    @Deprecated
    public boolean execute() {
        return executeQuery();
    }

    /**
     * Method to execute the query previously created
     */
    public boolean executeQuery() {
        boolean res = true;

        try {
            // Only created when none was supplied; the deserializer known at this moment is
            // applied here, and later ones through setDateTimeDeserializer.
            if (printer == null) {
                printer = new StandardPrinter(rowConverter);
                printer.setDateTimeDeserializer(dateTimeDeserializer);
            }

            // Builds a connection only for the login-based constructors; user, password and
            // serverUrl are set only when non-null, while the three numeric properties are always
            // set.
            if (vdbConnection == null) {
                Properties props = new Properties();
                props.setProperty("queryTimeout", String.valueOf(queryTimeout));
                props.setProperty("chunkTimeout", String.valueOf(chunkTimeout));
                props.setProperty("chunkSize", String.valueOf(chunkSize));

                if (this.login != null) {
                    props.setProperty("user", this.login);
                }
                if (this.passwd != null) {
                    props.setProperty("password", this.passwd);
                }
                if (this.dbUri != null) {
                    props.setProperty("serverUrl", this.dbUri);
                }

                vdbConnection = ProxyVDBConnectionUtil.newVDBConnectionInstance(props);
            }

            // The iterator's own timeout overrides a queryTimeout already in the execution
            // properties: with 2000 here and 500 in the caller's properties, 2000 is sent. With 0
            // here the caller's value stays.
            if (queryTimeout > 0) {
                if (executionProperties == null) {
                    executionProperties = new Properties();
                }
                executionProperties.setProperty("queryTimeout", String.valueOf(queryTimeout));
            }

            // Starts the query without waiting for all rows; limitOptions gives null when no limit
            // is set.
            this.vdbConnection.execDeferred(this.vqlSentence, printer, limitOptions(), executionProperties);
            // If the printer's result is not a StandardTableVO, the cast throws and the catch
            // below reports the run as failed.
            this.standardVO = (StandardTableVO) printer.getClientResult();

        } catch (final Exception e) {
            // Any exception, from connecting, executing or casting, is recorded here instead of
            // thrown, and false is returned.
            this.hasErrors = true;
            this.errorMessage = e.getMessage();
            logger.error("Exception in execute ", e);
            res = false;
            // Marking the printer finished keeps later hasNext calls from trying to fetch.
            if (this.printer != null) {
                this.printer.setFinished(true);

                // error code 6: unable to connect
                if (this.printer.getErrorCode() == 6) {
                    logger.error("Unable to connect to the server");
                }
            }

        }
        return res;
    }

    /**
     * Method to get the output schema
     **/
    public MetadataField[] getSchema() {
        logger.debug("getSchema()");
        MetadataField[] res = null;
        // Null until executeQuery has stored a result.
        if (this.standardVO != null) {
            res = this.standardVO.getSchema();
        }
        return res;
    }

    /**
     * Method to get the execution messages
     **/
    public List<StandardMessageVO> getMessages() {
        logger.debug("getMessage()");
        List<StandardMessageVO> messages = null;
        if (this.standardVO != null) {
            messages = this.standardVO.getMessages();
        }
        return messages;
    }

    /**
     * Method to get the execution warnings
     *
     * @return messages
     */
    public List<StandardMessageVO> getWarnings() {
        logger.debug("getWarnings()");
        List<StandardMessageVO> messages = null;
        if (this.standardVO != null) {
            messages = this.standardVO.getWarnings();
        }
        return messages;
    }

    /**
     * Method for getting the limit of rows
     *
     * @return Current configured limit
     */
    public Integer getLimit() {
        return limit;
    }

    /**
     * Method for setting the limit of rows
     *
     * @param limit
     */
    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    /**
     * Method to get the execution plan
     **/
    public ExecutionPlanVO getExecutionPlan() {
        logger.debug("getExecutionPlan()");
        ExecutionPlanVO executionPlan = null;
        if (this.standardVO != null) {
            executionPlan = this.standardVO.getTrace();
        }
        return executionPlan;
    }

    /**
     * Method to get the execution error
     **/
    public StandardErrorVO getError() {
        logger.debug("getError()");
        StandardErrorVO error = null;
        // Uses the stored result first; otherwise rereads the printer, which covers a run whose
        // table was never stored.
        if (this.standardVO != null && this.standardVO.getError() != null) {
            if (this.standardVO.getError() != null) {
                error = this.standardVO.getError();
            }
        } else if (this.printer != null && this.printer.getClientResult() != null) {
            // The printer's result is kept for later calls.
            this.standardVO = (StandardTableVO) this.printer.getClientResult();
            if (this.standardVO != null && this.standardVO.getError() != null) {
                error = this.standardVO.getError();
            }
        }
        if (error == null && this.hasErrors) {
            // Code 99 with the exception message is the fallback when a failure was recorded but
            // no error came from the server result.
            error = new StandardErrorVO(99, this.errorMessage);
        }
        return error;
    }


    /**
     * hasNext().
     *
     * @param fetchSize, max number of rows to retrieve.
     **/
    public boolean hasNext(int fetchSize) {
        if (logger.isDebugEnabled()) {
            logger.debug("hasNext() with fetchSize = " + fetchSize);
        }
        boolean hasNext = false;

        if (this.standardVO != null && this.standardVO.getRows() != null) {
            // Keeps fetching until at least one row is buffered or the printer says no more will
            // come; a failed fetch marks the printer finished so the loop ends.
            while (this.standardVO.getRows().isEmpty() && !this.printer.isFinished()) {
                try {

                    // A negative fetch size, as passed by hasNext(), requests the next result with
                    // no size bound; zero or more limits the rows fetched, and a positive timeout
                    // picks the timed variant in both cases.
                    if ( fetchSize >= 0) {
                        if (this.queryTimeout > 0) {
                           vdbConnection.getNextResult(printer, fetchSize, queryTimeout);
                        } else {
                           vdbConnection.getNextResult(printer, fetchSize);
                        }
                    } else {
                        if (this.queryTimeout > 0) {
                           vdbConnection.getNextResultWithTimeout(printer, queryTimeout);
                        } else {
                           this.vdbConnection.getNextResult(printer);
                        }
                    }
                } catch (final Exception e) {
                    logger.error("Exception ...", e);
                    this.hasErrors = true;
                    this.errorMessage = e.getMessage();
                    // Without this the while loop above would retry the failing fetch forever.
                    this.printer.setFinished(true);

                    if (this.printer.getErrorCode() == 6) {
                        logger.error("Unable to connect to the server");
                    }
                }
            }
            // False when the query ended with no rows left, or when executeQuery never stored a
            // table.
            hasNext = !(this.standardVO.getRows().isEmpty());
        }
        return hasNext;
    }

    @Override
    public boolean hasNext() {
        // Minus one selects the unbounded fetch path.
        return hasNext(-1);
    }

    @Override
    public Object next() throws NoSuchElementException {
        logger.debug("next()");
        Object row = null;
        // next never fetches; it only takes rows hasNext has already buffered, so an empty buffer
        // throws NoSuchElementException.
        if (this.standardVO.getRows().size() > 0) {
            row = this.standardVO.removeFirstRow();
            if (logger.isDebugEnabled()) {
                logger.debug("Row: " + row);
            }
        }
        if (row == null) {
            throw new NoSuchElementException();
        }
        return row;
    }

    private Map<String, Object> limitOptions(){
        Map<String, Object> limitOptions = null;
        if (limit != null) {
            // Capacity 1 because the map only ever holds the LIMIT entry.
            limitOptions = new LinkedHashMap<String, Object>(1);
            limitOptions.put("LIMIT", getLimit());
        }
        return limitOptions;
    }

    @Override
    public void remove() throws UnsupportedOperationException, IllegalStateException {
        throw new UnsupportedOperationException();
    }


    /**
     * Closes the asynchronous iterator.
     *
     * This method must be explicitly called to close the AsyncIterator instance
     *
     * @deprecated
     */
    @Deprecated
    public void close() throws VDBConnectionException {
        // The reference is cleared after closing, so a second call to close throws.
        if (this.vdbConnection != null) {
            this.vdbConnection.close();
            this.vdbConnection = null;
        } else {
            throw new VDBConnectionException("Unable to close Async Iterator.");
        }
    }


    /**
     * Sets the query Timeout.
     *
     * @param queryTimeout the new query Timeout
     */
    public void setQueryTimeout(long queryTimeout) {
        this.queryTimeout = queryTimeout;
    }


    /**
     * Sets the DateTimeDeserializer
     *
     * @param dateTimeDeserializer the DateTimeDeserializer that must be used
     */
    public void setDateTimeDeserializer(DateTimeDeserializer dateTimeDeserializer) {
        this.dateTimeDeserializer = dateTimeDeserializer;
        // A printer that already exists is updated now; otherwise executeQuery applies the stored
        // value when it creates one.
        if (printer != null) {
            printer.setDateTimeDeserializer(dateTimeDeserializer);
        }
    }

    /**
     * Sets the execution properties.
     *
     * @param executionProperties the properties passed to the query execution
     */
    public void setExecutionProperties(Properties executionProperties) {
        this.executionProperties = executionProperties;
    }

    /**
     * Becomes true after a failed executeQuery or fetch and is never reset.
     */
    public boolean hasErrors() {
        return hasErrors;
    }
}
