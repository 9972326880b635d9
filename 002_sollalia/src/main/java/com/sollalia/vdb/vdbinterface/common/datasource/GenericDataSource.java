/*
 * Abstract base for named data sources. It holds a name and a description, and subclasses supply
 * connections through obtainConnection and a type string through getDataSourceType. canBeCached
 * defaults to true and invalidateDatasource does nothing, so subclasses override them only when
 * they need to.
 */
package com.sollalia.vdb.vdbinterface.common.datasource;

import com.sollalia.vdb.engine.session.DBSession;
import com.sollalia.vdb.vdbinterface.common.connection.GenericConnection;
import com.sollalia.vdb.vdbinterface.common.connection.GenericConnectionException;

/**
 * Generic DataSource base class. 
 */
public abstract class GenericDataSource {
	
	protected String _dataSourceName;
	
	protected String _description;
	
	protected GenericDataSource(String dataSourceName, String description) {
		this._dataSourceName = dataSourceName;
		this._description = description;
	}

    protected GenericDataSource(String dataSourceName) {
        this._dataSourceName = dataSourceName;
        // Uses an empty string rather than null, so getDescription returns null only if
        // setDescription is given null.
        this._description = "";
    }
	
	public String getDataSourceName() {
		return _dataSourceName;
	}
    
    public void setDataSourceName(String dataSourceName) {
    	this._dataSourceName = dataSourceName;
    }

	public String getDescription() {
		return _description;
	}	
	
	public void setDescription(String description) {
		this._description = description;
	}
	
	/**
	 * Each subclass decides whether parentSession is used; VDBDataSource ignores it.
	 */
	public abstract GenericConnection obtainConnection(DBSession parentSession) throws GenericConnectionException;
	
	public abstract String getDataSourceType();
	
	/**
	 * Generic datasources can be cached by default
	 */
	public boolean canBeCached() {
		return true;
	}
	
	/**
	 * Invalidates any cached components of this datasource; subclasses may override it.
	 */
	public void invalidateDatasource() {
		//Do nothing by default
	}
}
