package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Storing element properties
 */
public class ElementPropertiesVO implements Serializable, Cloneable {

	/**
	 * Serial UID.
	 */
	protected static final long serialVersionUID = 8201998216345596986L;

	/**
	 * Creator and modifier names are plain strings. The ownerDeleted and modifierDeleted flags are
	 * set separately and are never derived from these names.
	 */
	private String userCreator;

	private String lastUserModifier;

	/**
	 * The millis fields are the serialized form of the dates. Null means no date, and the matching
	 * getter then returns null too.
	 */
	private Long createDateMillis;

	private transient Calendar createDate; // not serialized, rebuilt from
										   // createDateMillis

	private Long latestModificationDateMillis; // milliseconds representation of
											   // the calendar

	private transient Calendar latestModificationDate;

	/** Identifies if the owner or the modifier have been deleted 
	 */
	private boolean ownerDeleted = false;
	
	private boolean modifierDeleted = false;
	
	public ElementPropertiesVO() {
		super();
	}

	/**
	 * Gets the user creator.
	 *
	 * @return String
	 */
	public String getUserCreator() {
		return this.userCreator;
	}

	/**
	 * Sets the user creator.
	 *
	 * @param userCreator
	 *            the user creator
	 */
	public void setUserCreator(final String userCreator) {
		this.userCreator = userCreator;
	}

	/**
	 * Gets the last modifier user.
	 *
	 * @return String
	 */
	public String getLastUserModifier() {
		return this.lastUserModifier;
	}

	/**
	 * Sets the last modifier user.
	 *
	 * @param lastUserModifier
	 *            the last user modifier
	 */
	public void setLastUserModifier(final String lastUserModifier) {
		this.lastUserModifier = lastUserModifier;
	}

	/**
	 * Gets the creation date.
	 *
	 * @return Calendar
	 */
	public Calendar getCreateDate() {
		// After deserialization only the millis survive, so the Calendar is rebuilt once here and
		// cached. It takes the reading JVM's default time zone and locale, not those of the
		// Calendar originally set.
		if (this.createDate == null && this.createDateMillis != null) {
			Calendar result = Calendar.getInstance();
			result.setTimeInMillis(this.createDateMillis);
			this.createDate = result;
		}

		return this.createDate;
	}

	/**
	 * Sets the creation date.
	 *
	 * @param createDate
	 *            the create date
	 */
	public void setCreateDate(final Calendar createDate) {
		// Millis and Calendar are set together so both forms agree. The millis value is taken at
		// this call, so later changes to the passed Calendar do not reach the serialized value.
		this.createDateMillis = (createDate == null ? null : new Long(
				createDate.getTimeInMillis()));
		this.createDate = createDate;
	}

	/**
	 * Gets the latest modification date.
	 *
	 * @return Calendar
	 */
	public Calendar getLatestModificationDate() {

		if (this.latestModificationDate == null
				&& this.latestModificationDateMillis != null) {

			Calendar result = Calendar.getInstance();
			result.setTimeInMillis(this.latestModificationDateMillis);
			this.latestModificationDate = result;
		}

		return this.latestModificationDate;
	}

	/**
	 * Sets the latest modification date.
	 *
	 * @param latestModificationDate
	 *            the latest modification date
	 */
	public void setLatestModificationDate(final Calendar latestModificationDate) {

		// Same pairing as setCreateDate: a null argument clears both the millis and the Calendar.
		this.latestModificationDateMillis = (latestModificationDate == null ? null
				: new Long(latestModificationDate.getTimeInMillis()));
		this.latestModificationDate = latestModificationDate;
	}

	public boolean isOwnerDeleted() {
		return ownerDeleted;
	}

	public void setOwnerDeleted(boolean ownerDeleted) {
		this.ownerDeleted = ownerDeleted;
	}

	public boolean isModifierDeleted() {
		return modifierDeleted;
	}

	public void setModifierDeleted(boolean modifierDeleted) {
		this.modifierDeleted = modifierDeleted;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public ElementPropertiesVO clone() throws CloneNotSupportedException{
		// Shallow copy: the clone shares the same Calendar instances as the original, so changing
		// one through its getter changes the other.
		return (ElementPropertiesVO)super.clone();
	}
}
