/*
 * Holds the outcome of a VCS operation that brings remote changes down: conflicting files and
 * elements, uniqueness conflicts, deleted and imported elements, unversioned jars, tags and i18n
 * maps to be overwritten, failed imports, errors and warnings. Subclasses fill the protected
 * fields directly or through the setters, and wasExecuted records whether the operation ran. Two
 * protected helpers render the imported and the unsuccessfully imported elements as indented text
 * blocks that subclass toString methods append. Setters store the given references, so null can
 * reach the helpers, which print null the same way as empty.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.util.Pair;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This Class represents a VO with information about a result of an operation in
 * the VCS tool. It has
 * information about: - Which files are in conflict - Which elements
 * are in conflict - Deleted
 * elements, imported elements, warnings and errors
 *
 * @see DVCSPullResultVO
 */
public abstract class AbstractVCSDownStreamResultVO extends VDBObject {

    private static final long serialVersionUID = 7107846187742461808L;

    /**
     * Groups for importedElementsMap; importedElmentsMapToString prints the UPDATED, NEW,
     * OUT_OF_DATE and ENVIRONMENT_UPDATED groups.
     */
    public enum VcsReasonForImport {
        UPDATED, OUT_OF_DATE, NEW, NOT_IMPORTED, ENVIRONMENT_UPDATED
    }

    protected Set<String> conflictingFiles;
    protected Set<String> conflictingElements;
    /**
     * DVCSPullResultVO prints each entry of this map as "key --> value".
     */
    protected Map<String, String> uniquenessRemoteConflicts;
    protected Set<String> deletedElements;
    protected Set<String> unversionedJarsToBeOverwritten;
    protected Set<String> unversionedTagsToBeOverwritten;
    protected Set<String> unversionedI18nMapsToBeOverwritten;
    protected Set<String> unsuccessfullyImportedElements;
    /**
     * Keyed by element name, each value pairs the commands tried (first) with the error message
     * (second), as printed by unsuccessfullyImportedElementsToString.
     */
    protected Map<String, Pair<String, String>> unsuccessfullyImportedElementsMap;
    protected Map<VcsReasonForImport, Set<String>> importedElementsMap;
    protected Set<String> errors;
    protected Set<String> warnings;
    /**
     * Subclasses use this to pick past-tense or future-tense wording in their reports.
     */
    protected boolean wasExecuted = false;

    /**
     * @return the conflicts
     */
    public Set<String> getConflicts() {
        // Backed by conflictingFiles, not by conflictingElements.
        return this.conflictingFiles;
    }

    /**
     * @param conflicts
     *            the conflicts to set
     */
    public void setConflicts(Set<String> conflicts) {
        this.conflictingFiles = conflicts;
    }
    

	public Set<String> getConflictingElements() {
		return conflictingElements;
	}




	public void setConflictingElements(Set<String> conflictingElements) {
		this.conflictingElements = conflictingElements;
	}


	

    /**
     * @return the deletedElements
     */
    public Set<String> getDeletedElements() {
        return this.deletedElements;
    }

    /**
     * @param deletedElements
     *            the deletedElements to set
     */
    public void setDeletedElements(Set<String> deletedElements) {
        this.deletedElements = deletedElements;
    }

    /**
     * @return the imported elements, grouped by the reason for their import.
     */
    public Map<VcsReasonForImport, Set<String>> getImportedElements() {
        return this.importedElementsMap;
    }

    /**
     * @param importedElements
     *            the importedElements to set
     */
    public void setImportedElements(Map<VcsReasonForImport, Set<String>> importedElements) {
        this.importedElementsMap = importedElements;
    }

    /**
     * @return the errors
     */
    public Set<String> getErrors() {
        return this.errors;
    }

    /**
     * @param errors
     *            the errors to set
     */
    public void setErrors(Set<String> errors) {
        this.errors = errors;
    }

    /**
     * @return the warnings
     */
    public Set<String> getWarnings() {
        return this.warnings;
    }

    /**
     * @param warnings
     *            the warnings to set
     */
    public void setWarnings(Set<String> warnings) {
        this.warnings = warnings;

    }

    public Set<String> getUnversionedJarsToBeOverwrittenByCheckOut() {
        return this.unversionedJarsToBeOverwritten;
    }

    public void setUnversionedJarsToBeOverwrittenByCheckOut(Set<String> unversionedJarsToBeOverwrittenByCheckOut) {
        this.unversionedJarsToBeOverwritten = unversionedJarsToBeOverwrittenByCheckOut;
    }

    public Set<String> getUnversionedTagsToBeOverwrittenByCheckOut() {
        return this.unversionedTagsToBeOverwritten;
    }

    public void setUnversionedTagsToBeOverwrittenByCheckOut(Set<String> unversionedTagsToBeOverwrittenByCheckOut) {
        this.unversionedTagsToBeOverwritten = unversionedTagsToBeOverwrittenByCheckOut;
    }

    public Set<String> getUnversionedI18nMapsToBeOverwrittenByCheckOut() {
        return this.unversionedI18nMapsToBeOverwritten;
    }

    public void setUnversionedI18nMapsToBeOverwrittenByCheckOut(Set<String> unversionedI18nMapsToBeOverwrittenByCheckOut) {
        this.unversionedI18nMapsToBeOverwritten = unversionedI18nMapsToBeOverwrittenByCheckOut;
    }

    public Map<String, String> getUniquenessRemoteConflicts() {
        return this.uniquenessRemoteConflicts;
    }

    public void setUniquenessRemoteConflicts(Map<String, String> uniquenessRemoteConflicts) {
        this.uniquenessRemoteConflicts = uniquenessRemoteConflicts;
    }
    
    public Set<String> getUnsuccessfullyImportedElements() {
		return unsuccessfullyImportedElements;
	}

	public void setUnsuccessfullyImportedElements(Set<String> unsuccessfullyImportedElements) {
		this.unsuccessfullyImportedElements = unsuccessfullyImportedElements;
	}
	
	public Map<String, Pair<String, String>> getUnsuccessfullyImportedElementsMap() {
		return unsuccessfullyImportedElementsMap;
	}

	public void setUnsuccessfullyImportedElementsMap(Map<String, Pair<String, String>> unsuccessfullyImportedElementsMap) {
		this.unsuccessfullyImportedElementsMap = unsuccessfullyImportedElementsMap;
	}

	/**
	 * Prefers the detailed map when it has entries; otherwise it falls back to the plain element
	 * set. When both are null or empty it returns an empty string, so the header is left out of
	 * the report entirely.
	 */
	protected String unsuccessfullyImportedElementsToString() {
		StringBuffer bufferUnsuccessfullyImportedElements = new StringBuffer();
		if (MapUtils.isNotEmpty(unsuccessfullyImportedElementsMap)) {
			bufferUnsuccessfullyImportedElements = bufferUnsuccessfullyImportedElements.append("\nUnsuccessfully imported elements:");
			for (Map.Entry<String, Pair<String, String>> entry: unsuccessfullyImportedElementsMap.entrySet()) {
				// For an entry X mapped to (c, e) this appends "\n    X\n        Commands: c\n
				// Error: e".
				bufferUnsuccessfullyImportedElements = bufferUnsuccessfullyImportedElements.append("\n    "). append(entry.getKey())
				.append("\n        Commands: ").append(entry.getValue().getFirst())
				.append("\n        Error: ").append(entry.getValue().getSecond());
				
			}
		} else if (unsuccessfullyImportedElements != null && !unsuccessfullyImportedElements.isEmpty()) {
			bufferUnsuccessfullyImportedElements = bufferUnsuccessfullyImportedElements.append("\nUnsuccessfully imported elements:");
			for (String element : unsuccessfullyImportedElements) {
				bufferUnsuccessfullyImportedElements = bufferUnsuccessfullyImportedElements.append("\n    ").append(element);
			}
		}
		
		return bufferUnsuccessfullyImportedElements.toString();
	}
	
	/**
	 * Builds the "Imported elements:" block with Updated, New and Out of date sections always
	 * present, and an Updated Environment section only when that group has entries. Each group is
	 * copied into a TreeSet, so names print sorted and without duplicates. A null or empty map
	 * produces only "Imported elements: none".
	 */
	protected String importedElmentsMapToString() {
		StringBuffer bufferUpdatedDbElements = new StringBuffer("\nImported elements:");		
		StringBuffer bufferNewDbElements;
		StringBuffer bufferOutOfDateDbElements;
		
		
		if(importedElementsMap != null && !importedElementsMap.isEmpty()) {
			
			// Read before the Updated section because Updated skips any element that is also new,
			// so an element in both groups prints only under New.
			Set<String> newElements = importedElementsMap.get(VcsReasonForImport.NEW);
			
        	// Stays true until an updated element is printed, so the section still ends with "
        	// none" when every updated element was also new.
        	boolean updatedExecuted = true;
			bufferUpdatedDbElements = bufferUpdatedDbElements.append("\n\tUpdated:");
			Set<String> updatedElements = importedElementsMap.get(VcsReasonForImport.UPDATED);
			if (updatedElements != null && updatedElements.size() > 0) {
				for (String updatedDb : new TreeSet<String>(updatedElements)) {
					
					if (newElements != null && newElements.contains(updatedDb)) {
						continue;
					}
					
					bufferUpdatedDbElements = bufferUpdatedDbElements.append("\n\t\t").append(updatedDb);
					updatedExecuted = false;  
				}
				if (updatedExecuted) {
					bufferUpdatedDbElements = bufferUpdatedDbElements.append(" none");
				}
				
			} else {
				bufferUpdatedDbElements = bufferUpdatedDbElements.append(" none");
			}
			        	
			// As with Updated, " none" is also printed when every new element turned out to be a
			// skipped /databases/<name>/<name> path.
			boolean newExecuted = true;
			// StringBuffer.append returns the same buffer, so all three local buffer names refer
			// to one buffer and each section lands after the previous one.
			bufferNewDbElements = bufferUpdatedDbElements.append("\n\tNew:");
			if (newElements != null && newElements.size() > 0) {
				for (String newDb : new TreeSet<String>(newElements)) {
					
					// Paths of the form /databases/<name>/<name> are not listed as new elements
					String [] parts = newDb.split("/");
					// For /databases/x/x, split gives "", "databases", "x", "x", four parts whose
					// empty first part comes from the leading slash, so the path is skipped;
					// /databases/x/y has different last parts and is listed.
					boolean isPublic = parts.length == 4 && ""	.equals(parts[0]) && "databases".equals(parts[1]) && parts[2].equals(parts[3]);
					
					if (!isPublic) {
						bufferNewDbElements = bufferNewDbElements.append("\n\t\t").append(newDb);
						newExecuted = false;
					}
					
				}
				if (newExecuted) {
					bufferNewDbElements = bufferNewDbElements.append(" none");
				}
			} else {
				bufferNewDbElements = bufferNewDbElements.append(" none");
			}
			        			
			        	
			bufferOutOfDateDbElements = bufferNewDbElements.append("\n\tOut of date:");
			Set<String> outOfDateElements = importedElementsMap.get(VcsReasonForImport.OUT_OF_DATE);
			if (outOfDateElements != null && outOfDateElements.size() > 0) {
				for (String outofDateDb : new TreeSet<String>(outOfDateElements)) {
					bufferOutOfDateDbElements = bufferOutOfDateDbElements.append("\n\t\t").append(outofDateDb);
				}
			} else {
				bufferOutOfDateDbElements = bufferOutOfDateDbElements.append(" none");
			}

			// Unlike the other groups, this section is left out entirely when it has no entries.
			Set<String> updatedEnvironmentElements = importedElementsMap.get(VcsReasonForImport.ENVIRONMENT_UPDATED);
			if (updatedEnvironmentElements != null && updatedEnvironmentElements.size() > 0) {
				bufferOutOfDateDbElements = bufferOutOfDateDbElements.append("\n\tUpdated Environment:");
                for (String updatedEnvironment : new TreeSet<String>(updatedEnvironmentElements)) {
                	bufferOutOfDateDbElements = bufferOutOfDateDbElements.append("\n\t\t").append(updatedEnvironment);
                }
            }
			
		} else {
			// Pointing bufferOutOfDateDbElements at the same buffer lets the single return
			// statement serve both branches.
			bufferUpdatedDbElements = bufferUpdatedDbElements.append(" none");
			bufferOutOfDateDbElements = bufferUpdatedDbElements;
		}
		
		return bufferOutOfDateDbElements.toString();
	}

}
