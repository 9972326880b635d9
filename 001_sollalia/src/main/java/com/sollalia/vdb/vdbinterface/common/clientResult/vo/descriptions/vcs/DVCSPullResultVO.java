/*
 * Describes the result of a DVCS pull. The constructor copies the operation's findings into fields
 * inherited from AbstractVCSDownStreamResultVO, and toString renders them as a multi-section text
 * report. The report covers conflicts, uniqueness conflicts, imported and failed elements through
 * the parent helpers, overwritten unversioned jars, tags and i18n maps, and deleted elements. The
 * wasExecuted flag switches headings between "were overwritten" and "will be overwritten" wording,
 * and when false it also adds a leading "Operation was not executed" line.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is result of a DVCS pull command. This has the same
 * information provided by super class {@link AbstractVCSDownStreamResultVO}.
 *
 */
public class DVCSPullResultVO extends AbstractVCSDownStreamResultVO {

    private static final long serialVersionUID = 6966285050871186043L;

    private Set<String> unversionedUsersToBeOverwritten;
    private Set<String> unversionedRolesToBeOverwritten;
    private Set<String> unversionedPoliciesToBeOverwritten;
    /** Elements that could not be resolved, by base element and by dependent element. */
    private Map<String, Set<String>> baseUnresolvedElements;
    private Map<String, Set<String>> dependentUnresolvedElements;

    /**
     * Constructor to initialize the result of a pull operation in the DVCS tool.
     *
     * @param executed
     *            if the operation was executed or not
     * @param conflictingFiles
     *            the conflicting files
     * @param conflictingElements
     *            the conflicting elements
     * @param uniquenessRemoteConflicts
     *            the uniqueness conflicts with the remote side
     * @param deletedElements
     *            the deleted elements
     * @param unversionedJarsToBeOverwritten
     *            the unversioned jars to be overwritten
     * @param unversionedTagsToBeOverwritten
     *            the unversioned tags to be overwritten
     * @param unversionedI18nMapsToBeOverwritten
     *            the unversioned i18n maps to be overwritten
     * @param importedElementsMap
     *            the imported elements, grouped by reason for import
     * @param unsuccessfullyImportedElementsMap
     *            the elements that could not be imported, with their commands and error
     * @param warnings
     *            the warnings, kept only if there are unsuccessfully imported elements
     */
    public DVCSPullResultVO(boolean executed,
    							  Set<String> conflictingFiles, 
    							  Set<String> conflictingElements, 
                                  Map<String, String> uniquenessRemoteConflicts, 
                                  Set<String> deletedElements,
				                  List<String> unversionedJarsToBeOverwritten, 
				                  List<String> unversionedTagsToBeOverwritten,
				                  List<String> unversionedI18nMapsToBeOverwritten, 
				                  Map<VcsReasonForImport, Set<String>> importedElementsMap,
				                  Map<String, Pair<String, String>> unsuccessfullyImportedElementsMap,
                                  Set<String> warnings) {
        // The three list arguments are copied into HashSets, which drops duplicates and list
        // order, while the other sets and maps are stored as given.
        this.wasExecuted = executed;
        this.conflictingFiles = conflictingFiles;       
        this.conflictingElements = conflictingElements;
        this.uniquenessRemoteConflicts = uniquenessRemoteConflicts;
        this.deletedElements = deletedElements;
        this.importedElementsMap = importedElementsMap;
	    // The plain failed-element set is built from the map's keys, so both describe the same
	    // elements.
	    this.unsuccessfullyImportedElements = new HashSet<String>(unsuccessfullyImportedElementsMap.keySet());
	    this.unsuccessfullyImportedElementsMap = unsuccessfullyImportedElementsMap;
	    // errors always starts empty.
	    this.errors = new HashSet<String>();
	    // Warnings are kept only when at least one element failed to import; otherwise they are
	    // replaced by an empty set.
	    this.warnings = CollectionUtils.isNotEmpty(unsuccessfullyImportedElementsMap.keySet()) ? warnings : new HashSet<String>();
        this.unversionedJarsToBeOverwritten = new HashSet<String>(unversionedJarsToBeOverwritten);
        this.unversionedTagsToBeOverwritten = new HashSet<String>(unversionedTagsToBeOverwritten);
        this.unversionedI18nMapsToBeOverwritten = new HashSet<String>(unversionedI18nMapsToBeOverwritten);

    }

    public Set<String> getUnversionedUsersToBeOverwrittenByCheckOut() {
        return unversionedUsersToBeOverwritten;
    }

    public Set<String> getUnversionedRolesToBeOverwrittenByCheckOut() {
        return unversionedRolesToBeOverwritten;
    }

    public Set<String> getUnversionedPoliciesToBeOverwrittenByCheckOut() {
        return unversionedPoliciesToBeOverwritten;
    }

    public Map<String, Set<String>> getBaseUnresolvedElements() {
        return baseUnresolvedElements;
    }

    public Map<String, Set<String>> getDependentUnresolvedElements() {
        return dependentUnresolvedElements;
    }

    @Override
    public String toString() {
        StringBuilder strbuild = null;

        // When the operation did not run, the report opens with a notice line, since everything
        // after it describes what would happen.
        if (this.wasExecuted) {
            strbuild = new StringBuilder();
        } else {
            strbuild = new StringBuilder("Operation was not executed:\n");
        }

        // Conflicting files are listed in set order, each on its own line with a four-space
        // indent, or " none" when the set is null or empty.
        strbuild = strbuild.append("Conflics:");
        if (this.conflictingFiles != null && this.conflictingFiles.size() > 0) {
            if (this.conflictingFiles != null && !this.conflictingFiles.isEmpty()) {
                for (String value : this.conflictingFiles) {
                    strbuild = strbuild.append("\n    ").append(value);
                }
            }
        } else {
            if (this.conflictingFiles != null && !this.conflictingFiles.isEmpty()) {
                for (String value : this.conflictingFiles) {
                    strbuild = strbuild.append("\n    ").append(value);
                }
            } else {
                strbuild = strbuild.append(" none");
            }
        }
        
    
        // This section is printed only when entries exist; keys are sorted for stable output, so
        // {b=y, a=x} prints "a --> x" before "b --> y".
        if (uniquenessRemoteConflicts != null && !uniquenessRemoteConflicts.isEmpty()) {
        	strbuild = strbuild.append("\nUniqueness conflicts:");
        	List<String> sortedKeys = new ArrayList<String>(uniquenessRemoteConflicts.keySet());
        	Collections.sort(sortedKeys);
        	for (String key : sortedKeys) {
        		strbuild = strbuild.append("\n    ").append(key + " --> " + uniquenessRemoteConflicts.get(key));
        	}
        }
        
        // The parent helpers add the Imported elements block and, only when failures exist, the
        // Unsuccessfully imported elements block, ahead of the jars section.
        strbuild = strbuild.append(importedElmentsMapToString()).
            append(unsuccessfullyImportedElementsToString()).
            append(this.wasExecuted ? "\nUnversioned jars that were overwritten:"
							: "\nUnversioned jars that will be overwritten:");
        // Jars, tags, i18n maps and deleted elements print in HashSet or given-set order, not
        // sorted.
        if (this.unversionedJarsToBeOverwritten != null && !this.unversionedJarsToBeOverwritten.isEmpty()) {

            for (String value : this.unversionedJarsToBeOverwritten) {
                strbuild = strbuild.append("\n    ").append(value);
            }
        } else {
            strbuild = strbuild.append(" none");
        }

        // Unlike the jars and i18n maps sections, the tags section is left out entirely when there
        // are no tags.
        if (this.unversionedTagsToBeOverwritten != null &&
        		!this.unversionedTagsToBeOverwritten.isEmpty()) {

            strbuild = strbuild.append(
                    this.wasExecuted ? "\nUnversioned tags that were overwritten:"
                            : "\nUnversioned tags that will be overwritten:");
            for (String tag : this.unversionedTagsToBeOverwritten) {
                strbuild = strbuild.append("\n    ").append(tag);
            }
        }
        
        strbuild = strbuild.append(this.wasExecuted ? "\nUnversioned i18n maps that were overwritten:"
                : "\nUnversioned i18n maps that will be overwritten:");
        if (this.unversionedI18nMapsToBeOverwritten != null && !this.unversionedI18nMapsToBeOverwritten.isEmpty()) {
            for (String value : this.unversionedI18nMapsToBeOverwritten) {
                strbuild = strbuild.append("\n    ").append(value);
            }
        } else {
            strbuild = strbuild.append(" none");
        }

        // The heading reads "Deleted elements" after execution and "Elements that require
        // deletion" otherwise, followed by " none" when the set is null or empty.
        strbuild = strbuild.append(this.wasExecuted ? "\nDeleted elements:"
							: "\nElements that require deletion:");
			        if (this.deletedElements != null && !this.deletedElements.isEmpty()) {
			
			            for (String value : this.deletedElements) {
			                strbuild = strbuild.append("\n    ").append(value);
			            }
			        } else {
			            strbuild = strbuild.append(" none");
        }

        return strbuild.toString();
    }

}
