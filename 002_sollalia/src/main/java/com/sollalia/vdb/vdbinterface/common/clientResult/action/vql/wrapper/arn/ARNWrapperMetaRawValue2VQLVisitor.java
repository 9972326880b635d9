/*
 * Renders an ARN wrapper's metadata tree as VQL text by visiting its array, register and simple
 * nodes. Each visit builds its piece in a local buffer and leaves it in the vql field, so a parent
 * calls accept on a child and then reads that field before visiting the next child. The indent
 * field is shared across the recursion: a node widens it for its children and restores the saved
 * value afterwards. Callers run accept on the root with this visitor and then read getVQL.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.arn;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.arn.ARNWrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.arn.ARNWrapperMetaMainTermsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.arn.ARNWrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.arn.ARNWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

public class ARNWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    /**
     * Holds only the text of the most recent visit, which nested visits overwrite; that is why
     * every parent copies it right after the child's accept returns. It stays null until something
     * is visited.
     */
    private String vql;

    /**
     * Prefix for the node being rendered; it grows by four spaces per nesting level and is put
     * back to its saved value before a visit returns, so siblings keep the parent's depth.
     */
    private String indent = "";

    private boolean quoted = false;

    public ARNWrapperMetaRawValue2VQLVisitor() {
    }

    public ARNWrapperMetaRawValue2VQLVisitor(boolean quoted, String initialIndent) {
        this.quoted = quoted;
        this.indent = initialIndent;
    }

    @Override
    public void visite(WrapperMetaArrayRawVO wrapperMetaArrayRawVO) {
        // The cast throws ClassCastException for an array that is not the ARN subtype; the other
        // two visits cast the same way.
        final ARNWrapperMetaArrayRawVO wrapperMetaArrayRawVOItp = (ARNWrapperMetaArrayRawVO) wrapperMetaArrayRawVO;
        StringBuilder sb = new StringBuilder(this.indent);
        sb.append(UtilConverter.getStrKeyValuePair(UtilConverter.getIdentifier(wrapperMetaArrayRawVOItp.getName(), quoted), wrapperMetaArrayRawVOItp.getMapping(), quoted));
        sb.append(": ARRAY OF (");
        String saveIndent = this.indent;
        // An unnamed register already indents its children and starts each one on a new line.
        final boolean namedRegister = wrapperMetaArrayRawVOItp.getMetaRegister().getName() != null;
        this.indent = namedRegister ? this.indent + "    " : this.indent;
        wrapperMetaArrayRawVOItp.getMetaRegister().accept(this);
        sb.append(namedRegister ? "\n" : "").append(this.vql);
        this.indent = saveIndent;
        // The closing parenthesis uses the restored indent, so it lines up with the array's own
        // name line.
        sb.append('\n').append(this.indent).append(")");
        final ARNWrapperMetaMainTermsVO wrapperMetaMainTermsVO = wrapperMetaArrayRawVOItp.getArnWrapperMetaMainTermsVO();

        // With field f, 5 main terms and filter words x and y (shown before escaping), this
        // appends "    MAINTERMS ( f , 5 , ( x , y ) )" followed by a newline and the indent; a
        // null or empty word list drops the inner group.
        if (wrapperMetaMainTermsVO != null) {
            sb.append("    MAINTERMS ( ");
            sb.append(wrapperMetaMainTermsVO.getFieldName());
            sb.append(" , ");
            sb.append(wrapperMetaMainTermsVO.getNumberOfMainTerms());
            if (wrapperMetaMainTermsVO.getFilterMainTermsWords() != null && wrapperMetaMainTermsVO.getFilterMainTermsWords().size() > 0) {
                sb.append(" , ( ");
                for (Iterator<String> it = wrapperMetaMainTermsVO.getFilterMainTermsWords().iterator(); it.hasNext();) {
                    sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(it.next(), quoted));
                    if (it.hasNext()) {
                        sb.append(" , ");
                    }
                }
                sb.append(" )");
            }
            sb.append(" )").append('\n').append(this.indent);
        }
        sb.append(externSuffix(wrapperMetaArrayRawVO));

        this.vql = sb.toString();

    }

    @Override
    public void visite(WrapperMetaRegisterRawVO wrapperMetaRegisterRawVO) {
        final ARNWrapperMetaRegisterRawVO wrapperMetaRegisterRawVORawItp = (ARNWrapperMetaRegisterRawVO) wrapperMetaRegisterRawVO;
        StringBuilder sb = new StringBuilder();

        // Only a named register writes its own header and closing parenthesis; an unnamed one
        // emits just its children, leaving the wrapping to an array or the caller.
        if (wrapperMetaRegisterRawVO.getName() != null) {
            sb.append(this.indent);
            sb.append(UtilConverter.getStrKeyValuePair(UtilConverter.getIdentifier(wrapperMetaRegisterRawVORawItp.getName(), quoted), wrapperMetaRegisterRawVORawItp.getMapping(), quoted));
            sb.append(": REGISTER OF (");
        }
        String saveIndent = this.indent;
        this.indent = this.indent + "    ";
        // Each child starts on a new line at the widened indent and is followed by a comma unless
        // it is last, so two children come out as two lines with only the first ending in a comma;
        // an empty register adds no child text.
        for (Iterator<WrapperMetaRawValueVO> iterator = wrapperMetaRegisterRawVORawItp.getMetaRawValues().iterator(); iterator.hasNext();) {
            iterator.next().accept(this);
            sb.append('\n').append(this.vql);
            if (iterator.hasNext())
                sb.append(',');
        }
        this.indent = saveIndent;
        if (wrapperMetaRegisterRawVO.getName() != null) {
            sb.append('\n').append(this.indent).append(')');
        }
        sb.append(externSuffix(wrapperMetaRegisterRawVO));

        this.vql = sb.toString();
    }

    @Override
    public void visite(WrapperMetaSimpleRawVO wrapperMetaSimpleRawVO) {
        final ARNWrapperMetaSimpleRawVO wrapperMetaSimpleRawVOItp = (ARNWrapperMetaSimpleRawVO) wrapperMetaSimpleRawVO;
        StringBuilder sb = new StringBuilder(this.indent);
        sb.append(UtilConverter.getIdentifier(wrapperMetaSimpleRawVOItp.getName(), quoted));
        // The mapping is written as =literal only when it is neither null nor empty.
        if (wrapperMetaSimpleRawVOItp.getMapping() != null && !"".equals(wrapperMetaSimpleRawVOItp.getMapping())) {
            sb.append("=").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperMetaSimpleRawVOItp.getMapping(), quoted));
        }
        sb.append(" : ");
        sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperMetaSimpleRawVOItp.getType().getName(), quoted));
        // OBL wins over OPT when both flags are set; a field with neither gets no marker.
        sb.append(wrapperMetaSimpleRawVO.isMandatoryStatus() ? " (OBL)" : wrapperMetaSimpleRawVO.isSearchStatus() ? " (OPT)" : "");

        sb.append(externSuffix(wrapperMetaSimpleRawVO));

        this.vql = sb.toString();

    }

    /**
     * Yields " EXTERN" only when getRawType reports SIMPLE and the node's extern flag is set;
     * every other node gets an empty string.
     */
    private String externSuffix(WrapperMetaRawValueVO arnWrapperMetaRawValueVO) {
        StringBuilder sb = new StringBuilder();
        if (arnWrapperMetaRawValueVO.getRawType() == WrapperMetaRawValueVO.SIMPLE && ((WrapperMetaSimpleRawVO) arnWrapperMetaRawValueVO).isExtern()) {
            sb.append(" EXTERN");
        }
        return sb.toString();
    }

    /**
     * Returns the last visit's text, which is the whole tree when accept was last called on the
     * root.
     */
    public String getVQL() {
        return this.vql;
    }
}
