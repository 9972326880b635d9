/*
 * Turns an OLAP wrapper's output-schema tree into VQL text. Each visite method writes the text for
 * one node into metaVQL. Array and register nodes call accept on their children, copy metaVQL
 * right after each child returns, then overwrite it with their own text, so getVQL after the
 * root's accept yields the whole tree. The id string grows by four spaces while children are
 * visited and is restored afterwards.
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

/**
 * Converts Wrapper Meta Raw Value OLAP Object to VQL
 */
public class OLAPWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {
	
	/**
	 * Text of the node visited most recently; a parent must read it right after each child's
	 * accept, before the next child overwrites it.
	 */
	private String metaVQL;
	
	//Identation
    private String id;

	/**
	 * Passed to UtilConverter when rendering names, mappings and hierarchy names.
	 */
	private boolean propertiesRequested;
	
	public OLAPWrapperMetaRawValue2VQLVisitor(){
		id = "";
		metaVQL = new String();
		propertiesRequested=false;
	}
	/**
	 * indent is the starting indentation of child lines; OLAPObject2VQL passes four spaces so the
	 * schema sits under OUTPUTSCHEMA (.
	 */
	public OLAPWrapperMetaRawValue2VQLVisitor(boolean propertiesRequested, String indent){
		id = indent;
		metaVQL = new String();
		this.propertiesRequested= propertiesRequested;
	}

	public void visite(WrapperMetaArrayRawVO wrapperMeta) {
		StringBuilder vql = new StringBuilder();
		vql.append(UtilConverter.getIdentifier(wrapperMeta.getName(), propertiesRequested));
		String mapping = wrapperMeta.getMapping();
		if (mapping != null) {
			vql.append(" = ")
			.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, propertiesRequested));
		}

		vql.append(" : ARRAY OF (");
		 
		// Saving and restoring id nests one level: with id "    ", the element line gets eight
		// spaces and the closing parenthesis four.
		String tempId = id;
		id += "    ";
		wrapperMeta.getMetaRegister().accept(this);
		vql.append('\n').append(id).append(metaVQL);
		id = tempId;
		vql.append('\n').append(id).append(')');
		
		metaVQL = vql.toString();
	}

	public void visite(WrapperMetaRegisterRawVO wrapperMeta) {
		StringBuilder vql = new StringBuilder();
		
		// With a null name only the child lines are emitted, with no REGISTER OF header and no
		// closing parenthesis.
		if(wrapperMeta.getName()!=null) {
			vql.append(UtilConverter.getIdentifier(wrapperMeta.getName(), propertiesRequested));
			String mapping = wrapperMeta.getMapping();
			if (mapping != null) {
				vql.append(" = ")
				.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, propertiesRequested));
			}
		
			vql.append(" : REGISTER OF (");
		}
		
		String tempId = id;
		id += "    ";
		
		Iterator<WrapperMetaRawValueVO> itRawValues = wrapperMeta.getMetaRawValues().iterator();
		while (itRawValues.hasNext()) {
			itRawValues.next().accept(this);
			// Each child goes on its own indented line, with a comma after every child but the
			// last.
			vql.append('\n').append(id).append(metaVQL);
			if (itRawValues.hasNext()) {
				vql.append(",");
			}
		}
		
		id = tempId;
		if(wrapperMeta.getName()!=null) {
			vql.append('\n').append(id).append(')');
		}
		
		metaVQL = vql.toString();
	}
	
	/**
	 * The cast to OLAPWrapperMetaSimpleRawVO below throws ClassCastException for any other simple
	 * node type.
	 */
	public void visite(WrapperMetaSimpleRawVO wrapperMeta) {
		StringBuilder vql = new StringBuilder();  	  
		vql.append(UtilConverter.getIdentifier(wrapperMeta.getName(), propertiesRequested));
		String mapping = wrapperMeta.getMapping();
		if (mapping != null) {
			vql.append(" = ")
			.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, propertiesRequested))
			.append(" ");
		}
		if (wrapperMeta.getType() != null) {
			vql.append(": ")
			.append(
				UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
						wrapperMeta.getType().getName()));
		}
		String defaultvalue = wrapperMeta.getDefaultValue();
		// Mandatory wins: it gives (OBL), plus DEFAULTVALUE when one is set; (OPT) appears only
		// for non-mandatory searchable fields.
		vql.append(
			wrapperMeta.isMandatoryStatus() ? 
					" (OBL)" + 
					(defaultvalue != null ? " (DEFAULTVALUE=" + 
						UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(defaultvalue) + ")" : ""
					) 
			: 
			wrapperMeta.isSearchStatus() ? 
						" (OPT)" : "");
		if (wrapperMeta.isExtern()){
			vql.append(" EXTERN");
		}
		if(wrapperMeta.isMeasure()){
			vql.append(" MEASURE");
		}
		if(((OLAPWrapperMetaSimpleRawVO)wrapperMeta).getHierarchyName()!=null){
			vql.append(" HIERARCHYNAME = "+UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((OLAPWrapperMetaSimpleRawVO)wrapperMeta).getHierarchyName(), propertiesRequested));
		}
		if(((OLAPWrapperMetaSimpleRawVO)wrapperMeta).getLevelPosition()!=null){
			vql.append(" LEVELPOSITION = "+((OLAPWrapperMetaSimpleRawVO)wrapperMeta).getLevelPosition());
		}
		// The null check comes before the Boolean is unboxed, so a missing flag is simply skipped.
		if(((OLAPWrapperMetaSimpleRawVO)wrapperMeta).getNoAggregate()!=null && ((OLAPWrapperMetaSimpleRawVO)wrapperMeta).getNoAggregate()){
			vql.append(" NOAGGREGATE");
		}
		if(((OLAPWrapperMetaSimpleRawVO)wrapperMeta).getLevelType()!=null){
			vql.append(" LEVELTYPE = '"+((OLAPWrapperMetaSimpleRawVO)wrapperMeta).getLevelType()+"'");
		}
		if(((OLAPWrapperMetaSimpleRawVO)wrapperMeta).getAttribute()!=null && ((OLAPWrapperMetaSimpleRawVO)wrapperMeta).getAttribute()){
			vql.append(" ATTRIBUTE");
		}	
         
		
		metaVQL = vql.toString();
		
	}
	
    /**
     * Returns only the last visited node's text, so call it after accept on the root.
     */
    public String getVQL() {
    	return metaVQL.toString();
    }
	
}
