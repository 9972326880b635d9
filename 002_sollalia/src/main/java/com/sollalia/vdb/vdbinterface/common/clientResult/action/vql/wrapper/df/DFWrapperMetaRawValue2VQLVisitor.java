/*
 * Renders the output schema of a DF wrapper as VQL field lines: a register visit joins its
 * children, and a simple visit builds one field with its mapping, status, EXTERN, NULLVALUE and
 * URIPARAM parts. Results pass through the vql field, which each child visit overwrites. The
 * indent is fixed at construction, and nested registers do not widen it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.df.DFWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

public class DFWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    private String indent = "";

    /**
     * Starts empty, so getVQL gives an empty string before any visit.
     */
    private String vql = new String();

    private boolean quoted = false;

    public DFWrapperMetaRawValue2VQLVisitor() {

    }

    public DFWrapperMetaRawValue2VQLVisitor(boolean quoted, String initialIndent) {
        this.quoted = quoted;
        this.indent = initialIndent;
    }

    /**
     * Leaves vql untouched, so the register visit, which clears vql before each child, treats an
     * array child as producing no text.
     */
    @Override
    public void visite(WrapperMetaArrayRawVO wrapperMetaArrayRawVO) {
    }

    @Override
    public void visite(WrapperMetaRegisterRawVO wrapperMetaRegisterRawVO) {
        StringBuilder sb = new StringBuilder();

        // Children that render nothing are skipped along with their comma; each kept child starts
        // on a new line and every one after the first is preceded by a comma, so fields a and b
        // give newline, a, comma, newline, b.
        for (Iterator<WrapperMetaRawValueVO> iterator = wrapperMetaRegisterRawVO.getMetaRawValues().iterator(); iterator.hasNext();) {
            this.vql = "";
            iterator.next().accept(this);
            if (this.vql.isEmpty())
                continue;
            if (sb.length() > 0)
                sb.append(",");
            sb.append('\n').append(this.vql);
        }

        this.vql = sb.toString();
    }

    @Override
    public void visite(WrapperMetaSimpleRawVO wrapperMetaSimpleRawVO) {
        final DFWrapperMetaSimpleRawVO wrapperMetaSimpleRawVOItp = (DFWrapperMetaSimpleRawVO) wrapperMetaSimpleRawVO;
        StringBuilder sb = new StringBuilder(this.indent);

        sb.append(UtilConverter.getIdentifier(wrapperMetaSimpleRawVO.getName(), quoted));

        final String mapping = wrapperMetaSimpleRawVO.getMapping();
        // A non-null mapping is written even when empty, as " = " followed by the escaped literal.
        if (mapping != null) {
            sb.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, quoted));
        }
        final String defaultValue = wrapperMetaSimpleRawVO.getDefaultValue();
        // DEFAULTVALUE appears only together with OBL.
        sb.append(wrapperMetaSimpleRawVO.isMandatoryStatus() ? " (OBL)" + (defaultValue != null ? " (DEFAULTVALUE=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(defaultValue, quoted)
                + ")" : "") : wrapperMetaSimpleRawVO.isSearchStatus() ? " (OPT)" : "");

        if (wrapperMetaSimpleRawVOItp.isExtern()) {
            sb.append(" EXTERN");
        }

        sb.append(nullAndUriSuffix(wrapperMetaSimpleRawVO));

        this.vql = sb.toString();

    }

    /**
     * Adds NULLVALUE with the escaped literal when getNullValue is non-null, then URIPARAM when
     * isURIParam is set; a value that is not the DF subtype gets an empty string.
     */
    private String nullAndUriSuffix(WrapperMetaRawValueVO wrapperMetaRawValueVO) {
        StringBuilder sb = new StringBuilder();
        if (wrapperMetaRawValueVO instanceof DFWrapperMetaSimpleRawVO) {
            if (((DFWrapperMetaSimpleRawVO) wrapperMetaRawValueVO).getNullValue() != null) {
                sb.append(" NULLVALUE ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((DFWrapperMetaSimpleRawVO) wrapperMetaRawValueVO).getNullValue(), quoted));
            }
            if (((DFWrapperMetaSimpleRawVO) wrapperMetaRawValueVO).isURIParam()) {
                sb.append(" URIPARAM");
            }
        }
        return sb.toString();
    }

    public String getVQL() {
        return this.vql;
    }

}
