package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedList;
import java.util.List;

/**
 * Represents a set of renamed elements. The fields consist of the renamed datasources, wrappers, types and views.
 */
public class RenamedElementsVO extends VDBObject {

    /**
     * Serialized instances can only be read back into a class that declares this same value.
     */
    protected static final long serialVersionUID = 4050206323331511857L;

    private List<RenamedElementVO> dataSources;
    private List<RenamedElementVO> wrappers;
    private List<RenamedElementVO> types;
    private List<RenamedElementVO> views;


    /**
     * Constructor for creating the list of renamed elements.
     *
     */
    public RenamedElementsVO() {
    	// Each list keeps renames in the order they were added. Nothing is merged, so the same old
    	// name can appear more than once.
    	this.dataSources = new LinkedList<RenamedElementVO>();
    	this.wrappers = new LinkedList<RenamedElementVO>();
    	this.types = new LinkedList<RenamedElementVO>();
    	this.views = new LinkedList<RenamedElementVO>();
    }


    /**
     * Adds a renamed datasource.
     *
     * @param oldName old name of the datasource.
     * @param newName new name of the datasource.
     */
    public void addDataSourceRename(ElementReferenceVO oldName, ElementReferenceVO newName) {
        this.dataSources.add(new RenamedElementVO(oldName, newName));
    }

    /**
     * Adds a renamed wrapper.
     *
     * @param oldName old name of the wrapper.
     * @param newName new name of the wrapper.
     */
    public void addWrapperRename(ElementReferenceVO oldName, ElementReferenceVO newName) {
        this.wrappers.add(new RenamedElementVO(oldName, newName));
    }

    /**
     * Adds a renamed type.
     *
     * @param oldName old name of the type.
     * @param newName new name of the type.
     */
    public void addTypeRename(ElementReferenceVO oldName, ElementReferenceVO newName) {
        this.types.add(new RenamedElementVO(oldName, newName));
    }

    /**
     * Adds a renamed view.
     *
     * @param oldName old name of the view.
     * @param newName new name of the view.
     */
    public void addViewRename(ElementReferenceVO oldName, ElementReferenceVO newName) {
        this.views.add(new RenamedElementVO(oldName, newName));
    }

    /**
     * Returns the renamed datasources.
     *
     * @return the renamed datasources.
     */
    public List<RenamedElementVO> getDataSources() {
        // The getters return the live lists, so adding to a returned list changes this object.
        return this.dataSources;
    }

    /**
     * Returns the renamed types.
     *
     * @return the renamed types.
     */
    public List<RenamedElementVO> getTypes() {
        return this.types;
    }

    /**
     * Returns the renamed views.
     *
     * @return the renamed views.
     */
    public List<RenamedElementVO> getViews() {
        return this.views;
    }

    /**
     * Returns the renamed wrappers.
     *
     * @return the renamed wrappers.
     */
    public List<RenamedElementVO> getWrappers() {
        return this.wrappers;
    }

    @Override
    public String toString() {
        // Sections print in the order datasources, wrappers, views, types.
        String result =  "Elements renamed: \n"
                + "	datasources: " + this.dataSources + "\n";
                result+= "	wrappers: " + this.wrappers + "\n";
                result+= "	views: " + this.views + "\n";
                result+= "	types: " + this.types + "\n";
        return result;
    }


    public boolean isEmpty() {
        // True only when all four lists are empty.
        return this.getWrappers().isEmpty() && this.getDataSources().isEmpty() && this.getViews().isEmpty() && this.getTypes().isEmpty();
    }
}
