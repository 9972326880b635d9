/*
 * Turns a tree of wrapper metadata values into VQL schema text by double dispatch. Each visite
 * method builds its fragment in a fresh buffer and then replaces the shared vql field, so a caller
 * runs accept on a node and reads getVQL right away. Register and array nodes set their children
 * one indent level deeper. They save indentText before the children and restore it afterwards, so
 * siblings and closing parentheses return to the parent's level. Simple values are cast to the
 * Salesforce subtype, so only that subtype can be visited as a simple value.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.salesforce;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.salesforce.SalesforceWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

public class SalesforceWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    /**
     * Passed unchanged to the identifier and literal helpers for every name and mapping this
     * visitor writes.
     */
    private boolean generateProperties;

    /**
     * Holds only the fragment of the most recently visited node; each visite replaces it rather
     * than appending to it.
     */
    private StringBuilder vql;

    private String indentText;

    public SalesforceWrapperMetaRawValue2VQLVisitor(final boolean generateProperties,
            final String indentText) {
        this.generateProperties = generateProperties;
        // A null indent becomes empty, because nested visits concatenate onto it and Java would
        // otherwise produce the text "null" followed by spaces.
        this.indentText = indentText != null ? indentText : "";
        this.vql = new StringBuilder();
    }

    public StringBuilder getVQL() {
        return this.vql;
    }

    @Override
    public void visite(final WrapperMetaSimpleRawVO vo) {
        // Any simple value that is not the Salesforce subtype makes this cast throw
        // ClassCastException.
        final SalesforceWrapperMetaSimpleRawVO vo2 = (SalesforceWrapperMetaSimpleRawVO) vo;
        final StringBuilder tempVql = new StringBuilder();
        tempVql.append(UtilConverter.getIdentifier(vo2.getName(),
                this.generateProperties));

        if (vo2.getMapping() != null) {
            tempVql.append(" = ").append(
                    UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                            vo2.getMapping(), this.generateProperties));
        }
        if (vo2.getType() != null) {
            tempVql.append(" : ").append(
                    UtilConverter
                            .surroundAndEscapeDSOrWrapperLiteralNotITP(vo2
                                    .getType().getName()));
        }
        // The two statuses are exclusive in the output: a value that is both mandatory and
        // searchable gets only " (OBL)".
        if (vo2.isMandatoryStatus()) {
            tempVql.append(" (OBL)");
        } else if (vo2.isSearchStatus()) {
            tempVql.append(" (OPT)");
        }
        tempVql.append(UtilConverter.getPropertiesMap(vo2.getPropertiesMap()));

        if (vo2.isExtern()) {
            tempVql.append(" EXTERN");
        }

        if (vo2.isExternWhereExpression()) {
            tempVql.append(" EXTERNWHEREEXPRESSION");
        }
        if (!vo2.isNullable()) {
            tempVql.append(" NOT NULL");
        }


        // 0 = not sortable, 1 = ascending, 2 = descending, 3 = sortable
        switch(vo2.getSortable()){
            case WrapperMetaRawValueVO.NOT_SORTABLE:
                tempVql.append(" NOT SORTABLE");
                break;
            case WrapperMetaRawValueVO.ASCENDING_SORT:
                tempVql.append(" SORTABLE ASC");
                break;
            case WrapperMetaRawValueVO.DESCENDING_SORT:
                tempVql.append(" SORTABLE DESC");
                break;
            case WrapperMetaRawValueVO.ASC_AND_DESC_SORT:
                tempVql.append(" SORTABLE");
                break;
            // A sortable code outside the four known constants adds no sort clause at all.
            default:
                break;
        }

        if (!vo2.isUpdateable()) {
            tempVql.append(" NOT UPDATEABLE");
        }

        if (vo2.isSqlFragment()) {
            tempVql.append(" SQLFRAGMENT");
        }

        if (vo2.isURIParam()) {
            tempVql.append(" URIPARAM");
        }

        // Published only at the end so a parent reading getVQL after accept sees this node's
        // complete fragment.
        this.vql = tempVql;
    }

    @Override
    public void visite(final WrapperMetaRegisterRawVO vo) {
        final StringBuilder tempVql = new StringBuilder();

        // An unnamed register writes no header and no closing parenthesis, only its
        // comma-separated children.
        if (vo.getName() != null) {
            tempVql.append(UtilConverter.getIdentifier(vo.getName(),
                    this.generateProperties));
            if (vo.getMapping() != null) {
                tempVql.append(" = ").append(
                        UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                                vo.getMapping(), this.generateProperties));
            }
            tempVql.append(" : REGISTER OF (");
        }

        // The indent is saved here and restored after the loop, so deeper levels never leak into
        // siblings.
        final String itTmp = this.indentText;
        this.indentText += "    ";

        for (final Iterator<WrapperMetaRawValueVO> itRawValue = vo
                .getMetaRawValues().iterator(); itRawValue
                .hasNext();) {
            final WrapperMetaRawValueVO rawVO = itRawValue.next();
            rawVO.accept(this);
            // The child's text must be read straight after accept, because visiting the next child
            // overwrites vql. For example, a register r with children a and b at indent four
            // spaces gives "r : REGISTER OF (", then a line with eight spaces and "a,", a line
            // with eight spaces and "b", then four spaces and ")".
            tempVql.append('\n').append(this.indentText).append(this.vql);

            // The comma goes only between siblings, never after the last one.
            if (itRawValue.hasNext()) {
                tempVql.append(",");
            }
        }

        this.indentText = itTmp;
        if (vo.getName() != null) {
            tempVql.append('\n').append(this.indentText).append(')');
        }
        // The parent supplies the newline and indent before this fragment, so the fragment itself
        // starts with no indentation.
        this.vql = tempVql;
    }

    @Override
    public void visite(final WrapperMetaArrayRawVO vo) {
        final StringBuilder tempVql = new StringBuilder();
        tempVql.append(UtilConverter.getIdentifier(vo.getName(),
                this.generateProperties));
        if (vo.getMapping() != null) {
            tempVql.append(" = ").append(
                    UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                            vo.getMapping(), this.generateProperties));
        }
        tempVql.append(" : ARRAY OF (");

        final String itTmp = this.indentText;
        this.indentText += "    ";

        // The array's single register child is visited one level deeper; whether that register
        // writes its own header depends on its having a name.
        vo.getMetaRegister().accept(this);
        tempVql.append('\n').append(this.indentText).append(this.vql);

        this.indentText = itTmp;
        // The closing parenthesis goes at the array's own indent, which was restored on the line
        // above.
        tempVql.append('\n').append(this.indentText).append(')');

        this.vql = tempVql;
    }
}
