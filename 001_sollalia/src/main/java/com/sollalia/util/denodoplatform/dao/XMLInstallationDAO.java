/*
 * Converts the installer's value objects to and from XML with the Betwixt library. The two write
 * methods turn an InstallVO or an InstallingProductVO into XML under a fixed root element name.
 * They build the whole document in memory before copying it to the target file, and any failure
 * reaches the caller as an unchecked exception. readInstallFile parses a stream back into a bean
 * of the class registered for the given root name, and it returns null if anything fails. The
 * reader and the writers use the same binding settings, so a file written here can be read back
 * with the matching root constant and class.
 */
package com.sollalia.util.denodoplatform.dao;

import com.sollalia.util.denodoplatform.vo.InstallVO;
import com.sollalia.util.denodoplatform.vo.InstallingProductVO;
import com.sollalia.util.string.StringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import org.apache.commons.betwixt.io.BeanReader;
import org.apache.commons.betwixt.io.BeanWriter;
import org.apache.commons.betwixt.strategy.DecapitalizeNameMapper;

/**
 * DAO class that handles the installation XML files read/write operations.
 * 
 */
public class XMLInstallationDAO {

    /**
     * Root element name written by writeInstallFile; pass it with InstallVO.class to
     * readInstallFile to read such a file back.
     */
    public static final String INSTALL_ROOT_ELEMENT = "install";

    /**
     * Root element name written by writeDistributionFile for an InstallingProductVO.
     */
    public static final String DISTRIBUTION_ROOT_ELEMENT = "product";

    /**
     * No method in this class writes a file with this root name or with the update one; they can
     * only be passed to readInstallFile.
     */
    public static final String PATCH_ROOT_ELEMENT = "patch";

    public static final String UPDATE_ROOT_ELEMENT = "update";

    /**
     * Written first into every generated document, ahead of the Betwixt output.
     */
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>\n";

    /**
     * Private, so the class is used only through its static methods.
     */
    private XMLInstallationDAO() {
        // not instanced
    }

    /**
     * Writes the {@code VO} object into the file specified.
     * 
     * @param vo
     * @param fileName
     */
    public static void writeInstallFile(InstallVO vo, String fileName) {
        // Any exception is rethrown as an unchecked exception, so the caller knows that the file
        // was not written.
        try {
            final File archivo = new File(fileName);
            // FileWriter creates or empties the file here, before any XML is produced, so a
            // failure while the bean is being turned into XML leaves the file empty.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(archivo))) {
                StringWriter strWriter = new StringWriter();
                strWriter.write(XML_HEADER);
                BeanWriter beanWriter = new BeanWriter(strWriter);
                // Settings: no id/idref attributes, primitive properties as attributes, each
                // collection in its own wrapper element, pretty printing, and element names
                // starting lowercase; readInstallFile uses the same binding settings so the output
                // can be parsed back.
                beanWriter.getBindingConfiguration().setMapIDs(false);
                beanWriter.getXMLIntrospector().getConfiguration().setAttributesForPrimitives(true);
                beanWriter.getXMLIntrospector().getConfiguration().setWrapCollectionsInElement(true);
                beanWriter.enablePrettyPrint();
                beanWriter.getXMLIntrospector().getConfiguration().setElementNameMapper(new DecapitalizeNameMapper());
                beanWriter.write(INSTALL_ROOT_ELEMENT, vo);
                // The document reaches the file in a single write, and only after the conversion
                // to XML has succeeded.
                writer.write(strWriter.toString());
                writer.flush();
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not write install file " + fileName, e);
        }
    }

    /**
     * Same steps as writeInstallFile, but with DISTRIBUTION_ROOT_ELEMENT as the root and its own
     * error message.
     */
    public static void writeDistributionFile(InstallingProductVO vo, String fileName) {
        try {
            final File archivo = new File(fileName);
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(archivo))) {
                StringWriter strWriter = new StringWriter();
                strWriter.write(XML_HEADER);
                BeanWriter beanWriter = new BeanWriter(strWriter);
                beanWriter.getBindingConfiguration().setMapIDs(false);
                beanWriter.getXMLIntrospector().getConfiguration().setAttributesForPrimitives(true);
                beanWriter.getXMLIntrospector().getConfiguration().setWrapCollectionsInElement(true);
                beanWriter.enablePrettyPrint();
                beanWriter.getXMLIntrospector().getConfiguration().setElementNameMapper(new DecapitalizeNameMapper());
                beanWriter.write(DISTRIBUTION_ROOT_ELEMENT, vo);
                writer.write(strWriter.toString());
                writer.flush();
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not write distribution file " + fileName, e);
        }
    }

    /**
     * Reads a {@code VO} object of the given class from the stream specified.
     * 
     * @param installFileStream
     * @param rootElement
     * @param voClass
     */
    public static Object readInstallFile(InputStream installFileStream, String rootElement, @SuppressWarnings("rawtypes") Class voClass) {
        Object vo = null;
        try {
            // The whole stream is read into memory before parsing starts.
            String installFileContents = StringUtil.getInputStreamAsString(installFileStream);
            StringReader reader = new StringReader(installFileContents);
            BeanReader beanReader = new BeanReader();
            // Do not resolve external entities
            beanReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            beanReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Do not map IDs
            beanReader.getBindingConfiguration().setMapIDs(false);
            // Primitive properties as attributes
            beanReader.getXMLIntrospector().getConfiguration().setAttributesForPrimitives(true);
            // Collections wrapped in their own element
            beanReader.getXMLIntrospector().getConfiguration().setWrapCollectionsInElement(true);
            beanReader.getXMLIntrospector().getConfiguration().setElementNameMapper(new DecapitalizeNameMapper());
            // rootElement must match the document's actual root, for example INSTALL_ROOT_ELEMENT
            // with InstallVO.class.
            beanReader.registerBeanClass(rootElement, voClass);
            vo = beanReader.parse(reader);
        } catch (Exception e) {
            // Errors are only printed here, so a null return is the caller's only sign that
            // parsing failed.
            e.printStackTrace(System.err);
        }
        return vo;
    }

}
