/*
 * Represents a field reference made of an optional database and view name, a field name and an
 * ordered chain of subfields. equals and hashCode use all four parts exactly. startsWith matches
 * the names ignoring case and checks whether another field's subfields are a prefix of this one's,
 * and replaceStart swaps such a prefix for a different field. compareTo orders fields by a
 * concatenation of the names, and sollaliaHash digests the names plus each subfield's hash.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.shaded.org.apache.commons.codec.binary.Hex;
import com.sollalia.util.hash.HashUtils;
import com.sollalia.util.hash.IHasheable;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Represents a field
 */
public class FieldVO extends FunctionParameterVO implements IHasheable, Comparable<FieldVO> {

	protected static final long serialVersionUID = 3257282526518063667L;
	
	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(FieldVO.class.getName());

	/**
	 * Shared instance for the * field, with no view, database or subfields.
	 */
	public static final FieldVO ALL_FIELDS = new FieldVO("*");

	protected String viewName;
	protected String databaseName;
	protected String fieldName;

	/**
	 * Transient cache of the full field name used by compareTo.
	 */
	private transient String _fullFieldName = null;

	/**
	 * Each constructor either starts this as an empty list or copies the given list into a new
	 * one.
	 */
	protected LinkedList<SubFieldVO> subFields;

	public FieldVO(String fieldName, String viewName) {
		subFields = new LinkedList<>();
		setFieldName(fieldName);
		setViewName(viewName);
	}


	public FieldVO(String fieldName, String viewName, String databaseName) {
		subFields = new LinkedList<>();
		setFieldName(fieldName);
		setViewName(viewName);
		setDatabaseName(databaseName);
	}

	public FieldVO(String fieldName, String viewName, String databaseName, List<SubFieldVO> subFields) {
		setFieldName(fieldName);
		setViewName(viewName);
		setDatabaseName(databaseName);
		setSubFields(subFields);
	}

	public FieldVO(String fieldName, String viewName, List<SubFieldVO> subFields) {
		setFieldName(fieldName);
		setViewName(viewName);
		setSubFields(subFields);
	}

	public FieldVO(String fieldName) {
		subFields = new LinkedList<>();
		if (fieldName != null) {
			this.fieldName = fieldName;
		}
	}

	@Override
	public int getType() {
		return FunctionParameterVO.FIELD;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {

		this.fieldName = fieldName;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {

		this.viewName = viewName;
	}

	public boolean hasSubFields() {
		return (subFields.size() > 0);
	}

	public LinkedList<SubFieldVO> getSubFields() {
		return subFields;
	}

	public void setSubFields(List<SubFieldVO> subFields) {
		// The list is copied into a new LinkedList, so later changes to the caller's list don't
		// affect this field; the SubFieldVO elements themselves are shared.
		this.subFields = new LinkedList<>(subFields);
	}

	public void addSubField(SubFieldVO subField) {
		subFields.add(subField);
	}

	public void addSubFields(List<SubFieldVO> subFields) {
		this.subFields.addAll(subFields);
	}

	public SubFieldVO getFstSubField() {
		return (subFields.size() > 0 ? subFields.get(0) : null);
	}

	public SubFieldVO removeFstSubField() {
		return (subFields.size() > 0 ? subFields.remove(0) : null);
	}

	@Override
	public boolean equals(Object anotherObject) {
		if (this == anotherObject) {
			return true;
		}
		// The classes must match exactly, so a subclass instance never equals a plain FieldVO.
		// Names compare case-sensitively and subfields compare element by element in order.
		if ((anotherObject == null) || (this.getClass() != anotherObject.getClass())) {
			return false;
		}

		FieldVO other = (FieldVO) anotherObject;
		return Objects.equals(this.viewName, other.viewName) &&
				Objects.equals(this.databaseName, other.databaseName) &&
				Objects.equals(this.fieldName, other.fieldName) &&
				Objects.equals(this.subFields, other.subFields);
	}

	@Override
	public int hashCode(){
		return Objects.hash(this.viewName, this.databaseName, this.fieldName, this.subFields);
	}

	@Override
	public void accept(FunctionVisitor visitor) {
		visitor.visite(this);

	}

	@Override
	public FunctionParameterVO copy() {
		FieldVO newField = new FieldVO(this.getFieldName(), this.getViewName(), this.getDatabaseName());
		// The copy gets its own subfield list but shares the SubFieldVO elements.
		newField.setSubFields(this.getSubFields());
		return newField;
	}

	/**
	 * Example: this field (view v, field f, subfields a, b) and another (view V, field F, subfield
	 * a) give true, because the names match ignoring case and a is a prefix of a, b. Another with
	 * subfields a, b, c gives false because it has more subfields.
	 */
	public boolean startsWith(FieldVO another) {
		//determine if another is a prefix of this object
		if (this.viewName != null) {
			if (another.viewName == null) {
				return false;
			}
			if (!this.viewName.equalsIgnoreCase(another.viewName)){
				return false;
			}
			// When this has a view, the databases must be both null or equal ignoring case. When
			// it has no view, another must have none either, and the databases are not checked.
			if ((another.databaseName != null) && (this.databaseName == null)) {
				return false;
			}
			if (this.databaseName != null) {
				if (another.databaseName == null) {
					return false;
				}
				if (!this.databaseName.equalsIgnoreCase(another.databaseName)){
					return false;
				}
			}
		} else {
			if (another.viewName != null) {
				return false;
			}
		}
		if (!this.fieldName.equalsIgnoreCase(another.fieldName)) {
			return false;
		}
		if (this.subFields.size() < another.subFields.size()) {
			return false;
		}
		for (int i = 0; i < another.subFields.size(); i++){
			SubFieldVO subField1 = this.subFields.get(i);
			SubFieldVO subField2 = another.subFields.get(i);
			try {
				if (!subField1.equals(subField2)) {
					return false;
				}
			} catch(ClassCastException ex) {
				return false;
			}
		}
		return true;
	}

	public String getDatabaseName() {
		return this.databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	/**
	 * Example: this (field f, subfields a, b, c), a fromField with one subfield and fieldToReplace
	 * (field g, subfield x) give field g with subfields x, b, c. Only the size of fromField's
	 * subfield list is used.
	 */
	public FieldVO replaceStart(FieldVO fromField, FieldVO fieldToReplace) {

		FieldVO newField = new FieldVO(fieldToReplace.getFieldName(), fieldToReplace.getViewName(), fieldToReplace.getDatabaseName());
		newField.addSubFields(fieldToReplace.getSubFields());
		for (int i = fromField.subFields.size(); i < this.subFields.size(); i++){
			newField.addSubField(this.subFields.get(i));
		}
		return newField;

	}

	private String getFullFieldName() {
		if (_fullFieldName == null) {
			if (this.viewName == null) {
				_fullFieldName = this.fieldName;
			} else if (this.databaseName == null) {
				// The parts are joined without a separator: database db, view v and field f give
				// dbvf, so the ordering is plain string order of that text.
				_fullFieldName = this.viewName + this.fieldName;
			} else {
				_fullFieldName = this.databaseName + this.viewName + this.fieldName;
			}
		}
		return _fullFieldName;
	}

	@Override
	public int compareTo(FieldVO fieldVO) {
		if (fieldVO == null) {
			// Null is rejected with a message naming this field instead of being ordered.
			throw new NullPointerException("Comparing the \"" + getFullFieldName() + "\" FieldVO object with NULL");
		}

		return this.getFullFieldName().compareTo(fieldVO.getFullFieldName());
	}

	@Override
	public String sollaliaHash(Digest digest) {
		// Same digest, with no salt.
		return sollaliaHash(digest, null);
	}

	@Override
	public String sollaliaHash(Digest digest, String salt) {

		String result = null;

		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {

			// Null names contribute no bytes, and the text is encoded with the platform default
			// charset.
			baos.write(this.viewName != null ? this.viewName.getBytes() : "".getBytes()); // viewName can be null
			baos.write(this.databaseName != null ? this.databaseName.getBytes() : "".getBytes()); // databaseName can be null
			baos.write(this.fieldName != null ? this.fieldName.getBytes() : "".getBytes()); // fieldName can be null

			StringBuilder subFieldsHashes = new StringBuilder(16);
			for (SubFieldVO subField : this.subFields) {
				// The salt reaches only the subfield hashes; the names are digested unsalted.
				subFieldsHashes.append(HashUtils.sollaliaHash(digest, salt, subField));
			}
			baos.write(subFieldsHashes.toString().getBytes());

			byte[] hash = digest.digest(baos.toByteArray());

			result = Hex.encodeHexString(hash);

		} catch (Exception e) {
			// Any failure is logged, and the method returns null instead of throwing.
			logger.error("Error generating hash", e);
		}

		return result;
	}

}
