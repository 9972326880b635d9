/*
 * Represents a date or time literal as a function call whose name comes from its LiteralType, and
 * keeps the literal's original text alongside. One configuration flag, read once when the class
 * loads, decides the function name of every LiteralType constant. The enum maps between types,
 * function names and display text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.util.configuration.ConfigurationParametersManager;

import java.util.List;

public class DateTimeLiteralFunctionVO extends FunctionVO {

    protected static final long serialVersionUID = 6389661295582803526L;

    /**
     * Defaults to false when the parameter is not set. The value is fixed once the class loads, so
     * a later change to the configuration does not alter the names.
     */
    public static final boolean USE_TO_DATE_FUNCTION = ConfigurationParametersManager
            .getBooleanParameter("com.sollalia.vdb.parser.datetime.literals.transformToOldToDateFunction", false);

    private LiteralType literalType;
    private String originalLiteral;

    public DateTimeLiteralFunctionVO() {
    }

    public DateTimeLiteralFunctionVO(List<FunctionParameterValueVO> parameters, LiteralType literalType) {
        // The function name comes from the type: TIMESTAMP gives to_timestamp when the flag is
        // false and to_date when it is true.
        super(literalType.getFunction(), parameters);
        this.literalType = literalType;
    }

    public LiteralType getLiteralType() {
        return literalType;
    }

    public void setLiteralType(LiteralType literalType) {
        this.literalType = literalType;
    }

    public String getOriginalLiteral() {
        return originalLiteral;
    }

    public void setOriginalLiteral(String originalLiteral) {
        this.originalLiteral = originalLiteral;
    }

    @Override
    public FunctionParameterVO copy() {
        DateTimeLiteralFunctionVO functionParameterVO = new DateTimeLiteralFunctionVO();
        super.cloneValues(functionParameterVO);
        functionParameterVO.setLiteralType(this.literalType);
        functionParameterVO.setOriginalLiteral(this.originalLiteral);
        return functionParameterVO;
    }

    public enum LiteralType {
        DATE(DateTimeLiteralFunctionVO.USE_TO_DATE_FUNCTION
                ? "to_date"
                : "to_localdate"),
        TIME(DateTimeLiteralFunctionVO.USE_TO_DATE_FUNCTION
                ? "to_date"
                : "to_time"),
        TIME_WITH_TIME_ZONE(DateTimeLiteralFunctionVO.USE_TO_DATE_FUNCTION
                ? "to_date"
                : "to_time"),
        TIME_WITHOUT_TIME_ZONE(DateTimeLiteralFunctionVO.USE_TO_DATE_FUNCTION
                ? "to_date"
                : "to_time"),
        TIMESTAMP(DateTimeLiteralFunctionVO.USE_TO_DATE_FUNCTION
                ? "to_date"
                : "to_timestamp"),
        TIMESTAMP_WITH_TIME_ZONE(DateTimeLiteralFunctionVO.USE_TO_DATE_FUNCTION
                ? "to_date"
                : "to_timestamptz"),
        TIMESTAMP_WITHOUT_TIME_ZONE(DateTimeLiteralFunctionVO.USE_TO_DATE_FUNCTION
                ? "to_date"
                : "to_timestamp");

        private final String function;

        LiteralType(String function) {
            this.function = function;
        }

        public String getFunction() {
            return function;
        }

        /**
         * Maps a function name back to a type. Several types share a name, so the result is not
         * always the type that produced the name: TIME_WITH_TIME_ZONE gives to_time, which returns
         * TIME. With the flag set, every type gives to_date, which returns
         * TIMESTAMP_WITH_TIME_ZONE. Unknown names throw IllegalArgumentException.
         */
        public static LiteralType fromFunctionName(String functionName) {
            switch (functionName) {
            case "to_localdate":
                return DATE;
            case "to_time":
                return TIME;
            case "to_timestamp":
                return TIMESTAMP;
            case "to_timestamptz":
            case "to_date":
                // Both names map to TIMESTAMP_WITH_TIME_ZONE
                return TIMESTAMP_WITH_TIME_ZONE;
            default:
                throw new IllegalArgumentException("Invalid function name: " + functionName);
            }
        }

        @Override
        public String toString() {
            // Shows the constant with spaces, so TIMESTAMP_WITH_TIME_ZONE becomes TIMESTAMP WITH
            // TIME ZONE.
            return super.toString().replace("_", " ");
        }

    }
}
