/*
 * Exposes the inherited VDBJDBCDriver behaviour under this package, adding no members.
 */
package com.sollalia.vdp.jdbc;

import com.sollalia.vdb.jdbcdriver.VDBJDBCDriver;

public class Driver extends VDBJDBCDriver
{
}
