package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperVO;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A ModifiedViewInfoVO describes the result of modifying a view: the views, associations and
 * web service operations affected by the modification
 */
public class ModifiedViewInfoVO extends VDBObject
{

    //--------------------------------------------------------------------------
    // Variables
    //--------------------------------------------------------------------------

    protected static final long serialVersionUID = 4323235779821510048L;

    /**
     * Set only through setAffectedViews and never derived from the view lists, so it can be true
     * while both lists are null or empty.
     */
    private boolean affectedViews = false;
    
    // Views that have been modified
    private List<ElementReferenceVO> modifiedViews;
    
    // Modified web service operations
    private Map<ElementReferenceVO, Set<String>> modifiedWSOperations;

    // Associations that have been modified
    private Set<ElementReferenceVO> modifiedAssociatons;
    
    // Associations that are erroneous
    private Set<ElementReferenceVO> erroneousAssociatons;
    
    // Views that are erroneous after the modification
    private List<ElementReferenceVO> erroneousViews;
    
    // Names of the fields that have been added to the modified view
    private List<String> addedFields;
    
    // Representation of the new table that would result from the modification
    private BaseViewVO simulatedNewTable;
    
    // Representation of the new wrapper that would result from the modification
    private WrapperVO simulatedNewWrapper;

    //--------------------------------------------------------------------------
    // Setter and Getter
    //--------------------------------------------------------------------------
    public void addModifiedView(ElementReferenceVO viewName)
    {
        // modifiedViews starts null, so setModifiedViews must be given a mutable list before this
        // is called, or this throws NullPointerException.
        modifiedViews.add(viewName);
    }
    
    public void addErroneousView(ElementReferenceVO viewName)
    {
        // erroneousViews starts null, so setErroneousViews must be given a mutable list before
        // this is called, or this throws NullPointerException.
        erroneousViews.add(viewName);
    }
    
    public void setModifiedViews(List<ElementReferenceVO> modifiedViews)
    {
        // The list is stored as is, so later addModifiedView calls also append to the caller's
        // list.
        this.modifiedViews = modifiedViews;
    }

    public void setErroneousViews(List<ElementReferenceVO> erroneousViews)
    {
        this.erroneousViews = erroneousViews;
    }

    public Set<ElementReferenceVO> getModifiedAssociatons() {
		return modifiedAssociatons;
	}

	public void setModifiedAssociatons(Set<ElementReferenceVO> modifiedAssociatons) {
		this.modifiedAssociatons = modifiedAssociatons;
	}

	public Set<ElementReferenceVO> getErroneousAssociatons() {
		return erroneousAssociatons;
	}

	public void setErroneousAssociatons(Set<ElementReferenceVO> erroneousAssociatons) {
		this.erroneousAssociatons = erroneousAssociatons;
	}

	/**
	 * Null and empty sets count the same; either set with at least one element makes this true.
	 */
	public boolean hasAffectedAssociations(){
		return CollectionUtils.isNotEmpty(this.erroneousAssociatons) 
				|| CollectionUtils.isNotEmpty(this.modifiedAssociatons);
	}
    
    /**
     * Returns the views whose definition has changed because of the modification.
     * 
     * @return The names of the views that have been modified
     */
    public List<ElementReferenceVO> getModifiedViews()
    {
        return modifiedViews;
    }

    /**
     * Returns the modified views whose definition would not work any more.
     * 
     * @return The names of the views that have become erroneous
     */
    public List<ElementReferenceVO> getErroneousViews()
    {
        return erroneousViews;
    }

    public void setAddedFields(List<String> addedFields)
    {
        this.addedFields = addedFields;
    }
    
    public List<String> getAddedFields()
    {
        return addedFields;
    }
    
    public void setSimulatedNewTable(BaseViewVO newTable)
    {
        this.simulatedNewTable = newTable;
    }
    
    public BaseViewVO getSimulatedNewTable()
    {
        return simulatedNewTable;
    }
    
    
    /**
     * Sets the simulated new wrapper obtained by applying the modification
     * denoted by this vo
     */
    public void setSimulatedNewWrapper(WrapperVO newWrapper)
    {
        this.simulatedNewWrapper = newWrapper;
    }

    
    /**
     * Gets the wrapper obtained by applying the modification
     * @return the simulated new wrapper
     */
    public WrapperVO getSimulatedNewWrapper()
    {
        return simulatedNewWrapper;
    }
    
    public void setAffectedViews(boolean affectedViews) {
    	this.affectedViews = affectedViews;
    }

    /**
     * Indicates if the modification has affected other views
     * @return the affected views flag
     */
    public boolean hasAffectedViews()
    {
        return this.affectedViews;
    }
    
    /**
     * Null and empty lists both give false.
     */
    public boolean hasAddedFields() {
    	return this.addedFields != null && ! this.addedFields.isEmpty();
    }


    
    public Map<ElementReferenceVO, Set<String>> getModifiedWSOperations()
    {
        return modifiedWSOperations;
    }

    public void setModifiedWSOperations(Map<ElementReferenceVO,
        Set<String>> modifiedWSOperations)
    {
        // Neither hasAffectedViews nor hasAffectedAssociations looks at this map.
        this.modifiedWSOperations = modifiedWSOperations;
    }



    
    @Override
    public String toString(){
      // Every member gets its own line, and a null member prints as "-" so it reads differently
      // from an empty collection.
      StringBuilder textBuilder = new StringBuilder();

      textBuilder.append("Affected views: ").append(this.hasAffectedViews());
      textBuilder.append("\n");
      textBuilder.append("Modified views: ");
      textBuilder.append((this.getModifiedViews() != null) ? this.getModifiedViews() : "-");
      textBuilder.append("\n");
      textBuilder.append("Modified web service operations: ");
      textBuilder.append((this.getModifiedWSOperations() != null) ? this.getModifiedWSOperations() : "-");
      textBuilder.append("\n");
      textBuilder.append("Erroneous views: ");
      textBuilder.append((this.getErroneousViews() != null) ? this.getErroneousViews() : "-");
      textBuilder.append("\n");
      textBuilder.append("Modified associations: ");
      textBuilder.append((this.getModifiedAssociatons() != null) ? this.getModifiedAssociatons() : "-");
      textBuilder.append("\n");
      textBuilder.append("Erroneous associations: ");
      textBuilder.append((this.getErroneousAssociatons() != null) ? this.getErroneousAssociatons() : "-");
      textBuilder.append("\n");
      textBuilder.append("Added fields: ");
      textBuilder.append((this.getAddedFields() != null) ? this.getAddedFields() : "-");
      textBuilder.append("\n");
      textBuilder.append("Simulated new wrapper: ");
      textBuilder.append((this.getSimulatedNewWrapper() != null) ? this.getSimulatedNewWrapper() : "-");
      textBuilder.append("\n");
      textBuilder.append("Simulated new table: ");
      textBuilder.append((this.getSimulatedNewTable() != null) ? this.getSimulatedNewTable() : "-");
      textBuilder.append("\n");


      return textBuilder.toString();
    }

}
