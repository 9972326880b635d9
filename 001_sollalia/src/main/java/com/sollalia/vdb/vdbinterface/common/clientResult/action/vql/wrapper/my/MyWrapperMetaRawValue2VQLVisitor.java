/*
 * Renders a wrapper's output-schema tree of arrays, registers and simple fields as indented VQL
 * field definitions. The visitor keeps one string field: each visite overwrites it with the text
 * of the node just visited, so a parent calls accept on a child and copies that text before it
 * visits the next child. The indent grows by four spaces on descent and is restored afterwards, so
 * nesting depth sets each line's indentation. The first register reached is treated as the root
 * and printed without its own header; if it holds exactly one register, that inner register is
 * printed with its header in its place.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.MyWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.Iterator;
import java.util.List;

public class MyWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

	/**
	 * Holds only the text of the most recently visited node; after the top-level accept it holds
	 * the whole schema.
	 */
	private String vql = new String();
	/**
	 * Stays true until the first register is visited, so only that register is handled as the
	 * root.
	 */
	private boolean firstLevel = true;
	private String indentText = "";
	private boolean generateProperties = false;

	public MyWrapperMetaRawValue2VQLVisitor() {

	}

	/**
	 * valueIdent is the base indent that top-level fields are printed one level beyond.
	 */
	public MyWrapperMetaRawValue2VQLVisitor(boolean generateProperties, String valueIdent) {
		super();
		this.generateProperties = generateProperties;
		this.indentText = valueIdent;
	}

	/**
	 * @see WrapperMetaRawValueVisitor#visite(WrapperMetaArrayRawVO)
	 */
	@Override
	public void visite(WrapperMetaArrayRawVO wraMetaArrayRawVO) {
		// Produces "name = mapping : ARRAY OF (" then the element register on a deeper line, then
		// ")" at the caller's indent; the mapping part is left out when mapping is null.
		StringBuilder myvql = new StringBuilder();

		myvql.append(UtilConverter.getIdentifier(wraMetaArrayRawVO.getName(), generateProperties));
		String mapping = wraMetaArrayRawVO.getMapping();
		if (mapping != null) {
			myvql.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, generateProperties));
		}
		myvql.append(" : ARRAY OF (");
		// The indent is saved and restored so siblings that follow the array keep the parent's
		// indentation.
		String temp = indentText;
		indentText = indentText + "    ";
		wraMetaArrayRawVO.getMetaRegister().accept(this);
		myvql.append('\n').append(indentText).append(vql);
		indentText = temp;
		myvql.append('\n').append(indentText).append(')');

		vql = myvql.toString();
	}
	/**
	 * @see WrapperMetaRawValueVisitor#visite(WrapperMetaRegisterRawVO)
	 */
	@Override
	public void visite(WrapperMetaRegisterRawVO wraMetaRegisterRawVO) {
		String temp;
		StringBuilder myvql;
		// A register with no name, or the first register seen, is printed without a header;
		// firstLevel is cleared so later named registers get their headers.
		if (wraMetaRegisterRawVO.getName() == null || firstLevel) {
			firstLevel  = false;
			List<WrapperMetaRawValueVO> level = wraMetaRegisterRawVO.getMetaRawValues();
			// A root holding exactly one register is replaced by that register printed with its
			// header; otherwise the root's children are printed flat.
			if (level != null && level.size() == 1 && level.get(0) instanceof WrapperMetaRegisterRawVO) {
				visite((WrapperMetaRegisterRawVO)level.get(0), true);
			} else {
				visite(wraMetaRegisterRawVO, false);
			}
		} else {
			myvql = new StringBuilder();

			if (wraMetaRegisterRawVO.getName() != null) {
				myvql.append(UtilConverter.getIdentifier(wraMetaRegisterRawVO.getName(), generateProperties));
				String mapping = wraMetaRegisterRawVO.getMapping();
				if (mapping != null) {
					myvql.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, generateProperties));
				}
				myvql.append(" : REGISTER OF (");
			}
			temp = indentText;
			indentText = indentText + "    ";
			WrapperMetaRawValueVO level;

			// Every child goes on its own line one level deeper, and every child except the last
			// gets a trailing comma; three children give two commas.
			Iterator<WrapperMetaRawValueVO> iter = wraMetaRegisterRawVO.getMetaRawValues().iterator();
			while (iter.hasNext()) {
				level = iter.next();
				level.accept(this);
				myvql.append('\n').append(indentText).append(vql);
				if (iter.hasNext()) {
					myvql.append(",");
				}
			}
			indentText = temp;

			if (wraMetaRegisterRawVO.getName() != null) {
				myvql.append('\n').append(indentText).append(')');
			}

			vql = myvql.toString();
		}
	}


	/**
	 * With print false, or a null name, no header or closing parenthesis is written and only the
	 * comma-separated children are produced, one level deeper.
	 */
	public void visite(WrapperMetaRegisterRawVO wraMetaRegisterRawVO, boolean print) {
		String temp;
		StringBuilder myvql = new StringBuilder();

		if (print && wraMetaRegisterRawVO.getName() != null) {
			myvql.append(UtilConverter.getIdentifier(wraMetaRegisterRawVO.getName(), generateProperties));
			String mapping = wraMetaRegisterRawVO.getMapping();
			if (mapping != null) {
				myvql.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, generateProperties));
			}
			myvql.append(" : REGISTER OF (");
		}
		temp = indentText;
		indentText = indentText + "    ";
		WrapperMetaRawValueVO level;

		Iterator<WrapperMetaRawValueVO> iter = wraMetaRegisterRawVO.getMetaRawValues().iterator();
		while (iter.hasNext()) {
			level = iter.next();
			level.accept(this);
			myvql.append('\n').append(indentText).append(vql);
			if (iter.hasNext()) {
				myvql.append(",");
			}
		}
		indentText = temp;

		if (print && wraMetaRegisterRawVO.getName() != null) {
			myvql.append('\n').append(indentText).append(')');
		}

		vql = myvql.toString();
	}
	/**
	 * @see WrapperMetaRawValueVisitor#visite(WrapperMetaSimpleRawVO)
	 */
	@Override
	public void visite(WrapperMetaSimpleRawVO wraMetaSimpleRawVO) {

		// Every simple field must be a MyWrapperMetaSimpleRawVO; any other subtype throws
		// ClassCastException here.
		MyWrapperMetaSimpleRawVO myWraMetaSimpleRawVO = (MyWrapperMetaSimpleRawVO) wraMetaSimpleRawVO;
		StringBuilder myvql = new StringBuilder();
		myvql.append(UtilConverter.getIdentifier(wraMetaSimpleRawVO.getName(), generateProperties));
		String mapping = wraMetaSimpleRawVO.getMapping();
		if (mapping != null) {
			myvql.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(mapping, generateProperties));
		}

		if (wraMetaSimpleRawVO.getType() != null) {
			myvql.append(" : ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wraMetaSimpleRawVO.getType().getName()));
		}

		// Mandatory wins over search: a field that is both gets " (OBL)", a search-only field "
		// (OPT)", and any other field gets nothing.
		myvql.append((myWraMetaSimpleRawVO.isMandatoryStatus()) ? " (OBL)" : (myWraMetaSimpleRawVO.isSearchStatus()) ? " (OPT)" : "");
		myvql.append(UtilConverter.getPropertiesMap(wraMetaSimpleRawVO.getPropertiesMap()));

		if (myWraMetaSimpleRawVO.isExtern()) {
			myvql.append(" EXTERN");
		}

		myvql.append(getInlineConstraints(myWraMetaSimpleRawVO));

		vql = myvql.toString();

	}

	/**
	 * Adds constraints in a fixed order, NOT NULL, sort, NOT UPDATEABLE, URIPARAM, each with a
	 * leading space; for example a non-nullable, ascending-sortable, updateable field gives " NOT
	 * NULL SORTABLE ASC", and an unlisted sort value adds nothing.
	 */
	private static String getInlineConstraints(WrapperMetaRawValueVO wrapperMetaRawValueVO) {
		StringBuilder constraints = new StringBuilder();

		if (!wrapperMetaRawValueVO.isNullable())
			constraints.append(" NOT NULL");

		switch (wrapperMetaRawValueVO.getSortable()) {
		case WrapperMetaRawValueVO.NOT_SORTABLE:
			constraints.append(" NOT SORTABLE");
			break;
		case WrapperMetaRawValueVO.ASCENDING_SORT:
			constraints.append(" SORTABLE ASC");
			break;
		case WrapperMetaRawValueVO.DESCENDING_SORT:
			constraints.append(" SORTABLE DESC");
			break;
		case WrapperMetaRawValueVO.ASC_AND_DESC_SORT:
			constraints.append(" SORTABLE");
			break;
		default:
			break;
		}

		if (!wrapperMetaRawValueVO.isUpdateable())
			constraints.append(" NOT UPDATEABLE");

		if (((MyWrapperMetaSimpleRawVO) wrapperMetaRawValueVO).isURIParam()) {
			constraints.append(" URIPARAM");
		}
		return constraints.toString();
	}

	/**
	 * Only meaningful after a node has been accepted; before that it returns the empty string.
	 */
	public String getVQL() {
		return vql;
	}
}
