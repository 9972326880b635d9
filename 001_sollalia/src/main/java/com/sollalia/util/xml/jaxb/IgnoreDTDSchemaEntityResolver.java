/*
 * Replaces any external entity whose system identifier ends in ".dtd" with an empty input, so the
 * DTD is not fetched; for any other entity it returns null, leaving resolution to the parser.
 */
package com.sollalia.util.xml.jaxb;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Ignores DTD documents, preventing its download
 *
 */
public class IgnoreDTDSchemaEntityResolver implements EntityResolver {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(IgnoreDTDSchemaEntityResolver.class);

    private static final String DTD_EXTENSION = ".dtd";

    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    @Override
    public InputSource resolveEntity(final String publicId, final String systemId) {
        if (systemId != null &&
            systemId.endsWith(DTD_EXTENSION)) {
            log.trace("Ignored DTD schema file: {}", systemId);
            // A new stream on each call, since a parser reads an InputSource stream only once.
            return new InputSource(new ByteArrayInputStream(EMPTY_BYTE_ARRAY));
        }
        return null;
    }

}
