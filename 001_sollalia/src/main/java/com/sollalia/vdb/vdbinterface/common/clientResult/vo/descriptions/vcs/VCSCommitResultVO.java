/*
 * Carries the outcome of a check-in on top of GenericVcsCommitResultVO and renders it as a
 * readable report. The message and out-of-date constructors fill every set and map field declared
 * here with immutable empty collections. The full constructor stores the caller's sets and map by
 * reference and clears the up-to-date state. The longest constructor delegates to it and then
 * copies the out-of-date and dependency lists. toString reads all of this state: it returns only
 * the up-to-date message or only the out-of-sync list when those apply, and otherwise prints a
 * fixed sequence of sections.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VCSCommitResultVO extends GenericVcsCommitResultVO {

    private static final long serialVersionUID = -81060680766304770L;

    /**
     * Printed under the "Conflicting files" heading; getConflicts and setConflicts read and write
     * this same field.
     */
    private Set<String> conflictingFiles;
    private Set<String> conflictingElements;

    /**
     * Printed under the ignored-deletions heading of toString.
     */
    private Set<String> remotelyDeletedElements;

    /**
     * The two directory sets act only as filters in toString. A path in ignoredFiles or
     * erroneousElementsFiles that also appears in the matching directory set is not printed. Each
     * directory set must be non-null whenever its matching file set has entries.
     */
    private Set<String> ignoredDirectories;
    private Set<String> ignoredFiles;
    private Set<String> erroneousElementsDirectories;
    private Set<String> erroneousElementsFiles;

    /**
     * Each entry is printed as "key --> value", with keys in sorted order.
     */
    private Map<String, String> uniquenessRemoteConflicts;

    /**
     * Appended to the report only for simulations; when null, nothing is appended.
     */
    private VCSCommitCalculationsVO calculations;

    private boolean usedPreviousCalculations = false;

    /**
     * Besides adding a report line, this flag makes toString also list committed files that are
     * committed directories.
     */
    private boolean isInitialLoad = false;

    /**
     * Every set and map here starts as an immutable empty collection. Callers must therefore
     * replace them through the setters, because adding to a returned collection throws
     * UnsupportedOperationException.
     */
    public VCSCommitResultVO(final String message) {
        super(message);
        this.remotelyDeletedElements = Collections.emptySet();

        this.ignoredDirectories = Collections.emptySet();
        this.ignoredFiles = Collections.emptySet();
        this.erroneousElementsDirectories = Collections.emptySet();
        this.erroneousElementsFiles = Collections.emptySet();

        this.conflictingFiles = Collections.emptySet();
        this.conflictingElements = Collections.emptySet();

        this.uniquenessRemoteConflicts = Collections.emptyMap();
    }

    /**
     * Uses the same empty initialisation as the message constructor. The out-of-date list goes to
     * the superclass, and toString checks it right after the up-to-date case.
     */
    public VCSCommitResultVO(final List<String> outOfDateElements) {
        super(outOfDateElements);

        this.remotelyDeletedElements = Collections.emptySet();

        this.ignoredDirectories = Collections.emptySet();
        this.ignoredFiles = Collections.emptySet();
        this.erroneousElementsDirectories = Collections.emptySet();
        this.erroneousElementsFiles = Collections.emptySet();

        this.conflictingFiles = Collections.emptySet();
        this.conflictingElements = Collections.emptySet();

        this.uniquenessRemoteConflicts = Collections.emptyMap();
    }

    /**
     * Stores every set and the map by reference, so later changes to the caller's collections show
     * up in this object and in toString. Nulls are accepted for most of them, since toString
     * null-checks those fields. The directory sets must still follow the rule noted on the fields.
     */
    public VCSCommitResultVO(final Set<String> committedFiles, final Set<String> committedDirectories, final Set<String> committedElements,
            final Set<String> deletedFiles, final Set<String> deletedElements, final Set<String> remotelyDeletedElements,
            final Set<String> ignoredFiles, final Set<String> ignoredDirectories,
            final Set<String> erroneousElementsFiles, final Set<String> erroneousElementsDirectories,
            final Set<String> conflictingFiles, final Set<String> conflictingElements,
            final Map<String, String> uniquenessRemoteConflicts, final VCSCommitCalculationsVO calculations,
            final boolean simulate, final boolean usedPreviousCalculations, final boolean isInitialLoad, final boolean includeGlobalElements) {

        // The seven list arguments after includeGlobalElements are passed empty; the longer
        // constructor assigns the out-of-date and dependency fields itself afterwards.
        super(committedFiles, committedDirectories, committedElements, deletedFiles, deletedElements, simulate, includeGlobalElements, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList() ,Collections.emptyList());

        this.remotelyDeletedElements = remotelyDeletedElements;

        this.ignoredDirectories = ignoredDirectories;
        this.ignoredFiles = ignoredFiles;
        this.erroneousElementsDirectories = erroneousElementsDirectories;
        this.erroneousElementsFiles = erroneousElementsFiles;

        this.conflictingFiles = conflictingFiles;
        this.conflictingElements = conflictingElements;

        this.uniquenessRemoteConflicts = uniquenessRemoteConflicts;

        this.calculations = calculations;

        this.usedPreviousCalculations = usedPreviousCalculations;

        // Clears any up-to-date state the superclass constructor may have set, so toString reaches
        // the detailed sections instead of returning upToDateMessage.
        super.upToDateMessage = null;
        super.upToDate = false;
        this.isInitialLoad = isInitialLoad;
    }

    public VCSCommitResultVO(final Set<String> committedFiles, final Set<String> committedDirectories, final Set<String> committedElements,
            final Set<String> deletedFiles, final Set<String> deletedElements, final Set<String> remotelyDeletedElements,
            final Set<String> ignoredFiles, final Set<String> ignoredDirectories,
            final Set<String> erroneousElementsFiles, final Set<String> erroneousElementsDirectories,
            final Set<String> conflictingFiles, final Set<String> conflictingElements,
            final Map<String, String> uniquenessRemoteConflicts, final VCSCommitCalculationsVO calculations,
            final boolean simulate, final boolean usedPreviousCalculations, final boolean isInitialLoad, final boolean includeGlobalElements,
            final List<String> outOfDateModifiedElements, final List<String> outOfDateMarkedForDeletionElements, final List<String> invalidElementsAffectedByCommit,
            final List<String> elementsToAddAutomaticallyBecauseDependencyChanges, final List<String> modifiedElementsInDependencyChangesAffectedByCommit,
            final List<String> elementsWithUnversionedDependencies, final List<String> elementsWithModifiedDependencies) {

        // Delegates first so that all set fields and the up-to-date reset are in place, then
        // overwrites the list fields the delegate left empty.
        this(committedFiles, committedDirectories, committedElements, deletedFiles, deletedElements, remotelyDeletedElements, ignoredFiles,
                ignoredDirectories, erroneousElementsFiles, erroneousElementsDirectories, conflictingFiles,
                conflictingElements, uniquenessRemoteConflicts, calculations, simulate,
                usedPreviousCalculations, isInitialLoad, includeGlobalElements);

        // Each argument is copied, so later changes to the caller's lists have no effect here. A
        // null argument makes the copy constructor throw NullPointerException.
        this.outOfDateModifiedElements = new ArrayList<>(outOfDateModifiedElements);
        this.outOfDateMarkedForDeletionElements = new ArrayList<>(outOfDateMarkedForDeletionElements);
        this.invalidElementsAffectedByCommit= new ArrayList<>(invalidElementsAffectedByCommit);
        this.elementsToAddAutomaticallyBecauseDependencyChanges= new ArrayList<>(elementsToAddAutomaticallyBecauseDependencyChanges);
        this.modifiedElementsInDependencyChangesAffectedByCommit = new ArrayList<>(modifiedElementsInDependencyChangesAffectedByCommit);
        // LinkedHashSet drops repeats but keeps first-seen order; for example, [a, b, a] becomes
        // [a, b].
        this.elementsWithUnversionedDependencies= new LinkedHashSet<>(elementsWithUnversionedDependencies);
        this.elementsWithModifiedDependencies= new LinkedHashSet<>(elementsWithModifiedDependencies);
    }

    public Set<String> getIgnoredDirectories() {
        return this.ignoredDirectories;
    }

    public Set<String> getErroneousElementsDirectories() {
        return this.erroneousElementsDirectories;
    }

    public VCSCommitCalculationsVO getCalculations() {
        return this.calculations;
    }

    public Set<String> getConflictingElements() {
        return this.conflictingElements;
    }

    public Set<String> getConflictingFiles() {
        return this.conflictingFiles;
    }

    /**
     * Alias of getConflictingFiles; both return the conflictingFiles field.
     */
    public Set<String> getConflicts() {
        return this.conflictingFiles;
    }

    public Set<String> getErroneousElementsFiles() {
        return this.erroneousElementsFiles;
    }

    public Set<String> getIgnoredFiles() {
        return this.ignoredFiles;
    }

    public Set<String> getRemotelyDeletedElements() {
        return this.remotelyDeletedElements;
    }

    public boolean isInitialLoad() {
        return this.isInitialLoad;
    }

    public Map<String, String> getUniquenessRemoteConflicts() {
        return this.uniquenessRemoteConflicts;
    }

    public void setUniquenessRemoteConflicts(Map<String, String> uniquenessRemoteConflicts) {
        this.uniquenessRemoteConflicts = uniquenessRemoteConflicts;
    }


    public boolean isUsedPreviousCalculations() {
        return this.usedPreviousCalculations;
    }

    public void setCalculations(final VCSCommitCalculationsVO calculations) {
        this.calculations = calculations;
    }

    public void setConflictingElements(final Set<String> conflictingElements) {
        this.conflictingElements = conflictingElements;
    }

    public void setConflictingFiles(final Set<String> conflictingFiles) {
        this.conflictingFiles = conflictingFiles;
    }

    /**
     * Writes the same field as setConflictingFiles.
     */
    public void setConflicts(final Set<String> conflicts) {
        this.conflictingFiles = conflicts;
    }

    public void setErroneousElementsFiles(final Set<String> erroneousElementsFiles) {
        this.erroneousElementsFiles = erroneousElementsFiles;
    }

    public void setIgnoredFiles(final Set<String> ignoredFiles) {
        this.ignoredFiles = ignoredFiles;
    }

    public void setInitialLoad(final boolean isInitialLoad) {
        this.isInitialLoad = isInitialLoad;
    }

    public void setRemotelyDeletedElements(final Set<String> remotelyDeletedElements) {
        this.remotelyDeletedElements = remotelyDeletedElements;
    }

    public void setUsedPreviousCalculations(final boolean usedPreviousCalculations) {
        this.usedPreviousCalculations = usedPreviousCalculations;
    }


    @Override
    public String toString() {

        // An up-to-date result reports only upToDateMessage and nothing else; the two full
        // constructors clear this state.
        if (isUpToDate()) {
            return upToDateMessage;
        }

        final StringBuilder sb = new StringBuilder();

        // Out-of-sync elements cut the report short, and only this list is printed. Each path is
        // passed through RepositoryUtil.unescapePathIfNecessary and loses one trailing slash, so
        // a/b/ prints as a/b.
        if (isContainsOutOfDateElements()) {
            sb.append("Check-ins cannot include out-of-sync elements. The check-in operation was not executed.\n");
            sb.append("Out-of-sync elements:");
            for (String element : outOfDateElements) {
                sb.append("\n    ").append(StringUtils.removeEnd(RepositoryUtil.unescapePathIfNecessary(element), "/"));
            }
            return sb.toString();
        }

        // The optional header lines end in a newline, while every later heading starts with one,
        // so no two headings share a line.
        if (this.simulate) {
            sb.append("This is a simulation. No files will be actually checked in.\n");
        }

        if (this.usedPreviousCalculations) {
            sb.append("The check-in operation was executed using pre-calculated paths.\n");
        }

        if (this.isInitialLoad) {
            sb.append("The check-in operation was an initial database commit.\n");
        }

        // This heading is always printed, followed by " none" when the set is null or empty. The
        // optional sections below appear only when their collection has entries.
        sb.append("Conflicting files:");
        if (this.conflictingFiles != null && !this.conflictingFiles.isEmpty()) {
            for (final String conflictingFile : this.conflictingFiles) {
                sb.append("\n    ").append(conflictingFile);
            }
        } else {
            sb.append(" none");
        }

        if (this.uniquenessRemoteConflicts != null && !this.uniquenessRemoteConflicts.isEmpty()) {
            sb.append("\nUniqueness conflicts:");

            // Keys are sorted so the output does not depend on the map's iteration order; for
            // example, keys b and a print a first.
            List<String> keyList= new ArrayList<>(this.uniquenessRemoteConflicts.keySet());
            Collections.sort(keyList);

            for (final String key : keyList) {
                sb.append("\n    ").append(key + " --> " + this.uniquenessRemoteConflicts.get(key));
            }
        }

        if (this.invalidElementsAffectedByCommit != null && !this.invalidElementsAffectedByCommit.isEmpty()) {
            sb.append("\nInvalid elements affected by committed elements:");
            for (final String element : this.invalidElementsAffectedByCommit) {
                sb.append("\n    ").append(element);
            }
        }

        // The two dependency-change sections appear only in simulations; the sections after them
        // print in both modes.
        if (this.simulate) {

            if (this.elementsToAddAutomaticallyBecauseDependencyChanges != null && !this.elementsToAddAutomaticallyBecauseDependencyChanges.isEmpty()) {
                sb.append("\nElements with modified dependencies affected by committed elements:");
                for (final String element : this.elementsToAddAutomaticallyBecauseDependencyChanges) {
                    sb.append("\n    ").append(element);
                }
            }

            if (this.modifiedElementsInDependencyChangesAffectedByCommit != null && !this.modifiedElementsInDependencyChangesAffectedByCommit.isEmpty()) {
                sb.append("\nModified elements with dependency changes affected by committed elements:");
                for (final String element : this.modifiedElementsInDependencyChangesAffectedByCommit) {
                    sb.append("\n    ").append(element);
                }
            }

        }

        if (this.elementsWithModifiedDependencies != null && !this.elementsWithModifiedDependencies.isEmpty()) {
            sb.append("\nElements with modified dependencies that will not be committed:");
            for (final String element : this.elementsWithModifiedDependencies) {
                sb.append("\n    ").append(element);
            }
        }

        if (this.elementsWithUnversionedDependencies != null && !this.elementsWithUnversionedDependencies.isEmpty()) {
            sb.append("\nElements with unversioned dependencies that will not be committed:");
            for (final String element : this.elementsWithUnversionedDependencies) {
                sb.append("\n    ").append(element);
            }
        }

        if (this.outOfDateModifiedElements != null && !this.outOfDateModifiedElements.isEmpty()) {
            sb.append("\nModified out-of-sync elements:");
            for (final String element : this.outOfDateModifiedElements) {
                sb.append("\n    ").append(element);
            }
        }

        if (this.outOfDateMarkedForDeletionElements != null && !this.outOfDateMarkedForDeletionElements.isEmpty()) {
            sb.append("\nMarked-for-deletion out-of-sync elements:");
            for (final String element : this.outOfDateMarkedForDeletionElements) {
                sb.append("\n    ").append(element);
            }
        }

        // Committed elements are printed in sorted order, and each loses one trailing slash, so
        // dir/ prints as dir.
        sb.append("\nChecked-in elements:");
        if (this.committedElements != null && !this.committedElements.isEmpty()) {

            List<String> keyList= new ArrayList<>(this.committedElements);
            Collections.sort(keyList);

            for (String committedElement : keyList) {
                committedElement = StringUtils.removeEnd(committedElement, "/");
                sb.append("\n    ").append(committedElement);
            }
        } else {
            sb.append(" none");
        }

        sb.append("\nChecked-in files:");
        if (this.committedFiles != null && !this.committedFiles.isEmpty()) {
            // addNone records whether any line was printed, so the heading still gets " none" when
            // every file was skipped.
            boolean addNone = true;
            for (final String commitedFile : this.committedFiles) {
                // Paths that are also committed directories are skipped, except on an initial
                // load. committedDirectories must be non-null when committedFiles has entries.
                if (this.committedDirectories.contains(commitedFile) && !this.isInitialLoad) {
                    continue;
                }
                sb.append("\n    ").append(commitedFile);
                addNone = false;
            }
            if (addNone) {
                sb.append(" none");
            }
        } else {
            sb.append(" none");
        }

        sb.append("\nDeleted files:");
        if (this.deletedFiles != null && !this.deletedFiles.isEmpty()) {
            for (String deletedFile : this.deletedFiles) {
                // At most one trailing separator is removed, either a slash or a backslash; for
                // example, views\ prints as views.
                if (deletedFile.endsWith("/")) {
                    deletedFile = StringUtils.removeEnd(deletedFile, "/");
                } else if (deletedFile.endsWith("\\")) {
                    deletedFile = StringUtils.removeEnd(deletedFile, "\\");
                }

                sb.append("\n    ").append(deletedFile);
            }
        } else {
            sb.append(" none");
        }


        sb.append("\nIgnored deletions (these elements were already deleted from the remote repository):");

        if (this.remotelyDeletedElements != null && !this.remotelyDeletedElements.isEmpty()) {
            for (final String remotelyDeletedElement : this.remotelyDeletedElements) {
                sb.append("\n    ").append(remotelyDeletedElement);
            }
        } else {
            sb.append(" none");
        }

        sb.append("\nIgnored files (local copies were up to date):");
        if (this.ignoredFiles != null && !this.ignoredFiles.isEmpty()) {
            for (final String ignoredFile : this.ignoredFiles) {
                // Paths also listed in ignoredDirectories are left out of this section.
                if (this.ignoredDirectories.contains(ignoredFile)) {
                    continue;
                }
                sb.append("\n    ").append(ignoredFile);
            }
        } else {
            sb.append(" none");
        }

        sb.append("\nIgnored files (related elements are invalid):");
        if (this.erroneousElementsFiles != null && !this.erroneousElementsFiles.isEmpty()) {
            for (final String ignoredFile : this.erroneousElementsFiles) {
                // Paths also listed in erroneousElementsDirectories are left out, in the same way
                // as for ignored files.
                if (this.erroneousElementsDirectories.contains(ignoredFile)) {
                    continue;
                }
                sb.append("\n    ").append(ignoredFile);
            }
        } else {
            sb.append(" none");
        }

        // The calculations text goes on its own line, only in a simulation and only when
        // calculations were set.
        if (this.simulate && this.calculations != null) {
            sb.append('\n').append(this.calculations.toString());
        }

        return sb.toString();
    }
}
