package com.sollalia.vdb.catalog.wrapper.metadata.routes.a;

import com.sollalia.vdb.catalog.wrapper.metadata.routes.filter.MetaConnectionFilterParam;

/**
 * Stored connection filter parameter: its name ({@link #if_()}), its value ({@link #a()}) and
 * whether that value is encrypted ({@link #do_()}).
 */
public class b extends MetaConnectionFilterParam {

    private String name;

    private Object value;

    private boolean encrypted;

    public String if_() {
        return this.name;
    }

    public Object a() {
        return this.value;
    }

    public boolean do_() {
        return this.encrypted;
    }
}
