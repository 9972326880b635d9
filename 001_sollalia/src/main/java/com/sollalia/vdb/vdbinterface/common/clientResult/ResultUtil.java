/*
 * Answers whether a chain of partial results, walked from the given one through getDecorated until
 * null, contains an end result, an error result, or either; a null start yields false.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

public final class ResultUtil {

    /**
     * Stops at the first match, so a result wrapping others returns true without visiting them.
     */
    public static boolean containsEndOrErrorResult(final PartialResult partial) {
        PartialResult r = partial;
        while (r != null) {
            if (r instanceof EndResult || r instanceof ErrorResult) {
                return true;
            }
            r = r.getDecorated();
        }
        return false;
    }


    public static boolean containsErrorResult(final PartialResult partial) {
        PartialResult r = partial;
        while (r != null) {
            if (r instanceof ErrorResult) {
                return true;
            }
            r = r.getDecorated();
        }
        return false;
    }


    public static boolean containsEndResult(final PartialResult partial) {
        PartialResult r = partial;
        while (r != null) {
            if (r instanceof EndResult) {
                return true;
            }
            r = r.getDecorated();
        }
        return false;
    }
}
