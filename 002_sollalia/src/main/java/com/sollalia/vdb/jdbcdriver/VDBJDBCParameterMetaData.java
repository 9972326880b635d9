/*
 * Describes a fixed number of statement parameters, each reported as input-mode and non-nullable;
 * queries about type, class, precision, scale or sign always throw SQLException.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

public class VDBJDBCParameterMetaData implements ParameterMetaData {
	private int count_parameters;
	private int[] mode_parameters = null;
	private int[] nullable_parameters = null;

	/**
	 * cparam fixes the count and sizes both arrays; a negative value makes array creation throw
	 * NegativeArraySizeException.
	 */
	public VDBJDBCParameterMetaData (int cparam){
		count_parameters = cparam;
		mode_parameters = new int[cparam];
		for (int i = 0; i < cparam; i++){
			mode_parameters[i] = ParameterMetaData.parameterModeIn;
		}
		nullable_parameters = new int[cparam];
		for (int i = 0; i < cparam; i ++){
			nullable_parameters[i] = ParameterMetaData.parameterNoNulls;
		}
	}

	@Override
	public String getParameterClassName(int param) throws SQLException {
		throw  new SQLException("This driver does not implement ParameterMetadata operations.");
	}

	@Override
	public int getParameterCount() throws SQLException {
		return count_parameters;
	}

	@Override
	public int getParameterMode(int param) throws SQLException {
		// Indexes are 1-based as in JDBC; a param outside 1..count throws
		// ArrayIndexOutOfBoundsException, not SQLException.
		return mode_parameters[param - 1]; 
	}

	@Override
	public int getParameterType(int param) throws SQLException {
		throw  new SQLException("This driver does not implement ParameterMetadata operations.");
	}

	@Override
	public String getParameterTypeName(int param) throws SQLException {
		throw  new SQLException("This driver does not implement ParameterMetadata operations.");
	}

	@Override
	public int getPrecision(int param) throws SQLException {
		throw  new SQLException("This driver does not implement ParameterMetadata operations.");
	}

	@Override
	public int getScale(int param) throws SQLException {
		throw  new SQLException("This driver does not implement ParameterMetadata operations.");
	}

	@Override
	public int isNullable(int param) throws SQLException {
		// Uses the same 1-based indexing and bounds as getParameterMode.
		return nullable_parameters[param - 1];
	}

	@Override
	public boolean isSigned(int param) throws SQLException {
		throw  new SQLException("This driver does not implement ParameterMetadata operations.");
	}

	/**
	 * Succeeds only for a type this object is an instance of, such as ParameterMetaData.class; a
	 * null iface fails isWrapperFor and leads to SQLException.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (isWrapperFor(iface)) {
			return iface.cast(this);
		}
		throw new SQLException("Not a wrapper for " + iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface != null && iface.isInstance(this);
	}
}
