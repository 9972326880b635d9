package com.sollalia.util.xml.jaxb;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import jakarta.xml.bind.ValidationEvent;
import jakarta.xml.bind.ValidationEventHandler;
import jakarta.xml.bind.ValidationEventLocator;

/**
 * Generic JAXB event logger. Use for marshalling and unmarshalling events.
 *
 */
public class JAXBEventHandler implements ValidationEventHandler {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(JAXBEventHandler.class);

    /**
     * Logs the event with the correct severity. Also indicates
     * if the process must continue or not.
     * @param event JAXB event
     * @return true if the JAXB process must continue, false if it must be stop
     */
    @Override
    public boolean handleEvent(final ValidationEvent event) {

        // Position is prefixed only when a locator exists, for example "Line: 3, Column: 7 - msg".
        final String message;
        final ValidationEventLocator locator = event.getLocator();
        if (locator != null) {
            message = String.format(
                "Line: %d, Column: %d - %s",
                locator.getLineNumber(),
                locator.getColumnNumber(),
                event.getMessage()
            );
        } else {
            message = event.getMessage();
        }

        // Unknown severities are logged at error level because they cannot be classified.
        switch (event.getSeverity()) {
            case ValidationEvent.WARNING:
                log.warn("JAXB event WARNING: " + message);
                break;
            case ValidationEvent.ERROR:
                log.error("JAXB event ERROR: " + message);
                break;
            case ValidationEvent.FATAL_ERROR:
                log.error("JAXB event FATAL ERROR: " + message);
                break;
            default:
                // unknown event -> probable error
                log.error("JAXB event: " + message);
        }

        /**
         * return false stops the unmarshalling
         */
        return event.getSeverity() < ValidationEvent.ERROR;
    }


}
