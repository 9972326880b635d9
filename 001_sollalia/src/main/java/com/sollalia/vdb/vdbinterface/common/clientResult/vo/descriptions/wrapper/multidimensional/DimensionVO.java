/*
 * Holds the description of one dimension: its name and display name, the catalog, schema and cube
 * it sits in, a type, a source type, a flag, and sets of hierarchies and attributes. The fallback
 * in getPrettyName feeds compareTo, which sorts by display name and then by name. equals and
 * hashCode agree on five name and location fields, and copy builds a new instance from the scalar
 * values. Values arrive through setters that check nothing, so any field may be null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import com.sollalia.util.clone.ICloneable;

import java.io.Serializable;
import java.util.TreeSet;

@SuppressWarnings("serial")
public class DimensionVO implements ICloneable<DimensionVO>, MDBObject, Serializable, Comparable<DimensionVO> {

    protected static final long serialVersionUID = -8586643073608592012L;

    private String name;
    private String prettyName;
    private String cubeName;
    private String schemaName;
    private String catalogName;
    private Class<?> clazz;
    private String sourceType;
    /**
     * When the set uses natural ordering, hierarchies are kept in HierarchyVO.compareTo order,
     * which is display name, then name.
     */
    private TreeSet<HierarchyVO> hierarchies;
    private TreeSet<AttributeVO> attributes;
    /**
     * Starts false and changes only through setHasNameProperty; equals, hashCode, toString and
     * compareTo all ignore it.
     */
    private boolean hasNameProperty = false;

    @Override
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public String getPrettyName() {
        // Never returns null: prettyName if set, else name, else the empty string; prettyName null
        // with name "Time" gives "Time", and both null gives "".
        return null != prettyName ? prettyName : null != getName() ? getName() : "";
    }

    public void setPrettyName(final String prettyName) {
        this.prettyName = prettyName;
    }

    /**
     * @return the cube name
     */
    public String getCubeName() {
        return cubeName;
    }

    /**
     * @param cubeName the cube to set
     */
    public void setCubeName(String cubeName) {
        this.cubeName = cubeName;
    }

    /**
     * @return the schema name
     */
    public String getSchemaName() {
        return schemaName;
    }

    /**
     * @param schemaName the schema to set
     */
    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(final String catalogName) {
        this.catalogName = catalogName;
    }

    /**
     * @return the hierarchies
     */
    public TreeSet<HierarchyVO> getHierarchies() {
        // Returns the stored set itself, so changes the caller makes to it show up in this object.
        return hierarchies;
    }

    /**
     * @param hierarchies the hierarchies to set
     */
    public void setHierarchies(TreeSet<HierarchyVO> hierarchies) {
        this.hierarchies = hierarchies;
    }

    public Class<?> getType() {
        return clazz;
    }

    public void setType(final Class<?> clazz) {
        this.clazz = clazz;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(final String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * @return the attributes
     */
    public TreeSet<AttributeVO> getAttributes() {
        return attributes;
    }

    /**
     * @param attributes the attributes to set
     */
    public void setAttributes(final TreeSet<AttributeVO> attributes) {
        this.attributes = attributes;
    }

    public boolean isHasNameProperty() {
        return hasNameProperty;
    }

    public void setHasNameProperty(boolean hasNameProperty) {
        this.hasNameProperty = hasNameProperty;
    }

    /*
     *  (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Prints the raw prettyName field rather than the fallback from getPrettyName, and leaves
        // out hasNameProperty.
        builder.append("DimensionVO [attributes=").append(attributes)
                .append(", catalogName=").append(catalogName)
                .append(", clazz=").append(clazz)
                .append(", cubeName=").append(cubeName)
                .append(", hierarchies=").append(hierarchies)
                .append(", name=").append(name)
                .append(", prettyName=").append(prettyName)
                .append(", schemaName=").append(schemaName)
                .append(", sourceType=").append(sourceType)
                .append(']');
        return builder.toString();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(DimensionVO vo) {
        // A null argument falls straight through to -1.
        if (vo != null) {
            int compareTo;
            // getPrettyName never returns null, so this test always passes and display names are
            // always compared first; "Geo" against "Time" returns a negative value without looking
            // at names.
            if ((vo.getPrettyName() != null) && (getPrettyName() != null)) {
                compareTo = getPrettyName().compareTo(vo.getPrettyName());
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            // Reached only when display names tie; names "Time" and "Time2" give a negative value,
            // while a null name on either side falls through to -1 in both directions, so such a
            // pair never compares as 0.
            if ((vo.getName() != null) && (name != null)) {
                return name.compareTo(vo.getName());
            }
        }
        return -1;
    }

    /*
     * (non-Javadoc)
     * @see com.sollalia.util.clone.ICloneable#copy()
     */
    @Override
    public DimensionVO copy() {
        // Sets each scalar field on a fresh instance through its setter; the hierarchies and
        // attributes sets are not passed on, so the copy's getters for them return null until set.
        DimensionVO vo = new DimensionVO();
        vo.setCatalogName(catalogName);
        vo.setCubeName(cubeName);
        vo.setName(name);
        vo.setPrettyName(prettyName);
        vo.setSchemaName(schemaName);
        vo.setType(clazz);
        vo.setSourceType(sourceType);
        vo.setHasNameProperty(hasNameProperty);
        return vo;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mixes the same five fields that equals compares, so equal objects hash alike; with all
        // five null the result is 31^5 = 28629151.
        result = (prime * result) + ((catalogName == null) ? 0 : catalogName.hashCode());
        result = (prime * result) + ((cubeName == null) ? 0 : cubeName.hashCode());
        result = (prime * result) + ((name == null) ? 0 : name.hashCode());
        result = (prime * result) + ((prettyName == null) ? 0 : prettyName.hashCode());
        result = (prime * result) + ((schemaName == null) ? 0 : schemaName.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Compares the raw prettyName, not the fallback: prettyName null with name "X", against
        // prettyName "X" with name "X", compare as 0 yet are not equal.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DimensionVO other = (DimensionVO) obj;
        if (catalogName == null) {
            if (other.catalogName != null) {
                return false;
            }
        } else if (!catalogName.equals(other.catalogName)) {
            return false;
        }
        if (cubeName == null) {
            if (other.cubeName != null) {
                return false;
            }
        } else if (!cubeName.equals(other.cubeName)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (prettyName == null) {
            if (other.prettyName != null) {
                return false;
            }
        } else if (!prettyName.equals(other.prettyName)) {
            return false;
        }
        if (schemaName == null) {
            if (other.schemaName != null) {
                return false;
            }
        } else if (!schemaName.equals(other.schemaName)) {
            return false;
        }
        return true;
    }

}
