package com.sollalia.vdb.catalog.wrapper.metadata.routes.a;

import com.sollalia.vdb.catalog.wrapper.metadata.routes.filter.MetaConnectionFilter;
import com.sollalia.vdb.catalog.wrapper.metadata.routes.filter.MetaConnectionFilterParam;

import java.util.List;

/**
 * Stored connection filter: its VQL name ({@link #a()}), its class name ({@link #do_()}) and its
 * parameters ({@link #for_()}).
 */
public class a extends MetaConnectionFilter {

    private String vqlName;

    private String className;

    private List<MetaConnectionFilterParam> parameters;

    public String a() {
        return this.vqlName;
    }

    public String do_() {
        return this.className;
    }

    public List<MetaConnectionFilterParam> for_() {
        return this.parameters;
    }
}
