/*
 * Derives a sequence name by appending "_seq" to the table name, so "orders" gives "orders_seq".
 */
package com.sollalia.util.sql;

public class SequenceNativeEntityIdentifierGenerator extends NativeEntityIdentifierGenerator {
	
	private static final String SEQUENCE_SUFFIX ="_seq";

	protected String getSequenceName(String tableName) {
		return  tableName+SEQUENCE_SUFFIX;
	}


}
