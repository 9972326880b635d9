/*
 * Resolves entities in three steps. Non-file URLs are handed back unchanged for the parser to
 * open. File URLs are decoded to a local path and used when that file exists. Every other case
 * falls back to the class-loader lookup by file name.
 */
package com.sollalia.util.xml;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.InputSource;

public class DefaultEntityResolver extends ClassLoaderEntityResolver {
    private static final Log logger = LogFactory.getLog(DefaultEntityResolver.class);

    @Override
    public InputSource resolveEntity (final String publicId, final String systemId){
        logger.info("EntityResolver: " + publicId + ", " + systemId);
        if (systemId!=null)
            try{
                final URL url=new URL(systemId);
                if (!url.getProtocol().equalsIgnoreCase("file"))
                    return new InputSource(systemId);
                // URLDecoder turns '+' into a space, so '+' is first escaped as %2B; "/a+b.dtd"
                // thus stays "/a+b.dtd".
                final String path=URLDecoder.decode(url.getPath().replace("+", "%2B"), "UTF-8");
                final File file=new File(path);
                if (file.exists())
                    return new InputSource(file.toURI().toString());
            }catch(final Exception e){
                logger.error("Error resolving entity: "+publicId+", "+systemId,e);
            }
            // The if governs only the try block, so this line also runs for a null id, a missing
            // file or a failed parse of the URL.
            return super.resolveEntity(publicId, systemId);
    }
}
