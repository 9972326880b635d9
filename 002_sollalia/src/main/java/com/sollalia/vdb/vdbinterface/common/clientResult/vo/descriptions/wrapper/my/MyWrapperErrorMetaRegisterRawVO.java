package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my;

public class MyWrapperErrorMetaRegisterRawVO extends MyWrapperMetaRegisterRawVO {

    private Exception error;

    /**
     * An Error or other non-Exception throwable is wrapped in an Exception as its cause, so its
     * message is kept.
     */
    public MyWrapperErrorMetaRegisterRawVO(Throwable error) {
        super(null, null, false, 0 ,false);

        if (error instanceof Exception) {
            this.error = (Exception) error;
        } else {
            this.error = new Exception(error);
        }
    }

    public Exception getError() {
        return error;
    }

}
