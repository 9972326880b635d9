/*
 * Carries a list of MyWrapperParameterVO objects as a VDBObject. The field starts as null, is
 * assigned directly from the list passed to setParameters, and toString prints it through
 * PrintUtils.printList with a newline separator.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.MyWrapperParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.List;

public class VDBCustomWrapperParameterList extends VDBObject {
    /** The Constant serialVersionUID. */
    protected static final long serialVersionUID = 3258130275786830388L;

    private List<MyWrapperParameterVO> _parameters = null;

    public void setParameters(List<MyWrapperParameterVO> parameters) {
        this._parameters = parameters;
    }

    public List<MyWrapperParameterVO> getParameters() {
        return _parameters;
    }

    @Override
    public String toString() {
        return PrintUtils.printList(_parameters, "\n");
    }
}
