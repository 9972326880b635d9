/*
 * Walks a chain of partial results and discards their content: each visit only passes on to the
 * result it decorates. An end result marks the printer finished, and an error result or a
 * processing exception records an error code and throws.
 */
package com.sollalia.vdb.vdbinterface.client.printer;

import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.WarningResult;

public class VoidPrinter extends Printer {

    @Override
    public void format(EmptyResult result) throws VQLException {
    }

    @Override
    public void format(EndResult result) throws VQLException {
        // Finished is set before the decorated result is visited, so it is already true if that
        // visit throws.
        setFinished(true);
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    @Override
    public void format(ChunkResult result) throws VQLException {
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    @Override
    public void format(MetadataResult result) throws VQLException {
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    @Override
    public void format(MessageResult result) throws VQLException {
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    @Override
    public void format(WarningResult result) throws VQLException {
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    @Override
    public void format(ErrorResult result) throws VQLException {
        // The server's error code is kept for getErrorCode, and the request is marked finished
        // before the exception leaves.
        _errorCode = result.getErrorCode();
        setFinished(true);
        throw new VQLException(result.getMessage());
    }

    @Override
    public Object format(Exception e) throws VQLException {
        // An exception carries no server code, so 6 is recorded instead and only the exception's
        // message is kept.
        _errorCode = 6;
        throw new VQLException(e.getMessage());
    }
}
