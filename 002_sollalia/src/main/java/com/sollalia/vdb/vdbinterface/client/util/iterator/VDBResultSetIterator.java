/*
 * Iterates the rows of a query run on the VDB server in deferred mode, pulling further result
 * chunks on demand. executeQuery must be called first. It creates a StandardPrinter if none was
 * supplied, opens a VDBConnection from the stored credentials when constructed without one, starts
 * the query, and keeps the printer's StandardTableVO. The printer fills that table as chunks
 * arrive. hasNext asks the connection for more results until the table holds a row or the printer
 * reports finished, and next takes rows off the front of the table. Failures while executing or
 * fetching are recorded in failed and errorMessage rather than thrown, and surface through
 * getError.
 */
package com.sollalia.vdb.vdbinterface.client.util.iterator;

import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.printer.standard.RowConverter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardErrorVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardMessageVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardRowConverter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardTableVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VDBAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanPrinterVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.trace.VDBEventTraceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.trace.VDBTraceEventStep;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class VDBResultSetIterator implements Iterator<Object> {

    
    private static final Logger LOG = Logger.getLogger(VDBResultSetIterator.class);

    /** The user. */
    private String user = null;

    /** The password. */
    private String password = null;

    /** The server url. */
    private String serverUrl = null;

    /** The query timeout. */
    private long queryTimeout = 0L;

    /** The chunk timeout. */
    private long chunkTimeout = 0L;

    /** The chunk size. */
    private long chunkSize = 0L;

    /** The row converter. */
    private RowConverter rowConverter;

    /** The connection. */
    private VDBConnection connection;

    /** The query. */
    private String query;

    /** The printer. */
    private Printer printer;

    /** The table result. */
    private StandardTableVO tableResult;

    /** The failed. */
    private boolean failed = false;

    /** The error message. */
    private String errorMessage;

    /** optional limit parameter of query */
    private Integer limit = null;

    /** The flag to indicate if this is an optimized iterator */
    private boolean optimized = false;
    
    /***
     * Constructor of the VDBResultSetIterator. 
     */
    @Deprecated
    public VDBResultSetIterator (String user, String password, String serverUrl, String query, 
            long queryTimeout, long chunkTimeout, long chunkSize, RowConverter rowConverter) {
        // Only stores credentials and settings; executeQuery opens the connection from them later.
        this.user = user;
        this.password = password;
        this.serverUrl = serverUrl;
        this.query = query;
        this.queryTimeout = queryTimeout;
        this.chunkTimeout = chunkTimeout;
        this.chunkSize = chunkSize;
        this.rowConverter = rowConverter;
    }

    /***
     * Constructor of the VDBResultSetIterator. 
     */
    @Deprecated
    public VDBResultSetIterator (String user, String password, String serverUrl, String query, 
            long queryTimeout, long chunkTimeout, RowConverter rowConverter) {
        // chunkSize defaults to Long.MAX_VALUE.
        this(user, password, serverUrl, query, queryTimeout, chunkTimeout, Long.MAX_VALUE, rowConverter);
    }

    /***
     * Constructor of the VDBResultSetIterator. 
     */
    @Deprecated
    public VDBResultSetIterator (String user, String password, String serverUrl, String query) {
        // Uses zero for both timeouts and a StandardRowConverter.
        this(user, password, serverUrl, query, 0L, 0L, new StandardRowConverter());
    }
    
    /***
     * Constructor of the VDBResultSetIterator. 
     */
    public VDBResultSetIterator (VDBConnection connection, String query, RowConverter rowConverter) {
        // Uses the caller's connection, so the credential fields stay null and unused. The printer
        // is created later in executeQuery.
        this.connection = connection;
        this.rowConverter = rowConverter;
        this.query = query;
    }

    /***
     * Constructor of the VDBResultSetIterator. 
     * @param connection the connection to use.
     * @param query the query to use.
     * @param rowConverter the row converter that eill be cally by printer.
     * @param printer the caller printer.
     */
    public VDBResultSetIterator (VDBConnection connection, String query, RowConverter rowConverter, Printer printer) {
        // A supplied printer is used as is, so executeQuery neither builds a StandardPrinter from
        // rowConverter nor passes the optimized flag to one.
        this.connection = connection;
        this.rowConverter = rowConverter;
        this.query = query;
        this.printer = printer;
    }
    
    /***
     * Constructor of the VDBResultSetIterator. 
     */
    public VDBResultSetIterator (VDBConnection connection, String query) {
        this(connection, query, new StandardRowConverter());
    }
    
    @Deprecated
    public boolean execute () {
        return executeQuery();
    }

    /**
     * Returns true once the deferred query is submitted and the result table obtained. Any
     * exception returns false, including a ClassCastException when the printer's client result is
     * not a StandardTableVO.
     */
    public boolean executeQuery () {
        try {
            if (printer == null) {
                // The printer takes the optimized flag at this point, so setOptimized must be
                // called before executeQuery to affect it.
                printer = new StandardPrinter(this.rowConverter, this.optimized);
            }
            
            if (connection == null) {
                Properties properties = new Properties();
                properties.setProperty("queryTimeout", String.valueOf(queryTimeout));
                properties.setProperty("chunkTimeout", String.valueOf(chunkTimeout));
                properties.setProperty("chunkSize", String.valueOf(chunkSize));
                if (user != null) {
                    properties.setProperty("user", user);
                }
                if (password != null) {
                    properties.setProperty("password", password);
                }
                if (serverUrl != null) {
                    properties.setProperty("serverUrl", serverUrl);
                }
                
                // Kept in the field so hasNext and close reuse it.
                connection = new VDBConnection(properties, null);
            }
            // limit is read here, so setLimit must be called before executeQuery.
            connection.execDeferred(this.query, this.printer, this.optimized, createLimitParameters());

            // The table is live: the printer keeps adding rows to it as hasNext fetches chunks,
            // and next removes them.
            tableResult = (StandardTableVO) printer.getClientResult();
            return true;
        } catch (Exception e) {
            failed = true;
            errorMessage = e.getMessage();
            LOG.error("Exception in execute ", e);
            // A finished printer stops hasNext from fetching. tableResult is assigned only on
            // success, so after a first failed call it stays null and getError reports the stored
            // message.
            printer.setFinished(true);
            if (printer.getErrorCode() == 6) {
                LOG.error("Unable to connect to the server");
            }
        }

        return false;

    }
    
    /**
     * This getter, getMessages, getWarnings and getExecutionPlan all return null until
     * executeQuery has succeeded.
     */
    public MetadataField[] getSchema () {
        LOG.debug("getSchema()");
        if (tableResult != null) {
            return tableResult.getSchema();
        } else {
            return null;
        }
    }

    public List<StandardMessageVO> getMessages () {
        LOG.debug("getMessage()");
        if (tableResult != null) {
            return tableResult.getMessages();
        } else
            return null;
    }

    public List<StandardMessageVO> getWarnings () {
        LOG.debug("getWarnings()");
        if (tableResult != null) {
            return tableResult.getWarnings();
        } else {
            return null;
        }
    }

    public Integer getLimit () {
        return limit;
    }

    public void setLimit (Integer limit) {
        this.limit = limit;
    }

    @Deprecated
    public VDBEventTraceVO getTrace () {
        LOG.debug("getTrace()");
        if (tableResult != null) {
            ExecutionPlanVO executionPlanVO = tableResult.getTrace();
            if (executionPlanVO != null) {
                VDBEventTraceVO trace = new VDBEventTraceVO();
                addTraceEvents(trace, executionPlanVO);
                return trace;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public ExecutionPlanVO getExecutionPlan () {
        LOG.debug("getExecutionPlan()");
        if (tableResult != null) {
            return tableResult.getTrace();
        } else {
            return null;
        }
    }

    /**
     * An error reported in the result table takes precedence. Otherwise a local failure is wrapped
     * with code 99 and the exception's message. Returns null when neither applies.
     */
    public StandardErrorVO getError () {
        LOG.debug("getError()");
        if (tableResult != null && tableResult.getError() != null) {
            return tableResult.getError();
        } else {
            if (failed) {
                return new StandardErrorVO(99, errorMessage);
            } else {
                return null;
            }
        }
    }

    /***
     * Fetches more results until a row is available or the printer is finished.
     * A negative fetch size uses the connection's default.
     */
    public boolean hasNext (int fetchSize) {
        // Requires a successful executeQuery, because tableResult is dereferenced here.
        if (LOG.isDebugEnabled()) {
            LOG.debug("hasNext() with fetchSize = " + fetchSize);
        }
        int numRecs = 0;
        // Starts true so the loop body runs at least once.
        boolean fetchMoreRecords = (numRecs == 0);
        // Each pass rereads the buffered row count and fetches only while the table is empty and
        // the printer unfinished. Example: the table is empty and the printer unfinished, so the
        // loop fetches. A chunk of 3 rows arrives, the next pass sees 3, and the method returns
        // true. If the fetch throws, the printer is marked finished, so the next pass exits and
        // the method returns false.
        while (fetchMoreRecords) {
            numRecs = tableResult.getRows().size();
            fetchMoreRecords = (numRecs == 0 && !printer.isFinished());
            if (fetchMoreRecords) {
                try {
                    // Zero and positive sizes are passed through; negative values use the overload
                    // without a size.
                    if (fetchSize >= 0) {
                        connection.getNextResult(printer, fetchSize);
                    } else {
                        connection.getNextResult(printer);
                    }
                } catch (Exception e) {
                    LOG.error("Exception ...", e);
                    failed = true;
                    errorMessage = e.getMessage();
                    printer.setFinished(true);
                    if (printer.getErrorCode() == 6) {
                        LOG.error("Unable to connect to the server");
                    }
                }
            }
        }
        return numRecs > 0;
    }

    @Override
    public boolean hasNext () {
        // -1 selects the connection's default fetch size.
        return hasNext(-1);
    }
    
    @Override
    public Object next () throws NoSuchElementException {
        LOG.debug("next()");
        Object row = null;
        if (tableResult.getRows().size() > 0) {
            row = tableResult.removeFirstRow();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Row: " + row);
            }
            if (row != null) {
                return row;
            }
        }
        throw new NoSuchElementException();
    }

    private Map<String, Object> createLimitParameters () {
        // Returns null when no limit is set, and otherwise a one-entry map under
        // VDBConnection.LIMIT_PARAMETER.
        Map<String, Object> queryParameters = null;
        if (limit != null) {
            queryParameters = new LinkedHashMap<String, Object>(1);
            queryParameters.put(VDBConnection.LIMIT_PARAMETER, getLimit());
        }
        return queryParameters;
    }

    @Override
    public void remove () throws UnsupportedOperationException, IllegalStateException {
        throw new UnsupportedOperationException();

    }

    @Deprecated
    public void close () throws VDBConnectionException {
        // Clears the field after closing, so a second call throws.
        if (connection != null) {
            connection.close();
            connection = null;
        } else {
            throw new VDBConnectionException("Unable to close Async Iterator.");
        }
    }
    
    public void setOptimized () {
        // Cannot be unset, and must be called before executeQuery to take effect.
        this.optimized = true;
    }

    public boolean isOptimize () {
        return this.optimized;
    }

    /***
     * Adds a trace step for the plan and, recursively, for its sub-plans.
     */
    @Deprecated
    private void addTraceEvents (VDBEventTraceVO trace, ExecutionPlanVO executionPlanVO) {
        String status = ExecutionPlanPrinterVisitor.getStateString(executionPlanVO.getState());

        // A plan counts as failed only when its error message is non-null and non-empty.
        boolean hasFailed = (executionPlanVO.getErrorMessage() != null
                && !executionPlanVO.getErrorMessage().equals("") ? true : false);

        // Swap data comes only from VDBAccessPlanVO; other plans report false and 0.
        boolean swapping = false;
        int numOfSwappedTuples = 0;
        if (executionPlanVO instanceof VDBAccessPlanVO) {
            VDBAccessPlanVO vdbAccessPlanVO = (VDBAccessPlanVO) executionPlanVO;
            swapping = vdbAccessPlanVO.isSwapping();
            numOfSwappedTuples = vdbAccessPlanVO.getNumOfSwappedTuples();
        }

        trace.add(new VDBTraceEventStep(status, executionPlanVO.getName(), "", executionPlanVO
                .getNumOfTuples(), executionPlanVO.getStartTime(), executionPlanVO.getResponseTime(),
                executionPlanVO.getEndTime(), swapping, numOfSwappedTuples, hasFailed, executionPlanVO
                        .getErrorMessage()));

        if (executionPlanVO.getSubExecutionPlans() != null) {
            for (ExecutionPlanVO subExecutionPlanVO : executionPlanVO.getSubExecutionPlans()) {
                addTraceEvents(trace, subExecutionPlanVO);
            }
        }
    }

}
