/*
 * Walks a wrapper's raw metadata tree and renders each node as VQL schema text: plain fields,
 * REGISTER OF groups and ARRAY OF groups. Each visite method builds its node's text and leaves it
 * in the vql field, and a parent reads that field right after calling accept on a child.
 * Indentation is shared state that grows by four spaces when entering a group and is restored on
 * leaving it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;

public class LDAPWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

	/**
	 * Holds the text of the node visited most recently, overwritten by every visite call, so after
	 * the root's accept it holds the whole tree.
	 */
	private String vql = new String();
	private String indent = "";//if an array or records appear, indent them
    private boolean generateProperties = false;

    public LDAPWrapperMetaRawValue2VQLVisitor() {
        return;
    }

    /**
     * indent is the starting depth; the wrapper builder passes four spaces.
     */
    public LDAPWrapperMetaRawValue2VQLVisitor(boolean generateProperties, String indent) {
        this.generateProperties = generateProperties;
        this.indent = indent;
    }

	public void visite(WrapperMetaArrayRawVO wrapperMetaRawValue) {

		StringBuilder vql = new StringBuilder();
		vql.append(UtilConverter.getIdentifier(wrapperMetaRawValue.getName(),this.generateProperties));
		String mapping = wrapperMetaRawValue.getMapping();
		if (mapping!=null){
			vql.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, this.generateProperties));
		}
		vql.append(" : ARRAY OF (");
		String originalIndent = indent;
		// The inner register is indented one level deeper, and the original indent is restored
		// before the closing parenthesis so it lines up with the array's name.
		indent += "    ";
		wrapperMetaRawValue.getMetaRegister().accept(this);
		// this.vql now holds the child register's text, read before this method overwrites it.
		vql.append('\n').append(indent).append(this.vql);
		indent = originalIndent;
		vql.append('\n').append(indent).append(')');

		this.vql = vql.toString();

		return;
	}


	public void visite(WrapperMetaRegisterRawVO wrapperMetaRawValue) {

		StringBuilder vql = new StringBuilder();
		// A register without a name writes only its children, with no header and no closing
		// parenthesis.
		if (wrapperMetaRawValue.getName() != null){
			vql.append(UtilConverter.getIdentifier(wrapperMetaRawValue.getName(), this.generateProperties));
			String mapping = wrapperMetaRawValue.getMapping();
			if (mapping!=null){
				vql.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, this.generateProperties));
			}
			vql.append(" : REGISTER OF (");
		}
		String originalIndent = indent;
		indent += "    ";
		Iterator<WrapperMetaRawValueVO> metaRegisterIterator = wrapperMetaRawValue.getMetaRawValues().iterator();
		while (metaRegisterIterator.hasNext()) {
			metaRegisterIterator.next().accept(this);
			// Each child goes on its own indented line, with a comma after every child except the
			// last.
			vql.append('\n').append(indent).append(this.vql);
			if (metaRegisterIterator.hasNext()) {
				vql.append(",");
			} else {
				break;
			}

		}
		indent = originalIndent;
		if (wrapperMetaRawValue.getName() != null){
			vql.append('\n').append(indent).append(')');
		}

		this.vql = vql.toString();

		return;
	}


	public void visite(WrapperMetaSimpleRawVO wrapperMetaRawValue) {

		StringBuilder vql = new StringBuilder();
		vql.append(UtilConverter.getIdentifier(wrapperMetaRawValue.getName(),this.generateProperties));
		// With a mapping, the name and mapping are followed by a space, giving "name = mapping :
		// type"; without one it reads "name: type".
		if (wrapperMetaRawValue.getMapping() != null){
			vql.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperMetaRawValue.getMapping(), this.generateProperties)).append(" ");
		}
		if (wrapperMetaRawValue.getType() != null){
			vql.append(": ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperMetaRawValue.getType().getName()));
		}
		String defaultValue = wrapperMetaRawValue.getDefaultValue();
		// Mandatory wins: it writes (OBL), followed by the default value if one is set. Otherwise
		// a searchable field writes (OPT), and any other field writes nothing.
		vql.append(wrapperMetaRawValue.isMandatoryStatus() ? " (OBL)" + (defaultValue != null ? " (DEFAULTVALUE=" + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(defaultValue) + ")" : "") : (wrapperMetaRawValue.isSearchStatus() ? " (OPT)" : ""));
		if (wrapperMetaRawValue.isExtern()){
			vql.append(" EXTERN");
		}

		this.vql = vql.toString();

		return;
	}

	private String getFlags(WrapperMetaRawValueVO wrapperMetaRawValue) {

		StringBuilder vql = new StringBuilder();
		// raw type 0 is a simple value
		if (wrapperMetaRawValue.getRawType() == WrapperMetaRawValueVO.SIMPLE && ((WrapperMetaSimpleRawVO) wrapperMetaRawValue).isExtern()) {
			vql.append(" EXTERN");
		}
		if (!wrapperMetaRawValue.isNullable()){
			vql.append(" NOT NULL");
		}
		switch(wrapperMetaRawValue.getSortable()) {
			case WrapperMetaRawValueVO.NOT_SORTABLE: {
				vql.append(" NOT SORTABLE");
				break;
			}

			case WrapperMetaRawValueVO.ASCENDING_SORT: {
				vql.append(" SORTABLE ASC");
				break;
			}

			case WrapperMetaRawValueVO.DESCENDING_SORT: {
				vql.append(" SORTABLE DESC");
				break;
			}

			case WrapperMetaRawValueVO.ASC_AND_DESC_SORT: {
				vql.append(" SORTABLE");
				break;
			}

		}
		if (!wrapperMetaRawValue.isUpdateable()){
			vql.append(" NOT UPDATEABLE");
		}

		return vql.toString();
	}

	public String getVQL() {
		return this.vql;
	}

}
