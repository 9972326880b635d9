/*
 * Holds a block of identifiers whose next identifier starts at the lower bound. Each next() call
 * adds one, so with lower bound 100, three calls leave it at 103; the block size is only stored
 * and returned.
 */
package com.sollalia.util.sql.sequence;

public class SequenceBlock {
	private long _lowerIdentifier;
	private long _nextIdentifier;
	private long _blockSize;

	public SequenceBlock(long lowerIdentifier, long blockSize) {
		super();
		_lowerIdentifier = lowerIdentifier;
		_nextIdentifier = _lowerIdentifier;
		_blockSize = blockSize;
	}


	public long getLowerIdentifier() {
		return _lowerIdentifier;
	}

	public long getNextIdentifier() {
		return _nextIdentifier;
	}

	public long getBlockSize() {
		return _blockSize;
	}


	public void next() {
		_nextIdentifier ++;
		
	}
	
	

}
