/*
 * Records renames of four element kinds in separate lists, each entry a RenamedElementVO made by
 * the matching add method, kept in call order. The getters return the live lists, so entries a
 * caller adds or removes there show up in toString and isEmpty.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Entity that holds the renamed DataSources, Wrappers, Types and Views
 * 
 */
public class RenamedElementsVO extends VDBObject {
    
    protected static final long serialVersionUID = 4050206323331511857L;

    /**
     * Raw list that starts empty and is never reassigned, so isEmpty can call isEmpty on it
     * without a null check.
     */
    private List dataSources = new LinkedList();

    private List wrappers = new LinkedList();

    private List types = new LinkedList();

    private List views = new LinkedList();
    
    /**
     * Names are not checked for null or duplicates; adding the same rename twice stores two
     * entries.
     */
    public void addDataSourceRename(String oldName, String newName) {
        this.dataSources.add(new RenamedElementVO(oldName, newName));
    }

    public void addWrapperRename(String oldName, String newName) {
        this.wrappers.add(new RenamedElementVO(oldName, newName));
    }

    public void addTypeRename(String oldName, String newName) {
        this.types.add(new RenamedElementVO(oldName, newName));
    }

    public void addViewRename(String oldName, String newName) {
        this.views.add(new RenamedElementVO(oldName, newName));
    }

    public List getDataSources() {
        return dataSources;
    }

    public List getTypes() {
        return types;
    }

    public List getViews() {
        return views;
    }

    public List getWrappers() {
        return wrappers;
    }

    @Override
    public String toString() {
        String ret = "Elements renamed: \n";
        ret += "\tdatasources: " + this.dataSources + "\n";
        ret += "\twrappers: " + this.wrappers + "\n";
        ret += "\tviews: " + this.views + "\n";
        ret += "\ttypes: " + this.types + "\n";
        return ret;
    }

    /**
     * True only when all four lists are empty; a single rename of any kind makes it false.
     */
    public boolean isEmpty() {
        return getWrappers().isEmpty()
            && getDataSources().isEmpty()
            && getViews().isEmpty()
            && getTypes().isEmpty();
    }

	

}
