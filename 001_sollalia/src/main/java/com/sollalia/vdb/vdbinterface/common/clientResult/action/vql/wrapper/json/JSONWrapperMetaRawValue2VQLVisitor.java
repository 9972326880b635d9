/*
 * Builds the VQL text of a wrapper output schema by walking a tree of raw metadata values (arrays,
 * registers and simple fields) as a visitor. Each visit method writes its fragment into the shared
 * vql field, and a parent reads that field right after calling accept on a child, so each child's
 * result must be consumed before the next child is visited. Indentation lives in indentText,
 * widened by four spaces before descending and restored afterwards. Callers create one visitor,
 * call accept on the root value, then read getVQL.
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

/**
 * Converter for JSON wrapper
 *
 */
public class JSONWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

	/**
	 * Holds the fragment from the latest visit only; each visit overwrites it, so it contains the
	 * whole schema only after the root visit returns.
	 */
	private String vql = new String();

	// Indentación de las líneas. Se incrementará la indentación
	// según se vayan visitando cada uno de los elementos (registros)
	// del esquema del wrapper
	private String indentText = "";

	/**
	 * Parameters for normalize complex identifiers or no
	 */
	private boolean normalize;
	
	
	/**
	 * Leaves normalize false and the indentation empty.
	 */
	public JSONWrapperMetaRawValue2VQLVisitor(){
		
	}
	
	/**
	 * 
	 * @param indentText
	 * 			text indent
	 * @param normalize
	 * 			if it is true, then identifiers in the wrapper schema will be complex (´ ´). 
	 */
	public JSONWrapperMetaRawValue2VQLVisitor( boolean normalize, String indentText){
		this.normalize = normalize;
		this.indentText = indentText;		
	}
	
	/**
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor#visite(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO)
	 */
	@Override
	public void visite(WrapperMetaArrayRawVO array) {

		final StringBuilder vqlBld = new StringBuilder();

		vqlBld.append(UtilConverter.getIdentifier(array.getName(), this.normalize));		
		final String mapping = array.getMapping();
		if (mapping != null) {
			vqlBld.append(" = ").append(
							UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, this.normalize));
		}
		vqlBld.append(" : ARRAY OF (");

		// The indentation is saved and widened so the nested register sits four spaces deeper,
		// then restored before the closing parenthesis so ")" lines up with the array's own line.
		final String backInd = this.indentText;
		this.indentText = this.indentText + "    ";
		array.getMetaRegister().accept(this);
		vqlBld.append('\n').append(this.indentText).append(this.vql);
		this.indentText = backInd;
		vqlBld.append('\n').append(this.indentText).append(')');
		this.vql = vqlBld.toString();
	}


	/**
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor#visite(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO)
	 */
	@Override
	public void visite(WrapperMetaRegisterRawVO register) {

		final StringBuilder vqlBld = new StringBuilder();

		// A register without a name emits only its children, with no header and no closing
		// parenthesis, so a caller can supply the surrounding brackets itself, as the OUTPUTSCHEMA
		// builder does.
		if (register.getName() != null) {
			vqlBld.append(UtilConverter.getIdentifier(register.getName(), this.normalize));
			final String mapping = register.getMapping();
			if (mapping != null) {
				vqlBld.append(" = ").append(
								UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, this.normalize));
			}
			vqlBld.append(" : REGISTER OF (");
		}

		final String backInd = this.indentText;
		this.indentText = this.indentText + "    ";

		final Iterator<WrapperMetaRawValueVO> itvals = register
				.getMetaRawValues().iterator();
		// With a starting indent of four spaces, each child lands at eight spaces; a child
		// register's own children land at twelve.
		while (itvals.hasNext()) {
			final WrapperMetaRawValueVO child = itvals.next();
			child.accept(this);
			vqlBld.append('\n').append(this.indentText).append(this.vql);
			// Commas go between children only, never after the last; an empty register gives just
			// its header and ")".
			if (itvals.hasNext()) {
				vqlBld.append(",");
			}
		}

		this.indentText = backInd;
		if (register.getName() != null) {
			vqlBld.append('\n').append(this.indentText).append(')');
		}

		this.vql = vqlBld.toString();
	}

	/**
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor#visite(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO)
	 */
	@Override
	public void visite(WrapperMetaSimpleRawVO simple) {

		// Throws ClassCastException if the simple value is not the JSON subtype.
		final JSONWrapperMetaSimpleRawVO jsonSimple = (JSONWrapperMetaSimpleRawVO) simple;
		
		final StringBuilder vqlBld = new StringBuilder();

		vqlBld.append(UtilConverter.getIdentifier(simple.getName(), this.normalize));

		final String mapping = simple.getMapping();
		if (mapping != null) {
			vqlBld.append(" = ").append(
							UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, this.normalize));
		}
		if (simple.getType() != null) {
			vqlBld.append(" : ").append(
							UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(simple.getType().getName()));
		}
		final String defaultValue = simple.getDefaultValue();
		// Mandatory wins over searchable: a field that is both gets only " (OBL)", and
		// DEFAULTVALUE is written only for mandatory fields.
		vqlBld.append(simple.isMandatoryStatus() ? (" (OBL)" + (defaultValue != null ? " (DEFAULTVALUE=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(defaultValue) + ")" : "")) : simple.isSearchStatus() ? " (OPT)" : "");

		if(jsonSimple.isExtern()){
			vqlBld.append(" EXTERN");
		}
		
		if(jsonSimple.isURIParam()){
			vqlBld.append(" URIPARAM");
		}
		
		this.vql = vqlBld.toString();
	}

	/**
	 * Statement VQL which define the output schema
	 * @return
	 * 		the output schema with format VQL
	 */
	public String getVQL() {
		// Empty until a visit has run.
		return this.vql;
	}
}
