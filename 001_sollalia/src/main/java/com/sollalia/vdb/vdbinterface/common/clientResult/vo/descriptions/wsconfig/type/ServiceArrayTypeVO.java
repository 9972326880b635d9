/*
 * Describes an array entry in a service type description as a name paired with the
 * ServiceRegisterTypeVO that gives the layout of its elements. The name is kept in inherited state
 * through setName, while the register is held here. equals, hashCode and copy all work on exactly
 * these two values.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type;

/**
 * Represents a portion of object serialization focused on Arrays.
 *  				
 */
public class ServiceArrayTypeVO extends ServiceTypeVO {

    protected static final long serialVersionUID = 69890227610701734L;

    private ServiceRegisterTypeVO arrayRegister = null;

    public ServiceArrayTypeVO(String name, ServiceRegisterTypeVO arrayRegister) {
        this.arrayRegister = arrayRegister;
        this.setName(name);
    }

    public ServiceRegisterTypeVO getArrayRegister() {
        return this.arrayRegister;
    }

    public String getArrayName() {
        return this.getName();

    }

    @Override
    public Object copy() {
        // Requires a non-null register, since it calls copy on it. The new register gets its own
        // field map but shares the TypeVO values with this one.
        return new ServiceArrayTypeVO(this.getName(), (ServiceRegisterTypeVO) arrayRegister.copy());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.getName() == null) ? 0 : this.getName().hashCode());
        result = prime * result + ((this.arrayRegister == null) ? 0 : this.arrayRegister.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The classes must match exactly, so a subclass instance never equals a
        // ServiceArrayTypeVO, even with the same name and register.
        if (getClass() != obj.getClass())
            return false;
        final ServiceArrayTypeVO other = (ServiceArrayTypeVO) obj;
        if (this.getName() == null) {
            if (other.getName() != null)
                return false;
        } else if (!this.getName().equals(other.getName()))
            return false;
        if (this.arrayRegister == null) {
            if (other.arrayRegister != null)
                return false;
        } else if (!this.arrayRegister.equals(other.arrayRegister))
            return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder toReturn = new StringBuilder();
        toReturn.append("Array '" + this.getName() + "' type: ").append("\n");
        toReturn.append(this.arrayRegister);

        return toReturn.toString();
    }

}
