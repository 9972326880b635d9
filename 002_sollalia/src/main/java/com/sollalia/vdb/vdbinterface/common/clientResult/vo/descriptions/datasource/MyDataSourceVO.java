/*
 * Describes a data source backed by the class named in className, with its class path, jar list,
 * parameters, output schema and an oldAPI flag. It overrides the jar accessors of DataSourceVO so
 * that, unlike in the base class, jars passed in are kept and returned.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.MyWrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.MyWrapperParameterVO;

import java.util.LinkedList;
import java.util.List;

/**
 * Represents a MY data source.
 */
public class MyDataSourceVO extends DataSourceVO {

	protected static final long serialVersionUID = -2376049788502352221L;

	/** The class name */
	private String className = null;

	private String classPath = null;

	private List<MyWrapperParameterVO> params = null;

	/**
	 * Declared as a raw LinkedList and returned by getJars as LinkedList<String>. The setter
	 * stores the caller's list itself, not a copy.
	 */
	private LinkedList jars = null;

	private boolean oldAPI = false;

	private MyWrapperMetaRegisterRawVO outputSchema = null;

	public String getClassName() {
		return this.className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassPath() {
		return this.classPath;
	}

	public void setClassPath(String myPath) {
		this.classPath = myPath;
	}

	public LinkedList<String> getJars() {
		return this.jars;
	}

	public void setJars(LinkedList<String> jars) {
		this.jars = jars;
	}

	public MyWrapperMetaRegisterRawVO getOutputSchema() {
		return outputSchema;
	}

	public void setOutputSchema(MyWrapperMetaRegisterRawVO outputSchema) {
		this.outputSchema = outputSchema;
	}

	public List<MyWrapperParameterVO> getParams() {
		return params;
	}

	public void setParams(List<MyWrapperParameterVO> params) {
		this.params = params;
	}

	public boolean isOldAPI() {
		return oldAPI;
	}

	public void setOldAPI(boolean oldAPI) {
		this.oldAPI = oldAPI;
	}

    /**
     * {@inheritDoc}
     */
    public String toString() {
        // Prints only the class name, class path, jars and params. oldAPI, outputSchema and the
        // base-class fields, including the source configuration, do not appear.
        return "MyDataSourceVO{" +
                "className='" + this.className + "'" +
                ", classPath=" + this.classPath +
                ", jars=" + this.jars +
                " params=" + this.params +
                '}';
    }

}
