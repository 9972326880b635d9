package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

/**
 * <p>
 * Superclass of VDB View Objects, holding a name and an internal ID.
 * </p>
 */

public abstract class VDBObject extends MessageVO {

	protected static final long serialVersionUID = -3645468753448789651L;

	/**
	 * Defaults to null. Subclasses may give it another meaning; EndpointVO keeps its role name
	 * here.
	 */
	private String name = null;

	/**
	 * Zero doubles as "never set", so a real id of 0 cannot be told apart from an unset one.
	 */
	private int id = 0;

	public VDBObject() {
		super();
	}

	/**
	 * Sets the object name.
	 *
	 * @param objectName
	 *            the name of the object.
	 */
	public void setName(final String objectName) {
		this.name = objectName;
	}

	/**
	 * Gets the object name.
	 * 
	 * @return the object name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Sets the internal ID.
	 *
	 * @param newId
	 *            the new id.
	 */
	public void setId(final int newId) {
		this.id = newId;
	}

	/**
	 * Gets the internal ID, 0 if it was never set.
	 *
	 * @return int
	 *     The internal ID
	 */
	public int getId() {
		return this.id;
	}
}
