package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.vql.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag.TaggingResultVO;
import com.sollalia.vdb.vdbinterface.common.exception.messages.ErrorMessageUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the elements that have been modified, those that could not be loaded and those that were renamed
 * by an operation.
 */
public final class ModifiedElementsVO extends VDBObject {

    protected static final long serialVersionUID = 9012706136701672523L;

    /**
     * List of {@link ViewDescVO} that have been modified by the operation.
     */
    private List<ElementReferenceVO> modifiedViewNames;
    
    /**
     * List of {@link ViewDescVO} that have been modified by the operation but don't have VQL.
     */
    private List<ElementReferenceVO> modifiedViewNamesWithoutVQL;

    /**
     * List of {@link ViewDescVO} that could not be loaded.
     */
    private List<ElementReferenceVO> erroneousViewNames;

    /**
     * Web service operations that have been modified by the operation, by web service.
     */
    private Map<ElementReferenceVO, Set<String>> modifiedWSOperationNames;

    /**
     * List of widgets that have been modified by the operation.
     */
    private List<ElementReferenceVO> modifiedWidgetNames;
    
    /**
     * List of {@link ViewDescVO} and {@link RelationDescVO} that have been renamed or where attributes of the element have been modified by the operation.
     */
    private RenamedElementsVO renamedElements;
    
    /**
     * List of {@link ViewDescVO} and {@link RelationDescVO} that have been removed by the operation.
     */
    private RemovedElementsVO removedElements;
    
    /**
     * List of interfaces that could not be loaded and their status.
     */
    private Map<String, ViewDescVO.ViewStatusVO> erroneousInterfaces;

    private Set<ElementReferenceVO> modifiedAssociationNames;
    
    private Set<ElementReferenceVO> erroneousAssociationNames;
    
    /**
     * List of names of the views where the element queried has been used by the operation.
     */
    private Set<ElementReferenceVO> dependentViewNames;
    
    /**
     * Names of the procedures affected by the operation.
     */
    private Set<ElementReferenceVO> affectedStoredProcedures;

    /**
    * Map with the data-source information affected by the operation.
    */
    private Map<String, Set<ElementReferenceVO>> affectedDataSources;
    private Set<ElementReferenceVO> erroneousStoredProcedures;
    
    private Map<String, Set<ElementReferenceVO>> erroneousDataSources;

    private TaggingResultVO taggingResult;
    
    /**
     * Read by getErrorMessageViewsWhoseCacheTableCreationFailed, which builds the message from
     * each entry's database and name.
     */
    private List<ElementReferenceVO> viewsWhoseCacheTableCreationFailed;
    
    private Set<String> globalSecurityPolicies;

    /**
     * Returns a list of the names of the modified {@link ViewDescVO}
     * 
     * @return a list of the names of the modified {@link ViewDescVO}
     */
    public List<ElementReferenceVO> getModifiedViewNames() {
        return this.modifiedViewNames;
    }

    public void setModifiedViewNames(List<ElementReferenceVO> modifiedViewNames) {
        this.modifiedViewNames = modifiedViewNames;
    }

    /**
     * 
     * @return return modifiedViewNamesWithoutVQL
     */
    public List<ElementReferenceVO> getModifiedViewNamesWithoutVQL() {
        return modifiedViewNamesWithoutVQL;
    }

    public void setModifiedViewNamesWithoutVQL(List<ElementReferenceVO> modifiedViewNamesWithoutVQL) {
        this.modifiedViewNamesWithoutVQL = modifiedViewNamesWithoutVQL;
    }

    /**
     * 
     * @return return erroneous views
     */
    public List<ElementReferenceVO> getErroneousViewNames() {
        return this.erroneousViewNames;
    }

    public void setErroneousViewNames(List<ElementReferenceVO> erroneousViewNames) {
        this.erroneousViewNames = erroneousViewNames;
    }

    /**
     * 
     * @return renamed Elements
     */
    public RenamedElementsVO getRenamedElements() {
        return this.renamedElements;
    }

    public void setRenamedElements(RenamedElementsVO renamedElements) {
        this.renamedElements = renamedElements;
    }
    
    /**
     * @return removed Elements
     */
    public RemovedElementsVO getRemovedElements() {
        return this.removedElements;
    }

    public void setRemovedElements(RemovedElementsVO removedElements) {
        this.removedElements = removedElements;
    }

    /**
     * 
     * @return return the modified widget names
     */
    public List<ElementReferenceVO> getModifiedWidgetNames() {
        return this.modifiedWidgetNames;
    }

    public void setModifiedWidgetNames(List<ElementReferenceVO> modifiedWidgetNames) {
        this.modifiedWidgetNames = modifiedWidgetNames;
    }

    /**
     * 
     * @return return the modified WS operation names
     */
    public Map<ElementReferenceVO, Set<String>> getModifiedWSOperationNames() {
        return this.modifiedWSOperationNames;
    }

    public void setModifiedWSOperationNames(Map<ElementReferenceVO, Set<String>> modifiedWSOperationNames) {
        this.modifiedWSOperationNames = modifiedWSOperationNames;
    }

    /**
     * 
     * @return return the erroneous Interfaces
     */
    public Map<String, ViewDescVO.ViewStatusVO> getErroneousInterfaces() {
        return this.erroneousInterfaces;
    }

    public void setErroneousInterfaces(Map<String, ViewDescVO.ViewStatusVO> erroneousInterfaces) {
        this.erroneousInterfaces = erroneousInterfaces;
    }
    
    public void setAffectedDataSources(Map<String, Set<ElementReferenceVO>> affectedDataSources) {
        this.affectedDataSources = affectedDataSources;
    }
    
    public void setAffectedStoredProcedures(Set<ElementReferenceVO> affectedStoredProcedures) {
        this.affectedStoredProcedures = affectedStoredProcedures;
    }

    /**
     * 
     * @return affected data sources for the applied changes
     */
    public Map<String, Set<ElementReferenceVO>> getAffectedDataSources() {
        return this.affectedDataSources;
    }
    
    /**
     * 
     * @return affected procedures for the applied changes
     */
    public Set<ElementReferenceVO> getAffectedStoredProcedures() {
        return this.affectedStoredProcedures;
    }

    /**
     * 
     * @return return the modified association names
     */
    public Set<ElementReferenceVO> getModifiedAssociationNames() {
        return this.modifiedAssociationNames;
    }

    public void setModifiedAssociationNames(Set<ElementReferenceVO> modifiedAssociationNames) {
        this.modifiedAssociationNames = modifiedAssociationNames;
    }

    /**
     * 
     * @return erroneous AssociationNames
     */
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

    public void setErroneousDataSources(
            Map<String, Set<ElementReferenceVO>> erroneousDataSources) {
        this.erroneousDataSources = erroneousDataSources;
    }
    
    public Map<String, Set<ElementReferenceVO>> getErroneousDataSources() {
        return this.erroneousDataSources;
    }
    
    public void setErroneousStoredProcedures(
            Set<ElementReferenceVO> erroneousStoredProcedures) {
        this.erroneousStoredProcedures = erroneousStoredProcedures;
    }
    
    public Set<ElementReferenceVO> getErroneousStoredProcedures() {
        return this.erroneousStoredProcedures;
    }

    public TaggingResultVO getTaggingResultVO() {
    	return this.taggingResult;
    }

    public void setTaggingResultVO(TaggingResultVO taggingResult) {
    	this.taggingResult = taggingResult;
    }

    public List<ElementReferenceVO> getViewsWhoseCacheTableCreationFailed() {
        return viewsWhoseCacheTableCreationFailed;
    }

    public void setViewsWhoseCacheTableCreationFailed(List<ElementReferenceVO> viewsWhoseCacheTableCreationFailed) {
        this.viewsWhoseCacheTableCreationFailed = viewsWhoseCacheTableCreationFailed;
    }
    
    public void setGlobalSecurityPolicies(Set<String> globalSecurityPolicies) {
        this.globalSecurityPolicies = globalSecurityPolicies;
    }
    
    public Set<String> getGlobalSecurityPolicies() {
        return globalSecurityPolicies;
    }
    
    /**
     * A section is added only when its value is non-null and non-empty. Removed and renamed
     * elements are printed through their own toString, with no heading or newline added here. The
     * new-VQL-less views, association, dependent view and global policy fields are not printed.
     */
    @Override
    public String toString() {
        String ret = "";
        
        if (this.getRemovedElements() != null && !this.getRemovedElements().isEmpty()) {
            ret += this.getRemovedElements().toString();
        }
        
        if (this.getModifiedViewNames() != null && !this.getModifiedViewNames().isEmpty()) {
            ret += "Modified views: " + this.getModifiedViewNames() + "\n";
        }

        if (this.getModifiedWSOperationNames() != null && !this.getModifiedWSOperationNames().isEmpty()) {
            ret += "Modified web service operations: " + this.getModifiedWSOperationNames() + "\n";
        }

        if (this.getModifiedWidgetNames() != null && !this.getModifiedWidgetNames().isEmpty()) {
            ret += "Modified widgets: " + this.getModifiedWidgetNames() + "\n";
        }
        if (this.getRenamedElements() != null && !this.getRenamedElements().isEmpty()) {
            ret += this.getRenamedElements().toString();
        }
        
        if (this.getErroneousViewNames() != null && !this.getErroneousViewNames().isEmpty()) {
            ret += "Erroneous views: " + this.getErroneousViewNames() + "\n";
        }

        if (this.getErroneousInterfaces() != null && !this.getErroneousInterfaces().isEmpty()) {
            ret += "Erroneous interfaces: " + this.getErroneousInterfaces() + "\n";
        }

        if (this.getErroneousDataSources() != null && !this.getErroneousDataSources().isEmpty()) {
            ret += "Erroneous data sources: " + this.getErroneousDataSources() + "\n";
        }
        
        if (this.getErroneousStoredProcedures() != null && !this.getErroneousStoredProcedures().isEmpty()) {
            ret += "Erroneous procedures: " + this.getErroneousStoredProcedures() + "\n";
        }

        if (this.getAffectedDataSources() != null && !this.getAffectedDataSources().isEmpty()) {
            ret += "Affected data sources: " + this.getAffectedDataSources() + "\n";
        }

        if (this.getAffectedStoredProcedures() != null && !this.getAffectedStoredProcedures().isEmpty()) {
            ret += "Affected procedures: " + this.getAffectedStoredProcedures() + "\n";
        }
        
        if (this.taggingResult != null && !this.taggingResult.isEmpty()) {
            ret += "Tagging: " + this.taggingResult + "\n";
        }
        
        // Always appended with a newline, even when the message is empty, so an object with
        // nothing set prints as "\n". Passing true adds the restart text in the several-views
        // case.
        ret += this.getErrorMessageViewsWhoseCacheTableCreationFailed(true) + "\n";

        return ret;
    }

    /**
     * Returns an empty string when the list is null or empty. For one view, message 41421 receives
     * the database and the view name as two separate arguments, and the flag has no effect. For
     * several views, message 41423 receives a single argument listing every view.
     */
    public String getErrorMessageViewsWhoseCacheTableCreationFailed(boolean showHostRestartMessage) {
        String msg = "";

        if (this.getViewsWhoseCacheTableCreationFailed() != null && !this.getViewsWhoseCacheTableCreationFailed().isEmpty()) {
            if(viewsWhoseCacheTableCreationFailed.size() == 1) {

                msg = ErrorMessageUtils.getErrorDescription(41421, new String[]{
                        UtilConverter.getIdentifier(viewsWhoseCacheTableCreationFailed.get(0).getDatabase()),
                        UtilConverter.getIdentifier(viewsWhoseCacheTableCreationFailed.get(0).getName())});

              } else {

                  StringBuilder viewIds = new StringBuilder();

                  // Each entry starts with its own newline, including the first, so the list
                  // begins on a fresh line. For two views the argument is "\ndb1.v1\ndb2.v2", with
                  // each part passed through UtilConverter.getIdentifier.
                  for(ElementReferenceVO viewId : this.viewsWhoseCacheTableCreationFailed) {
                      viewIds.append("\n").
                              append(UtilConverter.getIdentifier(viewId.getDatabase())).
                              append('.').
                              append(UtilConverter.getIdentifier(viewId.getName()));
                  }

                  String hostRestartMessage = "";

                  if(showHostRestartMessage) {
                      // The trailing space separates this text from the message appended after it.
                      // Without the flag, nothing is prefixed.
                      hostRestartMessage = ErrorMessageUtils.getErrorDescription(41422) + ' ';
                  }

                  msg = hostRestartMessage + ErrorMessageUtils.getErrorDescription(41423,
                          new String[]{viewIds.toString()});

              }
        }

        return msg;
    }

}
