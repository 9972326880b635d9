/*
 * Describes an array node in Salesforce wrapper metadata. newInstance yields this subclass, and
 * toString writes an ARRAY header followed on the same line by the register rendered in
 * first-register mode.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.salesforce;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;

public class SalesforceWrapperMetaArrayRawVO extends WrapperMetaArrayRawVO implements
        SalesforceWrapperMetaRawValueVO
{

    protected static final long serialVersionUID = -5952869995653117752L;

    /**
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO#newInstance()
     */
    @Override
    public WrapperMetaArrayRawVO newInstance()
    {
        return new SalesforceWrapperMetaArrayRawVO();
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return this.toString("");
    }

    /**
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.salesforce.SalesforceWrapperMetaRawValueVO#toString(java.lang.String)
     */
    @Override
    public String toString(String tabs)
    {
        StringBuilder sb = new StringBuilder();
        // "ARRAY(" is always written. The name and mapping are added only when a name exists, so a
        // mapping without a name is not shown.
        sb.append(tabs).append("ARRAY(");
        if (this.getName() != null)
        {
            sb.append(this.getName());
            if (this.getMapping() != null)
            {
                sb.append(" = \"").append(this.getMapping()).append("\"");
            }
        }
        // The register must be a SalesforceWrapperMetaRegisterRawVO, or the cast throws
        // ClassCastException. Passing true keeps the register from indenting a line that has
        // already started.
        sb
            .append(") ")
            .append(((SalesforceWrapperMetaRegisterRawVO) this.getMetaRegister()).toString(tabs, true));
        return sb.toString();
    }
    
}
