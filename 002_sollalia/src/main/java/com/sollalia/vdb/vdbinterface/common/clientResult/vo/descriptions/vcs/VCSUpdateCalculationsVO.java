/*
 * Holds the path sets worked out while preparing an update, together with the previous local
 * repository path, and renders them two ways: a readable listing and a VQL clause. The constructor
 * sets only previousLocalRepository; every set starts null and is filled through its setter. Both
 * renderings use helpers inherited from AbstractVCSCalculationsVO (toStringBuilder and
 * getPathsList), and those helpers decide how a null or empty set appears. Both renderings walk
 * the sets in the same fixed order, from unversioned files through remote contents for element.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;

import java.util.Set;

public class VCSUpdateCalculationsVO extends AbstractVCSCalculationsVO {

    private static final long serialVersionUID = -7872758854493490303L;

    /**
     * All six sets start null and stay null until their setters fill them, so both renderings must
     * accept null sets through the inherited helpers.
     */
    private Set<String> unversionedFiles = null;
    private Set<String> modifiedFiles = null;
    private Set<String> conflictsToResolveOnForce = null;
    private Set<String> conflictsToResolveAutomatically = null;
    private Set<String> elementPathsMarkedForDeletionRemotelyDeleted = null;
    private Set<String> remoteContentsForElement = null;
    /**
     * Appears in both renderings; in the VQL clause it is quoted only when non-null.
     */
    private String previousLocalRepository = null;

    public VCSUpdateCalculationsVO(String previousLocalRepository) {
        super();
        this.previousLocalRepository = previousLocalRepository;
    }

    public Set<String> getConflictsToResolveAutomatically() {
        return conflictsToResolveAutomatically;
    }

    public Set<String> getConflictsToResolveOnForce() {
        return conflictsToResolveOnForce;
    }

    public Set<String> getElementPathsMarkedForDeletionRemotelyDeleted() {
        return elementPathsMarkedForDeletionRemotelyDeleted;
    }

    public Set<String> getModifiedFiles() {
        return modifiedFiles;
    }

    public String getPreviousLocalRepository() {
        return previousLocalRepository;
    }

    public Set<String> getRemoteContentsForElement() {
        return remoteContentsForElement;
    }

    public Set<String> getUnversionedFiles() {
        return unversionedFiles;
    }

    public void setConflictsToResolveAutomatically(Set<String> conflictsToResolveAutomatically) {
        this.conflictsToResolveAutomatically = conflictsToResolveAutomatically;
    }

    public void setConflictsToResolveOnForce(Set<String> conflictsToResolveOnForce) {
        this.conflictsToResolveOnForce = conflictsToResolveOnForce;
    }

    public void setElementPathsMarkedForDeletionRemotelyDeleted(Set<String> elementPathsMarkedForDeletionRemotelyDeleted) {
        this.elementPathsMarkedForDeletionRemotelyDeleted = elementPathsMarkedForDeletionRemotelyDeleted;
    }

    public void setModifiedFiles(Set<String> modifiedFiles) {
        this.modifiedFiles = modifiedFiles;
    }

    public void setPreviousLocalRepository(String previousLocalRepository) {
        this.previousLocalRepository = previousLocalRepository;
    }

    public void setRemoteContentsForElement(Set<String> remoteContentsForElement) {
        this.remoteContentsForElement = remoteContentsForElement;
    }

    public void setUnversionedFiles(Set<String> unversionedFiles) {
        this.unversionedFiles = unversionedFiles;
    }

    @Override
    public String toString() {
        // The sections follow a fixed order. The repository line prints "null" when the path is
        // unset, because StringBuilder.append writes a null String as that text.
        StringBuilder builder = new StringBuilder("Calculations:");
        builder.append("\n    ").append("Local repository path: ").append(previousLocalRepository);
        builder.append(toStringBuilder(unversionedFiles, "Unversioned files"));
        builder.append(toStringBuilder(modifiedFiles, "Modified files"));
        builder.append(toStringBuilder(conflictsToResolveOnForce, "Conflicts to resolve with confirmation"));
        builder.append(toStringBuilder(conflictsToResolveAutomatically, "Conflicts to resolve automatically"));
        builder.append(toStringBuilder(elementPathsMarkedForDeletionRemotelyDeleted, "Elements marked for deletion remotely deleted"));
        builder.append(toStringBuilder(remoteContentsForElement, "Remote contents for element"));
        return builder.toString();
    }

    @Override
    public String toVQLString() {
        // The clause is one parenthesised run of keyword/value pairs in a fixed order; with
        // previousLocalRepository "repo" it starts "( PREVIOUSLOCALREPOSITORY 'repo' UNVERSIONED "
        // followed by getPathsList's text for the unversioned set.
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append(" PREVIOUSLOCALREPOSITORY ");
        // A null path leaves the keyword bare, so " PREVIOUSLOCALREPOSITORY " is followed directly
        // by " UNVERSIONED ". A non-null path is escaped with UtilConverter.escapeSimpleQuote and
        // then wrapped in single quotes.
        if (getPreviousLocalRepository() != null) {
            builder.append("'").append(UtilConverter.escapeSimpleQuote(getPreviousLocalRepository())).append("'");
        }
        // Each set keyword is always written, whatever its set holds; the value text after it
        // comes entirely from getPathsList.
        builder.append(" UNVERSIONED ").append(getPathsList(getUnversionedFiles()));
        builder.append(" MODIFIED ").append(getPathsList(getModifiedFiles()));
        builder.append(" TORESOLVEONFORCE ").append(getPathsList(getConflictsToResolveOnForce()));
        builder.append(" TORESOLVEAUTOMATICALLY ").append(getPathsList(getConflictsToResolveAutomatically()));
        builder.append(" MARKEDFORDELETIONREMOTELYDELETED ").append(getPathsList(getElementPathsMarkedForDeletionRemotelyDeleted()));
        builder.append(" REMOTECONTENTSFORELEMENT ").append(getPathsList(getRemoteContentsForElement()));
        // The closing " )" matches the "(" opened at the start, and the spaces written around each
        // keyword keep the tokens apart.
        builder.append(" )");
        return builder.toString();
    }

}
