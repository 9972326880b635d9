/*
 * Logs each SAX warning, error and fatal error at its own level and then rethrows it, so any
 * problem the parser reports, a warning included, ends the parse.
 */
package com.sollalia.util.xml;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DefaultErrorHandler implements ErrorHandler {
    private final static Log _log =
            LogFactory.getLog("com.sollalia.util.xml.DefaultErrorHandler");

    /**
     * Rethrowing here makes even a warning stop the parse.
     */
    public void warning(final SAXParseException exception) throws SAXException {
        _log.warn("warning: " + exception);
        throw exception;
    }

    public void error(final SAXParseException exception) throws SAXException {
        _log.error("error: " + exception);
        throw exception;
    }

    public void fatalError(final SAXParseException exception) throws SAXException {
        _log.error("fatalError: " + exception);
        throw exception;
    }
}
