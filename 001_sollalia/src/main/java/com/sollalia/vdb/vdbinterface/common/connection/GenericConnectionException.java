/*
 * Checked exception for connection failures, built either from a message or by wrapping another
 * exception as its cause.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

//Exception for the generic connection system !
public class GenericConnectionException extends Exception {
    

    private static final long serialVersionUID = 4049922675084308536L;
    


    public GenericConnectionException(String message) {        
        super(message);
        
    }

    public GenericConnectionException(Exception nested) {        
        super(nested);
    }
  

    
}
