/*
 * Flattens a version-control update result into a single-row result set with thirteen columns. The
 * static SCHEMA array, filled once at class load, fixes column names and types. format fills one
 * row slot per entry, in the same order, with a running index. Eleven fields become text through
 * comma joins or toString, and the last two flags stay boolean.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSUpdateResultVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Like a ResultSet with just one row and one column per update result field
 * (conflicts, deleted and checked out elements, errors, warnings,
 * calculations and status flags).
 */
public class VCSUpdateResultVOHandler implements MessageVOHandler {

	/**
	 * Column names; each is used once, in the static block, to label a schema entry.
	 */
	private final static String CONFLICTING_FILES = "conflicting_files";
	private final static String CONFLICTING_ELEMENTS = "conflicting_elements";
	private final static String DELETED_ELEMENTS = "deleted_elements";
	private final static String REMOTELY_DELETED_ELEMENTS = "remotely_deleted_elements";
	private final static String CHECK_OUT_FILES = "checked_out_files";
	private final static String UNVERSIONED_JARS_TO_BE_OVERWRITTEN_BY_CHECK_OUT = "unversioned_jars_to_be_overwritten_by_check_out";
	private final static String UNVERSIONED_I18N_MAPS_TO_BE_OVERWRITTEN_BY_CHECK_OUT = "unversioned_i18n_maps_to_be_overwritten_by_check_out";
	private final static String ERRORS = "errors";
	private final static String WARNINGS = "warnings";
	private final static String UNIQUENESS_REMOTE_CONFLICTS = "uniquenessRemoteConflicts";
	private final static String CALCULATIONS = "calculations";
	private final static String UPDATE_WAS_EXECUTED = "update_was_executed";
	private final static String USED_PREVIOUS_CALCULATIONS = "used_previous_calculations";

	/**
	 * Must equal the count of entries in the static block and the number of values format writes,
	 * since both arrays are sized from it.
	 */
	private final static int schema_size = 13;
	private static Field[] SCHEMA = new Field[schema_size];
	static {
		// The running index fixes column order; reordering these lines requires the same
		// reordering in format.
		int i = 0;
		SCHEMA[i++] = new Field(CONFLICTING_FILES, "text");
		SCHEMA[i++] = new Field(CONFLICTING_ELEMENTS, "text");
		SCHEMA[i++] = new Field(DELETED_ELEMENTS, "text");
		SCHEMA[i++] = new Field(REMOTELY_DELETED_ELEMENTS, "text");
		SCHEMA[i++] = new Field(CHECK_OUT_FILES, "text");
		SCHEMA[i++] = new Field(UNVERSIONED_JARS_TO_BE_OVERWRITTEN_BY_CHECK_OUT, "text");
		SCHEMA[i++] = new Field(UNVERSIONED_I18N_MAPS_TO_BE_OVERWRITTEN_BY_CHECK_OUT, "text");
		SCHEMA[i++] = new Field(ERRORS, "text");
		SCHEMA[i++] = new Field(WARNINGS, "text");
		SCHEMA[i++] = new Field(UNIQUENESS_REMOTE_CONFLICTS, "text");
		SCHEMA[i++] = new Field(CALCULATIONS, "text");
		// Only the last two columns are declared boolean; format stores those flags directly.
		SCHEMA[i++] = new Field(UPDATE_WAS_EXECUTED, "boolean");
		SCHEMA[i++] = new Field(USED_PREVIOUS_CALCULATIONS, "boolean");
	}

	private static final String SEPARATOR = ",";

	@Override
	public ResultSet format(final Statement statement, final MessageVO messageVO) throws SQLException {
		VCSUpdateResultVO updateResultVO = (VCSUpdateResultVO) messageVO;

		final List<Object[]> values = new ArrayList<Object[]>();
		Object[] row = new Object[schema_size];
		int i = 0;
		// Each list is joined with commas, so [e1, e2] becomes "e1,e2"; a null list gives null and
		// an empty one an empty string. The getConflicts value fills the conflicting_files column.
		row[i++] = StringUtils.join(updateResultVO.getConflicts(), SEPARATOR);
		row[i++] = StringUtils.join(updateResultVO.getConflictingElements(), SEPARATOR);
		row[i++] = StringUtils.join(updateResultVO.getDeletedElements(), SEPARATOR);
		row[i++] = StringUtils.join(updateResultVO.getRemotelyDeletedElements(), SEPARATOR);
		row[i++] = StringUtils.join(updateResultVO.getCheckedOutFiles(), SEPARATOR);
		row[i++] = StringUtils.join(updateResultVO.getUnversionedJarsToBeOverwrittenByCheckOut(), SEPARATOR);
		row[i++] = StringUtils.join(updateResultVO.getUnversionedI18nMapsToBeOverwrittenByCheckOut(), SEPARATOR);
		row[i++] = StringUtils.join(updateResultVO.getErrors(), SEPARATOR);
		row[i++] = StringUtils.join(updateResultVO.getWarnings(), SEPARATOR);
		// A null object becomes an empty string; otherwise its toString text is used.
		row[i++] = updateResultVO.getUniquenessRemoteConflicts() != null ? updateResultVO.getUniquenessRemoteConflicts().toString() : "";
		row[i++] = updateResultVO.getCalculations() != null ? updateResultVO.getCalculations().toString() : "";
		row[i++] = updateResultVO.isUpdateWasExecuted();
		// The index is not advanced here because index 12 is the final slot of the 13-slot row.
		row[i] = updateResultVO.isUsedPreviousCalculations();
		values.add(row);
		// The static SCHEMA array is passed on every call instead of a fresh copy.
		return new VDBJDBCResultSet(statement, SCHEMA, values, null);
	}

}
