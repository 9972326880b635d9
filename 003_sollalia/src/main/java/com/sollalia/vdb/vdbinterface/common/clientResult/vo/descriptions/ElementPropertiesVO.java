/*
 * Holds an element's creator, its last and last direct modifiers, three dates and two deleted
 * flags. Each date is stored twice. A Long in milliseconds is the serialized form. A transient
 * Calendar is built lazily from those milliseconds on the first get. Setters that take a Calendar
 * fill in both forms, while the InMillis setters store the milliseconds and clear the Calendar.
 * Both clone and copy give an object that shares its Calendar instances with the original.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import com.sollalia.util.clone.ICloneable;

import java.io.Serializable;
import java.util.Calendar;

public class ElementPropertiesVO
    implements
    Serializable, Cloneable, ICloneable<ElementPropertiesVO> {
    private static final long serialVersionUID = 8201998216345596986L;

    private String userCreator;
    private String lastUserModifier;
    private String lastDirectUserModifier;
    /**
     * Each millis field is the lasting form of its date; the paired transient Calendar is a cache
     * that is null after deserialization until its getter rebuilds it.
     */
    private Long createDateMillis;
    private transient Calendar createDate;

    private Long latestModificationDateMillis;
    private transient Calendar latestModificationDate;
    private Long latestDirectModificationDateMillis;
    private transient Calendar latestDirectModificationDate;

    /**
     * Both deleted flags default to false and are never derived from other fields.
     */
    private boolean ownerDeleted = false;
    private boolean modifierDeleted = false;

    public String getUserCreator() {
        return this.userCreator;
    }

    public void setUserCreator(final String userCreator) {
        this.userCreator = userCreator;
    }

    public String getLastUserModifier() {
        return this.lastUserModifier;
    }

    public void setLastUserModifier(final String lastUserModifier) {
        this.lastUserModifier = lastUserModifier;
    }

    public String getLastDirectUserModifier() {
        return this.lastDirectUserModifier;
    }

    public void setLastDirectUserModifier(final String lastDirectUserModifier) {
        this.lastDirectUserModifier = lastDirectUserModifier;
    }

    public Calendar getCreateDate() {
        // Rebuilds the Calendar from the milliseconds in the default time zone and locale, then
        // caches it; it returns null when no milliseconds are set.
        if (this.createDate == null && this.createDateMillis != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(this.createDateMillis.longValue());
            this.createDate = c;
        }
        return this.createDate;
    }

    public Long getCreateDateMillis() {
        return this.createDateMillis;
    }

    /**
     * Keeps the caller's Calendar object itself; the milliseconds are taken only once, so later
     * changes to that Calendar reach getCreateDate but not getCreateDateMillis.
     */
    public void setCreateDate(final Calendar createDate) {
        this.createDateMillis = (createDate == null) ? null : new Long(
            createDate.getTimeInMillis());
        this.createDate = createDate;
    }

    /**
     * Sets the millis and drops the cached Calendar, which the getter rebuilds from them. The
     * other InMillis setters below behave the same way.
     */
    public void setCreateDateInMillis(final Long millis) {
        this.createDateMillis = millis;
        this.createDate = null;
    }

    /**
     * Rebuilds lazily, the same way getCreateDate does.
     */
    public Calendar getLatestModificationDate() {
        if (this.latestModificationDate == null
            && this.latestModificationDateMillis != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(this.latestModificationDateMillis.longValue());
            this.latestModificationDate = c;
        }
        return this.latestModificationDate;
    }

    public Long getLatestModificationDateMillis() {
        return this.latestModificationDateMillis;
    }

    /**
     * Stores the Calendar and its milliseconds together, with the same sharing caveat as
     * setCreateDate.
     */
    public void setLatestModificationDate(
        final Calendar latestModificationDate) {
        this.latestModificationDateMillis = (latestModificationDate == null) ? null
            : new Long(latestModificationDate.getTimeInMillis());
        this.latestModificationDate = latestModificationDate;
    }

    public void setLatestModificationDateInMillis(
        final Long latestModificationDate) {
        this.latestModificationDateMillis = latestModificationDate;
        this.latestModificationDate = null;
    }

    /**
     * Rebuilds lazily, the same way getCreateDate does.
     */
    public Calendar getLatestDirectModificationDate() {
        if (this.latestDirectModificationDate == null
            && this.latestDirectModificationDateMillis != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(this.latestDirectModificationDateMillis
                .longValue());
            this.latestDirectModificationDate = c;
        }
        return this.latestDirectModificationDate;
    }

    public Long getLatestDirectModificationDateMillis() {
        return this.latestDirectModificationDateMillis;
    }

    /**
     * Stores the Calendar and its milliseconds together, with the same sharing caveat as
     * setCreateDate.
     */
    public void setLatestDirectModificationDate(
        final Calendar latestDirectModificationDate) {
        this.latestDirectModificationDateMillis = (latestDirectModificationDate == null) ? null
            : new Long(latestDirectModificationDate.getTimeInMillis());

        this.latestDirectModificationDate = latestDirectModificationDate;
    }

    public void setLatestDirectModificationDateInMillis(
        final Long latestDirectModificationDate) {
        this.latestDirectModificationDateMillis = latestDirectModificationDate;
        this.latestDirectModificationDate = null;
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

    public void setModifierDeleted(final boolean modifierDeleted) {
        this.modifierDeleted = modifierDeleted;
    }

    /**
     * Shallow copy from Object.clone: the cached Calendars are shared, while Strings and Longs are
     * immutable.
     */
    @Override
    public ElementPropertiesVO clone() throws CloneNotSupportedException {
        return (ElementPropertiesVO) super.clone();
    }

    /**
     * Copies field by field. The cached Calendar references are shared, not duplicated, so
     * mutating one through either object changes the other.
     */
    @Override
    public ElementPropertiesVO copy() {
        ElementPropertiesVO ep = new ElementPropertiesVO();
        ep.userCreator = this.userCreator;
        ep.lastUserModifier = this.lastUserModifier;
        ep.lastDirectUserModifier = this.lastDirectUserModifier;
        ep.createDateMillis = this.createDateMillis;
        ep.createDate = this.createDate;
        ep.latestModificationDateMillis = this.latestModificationDateMillis;
        ep.latestModificationDate = this.latestModificationDate;
        ep.latestDirectModificationDateMillis = this.latestDirectModificationDateMillis;
        ep.latestDirectModificationDate = this.latestDirectModificationDate;
        ep.ownerDeleted = this.ownerDeleted;
        ep.modifierDeleted = this.modifierDeleted;
        return ep;
    }


}
