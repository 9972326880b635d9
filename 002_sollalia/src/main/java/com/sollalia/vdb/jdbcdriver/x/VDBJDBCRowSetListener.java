/*
 * Writes a debug log entry, including the event source, when a row set's cursor moves or its whole
 * contents change; row-change events produce no log output.
 */
package com.sollalia.vdb.jdbcdriver.x;

import javax.sql.RowSetEvent;
import javax.sql.RowSetListener;

import org.apache.log4j.Logger;

/**
 * {@javax.sql.RowSetListener}
 */
public class VDBJDBCRowSetListener implements RowSetListener {
	private static final Logger _log = Logger.getLogger(VDBJDBCRowSetListener.class);
	
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetListener#cursorMoved(javax.sql.RowSetEvent)
	 */
	public void cursorMoved(RowSetEvent event) {
		// The message string is built on every call, before the logger decides whether debug
		// output is enabled.
		_log.debug("The RowSet object\ufffds cursor has moved;" + event.getSource() + ".");
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetListener#rowChanged(javax.sql.RowSetEvent)
	 */
	public void rowChanged(RowSetEvent event) {
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetListener#rowSetChanged(javax.sql.RowSetEvent)
	 */
	public void rowSetChanged(RowSetEvent event) {
		_log.debug("The RowSet object has changed its entire contents;" + event.getSource() + ".");
	}

}
