/*
 * Describes the RSS output type. It passes the name "RSS" to ServiceOutputTypeVO and holds one
 * RSSOutputTypeMappingVO per schema, plus a list of REST operation configurations. copy duplicates
 * each mapping through the mapping's own copy, and gives the REST list a new ArrayList that holds
 * the same elements.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import java.util.ArrayList;
import java.util.List;

public class RSSOutputTypeVO extends ServiceOutputTypeVO {

	protected static final long serialVersionUID = 3053321214737443597L;
	public static final String rssTypeName = "RSS";
	
	/**
	 * Set to an empty list by the constructor, and replaced by setMappings.
	 */
	private List<RSSOutputTypeMappingVO> mappings=null;
	
	/**
	 * Stays null until set, and copy leaves it null in the copy in that case.
	 */
	private List<RESTOperationConfigVO> restOutputConfigurations;
	
	public RSSOutputTypeVO() {
		super(rssTypeName);
		mappings = new ArrayList<RSSOutputTypeMappingVO>();
	}
	
	public List<RSSOutputTypeMappingVO> getMappings() {
		return mappings;
	}

	public void setMappings(List<RSSOutputTypeMappingVO> mappings) {
		this.mappings = mappings;
	}
	
	public void addMapping(RSSOutputTypeMappingVO mapping) {
		mappings.add(mapping);
	}

	public List<RESTOperationConfigVO> getRestOutputConfigurations() {
		return restOutputConfigurations;
	}

	public void setRestOutputConfigurations(List<RESTOperationConfigVO> restOutputConfigurations) {
		this.restOutputConfigurations = restOutputConfigurations;
	}

	/**
	 * Only the mappings list takes part in hashCode and equals, in order. Two instances that
	 * differ only in restOutputConfigurations are therefore equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mappings == null) ? 0 : mappings.hashCode());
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
		RSSOutputTypeVO other = (RSSOutputTypeVO) obj;
		if (mappings == null) {
			if (other.mappings != null)
				return false;
		} else if (!mappings.equals(other.mappings))
			return false;
		return true;
	}

	@Override
	public Object copy() {
		RSSOutputTypeVO aux= new RSSOutputTypeVO();
		// Each mapping is copied separately, so changing a mapping's columns in the copy does not
		// reach the original.
		for (RSSOutputTypeMappingVO ibvo : mappings) {
			aux.addMapping(ibvo.copy());
		}
		if (restOutputConfigurations != null) {
			aux.setRestOutputConfigurations(new ArrayList<RESTOperationConfigVO>(restOutputConfigurations));
		}
		return aux;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RSS output:");
		// Each mapping is printed in brackets after "RSS output:", for example "RSS output: [
		// Mapping for schema 'news']".
		for (RSSOutputTypeMappingVO aux : mappings) {
			builder.append(" [" + aux + "]");
		}
		return builder.toString();
	}
}
