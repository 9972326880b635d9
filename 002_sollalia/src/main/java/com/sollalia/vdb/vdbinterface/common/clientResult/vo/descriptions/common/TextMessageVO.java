/*
 * Wraps a single free-text message whose toString is the message itself.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * 
 * a message about something has happend
 *
 */
public class TextMessageVO extends VDBObject {
    
    protected static final long serialVersionUID = -1378397737224196265L;
    
    private String message = null;
    
    public TextMessageVO(String message){
        this.message = message;
    }
    
    public String getMessage() {
    	return message;
    }
    
    public void setMessage(String message) {
    	this.message = message;
    }

    @Override
    public String toString() {
        // Returns the stored string unchanged, so a message left null makes toString return null
        // rather than text.
        return message;
    }
    

}
