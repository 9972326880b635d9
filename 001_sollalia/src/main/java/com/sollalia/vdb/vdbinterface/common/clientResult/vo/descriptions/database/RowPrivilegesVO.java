package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * It encapsulates all the row conditions
 */
public class RowPrivilegesVO extends VDBObject implements ICloneable<RowPrivilegesVO> {

	/** Auto-Generated */
	protected static final long serialVersionUID = 3257291339841681716L;
	// Saves the row restrictions that need to satisfy all the fields
	// - keys: reject conditions for some given column
	// - values: conditions (that would be rejected) to the given reject columns
	// (Map can be empty in order to indicate that the user has rejecting conditions, but not based on any column)
	protected Map<Set<String>, List<String>> conditions = new LinkedHashMap<Set<String>, List<String>>();

	// Saves the row restrictions that need to satisfy any field
	// - keys: reject conditions for some given column
	// - values: conditions (that would be rejected) to the given reject columns
	protected Map<Set<String>, List<String>> anyFieldsConditions = new LinkedHashMap<Set<String>, List<String>>();

	// Saves the row restrictions that need to satisfy all the fields
	// - keys: reject conditions for some given column
	// - values: deny conditions (that would be rejected) to the given reject columns
	protected Map<Set<String>, List<String>> denyConditions = new LinkedHashMap<Set<String>, List<String>>();

	// Saves the row restrictions that need to satisfy any field
	// - keys: reject conditions for some given column
	// - values: deny conditions (that would be rejected) to the given reject columns
	protected Map<Set<String>, List<String>> orDenyConditions = new LinkedHashMap<Set<String>, List<String>>();

	// Saves the row restrictions that need to satisfy all the fields
	// - keys: reject columns of some given row condition
	// - values: columns that are masked by each reject column
	protected Map<Set<String>, List<ColumnMaskingsVO>> conditionsWithMasking = new LinkedHashMap<Set<String>, List<ColumnMaskingsVO>>();

	// Saves the row restrictions that need to satisfy any field
	// - keys: reject columns of some given reject condition
	// - values: columns that are masked by each reject column
	protected Map<Set<String>, List<ColumnMaskingsVO>> anyFieldsConditionsWithMasking = new LinkedHashMap<Set<String>, List<ColumnMaskingsVO>>();

	public Map<Set<String>, List<String>> getConditions() {
		return conditions;
	}

	public void setConditions(Map<Set<String>, List<String>> conditions) {
		this.conditions = conditions;
	}

	public Map<Set<String>, List<String>> getAnyFieldsConditions() {
		return anyFieldsConditions;
	}

	public void setAnyFieldsConditions(Map<Set<String>, List<String>> anyFieldsConditions) {
		this.anyFieldsConditions = anyFieldsConditions;
	}

	public Map<Set<String>, List<ColumnMaskingsVO>> getConditionsWithMasking() {
		return conditionsWithMasking;
	}

	public void setConditionsWithMasking(Map<Set<String>, List<ColumnMaskingsVO>> conditionsWithMasking) {
		this.conditionsWithMasking = conditionsWithMasking;
	}

	public Map<Set<String>, List<ColumnMaskingsVO>> getAnyFieldsConditionsWithMasking() {
		return anyFieldsConditionsWithMasking;
	}

	public void setAnyFieldsConditionsWithMasking(Map<Set<String>, List<ColumnMaskingsVO>> anyFieldsConditionsWithMasking) {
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
	 * True only if some entry's key holds at least one reject column. Entries whose key set is
	 * empty do not count, even when they carry conditions.
	 */
	public boolean hasRejectConditions() {
		return hasConditions0(this.conditions);
	}

	public boolean hasRejectAnyConditions() {
		return hasConditions0(this.anyFieldsConditions);
	}

	public boolean hasOrDenyConditions() {
		return hasConditions0(this.orDenyConditions);
	}

	public boolean hasDenyConditions() {
		return hasConditions0(this.denyConditions);
	}

	/**
	 * Null and empty maps both give false. For example, {[] -> [c1]} gives false and {[col] ->
	 * [c1]} gives true.
	 */
	private static boolean hasConditions0(final Map<Set<String>, List<String>> map) {
		if (map == null) {
			return false;
		} else if (MapUtils.isEmpty(map)) {
			return false;
		} else {
			// 'map' contains some key. Checking whether any key contains a reject column
			for (Set<String> rejectValues : map.keySet()) {
				if (!rejectValues.isEmpty()) {
					return true;
				}
			}
			return false;
		}
	}

	@Override
	public String toString() {
		return "Row privileges: all fields=" + this.conditions + " any fields=" + this.anyFieldsConditions + " all fields with maskings=" + this.conditionsWithMasking + " any fields with maskings=" + this.anyFieldsConditionsWithMasking;
	}

	/**
	 * Deep copy. Each key set and value list is rebuilt, so mutating the copy cannot reach this
	 * object. The outer LinkedHashMap keeps entry order. Key sets become HashSets, so element
	 * order inside a key may change, but set equality and hashing do not.
	 */
	@Override
	public RowPrivilegesVO copy() {
		RowPrivilegesVO rowCopy = new RowPrivilegesVO();
		// Only the name is carried over from the VDBObject part.
		rowCopy.setName(this.getName());

		// Requires all four string maps to be non-null and every value list to be non-null.
		// Otherwise the loops or new ArrayList throw NullPointerException, although the setters
		// accept null. The condition strings themselves are shared.
		Map<Set<String>, List<String>> conditionsCopy = new LinkedHashMap<Set<String>, List<String>>();
		for (Set<String> reject : this.conditions.keySet()) {
			// The key is copied rather than shared because Set keys are hashed by content. A
			// shared key changed later would break lookups in both maps.
			conditionsCopy.put(new HashSet<String>(reject), new ArrayList<String>(this.conditions.get(reject)));
		}
		rowCopy.setConditions(conditionsCopy);


		Map<Set<String>, List<String>> anyConditionsCopy = new LinkedHashMap<Set<String>, List<String>>();
		for (Set<String> reject : this.anyFieldsConditions.keySet()) {
			anyConditionsCopy.put(new HashSet<String>(reject), new ArrayList<String>(this.anyFieldsConditions.get(reject)));
		}
		rowCopy.setAnyFieldsConditions(anyConditionsCopy);

		Map<Set<String>, List<String>> denyConditionsCopy = new LinkedHashMap<Set<String>, List<String>>();
		for (Set<String> reject : this.denyConditions.keySet()) {
			denyConditionsCopy.put(new HashSet<String>(reject), new ArrayList<String>(this.denyConditions.get(reject)));
		}
		rowCopy.setDenyConditions(denyConditionsCopy);

		Map<Set<String>, List<String>> orDenyConditionsCopy = new LinkedHashMap<Set<String>, List<String>>();
		for (Set<String> reject : this.orDenyConditions.keySet()) {
			orDenyConditionsCopy.put(new HashSet<String>(reject), new ArrayList<String>(this.orDenyConditions.get(reject)));
		}
		rowCopy.setOrDenyConditions(orDenyConditionsCopy);

		Map<Set<String>, List<ColumnMaskingsVO>> conditionsWithMaskingCopy = new LinkedHashMap<Set<String>, List<ColumnMaskingsVO>>();
		for (Set<String> reject : this.conditionsWithMasking.keySet()) {
			// Same rebuilding as above, but each masking entry in the value list is also copied.
			Set<String> rejectCopy = new HashSet<String>(reject);
			List<ColumnMaskingsVO> conditionColumnMaskingsCopy = new ArrayList<ColumnMaskingsVO>();
			List<ColumnMaskingsVO> conditionColumnMaskings = this.conditionsWithMasking.get(reject);
			for (ColumnMaskingsVO conditionColumnMasking : conditionColumnMaskings) {
				// Each ColumnMaskingsVO is duplicated through its own copy(), so maskings are not
				// shared with the original.
				conditionColumnMaskingsCopy.add((ColumnMaskingsVO) conditionColumnMasking.copy());
			}
			conditionsWithMaskingCopy.put(rejectCopy, conditionColumnMaskingsCopy);
		}
		rowCopy.setConditionsWithMasking(conditionsWithMaskingCopy);

		Map<Set<String>, List<ColumnMaskingsVO>> anyConditionsWithMaskingCopy = new LinkedHashMap<Set<String>, List<ColumnMaskingsVO>>();
		for (Set<String> reject : this.anyFieldsConditionsWithMasking.keySet()) {
			Set<String> rejectCopy = new HashSet<String>(reject);
			List<ColumnMaskingsVO> conditionColumnMaskingsCopy = new ArrayList<ColumnMaskingsVO>();
			List<ColumnMaskingsVO> conditionColumnMaskings = this.anyFieldsConditionsWithMasking.get(reject);
			for (ColumnMaskingsVO conditionColumnMasking : conditionColumnMaskings) {
				conditionColumnMaskingsCopy.add((ColumnMaskingsVO) conditionColumnMasking.copy());
			}
			anyConditionsWithMaskingCopy.put(rejectCopy, conditionColumnMaskingsCopy);
		}
		rowCopy.setAnyFieldsConditionsWithMasking(anyConditionsWithMaskingCopy);

		return rowCopy;
	}
}
