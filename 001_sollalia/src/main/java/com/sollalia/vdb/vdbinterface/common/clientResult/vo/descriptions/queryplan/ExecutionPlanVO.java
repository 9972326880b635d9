package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanPrinterVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.Date;
import java.util.List;

/**
 * {@code ExecutionPlanVO} is the execution plan of term used in the queries.
 * The execution plan summarize the steps executed during the query process.
 */
public abstract class ExecutionPlanVO extends VDBObject {

    /**
     * Changing this value makes instances serialized with the old value fail to deserialize.
     */
    protected static final long serialVersionUID = -3430462495557112312L;

    /**
     * Contant to say that the fetch is completed and it finished correctly
     */
    public static final int OK = 0;

    /**
     * Constant to say that fetch was failed, and it finished erroneously
     */
    public static final int ERROR = 1;
    
    /**
     * Constant to say that the route for fetching data from a view is out 
     * of max threads available
     */
    public static final int THREAD_TIMEOUT = 2;

    /**
     * Constant to say that fetch has started and it wasn't finished
     */
    public static final int INIT = 3;
    
    /**
     * Constant to say that fetch returns no data
     */
    public static final int WITHOUT_RESULT = 4;
    
    /**
     * Constant to say that is selected a route in which there is no data fetch,
     * because there was a routing error for the last route calculated.
     */
    public static final int NO_CREATED_ACCESS = 5;
    
    /**
     * Constant to say that is selected a there is too many query processing
     */
    public static final int TOO_MANY_WORKS_TIMEOUT = 6;
    
    /**
	* Constant to say that the fetch is still in progress
	*/
    public static final int PROCESSING = 7;
    
    /**
	* Constant to say that there was a problem trying to cast the query
	*/
    public static final int PARSE_ERROR = 8;
    
    /**
	 * Constant to say that the route selected to fetch data does not exists
	 */

    public static final int INVALID_ROUTE = 9;
    
    /**
	 * Constant to say that the connection cannot be fetched because it was not found in the pool
	 */
    public static final int INTERRUPTED_CONNECTION = 10;
    
    /**
	 * Constant to say that there could be an Exception in the connection while fetching the data 
	 */
    public static final int CONNECTION_ERROR = 11;
    
    /**
	 * Constant to say that it exists an exceeded timeout 
	 */
    public static final int STOPPED = 12;
    
    /**
	 * Constant to say that it exists a timeout in the query execution
	 */
    public static final int QUERY_TIMEOUT = 13;
    
    /**
	 * Constant to say that it exists a timeout for license restriction in the query execution
	 */
    public static final int LICENSE_QUERY_TIMEOUT = 14;

    /**
     * The limit of rows was reached.
     */
    public static final int ROW_LIMIT_REACHED = 15;
    
    /**
     * Constant to say that the interface used in the datasource was not implemented
     * and that the fecth was unsupported 
     */
    public static final int INTERFACE_NOT_IMPLEMENTED = 16;

    /**
     * Enough rows were fetched and the operation was stopped.
     */
    public static final int ENOUGH_ROWS_RETRIEVED = 17;

    /**
     * Incompatible query, to execute the query over the given view 
     */
    public static final int INCOMPATIBLE_QUERY_VIEW = 18;

    /**
     * Contant to say that there was an error when loading a view in cache
     */
    public static final int CACHE_LOAD_ERROR = 19;
    
    /**
     * Fetch name
     */
    private String name;

    /**
     * Fetched data source database
     */
    private String database = null;

    /**
     * Fetch instant when the fetch starts.
     */
    private Date startTime;

    /**
     * Fetch instant when the fetch finished.
     */
    private Date endTime;

    /**
	 * Fetch instant when the fetch stopped.
	 */
    private Date stoppedTime;
	
    /**
     * Fetch time response.
     */
    private Date responseTime;

    /**
     * Number of tuple returned by the fetch.
     */
    private long numOfTuples = 0;

    /**
     * Completed Field is true when the fetch is finished.
     */
    private boolean completed = false;

    /**
     * Query State - successful or unsuccessful
     */
    private int state;

    /**
     * Error description
     */
    private String errorMessage;

    /**
     * Error description
     */
    private String detailErrorMessage;

    /**
     * Flag to remove the information that can change between executions (like time) that usually breaks unit tests.
     */
    private boolean removeDynamic = false;

    /**
     * Flag to know if the cache load errors should be consider as an error that cancels the query processing 
     * or not
     */
    private boolean cacheLoadErrorAsError = false;

    /**
     * End instant when the fetch finishes.
     *
     * @return The date when the fetch finishes
     */

    public Date getEndTime() {
        // The stored Date instance is returned as is, so changing it changes this plan's end time.
        return endTime;
    }

    /**
     * The caller's Date is kept by reference, and null is accepted.
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
	 * Stopped instant of the fetch.
	 *
	 * @return The date when the fetch is stopped
	 */
	public Date getStoppedTime() {
		return stoppedTime;
	}
	
	public void setStoppedTime(Date stoppedTime) {
		this.stoppedTime = stoppedTime;
	}
	
	
	/**
	 * @return The description of the error
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	/**
     * @return The detailed description of the error
     */
    public String getDetailErrorMessage() {
        return detailErrorMessage;
    }

    public void setDetailErrorMessage(String detailErrorMessage) {
        this.detailErrorMessage = detailErrorMessage;
    }

	/**
	 * Check if the fetch load error is consider as an error or not
	 *
	 * @return True if its consider as en error, false otherwise
	 */
	public boolean isCacheLoadErrorAsError() {
		return cacheLoadErrorAsError;
	}
	
	public void setCacheLoadErrorAsError(boolean cacheLoadErrorAsError) {
		this.cacheLoadErrorAsError = cacheLoadErrorAsError;
	}
	
    /**
     * Fetch name
     *
     * @return The name of the current query
     */

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Number of tuples
     *
     * @return The number of tuples of the current query
     */
    public long getNumOfTuples() {
        return numOfTuples;
    }

    public void setNumOfTuples(long numOfTuples) {
        this.numOfTuples = numOfTuples;
    }

    /**
     * Response time
     *
     * @return Date of response
     */
    public Date getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Time when the query starts
     *
     * @return Date when the query starts attending the request
     */
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * Query State
     *
     * @return Current status of the query after its execution
     */
    public int getState() {
        // The field defaults to 0, which equals OK, so a plan whose state is never set reads as
        // successful.
        return state;
    }

    /**
     * Any int is stored without checking it against the state constants 0 to 19.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * toString builds its text only from what the printer visitor collects during this call.
     */
    public abstract void accept(ExecutionPlanVisitor visitor);

    /**
     * Sub plans from this plan
     * @return the list of sub execution plans for this plan
     */
    public abstract List<? extends ExecutionPlanVO> getSubExecutionPlans();

    /**
     * Complete query field
     *
     * @return true Query executed successfully and completed, false not
     */
    public boolean isCompleted() {
        // Defaults to false until it is set explicitly.
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Sets the flag to remove the information that can change between executions (like time) that usually breaks unit tests.
     * @param removeDynamic true to remove the dynamic information
     */
    public void setRemoveDynamicInformation(boolean removeDynamic) {

        // This only changes how toString prints the plan. The stored times and counts are kept.
        this.removeDynamic = removeDynamic;
    }

    /**
     * Get the flag to know whenever or not the dynamic values (like time) are being removed in the description of the execution plan.
     * @return true if the dynamic information is removed
     */
    public boolean isRemoveDynamicInformation() {

        return removeDynamic;
    }

    public String getDatabase() {

        // Null unless setDatabase has been called.
        return this.database;
    }

    public void setDatabase(String database) {

        this.database = database;
    }

    @Override
    public String toString() {
        ExecutionPlanPrinterVisitor executionPlanPrinterVisitor = null;
        // The two-argument printer is used when dynamic values are removed, so the text stays the
        // same between runs. Otherwise the default printer is used.
        if (this.removeDynamic) {
            executionPlanPrinterVisitor = new ExecutionPlanPrinterVisitor(true, true);
        } else {
            executionPlanPrinterVisitor = new ExecutionPlanPrinterVisitor();
        }
        // A fresh visitor is created on every call, so repeated toString calls do not accumulate
        // output. accept must finish before getResult is read.
        this.accept(executionPlanPrinterVisitor);
        return executionPlanPrinterVisitor.getResult();
    }
}
