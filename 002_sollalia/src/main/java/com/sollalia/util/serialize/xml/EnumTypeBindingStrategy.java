package com.sollalia.util.serialize.xml;

import org.apache.commons.betwixt.strategy.TypeBindingStrategy;

/**
 * Binds enums as primitives, so they are written as text (see EnumObjectStringConverter), and
 * every other type as the default strategy does.
 */
public class EnumTypeBindingStrategy extends TypeBindingStrategy {

    @Override
    public BindingType bindingType(Class type) {
        if (type.isEnum()) {
            return BindingType.PRIMITIVE;
        }
        return TypeBindingStrategy.DEFAULT.bindingType(type);
    }
}
