package com.sollalia.vdb.catalog.wrapper.metadata.routes.filter;

/**
 * Catalog metadata of a parameter of a connection filter.
 */
public abstract class MetaConnectionFilterParam {
}
