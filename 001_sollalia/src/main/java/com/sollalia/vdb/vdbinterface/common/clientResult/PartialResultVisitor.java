package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * Visitor over the partial results of a request, with one overload per result type. Each result
 * calls the overload of its own type from accept.
 */
public interface PartialResultVisitor {

    void format(EmptyResult result) throws VQLException;

    void format(EndResult result) throws VQLException;

    void format(ChunkResult result) throws VQLException;

    void format(MetadataResult result) throws VQLException;

    void format(MessageResult result) throws VQLException;

    void format(WarningResult result) throws VQLException;

    void format(ErrorResult result) throws VQLException;

    /**
     * Formats an error raised on the client side, such as a connection failure.
     */
    Object format(Exception e) throws VQLException;
}
