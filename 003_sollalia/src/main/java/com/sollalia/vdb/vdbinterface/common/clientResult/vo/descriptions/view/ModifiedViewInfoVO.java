/*
 * Collects the result of simulating or applying a change to a view's source: which views, web
 * service operations and associations it modifies or leaves in error, which fields it adds, a
 * simulated replacement table and wrapper, a tagging result and cache modifications. Callers fill
 * it through setters and the two add methods, then read it back through getters, the has checks
 * and toString. The affectedViews flag is set on its own and is not computed from the collections.
 * No collection field is created by this class, so each one stays null until a setter supplies it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.CacheModificationsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ViewCacheModificationsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag.TaggingResultVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperVO;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds information about the affected views after a change in the source of view.
 */
public class ModifiedViewInfoVO extends VDBObject {

    /**
     * Fixed serial version, so a serialized instance can still be read while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4323235779821510048L;

    /**
     * Reported by hasAffectedViews. It stays false until setAffectedViews changes it, even when
     * modifiedViews holds entries.
     */
    private boolean affectedViews = false;

    /**
     * List of views effectively modified by the source change
     */
    private List<ElementReferenceVO> modifiedViews;
    
    /**
     * Map of WSDL/WADL operations (Map value) modified by the source change, per WSDL/WADL view (Map key) 
     */
    private Map<ElementReferenceVO, Set<String>> modifiedWSOperations;
    
    /**
     * List of associations (views having the "related" field) modified by the source change
     */
    private Set<ElementReferenceVO> modifiedAssociatons;
    
    /**
     * List of associations affected by the source change, but for which the change cannot be simulated or applied.
     * These associations must be fixed manually after the source change is applied.
     */
    private Set<ElementReferenceVO> erroneousAssociatons;

    /**
     * List of views that could be modified if they were associations (have 'related' field), but are simulated to have errors such as unsupported
     * association comparison restrictions, invalid relationship fields or missing source view. 
     */
    private List<ElementReferenceVO> erroneousViews;
    
    /**
     * List of added fields to the overview schema when applying the source change.
     */
    private List<String> addedFields;

    /**
     * This field and the three below are only stored and returned here. toString prints the new
     * table and wrapper, and cacheModifications only in part, and it never prints taggingResult.
     */
    private BaseViewVO simulatedNewTable;

    private WrapperVO simulatedNewWrapper;

    private TaggingResultVO taggingResult;

    private CacheModificationsVO cacheModifications;
    
    /**
     * Appends to the list last given to setModifiedViews. The field starts null, so that setter
     * must first supply a list that accepts additions, or this call throws NullPointerException.
     */
    public void addModifiedView(ElementReferenceVO viewName){
        this.modifiedViews.add(viewName);
    }
    
    /**
     * Same rule as addModifiedView: setErroneousViews must first supply a list that accepts
     * additions.
     */
    public void addErroneousView(ElementReferenceVO viewName){
        this.erroneousViews.add(viewName);
    }
    
    /**
     * Stores the caller's list itself, so later addModifiedView calls also change the caller's
     * list.
     */
    public void setModifiedViews(final List<ElementReferenceVO> modifiedViews) {
        this.modifiedViews = modifiedViews;
    }

    public void setErroneousViews(final List<ElementReferenceVO> erroneousViews) {
        this.erroneousViews = erroneousViews;
    }
    
    public Set<ElementReferenceVO> getModifiedAssociatons() {
        return this.modifiedAssociatons;
    }
    
    public void setModifiedAssociatons(final Set<ElementReferenceVO> modifiedAssociatons) {
        this.modifiedAssociatons = modifiedAssociatons;
    }
    
    public TaggingResultVO getTaggingResultVO() {
        return this.taggingResult;
    }

    public void setTaggingResultVO(TaggingResultVO taggingResult) {
        this.taggingResult = taggingResult;
    }

    public Set<ElementReferenceVO> getErroneousAssociatons() {
        return this.erroneousAssociatons;
    }

    public void setErroneousAssociatons(Set<ElementReferenceVO> erroneousAssociatons) {
        this.erroneousAssociatons = erroneousAssociatons;
    }
    /**
     * True when either association set holds at least one entry. A null set counts as empty, so
     * with both unset the result is false. For example, no modified associations and one erroneous
     * association gives true.
     */
    public boolean hasAffectedAssociations () {
        return CollectionUtils.isNotEmpty(this.erroneousAssociatons) || CollectionUtils.isNotEmpty(this.modifiedAssociatons);
    }
    
    public List<ElementReferenceVO> getModifiedViews() {
        return this.modifiedViews;
    }

    public List<ElementReferenceVO> getErroneousViews() {
        return this.erroneousViews;
    }

    public void setAddedFields(List<String> addedFields) {
        this.addedFields = addedFields;
    }

    public List<String> getAddedFields() {
        return this.addedFields;
    }

    public void setSimulatedNewTable(BaseViewVO simulatedNewTable) {
        this.simulatedNewTable = simulatedNewTable;
    }

    public BaseViewVO getSimulatedNewTable() {
        return this.simulatedNewTable;
    }

    public void setSimulatedNewWrapper(WrapperVO simulatedNewWrapper) {
        this.simulatedNewWrapper = simulatedNewWrapper;
    }

    public WrapperVO getSimulatedNewWrapper() {
        return this.simulatedNewWrapper;
    }

    public void setAffectedViews(final boolean affectedViews) {
        this.affectedViews = affectedViews;
    }

    /**
     * Returns the stored flag; it does not check modifiedViews or erroneousViews.
     */
    public boolean hasAffectedViews() {
        return this.affectedViews;
    }

    /**
     * False both for a null list and for an empty one.
     */
    public boolean hasAddedFields() {
        return this.addedFields != null && !this.addedFields.isEmpty();
    }

    /**
     * Each key is a view reference and its value is the set of operation names changed for that
     * view. The map is returned as stored.
     */
    public Map<ElementReferenceVO, Set<String>> getModifiedWSOperations() {
        return modifiedWSOperations;
    }

    public void setModifiedWSOperations(final Map<ElementReferenceVO, Set<String>> modifiedWSOperations) {
        this.modifiedWSOperations = modifiedWSOperations;
    }

    public CacheModificationsVO getCacheModifications() {
        return cacheModifications;
    }

    public void setCacheModifications(final CacheModificationsVO cacheModifications) {
        this.cacheModifications = cacheModifications;
    }

    /**
     * Override toString method for this class. 
     *
     * @return String with the description of this class.
     */
    @Override
    public String toString() {

        // Builds one labelled line per part in a fixed order, each ending with a newline. A null
        // part prints '-'.
        StringBuilder result = new StringBuilder();
        
        result.append("Affected views: ").append(this.hasAffectedViews());
        result.append('\n');
        
        result.append("Modified views: ");
        // A list that is set but empty prints through its own toString rather than '-', so '-'
        // means only that no list was set or null was set.
        result.append(this.getModifiedViews() != null ? this.getModifiedViews() : "-");
        result.append('\n');
        
        result.append("Modified web service operations: ");
        result.append(this.getModifiedWSOperations() != null ? this.getModifiedWSOperations() : "-");
        result.append('\n');
        
        result.append("Erroneous views: ");
        result.append(this.getErroneousViews() != null ? this.getErroneousViews() : "-");
        result.append('\n');

        result.append("Modified associations: ");
        result.append(this.getModifiedAssociatons() != null ? this.getModifiedAssociatons() : "-");
        result.append('\n');
        
        result.append("Erroneous associations: ");
        result.append(this.getErroneousAssociatons() != null ? this.getErroneousAssociatons() : "-");
        result.append('\n');

        result.append("Added fields: ");
        result.append(this.getAddedFields() != null ? this.getAddedFields() : "-");
        result.append('\n');

        result.append("Simulated new wrapper: ");
        result.append(this.getSimulatedNewWrapper() != null ? this.getSimulatedNewWrapper() : "-");
        result.append('\n');

        result.append("Simulated new table: ");
        result.append(this.getSimulatedNewTable() != null ? this.getSimulatedNewTable() : "-");
        result.append('\n');

        // The cache section appears only when cacheModifications is set and its affected-views map
        // has entries. Otherwise the output ends after the simulated table line.
        if (this.getCacheModifications() != null && MapUtils.isNotEmpty(this.getCacheModifications().getAffectedViews())) {
            result.append("Simulated cache table modifications: ");
            for (Map.Entry<ElementReferenceVO, ViewCacheModificationsVO> entry : this.getCacheModifications().getAffectedViews().entrySet()) {
                // Each affected view goes on its own line as 'key: value', with the value rendered
                // by the ViewCacheModificationsVO toString overload that is passed a four-space
                // string.
                result.append('\n').append(entry.getKey().toString()).append(": ").append(entry.getValue().toString("    "));
            }
            result.append('\n');
        }

        return result.toString();
    }
}
