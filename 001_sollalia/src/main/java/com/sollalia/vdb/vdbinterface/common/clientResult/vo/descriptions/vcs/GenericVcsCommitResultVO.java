/*
 * Holds the outcome of a version-control check-in in one of three shapes, chosen by the
 * constructor used: a refusal listing out-of-sync elements, an up-to-date result carrying only a
 * message, or a full result with committed and deleted paths plus several dependency-related
 * lists. The constructors and setters copy incoming collections into new ArrayList or
 * LinkedHashSet instances, so later changes to the caller's collections do not show here;
 * committedDirectories is the only collection kept by reference. Fields a constructor does not set
 * stay null. toString reads the flags in a fixed priority (upToDate, then
 * containsOutOfDateElements, then the full report), so the flags decide which fields are ever
 * printed.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GenericVcsCommitResultVO extends VDBObject {
    
	private static final long serialVersionUID = -4864335676912741398L;
	
	/**
	 * Filled only by the single-list constructor or setOutOfDateElements, and printed only while
	 * containsOutOfDateElements is true.
	 */
	protected ArrayList<String> outOfDateElements;
	/**
	 * Used by toString only as a filter: entries of committedFiles that also appear here are left
	 * out of the "Checked-in files" section.
	 */
	protected Set<String> committedDirectories;
	/**
	 * LinkedHashSet keeps insertion order, which is the order toString prints files and deleted
	 * files in; committedElements is sorted before printing instead.
	 */
	protected LinkedHashSet<String> committedFiles;
	protected LinkedHashSet<String> committedElements;
	protected LinkedHashSet<String> deletedFiles;
	protected LinkedHashSet<String> deletedElements;
	
    protected ArrayList<String> outOfDateModifiedElements;
    protected ArrayList<String> outOfDateMarkedForDeletionElements;
    
    protected ArrayList<String> invalidElementsAffectedByCommit;
    protected ArrayList<String> elementsToAddAutomaticallyBecauseDependencyChanges;
    protected ArrayList<String> modifiedElementsInDependencyChangesAffectedByCommit; 
    /**
     * These two arrive as Lists but are stored as LinkedHashSets, so a repeated path is kept once,
     * at its first position.
     */
    protected LinkedHashSet<String> elementsWithUnversionedDependencies;
    protected LinkedHashSet<String> elementsWithModifiedDependencies;
    
	/**
	 * Flags read by toString in priority order: upToDate first, then containsOutOfDateElements,
	 * then simulate, which only adds a banner line.
	 */
	protected boolean simulate = false;
	protected boolean upToDate = false;
	protected boolean containsOutOfDateElements = false;
	protected String upToDateMessage;
	protected boolean includeGlobalElements = false;
	
	/**
	 * Refusal result: only outOfDateElements is set, and toString then prints just the out-of-sync
	 * list. A null list throws NullPointerException from the ArrayList copy constructor.
	 */
	public GenericVcsCommitResultVO(List<String> outOfDateElements) {
		this.outOfDateElements = new ArrayList<String>(outOfDateElements);
		this.containsOutOfDateElements = true;
		
	}
	
	/**
	 * Full result. Every argument except committedDirectories is copied, so a null for any of them
	 * throws NullPointerException, while a null committedDirectories is stored as is.
	 * outOfDateElements stays null and containsOutOfDateElements stays false, so toString takes
	 * the full-report path.
	 */
	public GenericVcsCommitResultVO(Set<String> committedFiles, Set<String> committedDirectories, Set<String> committedElements, Set<String> deletedFiles, Set<String> deletedElements, boolean simulate,
            boolean includeGlobalElements,
            List<String> outOfDateModifiedElements, List<String> outOfDateMarkedForDeletionElements, 
            List<String> invalidElementsAffectedByCommit, List<String> elementsToAddAutomaticallyBecauseDependencyChanges, List<String> modifiedElementsInDependencyChangesAffectedByCommit, 
            List<String> elementsWithUnversionedDependencies, List<String> elementsWithModifiedDependencies) {
		
		this.committedFiles = new LinkedHashSet<String>(committedFiles);
		this.committedDirectories = committedDirectories;
		this.committedElements = new LinkedHashSet<String>(committedElements);
		this.deletedFiles = new LinkedHashSet<String>(deletedFiles);
		this.deletedElements = new LinkedHashSet<String>(deletedElements);
		this.simulate = simulate;
		// Set explicitly so that a full result never takes the up-to-date short cut in toString.
		this.upToDateMessage = null;
		this.upToDate = false;
		this.includeGlobalElements = includeGlobalElements;
		this.outOfDateModifiedElements = new ArrayList<String>(outOfDateModifiedElements);
        this.outOfDateMarkedForDeletionElements = new ArrayList<String>(outOfDateMarkedForDeletionElements);
        this.invalidElementsAffectedByCommit = new ArrayList<String>(invalidElementsAffectedByCommit);
        this.elementsToAddAutomaticallyBecauseDependencyChanges = new ArrayList<String>(elementsToAddAutomaticallyBecauseDependencyChanges);
        this.modifiedElementsInDependencyChangesAffectedByCommit = new ArrayList<String>(modifiedElementsInDependencyChangesAffectedByCommit);
        this.elementsWithUnversionedDependencies = new LinkedHashSet<String>(elementsWithUnversionedDependencies);
        this.elementsWithModifiedDependencies = new LinkedHashSet<String>(elementsWithModifiedDependencies);
	}
	
	/**
	 * Up-to-date result: every collection stays null, and toString returns upToDateMessage
	 * unchanged, which may itself be null.
	 */
	public GenericVcsCommitResultVO(String upToDateMessage) {
		this.upToDateMessage = upToDateMessage;
		this.upToDate = true;
	}

    public Set<String> getCommittedDirectories() {
        return committedDirectories;
    }
    public Set<String> getCommittedElements() {
        return committedElements;
    }
    public Set<String> getCommittedFiles() {
        return committedFiles;
    }
	public Set<String> getDeletedElements() {
        return deletedElements;
    }
	public Set<String> getDeletedFiles() {
        return deletedFiles;
    }
    public List<String> getOutOfDateElements() {
        return outOfDateElements;
    }
    public List<String> getOutOfDateMarkedForDeletionElements() {
        return outOfDateMarkedForDeletionElements;
    }
    public List<String> getOutOfDateModifiedElements() {
        return outOfDateModifiedElements;
    }

    public List<String> getInvalidElementsAffectedByCommit() {
        return invalidElementsAffectedByCommit;
    }
    
    public List<String> getElementsToAddAutomaticallyBecauseDependencyChanges() {
        return elementsToAddAutomaticallyBecauseDependencyChanges;
    }
    
    public List<String> getModifiedElementsInDependencyChangesAffectedByCommit() {
        return modifiedElementsInDependencyChangesAffectedByCommit;
    }

    public Set<String> getElementsWithUnversionedDependencies() {
        return elementsWithUnversionedDependencies;
    }
    
    public Set<String> getElementsWithModifiedDependencies() {
        return elementsWithModifiedDependencies;
    }
	public String getUpToDateMessage() {
        return upToDateMessage;
    }
	
	/**
	 * Not read by toString; it only carries the flag for callers.
	 */
	public boolean includeGlobalElements() {
	    return includeGlobalElements;
	}
	public boolean isContainsOutOfDateElements() {
        return containsOutOfDateElements;
    }
	public boolean isSimulate() {
        return simulate;
    }
	public boolean isUpToDate() {
        return upToDate;
    }
	
	/**
	 * Each collection setter copies its argument the same way the constructors do, so passing null
	 * throws NullPointerException.
	 */
	public void setCommittedElements(Set<String> committedElements) {
	    this.committedElements = new LinkedHashSet<String>(committedElements);
	}
	public void setCommittedFiles(Set<String> committedFiles) {
	    this.committedFiles = new LinkedHashSet<String>(committedFiles);
    }
	public void setContainsOutOfDateElements(boolean containsOutOfDateElements) {
        this.containsOutOfDateElements = containsOutOfDateElements;
    }
	public void setDeletedElements(Set<String> deletedElements) {
        this.deletedElements = new LinkedHashSet<String>(deletedElements);
    }
	public void setDeletedFiles(Set<String> deletedFiles) {
        this.deletedFiles = new LinkedHashSet<String>(deletedFiles);
    }
	public void setIncludeGlobalElements(boolean includeGlobalElements) {
	    this.includeGlobalElements = includeGlobalElements;
	}
	public void setOutOfDateElements(List<String> outOfDateElements) {
        this.outOfDateElements = new ArrayList<String>(outOfDateElements);
    }
	public void setOutOfDateMarkedForDeletionElements(List<String> outOfDateMarkedForDeletionElements) {
        this.outOfDateMarkedForDeletionElements = new ArrayList<String>(outOfDateMarkedForDeletionElements);
    }
	public void setOutOfDateModifiedElements(List<String> outOfDateModifiedElements) {
        this.outOfDateModifiedElements = new ArrayList<String>(outOfDateModifiedElements);
    }
	public void setSimulate(boolean simulate) {
        this.simulate = simulate;
    }
	/**
	 * Setting this to true on a full result makes toString return only upToDateMessage and hide
	 * every list.
	 */
	public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }
	public void setUpToDateMessage(String upToDateMessage) {
        this.upToDateMessage = upToDateMessage;
    }


	@Override
	public String toString() {
		// The up-to-date case wins over every other flag.
		if (this.isUpToDate()) {
			return this.upToDateMessage;
		}
		StringBuilder builder = new StringBuilder();
		
		// Out-of-sync elements prevent the check-in
		if (this.isContainsOutOfDateElements()) {
			builder.append("Check-ins cannot include out-of-sync elements. The check-in operation was not executed.\n");
			builder.append("Out-of-sync elements:");
			// Each path is passed through RepositoryUtil.unescapePathIfNecessary and then loses
			// one trailing "/", so an element stored as "views/v1/" prints as "views/v1" (assuming
			// unescaping leaves it unchanged). Other lists in this method are printed raw.
			for (String outOfDateElement : this.outOfDateElements) {
			    builder.append("\n    ").append(StringUtils.removeEnd(RepositoryUtil.unescapePathIfNecessary(outOfDateElement),"/"));
			}
			
			// Returns early, so a refused check-in never shows a simulation banner or any
			// committed or deleted paths.
			return builder.toString();
		}
		
		// Simulation message
		if (this.simulate) {
			builder.append("This is a simulation. No files will be actually checked in.\n");
		}
        
		// Each optional section is printed only when its collection is non-null and non-empty.
		// Every heading starts with "\n", so it starts a new line after whatever came before,
		// including the simulation banner.
		if (invalidElementsAffectedByCommit != null && !invalidElementsAffectedByCommit.isEmpty()) {
		    builder.append("\nInvalid elements affected by committed elements:");
            for (String element : invalidElementsAffectedByCommit) {
                builder.append("\n    ").append(element);
            }    
		}
		
		if (elementsToAddAutomaticallyBecauseDependencyChanges != null && !elementsToAddAutomaticallyBecauseDependencyChanges.isEmpty()) {
            builder.append("\nElements with modified dependencies affected by committed elements:");
            for (String element : elementsToAddAutomaticallyBecauseDependencyChanges) {
                builder.append("\n    ").append(element);
            }    
        }
		
		if (modifiedElementsInDependencyChangesAffectedByCommit != null && !modifiedElementsInDependencyChangesAffectedByCommit.isEmpty()) {
            builder.append("\nModified elements with dependency changes affected by committed elements:");
            for (String element : modifiedElementsInDependencyChangesAffectedByCommit) {
                builder.append("\n    ").append(element);
            }    
        }
		
        if (elementsWithModifiedDependencies != null && !elementsWithModifiedDependencies.isEmpty()) {
            builder.append("\nElements with modified dependencies that will not be committed:");
            for (String element : elementsWithModifiedDependencies) {
                builder.append("\n    ").append(element);
            }    
        }
        
        if (elementsWithUnversionedDependencies != null && !elementsWithUnversionedDependencies.isEmpty()) {
            builder.append("\nElements with unversioned dependencies that will not be committed:");
            for (String element : elementsWithUnversionedDependencies) {
                builder.append("\n    ").append(element);
            }    
        }
        
        if (outOfDateModifiedElements != null && !outOfDateModifiedElements.isEmpty()) {
            builder.append("\nModified out-of-sync elements:");
            for (String element : outOfDateModifiedElements) {
                builder.append("\n    ").append(element);
            }    
        }
        
        if (outOfDateMarkedForDeletionElements != null && !outOfDateMarkedForDeletionElements.isEmpty()) {
            builder.append("\nMarked-for-deletion out-of-sync elements:");
            for (String element : outOfDateMarkedForDeletionElements) {
                builder.append("\n    ").append(element);
            }    
        }
		
		// Local changes have been committed
		builder.append("\nChecked-in elements:");
		
		// Sorts a copy in natural String order, which is case sensitive: {"b", "A", "a"} prints as
		// A, a, b. The stored set keeps its insertion order.
		if ((committedElements != null) && (!this.committedElements.isEmpty())) {
		    // Show them in alphabetical order
		    List<String> orderedCommittedElements = new ArrayList<String>(this.committedElements);
            Collections.sort(orderedCommittedElements);
		    
			for (String committedElement : orderedCommittedElements) {
			    // Removes only one trailing "/", so "x//" prints as "x/".
			    String elementToDisplay = StringUtils.removeEnd(committedElement,"/");
				builder.append("\n    ").append(elementToDisplay);
			}
			
		} else {
			builder.append(" none");
		}
		
		builder.append("\nChecked-in files:");
		
		// Entries that are also in committedDirectories are skipped. With committedFiles {"x/",
		// "x/f.txt"} and committedDirectories {"x/"}, only x/f.txt is printed. If every entry is
		// skipped, the none flag stays true and " none" is printed.
		if ((committedFiles != null) && (!this.committedFiles.isEmpty())) {
			boolean none = true;
			for (String committedFile : this.committedFiles) {
			    if (!this.committedDirectories.contains(committedFile)) {
			        builder.append("\n    ").append(committedFile);
			        none = false;
			    }
			}
			if (none) {
				builder.append(" none");
			}
		} else {
			builder.append(" none");
		}
		
		builder.append("\nDeleted files:");
		
		if ((deletedFiles != null) && (!this.deletedFiles.isEmpty())) {
			String toBuild;
			for (String deletedFile : this.deletedFiles) {
				// Strips one trailing "/", or else one trailing "\", so "dir\" prints as "dir".
				// Both separator styles are handled.
				if (deletedFile.endsWith("/")) {
					toBuild = StringUtils.removeEnd(deletedFile, "/");
				} else if (deletedFile.endsWith("\\")){
					toBuild = StringUtils.removeEnd(deletedFile, "\\");
				} else {
					toBuild = deletedFile;
				}
				builder.append("\n    ").append(toBuild);
			}
		} else {
			builder.append(" none");
		}
		
		return builder.toString();
	
	}



}
