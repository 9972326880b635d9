/*
 * Describes a record type as a name and an ordered map from field name to TypeVO. Fields are added
 * one at a time with addField and read back through getEntries, getFieldNames or getMapping.
 * clone, equals and hashCode all work from the same map and name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ServiceRegisterTypeVO extends ServiceTypeVO {

    protected static final long serialVersionUID = 1121367557957056142L;
    
    /**
     * LinkedHashMap keeps fields in the order in which addField first saw each name, and
     * getEntries, getFieldNames, clone and toString walk them in that order. Adding a name a
     * second time replaces its type but keeps its first position.
     */
    private Map<String,TypeVO> fields = new LinkedHashMap<String,TypeVO>();
    
    public ServiceRegisterTypeVO(String registerName) {
        this.setName(registerName);
    }
    
    /**
     * Returns the map's live entry view, not a copy, so removing through it removes the field from
     * this register.
     */
    public Set<Map.Entry<String, TypeVO>> getEntries () {
        return fields.entrySet();
    }

    public Collection<String> getFieldNames () {
        return fields.keySet();
    }

    /**
     * Returns null for a name that was never added.
     */
    public TypeVO getMapping(String fieldName) {
        return fields.get(fieldName);
    }

    public void addField(String name, TypeVO type) {
        this.fields.put(name, type);
    }
    
    /**
     * Copies the map entry by entry in order, so the copy has its own map but shares the TypeVO
     * objects.
     */
    public Object clone() {
        ServiceRegisterTypeVO newRegister=new ServiceRegisterTypeVO(this.getName());
        for (Map.Entry<String, TypeVO> entry: this.getEntries()) {
            newRegister.addField(entry.getKey(), entry.getValue());
        }
        return newRegister;
    }
    
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((fields == null) ? 0 : fields.hashCode());
        result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
        return result;
    }
    
    /**
     * Map equality ignores order, so two registers with the same name and the same fields added in
     * a different order are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ServiceRegisterTypeVO other = (ServiceRegisterTypeVO) obj;
        if (fields == null) {
            if (other.fields != null)
                return false;
        } else if (!fields.equals(other.fields))
            return false;
        if (getName() == null) {
            if (other.getName() != null)
                return false;
        } else if (!getName().equals(other.getName()))
            return false;
        return true;
    }

    
    public String toString () {
        StringBuilder msg=new StringBuilder("Register '" + this.getName() + "': ").append(PrintUtils.LINE);
        
        for (Map.Entry<String, TypeVO> entry: fields.entrySet()) {
            msg.append(PrintUtils.TAB).append(entry.getKey()).append(": ").append(entry.getValue()).append(PrintUtils.LINE);
        }
        return msg.toString();
    }
}
