package com.sollalia.util;

import com.sollalia.util.configuration.AbstractConfigurationProperties;
import com.sollalia.util.denodoplatform.SollaliaPlatformUtil;
import com.sollalia.util.file.Rmdir;
import com.sollalia.util.file.ZipUtil;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

public class UninstallerUpdater {

   private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(UninstallerUpdater.class);

   private static final String IS_UNINSTALLER_UPDATED_PROPERTY = "com.sollalia.isUninstallerUpdated";

   /**
    * Lock state shared by createLock and unlock, so one JVM holds at most one uninstaller lock at
    * a time.
    */
   private static FileLock flock;
   private static FileChannel fileChannel;
   private static RandomAccessFile raf;

   private UninstallerUpdater() {
   }

   /**
    * Replaces the log4j classes bundled in the Uninstaller jar with the contents of the log4j-core and log4j-api jar
    * files found in lib/contrib.
    *
    * A lock file avoids collisions when several processes try to run the update at the same time, and a flag in a
    * properties file avoids running the update again once it has been done.
    */
   public static void updateUninstallerDependencies() {

      String lockPath = null;
      // Starts true so the finally block still releases resources if an exception is thrown before
      // createLock returns; unlock skips the delete when lockPath is null.
      boolean locked = true;
      try {
         String sollaliaHome = SollaliaPlatformUtil
               .getSollaliaHomeFromEnvironmentMultiplatform(SollaliaPlatformUtil.SollaliaHomeVariable.SOLLALIA_HOME);
         String propertiesPath = sollaliaHome + "/conf/launcher/uninstallerUpdater.properties";
         lockPath = sollaliaHome + "/lockUninstaller.lck";
         locked = createLock(lockPath);
         // The flag is read only after the lock is held, so a process that waited behind a
         // finished update sees the flag and skips the work.
         if (!locked || isUninstallerUpdated(propertiesPath)) {
            logger.debug("Uninstaller dependencies are already updated or are being updated by another process");
            return;
         }

         logger.debug("Updating uninstaller dependencies");
         // the log4j jar files whose contents are copied into the uninstaller
         List<String> dependencyJars = new ArrayList<>(2);
         dependencyJars.add(sollaliaHome + "/lib/contrib/log4j-core.jar");
         dependencyJars.add(sollaliaHome + "/lib/contrib/log4j-api.jar");

         // unzip the current uninstaller jar
         String uninstallerJar = sollaliaHome + "/Uninstaller/sollalia-uninstall-8.0.jar";
         String uninstallerDir = sollaliaHome + "/Uninstaller/sollaliaUninstallUnzipped";
         ZipUtil.unzipDirectory(uninstallerJar, uninstallerDir);

         // we unzip both log4j files and copy them into the previous unzipped folder (overwriting the existing files
         // and skipping unnecessary ones)
         for (String dependencyJar : dependencyJars) {
            // The same scratch directory serves both jars; it is removed at the end of each pass
            // so log4j-core files are not copied again with log4j-api.
            String dependencyDir = sollaliaHome + "/dependencyUnzipped";
            ZipUtil.unzipDirectory(dependencyJar, dependencyDir);
            File dependencyDirFile = new File(dependencyDir);
            File uninstallerDirFile = new File(uninstallerDir);
            // meta-data is not required in the final Uninstaller jar
            List<File> excludedFiles = new ArrayList<>(3);
            // copyContents matches these with File.equals, which compares path names, so each must
            // name the entry exactly as listFiles returns it.
            excludedFiles.add(new File(dependencyDirFile.getAbsolutePath() + "/META-INF/NOTICE"));
            excludedFiles.add(new File(dependencyDirFile.getAbsolutePath() + "/META-INF/MANIFEST.MF"));
            excludedFiles.add(new File(dependencyDirFile.getAbsolutePath() + "/META-INF/DEPENDENCIES"));

            // copy the contents of the dependency unzipped jar file
            copyContents(dependencyDirFile, uninstallerDirFile, excludedFiles);

            Rmdir.removeDirs(dependencyDir, true);
         }
         // zip the uninstaller again
         ZipUtil.zipDirectory(uninstallerJar, uninstallerDir);
         // Removed only after zipping, because zipDirectory reads from this directory.
         Rmdir.removeDirs(uninstallerDir, true);

         // write a flag in a file to use as an indicator that we do not need to do an update again.
         writeUninstallerUpdaterProperties(propertiesPath);
         logger.debug("Uninstaller dependencies were updated");
      } catch (IOException e) {
         // The failure is only logged; callers are not told and no flag is written.
         logger.error("Error updating uninstaller dependencies", e);
      } finally {
         // The lock file is deleted only by the process that locked it; when createLock failed it
         // belongs to another process.
         if (locked) {
            unlock(lockPath);
         }
      }
   }

   /**
    * Copy folder and files contents, including subfolders. It will not copy excluded files provided as a parameter.
    * @param sourceDir source folder
    * @param targetDir destination folder
    * @param excludedFiles a list of files, within the source folder, that shall not be copied to the destination
    *           folder
    * @throws IOException if any file copy operation failed
    */
   private static void copyContents(File sourceDir, File targetDir, List<File> excludedFiles)
         throws IOException {
      File[] files = sourceDir.listFiles();
      if (files == null) {
         return; // Source is not a readable directory
      }

      for (File file : files) {
         // Exclusions apply at every depth of the recursion.
         if (excludedFiles.contains(file)) {
            continue;
         }

         File targetFile = new File(targetDir, file.getName());

         // Symbolic links are followed, so a link is copied as its target; entries that are
         // neither files nor directories are skipped.
         BasicFileAttributes attrs = Files.readAttributes(file.toPath(), BasicFileAttributes.class);

         if (attrs.isRegularFile()) {
            // Files with the same relative path overwrite the uninstaller's own copy.
            Files.copy(file.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
         }

         if (attrs.isDirectory()) {
            if (!targetFile.exists()) {
               // The mkdirs result is ignored; if it fails, the copies inside throw IOException.
               targetFile.mkdirs(); // Create the target directory if it doesn't exist
            }
            copyContents(file, targetFile, excludedFiles); // Recursive call for subdirectories
         }
      }
   }

   private static void writeUninstallerUpdaterProperties(String propertiesPath) throws IOException {

      File file = new File(propertiesPath);
      // The file is created empty when missing so it can be loaded and saved.
      if (!file.exists() && !file.createNewFile()) {
         throw new IOException("Error creating uninstallerUpdaterProperties file");
      }

      AbstractConfigurationProperties properties = AbstractConfigurationProperties.build(file.getAbsolutePath());
      properties.setParameter(IS_UNINSTALLER_UPDATED_PROPERTY, "true");
      properties.save();
   }

   private static boolean isUninstallerUpdated(String propertiesPath) throws IOException {
      AbstractConfigurationProperties properties;
      try {
         properties = AbstractConfigurationProperties.build(new File(propertiesPath).getAbsolutePath());
      } catch (IOException e) {
         // A properties file that cannot be loaded counts as not updated, so the update runs.
         return false;
      }
      // Missing property or any value other than "true" in any case gives false.
      return Boolean.parseBoolean(properties.getParameter(IS_UNINSTALLER_UPDATED_PROPERTY));
   }

   /**
    * synchronized guards the static fields within this JVM; the file lock guards against other
    * processes.
    */
   private static synchronized boolean createLock(String path) {

      File file = new File(path);

      try {
         // Create if it doesnt exists
         if (!file.exists()) {
            if (!file.createNewFile()) {
               return false;
            }
         }
      } catch (IOException e) {
         // Unable to clear/create lock file
         return false;
      }

      try {
         raf = new RandomAccessFile(file, "rw");
         fileChannel = raf.getChannel();
         // Returns null without blocking when another process holds the lock.
         flock = fileChannel.tryLock();

         if (flock == null) {
            fileChannel.close();
            raf.close();
            return false;
         }
      } catch (IOException e) {
         // Return false if something goes wrong
         return false;
      } catch (OverlappingFileLockException e2) {
         try {
            if (fileChannel != null) {
               fileChannel.close();
            }
            if (raf != null) {
               raf.close();
            }
         } catch (IOException e) {
            return false;
         }
         return false;
      }

      // On success the channel and file stay open in the static fields until unlock.
      return true;
   }

   private static synchronized void unlock(String path) {

      // Order matters: release the lock, close channel and file, then delete; an IOException skips
      // the remaining steps.
      try {
         if (flock != null) {
            flock.release();
         }
         if (fileChannel != null) {
            fileChannel.close();
         }
         if (raf != null) {
            raf.close();
         }
         if (path != null) {
            Files.deleteIfExists(new File(path).toPath());
         }
      } catch (IOException closeException) {
         logger.error(closeException);
      }

   }
}
