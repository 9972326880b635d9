package com.sollalia.util.serialize.xml;

import org.apache.commons.betwixt.IntrospectionConfiguration;
import org.apache.commons.betwixt.strategy.SimpleTypeMapper;

/**
 * Writes simple properties as attributes, except a property named like the class name attribute,
 * which is written as an element so that it does not clash with that attribute.
 */
public class CustomSimpleTypeMapper extends SimpleTypeMapper {

    private final String classNameAttribute;

    public CustomSimpleTypeMapper(String classNameAttribute) {
        this.classNameAttribute = classNameAttribute;
    }

    @Override
    public Binding bind(String propertyName, Class propertyType, IntrospectionConfiguration configuration) {
        return this.classNameAttribute.equals(propertyName) ? Binding.ELEMENT : Binding.ATTRIBUTE;
    }
}
