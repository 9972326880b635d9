package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.SearchMethod2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents the Modeled API of the SearchMethod
 */
public class SearchMethodVO extends VDBObject {

	
	protected static final long serialVersionUID = 3258134639339057464L;

	/**
	 * The output fields from the SearchMethod
	 */
	private List _outputs = null;
	
	
	/**
	 * The SearchMethod capacities (representing the vql search method definition).
	 * 
	 */
	private List<SearchMethodCapacityVO> _capacities = null;

	private ViewVO _view;

	private SourceConfigurationVO sourceConfiguration;

	private SearchMethodViewPlanListVO viewPlanList;
	
	/**
	 * Set the out fields of the {@link SearchMethodVO}
	 * @param list of {@link FieldVO}'s
	 */
	public void setOutputs(List list) {
		_outputs = list;
	}


	/**
	 * @return the output fields'. {@link FieldVO}'s  List
	 */
	public List getOutputs() {
		return _outputs;
	}

	/**
	 * Add a {@link FieldVO} to the output list of the 
	 * current {@link SearchMethodVO}. 
	 * @param fvo the {@link FieldVO} to be added to the search method
	 */
	public void addOutput(FieldVO fvo) {
		// The list is created on the first add, so getOutputs returns null until an output is set
		// or added.
		if (_outputs == null) _outputs = new LinkedList();
		_outputs.add(fvo);
	}
	
	/**
	 * Set the list of capacities for the current {@link SearchMethodVO}. 
	 * The objects of the list are of type {@link SearchMethodCapacityVO}
	 * @param list of {@link SearchMethodCapacityVO}'s
	 */
	public void setCapacities(List<SearchMethodCapacityVO> list) {
		_capacities = list;
	}
	
	/**
	 * @return the capacities' list. Each capacity is represented by a
	 *  {@link SearchMethodCapacityVO}
	 */
	public List<SearchMethodCapacityVO> getCapacities() {
		return _capacities;
	}



	/**
	 * Add a {@link SearchMethodCapacityVO} to the capacities' list.
	 * @param aCapacity the capacity to add
	 */
	public void addCapacity(SearchMethodCapacityVO aCapacity) {
		if (_capacities == null) _capacities = new LinkedList<SearchMethodCapacityVO>();
		_capacities.add(aCapacity);
	}

	/**
	 * The parent view of the current searchmethod
	 * 
	 * @return a {@link ViewVO} representing the view
	 */
	public ViewVO getView() {
		return _view;
	}
	
	/**
	 * Set the parent view of the current search method
	 * 
	 * @param viewVO the parent view
	 */
	public void setView(ViewVO viewVO) {
		_view = viewVO;
	}

	/**
	 * @param viewPlanList the viewPlanList to set
	 */
	public void setViewPlanList(SearchMethodViewPlanListVO viewPlanList) {
		this.viewPlanList = viewPlanList;
	}

	/**
	 * @return the viewPlanList
	 */
	public SearchMethodViewPlanListVO getViewPlanList() {
		return viewPlanList;
	}

	/**
	 * Retrieve the legacy capacities for a search method. If the search method has no parent view, the 
	 * capacities of the search method are returned.
	 * Otherwise, for every field of the view, the capacity associated to the field is used or, if there is none, 
	 * the default capacities for the field.
	 * 
	 * @param searchMethodVO the search method
	 * @return the legacy capacities for the search method, or the search method capacities if the search method has no view
	 */
	public static List<SearchMethodCapacityVO> getCapacitiesAdaptedToLegacy(SearchMethodVO searchMethodVO){
		
		// Without a parent view the stored capacity list itself is returned, possibly null, so
		// changes to it also change this search method.
		if (searchMethodVO.getView() == null){
			return searchMethodVO.getCapacities();
		}

		List legacyCapacities = new ArrayList();

		// A view with no fields yields an empty list, never null, even when capacities are set.
		if (searchMethodVO.getView().getFields() == null || searchMethodVO.getView().getFields().isEmpty()){
			return legacyCapacities;
		}

		Iterator capacitiesIterator;
		for (Iterator fieldsIterator = searchMethodVO.getView().getFields().iterator();fieldsIterator.hasNext();){
			TableFieldVO field = (TableFieldVO)fieldsIterator.next();
			// Only fields whose name wraps a FieldVO parameter contribute. Other fields add
			// neither a matched capacity nor default capacities.
			if (field.getFieldName() != null && field.getFieldName().getFunctionParameter() instanceof FieldVO){
				
				boolean capacityFounded = false;
				SearchMethodCapacityVO matchedCapacity = null;

				// look for the capacity associated to the field; when there is none, the default capacities 
				// given by SearchMethodCapacityVO#getDefaultCapacitiesForField() are used instead.
				// the capacities are searched again for every field, so the iterator is created inside the loop
				for (capacitiesIterator = (searchMethodVO.getCapacities() != null ? searchMethodVO.getCapacities().iterator()
						: Collections.emptyIterator()); !capacityFounded && capacitiesIterator.hasNext();){
					matchedCapacity = (SearchMethodCapacityVO)capacitiesIterator.next();
					if (matchedCapacity.getField() != null){
						// The search stops at the first capacity whose field equals this field's
						// parameter, so at most one capacity is taken per field and list order
						// decides. Capacities with a null field never match.
						capacityFounded = matchedCapacity.getField().equals(field.getFieldName().getFunctionParameter());
					}
				}

				// When nothing matched, matchedCapacity may still hold the last capacity
				// inspected, so it is added only in the matched branch. A null default collection
				// adds nothing.
				if (!capacityFounded){
					Collection<SearchMethodCapacityVO> defaultCapacities = SearchMethodCapacityVO.getDefaultCapacitiesForField(field);
					if (defaultCapacities != null){
						legacyCapacities.addAll(defaultCapacities);
					}
				} else {
					legacyCapacities.add(matchedCapacity);
				}
			}
		} 
		

		return legacyCapacities;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("name: '").append(getName()).append("'\n");

		buffer.append(" outputs: ");
		// Printing outputs reads _view.isPublic(), so a non-null output list needs a parent view
		// set.
		if (_outputs != null) {
			Iterator iter = _outputs.iterator();
			while(iter.hasNext()) {
				FieldVO element = (FieldVO)iter.next();
				buffer.append(element.toString(!_view.isPublic())).append(" ");
			}
		}
		buffer.append("\n");
		
		buffer.append(" capacities:");
		if (_capacities != null) {
			buffer.append(SearchMethod2VQLConverterUtil.getSearchMethodConstraintsVQL(_capacities));
		}
		buffer.append("\n");

		buffer.append(" source configuration: " + sourceConfiguration);
		buffer.append("\n");
		buffer.append(" view plans: " + viewPlanList + "\n");
		return buffer.toString();
	}
	
	/**
	 * The name and the parent view are shared with the copy. Capacities, outputs and the view plan
	 * list are copied element by element. The source configuration is not carried over. An empty
	 * capacity or output list becomes null in the copy, because add is never called.
	 */
	public Object copy() {
		
		SearchMethodVO copy = new SearchMethodVO();
		
		copy.setName(this.getName());
		copy.setView(this.getView());
		
		if (this.getCapacities() != null) {
			Iterator iter = this.getCapacities().iterator();
			while (iter.hasNext()) {
				SearchMethodCapacityVO element = (SearchMethodCapacityVO)iter.next();
				copy.addCapacity(element.copy());
			}
		}
		
		if (this.getOutputs() != null) {
			Iterator iter = this.getOutputs().iterator();
			while(iter.hasNext()) {
				FieldVO element = (FieldVO)iter.next();
				copy.addOutput((FieldVO)element.copy());
			}
		}
		
		if (this.getViewPlanList() != null) {
			copy.setViewPlanList((SearchMethodViewPlanListVO)getViewPlanList().copy());
		}
		
		return copy;
		
	}

	public SourceConfigurationVO getSourceConfiguration() {
		return sourceConfiguration;
	}

	public void setSourceConfiguration(SourceConfigurationVO sourceConfiguration) {
		this.sourceConfiguration = sourceConfiguration;
	}
}
