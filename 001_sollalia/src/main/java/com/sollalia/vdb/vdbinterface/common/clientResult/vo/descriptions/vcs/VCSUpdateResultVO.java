/*
 * Holds the outcome of a VCS update or check-out: conflicts, deletions, imports, checked-out
 * files, errors, warnings and the VCSUpdateCalculationsVO computed beforehand. The constructor
 * fills both this class's fields and fields inherited from AbstractVCSDownStreamResultVO, and the
 * setters replace single collections afterwards. toString picks one of two reports depending on
 * updateWasExecuted. The executed report filters conflicts and checked-out files against the
 * matching "exist" sets and hides directories. The not-executed report lists pending changes,
 * files that will be overwritten and the calculations as they stand.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VCSUpdateResultVO extends AbstractVCSDownStreamResultVO {

    private static final long serialVersionUID = -3817219178379968258L;

    /**
     * Both reports list these under "Ignored deletions", or print " none" when the set is null or
     * empty.
     */
    private Set<String> remotelyDeletedElements;
    /**
     * Only the executed report shows these files, and only those also found in
     * checkedOutFilesExist and absent from checkedOutDirectories.
     */
    private Set<String> checkedOutFiles;
    /**
     * Only the not-executed report appends these calculations, and only when they are non-null.
     */
    private VCSUpdateCalculationsVO calculations;
    
    // Boolean that informs if the operation was really executed.
    private boolean updateWasExecuted = false;

    /**
     * When this is true and the update ran, the executed report opens with a line saying
     * pre-calculated paths were used; the not-executed report ignores it.
     */
    private boolean usedPreviousCalculations = false;

    // The conflicting elements that exist; only these are shown when the
    // update was executed.
    private Set<String> conflictingElementsExist;

    // The checked-out files that exist; only these are shown when the
    // update was executed.
    private Set<String> checkedOutFilesExist;
    
    // The subset of checkedOutFiles which represents directories.
    private Set<String> checkedOutDirectories;

    /**
     * unsuccessfullyImportedElementsMap must be non-null, because its keySet is read twice. Its
     * keys are copied into a new HashSet, so later changes to the map's keys do not alter
     * unsuccessfullyImportedElements. Every other collection is stored by reference.
     */
    public VCSUpdateResultVO(Set<String> conflictingFiles,
        Set<String> conflictingElements, Set<String> conflictingElementsExist,
        Set<String> deletedElements, Set<String> remotelyDeletedElements,
        Set<String> checkedOutFiles, Set<String> checkedOutFilesExist,
        Set<String> checkedOutDirectories, Set<String> unversionedJarsToBeOverwritten,
        Set<String> unversionedTagsToBeOverwritten,
        Set<String> unversionedI18nMapsToBeOverwritten,
        Map<VcsReasonForImport, Set<String>> importedElementsMap,
        Map<String, Pair<String, String>> unsuccessfullyImportedElementsMap,
        Set<String> errors, Set<String> warnings,
        Map<String, String> uniquenessRemoteConflicts,
        VCSUpdateCalculationsVO calculations,
        boolean updateWasExecuted,
        boolean usedPreviousCalculations) {
        this.conflictingFiles = conflictingFiles;
        this.conflictingElementsExist = conflictingElementsExist;
        this.conflictingElements = conflictingElements;
        this.deletedElements = deletedElements;
        this.importedElementsMap = importedElementsMap;
        this.errors = errors;
        // Warnings are kept only when at least one element failed to import; otherwise they are
        // replaced by a new empty set. For example, an empty failure map with warnings {"w"}
        // yields "Warnings: none" in the executed report, unless setWarnings supplies new ones
        // later.
        this.warnings = CollectionUtils
            .isNotEmpty(unsuccessfullyImportedElementsMap.keySet()) ? warnings
                : new HashSet<String>();
        this.uniquenessRemoteConflicts = uniquenessRemoteConflicts;
        this.unsuccessfullyImportedElements = new HashSet<String>(
            unsuccessfullyImportedElementsMap.keySet());
        this.unsuccessfullyImportedElementsMap = unsuccessfullyImportedElementsMap;
        this.remotelyDeletedElements = remotelyDeletedElements;
        this.checkedOutFiles = checkedOutFiles;
        this.checkedOutFilesExist = checkedOutFilesExist;
        this.checkedOutDirectories = checkedOutDirectories;
        this.unversionedJarsToBeOverwritten = unversionedJarsToBeOverwritten;
        this.unversionedTagsToBeOverwritten = unversionedTagsToBeOverwritten;
        this.unversionedI18nMapsToBeOverwritten = unversionedI18nMapsToBeOverwritten;
        this.calculations = calculations;
        this.updateWasExecuted = updateWasExecuted;
        this.usedPreviousCalculations = usedPreviousCalculations;
    }
    
    public Set<String> getConflictingElementsExist() {
        return conflictingElementsExist;
    }

    public Set<String> getCheckedOutFilesExist() {
        return checkedOutFilesExist;
    }

    public Set<String> getCheckedOutDirectories() {
        return checkedOutDirectories;
    }
    
    /**
     * The conflicts accessors read and write conflictingFiles, which the not-executed report
     * lists. The executed report lists conflictingElements instead.
     */
    @Override
    public Set<String> getConflicts() {
        return conflictingFiles;
    }

    @Override
    public void setConflicts(Set<String> conflictingFiles) {
        this.conflictingFiles = conflictingFiles;
    }

    @Override
    public Set<String> getConflictingElements() {
        return conflictingElements;
    }

    @Override
    public void setConflictingElements(Set<String> conflictingElements) {
        this.conflictingElements = conflictingElements;
    }

    @Override
    public Set<String> getDeletedElements() {
        return deletedElements;
    }

    @Override
    public void setDeletedElements(Set<String> deletedElements) {
        this.deletedElements = deletedElements;
    }

    public Set<String> getRemotelyDeletedElements() {
        return remotelyDeletedElements;
    }

    public void setRemotelyDeletedElements(Set<String> remotelyDeletedElements) {
        this.remotelyDeletedElements = remotelyDeletedElements;
    }

    public Set<String> getCheckedOutFiles() {
        return checkedOutFiles;
    }

    public void setCheckedOutFiles(Set<String> checkedOutFiles) {
        this.checkedOutFiles = checkedOutFiles;
    }

    @Override
    public Map<VcsReasonForImport, Set<String>> getImportedElements() {
        return importedElementsMap;
    }

    @Override
    public void setImportedElements(
        Map<VcsReasonForImport, Set<String>> importedElements) {
        this.importedElementsMap = importedElements;
    }

    @Override
    public Set<String> getErrors() {
        return errors;
    }

    @Override
    public void setErrors(Set<String> errors) {
        this.errors = errors;
    }

    @Override
    public Set<String> getWarnings() {
        return warnings;
    }

    @Override
    public void setWarnings(Set<String> warnings) {
        this.warnings = warnings;
    }

    @Override
    public Map<String, String> getUniquenessRemoteConflicts() {
        return uniquenessRemoteConflicts;
    }

    @Override
    public void setUniquenessRemoteConflicts(
        Map<String, String> uniquenessRemoteConflicts) {
        this.uniquenessRemoteConflicts = uniquenessRemoteConflicts;
    }

    public boolean isUpdateWasExecuted() {
        return updateWasExecuted;
    }

    public void setUpdateWasExecuted(boolean updateWasExecuted) {
        this.updateWasExecuted = updateWasExecuted;
    }

    public VCSUpdateCalculationsVO getCalculations() {
        return calculations;
    }

    public void setCalculations(VCSUpdateCalculationsVO calculations) {
        this.calculations = calculations;
    }
    
    public boolean isUsedPreviousCalculations() {
        return usedPreviousCalculations;
    }
    
    public void setUsedPreviousCalculations(boolean usedPreviousCalculations) {
        this.usedPreviousCalculations = usedPreviousCalculations;
    }

    @Override
    public String toString() {
        StringBuilder res;
        if (this.updateWasExecuted) {
            res = new StringBuilder();
    
            if (this.usedPreviousCalculations) {
                res.append("The check-out operation was executed using pre-calculated paths.\n");
            }
            res.append("Conflicts:");
            // Only conflicting elements also found in conflictingElementsExist are printed, so
            // that set must be non-null whenever conflictingElements has entries. If none of the
            // entries is in it, the heading is followed by nothing rather than " none".
            if ((conflictingElements != null) && ! conflictingElements.isEmpty()) {
                for (String conflict : conflictingElements) {
                    if (conflictingElementsExist.contains(conflict)) {
                        res.append("\n").append("    ").append(conflict);
                    }
                }
            } else {
            res.append(" none");
            }
    
            // This section is left out entirely when there are no uniqueness conflicts. The keys
            // are sorted so the lines, each "key --> value", come out in a stable order.
            if ((uniquenessRemoteConflicts != null) && ! uniquenessRemoteConflicts.isEmpty()) {
                res.append("\nUniqueness conflicts:");
                List<String> sortedList = new ArrayList<String>(uniquenessRemoteConflicts.keySet());
                Collections.sort(sortedList);
                for (String conflict : sortedList) {
                    res.append("\n").append("    ").append(conflict + " --> " + uniquenessRemoteConflicts.get(conflict));
                }
            }
    
            res.append("\nDeleted elements:");
            if ((deletedElements != null) && !deletedElements.isEmpty()) {
                // A path ending with '/' is shown without the slash, unless that stripped path is also listed.
                for (String delElem : deletedElements) {
                    // Example: with {"a/b/", "a/b"}, the entry "a/b/" is skipped and "a/b" is
                    // printed once; with only {"a/b/"}, it is printed as "a/b".
                    boolean showDeletedPath = true;
                    if (delElem.endsWith("/")) {
                        delElem = StringUtils.removeEnd(delElem, "/");
                        showDeletedPath = ! deletedElements.contains(delElem);
                    }
                    if (showDeletedPath) {
                        res.append("\n").append("    ").append(delElem);
                    }
                }
            } else {
                res.append(" none");
            }
    
            res.append("\nIgnored deletions (these elements were already deleted from the remote repository):");
            if ((remotelyDeletedElements != null) && ! remotelyDeletedElements.isEmpty()) {
                for (String deletion : remotelyDeletedElements) {
                    res.append("\n").append("    ").append(deletion);
                }
            } else {
                res.append(" none");
            }
    
            // The inherited helpers add the imported and unsuccessfully imported sections here,
            // between the ignored deletions and the checked-out files.
            res.append(this.importedElmentsMapToString());
            res.append(this.unsuccessfullyImportedElementsToString());        

            res.append("\nChecked-out / updated files:");
            if ((checkedOutFiles != null) && !checkedOutFiles.isEmpty()) {
                // This flag records whether any checked-out file passed the filter and, if none
                // did, " none" is appended. For example, {"d/", "f"} with "d/" a directory and "f"
                // missing from checkedOutFilesExist prints " none". Both filter sets must be
                // non-null when checkedOutFiles has entries.
                boolean noConflictsToShow = true;
                for (String file : checkedOutFiles) {
                    if(checkedOutFilesExist.contains(file) && ! this.checkedOutDirectories.contains(file) /* Do not show directories  */){
                        noConflictsToShow = false;
                        res.append("\n").append("    ").append(file);
                    }
                }
                if (noConflictsToShow) {
                    res.append(" none");
                }
            } else {
                res.append(" none");
            }
    
            res.append("\nErrors:");
            if ((errors != null) && ! errors.isEmpty()) {
                for (String err : errors) {
                    res.append("\n").append("    ").append(err);
                }
            } else {
                res.append(" none");
            }
    
            res.append("\nWarnings:");
            if ((warnings != null) && ! warnings.isEmpty()) {
                for (String warning : warnings) {
                    res.append("\n").append("    ").append(warning);
                }
            } else {
                res.append(" none");
            }
    
            return res.toString();
        } else {    // If the operation was not executed, the pending changes are shown.
            // This report applies no filtering against the exist sets, and it prints deleted paths
            // with a trailing slash exactly as stored.
            res = new StringBuilder("Operation was not executed:\n");

            res.append("Conflicts:");
            // This lists conflictingFiles rather than the filtered conflictingElements used when
            // the update ran.
            if ((conflictingFiles != null) && !conflictingFiles.isEmpty()) {
                for (String conflict : conflictingFiles) {
                    res.append("\n").append("    ").append(conflict);
                }
            } else {
                res.append(" none");
            }
    
            if ((uniquenessRemoteConflicts != null) && ! uniquenessRemoteConflicts.isEmpty()) {
                res.append("\nUniqueness conflicts:");
                List<String> sortedList = new ArrayList<String>(uniquenessRemoteConflicts.keySet());
                Collections.sort(sortedList);
                for (String conflict : sortedList) {
                    res.append("\n").append("    ").append(conflict + " --> " + uniquenessRemoteConflicts.get(conflict));
                }
            }

            res.append("\nElements that require deletion:");
            if ((deletedElements != null) && !deletedElements.isEmpty()) {
                for (String delElem : deletedElements) {
                    res.append("\n").append("    ").append(delElem);
                }
            } else {
                res.append(" none");
            }

            res.append("\nUnversioned jars that will be overwritten:");
            if ((unversionedJarsToBeOverwritten != null) && ! unversionedJarsToBeOverwritten.isEmpty()) {
                for (String unversioned : unversionedJarsToBeOverwritten) {
                    res.append("\n").append("    ").append(unversioned);
                }
            } else {
                res.append(" none");
            }

            if ((unversionedTagsToBeOverwritten != null) && !unversionedTagsToBeOverwritten.isEmpty()) {
                // Unlike the jars and i18n maps, this section is left out when empty. Its heading
                // wording follows the wasExecuted flag, which is separate from updateWasExecuted.
                res.append(this.wasExecuted ? "\nUnversioned tags that were overwritten:" : "\nUnversioned tags that will be overwritten:");
                for (String unversioned : unversionedTagsToBeOverwritten) {
                    res.append("\n").append("    ").append(unversioned);
                }
            }

            res.append("\nUnversioned i18n maps that will be overwritten:");
            if ((unversionedI18nMapsToBeOverwritten != null) && !unversionedI18nMapsToBeOverwritten.isEmpty()) {
                for (String unversioned : unversionedI18nMapsToBeOverwritten) {
                    res.append("\n").append("    ").append(unversioned);
                }
            } else {
                res.append(" none");
            }

            res.append("\nIgnored deletions (these elements were already deleted from the remote repository):");
            if ((remotelyDeletedElements != null) && ! remotelyDeletedElements.isEmpty()) {
                for (String deletion : remotelyDeletedElements) {
                    res.append("\n").append("    ").append(deletion);
                }
            } else {
                res.append(" none");
            }

            // The calculations go after a newline, so their "Calculations:" block closes the
            // report.
            if (this.calculations != null) {
                res.append("\n").append(this.calculations.toString());
            }
                
            return res.toString();
        }
    }

}
