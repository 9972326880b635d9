/*
 * Reports what happened to one view's cache table when its schema was adapted: the configured and
 * applied cache modes, an error flag and message, the columns added, discarded, removed or
 * retyped, and coded messages. Two groups of int constants give the message codes and the cache
 * modes. The static getMessageString and getModeString turn those codes into readable text.
 * toString(prefix) builds a multi-line report that prints only the parts that are set, and
 * toString() calls it with an empty prefix.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.util.Pair;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Value Object that keeps the modifications applied to the cache table of a view.
 *
 */
public final class ViewCacheModificationsVO extends VDBObject {

	private static final long serialVersionUID = 4366235779821510228L;
	
	/**
	 * Message codes, stored as the first element of each messages pair; they overlap in value with
	 * the mode constants below (1 is both FIELDS_ADDED and RECREATE), so a number only has meaning
	 * together with the field it came from.
	 */
	public static final int FIELDS_ADDED = 1;
	public static final int FIELDS_DELETED = 2;
	public static final int FIELD_RENAMED = 3;
	public static final int FIELD_RETYPED = 4;
	public static final int FIELD_NOT_RETYPED = 5;
	
	/**
	 * Cache mode codes for configuredCacheMode and cacheModeToApply; getModeString gives
	 * NOT_CONFIGURED and any unlisted value the text "Nothing".
	 */
	public static final int NOT_CONFIGURED = -1;	
	public static final int DISCARD = 0;
	public static final int RECREATE = 1;
	public static final int APPEND = 2;
	public static final int SYNCHRONIZE = 3;
	
	/** The view name */
	private ElementReferenceVO viewName;
	
	/** The cache table name (physical) */
	private String cacheTableName;

	/** The configured cache mode */
	private int configuredCacheMode;

	/** The cache mode to apply */
	private int cacheModeToApply;	
	
	/** Indicator to know if any error occurred */
	private boolean error = false;
	
	/**
	 * Printed by toString only when error is true.
	 */
	private String errorMessage;
	
	private boolean discardedCacheTableWithoutDeletion;	
	
	/** List of cache columns added to cache table **/
	private List<String> addedCacheColumns;
	
	/** List of view columns not included on cache */
	private List<String> discardedCacheColumns;
	
	/** List of cache columns removed from cache table **/
	private List<String> removedCacheColumns;
	
	/** List of cache columns with data type updated */
	private List<String> retypedCacheColumns;	

	/** List of encoded messages: a message code (FIELDS_ADDED, FIELD_RENAMED, ...) and its arguments */
	private List<Pair<Integer, List<String>>> messages;
	
	public boolean isDiscardedCacheTableWithoutDeletion() {
		return discardedCacheTableWithoutDeletion;
	}

	public void setDiscardedCacheTableWithoutDeletion(boolean discardedCacheTableWithoutDeletion) {
		this.discardedCacheTableWithoutDeletion = discardedCacheTableWithoutDeletion;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public int getCacheModeToApply() {
		return cacheModeToApply;
	}

	public void setCacheModeToApply(int cacheModeToApply) {
		this.cacheModeToApply = cacheModeToApply;
	}

	public int getConfiguredCacheMode() {
		return configuredCacheMode;
	}

	public void setConfiguredCacheMode(int configuredCacheMode) {
		this.configuredCacheMode = configuredCacheMode;
	}

	public String getCacheTableName() {
		return cacheTableName;
	}

	public void setCacheTableName(String cacheTableName) {
		this.cacheTableName = cacheTableName;
	}

	public ElementReferenceVO getViewName() {
		return viewName;
	}

	public void setViewName(ElementReferenceVO viewName) {
		this.viewName = viewName;
	}

	public List<String> getAddedCacheColumns() {
		return addedCacheColumns;
	}

	public void setAddedCacheColumns(List<String> addedCacheColumns) {
		this.addedCacheColumns = addedCacheColumns;
	}

	public List<String> getDiscardedCacheColumns() {
		return discardedCacheColumns;
	}

	public void setDiscardedCacheColumns(List<String> discardedCacheColumns) {
		this.discardedCacheColumns = discardedCacheColumns;
	}

	public List<String> getRemovedCacheColumns() {
		return removedCacheColumns;
	}

	public void setRemovedCacheColumns(List<String> removedCacheColumns) {
		this.removedCacheColumns = removedCacheColumns;
	}

	public List<String> getRetypedCacheColumns() {
		return retypedCacheColumns;
	}

	public void setRetypedCacheColumns(List<String> retypedCacheColumns) {
		this.retypedCacheColumns = retypedCacheColumns;
	}

	public List<Pair<Integer, List<String>>> getMessages() {
		return messages;
	}

	public void setMessages(List<Pair<Integer, List<String>>> messages) {
		this.messages = messages;
	}
	
	/**
	 * The two list codes join every argument with ", ", so ["a","b"] gives "Adding columns for: a,
	 * b". The other three pass the list as format arguments, so FIELD_RENAMED with ["old","new"]
	 * gives "Renaming columns for field 'old' with new name 'new'". String.format ignores extra
	 * arguments and throws MissingFormatArgumentException when there are too few. An unknown code
	 * returns an empty string, and the switch unboxes the code, so it must not be null.
	 */
	public static String getMessageString(Pair<Integer, List<String>> encodedMessage) {
		switch (encodedMessage.getFirst()) {
			case  FIELDS_ADDED:
				return String.format("Adding columns for: %s", encodedMessage.getSecond().stream().collect(Collectors.joining(", ")));

			case FIELDS_DELETED:
				return String.format("Deleting columns for: %s", encodedMessage.getSecond().stream().collect(Collectors.joining(", ")));

			case FIELD_RENAMED: 
				return String.format("Renaming columns for field '%s' with new name '%s'", encodedMessage.getSecond().toArray());
	
			case FIELD_RETYPED:
				return String.format("Changing type on column for field '%s'", encodedMessage.getSecond().toArray());
	
			case FIELD_NOT_RETYPED: 
				return String.format("Can not change type for field '%s'. A new column will be added", encodedMessage.getSecond().toArray());
				
			default:
				return "";
		}
	}
	
	public static String getModeString(int mode) {
		
		String result;
		switch(mode) {
			case DISCARD:
				result = "Recreate without deleting previous table";
				break;
			
			case RECREATE:
				result = "Recreate table";
				break;
				
			case APPEND:
				result = "Adapt table schema";
				break;
				
			case SYNCHRONIZE:
				result = "Adapt table schema cleaning columns";
				break;
			
			default:
				result = "Nothing";
		}
		
		return result;
		
	}
	
	
	@Override
	public String toString() {
		return this.toString("");
	}
	
	/**
	 * Every line after the first starts with prefix, and message lines get it twice to sit one
	 * level deeper; with prefix "  ", configured RECREATE and applied APPEND print "  Schema
	 * evolution configured: Recreate table" then "  Schema evolution applied: Adapt table schema".
	 * viewName must be set, since its toString starts the text.
	 */
	public String toString(String prefix) {

		StringBuilder result = new StringBuilder(this.viewName.toString());
		result.append(":\n").append(prefix);
		
		result.append("Cache table name: ").append(this.cacheTableName);
		
		// The configured mode is shown only when it differs from the applied one, so equal modes
		// print a single schema-evolution line.
		if (this.configuredCacheMode != this.cacheModeToApply) {
			result.append('\n').append(prefix);
			result.append("Schema evolution configured: ").append(ViewCacheModificationsVO.getModeString(this.configuredCacheMode));
		}
		
		result.append('\n').append(prefix);
		result.append("Schema evolution applied: ").append(ViewCacheModificationsVO.getModeString(this.cacheModeToApply));
		
		// An error message appears only together with the error flag; a message set while error is
		// false is not printed.
		if (error) {
			
			result.append('\n').append(prefix);
			result.append("Error found");
			if (errorMessage != null) {
				result.append(": ").append(errorMessage);
			}			
		}
		
		// Each column list is printed only when non-null and non-empty, using the list's own
		// toString.
		if (CollectionUtils.isNotEmpty(addedCacheColumns)) {
			
			result.append('\n').append(prefix).append("Added columns to cache table: ").append(this.addedCacheColumns);
		}
		
		if (CollectionUtils.isNotEmpty(this.retypedCacheColumns)) {
			
			result.append('\n').append(prefix).append("Columns with updated type at cache table: ").append(this.retypedCacheColumns);
		}
		
		if (CollectionUtils.isNotEmpty(discardedCacheColumns)) {
			
			result.append('\n').append(prefix).append("Discarded columns to cache table: ").append(this.discardedCacheColumns);
		}

		if (CollectionUtils.isNotEmpty(removedCacheColumns)) {
			
			result.append('\n').append(prefix).append("Removed columns to cache table: ").append(this.removedCacheColumns);
		}
		
		if (CollectionUtils.isNotEmpty(this.messages)) {
			result.append('\n').append(prefix);
			result.append("Received information:: ");
			// Each message is appended with the Pair's own toString rather than through
			// getMessageString.
			this.messages.stream().forEach(m -> {				
				result.append('\n').append(prefix).append(prefix).append(m);
			});
		}
		
		return result.toString();
	}

}
