/*
 * Describes a foreign-key constraint of a wrapper, adding to the name and column list held by the
 * parent constraint class. It records the update and delete actions, when the constraint is
 * checked, the referenced constraint, the referenced catalog, schema and table, and a map that
 * pairs columns with columns of the referenced table. The constructor takes every value at once
 * and the setters replace them one by one. toString appends these values to the parent's text,
 * nesting the referenced constraint's text one level deeper. The two nested enums list the allowed
 * actions and check times.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.List;
import java.util.Map;

public class WrapperFKVO extends WrapperConstraintVO {
	private static final long serialVersionUID = -370700035162699326L;
	private ActionOnUpdateDelete actionOnUpdate = null;
	private ActionOnUpdateDelete actionOnDelete = null;
	/**
	 * The NOT_DEFERRABLE default holds only until the constructor runs. The sole constructor
	 * overwrites it with its argument, which may be null, and toString then leaves the
	 * Deferrability label empty.
	 */
	private Deferrability constraintCheckTime = Deferrability.NOT_DEFERRABLE;

	private WrapperConstraintVO referencedConstraint = null;
	private String referencedCatalogName = null;
	private String referencedSchemaName = null;
	private String referencedTableName = null;
	/**
	 * Keys are this constraint's columns and values are columns of the referenced table, as
	 * toString prints them in the form key=table.value.
	 */
	private Map<String, String> columnCorrespondencies = null;

	public WrapperFKVO(String name, List<String> columns, ActionOnUpdateDelete actionOnUpdate, ActionOnUpdateDelete actionOnDelete, Deferrability constraintCheckTime, WrapperConstraintVO referencedConstraint, String referencedCatalogName, String referencedSchemaName, String referencedTableName, Map<String, String> columnCorrespondencies) {
		super(name, columns);
		this.actionOnUpdate = actionOnUpdate;
		this.actionOnDelete = actionOnDelete;
		this.constraintCheckTime = constraintCheckTime;
		this.referencedCatalogName = referencedCatalogName;
		this.referencedConstraint = referencedConstraint;
		this.columnCorrespondencies = columnCorrespondencies;
		this.referencedSchemaName = referencedSchemaName;
		this.referencedTableName = referencedTableName;
	}

	/**
	 * @return the referencedCatalogName
	 */
	public String getReferencedCatalogName() {
		return referencedCatalogName;
	}
	
	/**
	 * @param referencedCatalogName the referencedCatalogName to set
	 */
	public void setReferencedCatalogName(String referencedCatalogName) {
		this.referencedCatalogName = referencedCatalogName;
	}
	
	/**
	 * @return the referencedSchemaName
	 */
	public String getReferencedSchemaName() {
		return referencedSchemaName;
	}
	
	/**
	 * @param referencedSchemaName the referencedSchemaName to set
	 */
	public void setReferencedSchemaName(String referencedSchemaName) {
		this.referencedSchemaName = referencedSchemaName;
	}
	
	public String getReferencedTableName() {
		return referencedTableName;
	}

	public void setReferencedTableName(String table) {
		referencedTableName = table;
	}

	public ActionOnUpdateDelete getActionOnUpdate() {
		return actionOnUpdate;
	}
	
	public void setActionOnUpdate(ActionOnUpdateDelete actionOnUpdate) {
		this.actionOnUpdate = actionOnUpdate;
	}
	
	public ActionOnUpdateDelete getActionOnDelete() {
		return actionOnDelete;
	}
	
	public void setActionOnDelete(ActionOnUpdateDelete actionOnDelete) {
		this.actionOnDelete = actionOnDelete;
	}
	
	public Deferrability getConstraintCheckTime() {
		return constraintCheckTime;
	}
	
	public void setConstraintCheckTime(Deferrability constraintCheckTime) {
		this.constraintCheckTime = constraintCheckTime;
	}

	public WrapperConstraintVO getReferencedConstraint() {
		return referencedConstraint;
	}

	public void setReferencedConstraint(WrapperConstraintVO referencedConstraint) {
		this.referencedConstraint = referencedConstraint;
	}

	public Map<String, String> getColumnCorrespondencies() {
		return columnCorrespondencies;
	}

	public void setColumnCorrespondencies(Map<String, String> columnCorrespondencies) {
		this.columnCorrespondencies = columnCorrespondencies;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append("\n\tActionOnDelete: ");
		
		// A null action leaves its label with nothing after it instead of calling name() on null.
		if (actionOnDelete != null) {
			sb.append(actionOnDelete.name());
		}
		sb.append("\n\tActionOnUpdate: ");
		if (actionOnUpdate != null) {
			sb.append(actionOnUpdate.name());
		}
		sb.append("\n\tDeferrability: ");
		if (constraintCheckTime != null) {
			sb.append(constraintCheckTime.name());
		}
		// replaceAll turns each newline-plus-tab in the referenced constraint's text into a
		// newline plus two tabs. For example, "FK a\n\tcols" becomes "FK a\n\t\tcols", so its
		// lines sit one level under this constraint's own lines.
		sb.append("\n\tReferenced constraint: [").append(referencedConstraint.toString().replaceAll("\n\t", "\n\t\t")).append("\n\t]");
		sb.append("\n\tWith correspondencies: [\n\t\t");
		if (columnCorrespondencies != null) {
			for (Map.Entry<String, String> c : columnCorrespondencies.entrySet() ) {
				sb.append(c.getKey()).append("=");
				// With the entry dept_id to id and referenced table dept, this prints
				// dept_id=dept.id. Without a table name it prints dept_id=id.
				if (referencedTableName != null) {
					sb.append(referencedTableName).append(".");
				}
				sb.append(c.getValue()).append("\n\t\t");
			}
		}
		
		return sb.toString();
	}
	
	public enum ActionOnUpdateDelete {NO_ACTION, SET_NULL, CASCADE, RESTRICT, DEFAULT};
	public enum Deferrability {NOT_DEFERRABLE, INITIALLY, IMMEDIATE};
}
