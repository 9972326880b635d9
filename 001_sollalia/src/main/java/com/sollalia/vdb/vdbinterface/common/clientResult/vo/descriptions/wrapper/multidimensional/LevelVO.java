/*
 * Holds the description of one level of a hierarchy: its names, the hierarchy, dimension, cube,
 * schema and catalog it belongs to, its position, a level type, an aggregation flag, attributes
 * and a member value. compareTo keeps levels of different hierarchies apart and, inside one
 * hierarchy, orders differently named levels by position rather than by name. When either name is
 * missing, it compares the raw display names instead. equals and hashCode agree on seven name and
 * location fields, and copy builds a new instance with every scalar value.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.multidimensional;

import com.sollalia.util.clone.ICloneable;

import java.io.Serializable;
import java.util.TreeSet;

@SuppressWarnings("serial")
public class LevelVO implements ICloneable<LevelVO>, MDBObject, Serializable, Comparable<LevelVO> {

    protected static final long serialVersionUID = -5936533964841560826L;

    private String name;
    private String prettyName;
    private String hierarchyName;
    private String dimensionName;
    private String cubeName;
    private String schemaName;
    private String catalogName;
    /**
     * Defaults to 0; equals and hashCode ignore it, and compareTo uses it only to order two
     * differently named levels of the same hierarchy.
     */
    private int position;
    private String levelType;
    /**
     * Starts as FALSE, but the setter accepts null, so a caller of getNoAggregate must allow for a
     * null Boolean.
     */
    private Boolean noAggregate = Boolean.FALSE;
    private TreeSet<AttributeVO> attributes;
    private String memberValue;

    @Override
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public String getPrettyName() {
        // Falls back to name, then to the empty string, so it never returns null; compareTo reads
        // the raw field instead.
        return null != prettyName ? prettyName : null != getName() ? getName() : "";
    }

    public void setPrettyName(final String prettyName) {
        this.prettyName = prettyName;
    }

    public String getHierarchyName() {
        return hierarchyName;
    }

    public void setHierarchyName(final String hierarchyName) {
        this.hierarchyName = hierarchyName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public Boolean getNoAggregate() {
        return noAggregate;
    }

    public void setNoAggregate(final Boolean noAggregate) {
        this.noAggregate = noAggregate;
    }

    public TreeSet<AttributeVO> getAttributes() {
        return attributes;
    }

    public void setAttributes(TreeSet<AttributeVO> attributes) {
        this.attributes = attributes;
    }

    public String getLevelType() {
        return levelType;
    }

    public void setLevelType(final String levelType) {
        this.levelType = levelType;
    }

    /**
     * @return the dimensionName
     */
    public String getDimensionName() {
        return dimensionName;
    }

    /**
     * @param dimensionName the dimensionName to set
     */
    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    /**
     * @return the cubeName
     */
    public String getCubeName() {
        return cubeName;
    }

    /**
     * @param cubeName the cubeName to set
     */
    public void setCubeName(String cubeName) {
        this.cubeName = cubeName;
    }

    /**
     * @return the memberValue
     */
    public String getMemberValue() {
        return memberValue;
    }

    /**
     * @param memberValue
     *        the memberValue to set
     */
    public void setMemberValue(String memberValue) {
        this.memberValue = memberValue;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(LevelVO vo) {
        // A null argument falls through to -1.
        if (vo != null) {
            boolean sameHierarchy = false;
            // sameHierarchy becomes true only when both hierarchy names are set and equal. Levels
            // of different hierarchies return -1 whichever side is asked, and so does a level with
            // no hierarchy against one that has one. When both hierarchy names are null,
            // sameHierarchy stays false.
            if (this.hierarchyName != null) {
                sameHierarchy = this.hierarchyName.equals(vo.getHierarchyName());
                if (!sameHierarchy) {
                    return -1;
                }
            } else if (vo.getHierarchyName() != null) {
                return -1;
            }
            int compareTo;
            // Equal names return 0. In the same hierarchy, different names are ordered by position
            // alone: in hierarchy "Time", "Year" at position 1 against "Month" at position 2 gives
            // -1, so Year sorts first although "Month" comes before "Year" alphabetically. Equal
            // positions give -1 in both directions, and with both hierarchy names null the plain
            // name comparison is returned.
            if ((vo.getName() != null) && (this.getName() != null)) {
                compareTo = this.getName().compareTo(vo.getName());
                if (!sameHierarchy || (compareTo == 0)) {

                    return compareTo;
                } else {
                    return (this.getPosition() > vo.getPosition()) ? 1 : -1;
                }
            } else if ((vo.getPrettyName() != null) && (this.prettyName != null)) {
                compareTo = this.prettyName.compareTo(vo.getPrettyName());

                if (!sameHierarchy || (compareTo == 0)) {
                    return compareTo;
                } else {
                    return (this.getPosition() > vo.getPosition()) ? 1 : -1;
                }
            }
        }

        // Reached when vo is null, or when neither names nor raw display names are set on both
        // sides.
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
        // Mixes the same seven fields that equals compares; position, level type, flag, member
        // value and attributes are ignored. With all seven null the result is 31^7 wrapped to 32
        // bits, which is 1742810335.
        result = (prime * result) + ((catalogName == null) ? 0 : catalogName.hashCode());
        result = (prime * result) + ((cubeName == null) ? 0 : cubeName.hashCode());
        result = (prime * result) + ((dimensionName == null) ? 0 : dimensionName.hashCode());
        result = (prime * result) + ((hierarchyName == null) ? 0 : hierarchyName.hashCode());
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
        // Equal levels share hierarchy and name, so compareTo returns 0 for them. The reverse does
        // not hold: compareTo also returns 0 when only hierarchy and name match while catalog,
        // cube, dimension, schema or raw display name differ.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LevelVO other = (LevelVO) obj;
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
        if (hierarchyName == null) {
            if (other.hierarchyName != null) {
                return false;
            }
        } else if (!hierarchyName.equals(other.hierarchyName)) {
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

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Leaves out catalog, schema, level type, flag, attributes and member value.
        builder.append("LevelVO [name=").append(name)
                .append(", prettyName=").append(prettyName)
                .append(", hierarchyName=").append(hierarchyName)
                .append(", dimensionName=").append(dimensionName)
                .append(", cubeName=").append(cubeName)
                .append(", position=").append(position)
                .append(']');
        return builder.toString();
    }

    /*
     * (non-Javadoc)
     * @see com.sollalia.util.clone.ICloneable#copy()
     */
    @Override
    public LevelVO copy() {
        // Copies every scalar field, including position, level type, flag and member value, so the
        // copy equals the original; the attributes set is not passed on and reads as null on the
        // copy.
        LevelVO vo = new LevelVO();
        vo.setHierarchyName(this.getHierarchyName());
        vo.setName(this.getName());
        vo.setNoAggregate(this.getNoAggregate());
        vo.setPosition(this.getPosition());
        // The field is copied as is, so a level whose prettyName is null yields a copy whose
        // prettyName is also null.
        vo.setPrettyName(this.prettyName);
        vo.setLevelType(this.getLevelType());
        vo.setDimensionName(dimensionName);
        vo.setCubeName(cubeName);
        vo.setCatalogName(catalogName);
        vo.setSchemaName(schemaName);
        vo.setMemberValue(memberValue);

        return vo;
    }

}
