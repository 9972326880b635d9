/*
 * Holds translated strings in a map from key to value.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.i18n;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.HashMap;
import java.util.Map;

public class I18nVO extends VDBObject {
    /** The Constant serialVersionUID. */
    protected static final long serialVersionUID = 3689072832978104368L;

    private Map<String, String> i18n = new HashMap<String, String>();

    public I18nVO() {
    }

    public void addValue(String key, String value) {
        i18n.put(key, value);
    }

    public String getValue(String key) {
        // The key is lower-cased before lookup, so only values added under lower-case keys can be
        // found, and a null key throws NullPointerException.
        return i18n.get(key.toLowerCase());
    }

    @Override
    public String toString() {
        return i18n.toString();
    }
}
