/*
 * Builds a properties-backed configuration manager from an in-memory ISO-8859-1 stream and checks
 * its typed readers. Values are trimmed and parsed, and a value that cannot be parsed or does not
 * fit the requested type counts as missing, so the strict reader throws
 * MissingConfigurationParameterException. The second test reads the same keys at different widths
 * in turn, to show that a value already read by a wider reader still fails a narrower one.
 */
package com.sollalia.util.configuration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ConfigurationPropertiesManagerTest {

    @Test
    void typedReadsTrimParseAndFallBack() throws Exception {
        // "port= 8080 " has spaces around the number, so the integer read only succeeds because
        // the value is trimmed first.
        final IConfigurationPropertiesManager conf = new ConfigurationPropertiesManager(new ByteArrayInputStream(
                "port= 8080 \nratio=abc\nhosts=a|b||c\n".getBytes(StandardCharsets.ISO_8859_1)));

        assertEquals(8080, conf.getIntProperty("port"));
        // An unparsable value counts as missing, and the defaulted reader falls back.
        assertThrows(MissingConfigurationParameterException.class, () -> conf.getIntProperty("ratio"));
        // "abc" cannot be parsed, so the defaulted reader returns 7 instead of throwing.
        assertEquals(7, conf.getIntProperty("ratio", 7));
        assertEquals(Long.valueOf(5L), conf.getLongProperty("absent", Long.valueOf(5L)));
        assertThrows(MissingConfigurationParameterException.class, () -> conf.getProperty("absent"));
        // The separator is literal, and empty items in the middle are kept.
        assertArrayEquals(new String[] {"a", "b", "", "c"}, conf.getStringCollectionProperty("hosts", '|'));
    }

    @Test
    void strictNarrowReadsReportOutOfRangeValues() throws Exception {
        final IConfigurationPropertiesManager conf = new ConfigurationPropertiesManager(new ByteArrayInputStream(
                "big=4294967297\nsmall=300\n".getBytes(StandardCharsets.ISO_8859_1)));

        // 4294967297 is 2^32 + 1, past the int range, so the int reader reports it as missing.
        assertThrows(MissingConfigurationParameterException.class, () -> conf.getIntProperty("big"));
        // 300 is above the byte maximum of 127.
        assertThrows(MissingConfigurationParameterException.class, () -> conf.getByteProperty("small"));
        // Once cached by the long and int readers, the values are still reported, not narrowed.
        assertEquals(4294967297L, conf.getLongProperty("big"));
        // The long read of "big" must not let a later int read accept it.
        assertThrows(MissingConfigurationParameterException.class, () -> conf.getIntProperty("big"));
        assertEquals(300, conf.getIntProperty("small"));
        assertThrows(MissingConfigurationParameterException.class, () -> conf.getByteProperty("small"));
    }
}
