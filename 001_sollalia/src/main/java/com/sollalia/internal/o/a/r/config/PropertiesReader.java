/*
 * Fills a JavaBean from a nested Map by introspecting its properties and calling their setters.
 * read visits every property descriptor, looks up the map entry with the property's name and picks
 * a conversion from the shape of the value. A nested map becomes either a TimeSpan or a newly
 * created instance of the getter's return type, which is filled recursively. A collection becomes
 * an ArrayList whose map elements are read recursively into the element type. A scalar is set only
 * when the getter's declared type and the value's runtime type pair up as String, File, URL, long,
 * int or boolean.
 */
package com.sollalia.internal.o.a.r.config;

import com.sollalia.internal.o.a.r.TimeSpan;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PropertiesReader {
    private static final SollaliaLog logger = SollaliaLogger
            .getSollaliaLogger( PropertiesReader.class );

    /**
     * The passed bean is changed in place and then returned. Map keys must match the property
     * names exactly as Introspector derives them, for example "keyStoreUri" for getKeyStoreUri.
     * Reflection, instantiation and URL exceptions reach the caller unchanged.
     */
    public static <T> T read(Map map, T type) throws
            IntrospectionException,
            InvocationTargetException,
            IllegalAccessException,
            MalformedURLException, InstantiationException {
        final BeanInfo beanInfo = Introspector.getBeanInfo(type.getClass());
        final PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        for (PropertyDescriptor descriptor : descriptors) {
            // A missing key and a key mapped to null both give null, and the property keeps its
            // current value.
            final Object value = map.get(descriptor.getName());
            if (value != null) {
                if (value instanceof Map) {
                    // Each property that a present value reaches needs both a getter and a setter,
                    // because the getter's return type picks the target and the setter receives
                    // the result.
                    Class returnType = descriptor.getReadMethod().getReturnType();

                    // A map such as {"time": 30, "unit": "seconds"} becomes new TimeSpan(30,
                    // TimeUnit.SECONDS). The time entry must be an Integer, and the unit can be a
                    // TimeUnit name in any letter case.
                    if (returnType.equals(TimeSpan.class)) {

                        if (logger.isInfoEnabled()) {
                            logger.info("foo {}" + value);
                        }

                        descriptor.getWriteMethod().invoke(type, new TimeSpan(
                                (Integer) ((Map) value).get("time"),
                                toTimeUnit((String) ((Map) value).get("unit"))));

                    } else {
                        // The return type needs an accessible no-arg constructor. A fresh instance
                        // is filled and set, so an existing nested value is replaced rather than
                        // merged.
                        final Object o = read((Map) value, returnType.newInstance());
                        descriptor.getWriteMethod().invoke(type, o);
                    }
                } else if (value instanceof Collection) {
                    // The getter must declare a parameterized type such as List<Foo>; a raw return
                    // type fails this cast.
                    final ParameterizedType genericReturnType = (ParameterizedType) descriptor.getReadMethod().getGenericReturnType();
                    List<Object> collection = new ArrayList<>();
                    for (Object o : ((Collection) value)) {
                        if (o instanceof Map) {
                            // The first type argument is the element class, so a List<Foo>
                            // property turns each element map into a new Foo filled by read.
                            final Class type1 = (Class) genericReturnType.getActualTypeArguments()[0];
                            final Object o1 = read(((Map) o), type1.newInstance());
                            collection.add(o1);
                        } else if (o instanceof Collection) {
                            // nested collections are skipped
                        } else {
                            // Plain elements are added as they are, with no check or conversion
                            // against the element type.
                            collection.add(o);
                        }
                    }
                    // The setter always receives an ArrayList, so its parameter must accept a
                    // List.
                    descriptor.getWriteMethod().invoke(type, collection);
                } else {
                    // Types are matched by name, so a boxed Long or Integer property never matches
                    // "long" or "int" and is skipped. A value whose runtime type differs, such as
                    // a Long for an int property, is ignored without error.
                    final Type genericReturnType = descriptor.getReadMethod().getGenericReturnType();

                    if (String.class.getTypeName().equals(genericReturnType.getTypeName())
                            && value instanceof String) {
                        descriptor.getWriteMethod().invoke(type, ((String) value));
                    } else if (File.class.getTypeName().equals(genericReturnType.getTypeName())
                            && value instanceof String) {
                        descriptor.getWriteMethod().invoke(type, new File((String) value));
                    } else if (URL.class.getTypeName().equals(genericReturnType.getTypeName())
                            && value instanceof String) {
                        // A string that is not a valid URL raises MalformedURLException, which
                        // leaves the properties set so far already applied.
                        descriptor.getWriteMethod().invoke(type, new URL((String) value));
                    } else if (long.class.getTypeName().equals(genericReturnType.getTypeName())
                            && value instanceof Long) {
                        descriptor.getWriteMethod().invoke(type, ((Long) value));
                    } else if (int.class.getTypeName().equals(genericReturnType.getTypeName())
                            && value instanceof Integer) {
                        descriptor.getWriteMethod().invoke(type, ((Integer) value));
                    } else if (boolean.class.getTypeName().equals(genericReturnType.getTypeName())
                            && value instanceof Boolean) {
                        descriptor.getWriteMethod().invoke(type, ((Boolean) value));
                    }
                }
            }
        }
        return type;
    }

    private static TimeUnit toTimeUnit(String value) {
        // Locale.ROOT keeps the upper-casing independent of the default locale, so "seconds"
        // always maps to SECONDS. An unknown unit name throws IllegalArgumentException.
        return TimeUnit.valueOf(value.toUpperCase(Locale.ROOT));
    }
}
