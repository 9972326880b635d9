/*
 * Holds the description of one hierarchy: its names, the dimension, cube, schema and catalog it
 * sits in, three source-type values, and sets of levels and attributes. getPrettyName falls back
 * to the name, and compareTo uses it to sort by display name and then by name. equals and hashCode
 * agree on nine scalar fields, and copy builds a new instance from the same nine, so a copy equals
 * its original. Values come through setters that check nothing, so any of them may be null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import com.sollalia.util.clone.ICloneable;

import java.io.Serializable;
import java.util.TreeSet;

@SuppressWarnings("serial")
public class HierarchyVO implements ICloneable<HierarchyVO>, MDBObject, Serializable, Comparable<HierarchyVO> {

    protected static final long serialVersionUID = -7969180152973111001L;

    private String name;
    private String prettyName;
    private String dimensionName;
    private String cubeName;
    private String schemaName;
    private String catalogName;
    /**
     * These Integer wrappers use null for unset; equals and hashCode compare them by value, not by
     * reference.
     */
    private Integer sourceTypeId;
    private String sourceType;
    private Integer sourceTypeSize;
    /**
     * When the set uses natural ordering, levels are kept in LevelVO.compareTo order, which inside
     * one hierarchy follows position.
     */
    private TreeSet<LevelVO> levels;
    private TreeSet<AttributeVO> attributes;

    /**
     * @return the dimension name
     */
    public String getDimensionName() {
        return dimensionName;
    }

    /**
     * @param dimensionName the dimension to set
     */
    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public String getPrettyName() {
        // Never returns null: prettyName, else name, else ""; prettyName null with name "Calendar"
        // yields "Calendar".
        return null != prettyName ? prettyName : null != getName() ? getName() : "";
    }

    public void setPrettyName(final String prettyName) {
        this.prettyName = prettyName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(final String schemaName) {
        this.schemaName = schemaName;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(final String catalogName) {
        this.catalogName = catalogName;
    }

    /**
     * @return the sourceTypeId
     */
    public Integer getSourceTypeId() {
        return sourceTypeId;
    }

    /**
     * @param sourceTypeId the sourceTypeId to set
     */
    public void setSourceTypeId(Integer sourceTypeId) {
        this.sourceTypeId = sourceTypeId;
    }

    /**
     * @return the sourceType
     */
    public String getSourceType() {
        return sourceType;
    }

    /**
     * @param sourceType the sourceType to set
     */
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * @return the sourceTypeSize
     */
    public Integer getSourceTypeSize() {
        return sourceTypeSize;
    }

    /**
     * @param sourceTypeSize the sourceTypeSize to set
     */
    public void setSourceTypeSize(Integer sourceTypeSize) {
        this.sourceTypeSize = sourceTypeSize;
    }

    /**
     * @return the levels
     */
    public TreeSet<LevelVO> getLevels() {
        // Returns the stored set itself, so changes the caller makes to it show up in this object.
        return levels;
    }

    /**
     * @param levels the levels to set
     */
    public void setLevels(TreeSet<LevelVO> levels) {
        this.levels = levels;
    }

    /**
     * @return the cube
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

    /*
     * (non-Javadoc)
     * @see com.sollalia.util.clone.ICloneable#copy()
     */
    @Override
    public HierarchyVO copy() {
        // Carries over the nine fields that equals and hashCode use, so the copy equals the
        // original; levels and attributes are not passed on and read as null on the copy.
        HierarchyVO vo = new HierarchyVO();
        vo.setName(name);
        vo.setPrettyName(prettyName);
        vo.setDimensionName(dimensionName);
        vo.setCubeName(cubeName);
        vo.setCatalogName(catalogName);
        vo.setSchemaName(schemaName);
        vo.setSourceTypeId(sourceTypeId);
        vo.setSourceType(sourceType);
        vo.setSourceTypeSize(sourceTypeSize);
        return vo;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Leaves out schemaName, catalogName and attributes, so two instances that print alike may
        // still be unequal.
        builder.append("HierarchyVO [name=").append(name)
                .append(", prettyName=").append(prettyName)
                .append(", dimensionName=").append(dimensionName)
                .append(", cubeName=").append(cubeName)
                .append(", levels=").append(levels)
                .append(", sourceTypeId=").append(sourceTypeId)
                .append(", sourceType=").append(sourceType)
                .append(", sourceTypeSize=").append(sourceTypeSize)
                .append(']');
        return builder.toString();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(HierarchyVO vo) {
        // A null argument falls straight through to -1.
        if (vo != null) {
            int compareTo;
            // getPrettyName never returns null, so this branch always runs; "Fiscal" against
            // "Calendar" returns a positive value without looking at names.
            if ((vo.getPrettyName() != null) && (getPrettyName() != null)) {
                compareTo = getPrettyName().compareTo(vo.getPrettyName());
                if (compareTo != 0) {
                    return compareTo;
                }
            }
            // Reached only when display names tie; "Calendar" against "Calendar2" gives a negative
            // value, while a null name on either side returns -1 in both directions.
            if ((vo.getName() != null) && (name != null)) {
                return name.compareTo(vo.getName());
            }
        }
        return -1;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same nine fields as equals and ignores levels and attributes. The
        // multiply-and-add wraps on int overflow: with every field null the result is 31^9 reduced
        // to 32 bits, which is -196513505.
        result = (prime * result) + ((catalogName == null) ? 0 : catalogName.hashCode());
        result = (prime * result) + ((cubeName == null) ? 0 : cubeName.hashCode());
        result = (prime * result) + ((dimensionName == null) ? 0 : dimensionName.hashCode());
        result = (prime * result) + ((name == null) ? 0 : name.hashCode());
        result = (prime * result) + ((prettyName == null) ? 0 : prettyName.hashCode());
        result = (prime * result) + ((schemaName == null) ? 0 : schemaName.hashCode());
        result = (prime * result) + ((sourceTypeId == null) ? 0 : sourceTypeId.hashCode());
        result = (prime * result) + ((sourceType == null) ? 0 : sourceType.hashCode());
        result = (prime * result) + ((sourceTypeSize == null) ? 0 : sourceTypeSize.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // The getClass test means a subclass instance never equals a HierarchyVO. The raw
        // prettyName is compared, not the fallback, so compareTo can return 0 for two hierarchies
        // that are not equal, such as prettyName null with name "H" against prettyName "H" with
        // name "H".
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final HierarchyVO other = (HierarchyVO) obj;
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
        if (dimensionName == null) {
            if (other.dimensionName != null) {
                return false;
            }
        } else if (!dimensionName.equals(other.dimensionName)) {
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
        if (sourceTypeId == null) {
            if (other.sourceTypeId != null) {
                return false;
            }
        } else if (!sourceTypeId.equals(other.sourceTypeId)) {
            return false;
        }
        if (sourceType == null) {
            if (other.sourceType != null) {
                return false;
            }
        } else if (!sourceType.equals(other.sourceType)) {
            return false;
        }
        if (sourceTypeSize == null) {
            if (other.sourceTypeSize != null) {
                return false;
            }
        } else if (!sourceTypeSize.equals(other.sourceTypeSize)) {
            return false;
        }
        return true;
    }

}
