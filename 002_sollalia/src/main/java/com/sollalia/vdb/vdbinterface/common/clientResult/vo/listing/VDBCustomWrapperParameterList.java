/*
 * Carries a list of MyWrapperParameterVO in a VDBObject and prints it with PrintUtils, using the
 * line separator between entries.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.MyWrapperParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.List;

public class VDBCustomWrapperParameterList extends VDBObject {

    protected static final long serialVersionUID = 3258130275786830388L;
    
    /**
     * Stays null until setParameters is called; the list is stored and returned by reference, so
     * the caller's later changes show through.
     */
    private List<MyWrapperParameterVO> parameters=null;
    
    public VDBCustomWrapperParameterList() {
    }
   
    public void setParameters(List<MyWrapperParameterVO> parameters) {
        this.parameters=parameters;
    }
    
    public List<MyWrapperParameterVO> getParameters() {
        return parameters;
    }  
    
    public String toString() {
        return PrintUtils.printList(parameters, PrintUtils.LINE);
    }
}
