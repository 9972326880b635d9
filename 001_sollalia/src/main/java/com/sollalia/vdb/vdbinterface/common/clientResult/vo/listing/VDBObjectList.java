/*
 * Message result that carries listing data in one of two forms: ListElementVO entries or full
 * VDBObject instances. Both fields start as null and are set independently. size and toString give
 * the element list precedence whenever it is set, and fall back to the object list otherwise.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.List;

public class VDBObjectList extends MessageVO {

    /** The Constant serialVersionUID. */
    protected static final long serialVersionUID = 3258130275786830388L;

    private List<ListElementVO> _elements = null;

    private List<? extends VDBObject> _objects = null;

    public VDBObjectList() {
        // public constructor

    }

    
    public void setElements(List<ListElementVO> elements) {
        this._elements = elements;
    }

    
    public List<ListElementVO> getElements() {
        return _elements;
    }

    
    public void setObjects(List<? extends VDBObject> objects) {
        this._objects = objects;
    }

    
    public List<? extends VDBObject> getObjects() {
        return _objects;
    }

    
    public int size() {
        // Elements win even when both lists are set, so a result with 3 elements and 5 objects
        // reports 3; with neither set the size is 0.
        if (this._elements != null) {
            return this._elements.size();
        }
        if (this._objects != null) {
            return this._objects.size();
        }
        return 0;
    }

    
    public String toString() {
        if (_elements != null) {
            return PrintUtils.printList(_elements, "\n");
        } else {
            return PrintUtils.printList(_objects, "\n");
        }
    }
}
