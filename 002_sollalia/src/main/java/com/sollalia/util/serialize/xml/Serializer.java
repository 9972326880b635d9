package com.sollalia.util.serialize.xml;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.StringWriter;

import org.apache.commons.betwixt.io.BeanWriter;
import org.apache.commons.betwixt.strategy.MixedContentEncodingStrategy;
import org.apache.commons.betwixt.strategy.NameMapper;
import org.apache.commons.betwixt.strategy.SimpleTypeMapper;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 * Set of serialization methods to translate a java model component to a xml representation.
 *
 */
public final class Serializer {

    /** Logger for Serializer bean */
    private static final Log log = LogFactory.getLog(Serializer.class);

    /** Constant "className" */
    private static final String CLASSNAME_ATTRIBUTE = "className";

    /** Constant "<?xml version="1.0" encoding="UTF-8" ?>\n" */
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";

    /**
     * Private constructor
     */
    private Serializer() {
        super();
    }

    /**
     * Serialize the specified object and returns its XML representation.
     *
     * @param component
     * @return a String containing the XML representation of the serialized object
     * @throws IOException
     * @throws SAXException
     * @throws IntrospectionException
     */
    public static String serialize(final Object component) throws IOException, SAXException, IntrospectionException{
        return serialize(component, null, null, true, null);
    }

    /**
     * Serialize the specified object and returns its XML representation.
     *
     * @param component
     * @param typeMapper when not null, use this instead of CustomSimpleTypeMapper when writing a simple property of the
     *            object.
     * @param encodingStrategy when not null, use this mixed content encoding strategy, instead of the default one.
     * @param wrapCollectionsInElement when true, surrounds the serialization of collections with an element that has the
     *            collection property name; e.g. <properties> </properties>
     * @param nameMapper set an instance of ElementNameMapper
     * @return a String containing the XML representation of the serialized object
     * @throws IOException
     * @throws SAXException
     * @throws IntrospectionException
     */
    public static String serialize(final Object component, final SimpleTypeMapper typeMapper,
            final MixedContentEncodingStrategy encodingStrategy, final boolean wrapCollectionsInElement,
            final NameMapper nameMapper) throws IOException, SAXException, IntrospectionException {
        log.debug("Serializing model component ...");

        final StringWriter outputWriter = new StringWriter();
        outputWriter.write(XML_HEADER);
        final BeanWriter beanWriter = new BeanWriter(outputWriter);
        beanWriter.getXMLIntrospector().getConfiguration().setTypeBindingStrategy(new EnumTypeBindingStrategy());
        beanWriter.getBindingConfiguration().setObjectStringConverter(new EnumObjectStringConverter());
        // Set custom type mappers at run-time, in such way that the default ones will be overridden
        if (typeMapper == null) {
            beanWriter.getXMLIntrospector().getConfiguration()
            .setSimpleTypeMapper(new CustomSimpleTypeMapper(CLASSNAME_ATTRIBUTE));
        } else {
            beanWriter.getXMLIntrospector().getConfiguration().setSimpleTypeMapper(typeMapper);
        }
        beanWriter.getBindingConfiguration().setClassNameAttribute(CLASSNAME_ATTRIBUTE);
        beanWriter.getBindingConfiguration().setMapIDs(false);
        beanWriter.enablePrettyPrint();
        if (encodingStrategy != null) {
            beanWriter.setMixedContentEncodingStrategy(encodingStrategy);
        }
        beanWriter.getXMLIntrospector().getConfiguration().setWrapCollectionsInElement(wrapCollectionsInElement);
        if (nameMapper != null) {
            beanWriter.getXMLIntrospector().getConfiguration().setElementNameMapper(nameMapper);
        }
        beanWriter.write(component);
        return outputWriter.toString();
    }


}
