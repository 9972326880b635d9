/*
 * Turns a tree of wrapper meta raw values into VQL text through double dispatch. Each visite
 * method renders one node into a local StringBuilder and calls accept(this) on its children. After
 * each child call it reads the child's text from the shared vql field and then overwrites that
 * field with its own result. indentText grows by four spaces while children are visited and is
 * restored afterwards, so nesting depth sets the leading whitespace. After the root's accept
 * returns, getVQL yields the root's text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbwbapi;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbwbapi.SAPBWBapiWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

/**
 * Description: Implements the visitor for the interface WrapperMetaRawValueVisitor.
 * 				In this visitor are written the steps necessary for treating each of the composite values
 * 				of a wrapper meta raw value, generating its VQL.
 */
public class SAPBWBapiWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

	/**
	 * Variable to create the resulting VQL 		
	 */
	private String vql = new String();
	
	/**
	 * Variable to indent the nested values.
	 */
	private String indentText = "";
	
	/**
	 * Variable to know if the element it should check to view or not the different properties to the operator.
	 */
	private boolean generateProperties = false;
	
	/**
	 * Leaves generateProperties false and indentText empty, so top-level output starts at column
	 * zero.
	 */
	public SAPBWBapiWrapperMetaRawValue2VQLVisitor() {	}

	/**
	 * Lets a caller start rendering at an existing indentation, for example when this text is
	 * embedded inside larger VQL.
	 */
	public SAPBWBapiWrapperMetaRawValue2VQLVisitor(boolean generateProperties, String indentText) {
		super();				
		this.generateProperties = generateProperties;
		this.indentText = indentText;
	}


	/*
	 * (non-Javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor#visite(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO)
	 */
	public void visite(WrapperMetaArrayRawVO rawVo) {
		
		StringBuilder sbVisitor = new StringBuilder();
		sbVisitor.append(UtilConverter.getIdentifier(rawVo.getName(),this.generateProperties));
		String mapping = rawVo.getMapping();
		if (mapping != null){
			sbVisitor.append(" = ")
					.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping,this.generateProperties));
		}
		
		sbVisitor.append(" : ARRAY OF (");
		
		// Saves the caller's indent so it can be restored after the child is rendered. Starting
		// from "", the child line gets four spaces and the closing parenthesis gets none.
		final String indentText = this.indentText;
		this.indentText = this.indentText + "    ";
		
		// The register child stores its text in this.vql, which is read on the next line before
		// anything else overwrites it.
		rawVo.getMetaRegister().accept(this);
		
		// Uses the still-widened indent so the child sits one level deeper than the closing
		// parenthesis.
		sbVisitor.append('\n').append(this.indentText).append(this.vql);

		this.indentText = indentText;
		
		sbVisitor.append('\n').append(this.indentText).append(')');
		
		this.vql = sbVisitor.toString();
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor#visite(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO)
	 */
	@SuppressWarnings("unchecked")
	public void visite(WrapperMetaRegisterRawVO rawVo) {
		
		StringBuilder sbVisitor = new StringBuilder();
		
		// An unnamed register gets no header and no closing parenthesis, so only its
		// comma-separated children are emitted. This is how an array's register contributes just
		// its fields inside the array's parentheses.
		if(rawVo.getName() != null){
			sbVisitor.append(UtilConverter.getIdentifier(rawVo.getName(),this.generateProperties));
			String mapping = rawVo.getMapping();
			if (mapping != null){
				sbVisitor.append(" = ")
						 .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping,this.generateProperties));
			}
			sbVisitor.append(" : REGISTER OF (");
		}
		final String indentText = this.indentText;
		this.indentText = this.indentText + "    ";
		
		// Each child goes on its own indented line, with a comma after every child except the
		// last. An empty list gives only the header and closing parenthesis, or an empty string
		// when the register is unnamed.
		Iterator<WrapperMetaRawValueVO> metaRegisterRawVOIteraror = rawVo.getMetaRawValues().iterator();
		while (metaRegisterRawVOIteraror.hasNext()) {
			WrapperMetaRawValueVO rawValueToProcess = metaRegisterRawVOIteraror
					.next();
			// The recursive call replaces this.vql, so its text must be appended before the next
			// child is visited.
			rawValueToProcess.accept(this);
			sbVisitor.append('\n').append(this.indentText).append(this.vql);			
			if (metaRegisterRawVOIteraror.hasNext()) {
				sbVisitor.append(",");
			}
		}
		
		this.indentText = indentText;
		
		if(rawVo.getName() != null){
			sbVisitor.append('\n').append(this.indentText).append(')');
		}
		
		this.vql = sbVisitor.toString();
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor#visite(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO)
	 */
	public void visite(WrapperMetaSimpleRawVO rawVo) {
		
		StringBuilder sbVisitor = new StringBuilder();		
		sbVisitor.append(UtilConverter.getIdentifier(rawVo.getName(),this.generateProperties));
				
		// The trailing space here, plus the space before the colon below, gives "name = 'map' :
		// type" but "name: type" when there is no mapping.
		if (rawVo.getMapping() != null) {
			sbVisitor.append(" = ")
					 .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(rawVo.getMapping(),this.generateProperties))
			         .append(" ");
		}
		
		if(rawVo.getType()!=null){
					
			// This uses the overload without generateProperties, unlike the other literals in this
			// file.
			sbVisitor.append(": ")
			        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(rawVo.getType().getName()));			
		}
		
		// When both flags are set, mandatory wins and only (OBL) is written.
		if(rawVo.isMandatoryStatus()){
			sbVisitor.append(" (OBL)");			
		} else if (rawVo.isSearchStatus()) {
			sbVisitor.append(" (OPT)");	
		} 
		
		sbVisitor.append(UtilConverter.getPropertiesMap(rawVo.getPropertiesMap()));	
		
		// From here on the node is cast to the SAP BW subtype, so a plain simple raw value
		// reaching this method throws ClassCastException.
		if (((SAPBWBapiWrapperMetaSimpleRawVO)rawVo).getHierarchyName() != null) {
			sbVisitor.append(" HIERARCHYNAME" + " = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((SAPBWBapiWrapperMetaSimpleRawVO)rawVo).getHierarchyName(),this.generateProperties));
		}
		if (((SAPBWBapiWrapperMetaSimpleRawVO)rawVo).getDimensionName() != null) {
			sbVisitor.append(" DIMENSIONNAME" + " = "
					+ UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((SAPBWBapiWrapperMetaSimpleRawVO)rawVo).getDimensionName(),this.generateProperties));
		}
		
		if(rawVo.isExtern()){
			sbVisitor.append(" EXTERN");			
		}

		if(rawVo.isMeasure()){
			sbVisitor.append(" MEASURE");
		}
		

		// The VAR_TYPE, REF_DIM and REF_HRY values are written only for variables and are skipped
		// otherwise, even when they are set.
		if (rawVo.isVariable()) {
			sbVisitor.append(" VARIABLE");
			
			String param = ((SAPBWBapiWrapperMetaSimpleRawVO) rawVo).getParameterSelection();
			if(param != null){
				sbVisitor.append(" VAR_TYPE = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(param,this.generateProperties));
			}
			param = ((SAPBWBapiWrapperMetaSimpleRawVO) rawVo).getReferenceDimension();
			if(param != null){
				sbVisitor.append(" REF_DIM = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(param,this.generateProperties));
			}
			param = ((SAPBWBapiWrapperMetaSimpleRawVO) rawVo).getReferenceHierarchy();
			if(param != null){
				sbVisitor.append(" REF_HRY = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(param,this.generateProperties));
			}
		}
		
		// These three keywords carry trailing spaces, so consecutive flags can produce double
		// spaces in the output.
		if(((SAPBWBapiWrapperMetaSimpleRawVO)rawVo).isNoAggregate()){
			sbVisitor.append(" NOAGGREGATE ");
		}
		
		if(((SAPBWBapiWrapperMetaSimpleRawVO)rawVo).isDimensionKeyField()){
			sbVisitor.append(" DIMENSIONKEYFIELD ");
		}
		
		if(((SAPBWBapiWrapperMetaSimpleRawVO)rawVo).isCurrentDimensionMember()){
			sbVisitor.append(" CURRENT_DIMENSION_MEMBER ");
		}
		
		if (((SAPBWBapiWrapperMetaSimpleRawVO) rawVo).isAttribute()) {
			sbVisitor.append(" ATTRIBUTE");			
		}
		
		if (((SAPBWBapiWrapperMetaSimpleRawVO) rawVo).getLevelPosition() != null) {
			// The level position is concatenated as-is, unquoted and unescaped, with no spaces
			// around the equals sign.
			sbVisitor.append(" LEVELPOSITION="+ ((SAPBWBapiWrapperMetaSimpleRawVO) rawVo).getLevelPosition());			
		}
				
		if (((SAPBWBapiWrapperMetaSimpleRawVO) rawVo).isHierarchyLeafLevelsOnly()) {
			sbVisitor.append(" HIERARCHY_LEAF_LEVEL_MEMBERS_ONLY");			
		}

		if (((SAPBWBapiWrapperMetaSimpleRawVO) rawVo).isTechnicalKeysValues()) {
			sbVisitor.append(" TECHNICAL_KEYS_VALUES");			
		}
		
		if (((SAPBWBapiWrapperMetaSimpleRawVO) rawVo).isTechnicalKeyField()) {
			sbVisitor.append(" TECHNICAL_KEY_FIELD");			
		}
		
		// Publishes the result through the shared field, where the calling register or array, or
		// getVQL, picks it up.
		this.vql=sbVisitor.toString();
		
	}

	/**
	 * Get the VQL
	 * @return the vql
	 */
	public String getVQL() {
		// Returns whatever the most recent visit stored, which is an empty string if nothing has
		// been visited yet.
		return this.vql.toString();
	}
	
	
}
