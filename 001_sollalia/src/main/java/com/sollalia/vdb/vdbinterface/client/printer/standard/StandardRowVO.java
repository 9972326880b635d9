package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.util.LinkedHashMap;

/**
 * A result row as made by {@link StandardRowConverter}: the non-null values keyed by column name,
 * in column order.
 */
@SuppressWarnings("serial")
public class StandardRowVO extends LinkedHashMap<String, ValueVO> {

    public void addValue(String name, ValueVO value) {
        put(name, value);
    }
}
