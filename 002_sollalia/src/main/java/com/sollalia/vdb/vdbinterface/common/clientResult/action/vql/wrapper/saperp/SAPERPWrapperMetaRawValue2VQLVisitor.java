/*
 * Renders a wrapper's output schema tree as VQL text by visiting its nodes. Each visite method
 * builds the text for one node and stores it in the vql field. Array and register nodes call
 * accept on a child and read vql right after it returns, so the field serves as a return slot that
 * the next visit overwrites. Indentation grows by four spaces for each nesting level and is
 * restored on the way out, so getVQL after visiting the root returns the whole schema text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

public class SAPERPWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    /**
     * Text of the most recently finished visit; a parent reads it right after each child's accept.
     */
    private String vql = new String();
    private String indent = "";
    
    /**
     * Sent to getIdentifier for names and to the escaping of mapping literals; type names are
     * escaped without it.
     */
    private boolean escapeNames = false;

    /**
     * Leaves names unescaped and the indent empty.
     */
    public SAPERPWrapperMetaRawValue2VQLVisitor() {
    }
    
    public SAPERPWrapperMetaRawValue2VQLVisitor(boolean escapeNames, String indent) {
        this.escapeNames = escapeNames;
    	this.indent = indent;
    }

    /**
     * Writes "name [= mapping] : ARRAY OF (", then the inner register one level deeper and the
     * closing parenthesis at the caller's level. The indent is raised before accept so that the
     * register's own lines nest further, and it is reset before ")".
     */
    @Override
    public void visite(WrapperMetaArrayRawVO arrayRawVO) {
        final StringBuilder ret = new StringBuilder();
        
        ret.append(UtilConverter.getIdentifier(arrayRawVO.getName(), escapeNames));

        final String columnMapping = arrayRawVO.getMapping();

        if (columnMapping != null) {
            ret.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(columnMapping, escapeNames));
        }
        
		ret.append(" : ARRAY OF (");
		final String oldIndent = this.indent;
		this.indent = this.indent + "    ";
		arrayRawVO.getMetaRegister().accept(this);
		// The register's text is read here, before anything else overwrites vql.
		ret.append('\n').append(this.indent).append(vql);
		this.indent = oldIndent;
		ret.append('\n').append(this.indent).append(")");

        vql = ret.toString();
	}

    @Override
    public void visite(WrapperMetaRegisterRawVO registerRawVO) {
        final StringBuilder ret = new StringBuilder();

		// An unnamed register writes only its children, so the caller supplies any surrounding
		// parentheses, as the wrapper builder does with OUTPUTSCHEMA ( ... ).
		if (registerRawVO.getName() != null) {
			ret.append(UtilConverter.getIdentifier(registerRawVO.getName(), escapeNames));
			final String columnMapping = registerRawVO.getMapping();
			if (columnMapping != null) {
				ret.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(columnMapping, escapeNames));
			}
			ret.append(" : REGISTER OF (");
		}

		// Children are indented one level deeper whether or not the register has a name.
		final String oldIndent = this.indent;
		this.indent = this.indent + "    ";
		final Iterator<WrapperMetaRawValueVO> it = registerRawVO.getMetaRawValues().iterator();

		while (it.hasNext()) {
			final WrapperMetaRawValueVO metaRawValueVO = (WrapperMetaRawValueVO) it.next();
			metaRawValueVO.accept(this);
			// vql now holds this child's text; it is copied before the next child's visit replaces
			// it.
			ret.append('\n').append(this.indent).append(vql);

			// Puts a comma after every child except the last; a register with no children writes
			// no child lines.
			if (it.hasNext()) {
				ret.append(",");
			}
		}

		// Restored before the closing parenthesis so that it lines up with the register's opening
		// line.
		this.indent = oldIndent;

		if (registerRawVO.getName() != null) {
			ret.append('\n').append(this.indent).append(")");
		}

		vql = ret.toString();
	}

    @Override
    public void visite(WrapperMetaSimpleRawVO simpleRawVO) {
        final StringBuilder ret = new StringBuilder();
        ret.append(UtilConverter.getIdentifier(simpleRawVO.getName(), escapeNames));

        if (simpleRawVO.getMapping() != null) {
            ret.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(simpleRawVO.getMapping(), escapeNames)).append(" ");
        }

        if (simpleRawVO.getType() != null) {
            ret.append(": ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(simpleRawVO.getType().getName()));
        }

        // Mandatory wins over search: a field that is both gets " (OBL)", a search-only field gets
        // " (OPT)", and anything else gets no flag.
        ret.append(simpleRawVO.isMandatoryStatus() ? " (OBL)" : (simpleRawVO.isSearchStatus() ? " (OPT)" : ""));
        
        if (simpleRawVO.isExtern()) {
            ret.append(" EXTERN");
        }
        
        vql = ret.toString();
	}

    @SuppressWarnings("unused")
    private String flagsVQL(WrapperMetaRawValueVO rawValueVO) {
        final StringBuffer ret = new StringBuffer();

        // EXTERN (raw type 0 is a simple value)
        if (rawValueVO.getRawType() == 0) {
            final WrapperMetaSimpleRawVO simpleRawVO = (WrapperMetaSimpleRawVO)rawValueVO;
            if (simpleRawVO.isExtern()) {
                ret.append(" EXTERN");
            }
        }

        // NULLABLE
        if (!rawValueVO.isNullable()) {
            ret.append(" NOT NULL");
        }

        // SORTABLE
        switch(rawValueVO.getSortable()) {
            case 0:
                ret.append(" NOT SORTABLE");
            break;

            case 1:
                ret.append(" SORTABLE ASC");
            break;

            case 2:
                ret.append(" SORTABLE DESC");
            break;

            case 3:
                ret.append(" SORTABLE");
            break;

            default:
                // NOTHING TO DO
            break;
        }

        // UPDATEABLE
        if (!rawValueVO.isUpdateable()) {
            ret.append(" NOT UPDATEABLE");
        }

        return ret.toString();
    }

    /**
     * Returns the text of the last completed visit; call it after accept on the root.
     */
    public String getVQL() {
        return vql.toString();
    }
}
