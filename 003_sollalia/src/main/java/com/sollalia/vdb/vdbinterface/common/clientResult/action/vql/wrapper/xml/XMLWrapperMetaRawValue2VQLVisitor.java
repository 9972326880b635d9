/*
 * Builds VQL field-declaration text from a tree of wrapper metadata nodes, with one visite method
 * each for array, register and simple nodes. Each visite call replaces the shared vql field with
 * the text for the node it just handled. Array and register visits call accept on their children.
 * After each child returns, they copy vql into their own buffer before visiting the next child.
 * Nesting depth is carried in indentText: it widens by four spaces before children are visited and
 * is restored afterwards. The caller accepts the root node and then reads getVQL.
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
     * Holds the output of the most recent visite call; each call overwrites it, so it must be read
     * before another node is visited.
     */
    private String vql = new String();
    /**
     * Prefix written before each child fragment's line; it grows by four spaces per nesting level
     * during a visit and is restored when the visit ends.
     */
    private String indentText = "";
    /**
     * Passed to UtilConverter when names and mappings are written; type names and default values
     * use the overloads that do not take it.
     */
    private boolean generateProperties = false;

    public XMLWrapperMetaRawValue2VQLVisitor() {
    }

    /**
     * A starting indent lets the output nest under text the caller has already written.
     */
    public XMLWrapperMetaRawValue2VQLVisitor(final boolean generateProperties,
        final String indentText) {
        this.generateProperties = generateProperties;
        this.indentText = indentText;
    }

    @Override
    public void visite(final WrapperMetaArrayRawVO arrayRaw) {
        // Uses a local buffer because the recursive accept below overwrites this.vql; this node's
        // text goes back into vql only at the end.
        StringBuilder vqlBuffer = new StringBuilder();

        vqlBuffer.append(UtilConverter.getIdentifier(arrayRaw.getName(),
            generateProperties));
        String mapping = arrayRaw.getMapping();
        if (mapping != null) {
            vqlBuffer
                .append(" = ")
                .append(
                    UtilConverter.surroundAndEscapeDSOrWrapperLiteral(mapping,
                        generateProperties));
        }
        vqlBuffer.append(" : ARRAY OF (");

        // The element register is visited one level deeper; the indent is restored before the
        // closing parenthesis so that it lines up with this array's own indent.
        String prevIndentText = indentText;
        indentText += "    ";

        // When this call returns, this.vql holds the element register's fragment.
        arrayRaw.getMetaRegister().accept(this);

        vqlBuffer.append('\n').append(indentText).append(this.vql);
        indentText = prevIndentText;
        vqlBuffer.append('\n').append(indentText)
            .append(')');

        this.vql = vqlBuffer.toString();
    }

    @Override
    public void visite(final WrapperMetaRegisterRawVO registerRaw) {
        StringBuilder vqlBuffer = new StringBuilder();

        // A register with a null name emits only its children, one per indented line, with no
        // header and no closing parenthesis.
        if (registerRaw.getName() != null) {
            vqlBuffer.append(UtilConverter.getIdentifier(registerRaw.getName(),
                generateProperties));
            String mapping = registerRaw.getMapping();
            if (mapping != null) {
                vqlBuffer.append(" = ")
                    .append(
                        UtilConverter.surroundAndEscapeDSOrWrapperLiteral(
                            mapping, generateProperties));
            }
            vqlBuffer.append(" : REGISTER OF (");
        }

        // Children are indented one level deeper even when the name is null.
        String prevIndentText = indentText;
        indentText += "    ";
        WrapperMetaRawValueVO metaRaw;
        for (Iterator<WrapperMetaRawValueVO> it = registerRaw
            .getMetaRawValues().iterator(); it.hasNext();) {
            metaRaw = it.next();
            // The child's fragment must be copied out of this.vql before the next child's accept
            // overwrites it.
            metaRaw.accept(this);
            vqlBuffer.append('\n').append(indentText)
                .append(this.vql);
            // Commas go between children, never after the last one; a named register with no
            // children yields its header, a newline and the closing parenthesis.
            if (it.hasNext()) {
                vqlBuffer.append(',');
            }
        }
        indentText = prevIndentText;
        if (registerRaw.getName() != null) {
            vqlBuffer.append('\n').append(indentText)
                .append(')');
        }

        this.vql = vqlBuffer.toString();
    }

    @Override
    public void visite(final WrapperMetaSimpleRawVO simpleRaw) {
        // Assumes every simple node given to this visitor is the XML subclass; any other subclass
        // throws ClassCastException here.
        XMLWrapperMetaSimpleRawVO xmlsimple = (XMLWrapperMetaSimpleRawVO) simpleRaw;

        StringBuilder vqlBuffer = new StringBuilder();

        vqlBuffer.append(UtilConverter.getIdentifier(simpleRaw.getName(),
            generateProperties));
        String mapping = simpleRaw.getMapping();
        if (mapping != null) {
            vqlBuffer
                .append(" = ")
                .append(
                    UtilConverter.surroundAndEscapeDSOrWrapperLiteral(mapping,
                        generateProperties));
        }
        // The type name is quoted with the overload that takes no generateProperties flag.
        if (simpleRaw.getType() != null) {
            vqlBuffer.append(" : ").append(
                UtilConverter.surroundAndEscapeDSOrWrapperLiteral(simpleRaw
                    .getType().getName()));

        }
        // A mandatory field gets (OBL), plus (DEFAULTVALUE=...) when a default is set; otherwise a
        // search field gets (OPT). A default on a field that is not mandatory is never written,
        // and mandatory status wins over search status.
        String dv = simpleRaw.getDefaultValue();
        vqlBuffer
            .append(simpleRaw.isMandatoryStatus() ? " (OBL)" +
                (dv != null ? " (DEFAULTVALUE=" +
                    UtilConverter.surroundAndEscapeDSOrWrapperLiteral(dv) +
                    ')' : "")
                : (simpleRaw.isSearchStatus() ? " (OPT)"
                    : ""));
        // If both flags are set, EXTERN is appended before URIPARAM, after the status marker.
        if (xmlsimple.isExtern()) {
            vqlBuffer.append(" EXTERN");
        }
        if (xmlsimple.isURIParam()) {
            vqlBuffer.append(" URIPARAM");
        }
        this.vql = vqlBuffer.toString();
    }

    /**
     * Returns the text of the last node visited, which is the whole tree when the root was visited
     * last; it is empty before any visit.
     */
    public String getVQL() {
        return this.vql;
    }
}
