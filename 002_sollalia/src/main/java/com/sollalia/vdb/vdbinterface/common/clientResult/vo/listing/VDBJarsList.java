/*
 * Carries a list of JarInfoVO in a VDBObject and prints it with PrintUtils, using the line
 * separator between entries.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.List;

public class VDBJarsList extends VDBObject {

    protected static final long serialVersionUID = 3258130275786830388L;
    
    /**
     * Null until setElements is called; the list is stored by reference, not copied.
     */
    private List<JarInfoVO> elements=null;
    
    public VDBJarsList() {
    }
   
    public void setElements(List<JarInfoVO> elements) {
        this.elements=elements;
    }
    
    public List<JarInfoVO> getElements() {
        return elements;
    }  
    
    /**
     * Counts a null list as empty, so size can be asked before any list is set.
     */
    public int size() {
        return (elements == null) ? 0 : elements.size();
    }
    
    public String toString() {
        return PrintUtils.printList(elements, PrintUtils.LINE);
    }
}
