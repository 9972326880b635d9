/*
 * Resolves XML external entities from the classpath: the part of the system id after its last
 * separator is loaded as a resource through this class's class loader. A null system id, a missing
 * resource or any exception all return null, which under the SAX contract lets the parser open the
 * system id itself.
 */
package com.sollalia.util.xml;

import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ClassLoaderEntityResolver implements EntityResolver {
    private static final Log logger = LogFactory.getLog(ClassLoaderEntityResolver.class);

    public static char separator='/';
    public static char separatorB='\\';

    public ClassLoaderEntityResolver(){
    }

    public InputSource resolveEntity (final String publicId, final String systemId){
        try{
            logger.info("EntityResolver: " + publicId + ", " + systemId);
            String fileName=systemId;
            if (systemId==null){
                return null;
            }
            int pos=systemId.lastIndexOf(separator);
            if (pos!=-1){
                fileName=systemId.substring(pos+1);
            }else {
                pos=systemId.lastIndexOf(separatorB);
                if (pos!=-1){
                    fileName=systemId.substring(pos+1);
                }
            }
            final ClassLoader classLoader=this.getClass().getClassLoader();
            final InputStream inputStream=classLoader.getResourceAsStream(fileName);
            if (inputStream==null){
                return null;
            }
            return new InputSource(inputStream);
        }catch(final Exception e){
            logger.error("Error resolving entity: ",e);
            return null;
        }
    }
}
