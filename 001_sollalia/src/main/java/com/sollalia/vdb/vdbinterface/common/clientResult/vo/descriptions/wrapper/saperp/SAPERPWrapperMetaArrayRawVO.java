/*
 * Describes one array element of SAP ERP wrapper metadata: an optional name and mapping paired
 * with the register metadata that describes each entry of the array. The constructors fill these
 * fields through inherited setters, and newInstance gives an empty object of this subtype. copy
 * builds a new array with copied name and mapping and a copied register. toString writes an ARRAY
 * header followed by the register's text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.saperp;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

public class SAPERPWrapperMetaArrayRawVO extends WrapperMetaArrayRawVO implements SAPERPWrapperMetaRawValueVO {

    /** Identifies this class */
    protected static final long serialVersionUID = -522117301845746279L;

    
    public SAPERPWrapperMetaArrayRawVO(){
        
        super();
    }
    
    
    /**
     * No name or mapping is set here, so toString prints the header as ARRAY().
     */
    public SAPERPWrapperMetaArrayRawVO(SAPERPWrapperMetaRegisterRawVO registerMetaData){
        
        super();
        this.setMetaRegister(registerMetaData);
    }
    
    
    public SAPERPWrapperMetaArrayRawVO(String name, String mapping, SAPERPWrapperMetaRegisterRawVO registerMetaData){
        super();
        this.setName(name);
        this.setMapping(mapping);
        this.setMetaRegister(registerMetaData);
    }
    
    
    public WrapperMetaArrayRawVO newInstance(){
        
        return new SAPERPWrapperMetaArrayRawVO();
    }

    
    /**
     * Example: name "T", mapping "m" and buf "  " start the text with `  ARRAY(T = "m")`, followed
     * by a space and the register text.
     */
    public String toString(String buf){
        String desc = new String();
        if (this.getName()==null){
            desc +=buf+"ARRAY()";
        }else {
            desc +=buf+"ARRAY("+this.getName()+ (this.getMapping()==null?"":" = \""+this.getMapping()+"\"") +")";
        }
        // The cast needs the stored register to be the SAP ERP subtype. Passing true keeps the
        // REGISTER header on the same line as ARRAY, while the children and closing brace still
        // use buf.
        desc +=" "+((SAPERPWrapperMetaRegisterRawVO)this.getMetaRegister()).toString(buf, true);
           
        return desc;
    }
    
    
    public Object copy(){
        SAPERPWrapperMetaArrayRawVO arrayRawVO = new SAPERPWrapperMetaArrayRawVO();
        String auxCad = this.getName();
        
        if (auxCad==null){
            arrayRawVO.setName(auxCad);
        }else {
            arrayRawVO.setName(new String(auxCad));
        }
        
        auxCad = this.getMapping();
        
        if (auxCad==null){
            arrayRawVO.setMapping(auxCad);
        }else {
            arrayRawVO.setMapping(new String(auxCad));
        }
         
        // The register is copied through its own copy, so the two arrays do not share one register
        // object.
        arrayRawVO.setMetaRegister((WrapperMetaRegisterRawVO)this.getMetaRegister().copy());
        return arrayRawVO;
    }
    
    
    public String toString(){
        return this.toString(new String());
    }
}
