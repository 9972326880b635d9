package com.sollalia.shaded.com.fasterxml.jackson.core.internal.shaded.fdp.v2_18_4_1;

/**
 * Abstract class that contains the members common to float and double parsers.
 */
abstract class AbstractFloatValueParser extends AbstractNumberParser {

    /**
     * Maximum number of characters of the input string of a float value.
     */
    public static final int MAX_INPUT_LENGTH = Integer.MAX_VALUE - 4;

    /**
     * The smallest integer with nineteen decimal digits.
     */
    static final long MINIMAL_NINETEEN_DIGIT_INTEGER = 1_000_000_000_000_000_000L;

    /**
     * Maximal exponent number handled when parsing a float value.
     */
    static final int MAX_EXPONENT_NUMBER = 1024;
}
