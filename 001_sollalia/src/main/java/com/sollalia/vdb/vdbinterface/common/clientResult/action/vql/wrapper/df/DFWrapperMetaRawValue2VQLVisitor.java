package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.df.DFWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

/**
 * Visitor that given a {@link WrapperMetaSimpleRawVO}, will build a VQL fragment on the DF metadata schema format
 */
public class DFWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    /**
     * Holds the result of the most recent visit only. Each visit overwrites it, so a caller must
     * read it right after each accept.
     */
    private String vql = new String();
    /** A helper field to help creating indented VQL */
    private String indentText = "";

    /**
     * this value controls if VDPQL Properties should be generated. It's set in the constructor
     */
    private boolean generateProperties = false;

    public DFWrapperMetaRawValue2VQLVisitor() {
    }

    /**
     * @param generateProperties
     *            controls if VDPQL Properties should be generated. It's set in the constructor
     */
    public DFWrapperMetaRawValue2VQLVisitor(boolean generateProperties, String indentText) {

        this.generateProperties = generateProperties;
        this.indentText = indentText;

    }

    /**
     * {@inheritDoc}
     * 
     * In the DF dialect, Arrays are not supported
     */
    @Override
    public void visite(WrapperMetaArrayRawVO wrapperMetaArrayRawVO) {
        // NOT SUPPORTED
    }

    /**
     * Each column goes on its own line, and the indent comes from the simple-value visit. For
     * columns a and b this yields "\n<indent>a,\n<indent>b", so the fragment always starts with a
     * newline.
     */
    @Override
    public void visite(WrapperMetaRegisterRawVO wrapperMetaRegisterRawVO) {
        StringBuilder sbVQL = new StringBuilder();
        // the register name is not output in a DF wrapper

        for (Iterator<WrapperMetaRawValueVO> it = wrapperMetaRegisterRawVO.getMetaRawValues().iterator(); it
                .hasNext();) {

            WrapperMetaRawValueVO wrapperMetaRawValueVO = it.next();
            // The child visit replaces this.vql, so it is read below before the next child is
            // visited. An array writes nothing, so it adds no line.
            this.vql = "";
            wrapperMetaRawValueVO.accept(this);
            if (this.vql.isEmpty()) {
                continue;
            }

            // columns are separated by commas (none before the first one)
            if (sbVQL.length() > 0) {
                sbVQL.append(",");
            }
            sbVQL.append('\n').append(this.vql);
        }

        this.vql = sbVQL.toString();

    }

    /**
     * The cast assumes every simple value given to this visitor is a DFWrapperMetaSimpleRawVO. Any
     * other subclass fails with a ClassCastException.
     */
    @Override
    public void visite(WrapperMetaSimpleRawVO wrapperMetaSimpleRawVO) {
        DFWrapperMetaSimpleRawVO df = (DFWrapperMetaSimpleRawVO) (wrapperMetaSimpleRawVO);

        StringBuilder sbVQL = new StringBuilder(this.indentText);

        sbVQL.append(UtilConverter.getIdentifier(wrapperMetaSimpleRawVO.getName(), this.generateProperties));

        String mapping = wrapperMetaSimpleRawVO.getMapping();
        if (mapping != null) {
            sbVQL.append(" = ").append(
              UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, this.generateProperties));
        }
        // type is omitted in a DF wrapper

        // get optionality
        String defaultValue = wrapperMetaSimpleRawVO.getDefaultValue();
        // Mandatory takes precedence over search: a field with both flags gets only (OBL).
        // DEFAULTVALUE is written only for mandatory fields, and a field with neither flag gets no
        // marker.
        sbVQL.append(
          wrapperMetaSimpleRawVO.isMandatoryStatus()
          ? " (OBL)"
            + (defaultValue != null ? " (DEFAULTVALUE=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(defaultValue, this.generateProperties) + ")" : "")
            : (wrapperMetaSimpleRawVO.isSearchStatus()
                      ? " (OPT)" : ""));

        if (df.isExtern()) {
            sbVQL.append(" EXTERN");
        }
        sbVQL.append(getInlineConstraints(wrapperMetaSimpleRawVO));

        this.vql = sbVQL.toString();

    }

    /**
     * Returns a VQL fragment with the inline constraints that can be included at the end of a column definition. As an
     * example, NULLVALUE or URIPARAM COULD be part of the inline constraints part:
     * 
     * "... OPT SUBSTITUTABLE NULLVALUE 'XXX' MEASURE URIPARAM ..." <------------------------------->
     */
    private String getInlineConstraints(WrapperMetaRawValueVO rawValueVO) {

        StringBuilder sbContraints = new StringBuilder();

        // Values of any other type contribute no constraints, which yields an empty string.
        if ((rawValueVO instanceof DFWrapperMetaSimpleRawVO)) {

            DFWrapperMetaSimpleRawVO simpleRawVO = (DFWrapperMetaSimpleRawVO) rawValueVO;

            if (simpleRawVO.getNullValue() != null) {
                sbContraints.append(" NULLVALUE ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                  simpleRawVO.getNullValue(), this.generateProperties));
            }
            if (simpleRawVO.isURIParam()) {
                sbContraints.append(" URIPARAM");
            }
        }

        return sbContraints.toString();
    }

    /**
     * Returns the fragment of the last visit, or an empty string if nothing was visited.
     */
    public String getVQL() {
        return this.vql;
    }
}
