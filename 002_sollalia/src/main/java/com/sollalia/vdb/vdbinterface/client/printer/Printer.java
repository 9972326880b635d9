package com.sollalia.vdb.vdbinterface.client.printer;

import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.DateTimeDeserializer;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.WarningResult;

/**
 * <p> Base printer of partial results
 */
public abstract class Printer implements PartialResultVisitor {

    /**
     * <p> Indicates whether the last result has been arrived and it has been
     * printed
     */
    protected boolean _end = false;

    /**
     * <p> Error code of the request; 0 until an error has been formatted
     */
    protected int     _errorCode = 0;

    /**
     * <p> Deserializer the chunks use for date and time values; null for the default
     */
    private DateTimeDeserializer dateTimeDeserializer = null;

    public DateTimeDeserializer getDateTimeDeserializer() {
        return dateTimeDeserializer;
    }

    public void setDateTimeDeserializer(DateTimeDeserializer dateTimeDeserializer) {
        this.dateTimeDeserializer = dateTimeDeserializer;
    }

    /**
     * The subclasses set this on EndResult and ErrorResult; the base class sets it only in reset.
     */
    public boolean isFinished() {
        return _end;
    }

    /**
     * The default format methods below do nothing and do not visit decorated results. A subclass
     * must call getDecorated().accept(this) itself to reach nested results, such as an EndResult
     * wrapped inside a chunk.
     */
    public void setFinished(boolean finished) {
        _end = finished;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#
     * format(com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult)
     */
    @Override
    public void format(EmptyResult result) throws VQLException {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#
     * format(com.sollalia.vdb.vdbinterface.common.clientResult.EndResult)
     */
    @Override
    public void format(EndResult result) throws VQLException {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#
     * format(com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult)
     */
    @Override
    public void format(ChunkResult result) throws VQLException {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#
     * format
     * (com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult)
     */
    @Override
    public void format(MetadataResult result) throws  VQLException {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#
     * format(com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult)
     */
    @Override
    public void format(MessageResult result) throws  VQLException {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#
     * format(com.sollalia.vdb.vdbinterface.common.clientResult.WarningResult)
     */
    @Override
    public void format(WarningResult result) throws VQLException {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#
     * format(com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult)
     */
    @Override
    public void format(ErrorResult result) throws VQLException {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#
     * format(java.lang.Exception)
     */
    @Override
    public abstract Object format(Exception e) throws VQLException;

    /**
     * <p> Returns a object associated to the results formatted
     */
    public Object getClientResult() {
        // Subclasses override this to return what they collected. The default gives null.
        return null;
    }

    /**
     * <p> Method to trace what comes from the results
     */
    public void log(String string) {
    }

    /**
     * Subclasses copy the ErrorResult code here, or set 6 when formatting a local exception.
     */
    public int getErrorCode() {
        return _errorCode;
    }

    /**
     * <p> Restart the status printer
     */
    public void reset() {

        // Clears only the two base fields. Rows, messages, warnings or message objects held by
        // subclasses are kept.
        setFinished(false);
        _errorCode = 0;
    }

}
