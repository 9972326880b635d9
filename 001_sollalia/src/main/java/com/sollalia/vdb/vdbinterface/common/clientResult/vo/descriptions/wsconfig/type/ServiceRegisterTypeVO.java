package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Extension of {@link ServiceTypeVO}
 */
public class ServiceRegisterTypeVO extends ServiceTypeVO {

    /**
     * Identity fixed for serialization; changing it makes instances written with the old value
     * unreadable.
     */
    protected static final long serialVersionUID = 1121367557957056142L;

    /**
     * The {@link Map} that contains the fields names of the {@link Register} and their associated {@link TypeVO}
     */
    private Map<String, TypeVO> fields = new LinkedHashMap<String, TypeVO>();

    /**
     * The constructor for the ServiceRegisterTypeVO class
     * 
     * @param registerName. The name of the {@link Register}
     */
    public ServiceRegisterTypeVO(String registerName) {
        this.setName(registerName);
    }

    /**
     * Gets a {@link Set} of fields names and types entries of the represented {@link Register}.
     * 
     * @return {@link Set} of {@link Map.Entry} of {@link String}:{@link TypeVO} - Fields names and type of the {@link Register}
     */
    public Set<Map.Entry<String, TypeVO>> getEntries() {

        return this.fields.entrySet();
    }

    /**
     * Gets the collection of fields names of the represented {@link Register}.
     * 
     * @return {@link Collection}<{@link String}> - Fields names of the {@link Register}
     */
    public Collection<String> getFieldNames() {

        return this.fields.keySet();
    }

    /**
     * Gets the {@link TypeVO} of the field described by the provided name.
     * 
     * @param name. The name of the field to obtain the {@link TypeVO}
     * @return {@link TypeVO} - The {@link TypeVO} of the field we're asking for
     */
    public TypeVO getMapping(String name) {

        return this.fields.get(name);
    }

    /**
     * Re-adding an existing name replaces its type but keeps its original position. Adding fields
     * changes hashCode, so avoid it while the instance sits in a hash-based collection.
     */
    public void addField(String name, TypeVO type) {
        this.fields.put(name, type);

    }

    /**
     * Builds a new map, so adding or removing fields on the copy leaves this one alone. The TypeVO
     * values are shared, not copied.
     */
    @Override
    public Object copy() {
        ServiceRegisterTypeVO toReturn = new ServiceRegisterTypeVO(this.getName());

        for (Map.Entry<String, TypeVO> entry: this.getEntries()) {
            toReturn.addField(entry.getKey(), entry.getValue());
        }

        return toReturn;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.fields == null) ? 0 : this.fields.hashCode());
        result = prime * result + ((this.getName() == null) ? 0 : this.getName().hashCode());
        return result;
    }

    /**
     * Field order is ignored: Map.equals compares entries only, so two registers with the same
     * fields in another order are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ServiceRegisterTypeVO other = (ServiceRegisterTypeVO) obj;
        if (this.fields == null) {
            if (other.fields != null)
                return false;
        } else if (!this.fields.equals(other.fields))
            return false;
        if (this.getName() == null) {
            if (other.getName() != null)
                return false;
        } else if (!this.getName().equals(other.getName()))
            return false;
        return true;
    }

    /**
     * One tab-indented "name: type" line per field, in insertion order.
     */
    @Override
    public String toString() {
        StringBuilder toReturn = new StringBuilder();
        toReturn.append("Register '" + this.getName() + "': ").append("\n");

        for (Map.Entry<String, TypeVO> entry: this.fields.entrySet()) {
            toReturn.append("\t").append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
        }

        return toReturn.toString();
    }

}
