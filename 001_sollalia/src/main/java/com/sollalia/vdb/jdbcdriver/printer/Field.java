package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;

import java.util.Map;

/**
 * One column of a driver result set: its name, its server type and the source type properties
 * (sourcetypeid, sourcetypesize, ...) that refine the JDBC type, size and scale.
 */
public class Field {

    private final String name;
    private final TypeVO vdpType;
    private final Map<String, Object> fieldProperties;

    public Field(String name, String type) {
        this(name, new TypeVO(type), null);
    }

    public Field(String name, TypeVO vdpType, Map<String, Object> fieldProperties) {
        this.name = name;
        this.vdpType = vdpType;
        this.fieldProperties = fieldProperties;
    }

    public String getName() {
        return this.name;
    }

    /** The server type name, e.g. "text" or "int". */
    public String getType() {
        return this.vdpType == null ? null : this.vdpType.getName();
    }

    public TypeVO getVdpType() {
        return this.vdpType;
    }

    public Map<String, Object> getFieldProperties() {
        return this.fieldProperties;
    }

    public int getSQLType() {
        return JDBCTypeUtil.getSQLType(this.vdpType, this.fieldProperties);
    }

    public int getSize() {
        return JDBCTypeUtil.getSize(this.vdpType, this.fieldProperties);
    }

    public int getDecimalDigits() {
        return JDBCTypeUtil.getDecimalDigits(this.vdpType, this.fieldProperties);
    }

    /** Display width in characters. */
    public int getLength() {
        return JDBCTypeUtil.getTypeLength(getType(), this.vdpType, this.fieldProperties);
    }
}
