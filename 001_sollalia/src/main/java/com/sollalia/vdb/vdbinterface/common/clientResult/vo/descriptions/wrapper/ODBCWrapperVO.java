/*
 * Inherits everything from JDBCWrapperVO and declares only a serialization version.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

public class ODBCWrapperVO extends JDBCWrapperVO {

	private static final long serialVersionUID = 3762813805205338420L;

}
