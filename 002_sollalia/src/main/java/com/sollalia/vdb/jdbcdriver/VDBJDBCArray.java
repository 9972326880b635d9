/*
 * Exposes an in-memory List as a JDBC Array. The getArray forms return Object arrays built by
 * toArray, and the getResultSet forms wrap the values in a VDBJDBCArrayResultSet. The ranged forms
 * share getSubArray, and the forms that take a Map ignore it and delegate.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VDBJDBCArray implements Array {

	private List values;

    private String registerTypeName;

	/**
	 * The list itself is kept, not a copy, so later changes to it show up in every getArray and
	 * getResultSet call.
	 */
	public VDBJDBCArray(final List values, final String registerTypeName) throws SQLException {
		this.values = values;
        this.registerTypeName = registerTypeName;
	}

	@Override
	public String toString() {
		return values.toString();
	}

    @Override
	public Object getArray() throws SQLException {
		return values.toArray();
	}

	@Override
	public Object getArray(final Map map) throws SQLException {
		return getArray();
	}

	@Override
	public Object getArray(final long index, final int count) throws SQLException {
        final Collection subArray = getSubArray(index, count);

        return subArray.toArray();
	}

	@Override
	public Object getArray(final long index, final int count, final Map map) throws SQLException {
		return getArray(index,count);
	}
	@Override
	public int getBaseType() throws SQLException {
		// STRUCT is reported whatever the element class, with registerTypeName given as the base
		// type name.
		return Types.STRUCT;
	}

	@Override
	public String getBaseTypeName() throws SQLException {
		return registerTypeName;
	}

	@Override
	public ResultSet getResultSet() throws SQLException {
        return new VDBJDBCArrayResultSet(values, Types.STRUCT);
	}

    @Override
	public ResultSet getResultSet(final Map map) throws SQLException {
		return getResultSet();
	}

	@Override
	public ResultSet getResultSet(final long index, final int count) throws SQLException {
        return new VDBJDBCArrayResultSet(getSubArray(index, count),Types.STRUCT);
	}

	@Override
	public ResultSet getResultSet(final long index, final int count, final Map map) throws SQLException {
		return getResultSet(index,count);
	}

	// index is 1-based; count is the number of elements taken starting at index
	private List getSubArray(final long index, final int count) {
        final List subArray = new LinkedList();

        // With values [a,b,c], index 2 and count 5 give [b,c], and index 4 gives an empty list.
        if (index<=values.size()) {
            final Iterator it = this.values.iterator();

            int i = 0;
            int c = 0;
            boolean finished = false;
            while (it.hasNext() && !finished) {
                final Object element = it.next();
                i++;
                // An index of 0 or below acts like 1.
                if (i >= index) {
                    subArray.add(element);
                    // A count of 0 or less never matches c after its increment, so every element
                    // from index onward is taken.
                    finished = ++c == count;
                }
            }
        }
        return subArray;
    }

	/** The values are held in memory; there is nothing to release. */
	public void free() throws SQLException {
	}
}
