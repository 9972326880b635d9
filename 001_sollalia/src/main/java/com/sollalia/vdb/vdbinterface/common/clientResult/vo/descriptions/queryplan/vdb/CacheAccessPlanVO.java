package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Value object holding information about the cache execution plan.
 */
public final class CacheAccessPlanVO extends VDBAccessPlanVO {
    /**
     * Serial UID.
     */
    protected static final long serialVersionUID = -8405169699900216839L;

    /**
     * Database URI.
     */
    private String DBUri;

    /**
     * SQL Sentence to execute over the cache data source.
     */
    private String SQLSentence;

    /**
     * Parameters of the SQL Sentence.
     */
    private List parameters;

    /**
     * Name of the data source that uses the cache.
     */
    private String datasourceName;

    /**
     * The database name of the datasourceName that uses the cache.
     */
    private String datasourceDatabaseName;

    /**
     * A map with the indexes for each computed column of the access plan.
     */
    private final Map<ElementReferenceVO, Set<IndexVO>> indexes = new HashMap<ElementReferenceVO, Set<IndexVO>>();

    /**
     * Cost based optimization name.
     */
    private String costOptimizationName;

    /**
     * Build method.
     */
    public CacheAccessPlanVO() {
        super();
    }

    @Override
    public int getType() {
        // Type code for this plan kind, distinct from the 6 and 21 returned by the base and
        // summary plans.
        return 8;
    }

    /**
     * @return Returns the DBURI.
     */
    public String getDBURI() {
        // Pairs with setDBUri even though the names differ in case, so bean-property tooling will
        // not treat them as one property.
        return DBUri;
    }

    /**
     * @param dburi
     *            The DBURI to set.
     */
    public void setDBUri(final String dburi) {
        this.DBUri = dburi;
    }

    /**
     * @return Returns the SQLSentence.
     */
    public String getSQLSentence() {
        return SQLSentence;
    }

    /**
     * @param sQLSentence
     *            The SQLSentence to set.
     */
    public void setSQLSentence(final String sQLSentence) {
        SQLSentence = sQLSentence;
    }

    /**
     * @return Returns the parameters.
     */
    public List getParameters() {
        // Raw list, null until setParameters is called; element types are not checked here.
        return parameters;
    }

    /**
     * @param parameters
     *            The parameters to set.
     */
    public void setParameters(final List parameters) {
        // Keeps the caller's list without copying it; later changes to that list are visible
        // through getParameters.
        this.parameters = parameters;
    }

    /**
     * @return Returns the datasourceName that uses the cache
     */
    public String getDatasourceName() {
        return this.datasourceName;
    }

    /**
     * The datasourceName that uses the cache
     *
     * @param datasourceName
     */
    public void setDatasourceName(final String datasourceName) {
        this.datasourceName = datasourceName;
    }

    /**
     * @return Returns the databaseName of the datasourceName that uses the
     *         cache
     */
    public String getDatasourceDatabaseName() {
        return this.datasourceDatabaseName;
    }

    /**
     * The databaseName of the datasourceName that uses the cache
     *
     * @param datasourceDatabaseName
     */
    public void setDatasourceDatabaseName(
            final String datasourceDatabaseName) {
        this.datasourceDatabaseName = datasourceDatabaseName;
    }

    /**
     * @return Returns the indexes.
     */
    public Map<ElementReferenceVO, Set<IndexVO>> getIndexes() {
        // Returns the stored map, created once and never null; callers can add entries to it
        // directly.
        return this.indexes;
    }

    /**
     * @param elementReference
     *            the element the indexes belong to
     * @param addIndex
     *            the indexes to register
     */
    public void addIndex(final ElementReferenceVO elementReference,
                         final Set<IndexVO> addIndex) {
        // put replaces any index set already registered for the same element instead of merging
        // the two.
        this.indexes.put(elementReference, addIndex);
    }

    /**
     * @return Returns the costOptimizationName.
     */
    public String getCostOptimizationName() {
        return this.costOptimizationName;
    }

    /**
     * @param costOptimizationName
     *            The costOptimizationName to set.
     */
    public void setCostOptimizationName(final String costOptimizationName) {
        this.costOptimizationName = costOptimizationName;
    }

    /**
     * This class does not override getSubExecutionPlans, so its sub-plans are whatever the parent
     * class reports.
     */
    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // The visite overload chosen is the one for CacheAccessPlanVO, because this is statically
        // typed as this class here.
        visitor.visite(this);
    }
}
