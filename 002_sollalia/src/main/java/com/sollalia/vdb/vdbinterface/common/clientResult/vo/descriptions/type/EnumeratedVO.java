package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type.TypeVOVisitorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * EnumeratedVO.java
 */

/**
 * EnumeratedVO: Representa un tipo de dato enumerado.
 * 
 */
public class EnumeratedVO extends TypeVO {

	// -------------------------------------------------------------------------
	// ATTRIBUTES
	// -------------------------------------------------------------------------
	/**
	 * Hace que los objetos serializables tengan una serializacion compatible en
	 * diferentes maquinas virtuales de java (Indica cuál es su versión de su
	 * serialización).
	 */
	protected static final long serialVersionUID = 4048790152337765424L;

	private List values = null;

	// -------------------------------------------------------------------------
	// PUBLIC METHODS
	// -------------------------------------------------------------------------

	/**
	 * Valores del tipo enumerado
	 * 
	 * @param values
	 */
	public void setValues(List values) {
		this.values = values;
	}

	public List getValues() {
		// Returns the stored list itself, so changes the caller makes to it alter this type.
		return values;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		return "enumerate name: '" + getName() + "' " + "values: "
				+ PrintUtils.printList(values);

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO#equalsByStructure(java.lang.Object)
	 */
	public boolean equalsByStructure(Object object) {
		if (object instanceof EnumeratedVO) {
			EnumeratedVO enumerated = (EnumeratedVO) object;
			// Comparison uses List.equals, which checks order and ignores the name. For example,
			// [a, b] and [b, a] are not equal. A null value list equals only another null list.
			return this.getValues() == null ? enumerated.getValues() == null
					: this.getValues().equals(enumerated.getValues());
		}
		return false;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject#clone()
	 */
	public Object clone() {
		EnumeratedVO newEnumerated = new EnumeratedVO();
		newEnumerated.setName(this.getName());

		// A null value list stays null in the clone. Otherwise the list is copied into a new
		// LinkedList, so the two lists change independently while the values themselves are
		// shared.
		if (this.getValues() != null) {
			newEnumerated.setValues(new LinkedList(this.getValues()));
		}

		return newEnumerated;
	}

	/**
	 * Implementacion del patron visitor
	 * 
	 * @param visitor
	 *            TypeVOVisitor visitor
	 * @throws TypeVOVisitorException
	 *             Excepcion en caso de error en el visitor
	 */
	public void accept(TypeVOVisitor visitor) throws TypeVOVisitorException {
		visitor.visite(this);
	}

}
