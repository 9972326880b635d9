package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.List;
import java.util.Map;

/**
 * The WrapperFKVO represents a foreign key constraint, with the correspondence between its columns and the
 * columns of the referenced table.
 */
public class WrapperFKVO extends WrapperConstraintVO {

	/**
	 * Null actions, deferrability or correspondence map are allowed; toString then prints the
	 * label with nothing after it.
	 */
	private static final long serialVersionUID = -370700035162699326L;
	
	/**
	 * It represents the action that will be done when the referenced row is updated or deleted
	 */
	public enum ActionOnUpdateDelete {
		NO_ACTION,
		SET_NULL,
		CASCADE,
		RESTRICT,
		DEFAULT
	}

	/**
	 * It defines when the constraint is checked
	 */
	public enum Deferrability {
		NOT_DEFERRABLE,
		INITIALLY,
		IMMEDIATE
	}

	private ActionOnUpdateDelete actionOnUpdate; 
	private ActionOnUpdateDelete actionOnDelete; 
	private Deferrability constraintCheckTime;

	private String referencedCatalogName;
	private String referencedSchemaName;
	private String referencedTableName;

	/**
	 * The constraint referenced by this foreign key
	 */
	private WrapperConstraintVO referencedConstraint;
	/**
	 * Keys are the column names of this constraint, values the matching columns in the referenced
	 * table.
	 */
	private Map<String, String> columnCorrespondencies;


	/**
	 * @param columnNames: list of column names composing the constraint.
	 * @param referencedCatalogName is the catalog where referenced constraint is defined.
	 * @param referencedSchemaName is the schema where referenced constraint is defined.
	 * @param referencedTableName is the table where referenced constraint is defined.
	 * @param referencedConstraint: reference to the referenced constraint.
	 * @param columnCorrespondencies: a map with correspondence between each column in current constraint and referencedTable
	 */
	public WrapperFKVO(String name,
			List<String> columnNames, 
			ActionOnUpdateDelete actionOnUpdate, 
			ActionOnUpdateDelete actionOnDelete, 
			Deferrability constraintCheckTime,
			WrapperConstraintVO referencedConstraint,
			String referencedCatalogName, 
			String referencedSchemaName, 
			String referencedTableName, 
			Map<String, String> columnCorrespondencies) {
		super(name, columnNames);
		this.actionOnUpdate = actionOnUpdate;
		this.actionOnDelete = actionOnDelete;
		this.constraintCheckTime = constraintCheckTime;
		this.referencedCatalogName = referencedCatalogName;
		this.referencedConstraint = referencedConstraint;
		this.columnCorrespondencies = columnCorrespondencies;
		this.referencedSchemaName = referencedSchemaName;
		this.referencedTableName = referencedTableName;
	}


	public String getReferencedCatalogName() {
		return referencedCatalogName;
	}

	public void setReferencedCatalogName(String referencedCatalogName) {
		this.referencedCatalogName = referencedCatalogName;
	}
	
	public String getReferencedSchemaName() {
		return referencedSchemaName;
	}

	public void setReferencedSchemaName(String referencedSchemaName) {
		this.referencedSchemaName = referencedSchemaName;
	}

	public String getReferencedTableName() {
		return referencedTableName;
	}

	public void setReferencedTableName(String referencedTableName) {
		this.referencedTableName = referencedTableName;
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

	@Override
	public String toString() {

		// Starts from the parent's text and appends one line per attribute, each led by a newline
		// and a tab. Delete is printed before update.
		StringBuilder toString = new StringBuilder(super.toString());
		toString.append("\n\tActionOnDelete: ");
		if(actionOnDelete!=null) {
			toString.append(actionOnDelete.name());
		}
		toString.append("\n\tActionOnUpdate: ");
		if(actionOnUpdate!=null) {
			toString.append(actionOnUpdate.name());			
		}
		toString.append("\n\tDeferrability: ");
		if(constraintCheckTime!=null) {
			toString.append(constraintCheckTime.name());
		}
		// Every newline-tab in the nested text gets one more tab so it nests a level deeper, e.g.
		// "\n\tName: x" becomes "\n\t\tName: x". referencedConstraint is dereferenced here, so it
		// must be set before printing.
		toString.append("\n\tReferenced constraint: [").append(referencedConstraint.toString().replaceAll("\n\t", "\n\t\t")).append("\n\t]");
		toString.append("\n\tWith correspondencies: [\n\t\t");
		if(columnCorrespondencies!=null) {			
			for(Map.Entry<String, String> column : columnCorrespondencies.entrySet()) {
				toString.append(column.getKey()).append("=");
				// The table prefix is only added when referencedTableName is set: with table
				// orders, entry id -> order_id prints "id=orders.order_id", otherwise
				// "id=order_id".
				if(referencedTableName!=null) {
					toString.append(referencedTableName).append(".");
				}
				toString.append(column.getValue()).append("\n\t\t");
			}
		}
		
		return toString.toString();
	}
}
