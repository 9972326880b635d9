package com.sollalia.vdb.vdbinterface.client.util;

import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.printer.standard.RowConverter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardRowConverter;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Class that represents a prepared statement.
 * It is used to execute a query on a VDB server.
 */

public class VQLStatement {
    private static final Logger LOG = Logger.getLogger(VQLStatement.class);

    /** prepared statement*/
    private String query;
    private String replacedQuery;
    /** connection to a VDB server*/
    private VDBConnection connection;

    private VQLStatement(String query) {
        this.query = query;
        this.replacedQuery = query;
    }

    public VQLStatement(VDBConnection connection) {
        this.connection = connection;
    }

    public void setPreparedStatement(String query) {
        this.query = query;
        this.replacedQuery = query;
    }
    /** 
     * @return number of parameters of the statement to prepare
     */
    public int getNumOfParameters() {
        return countParameters(this.query);
    }
    
    /**
     * @param query  text in which to count the parameter marks
     * @return number of '?' marks in query
     */
    private int countParameters(String query) {

        String param = "?";
        int found = 0;

        if (query != null) {
            int index2 = query.indexOf(param);

            if (index2 != -1) {
                int tmp = index2 + param.length();
                found = 1 + countParameters(query.substring(tmp, query.length()));
            }
        }
        return found;
    }

    /** 
     * @param parameters ordered list with the values for the parameters of the statement
     * when executing the statement.
     */
    public void setParameters(List parameters) {
        Map<String, String> values = new HashMap<String, String>();
        for (int i = parameters.size(); i > 0; i--) {
            String value = (String) parameters.get(i - 1); 
            if(value != null){
            	//escape backslashes and simple quotes
            	value = value.replace("\\", "\\\\");
            	value = value.replaceAll("'", "\\\\'");
            }else{
            	value = "";
            }
            values.put(String.valueOf(i), "'" + value + "'");
        }
        this.replacedQuery = replaceMarks(this.query, values, false);
    }

    /** 
     * @param parameters named parameters for replacing in the original statement. Maps String names
     * to values. The name sets which parameter is changed in the statement.
     */

    public void setParameters(Map parameters) {
        Map<String, String> values = new HashMap<String, String>();
    
        for (String key : (Set<String>) parameters.keySet()) {
            String value = (String) parameters.get(key);
            //escape backslashes and simple quotes
            if(value != null){
            	value = value.replace("\\", "\\\\");
            	value = value.replaceAll("'", "\\\\'");
            }else{
            	value = "";
            }
            values.put(key, "'" + value + "'");
        }
        this.replacedQuery = replaceMarks(this.query, values, true);
    }

    public String getReplacedQuery() {
        return this.replacedQuery;
    }

    /** 
     * executes current query in the VDB server
     * @param databaseName name of the database in which to execute the query
     * @param domain domain in which to execute the query
     * @param serverURL  host and port of the VDB database to connect to
     * @return Iterator with the query result
     * @throws VDBConnectionException
     */

    public VDBResultSetIterator executeQuery(String databaseName,
                                             String domain,
                                             String serverURL) throws VDBConnectionException {
        
        return executeQuery(databaseName, domain, serverURL, 0, 0, new StandardRowConverter()); 
    }
        
    public VDBResultSetIterator executeQuery(String databaseName,
                                             String domain,
                                             String serverURL,
                                             long pageSize,
                                             long maxRows,
                                             RowConverter rowConverter) throws VDBConnectionException {
        
        VDBResultSetIterator conn = new VDBResultSetIterator(databaseName, 
                                                             domain, 
                                                             serverURL, 
                                                             replacedQuery, 
                                                             pageSize, 
                                                             maxRows, 
                                                             rowConverter);
        if (conn.execute()) {
            return conn;
        }
        try {
            // The iterator opened its own connection; it is not handed out, so close it here.
            conn.close();
        } catch (VDBConnectionException e) {
            // No connection was opened, or it could not be closed: the failure below is reported.
        }
        throw new VDBConnectionException("Unable to connect to server '" 
                + serverURL + "'");
    }


    public VDBResultSetIterator executeQuery(String databaseName,
            String domain,
            String serverUrl,
            long pageSize,
            long maxRows,
            long fetchSize,
            RowConverter rowConverter) throws VDBConnectionException {

        VDBResultSetIterator result = new VDBResultSetIterator(databaseName,
                domain,
                serverUrl,
                replacedQuery,
                pageSize,
                maxRows,
                fetchSize,
                rowConverter);
        if (result.execute()) {
            return result;
        }
        try {
            // The iterator opened its own connection; it is not handed out, so close it here.
            result.close();
        } catch (VDBConnectionException e) {
            // No connection was opened, or it could not be closed: the failure below is reported.
        }
        throw new VDBConnectionException("Unable to connect to server '"
                + serverUrl + "'");
    }


    public VDBResultSetIterator executeQuery(RowConverter rowConverter, 
                                             Printer printer, boolean processorQuery)
        throws VDBConnectionException {
            
        LOG.debug("executing query: " + replacedQuery + " conn != null: " + (this.connection != null));
            
        VDBResultSetIterator conn = new VDBResultSetIterator(this.connection, replacedQuery, rowConverter, printer);
        
        if (processorQuery) {
            conn.setOptimized();
        }
        if (conn.executeQuery()) {
            return conn;
        }
        if (this.connection != null) {
            throw new VDBConnectionException("Unable to connect to server '" + this.connection.getDbURI() + "'");
        } else {
            throw new VDBConnectionException("Unable to connect to server");
        }
    }
    
    public VDBResultSetIterator executeQuery(RowConverter rowConverter) 
        throws VDBConnectionException {
            
        LOG.debug("executing query: " + replacedQuery + " conn != null: " + (this.connection != null));
        
        return executeQuery(rowConverter, null, false);
    }
    
    public VDBResultSetIterator executeQuery() 
        throws VDBConnectionException {
        
        return executeQuery(new StandardRowConverter());
    }

    /**
     * Replaces, in one pass over the original query, each '?' followed by the longest matching key
     * with that key's value, so text already put in is never scanned again. With digitBoundary, a
     * key followed by a digit does not match: "?1" leaves "?10" alone.
     */
    private static String replaceMarks(String query, Map<String, String> values, boolean digitBoundary) {
        StringBuffer sbuf = new StringBuffer();
        int i = 0;
        while (i < query.length()) {
            String best = null;
            if (query.charAt(i) == '?') {
                for (String key : values.keySet()) {
                    int end = i + 1 + key.length();
                    if (query.startsWith(key, i + 1) && (best == null || key.length() > best.length())
                            && !(digitBoundary && end < query.length() && Character.isDigit(query.charAt(end)))) {
                        best = key;
                    }
                }
            }
            if (best == null) {
                sbuf.append(query.charAt(i++));
            } else {
                sbuf.append(values.get(best));
                i += 1 + best.length();
            }
        }
        return sbuf.toString();
    }

}
