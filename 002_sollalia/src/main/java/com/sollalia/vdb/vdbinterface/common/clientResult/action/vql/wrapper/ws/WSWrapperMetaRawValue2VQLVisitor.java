/*
 * Renders a web-service wrapper's output schema tree as VQL text using the visitor pattern. Each
 * visite method builds the text for one node into the shared vql field. Array and register nodes
 * call accept on their children and read vql right after each call, before the next visit
 * overwrites it. While children are rendered, the indent field grows by four spaces and is then
 * restored, so each nesting level sits one step deeper. getVQL returns the text of the last node
 * visited, which after visiting a root is the whole schema.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ws.WsWrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ws.WsWrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ws.WsWrapperMetaSimpleRawVO;

import java.util.Iterator;

public class WSWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {
    /**
     * Result of the most recent visit; null until a node has been visited.
     */
    private String vql;
    /**
     * Prefix written before each child line; the constructor's value is the indentation of the
     * outermost level.
     */
    private String indent = "";
    private boolean quoted = false;
    
    public WSWrapperMetaRawValue2VQLVisitor() {
    }
    
    /**
     * @param quoted whether identifiers and literals are generated quoted
     * @param indent initial indentation of the generated lines
     */
    public WSWrapperMetaRawValue2VQLVisitor(boolean quoted, String indent) {
        this.quoted = quoted;
        this.indent = indent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void visite(WrapperMetaArrayRawVO metaArray) {
        // The cast requires the web-service subtype; any other array value object fails with
        // ClassCastException.
        WsWrapperMetaArrayRawVO m = (WsWrapperMetaArrayRawVO) metaArray;
    	
    	StringBuffer ret = new StringBuffer();
        String idMapping = UtilConverter.getStrKeyValuePair(
        	UtilConverter.getIdentifier(m.getName(), this.quoted),
        	m.getMapping(),
        	this.quoted);
        	
    	ret.append(idMapping);
    	
        ret.append(": ARRAY OF (");

        // Saving and restoring the indent keeps siblings visited later at this node's level, even
        // though the child visit ran one level deeper.
        String currentIndent = indent;
        indent += "    ";
        m.getMetaRegister().accept(this);
        // vql now holds the child register's text, written by the accept call just above.
        ret.append('\n').append(indent).append(vql);
        indent = currentIndent;

        // The closing parenthesis goes at the outer indent, lined up with the start of this node's
        // line.
        ret.append('\n').append(indent).append(')');
        
        this.vql = ret.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void visite(WrapperMetaRegisterRawVO metaRegister) {
        WsWrapperMetaRegisterRawVO m = (WsWrapperMetaRegisterRawVO) metaRegister;
    	
    	StringBuffer ret = new StringBuffer();
        // an unnamed register only emits its fields, without the REGISTER OF wrapping
        if (metaRegister.getName() != null) {
	        String idMapping = UtilConverter.getStrKeyValuePair(
	        	UtilConverter.getIdentifier(m.getName(), this.quoted),
            	m.getMapping(),
            	this.quoted);

			ret.append(idMapping);
			ret.append(": REGISTER OF (");
        }

        // Example: with indent "    ", a named register with fields a and b yields its header,
        // then "\n        a", ",", "\n        b" and "\n    )", so only the last field has no
        // comma.
        String currentIndent = indent;
        indent += "    ";
        for (Iterator iterator = m.getMetaRawValues().iterator(); iterator.hasNext();) {
            WrapperMetaRawValueVO metaRaw = (WrapperMetaRawValueVO) iterator.next();
            metaRaw.accept(this);
            // vql must be copied at once, since the next field's visit replaces it.
            ret.append('\n').append(indent).append(vql);
            if (iterator.hasNext()) {
            	ret.append(",");
            }
        }
        indent = currentIndent;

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
        WsWrapperMetaSimpleRawVO m = (WsWrapperMetaSimpleRawVO) metaSimple;
    	
    	StringBuffer ret = new StringBuffer();
        ret.append(UtilConverter.getIdentifier(m.getName(), this.quoted));
        
        if (m.getMapping() != null) {
            ret.append("=").append(
            	UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(m.getMapping(), this.quoted));
        }

		String defaultValue = metaSimple.getDefaultValue();
		// Mandatory fields get " (OBL)", plus " (DEFAULTVALUE=...)" when a default exists.
		// Otherwise searchable fields get " (OPT)", and fields that are neither get no marker.
		ret.append(metaSimple.isMandatoryStatus()? " (OBL)" +
										(defaultValue != null?" (DEFAULTVALUE=" + 
										UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(defaultValue) + ")":"")
                                         : metaSimple.isSearchStatus()? " (OPT)":""
                                         );

        if (metaSimple.isExtern()) {
            ret.append(" EXTERN");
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
