/*
 * Renders an SAP BW wrapper's output-schema tree of simple, register and array values as VQL field
 * declarations. Each visite method writes its text into the vql field, replacing what was there. A
 * parent calls accept on a child and then immediately copies vql into its own builder, so the
 * field holds only the most recently finished node. Indentation grows by four spaces per nesting
 * level and is restored once the children are done, and the caller reads the final text with
 * getVQL after accepting the root.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbw;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbw.SAPBWWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

public class SAPBWWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {
	
	/**
	 * Holds the result of the last completed visit. Nested visits overwrite it, which is why
	 * parents read it right after each accept.
	 */
	private String vql = new String();
	private String indent = "";
	/**
	 * Used when escaping identifiers, mappings and hierarchy names; type names and default values
	 * are escaped without it.
	 */
	private boolean escapeNames = false;
	
	public SAPBWWrapperMetaRawValue2VQLVisitor() {}
	
	public SAPBWWrapperMetaRawValue2VQLVisitor(boolean escapeNames, String indent) {
		this.escapeNames = escapeNames;
		this.indent = indent;
	}

	@Override
	public void visite(WrapperMetaArrayRawVO metaArray) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(UtilConverter.getIdentifier(metaArray.getName(), this.escapeNames));
		String mapping = metaArray.getMapping();
		if (mapping != null) {
			sb.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, this.escapeNames));
		}
		sb.append(" : ARRAY OF (");
		// The indent is raised before visiting the element register and restored afterwards, so
		// the register's lines sit one level deeper than the closing parenthesis.
		String previousIndent = this.indent;
		this.indent = this.indent + "    ";
		metaArray.getMetaRegister().accept(this);
		sb.append('\n').append(this.indent).append(this.vql);
		this.indent = previousIndent;
		sb.append('\n').append(this.indent).append(')');
		this.vql = sb.toString();
	}

	@Override
	public void visite(WrapperMetaRegisterRawVO metaRegister) {
		StringBuilder sb = new StringBuilder();
		// A register without a name, such as the schema root, writes only its members with no
		// REGISTER OF wrapper. For example, members a and b at a four-space indent give two
		// indented lines, "a," and "b".
		if (metaRegister.getName() != null) {
			sb.append(UtilConverter.getIdentifier(metaRegister.getName(), this.escapeNames));
			String mapping = metaRegister.getMapping();
			if (mapping != null) {
				sb.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, this.escapeNames));
			}
			sb.append(" : REGISTER OF (");
		}		
		String previousIndent = this.indent;
		this.indent = this.indent + "    ";
		Iterator<? extends WrapperMetaRawValueVO> itr = metaRegister.getMetaRawValues().iterator();
		while (itr.hasNext()) {
			WrapperMetaRawValueVO value = itr.next();
			value.accept(this);
			sb.append('\n').append(this.indent).append(this.vql);
			// Commas go only between members, never after the last one.
			if (itr.hasNext()) {
				sb.append(",");
			}
		}
		this.indent = previousIndent;
		if (metaRegister.getName() != null) {
			sb.append('\n').append(this.indent).append(')');
		}
		this.vql = sb.toString();
	}

	@Override
	public void visite(WrapperMetaSimpleRawVO metaSimple) {
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(UtilConverter.getIdentifier(metaSimple.getName(), this.escapeNames));
		// The trailing space gives the form name = mapping : type; without a mapping the output is
		// name: type.
		if (metaSimple.getMapping() != null) {
			sb.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(metaSimple.getMapping(), this.escapeNames)).append(" ");
		}
		if (metaSimple.getType() != null) {
			sb.append(": ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(metaSimple.getType().getName()));
		}
		String dValue = metaSimple.getDefaultValue();
		// Mandatory values get (OBL), plus (DEFAULTVALUE=...) when a default exists. Otherwise
		// searchable values get (OPT) and the rest get nothing, so a default on a non-mandatory
		// value is never written.
		sb.append(metaSimple.isMandatoryStatus() ? " (OBL)" + (dValue != null ? 
				" (DEFAULTVALUE=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dValue) + ")" : "") : (metaSimple.isSearchStatus() ? " (OPT)" : ""));
		// This cast requires every simple value visited here to be an SAPBWWrapperMetaSimpleRawVO;
		// any other simple subtype throws ClassCastException.
		if (((SAPBWWrapperMetaSimpleRawVO) metaSimple).getHierarchyName() != null) {
			sb.append(" HIERARCHYNAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((SAPBWWrapperMetaSimpleRawVO) metaSimple).getHierarchyName(), this.escapeNames));
		}
		if (metaSimple.isExtern()) {
			sb.append(" EXTERN");
		}
		
		if(metaSimple.isMeasure()){
			sb.append(" MEASURE");
		}
		if(metaSimple.isVariable()){
			sb.append(" VARIABLE");
		}
		
        if(((SAPBWWrapperMetaSimpleRawVO) metaSimple).isAttribute()){
            sb.append(" ATTRIBUTE");
        }
		
		// The level position is appended in its string form without quoting or escaping.
		if (((SAPBWWrapperMetaSimpleRawVO) metaSimple).getLevelPosition() != null) {
			sb.append(" LEVELPOSITION=" + ((SAPBWWrapperMetaSimpleRawVO) metaSimple).getLevelPosition());
		}
		
		this.vql = sb.toString();		
	}
	
	private String appendFlags(WrapperMetaRawValueVO value) {
		StringBuilder sb = new StringBuilder();
		// raw type 0 is a simple value
		if ((value.getRawType() == WrapperMetaRawValueVO.SIMPLE) && (((WrapperMetaSimpleRawVO)value).isExtern())) {
			sb.append(" EXTERN");
		}
		if (!value.isNullable()) {
			sb.append(" NOT NULL");
		}
		switch (value.getSortable()) {
		case WrapperMetaRawValueVO.NOT_SORTABLE:
			sb.append(" NOT SORTABLE");
			break;
		case WrapperMetaRawValueVO.ASCENDING_SORT:
			sb.append(" SORTABLE ASC");
			break;
		case WrapperMetaRawValueVO.DESCENDING_SORT:
			sb.append(" SORTABLE DESC");
			break;
		case WrapperMetaRawValueVO.ASC_AND_DESC_SORT:
			sb.append(" SORTABLE");
			break;
		default:
			break;
		}
		if (!value.isUpdateable()) {
			sb.append(" NOT UPDATEABLE");
		}	
		return sb.toString();
	}

	public String getVQL() {
		return this.vql;
	}
}
