/*
 * Writes an Essbase wrapper output schema as indented VQL column definitions by walking a tree of
 * register, array and simple raw values. Each visit leaves its finished fragment in the shared vql
 * field. A parent reads that field right after calling accept on a child, before the next child
 * replaces it. Nesting is expressed through indentText, which a register or array deepens for its
 * children and then restores. getVQL returns the fragment of the last node visited, so callers
 * read it once the root has been visited.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.essbase;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.essbase.EssbaseWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

/**
 * Visitor that given a {@link WrapperMetaSimpleRawVO}, will build a VQL fragment on the Essbase metadata schema format
 */
public class EssbaseWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    /**
     * Holds the output of the most recent visit; each visite method overwrites it rather than
     * appending.
     */
    private String vql = new String();
    /** A helper field to help creating indented VQL */
    private String indentText = "";

    /**
     * this value controls if VDPQL Properties should be generated. It's set in the constructor
     */
    private boolean generateProperties = false;

    /**
     * With this constructor there is no base indent and no properties.
     */
    public EssbaseWrapperMetaRawValue2VQLVisitor() {
    }

    /**
     * @param generateProperties
     *            controls if VDPQL Properties should be generated. It's set in the constructor
     */
    public EssbaseWrapperMetaRawValue2VQLVisitor(boolean generateProperties, String indentText) {

        // The indent is a prefix for nested lines; the caller writes the first line's own
        // indentation.
        this.generateProperties = generateProperties;
        this.indentText = indentText;

    }

    @Override
    public void visite(WrapperMetaArrayRawVO wrapperMetaArrayRawVO) {
        // Builds "name [= 'mapping'] : ARRAY OF (" followed by the element register and a closing
        // parenthesis.
        StringBuilder sbVQL = new StringBuilder();

        sbVQL.append(UtilConverter.getIdentifier(wrapperMetaArrayRawVO.getName(), this.generateProperties));

        String mapping = wrapperMetaArrayRawVO.getMapping();
        if (mapping != null) {
            sbVQL.append(" = ").append(
                    UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, this.generateProperties));
        }
        sbVQL.append(" : ARRAY OF (");
        // Saved so the closing parenthesis lines up with the array header after the children use
        // the deeper indent.
        String prevIndentText = this.indentText;
        this.indentText = this.indentText + "    ";

        // The element register overwrites vql, which is read on the next line. A named register
        // deepens the indent again, so with a four-space start its fields sit at twelve spaces and
        // its own header at eight.
        wrapperMetaArrayRawVO.getMetaRegister().accept(this);

        sbVQL.append('\n').append(this.indentText).append(vql);

        // Restored before the closing parenthesis so it is written at the array's level.
        this.indentText = prevIndentText;
        sbVQL.append('\n').append(this.indentText).append(')');
        this.vql = sbVQL.toString();

    }

    @Override
    public void visite(WrapperMetaRegisterRawVO wrapperMetaRegisterRawVO) {
        // A named register gets a "name [= 'mapping'] : REGISTER OF (" header and a closing
        // parenthesis. An unnamed one, such as a schema root, yields just its column lines.
        StringBuilder sbVQL = new StringBuilder();
        // an unnamed register is output without its header and parentheses
        if (wrapperMetaRegisterRawVO.getName() != null) {
            sbVQL.append(
                    UtilConverter.getIdentifier(wrapperMetaRegisterRawVO.getName(), this.generateProperties));

            String mapping = wrapperMetaRegisterRawVO.getMapping();
            if (mapping != null) {
                sbVQL.append(" = ").append(
                  UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, this.generateProperties));
            }

            sbVQL.append(" : REGISTER OF (");
        }

        String prevIndentText = this.indentText;
        // The indent is deepened even for an unnamed register, so root columns sit four spaces
        // below the base indent.
        this.indentText = this.indentText + "    ";
        for (Iterator<WrapperMetaRawValueVO> it = wrapperMetaRegisterRawVO.getMetaRawValues().iterator(); it
                .hasNext();) {

            WrapperMetaRawValueVO wrapperMetaRawValueVO = it.next();
            wrapperMetaRawValueVO.accept(this);

            // Read immediately after accept, since the next child's visit replaces this.vql.
            sbVQL.append('\n').append(this.indentText).append(this.vql);
            // columns are separated by commas (all except the last one)
            if (it.hasNext()) {
                sbVQL.append(",");
            }
        }
        // Restored before the closing parenthesis, so nested registers and arrays return their
        // parent to its own indent.
        this.indentText = prevIndentText;

        if (wrapperMetaRegisterRawVO.getName() != null) {
            sbVQL.append('\n').append(this.indentText).append(')');
        }
        this.vql = sbVQL.toString();
    }

    @Override
    public void visite(WrapperMetaSimpleRawVO wrapperMetaSimpleRawVO) {
        StringBuilder sbVQL = new StringBuilder();

        // Column line order: name, mapping, type, optionality, then Essbase-specific flags.
        sbVQL.append(UtilConverter.getIdentifier(wrapperMetaSimpleRawVO.getName(), this.generateProperties));
        if (wrapperMetaSimpleRawVO.getMapping() != null) {
            // A trailing space follows the mapping, so the type clause reads "= 'm' : 'type'".
            sbVQL.append(" = ").append(
                    UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperMetaSimpleRawVO.getMapping(),
                        this.generateProperties)).append(
                " ");
        }

        if (wrapperMetaSimpleRawVO.getType() != null) {
            sbVQL.append(": ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                wrapperMetaSimpleRawVO.getType().getName()));
        }

        // get optionality
        String defaultValue = wrapperMetaSimpleRawVO.getDefaultValue();
        // OBL wins over OPT: a mandatory field never gets OPT even when searchable, and a default
        // value is written only for mandatory fields.
        sbVQL.append(
          wrapperMetaSimpleRawVO.isMandatoryStatus()
          ? " (OBL)"
            + (defaultValue != null ? " (DEFAULTVALUE=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(defaultValue) + ")" : "")
            : (wrapperMetaSimpleRawVO.isSearchStatus()
                      ? " (OPT)" : ""));

        if (wrapperMetaSimpleRawVO.isExtern()) {
            sbVQL.append(" EXTERN");
        }
        if (wrapperMetaSimpleRawVO.isMeasure()) {
            sbVQL.append(" MEASURE");
        }

        // [HIERARCHYNAME = 'NAME']
        if (((EssbaseWrapperMetaSimpleRawVO) wrapperMetaSimpleRawVO).getHierarchyName() != null) {
            sbVQL.append(" HIERARCHYNAME = " +
                UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((EssbaseWrapperMetaSimpleRawVO) wrapperMetaSimpleRawVO).getHierarchyName(),
                this.generateProperties));
        }

        // [LEVELPOSITION=POSITION]
        if (((EssbaseWrapperMetaSimpleRawVO) wrapperMetaSimpleRawVO).getLevelPosition() != null) {
            // The level position is written unquoted, as the value's string form.
            sbVQL.append(" LEVELPOSITION=" + ((EssbaseWrapperMetaSimpleRawVO) wrapperMetaSimpleRawVO).getLevelPosition());
        }

        // [NOAGGREGATE]
        if (((EssbaseWrapperMetaSimpleRawVO) wrapperMetaSimpleRawVO).isNoAggregate()) {
            sbVQL.append(" NOAGGREGATE");
        }

        // [LEVELTYPE='NAME']
        if (((EssbaseWrapperMetaSimpleRawVO) wrapperMetaSimpleRawVO).getLevelType() != null) {
            // The level type is wrapped in single quotes directly, without the escaping helper
            // used for the hierarchy name.
            sbVQL.append(" LEVELTYPE='" + ((EssbaseWrapperMetaSimpleRawVO) wrapperMetaSimpleRawVO).getLevelType() + "'");
        }

        if (((EssbaseWrapperMetaSimpleRawVO) wrapperMetaSimpleRawVO).isAttribute()) {
            sbVQL.append(" ATTRIBUTE");
        }

        EssbaseWrapperMetaSimpleRawVO.ExtraFieldType metaExtraFieldType = ((EssbaseWrapperMetaSimpleRawVO) wrapperMetaSimpleRawVO).getExtraFieldType();
        // Only the alias and comments kinds add a keyword; any other kind adds nothing.
        if (metaExtraFieldType != null) {
            if (EssbaseWrapperMetaSimpleRawVO.ExtraFieldType.ALIAS_FIELD.equals(metaExtraFieldType)) {
                sbVQL.append(" ALIASFIELD");
            } else if (EssbaseWrapperMetaSimpleRawVO.ExtraFieldType.COMMENTS_FIELD.equals(metaExtraFieldType)) {
                sbVQL.append(" COMMENTSFIELD");
            }
        }

        this.vql = sbVQL.toString();
    }

    public String getVQL() {
        // Returns the last fragment produced, so after the root is visited this is the whole
        // schema body.
        return this.vql.toString();
    }
}
