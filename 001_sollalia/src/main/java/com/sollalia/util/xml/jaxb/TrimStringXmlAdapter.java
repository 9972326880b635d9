/*
 * Trims leading and trailing whitespace from strings on unmarshalling; marshalling returns the
 * value unchanged, and null passes through both ways.
 */
package com.sollalia.util.xml.jaxb;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Trims the strings before unmarshalling
 */
public class TrimStringXmlAdapter extends XmlAdapter<String, String> {

    @Override
    public String unmarshal(final String v) {
        return v != null ? v.trim() : null;
    }

    @Override
    public String marshal(final String v) {
        return v;
    }

}
