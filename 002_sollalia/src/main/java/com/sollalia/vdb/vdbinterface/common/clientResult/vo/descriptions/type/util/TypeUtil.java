package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.I18nVO;

/**
 * Utilities for type-related stuff
 *
 */
public class TypeUtil {
    
    private static final String TIME_PATTERN_KEY = "timepattern";
    private static final String CURRENCY_KEY = "currency";
  
    /**
     * Return the time pattern
     * @param i18n The i18nVO object represent the info about locales
     */
    public static String getTimePattern(I18nVO i18n) {
        // Returns whatever the i18n object holds under the time pattern key; i18n must not be
        // null.
        return i18n.getValue(TIME_PATTERN_KEY);
    }
    
    /**
     * Return the currency with which money is shown
     * @param i18n The i18nVO object represent the info about locales
     */
    public static String getCurrency(I18nVO i18n) {
        // Same lookup under the currency key; i18n must not be null.
        return i18n.getValue(CURRENCY_KEY);
    }

}
