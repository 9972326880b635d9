/*
 * Turns a tree of OLAP wrapper field metadata (arrays, registers and simple fields) into the text
 * of a VQL output schema by visiting each node. Each visit method builds its node's text in a
 * local StringBuilder and reaches children through accept. At the end it overwrites the shared vql
 * field, so a parent must read vql right after each child's accept and before visiting the next
 * child. The indentText field grows by four spaces while children are visited and is restored
 * afterwards, so nesting depth shows in the leading whitespace. After the root has been accepted,
 * getVQL returns the whole schema.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.olap.OLAPWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

public class OLAPWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    /**
     * Passed on to every UtilConverter call that takes it; the calls for the simple field's type
     * name and default value use the overload without it.
     */
    private boolean generateProperties = false;

    /**
     * Holds only the text of the most recently visited node; each visit replaces it rather than
     * appending to it.
     */
    private String vql = new String();
    /**
     * Prefix written before each child line; it is widened by four spaces for each nesting level
     * during a visit and put back on return.
     */
    private String indentText = "";

    public OLAPWrapperMetaRawValue2VQLVisitor() {

    }

    /**
     * indentText is the starting prefix, and children go one level further in: a caller passing
     * four spaces gets the root register's members at eight spaces.
     */
    public OLAPWrapperMetaRawValue2VQLVisitor(boolean generateProperties, String indentText) {
        this.generateProperties = generateProperties;
        this.indentText = indentText;
    }

    @Override
    public void visite(WrapperMetaArrayRawVO wrapperMetaArrayRawVO) {
        StringBuilder sb = new StringBuilder();
        sb.append(UtilConverter.getIdentifier(wrapperMetaArrayRawVO.getName(), this.generateProperties));

        if (wrapperMetaArrayRawVO.getMapping() != null) {
            sb.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperMetaArrayRawVO
                    .getMapping(), this.generateProperties));
        }

        sb.append(" : ARRAY OF (");

        // Save and widen the indent before visiting the element register, so the register's own
        // members sit one level deeper; the widened prefix is also used for the register line at
        // the next append.
        String initialIndentText = this.indentText;
        this.indentText = this.indentText + "    ";
        wrapperMetaArrayRawVO.getMetaRegister().accept(this);

        sb.append('\n').append(this.indentText).append(this.vql);

        // Restore the indent before the closing parenthesis so that it lines up with the array's
        // own line.
        this.indentText = initialIndentText;
        sb.append('\n').append(this.indentText).append(')');

        this.vql = sb.toString();
    }

    @Override
    public void visite(WrapperMetaRegisterRawVO wrapperMetaRegisterVO) {
        StringBuilder sb = new StringBuilder();

        // A register without a name is written as a bare list of its members, with no REGISTER OF
        // header and no closing parenthesis, which suits the unnamed root of a schema.
        if (wrapperMetaRegisterVO.getName() != null) {
            sb.append(UtilConverter.getIdentifier(wrapperMetaRegisterVO.getName(), this.generateProperties));

            if (wrapperMetaRegisterVO.getMapping() != null) {
                sb.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperMetaRegisterVO
                        .getMapping(), this.generateProperties));
            }

            sb.append(" : REGISTER OF (");
        }

        String initialIndentText = this.indentText;
        this.indentText = this.indentText + "    ";

        for (Iterator<WrapperMetaRawValueVO> iterator = wrapperMetaRegisterVO.getMetaRawValues().iterator(); iterator
                .hasNext();) {
            WrapperMetaRawValueVO wrapperMetaRawValueVO = iterator.next();
            wrapperMetaRawValueVO.accept(this);

            // Read vql at once, because the next accept overwrites it; each member goes on its own
            // line at the widened indent.
            sb.append('\n').append(this.indentText).append(this.vql);

            // Commas go only between members: three members give two commas, and the last member
            // has none.
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }

        this.indentText = initialIndentText;
        if (wrapperMetaRegisterVO.getName() != null) {
            sb.append('\n').append(this.indentText).append(')');
        }

        this.vql = sb.toString();
    }

    @Override
    public void visite(WrapperMetaSimpleRawVO wrapperMetaSimpleValueVO) {
        StringBuilder sb = new StringBuilder();
        sb.append(UtilConverter.getIdentifier(wrapperMetaSimpleValueVO.getName(), this.generateProperties));

        // The trailing space here gives "name = mapping : type"; without a mapping the colon
        // follows the name directly, as "name: type".
        if (wrapperMetaSimpleValueVO.getMapping() != null) {
            sb.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                                            wrapperMetaSimpleValueVO.getMapping(), this.generateProperties)).append(" ");
        }

        if (wrapperMetaSimpleValueVO.getType() != null) {
            sb.append(": ").append(
                    UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperMetaSimpleValueVO.getType()
                            .getName()));
        }

        // OBL and OPT are exclusive and mandatory wins over search status; the default value is
        // written only for mandatory fields, e.g. mandatory with a default gives " (OBL)
        // (DEFAULTVALUE=" followed by the escaped literal and ")".
        String defaultValue = wrapperMetaSimpleValueVO.getDefaultValue();
        sb.append(wrapperMetaSimpleValueVO.isMandatoryStatus() ? " (OBL)"
        		+ ((defaultValue != null) ? " (DEFAULTVALUE=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(defaultValue) + ")" : "") 
        		:
                wrapperMetaSimpleValueVO.isSearchStatus() ? " (OPT)" : "");

        if (wrapperMetaSimpleValueVO.isExtern()) {
            sb.append(" EXTERN");
        }

        if (wrapperMetaSimpleValueVO.isMeasure()) {
            sb.append(" MEASURE");
        }

        // From here on, the node must be an OLAPWrapperMetaSimpleRawVO; any other subtype makes
        // the cast throw ClassCastException.
        if (((OLAPWrapperMetaSimpleRawVO) wrapperMetaSimpleValueVO).getHierarchyName() != null) {
            sb.append(" HIERARCHYNAME = "
                    + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP( ((OLAPWrapperMetaSimpleRawVO) wrapperMetaSimpleValueVO).getHierarchyName(), this.generateProperties));
        }

        if (((OLAPWrapperMetaSimpleRawVO) wrapperMetaSimpleValueVO).getLevelPosition() != null) {
            // The level position is appended as is, without quoting or escaping.
            sb.append(" LEVELPOSITION = " + ((OLAPWrapperMetaSimpleRawVO) wrapperMetaSimpleValueVO).getLevelPosition());
        }

        // The Boolean flags are null-checked first, so a null value counts as false instead of
        // failing on unboxing.
        if (((OLAPWrapperMetaSimpleRawVO) wrapperMetaSimpleValueVO).getNoAggregate() != null
                && ((OLAPWrapperMetaSimpleRawVO) wrapperMetaSimpleValueVO).getNoAggregate()) {
            sb.append(" NOAGGREGATE");
        }

        if (((OLAPWrapperMetaSimpleRawVO) wrapperMetaSimpleValueVO).getLevelType() != null) {
            // The level type is wrapped in single quotes directly, without the escaping applied to
            // the other literals.
            sb.append(" LEVELTYPE = '" + ((OLAPWrapperMetaSimpleRawVO) wrapperMetaSimpleValueVO).getLevelType() + "'");
        }

        if (((OLAPWrapperMetaSimpleRawVO) wrapperMetaSimpleValueVO).getAttribute() != null
                && ((OLAPWrapperMetaSimpleRawVO) wrapperMetaSimpleValueVO).getAttribute()) {
            sb.append(" ATTRIBUTE");
        }

        // An empty member value is skipped in the same way as null.
        if (((OLAPWrapperMetaSimpleRawVO) wrapperMetaSimpleValueVO).getMemberValue() != null
                && ((OLAPWrapperMetaSimpleRawVO) wrapperMetaSimpleValueVO).getMemberValue().length() > 0) {
            sb.append(" MEMBER_VALUE = "
                    + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP( (((OLAPWrapperMetaSimpleRawVO) wrapperMetaSimpleValueVO).getMemberValue()), this.generateProperties));
        }

        this.vql = sb.toString();
    }

    /**
     * Returns the text of the last visited node, so call it only after the root's accept has
     * finished.
     */
    public String getVQL() {

        return vql.toString();
    }

}
