package com.sollalia.util.stream.gobbler;

/**
 * Receives what a StreamGobbler reads: each line, or the error that stopped the reading.
 */
public interface Gobbler {

    void process(String line);

    void exception(String message, Exception ex);
}
