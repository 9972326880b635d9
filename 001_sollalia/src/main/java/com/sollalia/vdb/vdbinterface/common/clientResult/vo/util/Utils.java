package com.sollalia.vdb.vdbinterface.common.clientResult.vo.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Accepts only three dot-separated digit groups, such as "9.1.0". Suffixes or missing groups
     * do not match.
     */
    private static final Pattern pattern = Pattern.compile("^(\\d+)\\.(\\d+)\\.(\\d+)$");

    /**
     * Enumeration used to represent the Truth values of Three-Valued logic.
     * 
     * 
     */
    public enum TruthValue {
        TRUE, FALSE, UNKNOWN;
    }

    private Utils() {
        // Private constructor for static class
    }

    /**
     * Compares major, then minor, then patch, numerically, so "9.10.0" counts as greater than
     * "9.9.9". If either string does not match the pattern, the result is false. A null argument
     * throws NullPointerException, and digit groups too large for int throw NumberFormatException.
     */
    public static boolean isGreaterThanEqual(String firstVersion, String secondVersion) {
        Matcher matcher1 = pattern.matcher(firstVersion);
        Matcher matcher2 = pattern.matcher(secondVersion);

        if (matcher1.matches() && matcher2.matches()) {
            int major1 = Integer.parseInt(matcher1.group(1));
            int minor1 = Integer.parseInt(matcher1.group(2));
            int patch1 = Integer.parseInt(matcher1.group(3));
            int major2 = Integer.parseInt(matcher2.group(1));
            int minor2 = Integer.parseInt(matcher2.group(2));
            int patch2 = Integer.parseInt(matcher2.group(3));

            if (major1 > major2) {
                return true;
            } else if (major1 == major2 && minor1 > minor2) {
                return true;
            } else {
                return (major1 == major2 && minor1 == minor2 && patch1 >= patch2);
            }
        } else {
            return false;
        }
    }

    /**
     * Returns a {@link TruthValue}, which represents its veracity simulating a three-valued
     * logic where the only values accepted are TRUE, FALSE and UNKNOWN.
     * 
     * For example:
     * <p>
     * Taking versions "9.1.1", "9.1.0", "9.0.3" and "8.3.1":
     * <ul>
     * <li>The expression isGreaterThanEqual(8.3.1, "9.0.3") is false.</li>
     * <li>The expression isGreaterThanEqual("9.0.3", "9.1.1") is false.</li>
     * <li>The expression isGreaterThanEqual("9.1.1", "9.1.0") is true.</li>
     * </ul>
     *
     * @param firstVersion  the Truth interpretation of the existence of the string as origin of comparator
     * @param secondVersion the Truth interpretation of the existence of the string as target of comparator
     * @return the result of the veracity expression using three-valued logic
     */
    public static TruthValue isGreaterOrEqualThan(String firstVersion, String secondVersion) {
        if (firstVersion != null && secondVersion != null) {
            return isGreaterThanEqual(firstVersion, secondVersion) ? 
                TruthValue.TRUE : TruthValue.FALSE;
        } else {
            return TruthValue.UNKNOWN;
        }
    }
}
