/*
 * Describes one masking choice, stored both as a Type enum value and as a matching int code, with
 * setType and setInternalType each updating both. Only the int code and the custom expression are
 * serialized, because type is transient. After deserialization type is null, and getType rebuilds
 * it from the code on first use. copy builds the new instance from the code alone, and copies the
 * custom expression through its own copy method.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.io.Serializable;

public class MaskingExpressionVO implements ICloneable<MaskingExpressionVO>, Serializable {

    private static final long serialVersionUID = -5238090738617846669L;
    
    /**
     * These codes are the stored form of Type. typeToInternalType and internalTypeToType must map
     * them one-to-one, so a new Type needs a new code plus a branch in both methods, or it will
     * read back as HIDE.
     */
    public static final int DEFAULT = 0;
    public static final int CUSTOM = 1;
    public static final int FIRST_4 = 2;
    public static final int HIDE = 3;
    public static final int LATEST_4 = 4;
    public static final int ONLY_YEAR = 5;
    public static final int REDACT = 6;
    public static final int REDACT_ASTERISK = 7;
    public static final int REMOVE_TIME = 8;
    public static final int REMOVE_DAY = 9;
    public static final int ROUND = 10;
    public static final int SET_0 = 11;
    public static final int SET_MINUS_1 = 12;
    
    /**
     * Type of the masking.
     */
    private transient Type type;

    /**
     * The masking type in an internal form (number).
     */
    private int internalType;

    /**
     * The custom definition in case that the masking is custom. Any function could be used as custom masking.
     */
    private FunctionParameterVO customExpression;

    /**
     * internalType starts at 0 and type at null, so getType reports DEFAULT until a setter is
     * called.
     */
    public MaskingExpressionVO() {
    }

    /**
     * setType repeats the type assignment and also derives internalType. For example, new
     * MaskingExpressionVO(Type.ROUND) ends with internalType 10. A null type stores internalType
     * 3, so getType later returns HIDE.
     */
    public MaskingExpressionVO(Type type, FunctionParameterVO customExpression) {
        this.type = type;
        this.customExpression = customExpression;
        this.setType(type);
    }

    public MaskingExpressionVO(Type type) {
        this(type, null);
    }

    /**
     * Fills type lazily from internalType whenever it is null, which covers the transient field
     * after deserialization and a null type passed to setType.
     */
    public Type getType() {
        if (type == null) {
            type = MaskingExpressionVO.internalTypeToType(internalType);
        }
        return type;
    }

    /**
     * Returns this so calls can be chained; internalType is recomputed on every call, so the two
     * fields never drift through this setter.
     */
    public MaskingExpressionVO setType(Type type) {
        this.type = type;
        internalType = typeToInternalType(type);
        return this;
    }

    public int getInternalType() {
        return internalType;        
    }

    /**
     * Accepts any int. An unmapped value such as 42 is kept as is, while type becomes HIDE, so
     * getInternalType and getType then describe different values.
     */
    public MaskingExpressionVO setInternalType(int internalType) {
        this.internalType = internalType;
        type = internalTypeToType(internalType);
        return this;        
    }
    
    public FunctionParameterVO getCustomExpression() {
        return customExpression;
    }

    /**
     * Does not change type, so a custom expression can sit on a non-CUSTOM masking, and
     * isCustomExpression looks only at the type.
     */
    public MaskingExpressionVO setCustomExpression(FunctionParameterVO customExpression) {
        this.customExpression = customExpression;        
        return  this;
    }

    /**
     * True only for CUSTOM, unlike isCustomMasking. For ROUND this returns false while
     * isCustomMasking returns true.
     */
    public boolean isCustomExpression() {
        return (Type.CUSTOM.equals(getType()));
    }

    /**
     * A null type and any case without a branch both map to HIDE (3), the same fallback
     * internalTypeToType uses for unknown codes.
     */
    public static int typeToInternalType(Type type) {
        if(type == null) {
            return MaskingExpressionVO.HIDE;
        }
        switch (type) {
            case CUSTOM:            return MaskingExpressionVO.CUSTOM;
            case DEFAULT:           return MaskingExpressionVO.DEFAULT;
            case FIRST_4:           return MaskingExpressionVO.FIRST_4;
            case HIDE:              return MaskingExpressionVO.HIDE;
            case LATEST_4:          return MaskingExpressionVO.LATEST_4;
            case ONLY_YEAR:         return MaskingExpressionVO.ONLY_YEAR;
            case REDACT:            return MaskingExpressionVO.REDACT;
            case REDACT_ASTERISK:   return MaskingExpressionVO.REDACT_ASTERISK;
            case REMOVE_TIME:       return MaskingExpressionVO.REMOVE_TIME;
            case REMOVE_DAY:        return MaskingExpressionVO.REMOVE_DAY;
            case ROUND:             return MaskingExpressionVO.ROUND;
            case SET_0:             return MaskingExpressionVO.SET_0;
            case SET_MINUS_1:       return MaskingExpressionVO.SET_MINUS_1;
            default:                return MaskingExpressionVO.HIDE;
        }
    }

    /**
     * Compares against the int constants in declaration order; each of the 13 codes maps to the
     * Type of the same name.
     */
    public static Type internalTypeToType(int internalType) {
        if (internalType == MaskingExpressionVO.DEFAULT) {
            return Type.DEFAULT;
        } else if (internalType == MaskingExpressionVO.CUSTOM) {
            return Type.CUSTOM;
        } else if (internalType == MaskingExpressionVO.FIRST_4) {
            return Type.FIRST_4;
        } else if (internalType == MaskingExpressionVO.HIDE) {
            return Type.HIDE;
        } else if (internalType == MaskingExpressionVO.LATEST_4) {
            return Type.LATEST_4;
        } else if (internalType == MaskingExpressionVO.ONLY_YEAR) {
            return Type.ONLY_YEAR;
        } else if (internalType == MaskingExpressionVO.REDACT) {
            return Type.REDACT;
        } else if (internalType == MaskingExpressionVO.REDACT_ASTERISK) {
            return Type.REDACT_ASTERISK;
        } else if (internalType == MaskingExpressionVO.REMOVE_TIME) {
            return Type.REMOVE_TIME;
        } else if (internalType == MaskingExpressionVO.REMOVE_DAY) {
            return Type.REMOVE_DAY;
        } else if (internalType == MaskingExpressionVO.ROUND) {
            return Type.ROUND;
        } else if (internalType == MaskingExpressionVO.SET_0) {
            return Type.SET_0;
        } else if (internalType == MaskingExpressionVO.SET_MINUS_1) {
            return Type.SET_MINUS_1;
        } else {
            // unknown values fall back to HIDE
            return Type.HIDE;
        }
    }

    /**
     * Return true when the masking type is neither HIDE nor DEFAULT, false otherwise.
     */
    public static boolean isCustomMasking(Type maskingType) {
        // Counts every built-in type except HIDE and DEFAULT as custom, so FIRST_4 or SET_0 return
        // true. A null type returns false.
        return (maskingType != null && !Type.HIDE.equals(maskingType) && !Type.DEFAULT.equals(maskingType));
    }

    @Override
    public MaskingExpressionVO copy() {
        // A fresh instance starts at code 0. Setting the code afterwards is what fixes the copy's
        // type, so that step must stay even when the source's type field is null.
        final MaskingExpressionVO maskingExpressionVO = new MaskingExpressionVO();
        if (this.customExpression != null) {
            maskingExpressionVO.setCustomExpression(this.customExpression.copy());
        }
        // Passing the raw code keeps an unmapped value unchanged in the copy, and setInternalType
        // derives the copy's type from it.
        maskingExpressionVO.setInternalType(internalType);
        return maskingExpressionVO;
    }

    /**
     * Types of the supported built-in masking
     */
    public enum Type {
        /**
         * Every constant returns its own constant name from vqlName and a readable label from
         * toString. Code that needs the constant name must therefore use vqlName or name(), not
         * toString.
         */
        CUSTOM {
            @Override
            public String vqlName() {
                return "CUSTOM";
            }

            @Override
            public String toString() {
                return "Custom";
            }
        },
        DEFAULT {
            @Override
            public String vqlName() {
                return "DEFAULT";
            }

            @Override
            public String toString() {
                return "Default";
            }
        },
        FIRST_4 {
            @Override
            public String vqlName() {
                return "FIRST_4";
            }

            @Override
            public String toString() {
                return "Show first 4 characters";
            }
        },
        HIDE {
            @Override
            public String vqlName() {
                return "HIDE";
            }

            @Override
            public String toString() {
                return "Hide";
            }
        },
        LATEST_4 {
            @Override
            public String vqlName() {
                return "LATEST_4";
            }

            @Override
            public String toString() {
                return "Show last 4 characters";
            }
        },
        ONLY_YEAR {
            @Override
            public String vqlName() {
                return "ONLY_YEAR";
            }

            @Override
            public String toString() {
                return "Only year";
            }
        },
        REDACT {
            @Override
            public String vqlName() {
                return "REDACT";
            }

            @Override
            public String toString() {
                return "Redact";
            }
        },
        REDACT_ASTERISK {

            @Override
            public String vqlName() {
                return "REDACT_ASTERISK";
            }

            @Override
            public String toString() {
                return "Redact with asterisk";
            }
        },
        REMOVE_TIME {
            @Override
            public String vqlName() {
                return "REMOVE_TIME";
            }

            @Override
            public String toString() {
                return "Remove time";
            }
        },
        REMOVE_DAY {

            @Override
            public String vqlName() {
                return "REMOVE_DAY";
            }

            @Override
            public String toString() {
                return "Remove day";
            }
        },
        ROUND {
            @Override
            public String vqlName() {
                return "ROUND";
            }

            @Override
            public String toString() {
                return "Round";
            }
        },
        SET_0 {

            @Override
            public String vqlName() {
                return "SET_0";
            }

            @Override
            public String toString() {
                return "Set to 0";
            }
        },
        SET_MINUS_1 {

            @Override
            public String vqlName() {
                return "SET_MINUS_1";
            }

            @Override
            public String toString() {
                return "Set to -1";
            }
        };

        /**
         * Abstract, so each constant body must supply its own name; a new constant without one
         * does not compile.
         */
        public abstract String vqlName();
    }

}
