package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.df;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

/**
 * Serialization companion of the DF simple VO; nothing here adds state, so copies and instances
 * differ from the base only by runtime type.
 */
public class DFWrapperMetaRegisterRawVO extends WrapperMetaRegisterRawVO implements
        DFWrapperMetaRawValueVO {

    protected static final long serialVersionUID = -2552927233847990764L;

    public DFWrapperMetaRegisterRawVO() {
        super();
    }

    public DFWrapperMetaRegisterRawVO(final String name, final String mapping,
            final boolean mapped, final int label, final boolean extern) {

        super(name, mapping, mapped, label, extern);
    }

    /**
     * Returns this subclass so that callers building blank instances through newInstance keep the
     * DF type.
     */
    @Override
    /**
     * Return a new instance of the implementation class.
     *
     * @return	WrapperMetaRegisterRawVO a new instance of the implementation class.
     */
    public WrapperMetaRegisterRawVO newInstance() {
        return new DFWrapperMetaRegisterRawVO();
    }

    @Override
    /**
     * Converts to string, ignoring the indent.
     *
     * @return String.
     * @argument indent String.
     */
    public String toString(final String indent) {

        return super.toString();
    }

    @Override
    /**
     * Copy this DFWrapperMetaRegisterRawVO.
     *
     * @return DFWrapperMetaRegisterRawVO.
     */
    public Object copy() {
        // The cast expects super.copy() to return a DFWrapperMetaRegisterRawVO; any other type
        // fails here with ClassCastException.
        return ((DFWrapperMetaRegisterRawVO) super.copy());
    }
}
