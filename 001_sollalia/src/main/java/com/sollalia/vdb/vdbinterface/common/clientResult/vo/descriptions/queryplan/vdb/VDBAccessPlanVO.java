package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Execution plan of a node of the virtual engine (base, join, union, ... view access). It holds
 * what every VDB node reports in a trace: fields and conditions, tuple counts, swapping, estimates
 * and the cache process of the node. {@link #getType()} gives the node kind as printed by
 * {@code ExecutionPlanPrinterVisitor.getVDBAccessPlanTypeToString}.
 */
public abstract class VDBAccessPlanVO extends ExecutionPlanVO {

    private static final long serialVersionUID = 2816034727914417785L;

    /**
     * Operations whose elapsed time a node records, in the order the trace prints them. Which
     * operations these are is not known here, so none are declared.
     */
    public enum NanoTimeOperationType {
        ;

        public String getNameInTrace() {
            return name();
        }
    }

    private List<ExecutionPlanVO> subExecutionPlans;
    private Set<String> queryBlockIds;
    private List fields;
    private List searchConditions;
    private List filterConditions;
    private List orderByFields;
    private boolean ordered;
    private boolean distinct;
    private long numOfFilteredTuples;
    private long numOfDuplicatedTuples;
    private long numOfSwappedTuples;
    private boolean swapping;
    /** 0: no information, 2: the memory limit was reached. */
    private int memoryLimit;
    private long adjustedSwapMaxSize;
    private final Map<NanoTimeOperationType, Long> timesInNanos =
        new EnumMap<NanoTimeOperationType, Long>(NanoTimeOperationType.class);
    private String noDelegationCause;
    private List<String> noSimplificationCauses;
    private Long estimatedRows;
    private Double estimatedRowSize;
    private Long rowsReadFromTablesInSource;
    private Double bytesReadFromTablesInSource;
    private String costOptimizationName;
    private String cacheStatus;
    private boolean bulkLoad;
    private boolean directLoad;
    private Boolean computeStatsOnTarget;
    private String cacheException;
    private Long cacheNumOfReceivedRows;
    private Long cacheNumOfInsertedRows;
    private String cacheSqlViewName;
    private String queryPatternState;
    private String queryPatternId;
    private Date startQueryPatternStorageTime;
    private Date endQueryPatternStorageTime;
    private Date startCacheResultMetadataStorageTime;
    private Date endCacheResultMetadataStorageTime;
    private Date startDataStorageTime;
    private Date endDataStorageTime;

    /** Kind of node, e.g. 3 for a join or 6 for a base view. */
    public abstract int getType();

    @Override
    public List<ExecutionPlanVO> getSubExecutionPlans() { return this.subExecutionPlans; }
    public void setSubExecutionPlans(List<ExecutionPlanVO> subExecutionPlans) { this.subExecutionPlans = subExecutionPlans; }

    public Set<String> getQueryBlockIds() { return this.queryBlockIds; }

    public List getFields() { return this.fields; }
    public void setFields(List fields) { this.fields = fields; }

    public List getSearchConditions() { return this.searchConditions; }
    public List getFilterConditions() { return this.filterConditions; }
    public List getOrderByFields() { return this.orderByFields; }
    public boolean isOrdered() { return this.ordered; }
    public boolean isDistinct() { return this.distinct; }
    public long getNumOfFilteredTuples() { return this.numOfFilteredTuples; }
    public long getNumOfDuplicatedTuples() { return this.numOfDuplicatedTuples; }
    public long getNumOfSwappedTuples() { return this.numOfSwappedTuples; }
    public boolean isSwapping() { return this.swapping; }
    public int getMemoryLimit() { return this.memoryLimit; }
    public long getAdjustedSwapMaxSize() { return this.adjustedSwapMaxSize; }

    /** Recorded time of the operation in nanoseconds, or null when it was not recorded. */
    public Long getTimeInNanos(NanoTimeOperationType operation) { return this.timesInNanos.get(operation); }
    public String getNoDelegationCause() { return this.noDelegationCause; }
    public List<String> getNoSimplificationCauses() { return this.noSimplificationCauses; }
    public Long getEstimatedRows() { return this.estimatedRows; }
    public Double getEstimatedRowSize() { return this.estimatedRowSize; }
    public Long getRowsReadFromTablesInSource() { return this.rowsReadFromTablesInSource; }
    public Double getBytesReadFromTablesInSource() { return this.bytesReadFromTablesInSource; }

    /** Name the cost optimizer gave this node; the join-order printer uses it for leaves. */
    public String getCostOptimizationName() { return this.costOptimizationName; }

    /** Cache mode of the node; null or "OFF" when the node does not use the cache. */
    public String getCacheStatus() { return this.cacheStatus; }
    public boolean isBulkLoad() { return this.bulkLoad; }
    public boolean isDirectLoad() { return this.directLoad; }

    /** Null when unknown. */
    public Boolean isComputeStatsOnTarget() { return this.computeStatsOnTarget; }

    /** "No exception" when the cache step succeeded. */
    public String getCacheException() { return this.cacheException; }
    public Long getCacheNumOfReceivedRows() { return this.cacheNumOfReceivedRows; }

    /** Negative when unknown. */
    public Long getCacheNumOfInsertedRows() { return this.cacheNumOfInsertedRows; }
    public String getCacheSqlViewName() { return this.cacheSqlViewName; }
    public String getQueryPatternState() { return this.queryPatternState; }
    public String getQueryPatternId() { return this.queryPatternId; }
    public Date getStartQueryPatternStorageTime() { return this.startQueryPatternStorageTime; }
    public Date getEndQueryPatternStorageTime() { return this.endQueryPatternStorageTime; }
    public Date getStartCacheResultMetadataStorageTime() { return this.startCacheResultMetadataStorageTime; }
    public Date getEndCacheResultMetadataStorageTime() { return this.endCacheResultMetadataStorageTime; }
    public Date getStartDataStorageTime() { return this.startDataStorageTime; }
    public Date getEndDataStorageTime() { return this.endDataStorageTime; }
}
