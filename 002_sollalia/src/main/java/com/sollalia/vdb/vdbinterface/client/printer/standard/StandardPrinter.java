package com.sollalia.vdb.vdbinterface.client.printer.standard;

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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ErroneousPlanNodeListVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ErroneousPlanNodeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ElementInformationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.I18nVO;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/** A Printer that returns a StandardTableVO composed of a table, a vector of StandardMessageVO and a possible StandardErrorVO result.
 * Depending on the StandardRowConverter set, rows can be in different formats, such as RegisterVO, Vector, ValueVO[]...
 * The default row converter is StandardRowConverter. 
 */
public class StandardPrinter extends Printer {
    
    /** Logger. */
    private final static Logger logger = Logger.getLogger(StandardPrinter.class.getName()); //NOPMD

    /** The resulting table. */
    protected StandardTableVO table = new StandardTableVO();

    /** The current row converter. */
    protected RowConverter rowConverter;
    
    /** Whether this printer stores rows without converting them. */
    private boolean rawRows = false;
    
    /** Shows whether it is the first result or not by the moment. */
    protected boolean firstResult = true;


    /** First error of the list.
     */
    private StandardErrorVO firstError = null;

    /** Last error of the list.
     */
    private StandardErrorVO lastError = null;


    /** Constructor by default.
     */
    public StandardPrinter() {
        this(new StandardRowConverter());
        this.firstResult = true;
    }

    /** Constructor.
     * @param raw Whether rows are stored without converting them.
     */
    public StandardPrinter(boolean raw) {
        this(new StandardRowConverter(), raw);
        this.firstResult = true;
    }

    /** Constructor.
     * @param row A row factory.
     */
    public StandardPrinter(RowConverter row) {
        this(row, false);
        this.firstResult = true;
    }

    /** Constructor.
     * @param row A row factory.
     * @param raw Whether rows are stored without converting them.
     */
    public StandardPrinter(RowConverter row, boolean raw) {
        this.rowConverter = row;
        this.rawRows = raw;
        // firstResult stays true until something is formatted. It decides whether an ErrorResult
        // throws.
        this.firstResult = true;
    }
    
    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.client.printer .Printer#format(com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult)
     */
    @Override
    public void format(EmptyResult vo) throws VQLException {
    }

    /** After visiting an EndResult, the printer is marked as finished.
     * If EndResult is decorated, its "accept" method is invoked passing the current Visitor.
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format($result)
     */
    @Override
    public void format(EndResult vo) throws VQLException {
        super.setFinished(true);
        this.firstResult = false;
        
        // Accept other Visitors to get extra information after an EndResult
        if (vo.getDecorated() != null) {
            // The decorated result is visited after this one is handled, so its content goes into
            // the same table afterwards.
            vo.getDecorated().accept(this);
        }
    }

    /** For each row in the ChunkResult an object is created using the current row converter.
     * If ChunkResult is decorated, its "accept" method is invoked passing the current Visitor. 
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format($result)
     */
    @Override
    public void format(ChunkResult vo) throws VQLException {
        // Raw ChunkRow objects are stored without reading the schema.
        if (this.rawRows) {
            this.table.getRows().addAll(vo.getResults());
        }
        else {
            // Converters index the schema by column position, so a MetadataResult must be
            // formatted before any ChunkResult on this path.
            for (ChunkRow row : (List<ChunkRow>) vo.getResults()) {
                this.table.addRow(this.rowConverter.convert(row, this.table.getSchema()));
            }
        }
        this.firstResult = false;

        // Accept other Visitors to get extra information after an ChunkResult
        if (vo.getDecorated() != null) {
            vo.getDecorated().accept(this);
        }  
    }

    /** The metadata fields are used to store the corresponding table schema.
     * If MetadataResult is decorated, its "accept" method is invoked passing the current Visitor. 
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format($result)
     */
    @Override
    public void format(MetadataResult vo) throws VQLException {
        // The order of the fields list fixes the column positions that the converters use for
        // every later row.
        Iterator<MetadataField> it = vo.getFields().iterator();

        MetadataField[] meta = new MetadataField[vo.getFields().size()];
        int i = 0;
        while (it.hasNext()) {
            MetadataField m = it.next();
            meta[i] = m;
            i++;
        }
        this.table.setSchema(meta);
        this.firstResult = false;

        // Accept other Visitors to get extra information after an MetadataResult
        if (vo.getDecorated() != null) {
            vo.getDecorated().accept(this);
        }  
    }


    /** Execution plans are stored as the table trace, erroneous plan nodes are attached to the error,
     * i18n and element information configure the row converter, and other messages are added to the
     * table's list of messages.
     * If MessageResult is decorated, its "accept" method is invoked passing the current Visitor. 
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format($result)
     */
    @Override
    public void format(MessageResult vo) throws VQLException {
        if (vo.getObject() != null && vo.getObject() instanceof ExecutionPlanVO) {
            ExecutionPlanVO eplan = (ExecutionPlanVO)vo.getObject();
            this.table.setTrace(eplan);
        }
        else if (vo.getObject() != null && vo.getObject() instanceof ErroneousPlanNodeListVO) {
            String msg = vo.getMessage();
            ErroneousPlanNodeListVO nodesVO = (ErroneousPlanNodeListVO)vo.getObject();
            
            List<StandardErrorVO> errorVos = new LinkedList<StandardErrorVO>();

            StandardErrorVO lastNodeVO = null;
            StandardErrorVO errorNodeVO = null;
            // The nodes are chained through next in list order. A null node converts to null and
            // is still added to errorVos.
            for (ErroneousPlanNodeVO node : nodesVO.getNodes()) {
                errorNodeVO = convertPlanNode(node);
                if (lastNodeVO == null) {
                    lastNodeVO = errorNodeVO;
                }
                else {
                    lastNodeVO.setNext(errorNodeVO);
                }
                // Sets the first node as the first error's cause, and only when that error has
                // none, so a cause built by convertError is never replaced.
                if (this.firstError != null && this.firstError.getCause() == null) {
                    this.firstError.setCause(lastNodeVO);
                }
                errorVos.add(errorNodeVO);
                lastNodeVO = errorNodeVO;
            }

            // With no table error yet, the message becomes a new error with code 99 and errorVos
            // is not kept. Otherwise the message is logged and errorVos replaces the existing
            // error's trace list.
            if (this.table.getError() == null) {
                this.table.setError(
                    new StandardErrorVO(99, msg));
            }
            else {
                logger.warn(msg);
                this.table.getError().setTraceErrors(errorVos);
            }
        }
        else if (vo.getObject() instanceof I18nVO && this.rowConverter instanceof I18NRowConverter){
            ((I18NRowConverter) this.rowConverter).configureI18NRow((I18nVO) vo.getObject());
        }
        else if (vo.getObject() instanceof ElementInformationVO && this.rowConverter instanceof ViewInfoRowConverter){
        	ViewInfoRowConverter statsRowFactory = (ViewInfoRowConverter) this.rowConverter;
        	statsRowFactory.setQueriedElementInfo((ElementInformationVO) vo.getObject());
        	// The converter is given a reference back to this printer.
        	statsRowFactory.setPrinter(this);
        }
        else {    
            this.table.addMessage(
                new StandardMessageVO(vo.getMessage(), vo.getObject()));
        }
        this.firstResult = false;

        // Accept other Visitors to get extra information after an MessageResult
        if (vo.getDecorated() != null) {
            vo.getDecorated().accept(this);
        }  
    }

    /** Warnings are added to the table's vector of warning messages.
     * If WarningResult is decorated, its "accept" method is invoked passing the current Visitor. 
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format($result)
     */
    @Override
    public void format(WarningResult vo) throws VQLException {
        this.table.addWarning(new StandardMessageVO(vo.getMessage(), vo.getObject()));

        this.firstResult = false;

        // Accept other Visitors to get extra information after a WarningResult
        if (vo.getDecorated() != null) {
            vo.getDecorated().accept(this);
        } 
    }

    /** If an error is received as the first result, an exception is thrown.
     * If it is not the first result, the error is stored and added to the table.
     * If ErrorResult is decorated, its "accept" method is invoked passing the current Visitor. 
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format($result)
     */
    @Override
    public void format(ErrorResult vo) throws VQLException {
    	// The code is recorded before anything can throw, so it is set even when the exception
    	// below is raised.
    	_errorCode = vo.getErrorCode();
        // If the error is the first result, throw an exception
        StandardErrorVO stdError = convertError(vo);
        // The table error is always replaced by the newest ErrorResult.
        addError(stdError);
        this.table.setError(stdError);
        
        // An error is thrown only when no other result came first. Either way the decorated result
        // is visited and the printer is finished before leaving.
        if (this.firstResult) {
            this.firstResult = false;
            
            // Accept other Visitors to get extra information after an ErrorResult
            if (vo.getDecorated() != null) {
                vo.getDecorated().accept(this);
            }  

            super.setFinished(true);

            throw new VQLException(vo.getMessage());
        }
        else {
            // Accept other Visitors to get extra information after an ErrorResult
            if (vo.getDecorated() != null) {
                vo.getDecorated().accept(this);
            }

            super.setFinished(true);
        }
    }
    
    /**
     * The cause chain is converted recursively, so its length bounds stack depth. A null node ends
     * the recursion.
     */
    private StandardErrorVO convertPlanNode(ErroneousPlanNodeVO node) {
        if (node == null) {
            return null;
        }
        
        StandardErrorVO cause = convertPlanNode(node.getCause());
        
        StandardErrorVO error = new StandardErrorVO(node.getCode(), node.getMessage());
        error.setCause(cause);
        error.setSqlState(node.getSQLState());
        return error;
    }
    
    /**
     * Converts the ErrorResult and its whole cause chain recursively. Code, message and SQL state
     * are copied at each level.
     */
    private StandardErrorVO convertError(ErrorResult errorVO) {
        if (errorVO == null) {
            return null;
        }
        
        StandardErrorVO cause = convertError(errorVO.getCause());
        
        StandardErrorVO error = null;
        error = new StandardErrorVO(errorVO.getErrorCode(), errorVO.getMessage());
        error.setCause(cause);
        error.setSqlState(errorVO.getSqlState());
        return error;
    }
    
    private void addError(StandardErrorVO errorVO) {
        // Connect the error with the last one
        if (this.lastError != null) {
            // The new error is hung on lastError through next.
            this.lastError.setNext(errorVO);
        }

        // If there are no previous errors, it is the first one
        if (this.firstError == null) {
            // firstError is the error whose cause the plan-node handling in format(MessageResult)
            // may fill in.
            this.firstError = errorVO;
            this.lastError = errorVO;
        }

    }

    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#format(java.lang.Exception)
     */
    @Override
    public Object format(Exception a_exception) throws VQLException {
    	// The table error gets code 4 and the exception's message, which may be null. Only that
    	// message is passed on in the thrown VQLException.
    	_errorCode = 6;
        this.table.setError(
            new StandardErrorVO(
                4, a_exception.getMessage()));
        throw new VQLException(a_exception.getMessage());
    }

    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#log(java.lang.String)
     */
    @Override
    public void log(String string) {
        StandardPrinter.logger.debug(string);
    }

    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#getClientResult()
     */
    @Override
    public Object getClientResult() {
        // Returns the live table rather than a copy, so later format calls keep changing what the
        // caller holds.
        return this.table;
    }


    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#reset()
     */
    @Override
    public void reset() {
        // The row converter and rawRows are kept, and so is any i18n or element configuration
        // already given to the converter.
        super.reset();
        this.firstResult = true;
        this.table.reset();
        this.firstError = null;
        this.lastError = null;
    }
}
