/*
 * Abstract description of which targets data movement may go to. The kind is stored as an int
 * code, and callers can also read it as the nested enum. The constructor turns the enum into the
 * code and getTargetType turns it back, so both static toTargetType overloads must stay in step
 * with the constants.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public abstract class DataMovementAllowedTargetsVO extends VDBObject{
    private static final long serialVersionUID = -3112759965013789345L;

    /*
     * Types of allowed targets
     */
    public final static int UNKNOWN = -1;
    public final static int DEFAULT = 0;
    public final static int NONE = 1;
    public final static int SELF = 2;
    public final static int ALL = 3;
    public final static int LIST = 4;

    /**
     * Package-private, so only subclasses in this package can call it. A null target type is
     * stored as UNKNOWN (-1).
     */
    DataMovementAllowedTargetsVO(final DataMovementAllowedTargetTypeVO targetType) {
        setTargetTypeInt(toTargetType(targetType));
    }
    
    
    public enum DataMovementAllowedTargetTypeVO {
        DEFAULT,
        NONE,
        SELF,
        ALL,
        LIST,
        UNKNOWN
    }

    /**
     * Holds one of the codes -1 to 4, though setTargetTypeInt accepts any int without checking.
     */
    private int targetTypeInt;

    public int getTargetTypeInt() {
        return targetTypeInt;
    }

    public void setTargetTypeInt(int targetTypeInt) {
        this.targetTypeInt = targetTypeInt;
    }
    
    public DataMovementAllowedTargetTypeVO getTargetType(){
        return toTargetType(getTargetTypeInt());
    }

    /**
     * Any code outside 0 to 4 maps to the UNKNOWN enum value; for example, both 7 and -1 give
     * UNKNOWN.
     */
    private static DataMovementAllowedTargetTypeVO toTargetType(final int type) {
        switch (type) {
        case DEFAULT:
            return DataMovementAllowedTargetTypeVO.DEFAULT;
        case NONE:
            return DataMovementAllowedTargetTypeVO.NONE;
        case SELF:
            return DataMovementAllowedTargetTypeVO.SELF;
        case ALL:
            return DataMovementAllowedTargetTypeVO.ALL;
        case LIST:
            return DataMovementAllowedTargetTypeVO.LIST;
        default:
            return DataMovementAllowedTargetTypeVO.UNKNOWN;
        }
    }

    /**
     * Null and UNKNOWN both give -1. A round trip through both overloads therefore returns the
     * original enum value for every constant.
     */
    public static int toTargetType(final DataMovementAllowedTargetTypeVO targetType) {
        if (targetType == null) {
            return UNKNOWN;
        }
        switch (targetType) {
        case DEFAULT:
            return DEFAULT;
        case NONE:
            return NONE;
        case SELF:
            return SELF;
        case ALL:
            return ALL;
        case LIST:
            return LIST;
        case UNKNOWN:
        default:
            return UNKNOWN;
        }
    }

}
