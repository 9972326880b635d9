/*
 * Checks ErrorMessageUtils against the message files. Code 41421 fills in a database and a view
 * name, keeping an apostrophe as it is. Code 41423 takes a ready newline-separated list.
 */
package com.sollalia.vdb.vdbinterface.common.exception.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** Error codes turned into messages from the shipped message files. */
public class ErrorMessageUtilsTest {

    @Test
    void turnsACodeIntoItsMessageWithArguments() {
        assertEquals("The cache table of view sales.customer's orders could not be created.",
                ErrorMessageUtils.getErrorDescription(41421, "sales", "customer's orders"));
        assertEquals("The cache tables of these views could not be created:\na.v1\nb.v2",
                ErrorMessageUtils.getErrorDescription(41423, "\na.v1\nb.v2"));
        assertEquals("HY000", ErrorMessageUtils.getSQLState(41421));
    }

    @Test
    void anUnknownCodeHasNoMessage() {
        // An unknown code is expected to give null, not an exception.
        assertNull(ErrorMessageUtils.getErrorDescription(12345));
    }
}
