/*
 * Holds the names of database elements reported as modified, erroneous or dependent, together with
 * nested groups of renamed and removed elements and a map of erroneous interfaces to their view
 * status. Each field starts null and is only stored and returned by its accessors, which pass
 * collections through as given. toString turns the parts that are set into a text summary, one
 * labelled section at a time.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ModifiedElementsVO extends VDBObject {

    protected static final long                          serialVersionUID = 9012706136701672523L;

    /**
     * Lists keep order and allow repeated names, unlike the association and dependent view name
     * sets further down.
     */
    private List<String>                                 modifiedViewNames;
    private List<String>                                 erroneousViewNames;
    /**
     * Each string key maps to a set of operation names; toString prints the whole map with the
     * map's own toString.
     */
    private Map<String, Set<String>>                            modifiedWSOperationNames;
    private List<String>                                 modifiedWidgetNames;
    private RenamedElementsVO                            renamedElements;
    private RemovedElementsVO                            removedElements;
    /**
     * Each string key maps to the ViewStatusVO nested in ViewDescVO; toString prints the whole map
     * as is.
     */
    private Map<String, ViewDescVO.ViewStatusVO>             erroneousInterfaces;
    private Set<String>                                 modifiedAssociationNames;
    private Set<String>                                 erroneousAssociationNames;
    /**
     * Neither this set nor the association name sets are read by toString, so they reach callers
     * only through their getters.
     */
    private Set<String>                                 dependentViewNames;

    public List<String> getModifiedViewNames() {
        return modifiedViewNames;
    }

    public void setModifiedViewNames(List<String> modifiedViewNames) {
        this.modifiedViewNames = modifiedViewNames;
    }

    public List<String> getErroneousViewNames() {
        return erroneousViewNames;
    }

    public void setErroneousViewNames(List<String> erroneousViewNames) {
        this.erroneousViewNames = erroneousViewNames;
    }

    public RenamedElementsVO getRenamedElements() {
        return renamedElements;
    }

    public void setRenamedElements(RenamedElementsVO renamedElements) {
        this.renamedElements = renamedElements;
    }

    public RemovedElementsVO getRemovedElements() {
        return removedElements;
    }

    public void setRemovedElements(RemovedElementsVO removedElements) {
        this.removedElements = removedElements;
    }

    public List<String> getModifiedWidgetNames() {
        return modifiedWidgetNames;
    }

    public void setModifiedWidgetNames(List<String> modifiedWidgetNames) {
        this.modifiedWidgetNames = modifiedWidgetNames;
    }

    public Map<String, Set<String>> getModifiedWSOperationNames() {
        return modifiedWSOperationNames;
    }

    public void setModifiedWSOperationNames(Map<String, Set<String>> modifiedWSOperationNames) {
        this.modifiedWSOperationNames = modifiedWSOperationNames;
    }

    public Map<String, ViewDescVO.ViewStatusVO> getErroneousInterfaces() {
        return erroneousInterfaces;
    }

    public void setErroneousInterfaces(Map<String, ViewDescVO.ViewStatusVO> erroneousInterfaces) {
        this.erroneousInterfaces = erroneousInterfaces;
    }

    public Set<String> getModifiedAssociationNames() {
        return modifiedAssociationNames;
    }

    public void setModifiedAssociationNames(Set<String> modifiedAssociationNames) {
        this.modifiedAssociationNames = modifiedAssociationNames;
    }

    public Set<String> getErroneousAssociationNames() {
        return erroneousAssociationNames;
    }

    public void setErroneousAssociationNames(Set<String> erroneousAssociationNames) {
        this.erroneousAssociationNames = erroneousAssociationNames;
    }

    public Set<String> getDependentViewNames() {
        return dependentViewNames;
    }

    public void setDependentViewNames(Set<String> dependentViewNames) {
        this.dependentViewNames = dependentViewNames;
    }

    /**
     * Appends sections in a fixed order: removed elements, modified views, modified web service
     * operations, modified widgets, renamed elements, erroneous views and erroneous interfaces.
     * Each section is added only when its value is non-null and non-empty. With nothing set it
     * returns an empty string.
     */
    @Override
    public String toString() {
        String result = "";

        // RemovedElementsVO and RenamedElementsVO supply their own isEmpty and toString; their
        // text is appended without an added newline, so any line break has to come from their own
        // output.
        if (getRemovedElements() != null && !getRemovedElements().isEmpty()) {
            result += getRemovedElements().toString();
        }

        if (getModifiedViewNames() != null && ! getModifiedViewNames().isEmpty()) {
            // For example, with an ArrayList holding "a" and "b", this adds "Modified views: [a,
            // b]" followed by a newline.
            result += "Modified views: " + getModifiedViewNames() + "\n";
        }

        if (getModifiedWSOperationNames() != null && ! getModifiedWSOperationNames().isEmpty()) {
            result += "Modified web service operations: " + getModifiedWSOperationNames() + "\n";
        }

        if ( getModifiedWidgetNames() != null && !getModifiedWidgetNames().isEmpty() ) {
            result += "Modified widgets: " + getModifiedWidgetNames() + "\n";
        }

        if (getRenamedElements() != null && !getRenamedElements().isEmpty()) {
            // Renamed elements come after the modified sections and before the erroneous ones, so
            // their text sits between those groups in the summary.
            result += getRenamedElements().toString();
        }

        if (getErroneousViewNames() != null && ! getErroneousViewNames().isEmpty()) {
            result += "Erroneous views: " + getErroneousViewNames() + "\n";
        }

        if (getErroneousInterfaces() != null && ! getErroneousInterfaces().isEmpty()) {
            // Printed last, so when present the erroneous interfaces line ends the summary.
            result += "Erroneous interfaces: " + getErroneousInterfaces() + "\n";
        }

        return result;
    }

}
