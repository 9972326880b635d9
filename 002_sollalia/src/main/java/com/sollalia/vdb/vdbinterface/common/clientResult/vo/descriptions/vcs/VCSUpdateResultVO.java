/*
 * Holds the outcome of a version-control check-out or update and turns it into a readable report.
 * The constructor fills all fourteen instance fields at once, each setter replaces one, and
 * toString reads them all. Collections are stored and returned as the same references, so later
 * changes by the caller show up in the report. toString branches on updateWasExecuted: when true
 * it reports what the update did, checking conflicts and checked-out files against the local file
 * system; when false it lists what blocked the update or would be affected by it, then appends the
 * calculations. Null or empty collections print as " none", except the uniqueness and
 * updated-environment sections, which are left out.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

/**
 * This is the result of a check out operation in VCS
 * Keeps track of all errors, warnings, conflicts, deleted files, imported files, etc.
 *
 */
public class VCSUpdateResultVO extends VDBObject {
   private static final long serialVersionUID = -3817219178379968258L;
   /**
    * Reported only when the update was not executed; the executed report lists conflictingElements
    * instead.
    */
   private Set<String> conflicts;
      /**
       * Reported only after an executed update, and then only for entries that still exist as
       * local files or folders.
       */
      private Set<String> conflictingElements;
      /**
       * In the executed report, an entry ending in "/" prints without the slash and is dropped
       * when the bare name is also present; in the other report every entry prints as stored.
       */
      private Set<String> deletedElements;
      /**
       * Printed the same way in both reports, in the set's own iteration order.
       */
      private Set<String> remotelyDeletedElements;
      /**
       * Only entries that exist locally and are not directories are printed.
       */
      private Set<String> checkedOutFiles;
      /**
       * This set and the i18n set below are listed only when the update was not executed.
       */
      private Set<String> unversionedJarsToBeOverwrittenByCheckOut;
      private Set<String> unversionedI18nMapsToBeOverwrittenByCheckOut;
      /**
       * toString reads the UPDATED, NEW, OUT_OF_DATE and ENVIRONMENT_UPDATED keys; a missing key
       * is treated like an empty set.
       */
      private Map<VcsReasonForImport, Set<String>> importedElements;
      private Set<String> errors;
      private Set<String> warnings;
      /**
       * Printed in both reports as "key --> value" lines, sorted by key.
       */
      private Map<String, String> uniquenessRemoteConflicts;
      /**
       * Appended through its own toString, only when the update was not executed and this is
       * non-null.
       */
      private VCSUpdateCalculationsVO calculations;
      /**
       * Selects which of the two reports toString builds.
       */
      private boolean updateWasExecuted = false;
      /**
       * When true and the update ran, the report opens with a line saying pre-calculated paths
       * were used.
       */
      private boolean usedPreviousCalculations = false;
      
      /**
       * Stores each argument directly, without copying; null collections are accepted because
       * toString checks every one of them for null.
       */
      public VCSUpdateResultVO(Set<String> conflicts, Set<String> conflictingElements, Set<String> deletedElements, Set<String> remotelyDeletedElements, 
            Set<String> checkedOutFiles, Set<String> unversionedJarsToBeOverwrittenByCheckOut, Set<String> unversionedI18nMapsToBeOverwrittenByCheckOut, Map<VcsReasonForImport,Set<String>> importedElements, 
            Set<String> errors, Set<String> warnings, Map<String, String> uniquenessRemoteConflicts, VCSUpdateCalculationsVO calculations, boolean updateWasExecuted, boolean usedPreviousCalculations) {
         this.conflicts = conflicts;
         this.conflictingElements = conflictingElements;
         this.deletedElements = deletedElements;
         this.remotelyDeletedElements = remotelyDeletedElements;
         this.checkedOutFiles = checkedOutFiles;
         this.unversionedJarsToBeOverwrittenByCheckOut = unversionedJarsToBeOverwrittenByCheckOut;
         this.unversionedI18nMapsToBeOverwrittenByCheckOut = unversionedI18nMapsToBeOverwrittenByCheckOut;
         this.importedElements = importedElements;
         this.errors = errors;
         this.warnings = warnings;
         this.uniquenessRemoteConflicts = uniquenessRemoteConflicts;
         this.calculations = calculations;
         this.updateWasExecuted = updateWasExecuted;
         this.usedPreviousCalculations = usedPreviousCalculations;
      }

      public Set<String> getConflicts() {
         return conflicts;
      }

      public void setConflicts(Set<String> conflicts) {
         this.conflicts = conflicts;
      }
      
      public Set<String> getConflictingElements() {
         return this.conflictingElements;
   }

   public void setConflictingElements(Set<String> conflictingElements) {
         this.conflictingElements = conflictingElements;
   }


      public Set<String> getDeletedElements() {
         return deletedElements;
      }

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
      
      public Set<String> getUnversionedJarsToBeOverwrittenByCheckOut() {
         return unversionedJarsToBeOverwrittenByCheckOut;
      }

      public void setUnversionedJarsToBeOverwrittenByCheckOut(Set<String> unversionedJarsToBeOverwrittenByCheckOut) {
         this.unversionedJarsToBeOverwrittenByCheckOut = unversionedJarsToBeOverwrittenByCheckOut;
      }
      
      public Set<String> getUnversionedI18nMapsToBeOverwrittenByCheckOut() {
         return unversionedI18nMapsToBeOverwrittenByCheckOut;
      }

      public void setUnversionedI18nMapsToBeOverwrittenByCheckOut(Set<String> unversionedI18nMapsToBeOverwrittenByCheckOut) {
         this.unversionedI18nMapsToBeOverwrittenByCheckOut = unversionedI18nMapsToBeOverwrittenByCheckOut;
      }
      
      public Map<VcsReasonForImport,Set<String>> getImportedElements() {
         return importedElements;
      }

      public void setImportedElements(Map<VcsReasonForImport,Set<String>> importedElements) {
         this.importedElements = importedElements;
      }
      
      public Set<String> getErrors() {
         return errors;
      }

      public void setErrors(Set<String> errors) {
         this.errors = errors;
      }
      
      public Set<String> getWarnings() {
         return warnings;
      }

      public void setWarnings(Set<String> warnings) {
         this.warnings = warnings;
     }
      
      public Map<String, String> getUniquenessRemoteConflicts() {
         return uniquenessRemoteConflicts;
      }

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
      return this.calculations;
   }

   public void setCalculations(VCSUpdateCalculationsVO calculations) {
      this.calculations = calculations;
   }

   public boolean isUsedPreviousCalculations() {
      return this.usedPreviousCalculations;
   }

   public void setUsedPreviousCalculations(boolean usedPreviousCalculations) {
      this.usedPreviousCalculations = usedPreviousCalculations;
   }

   /**
    * Each section prints a header, then one indented entry per line, or " none" right after the
    * header when there is nothing to list.
    */
   @Override
   public String toString() {
        if(updateWasExecuted){
            
            StringBuilder message = new StringBuilder();
            
            if(usedPreviousCalculations) {
               message = message.append("The check-out operation was executed using pre-calculated paths.\n");
            }

            message = message.append("Conflicts:");
            // Entries whose path no longer exists locally are skipped; if the set is non-empty but
            // none of its paths exist, the header stands alone without " none".
            if(this.conflictingElements != null && !this.conflictingElements.isEmpty()) {
               for(String conflictFile : this.conflictingElements){
                  if(new File(conflictFile).exists()) {
                     message = message.append("\n    ").append(conflictFile);
                  }
               }
            } else {
                message = message.append(" none");
            }
            
            if (uniquenessRemoteConflicts != null && !uniquenessRemoteConflicts.isEmpty()) {
               message = message.append("\nUniqueness conflicts:");
               // The keys are copied and sorted so the listing does not depend on the map's
               // iteration order.
               List<String> sortedNames = new ArrayList<String>(uniquenessRemoteConflicts.keySet());
                Collections.sort(sortedNames);
               for (String conflict : sortedNames) {
                  message = message.append("\n    ").append(conflict + " --> " + uniquenessRemoteConflicts.get(conflict));
               }
            }
            
            message = message.append("\nDeleted elements:");
            
            if(this.deletedElements != null && !this.deletedElements.isEmpty()){
                for(String deletedFile : deletedElements){
                    
                    boolean isDirectory = true;
                    // Example: with "/v/a/" and "/v/a" both present, "/v/a/" is skipped and "/v/a"
                    // prints once; with only "/v/b/", it prints as "/v/b". Entries without a
                    // trailing slash always print.
                    if (deletedFile.endsWith("/")) {
                       // we remove the "/" at the end of the file/folder in order to search it in the set of deleted files
                       deletedFile = StringUtils.removeEnd(deletedFile, "/");
                       if (deletedElements.contains(deletedFile)) {
                          isDirectory = false;
                       }
                    }
                    if(isDirectory) {
                       message = message.append("\n    ").append(deletedFile);
                    }
                }
            } else {
                message = message.append(" none");
            }
    
            message = message.append("\nIgnored deletions (these elements were already deleted from the remote repository):");
            if(this.remotelyDeletedElements != null && !this.remotelyDeletedElements.isEmpty()){
               for(String remotelyDeletedFile : this.remotelyDeletedElements){
                  message = message.append("\n    ").append(remotelyDeletedFile);
               }
            } else {
                message = message.append(" none");
            }
            
            

             message = message.append("\nImported elements:");
            
             if(importedElements != null && !importedElements.isEmpty()) {
                
               message = message.append("\n\tUpdated:");
                
                 // Either key may be absent and give null; each use below checks for that.
                 Set<String> updated = importedElements.get(VcsReasonForImport.UPDATED);
                 Set<String> newElements = importedElements.get(VcsReasonForImport.NEW);

                 if(updated != null && updated.size()>0){
                  boolean none = true;
                     // Copying into a TreeSet prints the entries in sorted order; entries that are
                     // also in NEW are not listed here.
                     for(String importedFile: new TreeSet<String>(updated)){
                         if(newElements != null && newElements.contains(importedFile)) {
                             continue;
                     }
                         none = false;
                         message = message.append("\n\t\t").append(importedFile);
                 }
                  // Reached with none still true when every updated entry was also new, so " none"
                  // is printed.
                  if(none){
                         message = message.append(" none");
                     }
                 } else {
                     message = message.append(" none");
                 }

              message = message.append("\n\tNew:");

               if(newElements != null && newElements.size()>0){
                  boolean none = true;
                     for(String newFile: new TreeSet<String>(newElements)){
                      // Example: "/databases/sales/sales" splits into "", "databases", "sales",
                      // "sales" and is left out, while "/databases/sales/views" prints because its
                      // last two parts differ. A path must start with "/" to match, since the
                      // first part has to be empty.
                      String[] sepparedPath = newFile.split("/");
                  boolean deploymentProps = sepparedPath.length ==4 && sepparedPath[0].equals("") && sepparedPath[1].equals("databases") &&
                          sepparedPath[2].equals(sepparedPath[3]);

                  if(!deploymentProps) {
                     none = false;
                     message = message.append("\n\t\t").append(newFile);
                  }
                 } 
                  if(none){
                         message = message.append(" none");
                     }
                 } else {
                     message = message.append(" none");
                 }
                
              message = message.append("\n\tOut of date:");
                
                 Set<String> outOfDate = importedElements.get(VcsReasonForImport.OUT_OF_DATE);
                 if(outOfDate != null && outOfDate.size()>0){
                     for(String importedFile: new TreeSet<String>(outOfDate)){
                      message = message.append("\n\t\t");
                      message = message.append(importedFile);
                     }
                 }
                 else {
                     message = message.append(" none");
                 }
                
                 // Unlike the other subsections, this one is left out entirely when the set is
                 // null or empty.
                 Set<String> environmentsUpdated = importedElements.get(VcsReasonForImport.ENVIRONMENT_UPDATED);
                 if(environmentsUpdated != null && environmentsUpdated.size()>0){
                     message = message.append("\n\tUpdated Environment:");
                     for(String importedFile: new TreeSet<String>(environmentsUpdated)){
                      message = message.append("\n\t\t");
                      message = message.append(importedFile);
                     }
                 }
                     
             } else {
                 // Here " none" means the whole map is null or empty, and no subsection headers
                 // are printed.
                 message = message.append(" none");
           }
             
           message = message.append("\nChecked-out / updated files:");
    
            if(checkedOutFiles != null && !checkedOutFiles.isEmpty()){
            	// Stays true when every entry is missing or is a directory, so " none" is printed
            	// even though the set was non-empty.
            	boolean onlyDeleted = true;
            	for(String c : checkedOutFiles){
            		File f = new File(c);
            		// Each path is checked on the local file system when toString runs, so the
            		// same object can print differently later.
            		if(!f.exists() || f.isDirectory()){
            			continue;
            		} else {
            			onlyDeleted = false;
            			message = message.append("\n    ").append(c);
            		}
            	}
                if(onlyDeleted){
               	   message = message.append(" none");
                }
            } else {
             message = message.append(" none");
            }

            message = message.append("\nErrors:");
    
            if(errors != null && !errors.isEmpty()){
                // Errors and warnings print in each set's own iteration order, without sorting.
                for(String e : errors){
                    message = message.append("\n    ").append(e);
                }
            } else {
                message = message.append(" none");
            }
    
            message = message.append("\nWarnings:");
            
            if(warnings != null && !warnings.isEmpty()){
                for(String w : warnings){
                    message = message.append("\n    ").append(w);
                }
            } else {
                message = message.append(" none");
            }
    
            return message.toString();
        }else{
            // Report for an update that did not run: it lists what stood in its way and what it
            // would change.
            StringBuilder message = new StringBuilder("Operation was not executed:\n");
            
            message = message.append("Conflicts:");
            
           // Uses conflicts rather than conflictingElements, and lists every entry without
           // checking the file system.
           if(conflicts != null && !conflicts.isEmpty()){
                for(String c : conflicts){
                    message = message.append("\n    ").append(c);
                }
            } else {
               message = message.append(" none");
            }
            
            if (uniquenessRemoteConflicts != null && !uniquenessRemoteConflicts.isEmpty()) {
               message = message.append("\nUniqueness conflicts:");
               List<String> sortedNames = new ArrayList<String>(uniquenessRemoteConflicts.keySet());
               Collections.sort(sortedNames);
               for (String conflict : sortedNames) {
                  message = message.append("\n    ").append(conflict + " --> " + uniquenessRemoteConflicts.get(conflict));
               }
            }
    
            message = message.append("\nElements that require deletion:");
     
            // Prints every entry as stored, trailing "/" included, unlike the executed report.
            if(deletedElements != null && !deletedElements.isEmpty()){
                for(String f : deletedElements){
                    message = message.append("\n    ").append(f);
                }
            } else {
             message = message.append(" none");
            }
            
            message = message.append("\nUnversioned jars that will be overwritten:");
            
            if(unversionedJarsToBeOverwrittenByCheckOut != null && !unversionedJarsToBeOverwrittenByCheckOut.isEmpty()){
                for(String f : unversionedJarsToBeOverwrittenByCheckOut){
                    message = message.append("\n    ").append(f);
                }
            } else {
             message = message.append(" none");
            }

            message = message.append("\nUnversioned i18n maps that will be overwritten:");

            if(unversionedI18nMapsToBeOverwrittenByCheckOut != null && !unversionedI18nMapsToBeOverwrittenByCheckOut.isEmpty()){
               for(String f : unversionedI18nMapsToBeOverwrittenByCheckOut){
                   message = message.append("\n    ").append(f);
               }
            } else {
               message = message.append(" none");
           }

            message = message.append("\nIgnored deletions (these elements were already deleted from the remote repository):");
            if(this.remotelyDeletedElements != null && !this.remotelyDeletedElements.isEmpty()){
               for(String remotelyDeletedFile : this.remotelyDeletedElements){
                  message = message.append("\n    ").append(remotelyDeletedFile);
               }
            } else {
                message = message.append(" none");
            }

           // The calculations are printed after a line break and only when present; the executed
           // report never includes them.
           if(calculations != null) {
            message.append("\n").append(calculations.toString());
           }
            
            return message.toString();
        }
    }
      
      /**
       * Keys of importedElements, grouping imported paths by why they were imported.
       */
      public enum VcsReasonForImport{
          UPDATED,
          OUT_OF_DATE,
          NEW,
          NOT_IMPORTED,
          ENVIRONMENT_UPDATED;
      }
}
