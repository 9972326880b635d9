package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to represent the information about the progress of importing a file into a set of servers. This
 * information includes:
 * <ul>
 * <li>The number of queries to import.</li>
 * <li>The name of the servers where the queries will be executed.</li>
 * <li>The results of the queries executed so far.</li>
 * </ul>
 * <p>
 * In addition, information about the query being executed (if any) is also included. This
 * information includes:
 * <ul>
 * <li>The server where the query is being executed.</li>
 * <li>The number of the query.</li>
 * <li>The text of the query.</li>
 * <li>The current number of delayed queries for the current query.</li>
 * <li>The current number of iterations.</li>
 * <li>A dynamic text message containing information about the current query.</li>
 * </ul>
 */
public class ImportProgressInfo implements Serializable {

    /**
     * Identifier for marshalling.
     */
    private static final long serialVersionUID = -8756536418050560903L;

    // General info
    private int numberOfQueries;
    /**
     * Parallel lists with one entry per server in connection order; index i in each refers to the
     * same server.
     */
    private List<String> serversInfo;
    private List<Integer> numOfErrorJobsByServer;
    private List<Integer> numOfWarningJobsByServer;
    private List<Integer> numOfExecutedJobsByServer;

    // Query in execution info
    private int currentServerNumber;
    /**
     * Query number and delayed count start at 0; currentQuery and resultsMessage stay null and the
     * iteration 0 until set.
     */
    private int currentQueryNumber;
    private String currentQuery;
    private int currentDelayedQueries;
    private int currentIteration;
    private String resultsMessage;

    /**
     * Creates a new object of this class with zeroed execution results for each server.
     *
     * @param serversInfo
     *            The connections to the servers, in the order the file will be imported in them.
     * @param numberOfQueries
     *            The number of queries to import.
     */
    public ImportProgressInfo(final List<VDBConnection> serversInfo, final int numberOfQueries) {

        this.numberOfQueries = numberOfQueries;
        // Only the URI string of each connection is kept, and every counter starts at zero.
        this.serversInfo = new ArrayList<String>(serversInfo.size());
        this.numOfErrorJobsByServer = new ArrayList<Integer>(serversInfo.size());
        this.numOfWarningJobsByServer = new ArrayList<Integer>(serversInfo.size());
        this.numOfExecutedJobsByServer = new ArrayList<Integer>(serversInfo.size());
        for (VDBConnection connection : serversInfo) {
            this.serversInfo.add(connection.getDbURI());
            this.numOfErrorJobsByServer.add(0);
            this.numOfWarningJobsByServer.add(0);
            this.numOfExecutedJobsByServer.add(0);
        }

        // Server numbers here start at 1, but the per-server getters and setters take a zero-based
        // list index, so the current server is at index getCurrentServerNumber() - 1.
        this.currentServerNumber = 1;
        this.currentQueryNumber = 0;
        this.currentDelayedQueries = 0;
    }

    /**
     * Returns the number of servers where the file is being imported.
     *
     * @return The number of servers where the file is being imported.
     */
    public int getNumberOfServers() {
        // Counted from the executed list, which the constructor fills in step with the others, so
        // it equals the number of connections given.
        return this.numOfExecutedJobsByServer.size();
    }

    /**
     * Returns the number of queries contained in the file being imported.
     *
     * @return The number of queries contained in the file being imported.
     */
    public int getNumberOfQueries() {
        return this.numberOfQueries;
    }

    /**
     * Returns the information about each server (the connection url of the server), in the order
     * the file will be imported in them.
     *
     * @return The information about each server (the connection url of the server), in the order
     *         the file will be imported in them.
     */
    public List<String> getServersInfo() {
        // Returns the live list; changes made through it alter the stored data.
        return serversInfo;
    }

    /**
     * Returns the information about the specified server (the connection url of the server).
     *
     * @param serverNumber
     *            The server number.
     * @return The information about the specified server (the connection url of the server).
     */
    public String getServerInfo(final int serverNumber) {
        // Zero-based index; an index out of range throws IndexOutOfBoundsException.
        return this.serversInfo.get(serverNumber);
    }

    /**
     * Returns the list of the number of errors produced when importing the file into each server.
     *
     * @return The list of the number of errors produced when importing the file into each server.
     */
    public List<Integer> getNumOfErrorJobs() {
        // Live list; changing it changes the counts that hasErrors() reads.
        return numOfErrorJobsByServer;
    }

    /**
     * Returns the number of errors produced when importing the file into the specified server.
     *
     * @param serverNumber
     *            The server number.
     *
     * @return The number of errors produced when importing the file into the specified server.
     */
    public int getNumOfErrorJobsByServer(final int serverNumber) {
        // Zero-based index, unlike getCurrentServerNumber().
        return this.numOfErrorJobsByServer.get(serverNumber);
    }

    /**
     * Sets the number of errors produced when importing the file into the specified server.
     *
     * @param serverNumber
     *            The server number.
     * @param numOfErrors
     *            The number of errors produced when importing the file into the specified server.
     */
    protected void setNumOfErrorJobsByServer(final int serverNumber, final int numOfErrors) {
        // set only replaces an entry, so the index must be below the number of servers given to
        // the constructor.
        this.numOfErrorJobsByServer.set(serverNumber, numOfErrors);
    }

    /**
     * Returns the list of the number of warnings produced when importing the file into each server.
     *
     * @return The list of the number of warnings produced when importing the file into each server.
     */
    public List<Integer> getNumOfWarningJobs() {
        // Live list, as in getNumOfErrorJobs().
        return numOfWarningJobsByServer;
    }

    /**
     * Returns the number of warnings produced when importing the file into the specified server.
     *
     * @param serverNumber
     *            The server number.
     *
     * @return The number of warnings produced when importing the file into the specified server.
     */
    public int getNumOfWarningJobsByServer(final int serverNumber) {
        // Zero-based index; out of range throws IndexOutOfBoundsException.
        return this.numOfWarningJobsByServer.get(serverNumber);
    }

    /**
     * Sets the number of warnings produced when importing the file into the specified server.
     *
     * @param serverNumber
     *            The server number.
     * @param numOfWarnings
     *            The number of warnings produced when importing the file into the specified server.
     */
    protected void setNumOfWarningJobsByServer(final int serverNumber, final int numOfWarnings) {
        // Replaces an existing entry only; the list never grows after construction.
        this.numOfWarningJobsByServer.set(serverNumber, numOfWarnings);
    }

    /**
     * Returns the list of the number of executed jobs when importing the file into each server.
     *
     * @return The list of the number of executed jobs when importing the file into each server.
     */
    public List<Integer> getNumOfExecutedJobs() {
        // Live list, as in getNumOfErrorJobs().
        return numOfExecutedJobsByServer;
    }

    /**
     * Returns the number of jobs executed when importing the file into the specified server.
     *
     * @param serverNumber
     *            The server number.
     *
     * @return The number of jobs executed when importing the file into the specified server.
     */
    public int getnumOfExecutedJobsByServer(final int serverNumber) {
        // Zero-based index; out of range throws IndexOutOfBoundsException.
        return this.numOfExecutedJobsByServer.get(serverNumber);
    }

    /**
     * Sets the number of jobs executed when importing the file into the specified server.
     *
     * @param serverNumber
     *            The server number.
     * @param numOfExecutedJobs
     *            The number of jobs executed when importing the file into the specified server.
     */
    protected void setNumOfExecutedJobsByServer(final int serverNumber, final int numOfExecutedJobs) {
        // Replaces an existing entry only; the list never grows after construction.
        this.numOfExecutedJobsByServer.set(serverNumber, numOfExecutedJobs);
    }

    /**
     * Returns the number of the current server where the file is being executed.
     * The first server is numbered 1.
     *
     * @return The number of the current server where the file is being executed.
     */
    public int getCurrentServerNumber() {
        return this.currentServerNumber;
    }

    /**
     * Sets the current server where the file is being executed.
     *
     * @param serverNumber
     *            The current server where the file is being executed.
     */
    protected void setCurrentServerNumber(final int serverNumber) {
        // No range check against the number of servers is made.
        this.currentServerNumber = serverNumber;
    }

    /**
     * Returns the number of the query being executed.
     *
     * @return the number of the query being executed.
     */
    public int getCurrentQueryNumber() {
        return this.currentQueryNumber;
    }

    /**
     * Sets the number of the query being executed.
     *
     * @param queryNumber
     *            The number of the query being executed.
     */
    protected void setCurrentQueryNumber(final int queryNumber) {
        this.currentQueryNumber = queryNumber;
    }

    /**
     * Returns the text of the query being executed.
     *
     * @return the text of the query being executed.
     */
    public String getCurrentQuery() {
        return this.currentQuery;
    }

    /**
     * Sets the text of the query being executed.
     *
     * @param queryText
     *            The text of the query being executed.
     */
    protected void setCurrentQuery(final String queryText) {
        this.currentQuery = queryText;
    }

    /**
     * Returns the number of the current delayed/blocked queries of the current query being executed.
     *
     * @return The number of the current delayed/blocked queries of the current query being executed.
     */
    public int getCurrentDelayedQueries() {
        return this.currentDelayedQueries;
    }

    /**
     * Sets the number of the current delayed/blocked queries of the current query being executed.
     *
     * @param delayedQueries
     *            The number of the current delayed/blocked queries of the current query being executed.
     */
    protected void setCurrentDelayedQueries(final int delayedQueries) {
        // Stores the value as given; it is not checked against the query count.
        this.currentDelayedQueries = delayedQueries;
    }

    /**
     * Returns the number of current iterations executed for the query being executed.
     *
     * @return The number of current iterations executed for the query being executed.
     */
    public int getCurrentIteration() {
        return this.currentIteration;
    }

    /**
     * Sets the number of current iterations executed for the query being executed.
     *
     * @param iteration
     *            The number of current iterations executed for the query being executed.
     */
    protected void setCurrentIteration(final int iteration) {
        this.currentIteration = iteration;
    }

    /**
     * Returns the results message for the query being executed.
     *
     * @return The results message for the query being executed.
     */
    public String getResultsMessage() {
        return this.resultsMessage;
    }

    /**
     * Sets the results message for the query being executed.
     *
     * @param resultsMessage
     *            The results message for the query being executed.
     */
    protected void setResultsMessage(final String resultsMessage) {
        this.resultsMessage = resultsMessage;
    }

    /**
     * Checks if there is any failed query while importing the file into a set of servers.
     *
     * @return true if there is any failed query while importing the file, false otherwise.
     */
    public boolean hasErrors() {
        // Unboxes each count. With an empty server list the loop does not run and the result is
        // false.
        for (Integer failedQueries : this.numOfErrorJobsByServer) {
            if (failedQueries > 0) {
                return true;
            }
        }
        return false;
    }
}
