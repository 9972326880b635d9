/*
 * Describes an array type as a name plus the register type of its elements, with value-based
 * equality and hashing. The name goes through the inherited setName and getName, so getArrayName
 * and getName return the same value.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

public class ServiceArrayTypeVO extends ServiceTypeVO {
   
    protected static final long serialVersionUID = 69890227610701734L;
    
    private ServiceRegisterTypeVO register=null;
    
    public ServiceArrayTypeVO (String arrayName, ServiceRegisterTypeVO register) {
        this.register=register;
        this.setName(arrayName);
    }

    public ServiceRegisterTypeVO getArrayRegister() {
        return register;
    }

    public String getArrayName() {
        return getName();
    }
    
    /**
     * The register is copied through its own clone, which builds a new field map but shares the
     * TypeVO objects, so adding fields to the copy's register leaves this one unchanged.
     */
    public Object clone() {
        return new ServiceArrayTypeVO(getName(), (ServiceRegisterTypeVO)register.clone());
    }
    
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
        result = prime * result + ((register == null) ? 0 : register.hashCode());
        return result;
    }
    
    /**
     * Equal only for the same class with equal names and equal registers, where a null matches
     * only a null, in step with hashCode.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ServiceArrayTypeVO other = (ServiceArrayTypeVO) obj;
        if (getName() == null) {
            if (other.getName() != null)
                return false;
        } else if (!getName().equals(other.getName()))
            return false;
        if (register == null) {
            if (other.register != null)
                return false;
        } else if (!register.equals(other.register))
            return false;
        return true;
    }
    
    /**
     * The register's own text, with its fields, follows the header line.
     */
    public String toString () {
        StringBuilder msg= new StringBuilder("Array '" + getName() + "' type: ").append(PrintUtils.LINE);
        msg.append(register);
        return msg.toString();
    }
}
