/*
 * Base description of a route: connection class name, specification, type, charset and a list of
 * connection filters. clone rebuilds a non-null filter list from the copy() result of each filter,
 * so the clone does not share that list object with the original.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.List;

public class RouteVO extends VDBObject implements Cloneable {


    protected static final long serialVersionUID = 3979268027936159545L;
    
    private String _connectionClassName = null;
    private String _specification = null;
    private String _type = null;
    private String charset = null;
    
    private List<ConnectionFilterVO> filtersVO = null;
    
    protected int DESCRIPTION_LENGTH = 25;

    public void setConnectionClassName(String connectionClassName){
        _connectionClassName = connectionClassName;
    }

    public String getConnectionClassName(){
        return _connectionClassName;
    }


    public void setSpecification(String specification){
        _specification = specification;
    }

    public String getSpecification(){
        return _specification;
    }

    public void setType(String type) {
        _type = type;
    }

    public String getType() {
        return _type;
    }
    
    /**
     * @return the charset
     */
    public String getCharset() {
        return this.charset;
    }

    /**
     * @param charset the charset to set
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * The base class always returns null; no description is built from the fields here.
     */
    public String getDescription(){
        return null;
    }

    public List<ConnectionFilterVO> getFiltersVO() {
        return filtersVO;
    }

    public void setFiltersVO(List<ConnectionFilterVO> filtersVO) {
        this.filtersVO = filtersVO;
    }

    @Override
    public String toString(){
        // The specification part appears only when it is non-null. Class X with spec S gives
        // connection class: 'X' specification: 'S', and with a null spec it gives connection
        // class: 'X'.
        return "connection class: '" + _connectionClassName + (_specification != null ? "' specification: '" + _specification + "'" : "'");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A non-null filter list is then replaced by a new ArrayList of copied filters. A null
        // list is left as the inherited clone set it.
        final RouteVO clone = (RouteVO)super.clone();
        final List<ConnectionFilterVO> filtersVOList = this.filtersVO;
        if (filtersVOList != null) {
            final List<ConnectionFilterVO> copiedList = new ArrayList<ConnectionFilterVO>();
            for (ConnectionFilterVO filtersVO : filtersVOList) {
                copiedList.add(filtersVO.copy());
            }
            clone.setFiltersVO(copiedList);
            
        }
        return clone;
    }
}
