package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 *	Representation of the definition of an XSLT transformation for the Web Service
 *	interface through REST. The style attribute of this class is used to identify that
 *	this transformation is only valid to be used when the interface is REST.
 *	Each operation defines the XSLT for both input and output.
 *	Not all the operations need to have the definition of these XSLT transformations.
 *
 */
public class XSLTConfigurationVO extends VDBObject implements ICloneable<XSLTConfigurationVO> {
 
    
    private static final long serialVersionUID = 1947654892843574115L;
    
    private String operationName = null;
    private String inputTransformation = null;
    private String outputTransformation = null;
    
    private boolean enableInputTransformation = false;
    private boolean enableOutputTransformation = false;

    
    
    public String getOperationName() {
       
        return operationName;
        
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getInputTransformation() {
        return inputTransformation;
    }

    public void setInputTransformation(String inputTransformation) {
        this.inputTransformation = inputTransformation;
    }

    public String getOutputTransformation() {
        return outputTransformation;
    }

    public void setOutputTransformation(String outputTransformation) {
        this.outputTransformation = outputTransformation;
    }
    
    public boolean isEnableOutputTransformation() {
    
        return enableOutputTransformation;
    
    }

    
    public boolean isEnableInputTransformation() {
    
        return enableInputTransformation;
    
    }

    
    public void setEnableInputTransformation(boolean enableInputTransformation) {
    
        this.enableInputTransformation = enableInputTransformation;
    
    }

    
    public void setEnableOutputTransformation(boolean enableOutputTransformation) {
    
        this.enableOutputTransformation = enableOutputTransformation;
    
    }
    
    
    /**
     * Always returns rest. The style is not stored, so it is neither copied nor compared.
     */
    public style getStyle() {
        
        return style.rest;
        
    }



    /**
     *  Indicates the style of this XSLT definition. It can be applied to both SOAP and
     *  REST interfaces but a REST one is not valid for SOAP.
     */
    public static enum style {
        
        /**
         * The constant names are lowercase, so name() and toString() give "soap" and "rest".
         */
        soap,
        rest
        
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        
        StringBuilder sb = new StringBuilder("XSLT for operation ");
      
        sb.append(operationName);
        
        // A null transformation is left out of the text, and the enable flags are never shown.
        if (inputTransformation != null) {
            sb.append(" INPUT: ").append(inputTransformation);
        }

        if (outputTransformation != null) {
            sb.append(" OUTPUT: ").append(outputTransformation);
        }
        
        return sb.toString();
        
    }

    /**
     * Copy the content of this XSLT into the given one.
     * @param xsltDef
     */
    public void copyProperties(XSLTConfigurationVO xsltDef) {
       
        // Overwrites all five stored fields of the target. The target must not be null. The
        // strings are shared with the target, which is fine because strings are immutable.
        xsltDef.setOperationName(this.operationName);
        
        xsltDef.setInputTransformation(this.inputTransformation);
        xsltDef.setOutputTransformation(this.outputTransformation);
        
        xsltDef.setEnableInputTransformation(this.enableInputTransformation);
        xsltDef.setEnableOutputTransformation(this.enableOutputTransformation);
       
        
    }

    @Override
    public XSLTConfigurationVO copy() {

        // Only the fields set in copyProperties are carried over. Anything held by the superclass
        // keeps the defaults of the new object.
        XSLTConfigurationVO copy = new XSLTConfigurationVO();
        
        copyProperties(copy);
        
        return copy;
        
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // The enable flags are not used here or in equals. Two configurations that differ only in
        // those flags hash alike and are equal.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((inputTransformation == null) ? 0 : inputTransformation
                        .hashCode());
        result = prime * result
                + ((operationName == null) ? 0 : operationName.hashCode());
        result = prime
                * result
                + ((outputTransformation == null) ? 0 : outputTransformation
                        .hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // The getClass() check means a subclass instance never equals a plain XSLTConfigurationVO.
        // The three strings are compared by content, and null equals only null.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        XSLTConfigurationVO other = (XSLTConfigurationVO) obj;
        if (inputTransformation == null) {
            if (other.inputTransformation != null)
                return false;
        } else if (!inputTransformation.equals(other.inputTransformation))
            return false;
        if (operationName == null) {
            if (other.operationName != null)
                return false;
        } else if (!operationName.equals(other.operationName))
            return false;
        if (outputTransformation == null) {
            if (other.outputTransformation != null)
                return false;
        } else if (!outputTransformation.equals(other.outputTransformation))
            return false;
        return true;
    }


}
