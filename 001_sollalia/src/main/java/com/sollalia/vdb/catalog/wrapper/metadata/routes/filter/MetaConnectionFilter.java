package com.sollalia.vdb.catalog.wrapper.metadata.routes.filter;

/**
 * Catalog metadata of a connection filter of a route.
 */
public abstract class MetaConnectionFilter {
}
