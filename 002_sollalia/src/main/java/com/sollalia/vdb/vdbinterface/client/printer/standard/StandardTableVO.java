package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

import java.util.LinkedList;
import java.util.List;

/** A Sollalia Standard table composed of rows and a table schema.
 * Depending on the StandardRowConverter set, rows can be in different formats, such as RegisterVO, Vector, ValueVO[]...
 */
@SuppressWarnings("serial")
public class StandardTableVO {

    /** Rows list. */
    private LinkedList<Object> rows = null;

    /** Table schema. */
    private MetadataField[] schema = null;

    /** Standard messages. */
    private List<StandardMessageVO> messages = new LinkedList<StandardMessageVO>();
    
    /** Standard warnings. */
    private List<StandardMessageVO> warnings = new LinkedList<StandardMessageVO>();

    /** Standard error. */
    private StandardErrorVO error = null;

    /** Query trace.
     */
    private ExecutionPlanVO trace;


    /** Constructor. */
    public StandardTableVO() {
        // A LinkedList lets addRow and removeFirstRow work in constant time at either end.
        this.rows = new LinkedList<Object>();
    }

    /** Returns the standard messages.
     * @return A messages list.
     */
    public List<StandardMessageVO> getMessages() {
        return this.messages;
    }

    /** Adds a standard message.
     * @param message a standard message
     */
    public void addMessage(StandardMessageVO message) {
        this.messages.add(message);
    }

    /** Returns the error.
     * @return The last error that occurred.
     */
    public StandardErrorVO getError() {
        return this.error;
    }

    /** Sets a new error.
     * @param error Error VO.
     */
    public void setError(StandardErrorVO error) {
        // Replaces any earlier error rather than combining with it.
        this.error = error;
    }

    /** Returns the rows of this table.
     * @return A rows list.
     */
    public List<Object> getRows() {
        // This is the live list. StandardPrinter adds raw rows straight into it.
        return this.rows;
    }

    /** Sets a list as rows list.
     * @param newrows the new rows.
     */
    public void setRows(List<Object> newrows) {
        // The list is copied, so later changes to newrows do not reach the table. A null list
        // throws NullPointerException.
        this.rows = new LinkedList<Object>(newrows);
    }

    /** Adds a row to the end of the rows list.
     * @param row A row to be added.
     */
    public void addRow(Object row) {
        this.rows.addLast(row);
    }

    /** Removes the first row and returns it to work with it.
     * @return The first row in the list.
     */
    public Object removeFirstRow() {
        // Throws NoSuchElementException when the table has no rows.
        return this.rows.removeFirst();
    }

    /** Returns the table's schema.
     * @return the schema.
     */
    public MetadataField[] getSchema() {
        return this.schema;
    }

    /** Sets a new schema to the table.
     * @param newschema the schema to set.
     */
    public void setSchema(MetadataField[] newschema) {
        // The array is stored without copying, and converters read it by column position.
        this.schema = newschema;
    }

    /** Retrieves the Query trace.
     * @return the trace.
     */
    public ExecutionPlanVO getTrace() {
        return this.trace;
    }

    /** Sets the Query trace.
     * @param trace the trace to set.
     */
    public void setTrace(ExecutionPlanVO trace) {
        this.trace = trace;
    }

    public void addWarning(StandardMessageVO message) {
        this.warnings.add(message);
    }

    /** Returns the standard warnings.
     * @return A warnings list.
     */
    public List<StandardMessageVO> getWarnings() {
        return this.warnings;
    }
    
    public void reset() {
        // New collections are created rather than cleared, so lists obtained earlier through the
        // getters keep their old contents.
        this.rows = new LinkedList<Object>();
        this.schema = null;
        this.messages = new LinkedList<StandardMessageVO>();
        this.warnings = new LinkedList<StandardMessageVO>();
        this.error = null;
        this.trace = null;
    }
}
