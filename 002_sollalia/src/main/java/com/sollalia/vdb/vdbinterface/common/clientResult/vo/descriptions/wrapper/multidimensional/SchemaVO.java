/*
 * Describes a schema by display name and catalog name, on top of the inherited name. equals and
 * hashCode use catalogName, prettyName and name, but ordering uses only prettyName and name. So
 * two schemas in different catalogs with the same names compare as 0 while not being equal.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import lombok.Getter;
import lombok.Setter;

public class SchemaVO extends VDBObject implements Comparable<SchemaVO>, MDBObject {

    protected static final long serialVersionUID = -987712037015029148L;

    @Getter @Setter private String prettyName;
    @Getter @Setter private String catalogName;

    @Override
    public String toString() {
        return "SchemaVO [prettyName=" + prettyName + ", catalogName=" + catalogName + "]";
    }

    @Override
    public int compareTo(SchemaVO other) {

        if(other != null){

            int result;

            if(this.getPrettyName() != null && other.getPrettyName() != null){
                result = this.getPrettyName().compareTo(other.getPrettyName());
                if(result != 0)
                    return result;
            }

            if(this.getName() != null && other.getName() != null){
                return this.getName().compareTo(other.getName());
            }

        }

        return -1;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each field is folded in through the factor 31, with null counting as 0. These are the
        // same three fields that equals checks, so equal schemas hash alike.
        result = prime * result + ((catalogName == null) ? 0 : catalogName.hashCode());
        result = prime * result + ((prettyName == null) ? 0 : prettyName.hashCode());
        result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SchemaVO other = (SchemaVO) obj;
        if (catalogName == null) {
            if (other.catalogName != null) {
                return false;
            }
        } else if (!catalogName.equals(other.catalogName)) {
            return false;
        }
        if (prettyName == null) {
            if (other.prettyName != null) {
                return false;
            }
        } else if (!prettyName.equals(other.prettyName)) {
            return false;
        }
        if (getName() == null) {
            if (other.getName() != null) {
                return false;
            }
        } else if (!getName().equals(other.getName())) {
            return false;
        }
        return true;
    }

}
