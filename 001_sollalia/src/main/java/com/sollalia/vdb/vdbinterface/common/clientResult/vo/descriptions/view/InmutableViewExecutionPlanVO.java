package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * VO class used to store information about execution plans which are immutable.
 * 
 */
public class InmutableViewExecutionPlanVO extends ViewExecutionPlanVO {

	protected static final long serialVersionUID = -5139487343291050681L;

	/** Bounded cache of the immutable execution plans that are not in commonExecutionPlans **/
	private static Map<String, InmutableViewExecutionPlanVO> nestedParallelCache = Collections
			.synchronizedMap(new FifoLinkedHashMap<String, InmutableViewExecutionPlanVO>());

	/**
	 * Holds every method type 0 to 3 with every order type 0 to 2 at nested parallel number 0,
	 * twelve plans in all. It is written only in the static initializer and only read afterwards.
	 */
	private static Map<String, InmutableViewExecutionPlanVO> commonExecutionPlans = new HashMap<String, InmutableViewExecutionPlanVO>();

	/**
	 * Private, so instances come only from the static initializer and from build, which hand the
	 * same object to every caller with the same key.
	 */
	private InmutableViewExecutionPlanVO(final int methodType, final int nestedParallelNumber, final int orderType) {
		super(methodType, nestedParallelNumber, orderType);
	}

	/**
	 * Static initializer to add to commonExecutionPlans the combinations of
	 * method types and order of join operations. Keys are built from the method
	 * type, the order type and the nested parallel number.
	 */
	static {

		// Keys are method type, order type and nested parallel number joined with no separator.
		// Method 2, order 2, nested 0 gives "220", while the constructor takes its arguments in a
		// different order.
		String key = StringUtils.join(2, 2, 0);
		commonExecutionPlans.put(key, new InmutableViewExecutionPlanVO(2, 0, 2));

		key = StringUtils.join(2, 0, 0);
		commonExecutionPlans.put(key, new InmutableViewExecutionPlanVO(2, 0, 0));

		key = StringUtils.join(2, 1, 0);
		commonExecutionPlans.put(key, new InmutableViewExecutionPlanVO(2, 0, 1));

		key = StringUtils.join(0, 2, 0);
		commonExecutionPlans.put(key, new InmutableViewExecutionPlanVO(0, 0, 2));

		key = StringUtils.join(0, 0, 0);
		commonExecutionPlans.put(key, new InmutableViewExecutionPlanVO(0, 0, 0));

		key = StringUtils.join(0, 1, 0);
		commonExecutionPlans.put(key, new InmutableViewExecutionPlanVO(0, 0, 1));

		key = StringUtils.join(3, 2, 0);
		commonExecutionPlans.put(key, new InmutableViewExecutionPlanVO(3, 0, 2));

		key = StringUtils.join(3, 0, 0);
		commonExecutionPlans.put(key, new InmutableViewExecutionPlanVO(3, 0, 0));

		key = StringUtils.join(3, 1, 0);
		commonExecutionPlans.put(key, new InmutableViewExecutionPlanVO(3, 0, 1));

		key = StringUtils.join(1, 2, 0);
		commonExecutionPlans.put(key, new InmutableViewExecutionPlanVO(1, 0, 2));

		key = StringUtils.join(1, 0, 0);
		commonExecutionPlans.put(key, new InmutableViewExecutionPlanVO(1, 0, 0));

		key = StringUtils.join(1, 1, 0);
		commonExecutionPlans.put(key, new InmutableViewExecutionPlanVO(1, 0, 1));

	}

	/**
	 * Builder method to create instances of InmutableViewExecutionPlanVO or
	 * retrieve them from the correspondent cache.
	 * 
	 * @param methodType
	 * @param nestedParallelNumber
	 * @param orderType
	 * @return a {@link InmutableViewExecutionPlanVO} object.
	 */
	public static ViewExecutionPlanVO build(int methodType, final int nestedParallelNumber, final int orderType) {

		String key = StringUtils.join(methodType, orderType, nestedParallelNumber);
		InmutableViewExecutionPlanVO result = commonExecutionPlans.get(key);

		if (result != null) {
			return result;
		}

		// Reached only for plans missing from commonExecutionPlans, such as any nonzero nested
		// parallel number.
		result = nestedParallelCache.get(key);
		if (result == null) {
			result = new InmutableViewExecutionPlanVO(methodType, nestedParallelNumber, orderType);
			nestedParallelCache.put(key, result);
		}

		return result;
	}

	// Since these parameters are immutable, we do not allow that they can be set
	// after
	// ViewExecutionPlanVO instances are created.

	@Override
	public void setMethodType(int methodType) {
		// no-op
	}

	@Override
	public void setNestedParallelNumber(int nestedParallelNumber) {
		// no-op
	}

	@Override
	public void setOrderType(int orderType) {
		// no-op
	}

	// as it is immutable, we will return always the same instance
	@Override
	public Object copy() {
		// Shared instances never change, because every setter ignores its argument, so the copy
		// can be the same object.
		return this;
	}

	/**
	 * Wrapper class to establish a maximum size to nestedParallelCache. This class stablishes a max size of number of objects 
	 * also the implementation of removeEldestEntry in FifoLinkedHashMap class assures that the first element added will be
	 * the first to be removed and the last to be added the last to be removed.
	 */
	static class FifoLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

		@Override
		protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {

			// Checked after each insert, so adding a tenth entry evicts the oldest and the cache
			// holds at most nine plans. Insertion order, not access order, decides which entry
			// goes.
			return size() >= 10;
		}

	}
	
}
