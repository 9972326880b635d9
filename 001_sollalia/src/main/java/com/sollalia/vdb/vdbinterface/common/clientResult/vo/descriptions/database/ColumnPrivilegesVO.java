/*
 * Holds a name and an insertion-ordered set of affected field names, prints them after "Column
 * privileges: ", and copies both into a new instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * <strong>Description</strong>: VO<br>
 * 
 * 
 */
public class ColumnPrivilegesVO extends VDBObject implements ICloneable<ColumnPrivilegesVO> {

    private static final long serialVersionUID = -3422748418600148525L;

    protected Set<String> affectedFields;

    public ColumnPrivilegesVO() {
        // Starting with an empty set lets toString and copy work before setAffectedFields is
        // called.
        this.affectedFields = new LinkedHashSet<String>();
    }

    public Set<String> getAffectedFields() {
        return affectedFields;
    }

    /**
     * copy needs this set to be non-null, because the LinkedHashSet constructor rejects null.
     */
    public void setAffectedFields(Set<String> affectedFields) {
        this.affectedFields = affectedFields;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Uses the set's own toString, so fields a and b give "Column privileges: [a, b]".
        StringBuilder descriptionFormatted = new StringBuilder("Column privileges: ").append(affectedFields);

        return descriptionFormatted.toString();
    }

    @Override
    public ColumnPrivilegesVO copy() {
        ColumnPrivilegesVO copy = new ColumnPrivilegesVO();
        copy.setName(getName());
        // The copy gets a new set, so adding or removing fields on one object leaves the other's
        // set as it was.
        copy.setAffectedFields(new LinkedHashSet<>(getAffectedFields()));
        return copy;
    }
}
