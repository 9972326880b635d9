/*
 * Raw schema nodes are walked recursively, and each node's text is built in a local StringBuilder.
 * A container calls accept on each child and reads the child's text from the shared vql field
 * right after that call returns, before the next child overwrites it. The shared indentText is
 * widened before the children are visited and restored afterwards, so nested lines come out deeper
 * while closing parentheses line up with their opening line. Callers construct the visitor, call
 * accept on the root register and then read getVQL.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.mongodb;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

/**
 * Writes the OUTPUTSCHEMA body of a MongoDB wrapper, one field per line, four more spaces of
 * indent per nesting level. getVQL holds the text of the last node visited.
 */
public class MongoDBWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    /**
     * Holds only the most recent node's text, so a parent must copy it into its builder before
     * visiting the next child.
     */
    private String vql = "";

    /**
     * Not final because containers change it while visiting their children and then restore it.
     */
    private String indentText;

    /**
     * When set, identifiers are written with their variable characters escaped.
     */
    private final boolean normalize;

    /**
     * indentText is the indent of the level that encloses the root, because the root's fields are
     * written four spaces deeper than it.
     */
    public MongoDBWrapperMetaRawValue2VQLVisitor(final boolean normalize, final String indentText) {
        this.normalize = normalize;
        this.indentText = indentText;
    }

    /**
     * The mapping is escaped with the same normalize flag as the name, and it is left out
     * completely when it is null.
     */
    private void appendNameAndMapping(final StringBuilder sb, final String name, final String mapping) {
        sb.append(UtilConverter.getIdentifier(name, this.normalize));
        if (mapping != null) {
            sb.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, this.normalize));
        }
    }

    @Override
    public void visite(final WrapperMetaArrayRawVO array) {
        final StringBuilder sb = new StringBuilder();
        appendNameAndMapping(sb, array.getName(), array.getMapping());
        sb.append(" : ARRAY OF (");
        // The indent is saved so that the element register nests one level deeper, then restored
        // for the closing parenthesis.
        final String back = this.indentText;
        this.indentText = this.indentText + "    ";
        array.getMetaRegister().accept(this);
        // The element's text must be read from vql right here, because the next visit overwrites
        // it.
        sb.append('\n').append(this.indentText).append(this.vql);
        this.indentText = back;
        sb.append('\n').append(this.indentText).append(')');
        this.vql = sb.toString();
    }

    /**
     * A register without name is the schema root: only its fields are written.
     */
    @Override
    public void visite(final WrapperMetaRegisterRawVO register) {
        final StringBuilder sb = new StringBuilder();
        if (register.getName() != null) {
            appendNameAndMapping(sb, register.getName(), register.getMapping());
            sb.append(" : REGISTER OF (");
        }
        final String back = this.indentText;
        this.indentText = this.indentText + "    ";
        for (final Iterator<WrapperMetaRawValueVO> it = register.getMetaRawValues().iterator(); it.hasNext();) {
            it.next().accept(this);
            sb.append('\n').append(this.indentText).append(this.vql);
            // A comma follows every field except the last one.
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        // The indent is restored before the closing parenthesis so that it aligns with the
        // register's own line.
        this.indentText = back;
        if (register.getName() != null) {
            sb.append('\n').append(this.indentText).append(')');
        }
        this.vql = sb.toString();
    }

    @Override
    public void visite(final WrapperMetaSimpleRawVO simple) {
        final StringBuilder sb = new StringBuilder();
        appendNameAndMapping(sb, simple.getName(), simple.getMapping());
        if (simple.getType() != null) {
            sb.append(" : ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(simple.getType().getName()));
        }
        // A field that is both mandatory and searchable gets only (OBL), and a field that is
        // neither gets no suffix.
        if (simple.isMandatoryStatus()) {
            sb.append(" (OBL)");
        } else if (simple.isSearchStatus()) {
            sb.append(" (OPT)");
        }
        this.vql = sb.toString();
    }

    /**
     * After accept on the root this returns the root's text, because the root's visit finishes
     * last.
     */
    public String getVQL() {
        return this.vql;
    }
}
