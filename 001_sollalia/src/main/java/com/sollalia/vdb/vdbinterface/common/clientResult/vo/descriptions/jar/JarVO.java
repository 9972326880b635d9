/*
 * Carries a jar's raw bytes together with an internal name and a create-or-replace flag, all set
 * through setters after the no-argument constructor; toString shows only the inherited name and
 * the internal name, never the content.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * This object is used to store information about jars
 *
 */
public class JarVO extends VDBObject  {

    protected static final long serialVersionUID = 1562893403972397923L;

    public byte[] content;
    private String internalName = null;
    private boolean isCreateOrReplace = false;

    public JarVO() {}

    public byte[] getContent() {
        return this.content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public boolean getIsCreateOrReplace() {
        return isCreateOrReplace;
    }

    public void setIsCreateOrReplace(boolean isCreateOrReplace) {
        this.isCreateOrReplace = isCreateOrReplace;
    }

    @Override
    public String toString() {
        // A null internal name prints as "(null)", and the byte content is left out of the text
        // whatever its size.
        return new StringBuffer("jar name:" + this.getName() + " (" + this.internalName + ")").toString();
    }
}
