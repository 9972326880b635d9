/*
 * Hands out parameter type descriptions. Each fixed type lives as one object inside the
 * TYPE_INSTANCE enum, and the static block links every object back to its constant so
 * deserialization can resolve to that same object. The getters for fixed types only read enum
 * constants, so repeated calls return the same object. Types that carry data, namely limited value
 * lists and routes, are built fresh on each call.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.type;

import java.util.List;
import java.util.Set;

public class MyWrapperParameterTypeVOFactory {

    private MyWrapperParameterTypeVOFactory() {}

    /**
     * Each constant owns exactly one type object, created when the enum class initializes.
     */
    enum TYPE_INSTANCE {
        BOOLEAN_FALSE(new MyWrapperParameterBooleanTypeVO(false)),
        BOOLEAN_TRUE(new MyWrapperParameterBooleanTypeVO(true)),
        DOUBLE(new MyWrapperParameterTypeVO(MyWrapperParameterTypeVO.Type.DOUBLE)),
        DECIMAL(new MyWrapperParameterTypeVO(MyWrapperParameterTypeVO.Type.DECIMAL)),
        FLOAT(new MyWrapperParameterTypeVO(MyWrapperParameterTypeVO.Type.FLOAT)),
        INTEGER(new MyWrapperParameterTypeVO(MyWrapperParameterTypeVO.Type.INTEGER)),
        LONG(new MyWrapperParameterTypeVO(MyWrapperParameterTypeVO.Type.LONG)),
        STRING(new MyWrapperParameterStringTypeVO(MyWrapperParameterStringTypeVO.Style.NORMAL)),
        HIDDEN_STRING(new MyWrapperParameterStringTypeVO(MyWrapperParameterStringTypeVO.Style.HIDDEN)),
        LONG_STRING(new MyWrapperParameterStringTypeVO(MyWrapperParameterStringTypeVO.Style.LONGTEXT)),
        LOGIN(new MyWrapperParameterStringTypeVO(MyWrapperParameterStringTypeVO.Style.NORMAL, true)),
        PASSWORD(new MyWrapperParameterStringTypeVO(MyWrapperParameterStringTypeVO.Style.HIDDEN, true)),
        /**
         * Builds its own object from false, so it is a different object from BOOLEAN_FALSE even
         * though both start from the same value. After deserialization it resolves to this
         * constant's object.
         */
        PASS_THROUGH_CREDENTIALS_CHECK(new MyWrapperParameterBooleanTypeVO(false));

        private final MyWrapperParameterTypeVO type;

        TYPE_INSTANCE(MyWrapperParameterTypeVO type) {
            this.type = type;
        }

        MyWrapperParameterTypeVO getType() {
            return type;
        }
    }

    static {
        // Runs once when this class initializes and must set the link on every constant.
        // readResolve returns the deserialized copy itself when the link is null, so any new enum
        // constant needs a matching line here.
        TYPE_INSTANCE.BOOLEAN_FALSE.getType().setInstance(TYPE_INSTANCE.BOOLEAN_FALSE);
        TYPE_INSTANCE.BOOLEAN_TRUE.getType().setInstance(TYPE_INSTANCE.BOOLEAN_TRUE);
        TYPE_INSTANCE.DOUBLE.getType().setInstance(TYPE_INSTANCE.DOUBLE);
        TYPE_INSTANCE.DECIMAL.getType().setInstance(TYPE_INSTANCE.DECIMAL);
        TYPE_INSTANCE.FLOAT.getType().setInstance(TYPE_INSTANCE.FLOAT);
        TYPE_INSTANCE.INTEGER.getType().setInstance(TYPE_INSTANCE.INTEGER);
        TYPE_INSTANCE.LONG.getType().setInstance(TYPE_INSTANCE.LONG);
        TYPE_INSTANCE.STRING.getType().setInstance(TYPE_INSTANCE.STRING);
        TYPE_INSTANCE.HIDDEN_STRING.getType().setInstance(TYPE_INSTANCE.HIDDEN_STRING);
        TYPE_INSTANCE.LONG_STRING.getType().setInstance(TYPE_INSTANCE.LONG_STRING);
        TYPE_INSTANCE.LOGIN.getType().setInstance(TYPE_INSTANCE.LOGIN);
        TYPE_INSTANCE.PASSWORD.getType().setInstance(TYPE_INSTANCE.PASSWORD);
        TYPE_INSTANCE.PASS_THROUGH_CREDENTIALS_CHECK.getType().setInstance(TYPE_INSTANCE.PASS_THROUGH_CREDENTIALS_CHECK);
    }

    /* Type getters */
    public static MyWrapperParameterTypeVO booleanType(boolean value) {
        // Example: true returns the BOOLEAN_TRUE object and false returns the BOOLEAN_FALSE one.
        return (value ? TYPE_INSTANCE.BOOLEAN_TRUE : TYPE_INSTANCE.BOOLEAN_FALSE).getType();
    }

    public static MyWrapperParameterTypeVO integerType() {
        return TYPE_INSTANCE.INTEGER.getType();
    }

    public static MyWrapperParameterTypeVO longType() {
        return TYPE_INSTANCE.LONG.getType();
    }

    public static MyWrapperParameterTypeVO floatType() {
        return TYPE_INSTANCE.FLOAT.getType();
    }

    public static MyWrapperParameterTypeVO doubleType() {
        return TYPE_INSTANCE.DOUBLE.getType();
    }

    public static MyWrapperParameterTypeVO decimalType() {
        return TYPE_INSTANCE.DECIMAL.getType();
    }

    public static MyWrapperParameterTypeVO stringType() {
        return TYPE_INSTANCE.STRING.getType();
    }

    public static MyWrapperParameterTypeVO hiddenStringType() {
        return TYPE_INSTANCE.HIDDEN_STRING.getType();
    }

    public static MyWrapperParameterTypeVO longStringType() {
        return TYPE_INSTANCE.LONG_STRING.getType();
    }

    public static MyWrapperParameterTypeVO loginType() {
        return TYPE_INSTANCE.LOGIN.getType();
    }

    public static MyWrapperParameterTypeVO passwordType() {
        return TYPE_INSTANCE.PASSWORD.getType();
    }

    public static MyWrapperParameterTypeVO passThroughCredentialsCheckType() {
    	return TYPE_INSTANCE.PASS_THROUGH_CREDENTIALS_CHECK.getType();
    }

    /**
     * Not taken from TYPE_INSTANCE: each call returns a new object, and nothing here sets its
     * instance link.
     */
    public static MyWrapperParameterTypeVO limitedValuesStringType(List<String> possibleValues) {
        return new MyWrapperParameterStringTypeVO(MyWrapperParameterStringTypeVO.Style.LIMITED_VALUES,
                possibleValues);
    }

    public static MyWrapperParameterTypeVO routeType(
            Set<MyWrapperParameterRouteTypeVO.RouteType> routeTypes) {
        // Like limitedValuesStringType, each call returns a new object, built from the given route
        // types.
        return new MyWrapperParameterRouteTypeVO(routeTypes);
    }

}
