/*
 * Maps the columns of one schema to RSS targets, keeping channel-level and item-level fields in
 * separate tables. The schema is identified by its name and one of the four *_SCHEMA type codes.
 * Both tables start as LinkedHashMaps, so iteration follows insertion order, and adding a column
 * again replaces its target without moving it. copy builds a new instance with fresh
 * LinkedHashMaps, so edits to the copy's tables leave the original alone.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class RSSOutputTypeMappingVO extends VDBObject implements ICloneable<RSSOutputTypeMappingVO> {
	protected static final long serialVersionUID = -1249950685550591667L;

	/**
	 * The four type codes, 20 to 23, identify what kind of schema the mapping describes.
	 */
	public static final int VIEW_SCHEMA = 20;
	public static final int STOREDPROCEDURE_SCHEMA = 21;
	public static final int WRAPPER_SCHEMA = 22;
	public static final int QUERY_SCHEMA = 23;
	
	private int schemaType;
	private String schemaName;
	private Map<String, String> channelMapping = new LinkedHashMap<String, String>();
	private Map<String, String> itemMapping = new LinkedHashMap<String, String>();
	
	/**
	 * Name and type are fixed here, since neither has a setter. The type is stored without
	 * checking it against the four constants.
	 */
	public RSSOutputTypeMappingVO(String name,int type){
		schemaName=name;
		schemaType=type;
	}

	public Map<String, String> getChannelMapping() {
		return channelMapping;
	}

	public void setChannelMapping(Map<String, String> channelMapping) {
		this.channelMapping = channelMapping;
	}
	
	public void addChannelMapping(String column, String target) {
		channelMapping.put(column, target);
	}

	public Map<String, String> getItemMapping() {
		return itemMapping;
	}

	public void setItemMapping(Map<String, String> itemMapping) {
		this.itemMapping = itemMapping;
	}

	public void addItemMapping(String column, String target) {
		itemMapping.put(column, target);
	}

	public int getSchemaType() {
		return schemaType;
	}

	public String getSchemaName() {
		return schemaName;
	}
	
	/**
	 * Maps hash and compare by their entries, so two mappings with the same pairs inserted in a
	 * different order still have equal hashes and are equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((channelMapping == null) ? 0 : channelMapping.hashCode());
		result = prime * result
				+ ((itemMapping == null) ? 0 : itemMapping.hashCode());
		result = prime * result
				+ ((schemaName == null) ? 0 : schemaName.hashCode());
		result = prime * result + schemaType;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RSSOutputTypeMappingVO other = (RSSOutputTypeMappingVO) obj;
		if (channelMapping == null) {
			if (other.channelMapping != null)
				return false;
		} else if (!channelMapping.equals(other.channelMapping))
			return false;
		if (itemMapping == null) {
			if (other.itemMapping != null)
				return false;
		} else if (!itemMapping.equals(other.itemMapping))
			return false;
		if (schemaName == null) {
			if (other.schemaName != null)
				return false;
		} else if (!schemaName.equals(other.schemaName))
			return false;
		if (schemaType != other.schemaType)
			return false;
		return true;
	}

	/**
	 * Only the schema name is shown; the mapped columns are not printed.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(" Mapping for schema '"+schemaName+"'");
		return builder.toString();
	}

	/**
	 * The new maps hold the same keys and targets in the same order. Strings are immutable, so
	 * nothing can change through the copy.
	 */
	@Override
	public RSSOutputTypeMappingVO copy() {
		RSSOutputTypeMappingVO aux= new RSSOutputTypeMappingVO(schemaName, schemaType);
		aux.setChannelMapping(new LinkedHashMap<String, String>(channelMapping));
		aux.setItemMapping(new LinkedHashMap<String, String>(itemMapping));
		return aux;
	}
}
