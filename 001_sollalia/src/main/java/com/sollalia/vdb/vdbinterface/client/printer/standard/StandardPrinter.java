/*
 * Collects the results of one execution into a single StandardTableVO: chunk rows, the schema,
 * messages, warnings, the execution-plan trace and errors. The results come in through the format
 * overloads. After handling its own result, every overload except the one for EmptyResult calls
 * accept on the decorated result, if there is one, so a chain of results is handled in order.
 * firstResult starts true and is cleared by each of these handlers, and an ErrorResult that
 * arrives while it is still true ends the run by throwing. getClientResult hands out the table,
 * and reset empties the table and the error chain so the printer can be reused.
 */
package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.WarningResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementInformationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ErroneousPlanNodeListVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ErroneousPlanNodeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.i18n.I18nVO;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A standard printer that captures messages, rows, etc. To extract the result
 * see function getClientResult().
 * It receives rows in array format, but the constructor allows to define different
 * converters.
 */
public class StandardPrinter extends Printer {

    private static final SollaliaLog _log = SollaliaLogger
    .getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.printer.standard.StandardPrinter");

    /**
     * The table is created once and handed out by getClientResult; reset empties it without
     * replacing the object.
     */
    protected StandardTableVO table;
    /**
     * In this class the converter is only configured, in format(MessageResult), and chunk rows are
     * stored as they arrive.
     */
    protected RowConverter rowConverter;
    /**
     * True until any result has been handled; it decides whether an ErrorResult throws or is only
     * recorded.
     */
    protected boolean firstResult;


    // First error received and the error the following ones are linked to.
    private StandardErrorVO error = null;
    /**
     * Set together with error, by linkError, when the first error arrives; later errors are linked
     * to it.
     */
    private StandardErrorVO currentError = null;


    public StandardPrinter() {
        // The default converter returns each row array as it is.
        this(new StandardRowConverter());
    }

    public StandardPrinter(RowConverter rowConverter) {
        this.table = new StandardTableVO();
        this.rowConverter = rowConverter;
        this.firstResult = true;
    }

    @Override
    public void format(EmptyResult emptyResult) throws VQLException {
    }

    @Override
    public void format(EndResult endResult) throws VQLException {
        // An end result marks the printer finished, but any decorated results are still handled
        // afterwards.
        this.setFinished(true);
        this.firstResult = false;

        if (null != endResult.getDecorated()) {
            endResult.getDecorated().accept(this);
        }
    }

    @Override
    public void format(ChunkResult chunkResult) throws VQLException {
        // The deserializer is set before getResults is called, so the chunk already has it when
        // its rows are read.
        chunkResult.setDateTimeDeserializer(getDateTimeDeserializer());

        // Rows are appended in arrival order, so several chunks add up to one row list.
        table.getRows().addAll(chunkResult.getResults());

        this.firstResult = false;

        if (null != chunkResult.getDecorated()) {
            chunkResult.getDecorated().accept(this);
        }
    }

    @Override
    public void format(MetadataResult metadataResult) throws VQLException {
        MetadataField[] metadata;

        // Fields are copied in iteration order, so index i in the schema matches column i of each
        // row.
        Iterator<MetadataField> itrSchema = metadataResult.getFields().iterator();
        metadata = new MetadataField[metadataResult.getFields().size()];

        int i = 0;
        while (itrSchema.hasNext()) {
            metadata[i] = itrSchema.next();
            i++;
        }

        table.setSchema(metadata);

        this.firstResult = false;

        if (null != metadataResult.getDecorated()) {
            metadataResult.getDecorated().accept(this);
        }
    }

    @Override
    public void format(MessageResult messageResult) throws VQLException {
        // An execution plan only replaces the table's trace and adds no message.
        if (messageResult.getObject() != null
                && messageResult.getObject() instanceof ExecutionPlanVO) {

            ExecutionPlanVO trace = (ExecutionPlanVO) messageResult.getObject();
            table.setTrace(trace);
        } else if (messageResult.getObject() != null && messageResult.getObject() instanceof ErroneousPlanNodeListVO) {

            String message = messageResult.getMessage();
            ErroneousPlanNodeListVO errors = (ErroneousPlanNodeListVO) messageResult.getObject();
            List <StandardErrorVO> lista = new LinkedList<StandardErrorVO>();
            StandardErrorVO last = null;
            // The converted nodes are chained with setNext in list order; the local error shadows
            // the field, which this.error still reads.
            for (ErroneousPlanNodeVO vo : errors.getNodes()) {
                StandardErrorVO error = convertPlanNode(vo);
                if (last == null) {
                    last = error;
                } else {
                    last.setNext(error);
                }
                if (this.error != null) {
                    // Only the first node is attached, as the cause of the first recorded error,
                    // and only if that error has no cause yet.
                    if (this.error.getCause() == null) {
                        this.error.setCause(last);
                    }
                }
                lista.add(error);
                last = error;
            }
            // With no error on the table yet, a new error with code 99 and the message is set, and
            // the converted node list is not attached to it.
            if (table.getError() == null) {
                table.setError(new StandardErrorVO(99, message));
            }
            else {
                 _log.warn(message);
                 // The error field already exists, so the list of plan errors is attached to it.
                table.getError().setTraceErrors(lista);
            }

        } else if (messageResult.getObject() instanceof I18nVO
                && rowConverter instanceof I18NRowConverter) {
            ((I18NRowConverter) rowConverter).configureI18NRow((I18nVO) messageResult.getObject());
        } else if (messageResult.getObject() instanceof ElementInformationVO &&
        		rowConverter instanceof ViewInfoRowConverter) {

        	// Set the queried element information to the converter.
            ViewInfoRowConverter converter = ((ViewInfoRowConverter) rowConverter);
        	// The converter receives this printer as well as the element information.
        	converter.setQueriedElementInfo((ElementInformationVO) messageResult.getObject());

        	// Set the printer to the converter to know the Printer state.
        	converter.setPrinter(this);
        } else {
            // Any other object ends up here as a plain message, including an I18nVO when the
            // converter is not an I18NRowConverter.
            table.addMessage(new StandardMessageVO(messageResult.getMessage(),messageResult.getObject()));
        }

        firstResult = false;

        if (null != messageResult.getDecorated()) {
            messageResult.getDecorated().accept(this);
        }
    }

    @Override
    public void format(WarningResult warningResult) throws VQLException {
    	table.addWarning(new StandardMessageVO(warningResult.getMessage(), warningResult.getObject()));
    	firstResult = false;
        if (null != warningResult.getDecorated()) {
            warningResult.getDecorated().accept(this);
        }
    }

    @Override
    public void format(ErrorResult errorResult) throws VQLException {
        // The printer's error code always follows the latest ErrorResult.
        _errorCode = errorResult.getErrorCode();

        // The table error is replaced by each new error, while the field error keeps the first
        // one.
        StandardErrorVO newError = convertError(errorResult);
        linkError(newError);
        this.table.setError(newError);

        // An error that comes before any other result handles its decorated results first, then
        // marks the printer finished and throws.
        if (firstResult) {
            this.firstResult = false;

            if (null != errorResult.getDecorated()) {
                errorResult.getDecorated().accept(this);
            }

            this.setFinished(true);

            // Error code 33 carries its nested arguments inside the thrown exception.
            VQLException vqlException;
            // Only for code 33 does the exception carry the error code and the nested arguments.
            if (_errorCode == 33){
                vqlException = new VQLException(errorResult.getMessage(), errorResult.getErrorCode(), errorResult.getNestedArgumentsWithCode(_errorCode));
            } else {
                vqlException = new VQLException(errorResult.getMessage());
            }
            throw vqlException;
        }

        // An error after other results is recorded and the printer is marked finished, with no
        // exception.
        if (null != errorResult.getDecorated()) {
            errorResult.getDecorated().accept(this);
        }

        this.setFinished(true);
    }

    /**
     * Recurses along the cause chain, so the deepest cause is converted first; a null node returns
     * null, which ends the recursion.
     */
    private StandardErrorVO convertPlanNode(ErroneousPlanNodeVO error) {

        if (error == null) {
            return null;
        }

        StandardErrorVO cause = convertPlanNode(error.getCause());
        StandardErrorVO newError = new StandardErrorVO(error.getCode(), error.getMessage());
        newError.setCause(cause);
        newError.setSqlState(error.getSQLState());

        return newError;
    }

    /**
     * Converts the error the same way, recursing through getCause until it reaches null.
     */
    private StandardErrorVO convertError(ErrorResult error) {

        if (error == null) {
            return null;
        }

        StandardErrorVO cause = convertError(error.getCause());
        StandardErrorVO newError = new StandardErrorVO(error.getErrorCode(), error.getMessage());
        newError.setCause(cause);
        newError.setSqlState(error.getSqlState());

        return newError;
    }

    /**
     * currentError is set only with the first error, so every later error is passed to setNext on
     * that first error.
     */
    private void linkError(StandardErrorVO newError) {

        if (this.currentError != null) {
            this.currentError.setNext(newError);
        }

        if (this.error == null) {
            this.error = newError;
            this.currentError = newError;
        }
    }

    @Override
    public Object format(Exception e) throws VQLException {

        // The exception is reported as a server error.
        this.setFinished(true);
        // The printer's error code is 6, but the error on the table gets code 4.
        this._errorCode = 6;
        this.table.setError(new StandardErrorVO(4, e.getMessage()));
        throw new VQLException(e.getMessage());
    }

    @Override
    public void log(String s) {
        _log.debug(s);
    }

    @Override
    public Object getClientResult() {
        return this.table;
    }

    @Override
    public void reset() {
        // Clearing the table in place also empties the object a caller received earlier from
        // getClientResult.
        super.reset();
        this.firstResult = true;
        this.table.reset();
        // Dropping both references makes the next error start a new chain.
        this.error = null;
        this.currentError = null;
    }

}
