package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.CostPlanInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.QueryBlockPlanInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Value object holding generic information about an execution plan.
 */
public class QueryAccessPlanVO extends ExecutionPlanVO {

    /**
     * Serial UID.
     */
    protected static final long serialVersionUID = 7474097509993704758L;

    /**
     * Sub execution plans.
     */
    private List<ExecutionPlanVO> subExecutionPlans;

    /**
     * true if it has cost information.
     */
    private boolean costInformation = false;

    /**
     * true if the query was optimized with cost based information.
     */
    private boolean costOptimized = false;

    /**
     * Error messages that occurred during optimization.
     */
    private Set<String> costOptimizationErrorMsgs = null;

    /**
     * millis spent to compute the cost optimization.
     */
    private long costOptimizationMillis = -1;

    /**
     * Cost optimization time stamps.
     */
    private Date costOptimizationStart = null;

    /**
     * Cost optimization time stamps.
     */
    private Date costOptimizationEnd = null;

    /**
     * Cost of the access plan.
     */
    private double planCost = 0.0d;

    /**
     * simplification information.
     */
    private boolean wasSimplified = false;

    /**
     * simplification time stamps.
     */
    private Date simplificationStart = null;

    /**
     * simplification time stamps.
     */
    private Date simplificationEnd = null;

    /**
     * simplification active in the Server.
     */
    private boolean simplificationActive = false;
    
    /**
     * List of applied query transformations.
     */
    private Set<String> transformationsApplied = null;
    
    /**
     * List of applied summary tables with updating query plan.
     */
    private Set<ElementReferenceVO> summariesApplied = null;

    /**
     * Map that contains the cost information for each optimization candidate.
     */
    private Map<String, CostPlanInfoVO> costInfoByOptimizercandidate = null;
    
    /**
     * A map containing the cost information of each view planned.
     */
	private Map<String, QueryBlockPlanInfoVO> queryBlockPlanInfos = null;

    /**
     * Keys of the map are the action types and the values a
     * list of text messages that indicate the executions of the action types.
     */
    private Map<String, Set<String>> actionMessagesByPlanMap = null;

    /**
     * Time, in millis, that the query waited before being executed.
     */
    private long waitingTime;

    /**
     * The number of active datamovements at the moment when the query was
     * executed.
     */
    private int numActiveDatamovements = 0;

    /**
     * Time, in nanoseconds, used for building the ResultSet.
     */
    private Long resultBuildingTimeInNanos = null;

    /**
     * The id of the request.
     */
    private long requestId = -1;

    /**
     * The id of the session.
     */
    private long sessionId = -1;

    /**
     * The user name.
     */
    private String userName = null;
    
    /**
     * The user agent.
     */
    private String userAgent = null;
    
    /**
     * The cpu time for this query, in nanoseconds
     */
    private long cpuTimeNanos;
    
    /**
     * The average cpu usage during query execution, in percentage
     */
    private float avgCpuUsage;
    
    /**
     * The maximum cpu usage during query execution, in percentage
     */
    private float setMaxCpuUsage;
    
    /**
     * The timestamp for the maximum cpu usage during query execution
     */
    private Date setMaxCpuUsageTime;
    
    /**
     * The standard deviation of the cpu usage during query execution, in percentage
     */
    private float cpuUsageStdDev;
    
    /**
     * The average size for each record in the result set, in bytes.
     */
    private Double resultRowSize;

    /**
     * Default constructor.
     */
    public QueryAccessPlanVO() {
        super();
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // The visite overload for QueryAccessPlanVO is chosen here, so subclasses that do not
        // override accept also reach this overload.
        visitor.visite(this);
    }

    /**
     * @return Returns the subExecutionPlans.
     */
    @Override
    public List<ExecutionPlanVO> getSubExecutionPlans() {
        // Unlike the other plan classes, this returns the stored list itself, which is null until
        // a sub-plan is added or set; callers must check for null.
        return this.subExecutionPlans;
    }

    /**
     * @param execplans
     *            The subExecutionPlans to set.
     */
    public void setSubExecutionPlans(final List<ExecutionPlanVO> execplans) {
        // Keeps the caller's list without copying it; later addSubExecutionPlan calls append to
        // that same list and fail if it cannot be modified.
        this.subExecutionPlans = execplans;
    }

    /**
     * The list is created on first add, and later calls append in call order; a null execplan is
     * stored as an element.
     */
    public void addSubExecutionPlan(final ExecutionPlanVO execplan) {
        if (this.subExecutionPlans == null) {
            this.subExecutionPlans = new ArrayList<ExecutionPlanVO>();
        }
        this.subExecutionPlans.add(execplan);
    }

    /**
     * Replaces any existing sub-plans with a new one-element list; passing null gives a list
     * holding one null, not an empty list.
     */
    public void setSubExecutionPlan(final ExecutionPlanVO execplan) {
        this.subExecutionPlans = new ArrayList<ExecutionPlanVO>();
        this.subExecutionPlans.add(execplan);
    }

    /**
     * @return Returns time in millis spent to compute the cost optimization.
     */
    public long getCostOptimizationMillis() {
        // Starts at -1, so -1 means the value was never set, unless a caller stored -1 itself.
        return this.costOptimizationMillis;
    }

    /**
     * @param costOptimizationMillis
     *            The time spent to compute the cost optimization.
     */
    public void setCostOptimizationMillis(final long costOptimizationMillis) {
        this.costOptimizationMillis = costOptimizationMillis;
    }

    /**
     * @return Returns the plan cost.
     */
    public double getPlanCost() {
        // Defaults to 0.0, which cannot be told apart from a plan whose computed cost is zero.
        return this.planCost;
    }

    /**
     * @param planCost
     *            The plan cost to set.
     */
    public void setPlanCost(final double planCost) {
        this.planCost = planCost;
    }

    /**
     * @return Returns costOptimized.
     */
    public boolean isCostOptimized() {
        return this.costOptimized;
    }

    /**
     * @param costOptimized
     *            The costOptimized to set.
     */
    public void setCostOptimized(final boolean costOptimized) {
        this.costOptimized = costOptimized;
    }

    /**
     * @return Returns cost optimization error messages.
     */
    public Set<String> getCostOptimizationErrorMsgs() {
        return this.costOptimizationErrorMsgs;
    }

    /**
     * @param costOptimizationErrorMsgs
     *            The cost optimization error messages to set.
     */
    public void setCostOptimizationErrorMsgs(
            final Set<String> costOptimizationErrorMsgs) {
        this.costOptimizationErrorMsgs = costOptimizationErrorMsgs;
    }

    /**
     * @return Returns costInformation.
     */
    public boolean hasCostInformation() {
        // False until set. This flag and costOptimized are independent, and nothing here keeps
        // them consistent.
        return this.costInformation;
    }

    /**
     * @param costInformation
     *            The costInformation to set.
     */
    public void setCostInformation(final boolean costInformation) {
        this.costInformation = costInformation;
    }

    /**
     * @return Cost optimization start.
     */
    public final Date getCostOptimizationStart() {
        // Final, so subclasses cannot change how the cost optimization start and end are stored.
        return this.costOptimizationStart;
    }

    /**
     * @param costOptimizationStart
     *            The cost optimization start.
     */
    public final void setCostOptimizationStart(
            final Date costOptimizationStart) {
        this.costOptimizationStart = costOptimizationStart;
    }

    /**
     * @return Cost optimization end.
     */
    public final Date getCostOptimizationEnd() {
        return this.costOptimizationEnd;
    }

    /**
     * @param costOptimizationEnd
     *            The cost optimization end.
     */
    public final void setCostOptimizationEnd(final Date costOptimizationEnd) {
        this.costOptimizationEnd = costOptimizationEnd;
    }

    /**
     * @return true if query execution plan was simplified
     */
    public boolean wasSimplified() {
        // False until set; independent of isSimplificationActive.
        return this.wasSimplified;
    }

    /**
     * @param wasSimplified
     *            true if query execution plan was simplified
     */
    public void setWasSimplified(final boolean wasSimplified) {
        this.wasSimplified = wasSimplified;
    }

    /**
     * @return Simplification start.
     */
    public Date getSimplificationStart() {
        // Null until set; start and end are not checked against each other.
        return this.simplificationStart;
    }

    /**
     * @param simplificationStart
     *            The simplification start.
     */
    public void setSimplificationStart(final Date simplificationStart) {
        this.simplificationStart = simplificationStart;
    }

    /**
     * @return simplification end.
     */
    public Date getSimplificationEnd() {
        return this.simplificationEnd;
    }

    /**
     * @param simplificationEnd
     *            The simplification end.
     */
    public void setSimplificationEnd(final Date simplificationEnd) {
        this.simplificationEnd = simplificationEnd;
    }
    
    /**
     * Returns only the first sub-plan. It returns null when the list is null or empty, and also
     * when the first element is null.
     */
    public ExecutionPlanVO getSubExecutionPlan() {
        if (CollectionUtils.isNotEmpty(subExecutionPlans)) {
            return subExecutionPlans.get(0);
        } else {
            return null;
        }
    }

    /**
     * @return Returns true if simplifier is active in the server.
     */
    public boolean isSimplificationActive() {
        return this.simplificationActive;
    }

    /**
     * @param simplificationActive
     *            true if simplifier is active in the Server.
     */
    public void setSimplificationActive(final boolean simplificationActive) {
        this.simplificationActive = simplificationActive;
    }

    /**
     * @param messages
     *            the Action messages by plan
     */
    public void setActionMessagesByPlanMap(
            final Map<String, Set<String>> messages) {
        this.actionMessagesByPlanMap = messages;
    }

    /**
     * @return the Action messages by plan
     */
    public Map<String, Set<String>> getActionMessagesByPlanMap() {
        return this.actionMessagesByPlanMap;
    }
    
    /**
     * @return Returns the queryTransformations.
     */
    public Set<String> getTransformationsApplied() {
        // Null, not empty, when no transformation has been recorded.
        return this.transformationsApplied;
    }

    /**
     * @param transformationsApplied
     *            The querytransformations to set.
     */
    public void setTransformationsApplied(final Set<String> transformationsApplied) {
        this.transformationsApplied = transformationsApplied;
    }

    /**
     * @param transformationApplied
     *            One querytransformations applied to populate.
     */
    public void addTransformationsApplied(final String transformationApplied) {
        // The set is created on first add as a HashSet, so duplicates are dropped and iteration
        // order is not the order in which transformations were added.
        if (this.transformationsApplied == null){
            this.transformationsApplied = new HashSet<String>();
        }
        this.transformationsApplied.add(transformationApplied);
    }
    
    /**
     * 
     * @return the set of summaries applied to this query
     */
    public Set<ElementReferenceVO> getSummariesApplied() {
        return this.summariesApplied;
    }
    
    /**
     * 
     * @param summariesApplied the summaries applied
     */
    public void setSummariesApplied(Set<ElementReferenceVO> summariesApplied) {
        this.summariesApplied = summariesApplied;
    }

    /**
     * @return Returns the time, in millis, that the query waited before being
     * executed.
     */
    public long getWaitingTime() {
        // Defaults to 0, so an unset waiting time reads the same as no wait.
        return this.waitingTime;
    }

    /**
     * @param waitingTime
     *            the time, in millis, that the execution was waiting.
     */
    public void setWaitingTime(final long waitingTime) {
        this.waitingTime = waitingTime;
    }

    /**
     * @return the numActiveDatamovements
     */
    public int getNumActiveDatamovements() {
        return this.numActiveDatamovements;
    }

    /**
     * @param numActiveDatamovements
     *            the numActiveDatamovements to set
     */
    public void setNumActiveDatamovements(final int numActiveDatamovements) {
        this.numActiveDatamovements = numActiveDatamovements;
    }
    
    /**
     * @return the costInfoByOptimizercandidate
     */
    public Map<String, CostPlanInfoVO> getCostInfoByOptimizercandidate() {
        return this.costInfoByOptimizercandidate;
    }

    /**
     * @param costInfoByOptimizercandidateParam
     *            the costInfoByOptimizercandidate to set
     */
    public void setCostInfoByOptimizercandidate(
            final Map<String, CostPlanInfoVO> costInfoByOptimizercandidateParam) {
        // Stored as given, not copied; getOptimizerCandidatesStr reads this map.
        this.costInfoByOptimizercandidate = costInfoByOptimizercandidateParam;
    }

    /**
     * Get the information of the optimizer candidates.
     * 
     * @param indent
     *            a string to use for indentation the line for each candidate
     * @return a string with the cost information of each optimizer candidates
     *         or an empty string if there are none
     */
    public String getOptimizerCandidatesStr(final String indent) {
        final StringBuilder strBuilder = new StringBuilder();
        // A null or empty map gives an empty string rather than a header with no entries.
        if (MapUtils.isNotEmpty(this.costInfoByOptimizercandidate)) {
            // Entries come out in the map's own iteration order; this method does not sort them.
            for (Map.Entry<String, CostPlanInfoVO> entry : this.costInfoByOptimizercandidate
                    .entrySet()) {
                // Each candidate takes two lines: its name after the indent, then its cost info
                // one tab deeper. With indent "  " and one candidate "A", the result is "\n  A\n
                // \t" followed by the value's text, or "null" if the value is null.
                strBuilder.append("\n").append(indent).append(entry.getKey());
                strBuilder.append("\n").append(indent).append("\t")
                        .append(entry.getValue());
            }
        }
        return strBuilder.toString();
    }

    /**
     * @return Returns the time, in nanoseconds, used for building the
     * ResultSet.
     */
    public Long getResultBuildingTimeInNanos() {
        // Boxed Long: null until set, whereas the primitive timing fields here default to 0.
        return this.resultBuildingTimeInNanos;
    }

    /**
     * @param resultBuildingTimeInNanos
     *            the time, in nanoseconds, used for building the ResultSet.
     */
    public void setResultBuildingTimeInNanos(
            final Long resultBuildingTimeInNanos) {
        this.resultBuildingTimeInNanos = resultBuildingTimeInNanos;
    }
    
    /**
     * Get the details of the query transformations information.
     * In particular, this information describes the rewriting of each view in the plan
     * @return a map with keys being the view names and the values the plan information of each one
     */
	public Map<String, QueryBlockPlanInfoVO> getQueryBlockPlanInfos() {
		return this.queryBlockPlanInfos;
	}

	/**
	 * @param queryBlockPlanInfos
	 *            the plan information of each view to set
	 */
	public void setQueryBlockPlanInfos(final Map<String, QueryBlockPlanInfoVO> queryBlockPlanInfos) {
		this.queryBlockPlanInfos = queryBlockPlanInfos;
	}

    /**
     * @return the request id
     */
    public long getRequestId() {
        // -1 until setRequestId is called.
        return this.requestId;
    }

    /**
     * @param requestId
     *            set the request id
     */
    public void setRequestId(final long requestId) {
        this.requestId = requestId;
    }

    /**
     * @return the sessionId
     */
    public long getSessionId() {
        // -1 until setSessionId is called.
        return this.sessionId;
    }

    /**
     * @param sessionId
     *            the sessionId to set
     */
    public void setSessionId(final long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return the user name
     */
    public String getUserName() {
        return this.userName;
    }

    /**
     * @param userName
     *            the user name to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    /**
     * @return the user agent
     */
    public String getUserAgent() {
    	return this.userAgent;
    }
    
    /**
     * @param userAgent
     *            the user agent to set
     */
    public void setUserAgent(String userAgent) {
    	this.userAgent = userAgent;
    }

	/**
	 * Nanoseconds, stored as given; 0 when never set.
	 */
	public void setCpuTimeInNanos(long cpuTimeNanos) {
		this.cpuTimeNanos = cpuTimeNanos;
	}

	/**
	 * @return the cpuTimeNanos
	 */
	public long getCpuTimeInNanos() {
		return cpuTimeNanos;
	}

	/**
	 * Percentages are stored as given, with no range check; they default to 0 when never set.
	 */
	public void setAvgCpuUsage(float avgCpuUsage) {
		this.avgCpuUsage = avgCpuUsage;
	}

	/**
	 * @return the avgCpuUsage
	 */
	public float getAvgCpuUsage() {
		return avgCpuUsage;
	}

	public void setCpuUsageStdDev(float cpuUsageStdDev) {
		this.cpuUsageStdDev = cpuUsageStdDev;
	}

	/**
	 * @return the cpuUsageStdDev
	 */
	public float getCpuUsageStdDev() {
		return cpuUsageStdDev;
	}

    /**
     * Sets the maximum cpu usage.
     * 
     * @param maxCpuUsage
     */
	public void setMaxCpuUsage(float maxCpuUsage) {
		// Stored in the field named setMaxCpuUsage, which getMaxCpuUsage reads.
		this.setMaxCpuUsage = maxCpuUsage;
	}

	/**
	 * @return the maxCpuUsage
	 */
	public float getMaxCpuUsage() {
	    return setMaxCpuUsage;
	}

	
	/**
	 * Sets the time of the maximum cpu usage.
	 * 
	 * @param maxCPUPercTime
	 */
	public void setMaxCpuUsageTime(Date maxCPUPercTime) {
	    // Stored in the field named setMaxCpuUsageTime, which getMaxCpuUsageTime returns; null
	    // until set.
	    this.setMaxCpuUsageTime = maxCPUPercTime;
    }

    /**
     * @return the max cpu perc date/time
     */
    public Date getMaxCpuUsageTime() {
        return setMaxCpuUsageTime;
    }

    /**
     * The average size for each record in the result set, in bytes.
     * If records have a different size, it will be the mean
     * 
     * @return resultRowSize
     */
    public Double getResultRowSize() {
    	// Boxed Double, null until set.
    	return this.resultRowSize;
    }
    
    /**
     * The average size for each record in the result set, in bytes.
     * If records have a different size, it will be the mean
     * 
     * @param resultRowSize
     */
    public void setResultRowSize(Double resultRowSize) {
    	this.resultRowSize = resultRowSize;
    }
}
