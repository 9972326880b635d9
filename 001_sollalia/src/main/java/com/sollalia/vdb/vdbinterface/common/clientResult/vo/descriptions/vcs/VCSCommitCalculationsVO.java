/*
 * Holds the path sets computed before a commit, together with the previous local repository path,
 * and renders them in two forms: a readable report (toString) and a parenthesised VQL clause
 * (toVQLString). The sets are stored by reference, not copied, and stay null until their setters
 * are called. Both renderings hand each set to inherited helpers, toStringBuilder and
 * getPathsList, together with a label or a keyword.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;

import java.util.Set;

public class VCSCommitCalculationsVO extends AbstractVCSCalculationsVO {
    
    private static final long serialVersionUID = -2725381492823445007L;

    private Set<String> elementPathsMarkedForDeletionRemotelyDeleted = null;
    private Set<String> filesToCommit = null;
    private Set<String> conflictsToResolveOnForce = null;
    private Set<String> conflictsToResolveAutomatically = null;
    private Set<String> conflictsToResolveAutomaticallyRestoringPreviousContents = null;
    private Set<String> filesToActuallyCommit = null;
    private Set<String> ignoredFiles = null;
    private Set<String> filesToUpdate = null;
    
    private Set<String> remotePathsToRemove = null;
    
    private String previousLocalRepository = null;
    
    /**
     * Only the repository path is set here. Every path set starts as null and must be filled
     * through its setter before it is rendered.
     */
    public VCSCommitCalculationsVO(String previousLocalRepository) {
        this.previousLocalRepository = previousLocalRepository;
    }
    
    /**
	 * @return the conflictsToResolveAutomatically
	 */
	public Set<String> getConflictsToResolveAutomatically() {
		return this.conflictsToResolveAutomatically;
	}

	/**
	 * @return the conflictsToResolveAutomaticallyRestoringPreviousContents
	 */
	public Set<String> getConflictsToResolveAutomaticallyRestoringPreviousContents() {
		return this.conflictsToResolveAutomaticallyRestoringPreviousContents;
	}

	/**
	 * @return the conflictsToResolveOnForce
	 */
	public Set<String> getConflictsToResolveOnForce() {
		return this.conflictsToResolveOnForce;
	}

	/**
     * @return the elementPathsMarkedForDeletionRemotelyDeleted
     */
    public Set<String> getElementPathsMarkedForDeletionRemotelyDeleted() {
        return this.elementPathsMarkedForDeletionRemotelyDeleted;
    }

	/**
	 * @return the filesToActuallyCommit
	 */
	public Set<String> getFilesToActuallyCommit() {
		return this.filesToActuallyCommit;
	}

	/**
	 * @return the filesToCommit
	 */
	public Set<String> getFilesToCommit() {
		return this.filesToCommit;
	}

	/**
	 * @return the filesToUpdate
	 */
	public Set<String> getFilesToUpdate() {
		return this.filesToUpdate;
	}

	/**
	 * @return the ignoredFiles
	 */
	public Set<String> getIgnoredFiles() {
		return this.ignoredFiles;
	}
	
	/**
     * @return the previousLocalRepository
     */
    public String getPreviousLocalRepository() {
        return this.previousLocalRepository;
    }

    /**
     * @return the remotePathsToRemove
     */
    public Set<String> getRemotePathsToRemove() {
        return this.remotePathsToRemove;
    }
    
    /**
	 * @param conflictsToResolveAutomatically the conflictsToResolveAutomatically to set
	 */
	public void setConflictsToResolveAutomatically(Set<String> conflictsToResolveAutomatically) {
		this.conflictsToResolveAutomatically = conflictsToResolveAutomatically;
	}

	/**
	 * @param conflictsToResolveAutomaticallyRestoringPreviousContents the conflictsToResolveAutomaticallyRestoringPreviousContents to set
	 */
	public void setConflictsToResolveAutomaticallyRestoringPreviousContents(Set<String> conflictsToResolveAutomaticallyRestoringPreviousContents) {
		this.conflictsToResolveAutomaticallyRestoringPreviousContents = conflictsToResolveAutomaticallyRestoringPreviousContents;
	}

	/**
	 * @param conflictsToResolveOnForce the conflictsToResolveOnForce to set
	 */
	public void setConflictsToResolveOnForce(Set<String> conflictsToResolveOnForce) {
		this.conflictsToResolveOnForce = conflictsToResolveOnForce;
	}

	/**
     * @param elementPathsMarkedForDeletionRemotelyDeleted the elementPathsMarkedForDeletionRemotelyDeleted to set
     */
    public void setElementPathsMarkedForDeletionRemotelyDeleted(Set<String> elementPathsMarkedForDeletionRemotelyDeleted) {
        this.elementPathsMarkedForDeletionRemotelyDeleted = elementPathsMarkedForDeletionRemotelyDeleted;
    }

	/**
	 * @param filesToActuallyCommit the filesToActuallyCommit to set
	 */
	public void setFilesToActuallyCommit(Set<String> filesToActuallyCommit) {
		this.filesToActuallyCommit = filesToActuallyCommit;
	}

	/**
	 * @param filesToCommit the filesToCommit to set
	 */
	public void setFilesToCommit(Set<String> filesToCommit) {
		this.filesToCommit = filesToCommit;
	}

	/**
	 * @param filesToUpdate the filesToUpdate to set
	 */
	public void setFilesToUpdate(Set<String> filesToUpdate) {
		this.filesToUpdate = filesToUpdate;
	}

	/**
	 * @param ignoredFiles the ignoredFiles to set
	 */
	public void setIgnoredFiles(Set<String> ignoredFiles) {
		this.ignoredFiles = ignoredFiles;
	}
	
	/**
     * @param previousLocalRepository the previousLocalRepository to set
     */
    public void setPreviousLocalRepository(String previousLocalRepository) {
        this.previousLocalRepository = previousLocalRepository;
    }
    
    /**
     * @param remotePathsToRemove the remotePathsToRemove to set
     */
    public void setRemotePathsToRemove(Set<String> remotePathsToRemove) {
        this.remotePathsToRemove = remotePathsToRemove;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
    	// A null previousLocalRepository prints as the text "null", since StringBuilder appends it
    	// that way. The sections after it follow a fixed order that differs from the keyword order
    	// of toVQLString.
    	StringBuilder stringBuilder = new StringBuilder("Calculations:");
    	
    	// the local repository is part of the calculations
    	stringBuilder.append("\n").append("    ").append("Local repository path: "). 
    		append(this.previousLocalRepository);
    	
    	
    	stringBuilder.append(toStringBuilder(this.elementPathsMarkedForDeletionRemotelyDeleted, "Elements marked for deletion remotely deleted"));
    	stringBuilder.append(toStringBuilder(this.filesToCommit, "Files related to the selected element"));
    	stringBuilder.append(toStringBuilder(this.conflictsToResolveOnForce, "Conflicts to resolve with confirmation"));
    	stringBuilder.append(toStringBuilder(this.conflictsToResolveAutomatically, "Conflicts to resolve automatically"));
    	stringBuilder.append(toStringBuilder(this.conflictsToResolveAutomaticallyRestoringPreviousContents, "Conflicts to resolve automatically restoring previous contents"));
    	stringBuilder.append(toStringBuilder(this.filesToActuallyCommit, "Files to actually commit"));
    	stringBuilder.append(toStringBuilder(this.filesToUpdate, "Files to update"));
    	stringBuilder.append(toStringBuilder(this.ignoredFiles, "Ignored files"));
    	stringBuilder.append(toStringBuilder(this.remotePathsToRemove, "Remote paths to remove"));
    	return stringBuilder.toString();
    }
    
    
    /**
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.AbstractVCSCalculationsVO#toVQLString()
     */
    @Override
    public String toVQLString() {		
		// Produces "( PREVIOUSLOCALREPOSITORY ... MARKEDFORDELETIONREMOTELYDELETED ...
		// REMOTEPATHSTOREMOVE ... ELEMENTFILES ... TORESOLVEONFORCE ... TORESOLVEAUTOMATICALLY ...
		// TORESOLVEAUTOMATICALLYRESTORINGPREVIOUSCONTENTS ... TOACTUALLYCOMMIT ... IGNORED ...
		// TOUPDATE ... )". Every keyword is always written, and each is followed by getPathsList's
		// rendering of its set. Here REMOTEPATHSTOREMOVE comes second, while in toString it comes
		// last.
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append("(");
		
		stringBuilder.append(" PREVIOUSLOCALREPOSITORY ");
		// When the path is null, nothing follows the keyword, giving "( PREVIOUSLOCALREPOSITORY
		// MARKEDFORDELETIONREMOTELYDELETED ...". Otherwise the path goes through
		// UtilConverter.escapeSimpleQuote and is then wrapped in single quotes.
		if (this.getPreviousLocalRepository() != null) {
		    stringBuilder.append("'" + UtilConverter.escapeSimpleQuote(this.getPreviousLocalRepository()) + "'");
		}
		
		stringBuilder.append(" MARKEDFORDELETIONREMOTELYDELETED ");
    	stringBuilder.append(getPathsList(this.getElementPathsMarkedForDeletionRemotelyDeleted()));
    	
    	stringBuilder.append(" REMOTEPATHSTOREMOVE ");
    	stringBuilder.append(getPathsList(this.getRemotePathsToRemove()));
    	
    	stringBuilder.append(" ELEMENTFILES ");
    	// The ELEMENTFILES keyword carries filesToCommit, the set toString labels "Files related
    	// to the selected element".
    	stringBuilder.append(getPathsList(this.getFilesToCommit()));
    	
    	stringBuilder.append(" TORESOLVEONFORCE ");
    	stringBuilder.append(getPathsList(this.getConflictsToResolveOnForce()));
    	
    	stringBuilder.append(" TORESOLVEAUTOMATICALLY ");
    	stringBuilder.append(getPathsList(this.getConflictsToResolveAutomatically()));
    	
    	stringBuilder.append(" TORESOLVEAUTOMATICALLYRESTORINGPREVIOUSCONTENTS ");
    	stringBuilder.append(getPathsList(this.getConflictsToResolveAutomaticallyRestoringPreviousContents()));
    	
    	stringBuilder.append(" TOACTUALLYCOMMIT ");
    	stringBuilder.append(getPathsList(this.getFilesToActuallyCommit()));
    	
    	stringBuilder.append(" IGNORED ");
    	stringBuilder.append(getPathsList(this.getIgnoredFiles()));
    	
    	stringBuilder.append(" TOUPDATE ");
    	stringBuilder.append(getPathsList(this.getFilesToUpdate()));
    	
    	// The leading space matches the spacing before every keyword, so the clause always ends in
    	// " )".
    	stringBuilder.append(" )");
    	
    	return stringBuilder.toString();
	}
}
