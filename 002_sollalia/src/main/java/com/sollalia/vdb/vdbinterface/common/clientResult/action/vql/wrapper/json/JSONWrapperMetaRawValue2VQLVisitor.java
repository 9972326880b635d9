/*
 * Renders a wrapper output schema tree as the body of a VQL OUTPUTSCHEMA clause by visiting
 * arrays, registers and simple fields. Each visit method builds its text in a local builder and
 * stores it in the vql field, which serves as the return value: a parent calls accept on a child
 * and reads vql at once, before the next child overwrites it. indent grows by four spaces per
 * nesting level and is restored after the children, so getVQL after visiting the root returns the
 * whole nested text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.json.JSONWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

public class JSONWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

	/**
	 * Result of the most recent visit; starts empty.
	 */
	private String vql = new String();
	
	private String indent = "";
	
	/**
	 * Passed to UtilConverter.getIdentifier and to mapping escaping; set from the constructor's
	 * withOws argument.
	 */
	private boolean quoted = false;
	
	
	/**
	 * Leaves indent empty and quoted false.
	 */
	public JSONWrapperMetaRawValue2VQLVisitor() {
		
		
	}
	
	public JSONWrapperMetaRawValue2VQLVisitor(boolean withOws, String indent) {
		super();
		this.quoted = withOws;
		this.indent = indent;
	}



	public void visite(WrapperMetaArrayRawVO element) {
		StringBuilder VQL = new StringBuilder();
		
		VQL.append(UtilConverter.getIdentifier(element.getName(),quoted));
		
		String mapping = element.getMapping();
		if (mapping!=null){
			VQL.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping,quoted));
		}
		
		VQL.append(" : ARRAY OF (");
		
		// The single element register is rendered one level deeper, and the closing parenthesis
		// goes at the caller's level.
		String previousIndent = indent;
		indent = indent + "    ";
		element.getMetaRegister().accept(this); 
		VQL.append('\n').append(indent).append(vql);
		indent = previousIndent;
		VQL.append('\n').append(indent).append(')');
	
		vql = VQL.toString();
	}
	
	
	
	public void visite(WrapperMetaRegisterRawVO element) {
		StringBuilder VQL = new StringBuilder();
		
		// A register without a name, such as the schema root, contributes only its children, with
		// no REGISTER OF wrapper and no closing parenthesis.
		if (element.getName()!=null){
			
			VQL.append(UtilConverter.getIdentifier(element.getName(),quoted));
			
			String mapping = element.getMapping();
			if (mapping!=null){
				VQL.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping,quoted));
			}
			
			VQL.append(" : REGISTER OF (");
		}

		
		String previousIndent = indent;
		indent = indent + "    ";
		// Children are separated by commas, with none after the last; an empty register produces
		// no child lines.
		for (Iterator<WrapperMetaRawValueVO> itMetaRawValues = element.getMetaRawValues().iterator() ; itMetaRawValues.hasNext() ; ) {
			WrapperMetaRawValueVO wrapperMetaRawValueVO = (WrapperMetaRawValueVO) itMetaRawValues.next();
			wrapperMetaRawValueVO.accept(this);
			VQL.append('\n').append(indent).append(vql);
			if (itMetaRawValues.hasNext()){
				VQL.append(",");
			}
		}
		indent = previousIndent;
		
		if (element.getName()!=null){
			VQL.append('\n').append(indent).append(')');
		}
		vql = VQL.toString(); 
	}
	
	public void visite(WrapperMetaSimpleRawVO simpleRaw) {
		// The cast requires every simple field reaching this visitor to be a
		// JSONWrapperMetaSimpleRawVO; any other subclass throws ClassCastException.
		JSONWrapperMetaSimpleRawVO element = (JSONWrapperMetaSimpleRawVO) simpleRaw;
		StringBuilder VQL = new StringBuilder();
			
		VQL.append(UtilConverter.getIdentifier(simpleRaw.getName(),quoted));
		
		String mapping = element.getMapping();
		if (mapping!=null){
			VQL.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping,quoted));
		}
		
		if (simpleRaw.getType() != null){
			// The type name uses one-argument escaping, so it does not depend on quoted.
			VQL.append(" : ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(simpleRaw.getType().getName()));
		}
		
		String defaultValue =simpleRaw.getDefaultValue();
		// A mandatory field gets (OBL), followed by (DEFAULTVALUE=...) when a default exists; a
		// searchable but not mandatory field gets (OPT); any other field gets nothing, so a
		// default on a non-mandatory field is dropped.
		VQL.append(simpleRaw.isMandatoryStatus()?" (OBL)"+((defaultValue==null)?"":" (DEFAULTVALUE="+UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(defaultValue)+")"):simpleRaw.isSearchStatus()?" (OPT)":"");
		
		if (element.isExtern()){
			VQL.append(" EXTERN");
		}
		if (element.isURIParam()){
			VQL.append(" URIPARAM");
		}
		
		vql = VQL.toString();
	}

	
	
	
	
	
	/**
	 * Meaningful only after accept on the root, since it returns the output of the last visit
	 * alone.
	 */
	public String getVQL() {
		return vql;
	}

	
	
}
