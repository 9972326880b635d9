/*
 * Describes one bound of a window frame as a Limit kind plus an int offset, which is set
 * separately from the kind. A new bound starts as CURRENT_ROW with offset 0.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.util.clone.ICloneable;

import java.io.Serializable;

public class WindowBoundClauseVO implements ICloneable<WindowBoundClauseVO>,Serializable {

    /**
     * The N_PRECEDING and N_FOLLOWING kinds are the ones that name a count.
     */
    public enum Limit {UNBOUNDED_PRECEDING,UNBOUNDED_FOLLOWING,N_PRECEDING,N_FOLLOWING,CURRENT_ROW};
    private Limit limit = Limit.CURRENT_ROW;
    protected static final long serialVersionUID = -6353076078166356809L;
	private int offset = 0;

	public Limit getLimit() {
		return this.limit;
	}

	public void setLimit(Limit limit) {
		this.limit = limit;
	}

	public int getOffset() {
		return this.offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public WindowBoundClauseVO copy() {
	    WindowBoundClauseVO copy = new WindowBoundClauseVO();
	    copy.setLimit(this.limit);
	    copy.setOffset(this.offset);
	    return copy;
	}

}
