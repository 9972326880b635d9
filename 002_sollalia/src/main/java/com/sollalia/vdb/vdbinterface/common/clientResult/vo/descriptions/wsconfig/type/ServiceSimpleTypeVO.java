/*
 * Wraps a single TypeVO as a service type; no name is set here, so identity rests only on the
 * wrapped type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

public class ServiceSimpleTypeVO extends ServiceTypeVO {

    protected static final long serialVersionUID = -611774602876557527L;
    
    private TypeVO type=null;
    
    public ServiceSimpleTypeVO (TypeVO type) {
        this.type=type;
    }

    public TypeVO getType() {
        return type;
    }
    
    /**
     * The copy holds the same TypeVO instance, not a copy of it.
     */
    public Object clone() {
        return new ServiceSimpleTypeVO(type);
    }

    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    /**
     * Equality and hashCode use only the type, so a name set later through the parent changes
     * neither.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ServiceSimpleTypeVO other = (ServiceSimpleTypeVO) obj;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        return true;
    }
    
    /**
     * A null type prints as 'null' inside the quotes, since StringBuilder appends null as that
     * text.
     */
    public String toString () {
        StringBuilder msg=new StringBuilder("Simple type: ");
        msg.append("'").append(type).append("'");
        msg.append(PrintUtils.LINE);
        return msg.toString();
    }
}
