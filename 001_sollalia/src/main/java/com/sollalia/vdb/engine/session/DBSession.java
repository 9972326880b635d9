package com.sollalia.vdb.engine.session;

/**
 * A session of the server's query engine, on whose behalf data sources open connections and
 * load classes. Client code receives it only to pass it on.
 */
public class DBSession {
}
