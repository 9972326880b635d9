/*
 * Describes one repository element: its name, a lower-cased path, its VQL statement text, the set
 * of elements it depends on, a lower-cased dependency string and an export flag. The constructor
 * and the dependency-string setter both lower-case that string, so it is always stored in lower
 * case. The path has no setter and is lower-cased only in the constructor. toString hands the
 * dependency set to RepositoryUtil for formatting.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Set;

public class RepositoryElementVO extends VDBObject{

	private static final long serialVersionUID = -7353044154242373037L;
	
	private String name;
	private String path;
	private String vqlStatements;
	
	//Dependency string representation, stored in lower case.
	private String dependencyStringRepresentation;
	
	//Elements on which this one depends.
	private Set<RepositoryElementVO> dependencies; 
	/**
	 * The only constructor always overwrites this default with its argument.
	 */
	private boolean exportElement = true; //exported by default.
	
	
	public RepositoryElementVO(String name, String path, String vqlStatements, Set<RepositoryElementVO> dependencies, String dependencyStringRepresentation, boolean exportElement){
		this.name = name;
		// Null stays null; otherwise a path such as "Views/Sales" is stored as "views/sales".
		this.path = path==null ? null : path.toLowerCase();
		this.vqlStatements = vqlStatements;
		this.dependencies = dependencies;
		this.exportElement = exportElement; 
		this.dependencyStringRepresentation = dependencyStringRepresentation == null ? null : dependencyStringRepresentation.toLowerCase();
	}
	
			
	@Override
	public String getName() {
		return name;
	}
	public String getPath() {
		return path;
	}
	public String getVQLStatements() {
		return vqlStatements;
	}

	public void setVQLStatements(String vqlStatements) {
		this.vqlStatements = vqlStatements;
	}


	public Set<RepositoryElementVO> getDependencies() {
		return dependencies;
	}
	public void setDependencies(Set<RepositoryElementVO> dependencies) {
		this.dependencies = dependencies;
	}
	public boolean isExportElement() {
		return exportElement;
	}
	public void setExportElement(boolean exportElement) {
		this.exportElement = exportElement;
	}



	public String getDependencyStringRepresentation() {
		return dependencyStringRepresentation;
	}

	public void setDependencyStringRepresentation(
			String dependencyStringRepresentation) {
		this.dependencyStringRepresentation = dependencyStringRepresentation == null ? null : dependencyStringRepresentation.toLowerCase();
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();

		sb.append("Relative Path: ").append(path).append("\n");
		sb.append("VQL Statements: \n").append(vqlStatements).append("\n");
		// Formatting of the dependency set is left to RepositoryUtil rather than done here.
		sb.append("Dependencies: ").append(RepositoryUtil.generateDependenciesString(dependencies)).append("\n");
		sb.append("As a dependency string: ").append(dependencyStringRepresentation).append("\n");
		sb.append("Exported: ").append(Boolean.toString(exportElement)).append("\n");
	
		
		return sb.toString();
	}

}
