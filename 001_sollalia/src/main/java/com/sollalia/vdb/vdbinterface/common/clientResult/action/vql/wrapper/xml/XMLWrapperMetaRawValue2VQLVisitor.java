/*
 * Turns an XML wrapper's raw metadata tree into VQL text by visiting array, register and simple
 * nodes, each visit replacing the shared vql field with the text for that node. Parent visits call
 * accept on a child and then read vql right away to splice it into their own builder, so the field
 * acts as a one-slot return value. indentText grows by four spaces while children are rendered and
 * is restored afterward, which gives nested output, and generateProperties is passed to every
 * identifier and literal conversion. Read getVQL after accept has run on the root node.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.xml.XMLWrapperMetaSimpleRawVO;

import java.util.Iterator;

public class XMLWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    /**
     * Holds only the text of the node visited last; each visite overwrites it instead of
     * appending, so a parent must copy it before visiting the next child.
     */
    private String vql = new String();

    /**
     * Prefix written before each child line; the constructor's value is the starting indentation
     * for the outermost node.
     */
    private String indentText = "";

    private boolean generateProperties = false;

    public XMLWrapperMetaRawValue2VQLVisitor() {
    }

    public XMLWrapperMetaRawValue2VQLVisitor(boolean generateProperties, String indentText) {
        this.generateProperties = generateProperties;
        this.indentText = indentText;
    }

    @Override
    public void visite(WrapperMetaArrayRawVO obj) {
        StringBuilder vqlBuilder = new StringBuilder();
        vqlBuilder.append(UtilConverter.getIdentifier(obj.getName(), this.generateProperties));

        // name mapping
        if (obj.getMapping() != null) {
            vqlBuilder
                    .append(" = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(obj.getMapping(),
                            this.generateProperties));
        }

        vqlBuilder.append(" : ").append("ARRAY OF (");

        // The indent is saved and deepened by four spaces so the nested register's lines sit one
        // level in; it is restored before the closing parenthesis is written.
        String initialIndentText = this.indentText;
        this.indentText += "    ";

        obj.getMetaRegister().accept(this);

        vqlBuilder.append('\n').append(this.indentText).append(this.vql);

        this.indentText = initialIndentText;
        vqlBuilder.append('\n').append(this.indentText).append(')');
        this.vql = vqlBuilder.toString();
    }

    @Override
    public void visite(WrapperMetaRegisterRawVO obj) {
        StringBuilder vqlBuilder = new StringBuilder();
        // An unnamed register emits only its children, comma-separated, with no "name : REGISTER
        // OF (" header and no closing parenthesis.
        if (obj.getName() != null) {
            vqlBuilder.append(UtilConverter.getIdentifier(obj.getName(), this.generateProperties));

            // name mapping
            if (obj.getMapping() != null) {
                vqlBuilder
                        .append(" = ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(obj.getMapping(),
                                this.generateProperties));
            }

            vqlBuilder.append(" : ").append("REGISTER OF (");
        }

        String initialIndentText = this.indentText;
        this.indentText += "    ";

        final Iterator<WrapperMetaRawValueVO> it = obj.getMetaRawValues().iterator();
        while (it.hasNext()) {
            // Each child's visit replaces vql, so its text is appended here before the loop moves
            // on.
            it.next().accept(this);
            vqlBuilder.append('\n').append(this.indentText).append(this.vql);
            // Commas go only between children; for three children the output is "a,", "b,", "c" on
            // separate indented lines.
            if (it.hasNext()) {
                vqlBuilder.append(",");
            }
        }

        this.indentText = initialIndentText;
        if (obj.getName() != null) {
            vqlBuilder.append('\n').append(this.indentText).append(')');
        }

        this.vql = vqlBuilder.toString();
    }

    @Override
    public void visite(WrapperMetaSimpleRawVO obj) {
        // The cast requires every simple node reaching this visitor to be an
        // XMLWrapperMetaSimpleRawVO; any other subclass throws ClassCastException.
        XMLWrapperMetaSimpleRawVO xmlObj = (XMLWrapperMetaSimpleRawVO)obj;

        StringBuilder vqlBuilder = new StringBuilder();
        vqlBuilder.append(UtilConverter.getIdentifier(obj.getName(), this.generateProperties));

        // mapping
        if (obj.getMapping() != null) {
            vqlBuilder
                    .append(" = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(obj.getMapping(),
                            this.generateProperties));
        }

        // type
        if (obj.getType() != null) {
            vqlBuilder.append(" : ").append(
                    UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(obj.getType().getName()));
        }

        // status
        String defaultValue = obj.getDefaultValue(); // can be 0..n chars, or null
        // Mandatory status wins over search status, and the default value is written only for
        // mandatory fields: mandatory with default "x" gives " (OBL) (DEFAULTVALUE=<escaped x>)",
        // search-only gives " (OPT)", neither gives nothing. An empty default is still written
        // because only null is checked.
        vqlBuilder
                .append(obj.isMandatoryStatus() ? " (OBL)"
                        + (defaultValue != null
                                ? " (DEFAULTVALUE=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(defaultValue) + ")"
                                : "")
                        : (obj.isSearchStatus() ? " (OPT)" : ""));

        // other properties: extern
        if (xmlObj.isExtern()) {
            vqlBuilder.append(" EXTERN");
        }
        // isURIParam
        if (xmlObj.isURIParam()) {
            vqlBuilder.append(" URIPARAM");
        }

        this.vql = vqlBuilder.toString();
    }

    /**
     * Returns the text of the last visited node, which is the whole tree when called after
     * visiting the root.
     */
    public String getVQL() {
        return this.vql;
    }

}
