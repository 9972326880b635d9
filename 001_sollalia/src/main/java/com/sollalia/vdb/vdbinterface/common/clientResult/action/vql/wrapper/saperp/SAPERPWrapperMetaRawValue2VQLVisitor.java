/*
 * Walks a wrapper's output-schema tree of simple, register and array nodes and renders it as
 * nested VQL column declarations. Each visite method leaves its node's text in the shared vql
 * field, and the parent reads that field right after calling accept on the child. indentText grows
 * by four spaces per nesting level and is restored after the children are done.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

/**
 * A visit replaces the vql field rather than appending to it, so results are collected by the
 * parent after each accept.
 */
public class SAPERPWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

	private String vql = new String();
	
	/**
	 * Indentation for the children of the node currently being visited.
	 */
	private String indentText = "";
	
	private boolean generateProperties = false;
	
	public SAPERPWrapperMetaRawValue2VQLVisitor() { }
	
	public SAPERPWrapperMetaRawValue2VQLVisitor(boolean generateProperties, String indent) { 
		this.generateProperties = generateProperties;
		this.indentText = indent;
	}
	
	@Override
	public void visite(WrapperMetaArrayRawVO rawValue) {
		StringBuilder vql = new StringBuilder();
		
		vql.append(UtilConverter.getIdentifier(rawValue.getName(), generateProperties));
		String mapping = rawValue.getMapping();
		if (mapping != null) {
			vql.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, generateProperties));	
		}
		vql.append(" : ARRAY OF (");
		// Nesting example: starting at eight spaces, the inner register text is placed at twelve
		// and its own children at sixteen. The closing parenthesis returns to eight.
		String indentTextToRestore = this.indentText;
		this.indentText = this.indentText + "    ";
		rawValue.getMetaRegister().accept(this);
		// Reads the field that the register visit just overwrote, before this method replaces it
		// with the array's text.
		vql.append('\n').append(this.indentText).append(this.vql);
		this.indentText = indentTextToRestore;
		vql.append('\n').append(this.indentText).append(")");
		
		this.vql = vql.toString();
	}

	@Override
	public void visite(WrapperMetaRegisterRawVO rawValue) {
		StringBuilder vql = new StringBuilder();
		
		// A register without a name is the schema root. Only its comma-separated children are
		// emitted, without a REGISTER OF wrapper or closing parenthesis.
		if (rawValue.getName() != null) {
			vql.append(UtilConverter.getIdentifier(rawValue.getName(), generateProperties));
			String mapping = rawValue.getMapping();
			if (mapping != null) {
				vql.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, generateProperties));	
			}
			vql.append(" : REGISTER OF (");
		}
		
		String indentTextToRestore = this.indentText;
		
		this.indentText = this.indentText + "    ";
		
		 // Each child's text must be copied out immediately, because visiting the next child
		 // overwrites the field. A comma follows every child except the last.
		 for (Iterator<WrapperMetaRawValueVO> iterator = rawValue.getMetaRawValues().iterator(); iterator.hasNext();) {
			 WrapperMetaRawValueVO metaRawValue = iterator.next();
			 metaRawValue.accept(this);
			 vql.append('\n').append(this.indentText).append(this.vql);
			 if (iterator.hasNext()) {
				 vql.append(",");
			 }
		 }
		
		this.indentText = indentTextToRestore;
		
		if (rawValue.getName() != null) {
			vql.append('\n').append(this.indentText).append(")");
		}
		
		this.vql = vql.toString();
	}

	@Override
	public void visite(WrapperMetaSimpleRawVO rawValue) {
		StringBuilder vql = new StringBuilder();
		vql.append(UtilConverter.getIdentifier(rawValue.getName(), generateProperties));
		
		//Mapping
		if (rawValue.getMapping() != null) {
			vql.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(rawValue.getMapping(), generateProperties)).append(" ");
		}

		//Type
		if (rawValue.getType() != null) {
			// The type name is escaped without the generate flag.
			vql.append(": ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(rawValue.getType().getName()));
		}
		
		//Optional parameter
		vql.append((rawValue.isMandatoryStatus()?" (OBL)" : (rawValue.isSearchStatus()?" (OPT)":"")));
	
		//Extern parameter
		if (rawValue.isExtern()) {
			vql.append(" EXTERN");
		}
		
		this.vql = vql.toString();
	}

	/**
	 * Builds a suffix of EXTERN (simple values only), NOT NULL, a sortability clause and NOT
	 * UPDATEABLE. An unrecognised sort code adds nothing.
	 */
	private String getInlineConstraints(WrapperMetaRawValueVO rawValue){
		StringBuffer vql = new StringBuffer();
		// raw type 0 is a simple value
		if (rawValue.getRawType() == WrapperMetaRawValueVO.SIMPLE && ((WrapperMetaSimpleRawVO)rawValue).isExtern()) {
			vql.append(" EXTERN");
		}
		
		//Common Constraints
		if (!rawValue.isNullable()){
			vql.append(" NOT NULL");	
		}
		//Sortability
		switch (rawValue.getSortable()) {
		case WrapperMetaRawValueVO.NOT_SORTABLE:
			vql.append(" NOT SORTABLE");
			break;
		case WrapperMetaRawValueVO.ASCENDING_SORT:
			vql.append(" SORTABLE ASC");
			break;
		case WrapperMetaRawValueVO.DESCENDING_SORT:
			vql.append(" SORTABLE DESC");
			break;
		case WrapperMetaRawValueVO.ASC_AND_DESC_SORT:
			vql.append(" SORTABLE");
			break;
		default:
			break;
		}
		//Updateable
		if (!rawValue.isUpdateable()){
			vql.append(" NOT UPDATEABLE");
		}
		
		return vql.toString();
	
	}

	/**
	 * Returns the text of the most recently visited node, which is the root after a full
	 * traversal.
	 */
	public String getVQL() {
		return vql.toString();
	}

	
}
