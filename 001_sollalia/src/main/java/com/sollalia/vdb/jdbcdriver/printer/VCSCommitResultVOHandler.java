/*
 * Flattens a version-control commit result into a single-row result set with seventeen columns.
 * The static SCHEMA array is filled once at class load, and format fills a row whose slot order
 * must follow it entry by entry. List fields become comma-joined text, two object fields become
 * toString text, five flags stay boolean, and the final message is passed as returned.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSCommitResultVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Like a ResultSet with just one row and one column per commit result field
 * (conflicting, committed, deleted, ignored and erroneous files or elements,
 * calculations and status flags).
 */
public class VCSCommitResultVOHandler implements MessageVOHandler {

	/**
	 * Column names; each constant is used once, in the static block, to label a schema entry.
	 */
	private final static String CONFLICTING_FILES = "conflicting_files";
	private final static String CONFLICTING_ELEMENTS = "conflicting_elements";
	private final static String COMMITTED_FILE = "committed_files";
	private final static String COMMITTED_ELEMENTS = "committed_elements";
	private final static String DELETED_FILES = "deleted_files";
	private final static String DELETED_ELEMENTS = "deleted_elements";
	private final static String REMOTELY_DELETED_ELEMENTS = "remotely_deleted_elements";
	private final static String IGNORED_FILES = "ignored_files";
	private final static String ERRONEOUS_ELEMENTS_FILES = "erroneous_elements_files";
	private final static String UNIQUENESS_REMOTE_CONFLICTS = "uniqueness_remote_conflicts";
	private final static String CALCULATIONS = "calculations";
	private final static String SIMULATE = "simulate";
	private final static String UPTODATE = "up_to_date";
	private final static String USEDPREVIOUSCALCULATIONS = "used_previous_calculations";
	private final static String ISINITIALLOAD = "is_initial_load";
	private final static String INCLUDEGLOBALELEMENTS = "include_global_elements";
	private final static String UPTODATEMESSAGE = "up_to_date_message";

	/**
	 * Sizes both the schema array and the row in format; it must equal the entries written in the
	 * static block, or class initialization throws (too small) or leaves null columns (too large).
	 */
	private final static int schema_size = 17;
	private static Field[] SCHEMA = new Field[schema_size];
	static {
		// Entries are filled in strict order by a running index; moving a line here reorders the
		// columns and must be mirrored in format.
		int i = 0;
		SCHEMA[i++] = new Field(CONFLICTING_FILES, "text");
		SCHEMA[i++] = new Field(CONFLICTING_ELEMENTS, "text");
		SCHEMA[i++] = new Field(COMMITTED_FILE, "text");
		SCHEMA[i++] = new Field(COMMITTED_ELEMENTS, "text");
		SCHEMA[i++] = new Field(DELETED_FILES, "text");
		SCHEMA[i++] = new Field(DELETED_ELEMENTS, "text");
		SCHEMA[i++] = new Field(REMOTELY_DELETED_ELEMENTS, "text");
		SCHEMA[i++] = new Field(IGNORED_FILES, "text");
		SCHEMA[i++] = new Field(ERRONEOUS_ELEMENTS_FILES, "text");
		SCHEMA[i++] = new Field(UNIQUENESS_REMOTE_CONFLICTS, "text");
		SCHEMA[i++] = new Field(CALCULATIONS, "text");
		// From here on, five columns are declared boolean; format stores these flag values
		// directly rather than as text.
		SCHEMA[i++] = new Field(SIMULATE, "boolean");
		SCHEMA[i++] = new Field(UPTODATE, "boolean");
		SCHEMA[i++] = new Field(USEDPREVIOUSCALCULATIONS, "boolean");
		SCHEMA[i++] = new Field(ISINITIALLOAD, "boolean");
		SCHEMA[i++] = new Field(INCLUDEGLOBALELEMENTS, "boolean");
		SCHEMA[i++] = new Field(UPTODATEMESSAGE, "text");
	}

	private static final String SEPARATOR = ",";

	@Override
	public ResultSet format(final Statement statement, final MessageVO messageVO) throws SQLException {
		VCSCommitResultVO commitResultVO = (VCSCommitResultVO) messageVO;

		List<Object[]> values = new ArrayList<Object[]>();
		Object[] row = new Object[schema_size];
		int i = 0;
		// StringUtils.join turns a collection into one comma-separated string, so [a.vql, b.vql]
		// becomes "a.vql,b.vql"; a null collection yields null and an empty one an empty string.
		row[i++] = StringUtils.join(commitResultVO.getConflictingFiles(), SEPARATOR);
		row[i++] = StringUtils.join(commitResultVO.getConflictingElements(), SEPARATOR);
		row[i++] = StringUtils.join(commitResultVO.getCommittedFiles(), SEPARATOR);
		row[i++] = StringUtils.join(commitResultVO.getCommittedElements(), SEPARATOR);
		row[i++] = StringUtils.join(commitResultVO.getDeletedFiles(), SEPARATOR);
		row[i++] = StringUtils.join(commitResultVO.getDeletedElements(), SEPARATOR);
		row[i++] = StringUtils.join(commitResultVO.getRemotelyDeletedElements(), SEPARATOR);
		row[i++] = StringUtils.join(commitResultVO.getIgnoredFiles(), SEPARATOR);
		row[i++] = StringUtils.join(commitResultVO.getErroneousElementsFiles(), SEPARATOR);
		// These two fields are not joined: a null value becomes an empty string, otherwise the
		// object's own toString text is stored.
		row[i++] = commitResultVO.getUniquenessRemoteConflicts() != null ? commitResultVO.getUniquenessRemoteConflicts().toString() : "";
		row[i++] = commitResultVO.getCalculations() != null ? commitResultVO.getCalculations().toString() : "";
		// Stored as returned, matching the boolean type declared for these schema entries.
		row[i++] = commitResultVO.isSimulate();
		row[i++] = commitResultVO.isUpToDate();
		row[i++] = commitResultVO.isUsedPreviousCalculations();
		row[i++] = commitResultVO.isInitialLoad();
		row[i++] = commitResultVO.includeGlobalElements();
		row[i++] = commitResultVO.getUpToDateMessage();
		values.add(row);
		// The static SCHEMA array is passed on each call rather than a fresh one.
		return new VDBJDBCResultSet(statement, SCHEMA, values, null);
	}

}
