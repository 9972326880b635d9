/*
 * Describes one variable of a cube: its name, display name, owning cube name, mandatory flag, Java
 * type and source type. It orders itself for sorted sets but keeps the equals and hashCode
 * inherited from Object.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

public class VariableVO implements Serializable, Comparable<VariableVO>, MDBObject {

    protected static final long serialVersionUID = 6889841140393063164L;

    @Getter @Setter private String name;
    @Getter @Setter private String prettyName;
    @Getter @Setter private String cubeName;
    @Getter @Setter private boolean mandatory;
    @Getter @Setter private Class type;
    @Getter @Setter private String sourceType;


    @Override
    public int compareTo(VariableVO arg0) {

        if(arg0 != null){

            int result;

            if(arg0.getPrettyName() != null && this.getPrettyName() != null){
                result = this.getPrettyName().compareTo(arg0.getPrettyName());
                if(result != 0)
                    return result;
            }

            if(arg0.getName() != null && this.name != null){
                return this.name.compareTo(arg0.getName());
            }

        }

        return -1;
    }

    @Override
    public String toString() {
        return "VariableVO [name=" + name + ", prettyName=" + prettyName + ", cubeName=" + cubeName + ", mandatory="
                + mandatory + ", clazz=" + type + ", sourceType=" + sourceType + "]";
    }
}
