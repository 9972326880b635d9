/*
 * Holds the outcome of a version-control check-in and renders it as a multi-line text report. The
 * constructors build three kinds of result: a full outcome with path sets, flags and optional
 * calculations; an up-to-date result carrying only a message; and an out-of-sync result carrying
 * only the list of out-of-sync elements. toString tests these in priority order (up-to-date first,
 * then out-of-sync, then the full report), so a result built by the message or out-of-sync
 * constructor has its unset fields left unread. Collections are stored as the references passed
 * in, and each setter replaces its field outright.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class VCSCommitResultVO extends VDBObject {

    private static final long serialVersionUID = -81060680766304770L;

    /**
     * Appended at the very end of the report, but only when simulate is true and this is non-null.
     */
    private VCSCommitCalculationsVO calculations;
    /**
     * Each of these path sets may be null; in toString a null set and an empty set both print as "
     * none" under their header.
     */
    private Set<String> committedFiles;
    private Set<String> committedElements;
    private Set<String> deletedFiles;
    private Set<String> deletedElements;
    private Set<String> remotelyDeletedElements;
    private Set<String> ignoredFiles;
    private Set<String> erroneousElementsFiles;
    private Set<String> conflictingFiles;
    private Set<String> conflictingElements;
    /**
     * Maps a path to a second value, printed as "key --> value" with keys sorted; the whole
     * section is left out when the map is null or empty.
     */
    private Map<String, String> uniquenessRemoteConflicts;
    /**
     * When true the report opens with a simulation note and, if calculations is set, ends with its
     * text.
     */
    private boolean simulate = false;
    /**
     * When true, toString returns upToDateMessage by itself and reads nothing else.
     */
    private boolean upToDate = false;
    private boolean usedPreviousCalculations = false;
    private boolean initialLoad = false;
    private boolean includeGlobalElements = false;
    /**
     * When true and upToDate is false, toString lists outOfDateElements and returns before any
     * other section.
     */
    private boolean containsOutOfDateElements = false;
    private String upToDateMessage;
    /**
     * outOfDateElements feeds the early out-of-sync report; the two lists below appear as optional
     * sections inside the full report.
     */
    private List<String> outOfDateElements;
    private List<String> outOfDateModifiedElements;
    private List<String> outOfDateMarkedForDeletionElements;

    /**
     * Builds a full result. upToDate is set false and upToDateMessage null here, and
     * containsOutOfDateElements keeps its default false, so toString takes the full-report path
     * unless a setter changes these flags later.
     */
    public VCSCommitResultVO(Set<String> committedFiles, Set<String> committedElements, Set<String> deletedFiles,
                             Set<String> deletedElements, Set<String> remotelyDeletedElements, Set<String> ignoredFiles,
                             Set<String> erroneousElementsFiles, Set<String> conflictingFiles, Set<String> conflictingElements,
                             Map<String, String> uniquenessRemoteConflicts, VCSCommitCalculationsVO calculations, boolean simulate,
                             boolean usedPreviousCalculations, boolean initialLoad, boolean includeGlobalElements) {
        super();
        this.deletedFiles = deletedFiles;
        this.deletedElements = deletedElements;
        this.remotelyDeletedElements = remotelyDeletedElements;
        this.committedFiles = committedFiles;
        this.committedElements = committedElements;
        this.ignoredFiles = ignoredFiles;
        this.erroneousElementsFiles = erroneousElementsFiles;
        this.conflictingFiles = conflictingFiles;
        this.conflictingElements = conflictingElements;
        this.uniquenessRemoteConflicts = uniquenessRemoteConflicts;
        this.calculations = calculations;
        this.simulate = simulate;
        this.usedPreviousCalculations = usedPreviousCalculations;
        this.upToDateMessage = null;
        this.upToDate = false;
        this.initialLoad = initialLoad;
        this.includeGlobalElements = includeGlobalElements;
    }

    public VCSCommitResultVO(Set<String> committedFiles, Set<String> committedElements, Set<String> deletedFiles,
                             Set<String> deletedElements, Set<String> remotelyDeletedElements, Set<String> ignoredFiles,
                             Set<String> erroneousElementsFiles, Set<String> conflictingFiles, Set<String> conflictingElements,
                             Map<String, String> uniquenessRemoteConflicts, VCSCommitCalculationsVO calculations, boolean simulate,
                             boolean usedPreviousCalculations, boolean initialLoad,
                             boolean includeGlobalElements, List<String> outOfDateModifiedElements,
                             List<String> outOfDateMarkedForDeletionElements) {
        // Delegates all shared fields to the first constructor before adding the two out-of-sync
        // lists, so both full-result constructors set the flags the same way.
        this(committedFiles, committedElements, deletedFiles,
                deletedElements, remotelyDeletedElements, ignoredFiles,
                erroneousElementsFiles, conflictingFiles, conflictingElements,
                uniquenessRemoteConflicts, calculations, simulate,
                usedPreviousCalculations, initialLoad, includeGlobalElements);
        this.outOfDateModifiedElements= outOfDateModifiedElements;
        this.outOfDateMarkedForDeletionElements= outOfDateMarkedForDeletionElements;
    }

    /**
     * Up-to-date result: every path set stays null, which toString never reaches because it
     * returns the message first.
     */
    public VCSCommitResultVO(String upToDateMessage) {
        super();
        this.upToDateMessage = upToDateMessage;
        this.upToDate = true;
    }

    /**
     * Out-of-sync result: the flag makes toString print only these elements, and toString iterates
     * this list directly.
     */
    public VCSCommitResultVO(List<String> outOfDateElements) {
        super();
        this.outOfDateElements = outOfDateElements;
        this.containsOutOfDateElements = true;
    }

    public VCSCommitCalculationsVO getCalculations() {
        return calculations;
    }

    /**
     * Reads the same committedFiles field as getCommittedFiles.
     */
    public Set<String> getCommitedFiles() {
        return committedFiles;
    }

    public Set<String> getCommittedElements() {
        return committedElements;
    }

    public Set<String> getCommittedFiles() {
        return committedFiles;
    }

    public Set<String> getConflictingElements() {
        return conflictingElements;
    }

    public Set<String> getConflictingFiles() {
        return conflictingFiles;
    }

    /**
     * Returns conflictingFiles, the same set as getConflictingFiles.
     */
    public Set<String> getConflicts() {
        return conflictingFiles;
    }

    public Set<String> getDeletedElements() {
        return deletedElements;
    }

    public Set<String> getDeletedFiles() {
        return deletedFiles;
    }

    public Set<String> getErroneousElementsFiles() {
        return erroneousElementsFiles;
    }

    public Set<String> getIgnoredFiles() {
        return ignoredFiles;
    }

    public Set<String> getRemotelyDeletedElements() {
        return remotelyDeletedElements;
    }

    public String getUpToDateMessage() {
        return upToDateMessage;
    }

    public boolean isInitialLoad() {
        return initialLoad;
    }

    public boolean isSimulate() {
        return simulate;
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    public Map<String, String> getUniquenessRemoteConflicts() {
        return uniquenessRemoteConflicts;
    }

    public void setUniquenessRemoteConflicts(
            Map<String, String> uniquenessRemoteConflicts) {
        this.uniquenessRemoteConflicts = uniquenessRemoteConflicts;
    }

    public boolean isUsedPreviousCalculations() {
        return usedPreviousCalculations;
    }

    public void setCalculations(VCSCommitCalculationsVO calculations) {
        this.calculations = calculations;
    }

    /**
     * Writes the same committedFiles field as setCommittedFiles.
     */
    public void setCommitedFiles(Set<String> committedFiles) {
        this.committedFiles = committedFiles;
    }

    public void setCommittedElements(Set<String> committedElements) {
        this.committedElements = committedElements;
    }

    public void setCommittedFiles(Set<String> committedFiles) {
        this.committedFiles = committedFiles;
    }

    public void setConflictingElements(Set<String> conflictingElements) {
        this.conflictingElements = conflictingElements;
    }

    public void setConflictingFiles(Set<String> conflictingFiles) {
        this.conflictingFiles = conflictingFiles;
    }

    /**
     * Writes conflictingFiles, the same field as setConflictingFiles.
     */
    public void setConflicts(Set<String> conflictingFiles) {
        this.conflictingFiles = conflictingFiles;
    }

    public void setDeletedElements(Set<String> deletedElements) {
        this.deletedElements = deletedElements;
    }

    public void setDeletedFiles(Set<String> deletedFiles) {
        this.deletedFiles = deletedFiles;
    }

    public void setErroneousElementsFiles(Set<String> erroneousElementsFiles) {
        this.erroneousElementsFiles = erroneousElementsFiles;
    }

    public void setIgnoredFiles(Set<String> ignoredFiles) {
        this.ignoredFiles = ignoredFiles;
    }

    public void setInitialLoad(boolean initialLoad) {
        this.initialLoad = initialLoad;
    }

    public void setRemotelyDeletedElements(Set<String> remotelyDeletedElements) {
        this.remotelyDeletedElements = remotelyDeletedElements;
    }

    public void setSimulate(boolean simulate) {
        this.simulate = simulate;
    }

    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }

    public void setUpToDateMessage(String upToDateMessage) {
        this.upToDateMessage = upToDateMessage;
    }

    public void setUsedPreviousCalculations(boolean usedPreviousCalculations) {
        this.usedPreviousCalculations = usedPreviousCalculations;
    }

    /**
     * Accessor for includeGlobalElements with a non-bean name; toString does not read this flag.
     */
    public boolean includeGlobalElements() {
        return includeGlobalElements;
    }

    public void setIncludeGlobalElements(boolean includeGlobalElements) {
        this.includeGlobalElements = includeGlobalElements;
    }

    public List<String> getOutOfDateElements() {
        return outOfDateElements;
    }

    public void setOutOfDateElements(List<String> outOfDateElements) {
        this.outOfDateElements = outOfDateElements;
    }

    public boolean isContainsOutOfDateElements() {
        return containsOutOfDateElements;
    }

    public void setContainsOutOfDateElements(boolean containsOutOfDateElements) {
        this.containsOutOfDateElements = containsOutOfDateElements;
    }

    public List<String> getOutOfDateModifiedElements() {
        return outOfDateModifiedElements;
    }

    public void setOutOfDateModifiedElements(List<String> outOfDateModifiedElements) {
        this.outOfDateModifiedElements = outOfDateModifiedElements;
    }

    public List<String> getOutOfDateMarkedForDeletionElements() {
        return outOfDateMarkedForDeletionElements;
    }

    public void setOutOfDateMarkedForDeletionElements(List<String> outOfDateMarkedForDeletionElements) {
        this.outOfDateMarkedForDeletionElements = outOfDateMarkedForDeletionElements;
    }

    @Override
    public String toString() {

        // Up-to-date takes precedence over every other state, so a result flagged both up-to-date
        // and out-of-sync prints only the message.
        if (isUpToDate()) {
            return this.upToDateMessage;
        }
        StringBuilder sb = new StringBuilder();
        List<String> localElems;
        // The report lists the out-of-sync elements alone and stops. Each path is passed through
        // RepositoryUtil.unescapePathIfNecessary and then loses one trailing slash; for a path
        // that needs no unescaping, "views/v1/" prints as "views/v1".
        if(isContainsOutOfDateElements()){
            sb.append("Check-ins cannot include out-of-sync elements. The check-in operation was not executed.\n");
            sb.append("Out-of-sync elements:");
            for (String outOfSyncElement : outOfDateElements) {
                sb.append("\n    ");
                sb.append(StringUtils.removeEnd(RepositoryUtil.unescapePathIfNecessary(outOfSyncElement),"/"));
            }
            return sb.toString();
        }

        // The three notes are independent of each other, and any combination of them can come
        // before the sections.
        if (simulate) {
            sb.append("This is a simulation. No files will be actually checked in.\n");
        }
        if (usedPreviousCalculations) {
            sb.append("The check-in operation was executed using pre-calculated paths.\n");
        }
        if (initialLoad) {
            sb.append("The check-in operation was an initial database commit.\n");
        }
        sb.append("Conflicting files:");
        // Conflicting files print unsorted, in the set's own iteration order.
        if (conflictingFiles != null && !conflictingFiles.isEmpty()) {
            for (String path : conflictingFiles) {
                sb.append("\n    ");
                sb.append(path);
            }
        } else {
            sb.append(" none");
        }
        if (uniquenessRemoteConflicts != null && !uniquenessRemoteConflicts.isEmpty()) {
            sb.append("\nUniqueness conflicts:");
            // Keys are copied into a list and sorted, so the section's order does not depend on
            // the map implementation.
            List<String> paths = new ArrayList<String>(uniquenessRemoteConflicts.keySet());
            Collections.sort(paths);
            for (String path : paths) {
                sb.append("\n    ");
                sb.append(path + " --> " + uniquenessRemoteConflicts.get(path));
            }
        }
        // These two sections print only when their list has entries; unlike the other sections,
        // they print no " none" line.
        if (outOfDateModifiedElements!= null && !outOfDateModifiedElements.isEmpty()) {
            sb.append("\nModified out-of-sync elements:");
            for (String path : outOfDateModifiedElements) {
                sb.append("\n    ");
                sb.append(path);
            }
        }
        if (outOfDateMarkedForDeletionElements!= null && !outOfDateMarkedForDeletionElements.isEmpty()) {
            sb.append("\nMarked-for-deletion out-of-sync elements:");
            for (String path : outOfDateMarkedForDeletionElements) {
                sb.append("\n    ");
                sb.append(path);
            }
        }
        sb.append("\nChecked-in elements:");
        // The elements are copied and sorted, so they print alphabetically, and one trailing slash
        // is stripped after sorting: {"b/", "a"} prints "a" and then "b".
        if (committedElements != null && !committedElements.isEmpty()) {
            localElems = new ArrayList<String>(committedElements);
            Collections.sort(localElems);
            for (String path : localElems) {
                path = StringUtils.removeEnd(path, "/");
                sb.append("\n    ");
                sb.append(path);
            }
        } else {
            sb.append(" none");
        }
        sb.append("\nChecked-in files:");
        if (committedFiles != null && !committedFiles.isEmpty()) {
            // noFiles covers the case where every entry was a skipped directory, so the section
            // still ends with " none".
            boolean noFiles = true;
            for (String path : committedFiles) {
                // isDirectory checks the local file system at the moment the report is built. A
                // relative path resolves against the JVM working directory, and a path that does
                // not exist counts as not a directory, so it is listed.
                File file = new File(path);
                // directories are only listed on an initial load
                if (file.isDirectory() && !initialLoad) {
                    continue;
                }
                sb.append("\n    ");
                sb.append(path);
                noFiles = false;
            }
            if (noFiles) {
                sb.append(" none");
            }
        } else {
            sb.append(" none");
        }
        sb.append("\nDeleted files:");
        if (deletedFiles != null && !deletedFiles.isEmpty()) {
            for (String path : deletedFiles) {
                // At most one trailing separator is removed, and "/" is checked first: "dir\\"
                // prints "dir", while "dir//" prints "dir/".
                if(path.endsWith("/")){
                    path = StringUtils.removeEnd(path, "/");
                }
                else if(path.endsWith("\\")){
                    path = StringUtils.removeEnd(path, "\\");
                }
                sb.append("\n    ");
                sb.append(path);
            }
        } else {
            sb.append(" none");
        }
        sb.append("\nIgnored deletions (these elements were already deleted from the remote repository):");
        // Paths print unchanged, in the set's iteration order.
        if (remotelyDeletedElements != null && !remotelyDeletedElements.isEmpty()) {
            for (String path : remotelyDeletedElements) {
                sb.append("\n    ");
                sb.append(path);
            }
        } else {
            sb.append(" none");
        }
        sb.append("\nIgnored files (local copies were up to date):");
        if (ignoredFiles != null && !ignoredFiles.isEmpty()) {
            for (String path : ignoredFiles) {
                File file = new File(path);
                // Directories are skipped whatever initialLoad is. Because this loop has no
                // noFiles flag, a set made only of directories leaves the header with nothing
                // after it.
                if (file.isDirectory()) {
                    continue;
                }
                sb.append("\n    ");
                sb.append(path);
            }
        } else {
            sb.append(" none");
        }
        sb.append("\nIgnored files (related elements are invalid):");
        if (erroneousElementsFiles != null && !erroneousElementsFiles.isEmpty()) {
            for (String path : erroneousElementsFiles) {
                File file = new File(path);
                // Filtered the same way as the ignored files above: directories are skipped, and
                // there is no fallback " none" when every entry is a directory.
                if (file.isDirectory()) {
                    continue;
                }
                sb.append("\n    ");
                sb.append(path);
            }
        } else {
            sb.append(" none");
        }
        // The calculations text is added only for simulations; its format comes from
        // VCSCommitCalculationsVO.toString.
        if (simulate && calculations != null) {
            sb.append("\n");
            sb.append(calculations.toString());
        }

        return sb.toString();
    }

}
