/*
 * Describes a database index as a cloneable, sortable value object. It holds a name, an ordered
 * column list, an ASC/DESC order per column, unique and primary-key flags, filter text, an index
 * type, and a target that is either a view or a cache. Equality and hashing cover the name,
 * columns, column order, custom DDL, filter, target, type, and the primary-key, unique and invalid
 * flags, but not the propagation flags or the invalid cause. compareTo orders only by name and
 * then by columns. equalsByColumns gives a looser match that ignores the name, and copy builds a
 * new instance that shares the same column list and order map.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * VO class that represents an index.
 */
public class IndexVO extends VDBObject implements ICloneable<IndexVO>, Comparable<IndexVO> {

    /**
     * Index target
     *
     */
    public enum IndexTarget {
        VIEW, CACHE
    }

    /**
     * Column order.
     *
     */
    public enum ColumnOrder {
        ASC, DESC
    }

    /**
     * Index type.
     *
     */
    public enum IndexType {
        HASH, CLUSTER, OTHER
    };

    private static final long serialVersionUID = 5488329591491290392L;
	/**
	 * The order of this list matters in equals, compareTo and equalsByColumns. It may be null.
	 */
	private List<String> columns = null;

	private boolean isUnique = false;
	private boolean isPrimaryKey = false;
	private String filterCondition = null;
	private IndexType indexType = IndexType.OTHER;
	/**
	 * A column missing from this map prints no direction in toString and counts as ASC in
	 * equalsByColumns.
	 */
	private LinkedHashMap<String, ColumnOrder> columnOrder = null;

	/**
	 * A null target means neither view nor cache, so isUserDefined returns false.
	 */
	protected IndexTarget indexTarget = null;
    protected String customDDL;
    /**
     * Boxed so it can hold null; getPropagated reports null as true.
     */
    protected Boolean propagated = true;
    /**
     * Read through getOverridesPropagated, which maps null to false.
     */
    protected Boolean overridesPropagated = false;

    private boolean invalid = false;

    /**
     * Printed by toString only while invalid is true.
     */
    private String invalidCause = null;

    public IndexVO(String name, List<String> columns, boolean isUnique,
            boolean isPrimaryKey, String filterCondition, IndexType indexType, LinkedHashMap<String, ColumnOrder> columnOrder) {
        // Passes null for the target, the DDL and propagated, so the field's initial true is
        // overwritten with null until getPropagated is first called.
        this(name, columns, isUnique, isPrimaryKey, filterCondition, indexType, columnOrder, null, null, null);
    }

	/**
	 * @param isUnique a combination of columns is unique or not
	 * @param isPrimaryKey is primary key index
	 * @param columnOrder ASC or DESC
	 */
    public IndexVO(String name, List<String> columns, boolean isUnique, boolean isPrimaryKey, String filterCondition,
            IndexType indexType, LinkedHashMap<String, ColumnOrder> columnOrder, IndexTarget indexTarget,
            String customDDL,
            Boolean propagated){
		super();

		this.setName(name);
		this.columns = columns;
		this.isUnique = isUnique;
		this.isPrimaryKey = isPrimaryKey;
		this.filterCondition = filterCondition;
		this.indexType = indexType;
		this.columnOrder = columnOrder;
		this.indexTarget = indexTarget;
		this.customDDL = customDDL;
		this.propagated = propagated;
        this.invalid = false;
        this.invalidCause = null;
    }

	public boolean isUnique() {
		return isUnique;
	}

	public void setUnique(boolean isUnique) {
		this.isUnique = isUnique;
	}

	public String getFilterCondition() {
		return filterCondition;
	}

	public void setFilterCondition(String filterCondition) {
		this.filterCondition = filterCondition;
	}

	public IndexType getIndexType() {
		return indexType;
	}

	public void setIndexType(IndexType indexType) {
		this.indexType = indexType;
	}

	public LinkedHashMap<String, ColumnOrder> getColumnOrder() {
		return columnOrder;
	}

	public void setColumnOrder(LinkedHashMap<String, ColumnOrder> columnOrder) {
		this.columnOrder = columnOrder;
	}

	public List<String> getColumns() {
		return columns;
	}

	public void setColumns(List<String> columns) {
		this.columns = columns;
	}

	public boolean isPrimaryKey() {
		return isPrimaryKey;
	}

	public void setPrimaryKey(boolean isPrimaryKey) {
		this.isPrimaryKey = isPrimaryKey;
	}

    /**
     * A null value is treated as true.
     */
    public boolean getPropagated() {
        // Writes true back into the field, so this getter can change state. equals and hashCode
        // are unaffected because propagated is not part of them.
        if(propagated == null){
        	propagated = true;
        }
        return propagated;
    }

    public void setPropagated(Boolean propagated) {
        this.propagated = propagated;
    }

    /**
     * Defines if {@link #getPropagated()} had been overridden. Therefore {@link #getPropagated()} is true indeed the
     * value is could have been overriden by user.
     * 
     * @param overridesPropagated
     */
    public void setOverridesPropagated(Boolean overridesPropagated) {
        this.overridesPropagated = overridesPropagated;
    }
    
    /**
     * Return if {@link #getPropagated()} had been overridden. If this method is true indeed the value is could have
     * been overriden by user. Use {@link #getPropagated()} to obtain the efective value.
     */
    public boolean getOverridesPropagated() {
        if (this.overridesPropagated != null) {
            return this.overridesPropagated;
        }
        return false;
    }

	public String getCustomDDL() {
		return customDDL;
	}

	public void setCustomDDL(String customDDL){
		this.customDDL = customDDL;
	}

    /**
     * Return true if the index is a view index.
     */
    public boolean isViewIndex() {
        // The target is an enum, so it is compared by identity; a null target matches neither
        // constant.
        return indexTarget == IndexTarget.VIEW;
    }

    /**
     * Return true if the index is a cache index.
     */
    public boolean isCacheIndex() {
        return indexTarget == IndexTarget.CACHE;
    }

    public boolean isUserDefined() {
        return isViewIndex() || isCacheIndex();
    }

	public IndexTarget getIndexTarget() {
		return indexTarget;
	}

	public void setIndexTarget(IndexTarget indexTarget) {
		this.indexTarget = indexTarget;
	}

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public String getInvalidCause() {
        return invalidCause;
    }

    public void setInvalidCause(String invalidCause) {
        this.invalidCause = invalidCause;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        // A null name prints as an empty string rather than "null".
        s.append("\t").append("name: ").append(getName() == null ? "" : getName());
        s.append("\n\t").append("index type: ").append(this.indexType);
        s.append("\n\t").append("is Primary?: ").append(this.isPrimaryKey);
        s.append("\n\t").append("is Unique?: ").append(this.isUnique);

		s.append("\n\t").append("is Invalid?: ").append(this.invalid);
		if (this.invalid){
			s.append("\n\t").append("invalid cause?: ").append(this.invalidCause);
		}

        if (this.filterCondition != null){
            s.append("\n\t").append("filter condition: ").append(this.filterCondition);
        }

        // A null or empty column list prints no columns section at all.
        if (!CollectionUtils.isEmpty(columns)){
        	s.append("\n\t").append("columns: [ ");
        	boolean first = true;
            for(String column: columns){
            	// The first column stays on the bracket's line, and each later column starts a new
            	// tab-indented line. For example, columns [a, b] with only b mapped to DESC give
            	// "columns: [ a", then "\tb DESC  ]".
            	if (first){
					first = false;
				}else {
					s.append("\n\t");
				}
                s.append(column);
                
                if (!MapUtils.isEmpty(columnOrder) && (columnOrder.get(column) != null)){
                	s.append(" ").append(columnOrder.get(column).name()).append(" ");
                }
            }
        	s.append(" ]");
        }
        s.append("\n");
        return s.toString();
    }

    @Override
    public int compareTo(IndexVO other) {
        // A null argument sorts before this index.
        if(other==null){
          return 1;
        }

        String otherName = other.getName();
		// A null name sorts first. When this name is null the result is -1 whatever the other name
		// is.
		if (this.getName() == null || otherName == null) {
			if (this.getName() == null) {
				return -1;
			}
			return 1;
		}

		int c = 0;

		// Names decide first, using String.compareTo; columns are consulted only for equal names.
		if (this.getName().compareTo(otherName) != 0) {
			return this.getName().compareTo(otherName);
		}

		// With equal names, columns are compared pair by pair in list order, and the first
		// difference decides. A null column list sorts first, and when one list is a prefix of
		// the other the shorter one sorts first.
		List<String> otherColumns = other.getColumns();
		if (this.columns == null || otherColumns == null) {
			return this.columns == null ? (otherColumns == null ? 0 : -1) : 1;
		}
		// For example, [a, b] against [a, c] stops at index 1 and returns "b".compareTo("c"),
		// which is -1. [a] against [a, b] finds no difference in the single shared position, so
		// the sizes decide: 1 against 2 gives -1.
		int n = Math.min(this.columns.size(), otherColumns.size());
		for (int i = 0; i < n; i++) {
			c = this.columns.get(i).compareTo(otherColumns.get(i));
			if (c != 0) {
				return c;
			}
		}

		return Integer.compare(this.columns.size(), otherColumns.size());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same fields as equals, with 31 as multiplier. Booleans add 1231 or 1237, the
		// same values Boolean.hashCode uses.
		result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
		result = prime * result + ((columnOrder == null) ? 0 : columnOrder.hashCode());
		result = prime * result + ((columns == null) ? 0 : columns.hashCode());
		result = prime * result + ((customDDL == null) ? 0 : customDDL.hashCode());
		result = prime * result + ((filterCondition == null) ? 0 : filterCondition.hashCode());
		result = prime * result + ((indexTarget == null) ? 0 : indexTarget.hashCode());
		result = prime * result + ((indexType == null) ? 0 : indexType.hashCode());
		result = prime * result + (isPrimaryKey ? 1231 : 1237);
		result = prime * result + (isUnique ? 1231 : 1237);
		result = prime * result + (invalid ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
        }
        if (obj == null) {
			return false;
		}
		// Requires the exact same class, so an instance of a subclass never equals an IndexVO.
		if (getClass() != obj.getClass()) {
			return false;
		}
		IndexVO other = (IndexVO) obj;
        if (getName() == null) {
            if (other.getName() != null) {
				return false;
			}
        } else if (!getName().equals(other.getName())) {
			return false;
        }
		if (columnOrder == null) {
			if (other.columnOrder != null) {
				return false;
			}
		} else if (!columnOrder.equals(other.columnOrder)) {
			return false;
		}
		if (columns == null) {
			if (other.columns != null) {
				return false;
			}
		} else if (!columns.equals(other.columns)) {
			return false;
		}
		if (customDDL == null) {
			if (other.customDDL != null) {
				return false;
			}
		} else if (!customDDL.equals(other.customDDL)) {
			return false;
		}
		if (filterCondition == null) {
			if (other.filterCondition != null) {
				return false;
			}
		} else if (!filterCondition.equals(other.filterCondition)) {
			return false;
		}
		// Enums are compared by identity, which also treats two null values as equal.
		if (indexTarget != other.indexTarget) {
			return false;
		}
		if (indexType != other.indexType) {
			return false;
		}
		if (isPrimaryKey != other.isPrimaryKey) {
			return false;
		}
		if (isUnique != other.isUnique) {
			return false;
		}
		if (invalid != other.invalid) {
			return false;
		}
		return true;
	}
    
    @Override
    public IndexVO copy() {
        // The constructor stores references, so the copy shares this index's column list and
        // column-order map. Changing either one affects both indexes.
        IndexVO res = new IndexVO(this.getName(), this.columns, this.isUnique,
                this.isPrimaryKey, this.filterCondition, this.indexType,
                this.columnOrder, this.indexTarget, this.customDDL, this.propagated);
        res.setInvalid(this.invalid);
        res.setInvalidCause(this.invalidCause);

        // Set after construction because the constructor has no parameter for it. This carries a
        // null value over unchanged.
        res.setOverridesPropagated(this.overridesPropagated);
        
        return res;
    }

	/**
	 * Compares two indexes by their columns, index target and column orders.
	 * A missing column order counts as ASC.
	 * 
	 * @param indexVO
	 *            IndexVO to compare.
	 * @return Boolean value{@code true} if all params equals, {@code false}
	 *         otherwise.
	 */
	public boolean equalsByColumns(IndexVO indexVO) {
		// The argument is dereferenced at once, so it must be non-null. List equality requires the
		// same columns in the same order.
		if (this.columns == null) {
			if (indexVO.columns != null) {
				return false;
			}
		} else if (!this.columns.equals(indexVO.columns)) {
			return false;
		}
		
		if (this.indexTarget != indexVO.indexTarget) {
            return false;
        }

		// Two indexes with null column lists and the same target match without any order check.
		if (this.columns == null) {
			return true;
		}

		// Since both column lists are equal at this point, walking this list covers every column
		// of both. For example, a column mapped to DESC on this side but absent from the other map
		// (counted as ASC) returns false. A column absent from both maps counts as ASC on both
		// sides and matches.
		for (String column : this.columns) {
			//the current object order
			ColumnOrder columnOrder1 = null;
			if (this.columnOrder != null){
				columnOrder1 = this.columnOrder.get(column);
			}
			if (columnOrder1 == null){
				columnOrder1 = ColumnOrder.ASC;
			}

			//the indexVO object order
			ColumnOrder columnOrder2  = null;
			if (indexVO.getColumnOrder() != null){
				columnOrder2 = indexVO.getColumnOrder().get(column);
			}
			if (columnOrder2 == null){
				columnOrder2 = ColumnOrder.ASC;
			}

			if (!columnOrder1.equals(columnOrder2)){
				return false;
			}
		}

		return true;
	}

}
