/*
 * Holds a database's cache settings: on/off status, maintainer period, batch size, time to live, a
 * maintenance flag and two data source names. A static helper builds the quoted
 * "database"."datasource" property, and the static pattern above captures the two quoted parts of
 * that form. toString shows only a few of the settings, while copy carries over every field plus
 * the name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.regex.Pattern;

/**
 * Visual object for database cache information.
 */
public class DatabaseCacheConfigVO extends VDBObject {

	protected static final long serialVersionUID = -5504865038654266745L;

	/**
	 * Pattern used to search the cache data source. The value has the format
	 * "database"."datasource".
	 */
	public static final Pattern serverCacheDataSourceSearchPattern = Pattern.compile("\"(.*)\"\\.\"(.*)\"");

	/**
	 * Indicates whether the cache is on.
	 */
	protected boolean _statusOn;

	protected long _maintainerPeriod;

	protected long _batchSizeInCache;


	/**
	 * Contains the time to live.
	 */
	protected long _timeToLive;

	/**
	 * Contains whether maintenance is enabled.
	 */
	protected boolean _maintenance;

	protected String dataSourceName;

	protected String databaseDataSourceName;

	public boolean isStatusOn() {
		return _statusOn;
	}

	public void setStatusOn(boolean statusOn) {
		this._statusOn = statusOn;
	}

	public long getMaintainerPeriod() {
		return _maintainerPeriod;
	}

	public void setMaintainerPeriod(long maintainerPeriod) {
		this._maintainerPeriod = maintainerPeriod;
	}

	public long getBatchSizeInCache() {
		return _batchSizeInCache;
	}

	public void setBatchSizeInCache(long batchSizeInCache) {
		this._batchSizeInCache = batchSizeInCache;
	}

	public long getTimeToLive() {
		return _timeToLive;
	}

	public void setTimeToLive(long timeToLive) {
		this._timeToLive = timeToLive;
	}

	public boolean isMaintenance() {
		return _maintenance;
	}

	public void setMaintenance(Boolean maintenance) {
		// A null argument turns maintenance on, so null acts as true. Before any call, the field
		// is false.
		if (maintenance == null) {
			this._maintenance = true;
		} else {
			this._maintenance = maintenance;
		}
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getDatabaseDataSourceName() {
		return databaseDataSourceName;
	}

	public void setDatabaseDataSourceName(String databaseDataSourceName) {
		this.databaseDataSourceName = databaseDataSourceName;
	}

	public boolean usesDefaultCacheDataSource() {
		// isBlank treats null, empty and whitespace-only names alike, so a name of "  " also means
		// the default cache data source is used.
		return StringUtils.isBlank(dataSourceName);
	}

	public static String toServerCacheDataSourceProperty(String database, String dataSource) {
		// Each name goes through escapeDot and then surroundAndEscapeDoubleQuote, and the two
		// results are joined with a literal dot.
		return UtilConverter.surroundAndEscapeDoubleQuote(UtilConverter.escapeDot(database)) + "." + UtilConverter.surroundAndEscapeDoubleQuote(UtilConverter.escapeDot(dataSource));
	}

	@Override
	public String toString() {
		// Batch size, maintenance and both data source names are left out of this text.
		return "CACHE: " + (isStatusOn() ? "ON" : "OFF") + "\n" +
				"  MAINTAINERPERIOD: " + getMaintainerPeriod() + "\n" +
				"  TIMETOLIVE: " + getTimeToLive();
	}

	public Object copy() {
		DatabaseCacheConfigVO copy = new DatabaseCacheConfigVO();
		copy.setName(getName());
		copy.setStatusOn(isStatusOn());
		copy.setMaintainerPeriod(getMaintainerPeriod());
		copy.setBatchSizeInCache(getBatchSizeInCache());
		copy.setTimeToLive(getTimeToLive());
		// isMaintenance returns a primitive that autoboxes to a non-null Boolean, so the
		// null-to-true rule in setMaintenance never applies during a copy.
		copy.setMaintenance(isMaintenance());
		copy.setDataSourceName(getDataSourceName());
		copy.setDatabaseDataSourceName(getDatabaseDataSourceName());
		return copy;
	}

}
