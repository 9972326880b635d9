/*
 * Carries a list of JarInfoVO objects as a VDBObject. The list is filled through setElements and
 * printed by toString through PrintUtils.printList with a newline separator.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.List;

public class VDBJarsList extends VDBObject {

    /** The Constant serialVersionUID. */
    protected static final long serialVersionUID = 3258130275786830388L;

    private List<JarInfoVO> _elements = null;

    public VDBJarsList() {
        // public constructor

    }

    
    public void setElements(List<JarInfoVO> elements) {
        this._elements = elements;
    }

    
    public List<JarInfoVO> getElements() {
        return _elements;
    }

    
    public int size() {
        // The list is null until setElements is called, so a list that was never set counts as
        // zero entries instead of throwing.
        if (_elements == null) {
            return 0;
        }
        return _elements.size();
    }

    
    public String toString() {
        return PrintUtils.printList(_elements, "\n");
    }
}
