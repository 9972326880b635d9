package com.sollalia.util.xml.jaxb;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * JAXB utility class
 *
 */
public class JAXBUtil {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(JAXBUtil.class);

    /**
     * Read once when the class loads, from key
     * "com.sollalia.util.xml.jaxb.JAXBUtil.formattedOutput", default false. Later changes to the
     * parameter are not picked up.
     */
    private static final boolean FORMATTED_OUTPUT =
        ConfigurationParametersManager.getBooleanParameter(
            JAXBUtil.class.getName() + ".formattedOutput",
            false
        );

    /**
     * Utility class. Private constructor.
     */
    private JAXBUtil() {
        // Throwing here also blocks instantiation through reflection.
        throw new AssertionError("Utility class");
    }

    /**
     * Return true if the given class is valid to use in a JAXB marshalling | unmarshalling,
     * i.e. it has the XmlRootElement annotation, have a no arguments Constructor and is not
     * an interface nor an abstract class.
     *
     * @param clazz class to check
     * @return The given class is valid to be used in a JAXB marshalling | unmarshalling
     */
    public static boolean isValidJAXBClass(final Class<?> clazz) {
        // Null is reported as invalid instead of throwing.
        if (clazz == null) {
            return false;
        }
        final boolean hasRequiredAnnotation = clazz.isAnnotationPresent(XmlRootElement.class);
        boolean hasConstructorWithNoArguments;
        try {
            // getDeclaredConstructor finds a no-argument constructor of any visibility, private
            // included.
            clazz.getDeclaredConstructor();
            hasConstructorWithNoArguments = true;
        } catch (NoSuchMethodException e) {
            hasConstructorWithNoArguments = false;
        }
        // Interfaces and abstract classes cannot be instantiated by the unmarshaller.
        final boolean isConcreteClass = !clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers());

        return (hasRequiredAnnotation && hasConstructorWithNoArguments && isConcreteClass);
    }

    /**
     * Verify that the given class is valid for JAXB marshalling | unmarshalling.
     * If it is not, throw an {@link IllegalArgumentException}, with an explanatory message.
     *
     * @param clazz to asesrt
     * @throws java.lang.IllegalArgumentException if the given class is invalid
     */
    public static void assertValidJAXBClass(final Class<?> clazz) {
        if (!isValidJAXBClass(clazz)) {
            throw new IllegalArgumentException(
                "Class '" + clazz.getName() + "' is invalid for using JAXB. " +
                "It must have the @XmlRootElement annotation, have an empty Constructor " +
                "and be a concrete class"
            );
        }
    }

    /******************/
    /* MARSHALLING    */
    /******************/

    /**
     * Transforms the Object to a XML and return its byte array
     *
     * @param jaxbElementObject annotated {@link jakarta.xml.bind.annotation.XmlRootElement} class object
     * @return object XML as a byte array
     * @throws JAXBException can not transform the object to XML
     */
    public static byte[] fromObjectToXML(final Object jaxbElementObject)
        throws JAXBException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The cast holds because the stream overload returns the same stream it was given.
        final ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) fromObjectToXML(
            jaxbElementObject,
            baos
        );
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Transforms the Object to a XML and return it as a String
     *
     * @param jaxbElementObject annotated {@link jakarta.xml.bind.annotation.XmlRootElement} class object
     * @return object XML as a String
     * @throws JAXBException can not transform the object to XML
     */
    public static String fromObjectToXMLString(final Object jaxbElementObject)
        throws JAXBException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) fromObjectToXML(
            jaxbElementObject,
            baos
        );
        final String xmlString;
        try {
            // Decodes with the same charset set as JAXB_ENCODING on the marshaller, so non-ASCII
            // text survives. UTF-8 is always available, so the catch only satisfies the checked
            // exception.
            xmlString = byteArrayOutputStream.toString(StandardCharsets.UTF_8.name());
        } catch (final UnsupportedEncodingException e) {
            throw new IllegalStateException("Error obtaining UTF-8 charset", e);
        }

        if (log.isTraceEnabled()) {
            log.trace("XML string: {}", xmlString);
        }

        return xmlString;
    }

    /**
     * Transforms the Object to a XML and saves it to a file.
     * If the file already exists, it is overwritten.
     * If the parent parent directories do not exist, it creates them.
     *
     * @param jaxbElementObject annotated {@link jakarta.xml.bind.annotation.XmlRootElement} class object
     * @param outputFile        to save the object as a XML
     * @return file with the Object as a XML
     * @throws JAXBException        can not transform the object to XML
     * @throws java.io.IOException  can not create parent directories or file
     */
    public static File fromObjectToXML(final Object jaxbElementObject, final File outputFile)
        throws JAXBException, IOException {

        if (jaxbElementObject == null ||
            outputFile == null) {
            throw new IllegalArgumentException("Arguments jaxbElementObject and outputFile must be defined");
        }


        // create the parent directory, if it not exists
        final File parentFile = outputFile.getParentFile();
        // A bare file name has a null parent and is written in the working directory.
        if (parentFile != null && !parentFile.exists()) {
            final boolean created = parentFile.mkdirs();
            if (log.isTraceEnabled() && created) {
                log.trace("Created directoy: {}", parentFile);
            }
        }
        // create the file
        try (final FileOutputStream fos = new FileOutputStream(outputFile)) {
            fromObjectToXML(jaxbElementObject, fos);
        }

        if (log.isTraceEnabled()) {
            log.trace("XML file created: {}", outputFile.getAbsoluteFile());
        }

        return outputFile;
    }


    /**
     * Transforms the Object to a XML and writes it to the given output stream
     *
     * @param jaxbElementObject annotated {@link jakarta.xml.bind.annotation.XmlRootElement} class object
     * @param outputStream      to write the XML, must be open
     * @return output stream
     * @throws JAXBException can not transform the object to XML
     */
    public static OutputStream fromObjectToXML(final Object jaxbElementObject, final OutputStream outputStream)
        throws JAXBException {

        if (jaxbElementObject == null ||
            outputStream == null) {
            throw new IllegalArgumentException("Arguments jaxbElementObject and outputStream must be defined");
        }


        final Class<?> clazz = jaxbElementObject.getClass();

        // Validating first gives an IllegalArgumentException with the reason, instead of a
        // JAXBException from context creation.
        assertValidJAXBClass(clazz);

        // The runtime class is bound, so a subclass is marshalled as itself. A new context is
        // built on every call.
        final JAXBContext jaxbContext = JAXBContext.newInstance(clazz);
        final Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

        jaxbMarshaller.setEventHandler(getDefaultEventHandler());
        // Also written into the XML declaration, which is what lets the String overload decode
        // with UTF-8.
        jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, StandardCharsets.UTF_8.name());
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, FORMATTED_OUTPUT);

        if (log.isTraceEnabled()) {
            log.trace("Transforming Object '{}' to XML outputStream: {}", clazz.getName(), jaxbElementObject);
        }

        // The stream is not closed here; the caller keeps ownership.
        jaxbMarshaller.marshal(jaxbElementObject, outputStream);

        if (log.isTraceEnabled()) {
            log.trace("Object '{}' transformed to XML outputStream", clazz.getName());
        }

        return outputStream;
    }

    /******************/
    /* UNMARSHALLING    */
    /******************/


    /**
     * Transform a XML byte array into an annotated {@link jakarta.xml.bind.annotation.XmlRootElement} class object
     *
     * @param bytes byte array with the XML
     * @param clazz class named after the root element of the XML
     * @return object
     * @throws ParserConfigurationException can not configure the SAX parser
     * @throws SAXException                 can not parse the file to the object
     * @throws jakarta.xml.bind.JAXBException can not transform the XML to the object
     * @throws java.io.IOException          can not parse the file to the object
     */
    public static <T> T fromXMLToObject(final byte[] bytes, final Class<T> clazz)
        throws ParserConfigurationException, SAXException, JAXBException, IOException {

        // A null array fails in the ByteArrayInputStream constructor before the shared checks run.
        try (final ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes)) {
            return fromXMLToObject(inputStream, clazz);
        }
    }

    /**
     * Transform a XML String into an annotated {@link jakarta.xml.bind.annotation.XmlRootElement} class object
     *
     * @param xmlString XML string
     * @param clazz     class named after the root element of the XML
     * @return object
     * @throws ParserConfigurationException can not configure the SAX parser
     * @throws SAXException                 can not parse the file to the object
     * @throws jakarta.xml.bind.JAXBException can not transform the XML to the object
     * @throws java.io.IOException          can not parse the file to the object
     */
    public static <T> T fromXMLToObject(final String xmlString, final Class<T> clazz)
        throws ParserConfigurationException, SAXException, JAXBException, IOException {

        // Only the String overload rejects empty input. An empty array or stream reaches the
        // parser and fails there.
        if (xmlString == null ||
            xmlString.isEmpty()) {
            throw new IllegalArgumentException("xmlString must be defined");
        }

        // Encoded as UTF-8, so the parser decodes correctly when the document declares UTF-8 or no
        // encoding.
        try (final ByteArrayInputStream inputStream = new ByteArrayInputStream(
            xmlString.getBytes(StandardCharsets.UTF_8))) {
            return fromXMLToObject(inputStream, clazz);
        }
    }

    /**
     * Transform a XML file into an annotated {@link jakarta.xml.bind.annotation.XmlRootElement} class object
     *
     * @param inputFile input XML file
     * @param clazz     class named after the root element of the XML
     * @return object
     * @throws ParserConfigurationException can not configure the SAX parser
     * @throws SAXException                 can not parse the file to the object
     * @throws jakarta.xml.bind.JAXBException can not transform the XML to the object
     * @throws java.io.IOException          can not parse the file to the object
     */
    public static <T> T fromXMLToObject(final File inputFile, final Class<T> clazz)
        throws ParserConfigurationException, SAXException, JAXBException, IOException {

        // A null file is reported as FileNotFoundException with "null" in the message. An existing
        // directory passes this check and fails when opened.
        if (inputFile == null || !inputFile.exists()) {
            throw new FileNotFoundException("Input file does not exist " + inputFile);
        }
        try (final FileInputStream fis = new FileInputStream(inputFile)) {
            return fromXMLToObject(fis, clazz);
        }
    }

    /**
     * Transform a XML input stream into an annotated {@link jakarta.xml.bind.annotation.XmlRootElement} class object
     *
     * @param inputStream XML input stream. Closing of the input stream is responsibility of the caller
     * @param clazz       class named after the root element of the XML
     * @return object
     * @throws ParserConfigurationException can not configure the SAX parser
     * @throws SAXException                 can not parse the file to the object
     * @throws jakarta.xml.bind.JAXBException can not transform the XML to the object
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromXMLToObject(final InputStream inputStream, final Class<T> clazz)
        throws ParserConfigurationException, SAXException, JAXBException {

        // The null check must precede assertValidJAXBClass, whose message dereferences clazz.
        if (clazz == null ||
            inputStream == null) {
            throw new IllegalArgumentException("Arguments inputStream and class must be defined");
        }

        assertValidJAXBClass(clazz);

        final JAXBContext jaxbContext = JAXBContext.newInstance(clazz);
        final Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

        jaxbUnmarshaller.setEventHandler(getDefaultEventHandler());

        final XMLReader xmlReader = getXmlReader();

        // Passing our own reader makes JAXB parse with the settings from getXmlReader instead of
        // its default parser.
        final SAXSource saxSource = new SAXSource(xmlReader, new InputSource(inputStream));

        if (log.isTraceEnabled()) {
            log.trace("Transforming XML inputStream to Object class '{}'", clazz.getName());
        }

        // The cast is unchecked because of erasure. A result of another type would fail only where
        // the caller assigns it.
        final T jaxbObject = (T) jaxbUnmarshaller.unmarshal(saxSource);
        if (log.isTraceEnabled()) {
            log.trace(
                "XML inputStream transformed correctly to Object class '{}': {}",
                clazz.getName(),
                jaxbObject
            );
        }

        return jaxbObject;
    }

    /**
     * The handler holds no state, so a fresh instance per call is equivalent to sharing one.
     */
    private static JAXBEventHandler getDefaultEventHandler() {
        return new JAXBEventHandler();
    }

    private static XMLReader getXmlReader()
        throws SAXException, ParserConfigurationException {
        final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        // JAXB matches elements by namespace URI, which requires a namespace-aware reader.
        saxParserFactory.setNamespaceAware(true);
        // Without validation the DTD is not enforced, but the parser may still try to read it.
        saxParserFactory.setValidating(false);
        // external entities are not resolved; DTDs are ignored by the entity resolver
        saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        final SAXParser saxParser = saxParserFactory.newSAXParser();
        final XMLReader xmlReader = saxParser.getXMLReader();
        // The entity features do not cover the external DTD subset itself. The resolver blanks
        // ".dtd" system ids so they are not fetched.
        xmlReader.setEntityResolver(new IgnoreDTDSchemaEntityResolver());
        return xmlReader;
    }

}
