/*
 * Describes a DF data source as one optional data route plus the delimiter strings, the tuple and
 * header patterns, and the flags that go with them. It implements DataSourceWithRoutesVO, whose
 * getRoutesVO wraps the single route in a collection so callers can handle it like sources that
 * have several routes. toString lists most of the settings on one line.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Represents a Sollalia Flex data source.
 */
public class DFDataSourceVO extends DataSourceVO implements
		DataSourceWithRoutesVO {

	protected static final long serialVersionUID = 3257846575932782904L;
	/**
	 * Null until setDataRoute is called. In that case getRoutesVO yields an empty collection
	 * rather than a one-element list holding null.
	 */
	private RouteVO dataRoute = null;
	private String columnDelimiter = null;
	private String tuplePattern = null;
	private String headerPattern = null;
	private String eolDelimiter = null;
	private String beginDelimiter = null;
	private String endDelimiter = null;
	private boolean header = false;
	private boolean includeBeginDelimiter = false;
	private boolean includeEndDelimiter = false;
	/**
	 * Defaults to true, unlike the other primitive flags, so a new instance ignores matching
	 * errors unless setIgnoreMatchingErrors(false) is called.
	 */
	private boolean ignoreMatchingErrors = true;
	/**
	 * Boxed, unlike the other flags. The setter therefore accepts null, and the getter can then
	 * return null even though the field starts as Boolean.FALSE.
	 */
	private Boolean beginDelimiterFromVariable = Boolean.FALSE;

	public boolean isIncludeEndDelimiter() {
		return this.includeEndDelimiter;
	}

	public void setIncludeEndDelimiter(boolean includeEndDelimiter) {
		this.includeEndDelimiter = includeEndDelimiter;
	}

	public boolean isIncludeBeginDelimiter() {
		return this.includeBeginDelimiter;
	}

	public void setIncludeBeginDelimiter(boolean includeBeginDelimiter) {
		this.includeBeginDelimiter = includeBeginDelimiter;
	}

	public String getBeginDelimiter() {
		return this.beginDelimiter;
	}

	public void setBeginDelimiter(String beginDelimiter) {
		this.beginDelimiter = beginDelimiter;
	}

	public String getEndDelimiter() {
		return this.endDelimiter;
	}

	public void setEndDelimiter(String endDelimiter) {
		this.endDelimiter = endDelimiter;
	}

	public String getColumnDelimiter() {
		return this.columnDelimiter;
	}

	public void setColumnDelimiter(String columnDelimiter) {
		this.columnDelimiter = columnDelimiter;
	}

	public String getEolDelimiter() {
		return this.eolDelimiter;
	}

	public void setEolDelimiter(String eolDelimiter) {
		this.eolDelimiter = eolDelimiter;
	}

	public boolean isHeader() {
		return this.header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}

	public String getTuplePattern() {
		return this.tuplePattern;
	}

	public void setTuplePattern(String tuplePattern) {
		this.tuplePattern = tuplePattern;
	}

	public String getHeaderPattern() {
		return this.headerPattern;
	}

	public void setHeaderPattern(String headerPattern) {
		this.headerPattern = headerPattern;
	}

	/**
	 *
	 * @return true if the data source ignores matching errors
	 */
	public boolean isIgnoreMatchingErrors() {
		return this.ignoreMatchingErrors;
	}

	/**
	 *
	 * @param ignoreMatchingErrors true for ignoring matching errors
	 */
	public void setIgnoreMatchingErrors(boolean ignoreMatchingErrors) {
		this.ignoreMatchingErrors = ignoreMatchingErrors;
	}

	public Boolean getBeginDelimiterFromVariable() {
		return beginDelimiterFromVariable;
	}

	public void setBeginDelimiterFromVariable(Boolean beginDelimiterFromVariable) {
		this.beginDelimiterFromVariable = beginDelimiterFromVariable;
	}

	public RouteVO getDataRoute() {
		return dataRoute;
	}

	public void setDataRoute(RouteVO route) {
		this.dataRoute = route;
	}

	/**
	 * {@inheritDoc}
	 */
    public String toString() {
        return "DFDataSourceVO{" +
                "beginDelimiter='" + this.beginDelimiter + "'" +
                ", dataRoute=" + this.dataRoute +
                ", columnDelimiter='" + this.columnDelimiter + "'" +
                ", tuplePattern='" + this.tuplePattern + "'" +
                ", headerPattern='" + this.headerPattern + "'" +
                ", eolDelimiter='" + this.eolDelimiter + "'" +
                ", endDelimiter='" + this.endDelimiter + "'" +
                ", header=" + this.header +
                ", includeBeginDelimiter=" + this.includeBeginDelimiter +
                ", sourceConfiguration=" + this.getSourceConfigurationVO() +
                '}';
    }

	/**
	 * Arrays.asList returns a fixed-size list backed by a new one-element array, so callers can
	 * read or replace the element but cannot add or remove one. The empty case is the shared
	 * immutable Collections.emptyList().
	 */
	public Collection<RouteVO> getRoutesVO() {
		if (this.dataRoute == null) {
			return Collections.emptyList();
		}
		return Arrays.asList(this.dataRoute);
	}

}
