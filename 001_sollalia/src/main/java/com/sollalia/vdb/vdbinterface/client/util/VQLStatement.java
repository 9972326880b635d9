package com.sollalia.vdb.vdbinterface.client.util;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.printer.standard.RowConverter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardRowConverter;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Class to execute queries over the VDP
 */
public class VQLStatement {
    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger(VQLStatement.class.getName());

    private String query;

    private String replacedQuery;

    private VDBConnection _vdbConn;

    private Properties executionProperties = null;

    private VQLStatement(String query) {
        this.query = query;
        this.replacedQuery = query;
    }

    public VQLStatement(VDBConnection vdbConn) {
        this._vdbConn = vdbConn;
    }

    public void setPreparedStatement(String preparedStatement) {
        this.query = preparedStatement;
        this.replacedQuery = preparedStatement;
    }

    public int getNumOfParameters() {
        return countParameters(this.query);
    }

    private int countParameters(String query) {

        String token = "?";
        int total = 0;

        if (query != null) {

            int parametroNaoSubstituido = query.indexOf(token);

            if (parametroNaoSubstituido != -1) {

                total = 1 + countParameters(query.substring(parametroNaoSubstituido + token.length()));
            }
        }
        return total;
    }

    @SuppressWarnings("unchecked")
    public void setParameters(List listaParametros) {

        final Map<String, String> values = new HashMap<String, String>();

        for (int i = listaParametros.size(); i > 0; i--) {

            String parameter = (String) listaParametros.get(i - 1);

            parameter = parameter != null ? parameter.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'") : "";

            values.put(String.valueOf(i), "'" + parameter + "'");
        }
        replacedQuery = replaceMarks(query, values, false);
    }

    @SuppressWarnings("unchecked")
    public void setParameters(Map listaParametros) {

        final Map<String, String> values = new HashMap<String, String>();

        for (Iterator<String> it = listaParametros.keySet().iterator(); it.hasNext();) {

            String idx = it.next();

            String parameter = (String) listaParametros.get(idx);

            parameter = parameter != null ? parameter.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'") : "";

            values.put(idx, "'" + parameter + "'");
        }
        replacedQuery = replaceMarks(query, values, true);
    }

    public String getReplacedQuery() {
        return this.replacedQuery;
    }

    /*
     * Puede llegar a sobrescribir alguna propiedad
     * como por ejemplo el timeout si el usuario
     * indica desde aqui una propiedad de timeout
     */
    public void setExecutionProperties(Properties executionProperties) {
        this.executionProperties = executionProperties;
    }

    /**
     * @param login
     * @param passwd
     * @param dbURI
     * @return VDBResultSetIterator
     * @throws VDBConnectionException
     */
    public VDBResultSetIterator executeQuery(String login, String passwd, String dbURI) throws VDBConnectionException {
        return executeQuery(login, passwd, dbURI, 0, 0, new StandardRowConverter());
    }

    /**
     * Method to execute a query over the VDP
     * 
     * @param login
     * @param passwd
     * @param dbURI
     * @param queryTimeout
     * @param chunkTimeout
     * @param rowConverter
     * @return VDBResultSetIterator
     * @throws VDBConnectionException
     */
    public VDBResultSetIterator executeQuery(String login, String passwd, String dbURI, long queryTimeout,
            long chunkTimeout, RowConverter rowConverter) throws VDBConnectionException {
        final VDBResultSetIterator conn = new VDBResultSetIterator(login, passwd, dbURI, replacedQuery, queryTimeout,
                chunkTimeout, rowConverter);
        if (executionProperties != null) {
            conn.setExecutionProperties(executionProperties);
        }
        if (conn.execute()) {
            return conn;
        } else {
            try {
                // The iterator opened its own connection; it is not handed out, so close it here.
                conn.close();
            } catch (final VDBConnectionException e) {
                // No connection was opened, or it could not be closed: the failure below is reported.
            }
            throw new VDBConnectionException("Unable to connect to server '" + dbURI + "'");
        }
    }

    /**
     * @param login
     * @param passwd
     * @param dbURI
     * @param queryTimeout
     * @param chunkTimeout
     * @param chunkSize
     * @param rowConverter
     * @return VDBResultSetIterator
     * @throws VDBConnectionException
     */
    public VDBResultSetIterator executeQuery(String login, String passwd, String dbURI, long queryTimeout,
            long chunkTimeout, long chunkSize, RowConverter rowConverter) throws VDBConnectionException {
        final VDBResultSetIterator conn = new VDBResultSetIterator(login, passwd, dbURI, replacedQuery, queryTimeout,
                chunkTimeout, chunkSize, rowConverter);
        if (executionProperties != null) {
            conn.setExecutionProperties(executionProperties);
        }
        if (conn.execute()) {
            return conn;
        } else {
            try {
                // The iterator opened its own connection; it is not handed out, so close it here.
                conn.close();
            } catch (final VDBConnectionException e) {
                // No connection was opened, or it could not be closed: the failure below is reported.
            }
            throw new VDBConnectionException("Unable to connect to server '" + dbURI + "'");
        }
    }

    /**
     * @param rowConverter
     * @param printer
     * @return VDBResultSetIterator
     * @throws VDBConnectionException
     */
    public VDBResultSetIterator executeQuery(RowConverter rowConverter, Printer printer) throws VDBConnectionException {
        _log.debug("executing query: " + replacedQuery + " conn != null: " + (_vdbConn != null));

        final VDBResultSetIterator conn = new VDBResultSetIterator(_vdbConn, replacedQuery, rowConverter, printer);
        if (executionProperties != null) {
            conn.setExecutionProperties(executionProperties);
        }
        if (conn.executeQuery()) {
            return conn;
        } else {
            if (_vdbConn != null) {
                throw new VDBConnectionException("Unable to connect to server '" + _vdbConn.getDbURI() + "'");
            } else {
                throw new VDBConnectionException("Unable to connect to server");
            }
        }
    }

    /**
     * @param rowConverter
     * @return VDBResultSetIterator
     * @throws VDBConnectionException
     */
    public VDBResultSetIterator executeQuery(RowConverter rowConverter) throws VDBConnectionException {
        _log.debug("executing query: " + replacedQuery + " conn != null: " + (_vdbConn != null));

        return executeQuery(rowConverter, null);
    }

    /**
     * @return VDBResultSetIterator
     * @throws VDBConnectionException
     */
    public VDBResultSetIterator executeQuery() throws VDBConnectionException {
        return executeQuery(new StandardRowConverter());
    }

    /*
     * Replaces, in one pass over the original query, each '?' followed by the longest matching key
     * with that key's value, so text already put in is never scanned again. With digitBoundary, a
     * key followed by a digit does not match: "?1" leaves "?10" alone.
     */
    private static String replaceMarks(String query, Map<String, String> values, boolean digitBoundary) {
        final StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < query.length()) {
            String best = null;
            if (query.charAt(i) == '?') {
                for (String key : values.keySet()) {
                    final int end = i + 1 + key.length();
                    if (query.startsWith(key, i + 1) && (best == null || key.length() > best.length())
                            && !(digitBoundary && end < query.length() && Character.isDigit(query.charAt(end)))) {
                        best = key;
                    }
                }
            }
            if (best == null) {
                result.append(query.charAt(i++));
            } else {
                result.append(values.get(best));
                i += 1 + best.length();
            }
        }
        return result.toString();
    }

}
