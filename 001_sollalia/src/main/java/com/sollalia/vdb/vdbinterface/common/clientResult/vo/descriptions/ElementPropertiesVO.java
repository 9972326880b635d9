/*
 * Records who created and who last modified an element and when, plus flags telling whether those
 * users were deleted. Each date is kept twice: an epoch-millisecond Long that is serialized, and a
 * transient Calendar that the getters rebuild from it on demand. The setters keep the two in step.
 * copy and clone produce duplicates whose fields refer to the same objects as the original.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import com.sollalia.util.clone.ICloneable;

import java.io.Serializable;
import java.util.Calendar;

public class ElementPropertiesVO implements ICloneable<ElementPropertiesVO>, Serializable, Cloneable {

    protected static final long serialVersionUID = 8201998216345596986L;

    private String userCreator;
    private String lastUserModifier;

    /**
     * The millis fields survive serialization. The transient Calendars come back null after
     * deserialization and are recreated lazily by the getters.
     */
    private Long   createDateMillis;
    private transient Calendar createDate;

    private Long   latestModificationDateMillis;
    private transient Calendar latestModificationDate;

    private boolean ownerDeleted=false;
    private boolean modifierDeleted=false;


    public String getUserCreator() {
        return userCreator;
    }
    public void setUserCreator(String userCreator) {
        this.userCreator = userCreator;
    }
    public String getLastUserModifier() {
        return lastUserModifier;
    }
    public void setLastUserModifier(String lastUserModifier) {
        this.lastUserModifier = lastUserModifier;
    }
    public Calendar getCreateDate() {
        // Lazily builds and caches a Calendar in the default time zone from the millis; for
        // example, millis 0 gives the epoch instant. It returns null only while the millis are
        // also null.
        if (createDate == null && createDateMillis != null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(createDateMillis.longValue());
            createDate = calendar;
        }
        return createDate;
    }

    public Long getCreateDateMillis() {
        return createDateMillis;
    }

    public void setCreateDate(Calendar createDate) {
        // Null clears both fields. Otherwise the millis are read from the Calendar and that same
        // Calendar object is cached, so getCreateDate returns the caller's instance.
        this.createDateMillis = createDate == null ? null : new Long(createDate.getTimeInMillis());
        this.createDate = createDate;
    }

    public void setCreateDateInMillis(Long createDateMillis) {
        this.createDateMillis = createDateMillis;
        // Clearing the cache forces the next getCreateDate to rebuild the Calendar from the new
        // millis; without this step it would keep returning the old date.
        this.createDate = null;
    }

    public Calendar getLatestModificationDate() {
        // Same lazy rebuild as getCreateDate, applied to the modification time.
        if (latestModificationDate == null && latestModificationDateMillis != null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(latestModificationDateMillis.longValue());
            latestModificationDate = calendar;
        }
        return latestModificationDate;
    }
    public Long getLatestModificationDateMillis() {
        return latestModificationDateMillis;
    }

    public void setLatestModificationDate(Calendar latestModificationDate) {
        this.latestModificationDateMillis = latestModificationDate == null ? null : new Long(latestModificationDate.getTimeInMillis());
        this.latestModificationDate = latestModificationDate;
    }

    public void setLatestModificationDateInMillis(Long latestModificationDateMillis) {
        this.latestModificationDateMillis = latestModificationDateMillis;
        this.latestModificationDate = null;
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

    @Override
    public ElementPropertiesVO clone() throws CloneNotSupportedException {
        // Object.clone copies field by field, so strings, Longs and the cached Calendar objects
        // are shared with the original.
        ElementPropertiesVO cloneObject = (ElementPropertiesVO) super.clone();
        return cloneObject;
    }

    @Override
    public ElementPropertiesVO copy() {
        // Builds a fresh instance with every field assigned directly. The Calendar references are
        // shared rather than duplicated, so mutating one through either object affects both.
        ElementPropertiesVO ret = new ElementPropertiesVO();
        ret.userCreator = this.userCreator;
        ret.lastUserModifier = this.lastUserModifier;

        ret.createDateMillis  = this.createDateMillis;
        ret.createDate = this.createDate;

        ret.latestModificationDateMillis  = this.latestModificationDateMillis;
        ret.latestModificationDate = this.latestModificationDate;

        ret.ownerDeleted = this.ownerDeleted;
        ret.modifierDeleted = this.modifierDeleted;

        return ret;
    }


}
