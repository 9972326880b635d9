package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;

import java.util.List;

public class Constraint2VQLConverter {


	/**
	 * Transforms a PRIMARY KEY constraint to VQL.
	 *
	 * @param constraintName name of the constraint, optional
	 * @param primaryKeys fields of the primary key
	 * @return the constraint VQL, or null when there are no primary keys
	 */
	public static String toVQL(final String constraintName,
			final List<String> primaryKeys, final boolean useDsOrWrapper, final boolean generateProperties) {

		// Check if PK exists
		if ((primaryKeys == null) || (primaryKeys.isEmpty())) {
			// Null or empty keys produce null rather than an empty clause, so callers must check
			// for null.
			return null;
		}

		final StringBuilder builder = new StringBuilder();

		// Prolog
		builder.append("\n").append("    ");
		// Define constraint name
		if (!StringUtils.isEmpty(constraintName)) {
			String cname = null;
			if (useDsOrWrapper) {
				cname = UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(constraintName);
			} else {
				cname = UtilConverter.surroundAndEscapeLiteral(constraintName);
			}
			builder.append("CONSTRAINT ").append(cname).append(" ");
		}

		// Prepare PK constraint
		builder.append("PRIMARY KEY ");
		builder.append("( ");
		boolean firstElement = true;
		// Keys are separated by ", " and each key is followed by a space. Keys a and b give "( A ,
		// B )", where A and B are their escaped forms.
		for (final String primaryKey : primaryKeys) {
			if (firstElement) {
				firstElement = false;
			}
			else {
				builder.append(", ");
			}
			String pk = null;
			if (useDsOrWrapper) {
				pk = UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(primaryKey, generateProperties);
			} else {
				pk = UtilConverter.surroundAndEscapeLiteral(primaryKey, generateProperties);
			}
			builder.append(pk).append(" ");
		}
		// End PK
		builder.append(")");


		return builder.toString();
	}
}
