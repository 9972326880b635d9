package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.exceptions;

public class ConversionException extends Exception {

    protected static final long serialVersionUID = 3833186938789312820L;

    private Exception           innerException;

    /**
     * Class constructor
     * 
     * @param mesg error message
     */
    public ConversionException(final String mesg) {

        super(mesg);
    }

    /**
     * Class constructor
     * 
     * @param mesg error message
     * @param e inner exception
     */
    public ConversionException(final String mesg, final Exception e) {

        // The wrapped exception is stored in a field rather than passed to super, so getCause()
        // does not return it.
        super(mesg);
        this.innerException = e;
    }

}
