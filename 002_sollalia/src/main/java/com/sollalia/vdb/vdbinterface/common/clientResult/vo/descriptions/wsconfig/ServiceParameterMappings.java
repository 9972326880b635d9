/*
 * Holds how one service parameter is mapped: a name, a type and an optional array type. It
 * provides value equality over all three strings, a digest-based hash through sollaliaHash, and a
 * short text form.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.shaded.org.apache.commons.codec.binary.Hex;
import com.sollalia.util.hash.IHasheable;

import java.io.Serializable;

/**
 *
 * VO class which includes the mappings properties
 */
public class ServiceParameterMappings implements Serializable, IHasheable {

	protected static final long SERIAL_VERSION_UID = -7605039896201016443L;
	private String nameMapping;
	private String typeMapping;
	private String arrayTypeMapping;

	/**
	 * The two-argument form leaves the array type null, which toString then omits.
	 */
	public ServiceParameterMappings(final String nameMapping, final String typeMapping) {
		this(nameMapping, typeMapping, null);
	}

	/**
	 * No argument is checked, so any of the three may be null; the hash, equality and text forms
	 * all accept null values.
	 */
	public ServiceParameterMappings(final String nameMapping,
			final String typeMapping, final String arrayTypeMapping) {

		super();
		this.nameMapping = nameMapping;
		this.typeMapping = typeMapping;
		this.arrayTypeMapping = arrayTypeMapping;
	}

	public String getNameMapping() {
		return this.nameMapping;
	}

	public void setNameMapping(final String nameMapping) {
		this.nameMapping = nameMapping;
	}

	public String getTypeMapping() {
		return this.typeMapping;
	}

	public void setTypeMapping(final String typeMapping) {
		this.typeMapping = typeMapping;
	}

	public String getArrayTypeMapping() {
		return this.arrayTypeMapping;
	}

	public void setArrayTypeMapping(
			final String arrayTypeMapping) {

		this.arrayTypeMapping = arrayTypeMapping;
	}

	@Override
	public String sollaliaHash(final Digest digest) {
		return sollaliaHash(digest, null);
	}

	/**
	 * Hash of the three mappings, in the order name, type, array type; a null mapping counts as
	 * empty.
	 */
	@Override
	public String sollaliaHash(final Digest digest, final String prefix) {
		final StringBuilder sb = new StringBuilder();
		// For name "id", type "int" and no array type, the digested text is "idint".
		for (final String mapping : new String[] { this.nameMapping, this.typeMapping, this.arrayTypeMapping }) {
			sb.append(mapping != null ? mapping : "");
		}
		// The digest bytes are rendered by commons-codec Hex as a lowercase hexadecimal string,
		// two characters per byte.
		return Hex.encodeHexString(digest.digest(sb.toString().getBytes()));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mixes the three mappings in the same order equals checks them, with null counting as 0,
		// so equal objects hash alike.
		result = prime
				* result
				+ ((this.nameMapping == null) ? 0 : this.nameMapping.hashCode());
		result = prime * result
				+ ((this.typeMapping == null) ? 0 : this.typeMapping.hashCode());
		result = prime
				* result
				+ ((this.arrayTypeMapping == null) ? 0 : this.arrayTypeMapping.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		final ServiceParameterMappings other = (ServiceParameterMappings) obj;
		if (this.nameMapping == null) {
			if (other.nameMapping != null) {
				return false;
			}
		} else if (!this.nameMapping.equals(other.nameMapping)) {
			return false;
		}

		if (this.typeMapping == null) {
			if (other.typeMapping != null) {
				return false;
			}
		} else if (!this.typeMapping.equals(other.typeMapping)) {
			return false;
		}

		if (this.arrayTypeMapping == null) {
			if (other.arrayTypeMapping != null) {
				return false;
			}
		} else if (!this.arrayTypeMapping.equals(other.arrayTypeMapping)) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		// Gives "id : int" without an array type and "id : list / int" with array type "list"; a
		// null name or type prints as "null".
		return this.nameMapping + " : " + ((this.arrayTypeMapping != null) ? this.arrayTypeMapping + " / " : "") + this.typeMapping;
	}
}
