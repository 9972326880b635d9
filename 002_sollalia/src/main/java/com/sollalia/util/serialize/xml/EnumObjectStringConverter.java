package com.sollalia.util.serialize.xml;

import org.apache.commons.betwixt.expression.Context;
import org.apache.commons.betwixt.strategy.DefaultObjectStringConverter;

/**
 * Writes an enum constant as its name and reads it back by name; other values are converted as by
 * the default converter.
 */
public class EnumObjectStringConverter extends DefaultObjectStringConverter {

    private static final long serialVersionUID = -3407823766474236419L;

    @Override
    public String objectToString(Object object, Class type, String flavour, Context context) {
        if (object instanceof Enum) {
            return ((Enum<?>) object).name();
        }
        return super.objectToString(object, type, flavour, context);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object stringToObject(String value, Class type, String flavour, Context context) {
        if (type != null && type.isEnum() && value != null) {
            return Enum.valueOf(type, value);
        }
        return super.stringToObject(value, type, flavour, context);
    }
}
