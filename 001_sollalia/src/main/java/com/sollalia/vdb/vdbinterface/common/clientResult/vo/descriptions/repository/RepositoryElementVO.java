/*
 * Holds one repository element: its name, path, VQL text, the set of elements it depends on, a
 * dependency string and an export flag. The path and the dependency string are lower-cased
 * whenever they are stored. equals and hashCode compare name and path without regard to case, so
 * two elements that differ only in letter case count as one member of a Set or one map key.
 * toString builds a multi-line report and hands dependency formatting to RepositoryUtil, but it
 * gives an empty string for an element with no VQL.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

public class RepositoryElementVO extends VDBObject {

    private static final long serialVersionUID = -7353044154242373037L;

    private String name;

    private String path;

    private Properties properties; // Additional element properties, printed by toString

    private String VQLStatements;

    private Set<RepositoryElementVO> dependencies;

    // Stored in lower case
    private String dependencyStringRepresentation;


    /**
     * The constructor always assigns this from its argument, so the true default only matters to
     * code that sets fields by other means.
     */
    private boolean exportElement = true;

    public RepositoryElementVO(String name, String path, String VQLStatements, Set<RepositoryElementVO> dependencies,
                               String dependencyStringRepresentation, boolean exportElement){
        this.name = name;
        // The path is stored lower-cased, so getPath gives back "views/customer" when
        // "Views/Customer" was passed in; the name keeps its case.
        this.path = (path == null) ? null : path.toLowerCase();
        this.VQLStatements = VQLStatements;
        this.dependencies = dependencies;
        this.exportElement = exportElement;
        this.dependencyStringRepresentation = (dependencyStringRepresentation == null) ? null : dependencyStringRepresentation.toLowerCase();
    }

    @Override
    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getVQLStatements() {
        return VQLStatements;
    }

    public void setVQLStatements(String VQLStatements) {
        this.VQLStatements = VQLStatements;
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

    public void setDependencyStringRepresentation(String dependencyStringRepresentation) {
        this.dependencyStringRepresentation = (dependencyStringRepresentation == null) ? null : dependencyStringRepresentation.toLowerCase();
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        // An element with null or empty VQL adds nothing, so RepositoryVO.toString, which joins
        // these strings, leaves such elements out of its listing.
        if (this.VQLStatements == null || this.VQLStatements.isEmpty()){
            return "";
        }
        String output = "Relative Path: " + path + "\n";
        output += "VQL Statements: " + "\n" + VQLStatements + "\n";
        output += "Dependencies: " + RepositoryUtil.generateDependenciesString(dependencies) + "\n";
        output += "As a dependency string: " + dependencyStringRepresentation + "\n";
        output += "Exported: " + Boolean.toString(exportElement) + "\n";
        if(properties != null && !properties.isEmpty()) {
            StringBuilder additionalPropertiesOutput = new StringBuilder("Properties:\n");
            // Entries come out in the Properties hash-table order, not the order in which they
            // were put in.
            for(Map.Entry<Object, Object> entry : properties.entrySet()) {
                additionalPropertiesOutput.append("\t").append(entry.getKey()).append(" : ").append(entry.getValue()).append("\n");
            }
            output += additionalPropertiesOutput.toString();
        }
        return output;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain
        // RepositoryElementVO.
        if (o == null || getClass() != o.getClass()) return false;
        RepositoryElementVO RepositoryElementVO = (RepositoryElementVO) o;
        // Each of name and path must match without regard to case, and a null matches only a null;
        // this must stay in step with hashCode.
        return (this.name == null ? RepositoryElementVO.name == null : this.name.equalsIgnoreCase(RepositoryElementVO.name)) &&
                (this.path == null ? RepositoryElementVO.path == null : this.path.equalsIgnoreCase(RepositoryElementVO.path));
    }

    @Override
    public int hashCode() {
        // Both values are lower-cased before hashing so that objects equal under equalsIgnoreCase
        // hash the same: "Foo" and "foo" give one hash.
        return Objects.hash((name == null) ? null : name.toLowerCase(), (path == null) ? null : path.toLowerCase());
    }
}
