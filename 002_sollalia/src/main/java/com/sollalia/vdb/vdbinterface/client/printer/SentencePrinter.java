/*
 * Builds a printable table from the partial results of a sentence. Metadata supplies the column
 * names, chunks add rows of strings, and message, warning and error results build up one text
 * message. Each visit handles its own result and then visits the result it decorates.
 * getClientResult returns a single list: the numbered message first, then the column names, then
 * the data rows.
 */
package com.sollalia.vdb.vdbinterface.client.printer;

import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.WarningResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class SentencePrinter extends Printer {

    /**
     * Raw list holding String arrays for the data rows; after getClientResult it also holds the
     * message String at index 0 and the column name array at index 1.
     */
    private List     rows          = new LinkedList();
    private String[] columnNames   = null;
    /**
     * Accumulated text: message and warning results replace it when they carry text of their own,
     * and append their object after a newline.
     */
    private String   message       = null;
    /**
     * Guards getClientResult so the message and column names are inserted only once, however often
     * it is called.
     */
    private boolean  built         = false;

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
        setFinished(true);
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#
     * format(com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult)
     */
    @Override
    public void format(ChunkResult result) throws VQLException {

        // Each row becomes a String array sized to its value list and filled in the list's order.
        for (ChunkRow row : (List<ChunkRow>) result.getResults()) {

            Iterator it = row.getValues().iterator();
            String[] rowResult = new String[row.getValues().size()];

            int i = 0;
            while (it.hasNext()) {
                ValueVO val = (ValueVO) it.next();
                if (val == null) {
                    // Null values print as the literal text NULL, so toString is never called on
                    // null.
                    rowResult[i] = "NULL";
                } else {
                    rowResult[i] = val.toString();
                }
                i = i + 1;
            }
            rows.add(rowResult);
        }

        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com
     * .sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#format
     * (com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult)
     */
    @Override
    public void format(MetadataResult result) throws VQLException {
        Iterator it = result.getFields().iterator();
        // Names come from MetadataField.getName in field order; a second metadata result discards
        // the first set.
        columnNames = new String[result.getFields().size()];
        int i = 0;
        while (it.hasNext()) {
            columnNames[i] = ((MetadataField) it.next()).getName();
            i = i + 1;
        }
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }

    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#
     * format(com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult)
     */
    @Override
    public void format(MessageResult result) throws VQLException {
        if (result.getMessage() != null) {
            message = result.getMessage();
        }
        if (result.getObject() != null) {
            if (message == null) {
                message = new String();
            }
            // Example: message "Done" and object "3 rows" give "Done\n3 rows"; with no earlier
            // message, the result starts with a newline.
            message = message + "\n" + result.getObject();
        }

        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#
     * format(com.sollalia.vdb.vdbinterface.common.clientResult.WarningResult)
     */
    @Override
    public void format(WarningResult result) throws VQLException {
        if (result.getMessage() != null) {
            // A warning with text overwrites any earlier message and does not append to it; only
            // its object is appended.
            message = result.getMessage();
        }
        if (result.getObject() != null) {
            if (message == null) {
                message = new String();
            }
            message = message + "\n" + result.getObject();
        }
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }

    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#
     * format(com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult)
     */
    @Override
    public void format(ErrorResult result) throws VQLException {
        _errorCode = result.getErrorCode();
        // Error text is appended with no separator, so "Done" followed by the error "failed" gives
        // "Donefailed". If either part is null, the message becomes the error text, possibly null.
        if (message != null && result.getMessage() != null) {
            message = message + result.getMessage();
        } else {
            message = result.getMessage();
        }
        setFinished(true);
        // The thrown exception carries only the error text, not the accumulated message; that
        // message stays available through getClientResult.
        throw new VQLException(result.getMessage());
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor#
     * format(java.lang.Exception)
     */
    @Override
    public Object format(Exception e) throws VQLException {
        // Any exception met during processing sets the error code to 6 and is rethrown as a
        // VQLException with the same message; the original is not attached as its cause.
        _errorCode = 6;
        throw new VQLException(e.getMessage());
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.client.printer.Printer#getClientResult()
     */
    @Override
    public Object getClientResult() {
        // Add metadata fields and the message
        if (!built) {
            rows.add(0, wrapMessage(message));
            // Column names go to index 1 even when null, so callers find the header at a fixed
            // position.
            rows.add(1, columnNames);
            built = true;
        }
        return rows;
    }

    // Numbers each line of the message and splits lines longer than MAX_LONG
    private String wrapMessage(String message) {
        if (message == null) {
            // A null message stays null at index 0 of the result list and does not become empty
            // text.
            return null;
        }
        final int MAX_LONG = 80;
        String result = new String();
        int line = 1;

        // StringTokenizer returns no empty tokens, so blank lines get no number; this includes the
        // leading newline added when a message started out null.
        StringTokenizer tokens = new StringTokenizer(message, "\n");
        while (tokens.hasMoreElements()) {
            String s = (String) tokens.nextElement();
            result = result + "(" + line + ") ";
            if (s.length() > MAX_LONG) {
                int fromIndex = 0;
                while (fromIndex < s.length() - 1) {
                    // Example with a 200-character line: this loop adds the pieces from 0 to 80
                    // and from 80 to 160, then the check below adds the last 40 characters and
                    // ends the loop. Only the first piece carries the line number.
                    result = result + s.substring(fromIndex, fromIndex + MAX_LONG) + "\n";
                    fromIndex = fromIndex + MAX_LONG;
                    if (fromIndex + MAX_LONG >= s.length()) {
                        result = result + s.substring(fromIndex) + "\n";
                        fromIndex = s.length();
                    }
                }

            } else {
                result = result + s + "\n";
            }
            line++;
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.client.printer.Printer#log(java.lang.String)
     */
    @Override
    public void log(String string) {
        // Trace output goes straight to standard output.
        System.out.println(string);
    }
}
