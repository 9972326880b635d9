/*
 * Wraps a single TypeVO as a simple entry of a service type description. Unlike the array and
 * register variants, the constructor sets no name. equals, hashCode and toString look only at the
 * wrapped type, so two instances holding equal TypeVO values compare equal whatever their
 * inherited name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

/**
 * Represents a portion of object serialization focused on Simple types.
 *  				
 */
public class ServiceSimpleTypeVO extends ServiceTypeVO {

    protected static final long serialVersionUID = -611774602876557527L;

    private TypeVO type = null;

    public ServiceSimpleTypeVO(TypeVO type) {
        this.type = type;
    }

    public TypeVO getType() {
        return this.type;
    }

    @Override
    public Object copy() {
        // This is a shallow copy: the new instance refers to the same TypeVO object, and any name
        // set on this instance is not carried over.
        return new ServiceSimpleTypeVO(type);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ServiceSimpleTypeVO other = (ServiceSimpleTypeVO) obj;
        if (this.type == null) {
            if (other.type != null)
                return false;
        } else if (!this.type.equals(other.type))
            return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder toReturn = new StringBuilder();
        toReturn.append("Simple type: '");
        toReturn.append(this.type).append("'").append("\n");

        return toReturn.toString();
    }

}
