/*
 * Collects the message object and the warnings from a chain of partial results for a request whose
 * answer is a single MessageVO. Each visit handles its own result and then visits the decorated
 * result it wraps, so one delivered result can carry several parts. Warnings gathered along the
 * way become the cause chain of the exception thrown when an error result arrives.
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.util.LinkedList;
import java.util.List;

public class GetVDBObjectPrinter extends Printer {

    private MessageVO messageVO = null;
    /**
     * Warnings in arrival order; this class never clears the list, and the inherited reset does
     * not touch it.
     */
    private List<String>                  warnings          = new LinkedList<String>();

    @Override
    public void format(EmptyResult result) throws VQLException {
    }

    @Override
    public void format(EndResult result) throws VQLException {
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

    /*
     * Save the message object and go on with the decorated result
     */
    @Override
    public void format(MessageResult result) throws VQLException {
        // A later MessageResult replaces the stored object, so getClientResult returns the last
        // one visited.
        this.messageVO = result.getObject();
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }
    
    @Override
    public void format(WarningResult result) throws VQLException {
    	// A warning without text of its own borrows the text of the message result it wraps;
    	// otherwise its own message is added, even when that is null.
    	if (result.getMessage() == null &&
    			result.getDecorated() instanceof MessageResult &&
				((MessageResult) result.getDecorated()).getMessage() != null){
    		warnings.add(((MessageResult) result.getDecorated()).getMessage());
    	}else{
    		warnings.add(result.getMessage());
    	}
    	 	
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    @Override
    public void format(ErrorResult result) throws VQLException {
        _errorCode = result.getErrorCode();
        setFinished(true);
        VQLException e = new VQLException(result.getMessage(), result.getErrorCode());
        
        int size = warnings.size();
        
        if(size > 0){
	        // Only the deepest cause carries the error code. With warnings w0, w1 and w2, the
	        // chain becomes error, caused by w0, caused by w1, caused by w2.
	        VQLException e1 = new VQLException(warnings.get(size -1), result.getErrorCode());
	        for (int i = size - 2 ; i >= 0 ; i--){
	        	VQLException e2 = new VQLException(warnings.get(i));
	        	e2.initCause(e1);
	        	e1 = e2;
	        }
	        e.initCause(e1);
        }
        
        throw e;
    }

    @Override
    public Object format(Exception e) throws VQLException {
        _errorCode = 6;
        throw new VQLException(e.getMessage());
    }

    @Override
    public Object getClientResult() {
        return messageVO;
    }

    /**
     * Returns the live list, so changes made by the caller or by later visits show through.
     */
    public List<String> getWarnings() {
        return warnings;
    }

}
