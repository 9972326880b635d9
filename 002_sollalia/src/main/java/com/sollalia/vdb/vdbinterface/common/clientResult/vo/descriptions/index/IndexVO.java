/*
 * Holds the description of one index: its name (kept through setName/getName), an ordered column
 * list, a per-column sort order, uniqueness and primary-key flags, an optional filter, a type, a
 * target and custom DDL, plus propagation and validity markers. equals and hashCode cover the
 * structural fields and the invalid flag, while equalsByColumns compares only the columns, the
 * target and the effective sort order. compareTo orders indexes by name and then column by column,
 * and toString renders a tab-indented multi-line summary. clone builds a new instance through the
 * full constructor, so the copy shares the column list and the order map with the original.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * Value object describing an index.
 */
public class IndexVO extends VDBObject implements Comparable<IndexVO>,Cloneable 
{	
	private static final long serialVersionUID = 5488329591491290392L;

	/** List of columns in an index. **/
	private List<String> columns = null;
	
	private boolean unique = false;
	
	private boolean primaryKey = false;
	
	/** Optional WHERE clause that defines the rows to be included in the index entry **/
	private String filterCondition = null;
	
	/**
	 * OTHER holds only until a constructor runs. Both constructors overwrite it with the given
	 * value, which may be null.
	 */
	private IndexType indexType = IndexType.OTHER;
	
	/** Sort order for the columns in the index (ASC or DESC for user-defined indexes) **/
	private LinkedHashMap<String, ColumnOrder> columnOrder = null;
	
	/** Type of the index (VIEW or CACHE). **/
	protected IndexTarget indexTarget = null;
	
	/** User-defined index creation DDL. May be null. **/
	protected String customDDL;
	
	/**
	 * Both constructors assign the parameter directly, so this can become null; the shorter
	 * constructor always passes null. getPropagated turns null into true.
	 */
	protected Boolean propagated = true;
	
	/** If this index propagated from other levels that overrides/invalidates him. **/
	protected Boolean overridesPropagated = false;
	
	/**
	 * toString prints invalidCause only when invalid is true. equals and hashCode consider invalid
	 * but not invalidCause.
	 */
	private boolean invalid = false;
	private String invalidCause = null;
	
	/**
	 * Lists and maps are stored by reference, not copied, so later changes to the caller's
	 * collections show through this index.
	 */
	public IndexVO(String name, List<String> columns, boolean unique,
			boolean primaryKey, String filterCondition, IndexType indexType,
			LinkedHashMap<String, ColumnOrder> columnOrder, IndexTarget indexTarget, String customDDL, Boolean propagated)
	{
		setName(name);
		this.columns         = columns;
		this.unique          = unique;
		this.primaryKey      = primaryKey;
		this.filterCondition = filterCondition;		
		this.indexType = indexType;
		this.columnOrder = columnOrder;
		this.indexTarget = indexTarget;
		this.customDDL = customDDL;
		this.propagated = propagated;
		this.invalid = false;
		this.invalidCause = null;
	}	
	
	public IndexVO(String name, List<String> columns, boolean unique, boolean primaryKey, String filterCondition, IndexType indexType,
			LinkedHashMap<String, ColumnOrder> columnOrder) {
		// Target, custom DDL and propagated are passed as null here, so isUserDefined returns
		// false and getPropagated reports true.
		this(name, columns, unique, primaryKey, filterCondition, indexType, columnOrder, null, null, null);
	}

	/**
	 * @return the unique
	 */
	public boolean isUnique() {
		return unique;
	}

	/**
	 * @param unique
	 *            the unique to set
	 */
	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	/**
	 * @return the filterCondition
	 */
	public String getFilterCondition() {
		return filterCondition;
	}

	/**
	 * @param filterCondition
	 *            the filterCondition to set
	 */
	public void setFilterCondition(String filterCondition) {
		this.filterCondition = filterCondition;
	}

	/**
	 * @return the indexType
	 */
	public IndexType getIndexType() {
		return indexType;
	}

	/**
	 * @param indexType
	 *            the indexType to set
	 */
	public void setIndexType(IndexType indexType) {
		this.indexType = indexType;
	}

	/**
	 * @return the columnOrder
	 */
	public LinkedHashMap<String, ColumnOrder> getColumnOrder() {
		return columnOrder;
	}

	/**
	 * @param columnOrder
	 *            the columnOrder to set
	 */
	public void setColumnOrder(LinkedHashMap<String, ColumnOrder> columnOrder) {
		this.columnOrder = columnOrder;
	}

	/**
	 * @return the columns
	 */
	public List<String> getColumns() {
		return columns;
	}

	/**
	 * @param columns
	 *            the columns to set
	 */
	public void setColumns(List<String> columns) {
		this.columns = columns;
	}

	/**
	 * @return the primaryKey
	 */
	public boolean isPrimaryKey() {
		return primaryKey;
	}

	/**
	 * @param primaryKey
	 *            the primaryKey to set
	 */
	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}
	
	public boolean getPropagated() {
		// Stores true in place of a null value, so later reads see true without rechecking.
		if (propagated == null)
			propagated = true;
		return propagated;
	}
	
	public void setPropagated(Boolean propagated) {
		this.propagated = propagated;
	}
	
	public void setOverridesPropagated(Boolean overridesPropagated) {
		this.overridesPropagated = overridesPropagated;
	}
	
	public boolean getOverridesPropagated() {
		// Unlike getPropagated, a null value is reported as false without being stored.
		if (overridesPropagated != null)
			return overridesPropagated;
		else return false;		
	}

	public String getCustomDDL()
	{
		return customDDL;
	}

	public void setCustomDDL(String customDDL)
	{
		this.customDDL = customDDL;
	}

	public boolean isViewIndex() {
		return indexTarget == IndexTarget.VIEW;
	}

	public boolean isCacheIndex() {
		return indexTarget == IndexTarget.CACHE;
	}
	
	/**
	 * @return true if the index is the index of a view or a cache. false otherwise
	 */
	public boolean isUserDefined() {
		// A null target, as the shorter constructor leaves it, matches neither check, so the
		// result is false.
		return isViewIndex() || isCacheIndex();
	}

	public IndexTarget getIndexTarget()
	{
		return indexTarget;
	}

	public void setIndexTarget(IndexTarget indexTarget)
	{
		this.indexTarget = indexTarget;
	}

	public boolean isInvalid() {
		return invalid;
	}

	public void setInvalid(boolean invalid) {
		this.invalid = invalid;
	}

	/**
	 * @return the invalidCause
	 */
	public String getInvalidCause() {
		return invalidCause;
	}

	public void setInvalidCause(String invalidCause) {
		this.invalidCause = invalidCause;
	}
	
	@Override
	public String toString(){
        // Example: name "pk" with columns [a, b] and order {a=DESC} ends in "columns: [ a DESC
        // \n\tb ]". Every column after the first starts on a new tab-indented line, and a null
        // name prints as empty.
        StringBuffer index = new StringBuffer();
        index.append("\tname: ").append(getName() == null ? "" : getName());
        index.append("\n\tindex type: ").append(indexType);
        index.append("\n\tis Primary?: ").append(primaryKey);
        index.append("\n\tis Unique?: ").append(unique);

        index.append("\n\tis Invalid?: ").append(invalid);
        if (invalid){
            index.append("\n\tinvalid cause?: ").append(invalidCause);
        }
        if (filterCondition != null)  {
            index.append("\n\tfilter condition: ").append(filterCondition);
        }
 
        // A null or empty column list leaves out the columns line entirely.
        if(!CollectionUtils.isEmpty(columns))
        {
            index.append("\n\tcolumns: [ ");
            boolean firstTime = true;
            for (String indexedColumn : columns){           	
               if (firstTime){
                  firstTime = false;
               }else{
                  index.append("\n\t");
               }
               index.append(indexedColumn);
               // Only append column order if one is defined for the column
               if (!MapUtils.isEmpty(columnOrder)
            		   && columnOrder.get(indexedColumn)!=null){
            		   index.append(" ").append(columnOrder.get(indexedColumn).name()).append(" ");
               }  
            }
            index.append(" ]");    	   
        }
        index.append("\n");
        
        return index.toString();
     }
	
	  /*
      * Compares against another index in order to sort them by name and then by columns
     */
     public int compareTo(IndexVO anotherIndex) {
    	   // A null argument sorts before this index.
    	   if (anotherIndex == null){
    		   return 1;
    	   }
    	   String otherIndexName = anotherIndex.getName();
    	   if (this.getName()==null ||
    			   otherIndexName == null ){
    		   // If this index has a null name it sorts first (-1). Otherwise the other index has
    		   // the null name and this one sorts after it.
    		   if (this.getName() == null){
    			   return -1;
    		   }else{
    			   return 1;
    		   }
    	   }   
            
	     if (this.getName().compareTo(otherIndexName)!= 0){
	        return this.getName().compareTo(otherIndexName);	        	
	     }else{
	    	 List<String> otherColumns = anotherIndex.getColumns();
	    	 // A null column list sorts first, and when one list is a prefix of the other the
	    	 // shorter one sorts first.
	    	 if (this.columns == null || otherColumns == null) {
	    		 return this.columns == null ? (otherColumns == null ? 0 : -1) : 1;
	    	 }
	    	 int index=0;
	    	 // Example with equal names: [a, b] against [a, c] returns the negative result of
	    	 // "b".compareTo("c"). [a] against [a, b] matches at every shared position and falls
	    	 // through to Integer.compare(1, 2), which is -1.
	    	 for (index=0;index<Math.min(this.columns.size(), otherColumns.size());index++){
	    		int compareColumn = this.columns.get(index).compareTo(otherColumns.get(index));
	    		if (compareColumn!=0){
	    			return compareColumn;
	    		}
	    	 }
	    	 return Integer.compare(this.columns.size(), otherColumns.size());
	     }
      }

    @Override
    public int hashCode()
    {
        // Mixes exactly the fields that equals compares, so equal indexes get equal hashes;
        // propagated, overridesPropagated and invalidCause take no part in either. 1231 and 1237
        // are the values Boolean.hashCode uses for true and false. Changing any of these fields
        // while the index sits in a hash-based collection leaves it in the wrong bucket.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
        result = prime * result
                 + ((columnOrder == null) ? 0 : columnOrder.hashCode());
        result = prime * result + ((columns == null) ? 0 : columns.hashCode());
        result = prime * result
                 + ((customDDL == null) ? 0 : customDDL.hashCode());
        result = prime * result
                 + ((filterCondition == null) ? 0 : filterCondition.hashCode());
        result = prime * result
                 + ((indexTarget == null) ? 0 : indexTarget.hashCode());
        result = prime * result
                 + ((indexType == null) ? 0 : indexType.hashCode());
        result = prime * result + (primaryKey ? 1231 : 1237);
        result = prime * result + (unique ? 1231 : 1237);
        result = prime * result + (invalid ? 1231 : 1237);

        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
			return true;
		}
        if (obj == null) {
			return false;
		}
        // Requires an exact class match, so an instance of a subclass is never equal to a plain
        // IndexVO.
        if (getClass() != obj.getClass()) {
			return false;
		}
        IndexVO other = (IndexVO)obj;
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
        // Enum constants are singletons, so comparing by identity is enough for target and type.
        if (indexTarget != other.indexTarget) {
			return false;
		}
        if (indexType != other.indexType) {
			return false;
		}
        if (primaryKey != other.primaryKey) {
			return false;
		}
        if (unique != other.unique) {
			return false;
		}

        if (invalid != other.invalid) {
            return false;
        }

        return true;
    }
    
    public IndexVO clone(){
    	// Passes the stored propagated value, which may still be null, and the same columns list
    	// and columnOrder map, so edits to those collections through either copy affect both.
    	IndexVO cloneIndex = new IndexVO(getName(), columns, unique, primaryKey, filterCondition, indexType,
			columnOrder, indexTarget, customDDL, propagated);
    	// invalid, invalidCause and overridesPropagated are not constructor parameters, so they
    	// are copied afterwards; the constructor itself resets invalid to false.
    	cloneIndex.setInvalid(invalid);
    	cloneIndex.setInvalidCause(invalidCause);
    	cloneIndex.setOverridesPropagated(overridesPropagated);
    	return cloneIndex;
    }
    
    /**
     * Checks column definition, target and order but not name. 
     */
    public boolean equalsByColumns(IndexVO obj)
    {
        // obj must not be null. Name, type, flags, filter condition and custom DDL are not
        // compared.
        if (columns == null) {
        	if (obj.columns != null) {
        		return false;
        	}
        } else if (!columns.equals(obj.columns)) {
        	return false;
        }        	
        if (indexTarget != obj.indexTarget) {
        	return false;
        }
        // When both column lists are null and the targets match, there are no orders left to
        // compare.
        if (columns == null) {
        	return true;
        }
        
        // check order(default is ASC if no order or null order is specified)
        for (String col : this.columns) {
	        // The column lists are already known to be equal, so walking this side's list covers
	        // both. Example: with columns [a, b], an order map {a=ASC} on this side and a null map
	        // on the other match for every column, while {b=DESC} on only one side makes the
	        // indexes differ.
	        ColumnOrder order = null;
	        if (this.columnOrder != null) {
	        	order = this.columnOrder.get(col);
	        }
	        if (order == null) {
	        	order = ColumnOrder.ASC;
	        }
	        ColumnOrder objOrder = null;
	        if (obj.getColumnOrder() != null) {
	        	objOrder = obj.getColumnOrder().get(col);
	        }
	        if (objOrder == null) {
	        	objOrder = ColumnOrder.ASC;
	        }
	        if (!order.equals(objOrder)) {
	        	return false;
	        }
        }
        return true;
    }
    
	/** Valid values for the index type. */
	public enum IndexType
	{
		HASH, CLUSTER, OTHER
	};

	/** Valid values for the index order. */
	public enum ColumnOrder
	{
		ASC, DESC
	};

	public enum IndexTarget
	{
		VIEW, CACHE
	};
}
