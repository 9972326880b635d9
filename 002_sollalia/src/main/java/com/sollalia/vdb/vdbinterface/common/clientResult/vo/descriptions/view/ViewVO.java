/*
 * Abstract description of a view as returned to clients, held mostly as plain fields behind
 * getters and setters. It covers fields, search methods, expression, check option, cache and swap
 * settings, execution and data movement plans, indexes, layout, tags and many flags. Each concrete
 * view type supplies its input wrappers, type name and ViewWrapperVO.ViewType, and the deprecated
 * String-list accessors derive names from those wrappers through one shared helper. Layout is held
 * both as a legacy name-to-bounds map and as an ordered list of pairs, with converters between
 * them. toString produces a multi-line dump that subclasses extend.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.util.Pair;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ViewDescVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.CreateTableTemplateVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger.TriggerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.MapUtils;

public abstract class ViewVO extends VDBObject {

  protected static final long serialVersionUID = -5281413717105730726L;

  public static final String BASE = "BASE";
  public static final String GROUPBY = "GROUPBY";
  public static final String JOIN = "JOIN";
  public static final String PROJECT = "PROJECT";
  public static final String SELECT = "SELECT";
  public static final String UNION = "UNION";
  public static final String FLATTEN = "FLATTEN";
  public static final String STOREDPROCEDURE = "STOREDPROCEDURE";
  public static final String INTERSECT = "INTERSECT";
  public static final String MINUS = "MINUS";
  public static final String INTERFACE = "INTERFACE";

  /** Check option possible values */
  public static final int WITHOUT_CHECK_OPTION = 0;
  public static final int WITH_DEFAULT_CHECK_OPTION = 1;
  public static final int WITH_CASCADED_CHECK_OPTION = 2;
  public static final int WITH_LOCAL_CHECK_OPTION = 3;

  public final static int BASE_CONSTANT = 0;
  public final static int DERIVED_CONSTANT = 1;
  public final static int INTERFACE_CONSTANT = 2;

  /**
   * These legacy cache codes share the values 0 to 3 with different meanings. getCacheModeAsString
   * reads 1 as PARTIAL and 3 as UNKNOWN, so passing CACHE_EXACT_CONSTANT where a cache mode is
   * expected prints PARTIAL.
   */
  @Deprecated
  public static final int CACHE_OFF_CONSTANT = 0;
  @Deprecated
  public static final int CACHE_EXACT_CONSTANT = 1;
  @Deprecated
  public static final int CACHE_POST_CONSTANT = 2;
  @Deprecated
  public static final int CACHE_PRELOAD_CONSTANT = 3;

  /**
   * These are the values getCacheModeAsString knows; cacheMode starts at CACHE_MODE_OFF.
   */
  public static final int CACHE_MODE_OFF = 0;
  public static final int CACHE_MODE_PARTIAL = 1;
  public static final int CACHE_MODE_FULL = 2;

  public static final int SWAP_DEFAULT_CONSTANT = 0;
  public static final int SWAP_ON_CONSTANT = 1;
  public static final int SWAP_OFF_CONSTANT = 2;

  /**
   * ViewExecutionPlanVO.getStringExecutionStrategy turns these into text and maps any other value
   * to Default.
   */
  public static final int DEFAULT_STRATEGY = 0;
  public static final int SORT_MERGE_JOIN_STRATEGY = 1;
  public static final int SORT_GROUPBY_STRATEGY = 2;


  /**
   * Null until setFields or addField is called; addField creates a LinkedList on first use.
   */
  private List<TableFieldVO> fields = null;
  private List<SearchMethodVO> searchMethods = null;
  private String i18n = null;
  private boolean defaultI18n;

  /**
   * Specify the check option of the view. 0=Without check Option 1=With default check option. Same as cascaded check
   * option with no inherited options 2=With Cascaded check Option 3=With Local check option
   */
  private int checkOption;
  private String expression = null;
  private int cacheMode = CACHE_MODE_OFF;
  private boolean cacheExact = false;
  private boolean cacheExplicit = false;

  /**
   * Boxed so that null can mean unset, and toString prints the batch size only when it is
   * non-null.
   */
  private Long batchSizeInCache;
  /**
   * Starts at 0 and is stored as given with no range check; toString always prints it.
   */
  private long ttlInCache = 0;
  private boolean publicView;
  private QueryExecutionPlanVO queryPlan;
  private QueryExecutionPlanVO subQueryPlan;

  /**
   * Swap status of the view: Default, On or Off.
   */
  private String swapStatus = null;

  /**
   * Maximum number of rows allowed to be swapped to disk.
   */
  private int swapMaxSize = 0;
  /**
   * Maximum number of rows to be returned.
   */
  private int resultMaxSize = 0;

  private boolean distinct;
  private boolean subViewFrom;
  private List<OrderByFieldVO> orderByFields;
  private List<OrderByFieldVO> erroneousOrderByFields;
  private DataMovementExecutionPlan dataMovementPlan;
  private DataMovementExecutionPlan subDataMovementPlan;
  private ViewDescVO viewDesc;
  private String elementDescription;
  private String folder = null;
  /** @deprecated use {@link #layoutBounds} instead */
  @Deprecated
  private Map<String, BoundsVO> layout = null;
  /**
   * The preferred layout store is an ordered list of name and bounds pairs, which can hold a name
   * more than once, unlike a map. getLayoutBounds fills it lazily from layout when only the map is
   * set.
   */
  private List<Pair<String, BoundsVO>> layoutBounds = null;
  private TriggerVO trigger = null;
  private ElementPropertiesVO elementProperties;
  private ConstraintVO primaryKey = null;
  /**
   * LinkedHashMap keeps insertion order, which callers of getIndexes and the toString dump both
   * see. The has-methods treat an empty map like null.
   */
  private LinkedHashMap<String, IndexVO> indexes = null;
  private LinkedHashMap<String, IndexVO> cacheIndexes = null;

  // The key is the role name e.g. "GR"
  // The value is the association name "rel_1"
  protected LinkedHashMap<String, String> roleAssociationMap = null;

  private List<ViewParameterVO> parameters = null;

  private boolean formattedVQL = false;

  private String customCreateCacheTableDDL = null;

  /** Common table expressions */
  private LinkedHashMap<String, ViewWrapperVO> commonTableExpressions;

  private boolean commonTableExpression;

  /**
   * This flag and getTableStats start true, unlike the other boolean flags here, which start
   * false.
   */
  private boolean delegateStatsQuery = true;

  private boolean temporary = false;
  
  private LinkedHashMap<String, List<TableFieldPropertyVO>> fieldPropertiesMap;

  private String database;
  private DataMovementExecutionPlan mppMovementPlan;
  private DataMovementExecutionPlan subMppMovementPlan;
  private Collection<String> viewTags;
  /** Tags of each field, keyed by field name. */
  private Map<String, List<String>> viewSchemaTags;
  private Map<String, String> executionContextOptions;
  /** The stored VQL of a view whose expression is not marked as formatted. */
  private List<String> formatedVQLExpressions;
  private String statGenerationMode;
  /** Null when the view does not set it. */
  private Boolean checkViewRestrictionAlways;
  private boolean indirectAccessPrivilegeEnabled;
  /** Like delegateStatsQuery, defaults to true. */
  private boolean getTableStats = true;
  private CreateTableTemplateVO createCacheTableTemplate;
  private boolean cacheIncremental;
  private String cacheIncrementalQueryCondition;
  private boolean cacheIncrementalDelegateConditionsToSource;

  public ViewVO() {}

  public String getDatabase() {
    return this.database;
  }

  public DataMovementExecutionPlan getMppMovementPlan() {
    return this.mppMovementPlan;
  }

  public void setMppMovementPlan(DataMovementExecutionPlan mppMovementPlan) {
    this.mppMovementPlan = mppMovementPlan;
  }

  public DataMovementExecutionPlan getSubMppMovementPlan() {
    return this.subMppMovementPlan;
  }

  public void setSubMppMovementPlan(DataMovementExecutionPlan subMppMovementPlan) {
    this.subMppMovementPlan = subMppMovementPlan;
  }

  public Collection<String> getViewTags() {
    return this.viewTags;
  }

  public Map<String, List<String>> getViewSchemaTags() {
    return this.viewSchemaTags;
  }

  /**
   * The tags this view refers to: its own and those of its fields.
   */
  public Set<String> getAllTagDependencies() {
    // Merges both tag sources into a HashSet, so duplicates collapse, order is lost, and null
    // sources or null per-field lists are skipped. For example, viewTags [a, b] with field tags
    // {f1: [b, c], f2: null} gives {a, b, c}. The result is a new set, empty rather than null when
    // there are no tags.
    Set<String> tags = new HashSet<String>();
    if (this.viewTags != null) {
      tags.addAll(this.viewTags);
    }
    if (this.viewSchemaTags != null) {
      for (List<String> fieldTags : this.viewSchemaTags.values()) {
        if (fieldTags != null) {
          tags.addAll(fieldTags);
        }
      }
    }
    return tags;
  }

  public Map<String, String> getExecutionContextOptions() {
    return this.executionContextOptions;
  }

  public List<String> getFormatedVQLExpressions() {
    return this.formatedVQLExpressions;
  }

  public String getStatGenerationMode() {
    return this.statGenerationMode;
  }

  /**
   * Boxed Boolean where null means the view does not set it. Unboxing the result without a null
   * check throws NullPointerException.
   */
  public Boolean getCheckViewRestrictionAlways() {
    return this.checkViewRestrictionAlways;
  }

  public boolean isIndirectAccessPrivilegeEnabled() {
    return this.indirectAccessPrivilegeEnabled;
  }

  public boolean isAbstractBaseView() {
    return false;
  }

  public boolean isGetTableStats() {
    return this.getTableStats;
  }

  public CreateTableTemplateVO getCreateCacheTableTemplate() {
    return this.createCacheTableTemplate;
  }

  public boolean isCacheIncremental() {
    return this.cacheIncremental;
  }

  public String getCacheIncrementalQueryCondition() {
    return this.cacheIncrementalQueryCondition;
  }

  public boolean isCacheIncrementalDelegateConditionsToSource() {
    return this.cacheIncrementalDelegateConditionsToSource;
  }

  /**
   * Stores the caller's list itself rather than a copy, so later changes by either side are
   * shared, and addField appends into that same list.
   */
  public void setFields(List<TableFieldVO> fields) {
    this.fields = fields;
  }

  public List<TableFieldVO> getFields() {
    return this.fields;
  }

  /**
   * With no list yet, this creates a LinkedList on the first call.
   */
  public void addField(TableFieldVO field) {

    if (fields == null) {
      fields = new LinkedList<TableFieldVO>();
    }

    fields.add(field);
  }

  public void setSearchMethods(List<SearchMethodVO> searchMethods) {
    this.searchMethods = searchMethods;
  }

  public List<SearchMethodVO> getSearchMethods() {
    return this.searchMethods;
  }

  /**
   * Answers false at this level, and toString prints this value on its first line, so an
   * overriding subclass also changes the dump.
   */
  public boolean isBaseView() {

    return false;

  }

  public int getCacheMode() {
    return this.cacheMode;
  }

  /**
   * Stored without validation; a value other than 0, 1 or 2 prints as UNKNOWN in toString.
   */
  public void setCacheMode(int cacheMode) {
    this.cacheMode = cacheMode;
  }
  
  public String getCustomCreateCacheTableDDL() {
    return this.customCreateCacheTableDDL;
  }
  
  public void setCustomCreateCacheTableDDL(String s) {
    this.customCreateCacheTableDDL = s;
  }

  public boolean isCacheExplicit() {
    return this.cacheExplicit;
  }

  public void setCacheExplicit(boolean cacheExplicit) {
    this.cacheExplicit = cacheExplicit;
  }

  public boolean isCacheExact() {
    return this.cacheExact;
  }

  public void setCacheExact(boolean cacheExact) {
    this.cacheExact = cacheExact;
  }

  public String getSwapStatus() {
    return this.swapStatus;
  }

  public void setSwapStatus(String swapStatus) {
    this.swapStatus = swapStatus;
  }

  public void setExpresion(String expression) {
    this.expression = expression;
  }

  public String getExpresion() {
    return this.expression;
  }

  public void setFormattedVQL(boolean formattedVQL) {
    this.formattedVQL = formattedVQL;
  }

  public boolean isFormattedVQL() {
    return this.formattedVQL;
  }

  public void setI18n(String i18n) {
    this.i18n = i18n;
  }

  public String getI18n() {
    return this.i18n;
  }

  public boolean isDefaultI18n() {
    return defaultI18n;
  }

  public void setDefaultI18n(boolean defaultI18n) {
    this.defaultI18n = defaultI18n;
  }

  public TriggerVO getTrigger() {
    return this.trigger;
  }

  public void setTriggerVO(TriggerVO trigger) {
    this.trigger = trigger;
  }

  public int getCheckOption() {
    return this.checkOption;
  }

  /**
   * Stored without validation; a value outside 0 to 3 makes every isWith...CheckOption test below
   * return false.
   */
  public void setCheckOption(int checkOption) {
    this.checkOption = checkOption;
  }

  public boolean isWithoutCheckOption() {
    return (this.checkOption == WITHOUT_CHECK_OPTION);
  }

  public boolean isWithDefaultCheckOption() {
    return (this.checkOption == WITH_DEFAULT_CHECK_OPTION);
  }

  /**
   * The default check option counts as cascaded too, as the checkOption description states. With
   * checkOption 1, both isWithDefaultCheckOption and this method return true. With 2, only this
   * one does. A value of 3 is reported only by isWithLocalCheckOption.
   */
  public boolean isWithCascadedCheckOption() {
    return (this.checkOption == WITH_DEFAULT_CHECK_OPTION || this.checkOption == WITH_CASCADED_CHECK_OPTION);

  }

  public boolean isWithLocalCheckOption() {
    return (this.checkOption == WITH_LOCAL_CHECK_OPTION);
  }

  public ElementPropertiesVO getElementProperties() {
    return this.elementProperties;
  }


  public void setElementProperties(ElementPropertiesVO ep) {
    this.elementProperties = ep;
  }

  public void setBatchSizeInCache(Long size) {
    this.batchSizeInCache = size;
  }

  public Long getBatchSizeInCache() {
    return this.batchSizeInCache;
  }

  public void setTtlInCache(long ttlInCache) {
    this.ttlInCache = ttlInCache;
  }

  public long getTtlInCache() {
    return this.ttlInCache;
  }

  public void setSwapMaxSize(int swapMaxSize) {
    this.swapMaxSize = swapMaxSize;
  }

  /**
   * The int field is widened to long on return, while the setter takes an int; getResultMaxSize
   * does the same.
   */
  public long getSwapMaxSize() {
    return this.swapMaxSize;
  }
  
  public void setResultMaxSize(int resultMaxSize) {
    this.resultMaxSize = resultMaxSize;
  }

  public long getResultMaxSize() {
    return this.resultMaxSize;
  }

  /** @deprecated use {@link #getBaseTableWrappers} instead */
  @Deprecated
  public List<String> getBaseTables() {
    // Maps the subclass's wrappers to names through viewNames, so a null wrapper list yields null
    // rather than an empty list.
    return viewNames(getBaseTableWrappers());
  }

  public abstract List<ViewWrapperVO> getBaseTableWrappers();

  public abstract String getType();

  public abstract ViewWrapperVO.ViewType getViewType();

  /** @deprecated use {@link #getSubViewWrapperNames()} instead */
  @Deprecated
  public List<String> getSubViewNames() {
    // Applies the same wrapper-to-name conversion to the sub-view wrappers, again returning null
    // for a null list.
    return viewNames(getSubViewWrapperNames());
  }

  public abstract List<ViewWrapperVO> getSubViewWrapperNames();

  /** The view names of the wrappers, in order; null for null. */
  private static List<String> viewNames(List<ViewWrapperVO> wrappers) {
    if (wrappers == null) {
      return null;
    }
    List<String> names = new LinkedList<String>();
    for (ViewWrapperVO wrapper : wrappers) {
      names.add(ViewWrapperVO.getViewName(wrapper));
    }
    return names;
  }

  public boolean isPublic() {
    return this.publicView;
  }

  public QueryExecutionPlanVO getQueryPlan() {
    return queryPlan;
  }

  public void setQueryPlan(QueryExecutionPlanVO queryPlan) {
    this.queryPlan = queryPlan;
  }

  public QueryExecutionPlanVO getSubQueryPlan() {
    return subQueryPlan;
  }

  public void setSubQueryPlan(QueryExecutionPlanVO subQueryPlan) {
    this.subQueryPlan = subQueryPlan;
  }

  public void setPublic(boolean isPublic) {
    this.publicView = isPublic;
  }

  public boolean isDistinct() {
    return this.distinct;
  }

  public void setDistinct(boolean distinct) {
    this.distinct = distinct;
  }

  public boolean isSubViewFrom() {
    return this.subViewFrom;
  }

  public void setSubViewFrom(boolean subViewFrom) {
    this.subViewFrom = subViewFrom;
  }

  public List<OrderByFieldVO> getOrderByFields() {
    return this.orderByFields;
  }

  public void setOrderByFields(List<OrderByFieldVO> orderByFields) {
    this.orderByFields = orderByFields;
  }

  public List<OrderByFieldVO> getErroneousOrderByFields() {
    return this.erroneousOrderByFields;
  }

  public void setErroneousOrderByFields(List<OrderByFieldVO> erroneousOrderByFields) {
    this.erroneousOrderByFields = erroneousOrderByFields;
  }

  public String getElementDescription() {
    return elementDescription;
  }

  public void setElementDescription(String description) {
    this.elementDescription = description;
  }

  public String getFolder() {
    return this.folder;
  }

  public void setFolder(String folder) {
    this.folder = folder;
  }

  /** @deprecated use {@link #getLayoutBounds()} instead */
  @Deprecated
  public Map<String, BoundsVO> getLayout() {
    // Rebuilds a LinkedHashMap from the pairs on every call, so edits to the returned map are not
    // stored back. When a name repeats, the later bounds win but the entry keeps the first
    // position: [(a,b1), (c,b2), (a,b3)] gives {a=b3, c=b2}.
    Map<String, BoundsVO> ret = null;
    List<Pair<String, BoundsVO>> layoutBounds = getLayoutBounds();
    if (layoutBounds != null) {
      ret = new LinkedHashMap<String, BoundsVO>();
      for (Pair<String, BoundsVO> pair : layoutBounds) {
        ret.put(pair.getFirst(), pair.getSecond());
      }
    }
    return ret;
  }

  public List<Pair<String, BoundsVO>> getLayoutBounds() {
    // Converts the legacy map only while no pair list exists yet, then keeps the result in
    // layoutBounds. Later calls return that same list and do not see later changes to layout.
    if(this.layoutBounds == null && this.layout != null) {
      layoutBounds = new LinkedList<Pair<String,BoundsVO>>();
      for (Map.Entry<String, BoundsVO> mapEntry : layout.entrySet()) {
        layoutBounds.add(new Pair<String, BoundsVO>(mapEntry.getKey(), mapEntry.getValue()));
      }
    }
    
    return layoutBounds;
  }

  public void setLayoutBounds(List<Pair<String, BoundsVO>> layoutBounds) {
    this.layoutBounds = layoutBounds;
  }

  /** @deprecated use {@link #setLayoutBounds(List)} instead */
  @Deprecated
  public void setLayout(Map<String, BoundsVO> layout) {
    // A null map clears the pair list; otherwise a fresh list replaces any earlier one. The legacy
    // layout field itself is left unchanged.
    if(layout == null) {
      layoutBounds = null;
    } else {
      layoutBounds = new LinkedList<Pair<String,BoundsVO>>();
      for (Map.Entry<String, BoundsVO> mapEntry : layout.entrySet()) {
        layoutBounds.add(new Pair<String, BoundsVO>(mapEntry.getKey(), mapEntry.getValue()));
      }
    }
  }

  public ConstraintVO getPrimaryKey() {
    return this.primaryKey;
  }

  public void setPrimaryKey(ConstraintVO primaryKey) {
    this.primaryKey = primaryKey;
  }

  public boolean hasPrimaryKey() {
    return this.primaryKey != null;
  }

  /**
   * True when either index map has at least one entry; null and empty maps both count as none.
   */
  public boolean hasSomeIndex() {
    return this.hasIndexes() || this.hasCacheIndexes();
  }

  /**
   * @return the indexes
   */
  public LinkedHashMap<String, IndexVO> getIndexes() {
    return indexes;
  }

  /**
   * @return the index with the given name, or null if there is none
   */
  public IndexVO getIndexByName(String indexName) {

    // Guards against a null map, and an empty map or an unknown name also gives null.
    if (hasIndexes()) {
      return indexes.get(indexName);
    }
    return null;
  }

  /**
   * @param indexes the indexes to set
   */
  public void setIndexes(LinkedHashMap<String, IndexVO> indexes) {
    this.indexes = indexes;
  }

  /**
   * The guard used by getIndexByName, hasSomeIndex and their cache counterparts, so an empty map
   * behaves exactly like no indexes.
   */
  public boolean hasIndexes() {
    return ((this.indexes != null) && (!this.indexes.isEmpty()));
  }


  /**
   * @return the cache indexes
   */
  public LinkedHashMap<String, IndexVO> getCacheIndexes() {
    return cacheIndexes;
  }


  /**
   * @return the cache index with the given name, or null if there is none
   */
  public IndexVO getCacheIndexByName(String indexName) {

    if (hasCacheIndexes()) {
      return cacheIndexes.get(indexName);
    }
    return null;
  }


  /**
   * @param cacheIndexes the cache indexes to set
   */
  public void setCacheIndexes(LinkedHashMap<String, IndexVO> cacheIndexes) {
    this.cacheIndexes = cacheIndexes;
  }


  public boolean hasCacheIndexes() {
    return ((this.cacheIndexes != null) && (!this.cacheIndexes.isEmpty()));
  }

  /**
   * @return whether the view has role associations
   */
  public boolean hasAssociations() {

    // MapUtils.isNotEmpty returns false for both null and an empty map.
    return MapUtils.isNotEmpty(roleAssociationMap);
  }

  /**
   * @return the roleAssociationMap
   */
  public LinkedHashMap<String, String> getRoleAssociationMap() {

    return roleAssociationMap;
  }

  /**
   * @param roleAssociationMap the map to set */
  public void setRoleAssociationMap(LinkedHashMap<String, String> roleAssociationMap) {
    this.roleAssociationMap = roleAssociationMap;
  }

  public List<ViewParameterVO> getParameters() {
    return this.parameters;
  }

  public void setParameters(List<ViewParameterVO> parameters) {
    this.parameters = parameters;
  }

  public ViewDescVO getViewDesc() {
    return this.viewDesc;
  }

  public void setViewDesc(ViewDescVO viewDesc) {
    this.viewDesc = viewDesc;
  }

  public DataMovementExecutionPlan getDataMovementPlan() {
    return this.dataMovementPlan;
  }

  public void setDataMovementPlan(DataMovementExecutionPlan dataMovementPlan) {
    this.dataMovementPlan = dataMovementPlan;
  }

  public DataMovementExecutionPlan getSubDataMovementPlan() {
    return subDataMovementPlan;
  }

  public void setSubDataMovementPlan(DataMovementExecutionPlan subDataMovementPlan) {
    this.subDataMovementPlan = subDataMovementPlan;
  }

  /**
   * Exposed as a Map although stored as a LinkedHashMap, so iteration still follows insertion
   * order.
   */
  public Map<String, ViewWrapperVO> getCommonTableExpressions() {
    return this.commonTableExpressions;
  }

  public void setCommonTableExpressions(LinkedHashMap<String, ViewWrapperVO> commonTableExpressions) {
    this.commonTableExpressions = commonTableExpressions;
  }

  public boolean isCommonTableExpression() {
    return commonTableExpression;
  }

  public void setCommonTableExpression(boolean s) {
    this.commonTableExpression = s;
  }
  
  public LinkedHashMap<String, List<TableFieldPropertyVO>> getFieldPropertiesMap() {
    return fieldPropertiesMap;
  }
  
  public void setFieldPropertiesMap(LinkedHashMap<String, List<TableFieldPropertyVO>> fieldPropertiesMap) {
    this.fieldPropertiesMap = fieldPropertiesMap;
  }

  public boolean isTemporary() {
    return temporary;
  }

  public void setTemporary(boolean temporary) {
    this.temporary = temporary;
  }
  
  /**
   * Unknown codes, such as 3 or -1, give UNKNOWN rather than null.
   */
  public static String getCacheModeAsString(int cacheMode) {
    String str = null;
    switch (cacheMode) {
      case CACHE_MODE_OFF:
        str = "OFF";
        break;
      case CACHE_MODE_PARTIAL:
        str = "PARTIAL";
        break;
      case CACHE_MODE_FULL:
        str = "FULL";
        break;
      default:
        str = "UNKNOWN";
        break;
    }
    return str;
  }

  public void setDelegateStatsQuery(boolean delegated) {
    this.delegateStatsQuery = delegated;
  }

  public boolean isDelegateStatsQuery() {
    return this.delegateStatsQuery;
  }

  /**
   * Sections that are often unset appear only when present: parameters when non-empty, batch size
   * when non-null, and the distinct and sub-view flags when true. The primary key, indexes, cache
   * indexes and role associations likewise appear only when set. Other fields are always printed,
   * and null values show as the text null because StringBuffer.append writes that for a null
   * reference.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("name: '").append(getName());
    sb.append("' base view: '").append(this.isBaseView()).append("'\n");
    sb.append("expression: '").append(this.expression).append("'\n");
    if(parameters != null && parameters.size() > 0) {
      sb.append("parameters: ").append(parameters).append("\n");
    }
    sb.append("i18n: '").append(i18n).append("'\n");
    sb.append("cache status: '").append(ViewVO.getCacheModeAsString(getCacheMode())).append("'\n");
    if (batchSizeInCache != null) {
      sb.append("batchSize in cache: '").append(batchSizeInCache).append("'\n");
    }
    sb.append("ttl in cache: '").append(ttlInCache).append("'\n");
    sb.append("swapping status: '").append(swapStatus).append("'\n");
    sb.append("swap max size: '").append(swapMaxSize).append("'\n");
    sb.append("result max size: '").append(resultMaxSize).append("'\n");
    if(isDistinct()) {
      sb.append("distinct: '").append(distinct).append("'\n");
    }
    if (isSubViewFrom()) {
      sb.append("subview in from clause: '").append(subViewFrom).append("'\n");
    }
    sb.append("fields: ");
    sb.append(PrintUtils.printList(fields, PrintUtils.LINE+PrintUtils.SPACE, PrintUtils.LINE+PrintUtils.SPACE));
    sb.append("\n");
    // No line break follows the primary key, so the leading newline of the next section ends it.
    if (this.primaryKey != null) {
      sb.append("Primary key: " + primaryKey.toString());
    }
    if(!MapUtils.isEmpty(this.indexes)) {
      sb.append("\nIndexes: \n");
      sb.append(PrintUtils.printList(indexes.values(), PrintUtils.LINE));
    }
    if(!MapUtils.isEmpty(this.cacheIndexes)) {
      sb.append("\nCache Indexes: \n");
      sb.append(PrintUtils.printList(cacheIndexes.values(), PrintUtils.LINE));
    }
    
    if (!MapUtils.isEmpty(this.roleAssociationMap)) {
      sb.append("\nroles and associations:\n");
      sb.append(PrintUtils.printMap(roleAssociationMap, PrintUtils.LINE));
    }
    sb.append("\n");
    // Each plan is appended through its own toString, or as null when unset.
    sb.append("queryPlan: '").append(queryPlan).append("'\n");
    sb.append("subQueryPlan: '").append(subQueryPlan).append("'\n");
    sb.append("order by fields: ");
    sb.append(PrintUtils.printList(orderByFields, PrintUtils.COMMA+PrintUtils.SPACE));
    sb.append("\n");
    sb.append("search methods: \n");
    sb.append(PrintUtils.printList(searchMethods, PrintUtils.LINE));


    return sb.toString();
  }


}
