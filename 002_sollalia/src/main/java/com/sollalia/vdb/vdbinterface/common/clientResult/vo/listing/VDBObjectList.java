/*
 * Carries a listing result either as ListElementVO names or as full VDBObject descriptions, and
 * takes size and text from whichever one is set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.List;

public class VDBObjectList extends MessageVO {
    
    protected static final long serialVersionUID = 3258130275786830388L;
    
    private List<ListElementVO> elements=null;
    /**
     * When both lists are set, elements wins in size and toString and objects is ignored.
     */
    private List<? extends VDBObject> objects=null;
    
    public VDBObjectList() {
    }
   
    public void setElements(List<ListElementVO> elements) {
        this.elements=elements;
    }
    
    public List<ListElementVO> getElements() {
        return elements;
    }
    
    public void setObjects (List<? extends VDBObject> types) {
        this.objects= types;
    }
    
    public List<? extends VDBObject> getObjects() {
        return objects;
    }
    
    /**
     * A non-null elements list decides the result even when it is empty: an empty elements list
     * with three objects gives 0.
     */
    public int size() {
        if (elements != null) {
            return elements.size();
        } else {
            if (objects != null) {
                return objects.size();
            } else {
                return 0;
            }
        }
    }

	/**
	 * Follows the same order as size; when elements is null, objects is printed whether or not it
	 * is set.
	 */
	public String toString() {
		if (elements != null) {
			return PrintUtils.printList(elements, PrintUtils.LINE);
		} else {
			return PrintUtils.printList(objects, PrintUtils.LINE);
		}
	}
}
