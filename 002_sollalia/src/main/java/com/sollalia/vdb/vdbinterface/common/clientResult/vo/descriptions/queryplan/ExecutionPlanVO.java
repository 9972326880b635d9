package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanPrinterVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.Date;
import java.util.List;

/**
 * Base node of an execution plan tree. It holds timing, tuple count, state and error text, and
 * exposes its child plans through getSubExecutionPlans.
 */
public abstract class ExecutionPlanVO extends VDBObject {

    protected static final long serialVersionUID = -3430462495557112312L;
    /**
     * Possible values of state. state has no initialiser, so a new plan reports OK (0) until
     * setState is called.
     */
    public final static int OK = 0;
    public final static int ERROR = 1;
    public final static int THREAD_TIMEOUT = 2;
    public final static int INIT = 3;
    public final static int WITHOUT_RESULT = 4;
    public final static int NO_CREATED_ACCESS = 5;
    public final static int TOO_MANY_WORKS_TIMEOUT = 6;
    public final static int PROCESSING = 7;
    public final static int PARSE_ERROR = 8;
    public final static int INVALID_ROUTE = 9;
    public final static int INTERRUPTED_CONNECTION = 10;
    public final static int CONNECTION_ERROR = 11;
    public final static int STOPPED = 12;
    public final static int QUERY_TIMEOUT = 13;
    public final static int LICENSE_QUERY_TIMEOUT = 14;
    public final static int ROW_LIMIT_REACHED = 15;
    public final static int INTERFACE_NOT_IMPLEMENTED = 16;
    public final static int ENOUGH_ROWS_RETRIEVED = 17;
    public final static int INCOMPATIBLE_QUERY_VIEW = 18;
    public final static int CACHE_LOAD_ERROR = 19;
	
	private String name;
	private Date startTime;    
    private Date endTime;
    private Date stoppedTime;
    private Date responseTime;
    /**
     * Starts at 0 and changes only through setNumOfTuples.
     */
    private int numOfTuples = 0;
    private boolean completed = false;
    private int state;
	private String errorMessage;
	private String detailErrorMessage;
	private boolean removeDynamicInformation = false;

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getStoppedTime() {
		return stoppedTime;
	}

	public void setStoppedTime(Date stoppedTime) {
		this.stoppedTime = stoppedTime;
	}

	public String getErrorMessage() {
	    return this.errorMessage;
	}

	public void setErrorMessage(String er) {
	    this.errorMessage = er;
	}
	
	public String getDetailErrorMessage() {
	    return this.detailErrorMessage;
	}

    public void setDetailErrorMessage(String er) {
        this.detailErrorMessage = er;
    }

	/**
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject#getName()
     */
    public String getName() {
        return this.name;
    }

    /**
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject#setName(java.lang.String)
     */
    public void setName(String name) {
        this.name = name;
    }	
	
	public int getNumOfTuples() {
		return numOfTuples;
	}
	
	public void setNumOfTuples(int numOfTuples) {
		this.numOfTuples = numOfTuples;
	}
	
	public Date getResponseTime() {
		return responseTime;
	}
	
	public void setResponseTime(Date responseTime) {
		this.responseTime = responseTime;
	}
	
	public Date getStartTime() {
		return startTime;
	}
	
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	
	/**
	 * Status of the query execution that this execution plan represents
	 * See the constants defined in this class for the possible values
	 * @return
	 */
	public int getState(){
		return this.state;
	}
	
	public void setState(int state){
		this.state = state;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	/**
	 * The following method is required in order to be able to use the
	 * Visitor Pattern with this model.
	 * The method has to call {@code ExecutionPlanVisitor.visite(this)}.
	 */
	public abstract void accept(ExecutionPlanVisitor plan);

	/**
	 * May return null for a leaf, as StoredProcedurePlanVO does, so traversals must accept null as
	 * well as an empty list.
	 */
	public abstract List<? extends ExecutionPlanVO> getSubExecutionPlans();
	
	/**
	 * Affects only toString, where it selects which printer configuration renders the plan.
	 */
	public void setRemoveDynamicInformation(boolean removeDynamicInformation) {
	    this.removeDynamicInformation = removeDynamicInformation;
	}
	
	public boolean isRemoveDynamicInformation() {
	    return this.removeDynamicInformation;
	}

	
	
	/**
	 * Returns the Execution Plan tree in string format, as produced by
	 * {@link ExecutionPlanPrinterVisitor}.
	 * @return String with full plan information
	 */
	public String toString(){
		
		String salida = null;
		
		ExecutionPlanPrinterVisitor executionPlanPrinterVisitor;
		// Si se pide obviar información dinámica para poder comparar resultados del EP
		// se usa el segundo constructor y si no el primero.
		if (removeDynamicInformation) {
		    executionPlanPrinterVisitor = new ExecutionPlanPrinterVisitor(true, true) ;
		} else {
		    executionPlanPrinterVisitor = new ExecutionPlanPrinterVisitor();
		}
        this.accept(executionPlanPrinterVisitor);
        salida = executionPlanPrinterVisitor.getResult();

        return salida;
    }
}
