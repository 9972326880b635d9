package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my;

public class MyWrapperErrorMetaRegisterRawVO extends MyWrapperMetaRegisterRawVO {

    private Exception error;

    /**
     * An Error or other non-Exception throwable is replaced by a blank Exception, so its message
     * is lost.
     */
    public MyWrapperErrorMetaRegisterRawVO(Throwable error) {
        super(null, null, false, 0 ,false);

        if (error instanceof Exception) {
            this.error = (Exception) error;
        } else {
            this.error = new Exception();
        }
    }

    public Exception getError() {
        return error;
    }

}
