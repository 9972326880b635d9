/*
 * Describes a window frame as a range flag plus optional preceding and following bounds, both null
 * until set. copy() produces an independent frame by copying each bound that is present.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.util.clone.ICloneable;

import java.io.Serializable;

public class WindowClauseVO implements ICloneable<WindowClauseVO>,Serializable  {

    protected static final long serialVersionUID = 3490857585115625480L;

    /**
     * Defaults to false when never set.
     */
    private boolean range = false;

    private WindowBoundClauseVO preceding = null;

    private WindowBoundClauseVO following = null;

    public boolean isRange() {
        return this.range;
    }

    public void setRange(boolean range) {
        this.range = range;
    }

    public WindowBoundClauseVO getPreceding() {
        return this.preceding;
    }

    public void setPreceding(WindowBoundClauseVO preceding) {
        this.preceding = preceding;
    }

    public WindowBoundClauseVO getFollowing() {
        return this.following;
    }

    public void setFollowing(WindowBoundClauseVO following) {
        this.following = following;
    }
    
    @Override
    public WindowClauseVO copy() {
        WindowClauseVO copy = new WindowClauseVO();
        // A null bound stays null on the copy, and a present bound is copied rather than shared,
        // so editing the copy's bounds leaves this frame untouched.
        if (this.following != null) copy.setFollowing(this.following.copy());
        if (this.preceding != null) copy.setPreceding(this.preceding.copy());
        copy.setRange(this.range);
        return copy;
    }

}
