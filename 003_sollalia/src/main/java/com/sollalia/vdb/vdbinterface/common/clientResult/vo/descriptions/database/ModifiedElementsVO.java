/*
 * Collects the outcome of a change to database elements: views, web service operations, widgets,
 * associations, data sources, procedures and cache tables that were modified, renamed, removed,
 * left erroneous or affected, plus tagging results and global security policy names. Every field
 * starts null and is filled through its setter, which stores the given collection itself. toString
 * builds a report that skips null or empty sections and ends with the message from
 * getErrorMessageViewsWhoseCacheTableCreationFailed, which formats cache-table failures through
 * numbered error descriptions.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.util.vql.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag.TaggingResultVO;
import com.sollalia.vdb.vdbinterface.common.exception.messages.ErrorMessageUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ModifiedElementsVO extends VDBObject {

    private static final long serialVersionUID = 9012706136701672523L;

    private List<ElementReferenceVO> modifiedViewNames;

    private List<ElementReferenceVO> modifiedViewNamesWithoutVQL;

    private List<ElementReferenceVO> erroneousViewNames;

    /**
     * Maps each element reference to a set of operation names. It is printed through the map's
     * default toString.
     */
    private Map<ElementReferenceVO, Set<String>> modifiedWSOperationNames;

    private List<ElementReferenceVO> modifiedWidgetNames;

    private RenamedElementsVO renamedElements;

    private RemovedElementsVO removedElements;

    /**
     * Keyed by a plain string rather than an element reference, unlike the other erroneous
     * collections.
     */
    private Map<String, ViewDescVO.ViewStatusVO> erroneousInterfaces;

    private Set<ElementReferenceVO> modifiedAssociationNames;

    private Set<ElementReferenceVO> erroneousAssociationNames;

    private Set<ElementReferenceVO> dependentViewNames;

    private Set<ElementReferenceVO> affectedStoredProcedures;

    /**
     * Groups element references under a string key, in the same shape as erroneousDataSources.
     */
    private Map<String, Set<ElementReferenceVO>> affectedDataSources;

    private Set<ElementReferenceVO> erroneousStoredProcedures;

    private Map<String, Set<ElementReferenceVO>> erroneousDataSources;

    private TaggingResultVO taggingResult;

    /**
     * Its size picks the message form in getErrorMessageViewsWhoseCacheTableCreationFailed: one
     * view, or a list of several.
     */
    private List<ElementReferenceVO> viewsWhoseCacheTableCreationFailed;

    /**
     * Stored and returned, but not written by toString. The same holds for the views without VQL,
     * the association sets and the dependent views.
     */
    private Set<String> globalSecurityPolicies;

    /**
     * Rendered by toString only when its affected-views map is non-empty.
     */
    private CacheModificationsVO cacheModifications;

    public CacheModificationsVO getCacheModifications() {
        return this.cacheModifications;
    }


    public void setCacheModifications(CacheModificationsVO cacheModifications) {
        this.cacheModifications = cacheModifications;
    }


    public List<ElementReferenceVO> getModifiedViewNames() {
        return this.modifiedViewNames;
    }

    public void setModifiedViewNames(List<ElementReferenceVO> modifiedViewNames) {
        this.modifiedViewNames = modifiedViewNames;
    }


    public List<ElementReferenceVO> getModifiedViewNamesWithoutVQL() {
        return this.modifiedViewNamesWithoutVQL;
    }

    public void setModifiedViewNamesWithoutVQL(List<ElementReferenceVO> modifiedViewNamesWithoutVQL) {
        this.modifiedViewNamesWithoutVQL = modifiedViewNamesWithoutVQL;
    }


    public List<ElementReferenceVO> getErroneousViewNames() {
        return this.erroneousViewNames;
    }

    public void setErroneousViewNames(List<ElementReferenceVO> erroneousViewNames) {
        this.erroneousViewNames = erroneousViewNames;
    }


    public RenamedElementsVO getRenamedElements() {
        return this.renamedElements;
    }

    public void setRenamedElements(RenamedElementsVO renamedElements) {
        this.renamedElements = renamedElements;
    }


    public RemovedElementsVO getRemovedElements() {
        return this.removedElements;
    }

    public void setRemovedElements(RemovedElementsVO removedElements) {
        this.removedElements = removedElements;
    }


    public List<ElementReferenceVO> getModifiedWidgetNames() {
        return this.modifiedWidgetNames;
    }

    public void setModifiedWidgetNames(List<ElementReferenceVO> modifiedWidgetNames) {
        this.modifiedWidgetNames = modifiedWidgetNames;
    }


    public Map<ElementReferenceVO, Set<String>> getModifiedWSOperationNames() {
        return this.modifiedWSOperationNames;
    }

    public void setModifiedWSOperationNames(Map<ElementReferenceVO, Set<String>> modifiedWSOperationNames) {
        this.modifiedWSOperationNames = modifiedWSOperationNames;
    }


    public Map<String, ViewDescVO.ViewStatusVO> getErroneousInterfaces() {
        return this.erroneousInterfaces;
    }

    public void setErroneousInterfaces(Map<String, ViewDescVO.ViewStatusVO> erroneousInterfaces) {
        this.erroneousInterfaces = erroneousInterfaces;
    }

    public void setAffectedDataSources(Map<String, Set<ElementReferenceVO>> dataSources) {
        this.affectedDataSources = dataSources;
    }

    public void setAffectedStoredProcedures(Set<ElementReferenceVO> procedures) {
        this.affectedStoredProcedures = procedures;
    }

    public Map<String, Set<ElementReferenceVO>> getAffectedDataSources() {
        return this.affectedDataSources;
    }

    public Set<ElementReferenceVO> getAffectedStoredProcedures() {
        return this.affectedStoredProcedures;
    }

    public Set<ElementReferenceVO> getModifiedAssociationNames() {
        return this.modifiedAssociationNames;
    }

    public void setModifiedAssociationNames(Set<ElementReferenceVO> modifiedAssociationNames) {
        this.modifiedAssociationNames = modifiedAssociationNames;
    }

    public Set<ElementReferenceVO> getErroneousAssociationNames() {
        return this.erroneousAssociationNames;
    }

    public void setErroneousAssociationNames(Set<ElementReferenceVO> erroneousAssociationNames) {
        this.erroneousAssociationNames = erroneousAssociationNames;
    }

    public Set<ElementReferenceVO> getDependentViewNames() {
        return this.dependentViewNames;
    }

    public void setDependentViewNames(Set<ElementReferenceVO> dependentViewNames) {
        this.dependentViewNames = dependentViewNames;
    }

    public void setErroneousDataSources(Map<String, Set<ElementReferenceVO>> erroneousDataSources) {
        this.erroneousDataSources = erroneousDataSources;
    }

    public Map<String, Set<ElementReferenceVO>> getErroneousDataSources() {
        return this.erroneousDataSources;
    }


    public void setErroneousStoredProcedures(Set<ElementReferenceVO> erroneousStoredProcedures) {
        this.erroneousStoredProcedures = erroneousStoredProcedures;
    }

    public Set<ElementReferenceVO> getErroneousStoredProcedures() {
        return this.erroneousStoredProcedures;
    }

    /**
     * The accessor names end in VO although the field is taggingResult. Bean tools that derive
     * property names from getters therefore see taggingResultVO.
     */
    public TaggingResultVO getTaggingResultVO() {
        return taggingResult;
    }

    public void setTaggingResultVO(TaggingResultVO taggingResult) {
        this.taggingResult = taggingResult;
    }


    public List<ElementReferenceVO> getViewsWhoseCacheTableCreationFailed() {
        return this.viewsWhoseCacheTableCreationFailed;
    }

    public void setViewsWhoseCacheTableCreationFailed(List<ElementReferenceVO> viewsWhoseCacheTableCreationFailed) {
        this.viewsWhoseCacheTableCreationFailed = viewsWhoseCacheTableCreationFailed;
    }

    public void setGlobalSecurityPolicies(Set<String> globalSecurityPolicies) {
        this.globalSecurityPolicies = globalSecurityPolicies;
    }

    public Set<String> getGlobalSecurityPolicies() {
        return this.globalSecurityPolicies;
    }


    @Override
    public String toString() {

        // Sections are appended in a fixed order: removed, modified, renamed, erroneous, affected,
        // tagging, cache. Each one appears only when non-null and non-empty.
        String result = "";

        // Removed and renamed elements are appended as their own toString gives them. No label or
        // newline is added here, unlike the other sections.
        if (this.getRemovedElements() != null && !this.getRemovedElements().isEmpty()) {
            result += this.getRemovedElements().toString();
        }

        if (this.getModifiedViewNames() != null && !this.getModifiedViewNames().isEmpty()) {
            result += "Modified views: " + this.getModifiedViewNames() + '\n';
        }

        if (this.getModifiedWSOperationNames() != null && !this.getModifiedWSOperationNames().isEmpty()) {
            result += "Modified web service operations: " + this.getModifiedWSOperationNames() + '\n';
        }

        if (this.getModifiedWidgetNames() != null && !this.getModifiedWidgetNames().isEmpty()) {
            result += "Modified widgets: " + this.getModifiedWidgetNames() + '\n';
        }

        if (this.getRenamedElements() != null && !this.getRenamedElements().isEmpty()) {
            result += this.getRenamedElements().toString();
        }

        if (this.getErroneousViewNames() != null && !this.getErroneousViewNames().isEmpty()) {
            result += "Erroneous views: " + this.getErroneousViewNames() + '\n';
        }

        if (this.getErroneousInterfaces() != null && !this.getErroneousInterfaces().isEmpty()) {
            result += "Erroneous interfaces: " + this.getErroneousInterfaces() + '\n';
        }

        if (this.getErroneousDataSources() != null && !this.getErroneousDataSources().isEmpty()) {
            result += "Erroneous data sources: " + this.getErroneousDataSources() + '\n';
        }

        if (this.getErroneousStoredProcedures() != null && !this.getErroneousStoredProcedures().isEmpty()) {
            result += "Erroneous procedures: " + this.getErroneousStoredProcedures() + '\n';
        }

        if (this.getAffectedDataSources() != null && !this.getAffectedDataSources().isEmpty()) {
            result += "Affected data sources: " + this.getAffectedDataSources() + '\n';
        }

        if (this.getAffectedStoredProcedures() != null && !this.getAffectedStoredProcedures().isEmpty()) {
            result += "Affected procedures: " + this.getAffectedStoredProcedures() + '\n';
        }

        // Reads the field directly; its getter is getTaggingResultVO.
        if (this.taggingResult != null && !this.taggingResult.isEmpty()) {
            result += "Tagging: " + this.taggingResult + '\n';
        }

        // MapUtils.isNotEmpty treats a null map as empty, so a cache object without affected views
        // adds nothing.
        if (this.getCacheModifications() != null && MapUtils.isNotEmpty(this.getCacheModifications().getAffectedViews())) {

            final StringBuilder cacheModifications = new StringBuilder();

            cacheModifications.append("Cache table modifications: ");
            for (Map.Entry<ElementReferenceVO, ViewCacheModificationsVO> entry :
                    this.getCacheModifications().getAffectedViews().entrySet()) {

                cacheModifications.append('\n');
                // Each view's text is indented by two spaces and is passed a four-space prefix for
                // its own inner lines. The map keys are not printed. Example: one view gives
                // "Cache table modifications: ", a newline, two spaces, the view text, and a final
                // newline.
                cacheModifications.append("  ").append(entry.getValue().toString("    "));
            }

            cacheModifications.append('\n');

            result += cacheModifications.toString();
        }

        // Appended in every case. With no failed views the helper returns an empty string, so the
        // report still ends with a newline, and an object with nothing set prints just "\n".
        result += this.getErrorMessageViewsWhoseCacheTableCreationFailed(true) + '\n';

        return result;
    }


    /**
     * Builds the text for views whose cache table could not be created. It returns an empty string
     * when the list is null or empty, and a single message when there is one view. For two or more
     * views it returns an optional header followed by a message listing each view on its own line.
     * includeHeader affects only that list case.
     */
    public String getErrorMessageViewsWhoseCacheTableCreationFailed(boolean includeHeader) {

        if (this.getViewsWhoseCacheTableCreationFailed() == null || this.getViewsWhoseCacheTableCreationFailed().isEmpty()) {
            return "";
        }

        // With one view, error 41421 takes the database and the name as two separate arguments,
        // and includeHeader is ignored.
        if (this.viewsWhoseCacheTableCreationFailed.size() == 1) {
            return ErrorMessageUtils.getErrorDescription(41421,
                    UtilConverter.getIdentifier(this.viewsWhoseCacheTableCreationFailed.get(0).getDatabase()),
                    UtilConverter.getIdentifier(this.viewsWhoseCacheTableCreationFailed.get(0).getName()));
        }

        final StringBuilder views = new StringBuilder();
        // Example: views v1 in db1 and v2 in db2 give the argument "\ndb1.v1\ndb2.v2", with each
        // part passed through UtilConverter.getIdentifier first. Every view therefore starts on a
        // new line, including the first.
        for (ElementReferenceVO view : this.viewsWhoseCacheTableCreationFailed) {
            views.append('\n').append(UtilConverter.getIdentifier(view.getDatabase()))
                    .append('.').append(UtilConverter.getIdentifier(view.getName()));
        }

        String header = "";
        if (includeHeader) {
            // The header is followed by a single space and then the list message from error 41423.
            header = ErrorMessageUtils.getErrorDescription(41422) + ' ';
        }
        return header + ErrorMessageUtils.getErrorDescription(41423, views.toString());
    }
}
