package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

import java.util.LinkedList;
import java.util.List;

/**
 * A simple VO that reproduces the result on a table form. Fields are obtained
 * from the metadata objects, which are set in a different field. The result is
 * obtained in the same way for the entire procedure.
 */
public class StandardTableVO {

    /**
     * This list stores rows.
     * The objects in the list will be converted using a provided
     * converter. Therefore, its class does not necessarily has to be
     * only an array.
     */
    private LinkedList<Object> rowList = null;
    /**
     * Null until a metadata result arrives, and null again after reset().
     */
    private MetadataField[] schema = null;
    private List<StandardMessageVO> messages = new LinkedList<StandardMessageVO>();

    private List<StandardMessageVO> warnings = new LinkedList<StandardMessageVO>();
    private StandardErrorVO error = null;
    private ExecutionPlanVO _trace;

    public StandardTableVO() {
        rowList = new LinkedList<Object>();
    }

    public List<StandardMessageVO> getMessages() {
        return messages;
    }

    public void addMessage(StandardMessageVO message) {
        messages.add(message);
    }

    public StandardErrorVO getError() {
        return this.error;
    }

    public void setError(StandardErrorVO error) {
        this.error = error;
    }

    /**
     * Returns the live list, so StandardPrinter's addAll through it fills the table.
     */
    public List<Object> getRows() {
        return this.rowList;
    }

    public void setRows(List<Object> newRowList) {
        // Copies the argument, so later changes to the caller's list do not reach the table.
        this.rowList = new LinkedList<Object>(newRowList);
    }

    public void addRow(Object row) {
        this.rowList.addLast(row);
    }

    public Object removeFirstRow() {
        // Throws NoSuchElementException when no rows are left.
        return this.rowList.removeFirst();
    }

    public MetadataField[] getSchema() {
        return schema;
    }

    public void setSchema(MetadataField[] schema) {
        this.schema = schema;
    }

    public ExecutionPlanVO getTrace() {
        return _trace;
    }

    public void setTrace(ExecutionPlanVO trace) {
        this._trace = trace;
    }

    public void addWarning(StandardMessageVO warning) {
        this.warnings.add(warning);
    }

    public List<StandardMessageVO> getWarnings() {
        return this.warnings;
    }

    /**
     * New lists replace the old ones, so lists fetched before the reset keep their old contents.
     */
    public void reset() {
        this.rowList = new LinkedList<Object>();
        this.schema = null;
        this.messages = new LinkedList<StandardMessageVO>();
        this.warnings = new LinkedList<StandardMessageVO>();
        this.error = null;
        this._trace = null;
    }
}
