/*
 * Holds row-level restrictions as six maps, each from a set of grant keys to either condition
 * strings or column maskings, plus a map from restriction IDs to the assignments that granted
 * them. The has...Conditions checks all go through hasConditions0, which only counts groups whose
 * key set is non-empty. isEmpty, by contrast, only asks whether the six maps hold entries. copy
 * rebuilds every grant map so the copy can be changed without touching this object, and toString
 * renders the contents as text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.RestrictionAssigmentVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements ICloneable through copy(); instances start with empty maps from the no-argument
 * constructor and are filled through the setters.
 */
public class RowPrivilegesVO extends VDBObject implements ICloneable<RowPrivilegesVO>{

	private static final long serialVersionUID = 3257291339841681716L;
	
	
	/* all conditions group by grant number */
	protected Map<Set<String>, List<String>> conditions = new LinkedHashMap<>();
	
	/* any column conditions group by grant number */
	protected Map<Set<String>, List<String>> anyFieldsConditions = new LinkedHashMap<>();
		
	/* deny conditions */
	protected Map<Set<String>, List<String>> denyConditions = new LinkedHashMap<>();
	
	/* or deny conditions */
	protected Map<Set<String>, List<String>> orDenyConditions = new LinkedHashMap<>();

	/* all conditions & maskings group by grant number */
	protected Map<Set<String>, List<ColumnMaskingsVO>> conditionsWithMasking = new LinkedHashMap<>();
	
	/* any column conditions & maskings group by grant number */
	protected Map<Set<String>, List<ColumnMaskingsVO>> anyFieldsConditionsWithMasking = new LinkedHashMap<>();
	
	/** This attribute store relation between user restrictions IDs and users. */
	private Map<String,RestrictionAssigmentVO> restrictionsAssigner = new LinkedHashMap<>();

	public RowPrivilegesVO() {
		super();
	}

	/**
	 * Returns the live map, not a copy, so callers that add or remove entries change this object;
	 * keys are Set instances used as hash keys, so a set must not be modified after it is put in
	 * the map or its entry can no longer be found.
	 */
	public Map<Set<String>, List<String>> getConditions() {
		return conditions;
	}

	/**
	 * Stores the given map as is; copy iterates every grant map and so needs them non-null, while
	 * the has...Conditions checks and isEmpty treat null as empty.
	 */
	public void setConditions(Map<Set<String>, List<String>> conditions) {
		this.conditions = conditions;
	}

	public Map<Set<String>, List<String>> getAnyFieldsConditions() {
		return anyFieldsConditions;
	}

	public void setAnyFieldsConditions(
			Map<Set<String>, List<String>> anyFieldsConditions) {
		this.anyFieldsConditions = anyFieldsConditions;
	}
	
	public Map<Set<String>, List<ColumnMaskingsVO>> getConditionsWithMasking() {
		return conditionsWithMasking;
	}

	public void setConditionsWithMasking(
			Map<Set<String>, List<ColumnMaskingsVO>> conditionsWithMasking) {
		this.conditionsWithMasking = conditionsWithMasking;
	}

	public Map<Set<String>, List<ColumnMaskingsVO>> getAnyFieldsConditionsWithMasking() {
		return anyFieldsConditionsWithMasking;
	}

	public void setAnyFieldsConditionsWithMasking(
			Map<Set<String>, List<ColumnMaskingsVO>> anyFieldsConditionsWithMasking) {
		this.anyFieldsConditionsWithMasking = anyFieldsConditionsWithMasking;
	}

	public Map<Set<String>, List<String>> getDenyConditions() {
		return denyConditions;
	}

	public void setDenyConditions(Map<Set<String>, List<String>> denyConditions) {
		this.denyConditions = denyConditions;
	}

	
	
	public Map<Set<String>, List<String>> getOrDenyConditions() {
		return orDenyConditions;
	}

	public void setOrDenyConditions(Map<Set<String>, List<String>> orDenyConditions) {
		this.orDenyConditions = orDenyConditions;
	}

	/**
	 * True only if the all-fields map has at least one group with a non-empty key; a map whose
	 * only key is an empty set counts as having none.
	 */
	public boolean hasRejectConditions(){
		return hasConditions0(this.conditions);
	}
	
	public boolean hasRejectAnyConditions(){
		return hasConditions0(this.anyFieldsConditions);
	}

	public boolean hasOrDenyConditions() {
		return hasConditions0(this.orDenyConditions);
	}
	
	public boolean hasDenyConditions() {
		return hasConditions0(this.denyConditions);
	}
	
	
	/**
	 * 
	 * @param conds the map of conditions
	 * @return true if the map has keys different empty, returning otherwise false 
	 */
	private static boolean hasConditions0(Map<Set<String>, List<String>> conds){
		// Null and entry-less maps both count as having no conditions.
		if(conds == null) return false;
		
		if(MapUtils.isEmpty(conds)) return false;

		// Scans keys in insertion order and stops at the first non-empty set; keys [] then ["g1"]
		// give true on the second key, while a map holding only [] returns false even though
		// isEmpty on this object would also be false.
		for(Set<String> key : conds.keySet()){
			if(!key.isEmpty() )
				return true;
		}
		return false;
	}

	public Map<String, RestrictionAssigmentVO> getRestrictionsAssigner() {
		return restrictionsAssigner;
	}

	public void setRestrictionsAssigner(
			Map<String, RestrictionAssigmentVO> restrictionsAssigner) {
		this.restrictionsAssigner = restrictionsAssigner;
	}
	
	
	/**
	 * Prints the all-fields and any-fields maps, plain and with maskings, using each map's own
	 * toString, then adds one "Granted by" line per restriction assignment with its id and
	 * authentication database.
	 */
	@Override
	public String toString() {

		StringBuilder stringBuilder = new StringBuilder("Row privileges: \n");
		stringBuilder.append("all fields = ").append(this.conditions).append(",\n");
		stringBuilder.append("any fields = ").append(this.anyFieldsConditions).append(",\n");
		stringBuilder.append("all fields with maskings = ").append(this.conditionsWithMasking).append(",\n");
		stringBuilder.append("any fields with masking = ").append(this.anyFieldsConditionsWithMasking);
		
		if (restrictionsAssigner != null) {
			for (Map.Entry<String, RestrictionAssigmentVO> assigment : restrictionsAssigner.entrySet()) {
				if (assigment == null) continue;
				stringBuilder.append('\n');
				stringBuilder.append("Granted by (");
				stringBuilder.append("user = ").append(assigment.getValue().getId()).append(", ");
				stringBuilder.append("database = ").append(assigment.getValue().getAuthenticationDatabase());
				stringBuilder.append(')');
			}
		}

		return stringBuilder.toString();
	}
	
	

	/** This produces a deep clone, except for restrictionsAssigner, which is shared */
	@Override
	public RowPrivilegesVO copy() {
		// The name is the one inherited value carried over explicitly.
		RowPrivilegesVO view = new RowPrivilegesVO();
		view.setName(this.getName());

		// Each grant map is rebuilt as a new LinkedHashMap so entry order is kept; keys become new
		// HashSets with the same elements, possibly iterating in a different order, and value
		// lists become new ArrayLists holding the same strings.
		Map<Set<String>, List<String>> clonedConditions = new LinkedHashMap<>();
		for (Set<String> key : this.conditions.keySet()) {
			Set<String> clonedKey = new HashSet<>(key);
			
			List<String> clonedValue = new ArrayList<>(this.conditions.get(key));
			clonedConditions.put(clonedKey, clonedValue);
		}
		view.setConditions(clonedConditions);
		
		Map<Set<String>, List<String>> clonedAnyfieldsConditions = new LinkedHashMap<>();
		for (Set<String> key : this.anyFieldsConditions.keySet()) {
			Set<String> clonedKey = new HashSet<>(key);
			
			List<String> clonedValue = new ArrayList<>(this.anyFieldsConditions.get(key));
			clonedAnyfieldsConditions.put(clonedKey, clonedValue);
		}
		view.setAnyFieldsConditions(clonedAnyfieldsConditions);
		
		Map<Set<String>, List<String>> clonedDenyConditions = new LinkedHashMap<>();
		for (Set<String> key : this.denyConditions.keySet()) {
			Set<String> clonedKey = new HashSet<>(key);
			
			List<String> clonedValue = new ArrayList<>(this.denyConditions.get(key));
			clonedDenyConditions.put(clonedKey, clonedValue);
		}
		view.setDenyConditions(clonedDenyConditions);
		
		Map<Set<String>, List<String>> clonedOrDenyConditions = new LinkedHashMap<>();
		for (Set<String> key : this.orDenyConditions.keySet()) {
			Set<String> clonedKey = new HashSet<>(key);
			
			List<String> clonedValue = new ArrayList<>(this.orDenyConditions.get(key));
			clonedOrDenyConditions.put(clonedKey, clonedValue);
		}
		view.setOrDenyConditions(clonedOrDenyConditions);
		
		// Masking lists are rebuilt element by element from each ColumnMaskingsVO's own copy call,
		// so the new lists do not hold the objects found in this one.
		Map<Set<String>, List<ColumnMaskingsVO>> clonedConditionsWithMaskings = new LinkedHashMap<>();
		for (Set<String> key : this.conditionsWithMasking.keySet()) {
			Set<String> clonedKey = new HashSet<>(key);
			
			List<ColumnMaskingsVO> clonedValue = new ArrayList<>();
			for(ColumnMaskingsVO cmvo : this.conditionsWithMasking.get(key)) {
				clonedValue.add((ColumnMaskingsVO) cmvo.copy());
			}
			
			clonedConditionsWithMaskings.put(clonedKey, clonedValue);
		}
		view.setConditionsWithMasking(clonedConditionsWithMaskings);
	
		Map<Set<String>, List<ColumnMaskingsVO>> clonedAnyFieldConditionsWithMaskings = new LinkedHashMap<>();
		for (Set<String> key : this.anyFieldsConditionsWithMasking.keySet()) {
			Set<String> clonedKey = new HashSet<>(key);
			
			List<ColumnMaskingsVO> clonedValue = new ArrayList<>();
			for(ColumnMaskingsVO cmvo : this.anyFieldsConditionsWithMasking.get(key)) {
				clonedValue.add((ColumnMaskingsVO) cmvo.copy());
			}
			
			clonedAnyFieldConditionsWithMaskings.put(clonedKey, clonedValue);
		}
		view.setAnyFieldsConditionsWithMasking(clonedAnyFieldConditionsWithMaskings);		
		
		// Because the map reference itself is assigned, entries added or removed through either
		// object's restrictionsAssigner are seen by both.
		view.setRestrictionsAssigner(this.restrictionsAssigner);
		
		return view;
	}

	/**
	 * True only when all six grant maps are null or hold no entries; restrictionsAssigner is not
	 * considered, and a map whose only key is an empty set still makes this false.
	 */
	public boolean isEmpty() {
		return 
			 MapUtils.isEmpty(this.conditions) && 
			 MapUtils.isEmpty(this.anyFieldsConditions) && 
			 MapUtils.isEmpty(this.denyConditions) &&
			 MapUtils.isEmpty(this.orDenyConditions) &&
			 MapUtils.isEmpty(this.conditionsWithMasking) &&
			 MapUtils.isEmpty(this.anyFieldsConditionsWithMasking);
	}
	
}
