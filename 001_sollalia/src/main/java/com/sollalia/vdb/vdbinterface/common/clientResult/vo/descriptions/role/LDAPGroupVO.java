/*
 * A named directory group with an optional free-text description, kept on the name held by
 * VDBObject. Its toString renders both values as quoted text for display.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.io.Serializable;

public class LDAPGroupVO extends VDBObject implements Serializable{

    
    protected static final long serialVersionUID = -8367073693737892236L;
    private String groupDescription = null;

    public LDAPGroupVO(final String name, final String groupDescription) {
        this.groupDescription = groupDescription;
        this.setName(name);
    }

    public String getGroupDescription() {
        return this.groupDescription;
    }

    public void setGroupDescription(final String groupDescription) {
        this.groupDescription = groupDescription;
    }

    @Override
    public String toString() {
        String str = "role name: " + "'" + this.getName() + "'" + "\n";
        // A null description still closes the quote, so it prints as description: '' rather than
        // 'null'; for "ops" it prints description: 'ops'.
        str += "description: '" + (this.getGroupDescription() != null ? this.getGroupDescription() + "'" : "'");
        return str;
    }

}
