/*
 * Builds a short label for a type description in the result field. Each visite overwrites result,
 * so a caller calls accept on a type and then reads getResult. Simple types yield their XML local
 * part and registers yield their name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.WsArrayTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.WsRegisterTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.WsSimpleTypeVO;

public class WsTypeVOToStringVisitor implements WsTypeVOVisitor {

    public String result;
     

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }



    
    /**
     * @param result the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }


    public void visite(WsSimpleTypeVO wsTypeVO) {
        this.result = wsTypeVO.getXmlType().getLocalPart();
        
    }


    public void visite(WsArrayTypeVO wsTypeVO) {
        this.result = "Array of ";
        // For a simple-type array, the register's first field must be a WsSimpleTypeVO. An item
        // type with local part string gives Array of string, and a register named Address gives
        // Array of Address.
        if (wsTypeVO.isSimpleType()){
            // arrays of simple types keep the item type as the single field of the register
            WsSimpleTypeVO simpleTypeVO = ((WsSimpleTypeVO) wsTypeVO.getRegister().getFieldsList().get(0)); 
            this.result+= simpleTypeVO.getXmlType().getLocalPart();
        } else
            this.result+= wsTypeVO.getRegister().getName(); 
    }


    public void visite(WsRegisterTypeVO wsTypeVO) {
        this.result = wsTypeVO.getName();
        
    }


    
}
