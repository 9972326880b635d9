/*
 * Carries a database's swap settings: an on/off flag plus limits for memory size, block size,
 * result size and query size. toString prints them as indented labelled lines, and clone builds a
 * new instance holding the same values.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class DatabaseSwapConfigVO extends VDBObject {

    /**
     * SVUID
     */
    private static final long serialVersionUID = -5504865038654266745L;
    /**
     * With no constructor declared, these fields start as false and 0 until their setters are
     * called.
     */
    protected boolean _statusOn;
    protected long _maxMemorySize;
    protected long _maxBlockSize;
    protected long _maxQueueSize;
    protected long maxQuerySize;

    public boolean isStatusOn() {
        return this._statusOn;
    }

    public void setStatusOn(boolean value) {
        this._statusOn = value;
    }

    public long getMaxBlockSize() {
        return this._maxBlockSize;
    }

    public void setMaxBlockSize(long blockSize) {
        this._maxBlockSize = blockSize;
    }

    public long getMaxMemorySize() {
        return this._maxMemorySize;
    }

    public void setMaxMemorySize(long memorySize) {
        this._maxMemorySize = memorySize;
    }

    /**
     * The result size accessors read and write _maxQueueSize, so RESULTSIZE in toString shows that
     * field.
     */
    public long getMaxResultSize() {
        return this._maxQueueSize;
    }

    public void setMaxResultSize(long queueSize) {
        this._maxQueueSize = queueSize;
    }

    public long getMaxQuerySize() {
        return maxQuerySize;
    }

    public void setMaxQuerySize(long querySize) {
        this.maxQuerySize = querySize;
    }

    @Override
    public String toString() {

        // For example, an enabled swap with memory size 1024 gives "SWAP: ON", then "  SWAPSIZE:
        // 1024" on the next line.
        return "SWAP: " + (isStatusOn() ? "ON" : "OFF")

        + "\n  SWAPSIZE: " + getMaxMemorySize()

        + "\n  SWAPBLOCKSIZE: " + getMaxBlockSize()

        + "\n  RESULTSIZE: " + getMaxResultSize() + "\n  MAXQUERYSIZE: " + getMaxQuerySize();
    }

    @Override
    public Object clone() {

        // The copy is built with new instead of super.clone, so a subclass instance clones to a
        // plain DatabaseSwapConfigVO.
        DatabaseSwapConfigVO clone = new DatabaseSwapConfigVO();

        clone.setName(this.getName());
        clone.setStatusOn(this.isStatusOn());
        clone.setMaxBlockSize(this.getMaxBlockSize());
        clone.setMaxMemorySize(this.getMaxMemorySize());
        clone.setMaxResultSize(this.getMaxResultSize());
        clone.setMaxQuerySize(this.getMaxQuerySize());

        return clone;
    }
}
