/*
 * Holds the path sets computed ahead of a VCS update, together with the path of the local
 * repository they were computed against. The constructor sets only the repository path; every set
 * stays null until its setter is called. toString renders the data as labelled, indented text.
 * toVQLString renders it as a parenthesised clause in which a keyword precedes each value. Both
 * methods pass the sets to helpers inherited from AbstractVCSCalculationsVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;

import java.util.Set;

public class VCSUpdateCalculationsVO extends AbstractVCSCalculationsVO {

    private static final long serialVersionUID = -7872758854493490303L;

    /**
     * Each set may still be null when toString or toVQLString runs, and both methods hand it to
     * the inherited helpers as it is.
     */
    private Set<String> elementPathsMarkedForDeletionRemotelyDeleted = null;
    private Set<String> unversionedFiles = null;
    private Set<String> modifiedFiles = null;
    private Set<String> conflictsToResolveOnForce = null;
    private Set<String> conflictsToResolveAutomatically = null;
    private Set<String> remoteContentsForElement = null;
    /**
     * This is the only value that toVQLString writes as a quoted literal rather than through
     * getPathsList.
     */
    private String previousLocalRepository  = null;

    /**
     * Only the repository path is taken here, so all six path sets start out null.
     */
    public VCSUpdateCalculationsVO(String localRepositoryPath) {
        this.previousLocalRepository = localRepositoryPath;
    }

    /**
     * The getters return the stored set itself, not a copy, so changes made through a returned set
     * appear in later toString and toVQLString output.
     */
    public Set<String> getConflictsToResolveAutomatically() {
        return this.conflictsToResolveAutomatically;
    }

    public Set<String> getConflictsToResolveOnForce() {
        return this.conflictsToResolveOnForce;
    }

    public Set<String> getElementPathsMarkedForDeletionRemotelyDeleted() {
        return this.elementPathsMarkedForDeletionRemotelyDeleted;
    }

    public Set<String> getModifiedFiles() {
        return modifiedFiles;
    }

    public String getPreviousLocalRepository() {
        return previousLocalRepository;
    }

    public Set<String> getRemoteContentsForElement() {
        return this.remoteContentsForElement;
    }

    public Set<String> getUnversionedFiles() {
        return unversionedFiles;
    }

    public void setConflictsToResolveAutomatically(Set<String> conflictsToResolveAutomatically) {
        this.conflictsToResolveAutomatically = conflictsToResolveAutomatically;
    }

    public void setConflictsToResolveOnForce(
        Set<String> conflictsToResolveOnForce) {
        this.conflictsToResolveOnForce = conflictsToResolveOnForce;
    }

    public void setElementPathsMarkedForDeletionRemotelyDeleted(
        Set<String> elementsMarkedForDeletionRemotelyDeleted) {
        this.elementPathsMarkedForDeletionRemotelyDeleted = elementsMarkedForDeletionRemotelyDeleted;
    }

    public void setModifiedFiles(Set<String> modifiedFiles) {
        this.modifiedFiles = modifiedFiles;
    }

    public void setPreviousLocalRepository(String localRepositoryPath) {
        this.previousLocalRepository = localRepositoryPath;
    }

    public void setRemoteContentsForElement(Set<String> remoteContentsForElement) {
        this.remoteContentsForElement = remoteContentsForElement;
    }

    public void setUnversionedFiles(Set<String> unversionedFiles) {
        this.unversionedFiles = unversionedFiles;
    }

    @Override
    public String toString() {
        // If the repository path is null, StringBuilder.append writes the text null, so the line
        // reads "Local repository path: null".
        StringBuilder res = new StringBuilder("Calculations:");
        res
            .append("\n").append("    ")
            .append("Local repository path: ").append(this.previousLocalRepository);
        // The inherited toStringBuilder supplies each section's layout, and the sections follow
        // the same order as the keywords in toVQLString.
        res.append(toStringBuilder(unversionedFiles, "Unversioned files"));
        res.append(toStringBuilder(modifiedFiles, "Modified files"));
        res.append(toStringBuilder(conflictsToResolveOnForce, "Conflicts to resolve with confirmation"));
        res.append(toStringBuilder(conflictsToResolveAutomatically, "Conflicts to resolve automatically"));
        res.append(toStringBuilder(elementPathsMarkedForDeletionRemotelyDeleted, "Elements marked for deletion remotely deleted"));
        res.append(toStringBuilder(remoteContentsForElement, "Remote contents for element"));
        return res.toString();
    }

    @Override
    public String toVQLString() {
        StringBuilder query = new StringBuilder();
        query.append("(");
        query.append(" PREVIOUSLOCALREPOSITORY ");
        // With a null path nothing follows the keyword, giving "( PREVIOUSLOCALREPOSITORY
        // UNVERSIONED ..."; otherwise escapeSimpleQuote processes embedded single quotes and the
        // path is wrapped in quotes, e.g. C:/repo becomes 'C:/repo'.
        if (this.getPreviousLocalRepository() != null) {
            query.append("'").append(UtilConverter.escapeSimpleQuote(this.getPreviousLocalRepository())).append("'");
        }
        query.append(" UNVERSIONED ");
        // Every set, null included, goes through getPathsList, so all six keywords are emitted in
        // this fixed order whatever the sets contain.
        query.append(getPathsList(this.getUnversionedFiles()));
        query.append(" MODIFIED ");
        query.append(getPathsList(this.getModifiedFiles()));
        query.append(" TORESOLVEONFORCE ");
        query.append(getPathsList(this.getConflictsToResolveOnForce()));
        query.append(" TORESOLVEAUTOMATICALLY ");
        query.append(getPathsList(this.getConflictsToResolveAutomatically()));
        query.append(" MARKEDFORDELETIONREMOTELYDELETED ");
        query.append(getPathsList(this.getElementPathsMarkedForDeletionRemotelyDeleted()));
        query.append(" REMOTECONTENTSFORELEMENT ");
        query.append(getPathsList(this.getRemoteContentsForElement()));
        query.append(" )");
        return query.toString();
    }

}
