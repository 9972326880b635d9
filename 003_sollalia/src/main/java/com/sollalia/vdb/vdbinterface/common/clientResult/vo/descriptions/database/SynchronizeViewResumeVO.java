package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Collection;

/**
 * Value Object that keeps the results of a view synchronization
 *
 */
public final class SynchronizeViewResumeVO extends VDBObject {

	/**
	 * Describes one cache table after a view synchronization, or its removal when removed is true.
	 */
	private static final long serialVersionUID = 3258462164796314936L;

	/** The view name */
	private ElementReferenceVO viewName;

	/** The affected cache table name */
	private String cacheTableName;

	/** The affected columns */
	private Collection<String> affectedColumns;

	/**
	 * Is this resume a synchronization (false) or a removal of cache table (true)
	 */
	private boolean removed;
	
	public ElementReferenceVO getViewName() {
		return viewName;
	}

	public void setViewName(ElementReferenceVO viewName) {
		this.viewName = viewName;
	}

	public String getCacheTableName() {
		return cacheTableName;
	}

	public void setCacheTableName(String cacheTableName) {
		this.cacheTableName = cacheTableName;
	}

	public void setAffectedColumns(Collection<String> affectedColumns) {
		this.affectedColumns = affectedColumns;
	}

	public Collection<String> getAffectedColumns() {
		return affectedColumns;
	}

	
	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	@Override
	public String toString() {
		
		// Throws NullPointerException if viewName was never set. A null affectedColumns prints as
		// "[]", the same as an empty collection. A null table name prints as 'null'.
		StringBuilder result = new StringBuilder(this.viewName.toString());
		
		result.append("\ncacheTableName='").append(cacheTableName).append('\'');
		result.append("\naffectedColumns=").append((affectedColumns != null) ? affectedColumns : "[]");
		result.append("\nremoved=").append(removed);

		return result.toString();
	}

}
