/*
 * Holds repository elements in an insertion-ordered map keyed by string, optionally with VQL
 * properties. getElements returns the map's live values view, so iteration and toString follow
 * insertion order.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;

import java.util.Collection;
import java.util.LinkedHashMap;

public class RepositoryVO extends VDBObject {

	private static final long serialVersionUID = -1284057203796978870L;
	private LinkedHashMap<String, RepositoryElementVO> elements;
	private VQLPropertiesVO vqlProperties;
	
		
	
	/**
	 * This constructor leaves vqlProperties null, so getVqlProperties returns null.
	 */
	public RepositoryVO(LinkedHashMap<String, RepositoryElementVO> elements) {
		super();
		this.elements = elements;

	}
		
	public RepositoryVO(LinkedHashMap<String, RepositoryElementVO> relativePathToRepositoryVOMap, VQLPropertiesVO vqlParserProperties) {
		this.elements = relativePathToRepositoryVOMap;
		this.vqlProperties = vqlParserProperties;
	}

	public Collection<RepositoryElementVO> getElements() {
		// Throws a NullPointerException if the constructor was given a null map.
		return this.elements.values();
	}


	public VQLPropertiesVO getVqlProperties() {
		return vqlProperties;
	}
	

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("Repository Elements: \n");		
		for(RepositoryElementVO e: this.elements.values()){
			sb.append(e.toString());
		}

		
		return sb.toString();
	}

}
