/*
 * Describes an RSS output type for a published service. The constructor fixes the type name to
 * "RSS" and starts an empty list of mapping objects, which addMapping grows and toString prints as
 * one bracketed entry per mapping. A separate list of REST operation configurations is held
 * alongside it, but equality and hashing look only at the mappings.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import java.util.ArrayList;
import java.util.List;

public class RSSOutputTypeVO extends ServiceOutputTypeVO {

	protected static final long serialVersionUID = 3053321214737443597L;

	public static final String rssTypeName = "RSS";

	private List<RSSOutputTypeMappingVO> mappings = null;
	private List<RESTOperationConfigVO> restOutputConfigurations; 

	public RSSOutputTypeVO() {
		super(RSSOutputTypeVO.rssTypeName);
		this.mappings = new ArrayList<RSSOutputTypeMappingVO>();
	}
	
	public List<RSSOutputTypeMappingVO> getMappings() {
		return mappings;
	}

	public void setMappings(final List<RSSOutputTypeMappingVO> mappings) {
		this.mappings = mappings;
	}

	/**
	 * Appends to whatever list is current, so after setMappings the new mapping goes into the
	 * caller's list.
	 */
	public void addMapping(final RSSOutputTypeMappingVO mapping) {
		this.mappings.add(mapping);
	}

	public List<RESTOperationConfigVO> getRestOutputConfigurations() {
		return this.restOutputConfigurations;
	}
	
	public void setRestOutputConfigurations(List<RESTOperationConfigVO> restOutputConfigurations) {
		this.restOutputConfigurations = restOutputConfigurations;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((this.mappings == null) ? 0 : this.mappings.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}
		
		final RSSOutputTypeVO other = (RSSOutputTypeVO) obj;
		if (this.mappings == null) {
			if (other.mappings != null) {
				return false;
			}
		} else if (!this.mappings.equals(other.mappings)) {
			return false;
		}

		return true;
	}

	@Override
	public Object clone() {
		// Each mapping is copied through its own clone. The REST configuration list gets a new
		// list holding the same elements, and a null REST list stays null in the copy.
		final RSSOutputTypeVO result = new RSSOutputTypeVO();
		for (final RSSOutputTypeMappingVO vo : this.mappings) {
			result.addMapping(vo.clone());
		}
		if (this.restOutputConfigurations != null) {
			result.setRestOutputConfigurations(new ArrayList<RESTOperationConfigVO>(this.restOutputConfigurations));
		}
		
		return result;
	}

	@Override
	public String toString() {
		// With two mappings the result reads "RSS output: [a] [b]"; with none it is just the
		// prefix.
		final StringBuilder result = new StringBuilder("RSS output:");
		for (final RSSOutputTypeMappingVO mapping : this.mappings) {
			result.append(" [");
			result.append(mapping);
			result.append("]");
		}
		
		return result.toString();
	}
}
