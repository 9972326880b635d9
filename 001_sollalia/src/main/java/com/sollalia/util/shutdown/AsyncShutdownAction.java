package com.sollalia.util.shutdown;

/**
 * Action that a shutdown request names and that runs on its own thread before the shutdown goes
 * on. If it throws, the request is answered DENIED and the server keeps running.
 */
public interface AsyncShutdownAction {

    void execute() throws Exception;
}
