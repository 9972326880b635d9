/*
 * Renders an XML wrapper's output schema tree as VQL text by visiting arrays, registers and simple
 * fields. Each visite method writes its node's text into the shared vql field. Container nodes
 * call accept on each child, copy vql at once, and widen indent by four spaces for the children
 * before restoring it. Mappings are written as " = " followed by an escaped literal, types as a "
 * : " clause, and simple fields may end with EXTERN and URIPARAM. getVQL returns the text of the
 * last node visited.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.xml.XMLWrapperMetaSimpleRawVO;

import java.util.Iterator;

public class XMLWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {
    /**
     * Starts empty, so getVQL returns an empty string before any visit.
     */
    private String vql = new String();
    private String indent = "";
    private boolean quoted = false;
    
    public XMLWrapperMetaRawValue2VQLVisitor() {
    }
    
    /**
     * @param quoted whether identifiers and literals are generated quoted
     * @param indent initial indentation of the generated lines
     */
    public XMLWrapperMetaRawValue2VQLVisitor(boolean quoted, String indent) {
        this.quoted = quoted;
        this.indent = indent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void visite(WrapperMetaArrayRawVO metaArray) {
        StringBuilder ret = new StringBuilder();

        // The element name comes first, then an optional " = mapping" literal, then " : ARRAY OF
        // (".
        ret.append(UtilConverter.getIdentifier(metaArray.getName(), quoted));
        String mapping = metaArray.getMapping();
        if (mapping != null) {
            ret.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, quoted));
        }
        ret.append(" : ARRAY OF (");

        String currentIndent = indent;
        indent += "    ";
        // The array's register is rendered one level deeper, and its text is taken from vql
        // straight away.
        metaArray.getMetaRegister().accept(this);
        ret.append('\n').append(indent).append(vql);
        // Restoring the indent places the closing parenthesis level with this array's own line.
        indent = currentIndent;

        ret.append('\n').append(indent).append(')');

        this.vql = ret.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void visite(WrapperMetaRegisterRawVO metaRegister) {
        StringBuilder ret = new StringBuilder();

        // an unnamed register only emits its fields, without the REGISTER OF wrapping
        if (metaRegister.getName() != null) {
            ret.append(UtilConverter.getIdentifier(metaRegister.getName(), quoted));
        
	        String mapping = metaRegister.getMapping();
	        if (mapping != null) {
	            ret.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, quoted));
	        }

			ret.append(" : REGISTER OF (");
        }

        String currentIndent = indent;
        indent += "    ";
        // Fields are joined by commas, with none after the last. An empty register writes no field
        // lines.
        for (Iterator iterator = metaRegister.getMetaRawValues().iterator(); iterator.hasNext();) {
            WrapperMetaRawValueVO metaRaw = (WrapperMetaRawValueVO) iterator.next();
            metaRaw.accept(this);
            ret.append('\n').append(indent).append(vql);
            if (iterator.hasNext()) {
            	ret.append(",");
            }
        }
        indent = currentIndent;

        // Only named registers opened a parenthesis, so only they close one.
        if (metaRegister.getName() != null) {
            ret.append('\n').append(indent).append(')');
        }
        this.vql = ret.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void visite(WrapperMetaSimpleRawVO metaSimple) {
		// The cast requires the XML simple subtype, whose EXTERN and URIPARAM flags are read
		// below.
		XMLWrapperMetaSimpleRawVO m = (XMLWrapperMetaSimpleRawVO) metaSimple;
    	
		StringBuilder ret = new StringBuilder();

		ret.append(UtilConverter.getIdentifier(metaSimple.getName(), quoted));

		String mapping = metaSimple.getMapping();
		if (mapping != null) {
			ret.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, quoted));
		}

		// When a type is set, " : " and the escaped type name follow the name and mapping.
		if (metaSimple.getType() != null) {
			ret.append(" : ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(metaSimple.getType().getName()));
		}		

		String defaultValue = metaSimple.getDefaultValue();
		
		// Mandatory fields get " (OBL)" with an optional default value, searchable non-mandatory
		// ones get " (OPT)", and other fields get no marker. EXTERN and then URIPARAM follow in
		// that order.
		ret.append(metaSimple.isMandatoryStatus()? " (OBL)" +
										(defaultValue != null?" (DEFAULTVALUE=" + 
											UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(defaultValue) + ")"
											:"")
													:metaSimple.isSearchStatus()? " (OPT)":""
		);
		 
		 if (m.isExtern()) {
			 ret.append(" EXTERN");
		 }

		 if (m.isURIParam()) {
			 ret.append(" URIPARAM");
		 }
        
        this.vql = ret.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public String getVQL() {
        return vql;
    }   

}
