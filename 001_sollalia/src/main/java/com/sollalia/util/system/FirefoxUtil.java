/*
 * Decides whether the Firefox installed in a directory lies within optional version bounds. On
 * Windows the version is read from the "Version=" line of application.ini when that file exists;
 * otherwise, and on other systems, the executable is run with "-v" and its output is parsed.
 * Versions and bounds are compared as doubles built from three characters, and 0.0 means "absent"
 * for a bound and "unknown" for the installed version.
 */
package com.sollalia.util.system;

import com.sollalia.shaded.org.apache.commons.io.FileUtils;
import com.sollalia.shaded.org.apache.commons.io.IOUtils;
import com.sollalia.shaded.org.apache.commons.io.LineIterator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FirefoxUtil
{      
   private static final String APP_INI_FILE = "application.ini";
   private static final String FIREFOX_EXE  = "firefox.exe";
   private static final String FIREFOX_BIN  = "firefox";
   
   
   public static boolean checkVersionAgainstMaxVersion(final String installationPath, 
                                                       final String maxVersion)
   {
      return FirefoxUtil.checkValidVersion(installationPath, maxVersion, null);
   }   
      
   
   public static boolean checkVersionAgainstMinVersion(final String installationPath, 
                                                       final String minVersion)
   {
      return FirefoxUtil.checkValidVersion(installationPath, null, minVersion);
   }
   
   public static boolean checkValidVersion(final String installationPath, 
                                           final String maxVersionStr, 
                                           final String minVersionStr)
   {
      
      // A missing or unparsable bound becomes 0.0, which the checks below treat as having no bound
      // on that side.
      double maxVersion = FirefoxUtil.parseNumber(maxVersionStr);
      
      double minVersion = FirefoxUtil.parseNumber(minVersionStr);
      
      double version = 0.0;
      if (OSUtil.IS_WINDOWS)
      {     
         File appIni = new File(installationPath+File.separator+FirefoxUtil.APP_INI_FILE);
         if (appIni.exists())
         {
            version = FirefoxUtil.readVersionFromFile(appIni);
         }
         else
         {
            version = FirefoxUtil.readVersionFromOutput(installationPath,FirefoxUtil.FIREFOX_EXE);
         }
      }
      else  // read version from console output
      {
         version = FirefoxUtil.readVersionFromOutput(installationPath, FirefoxUtil.FIREFOX_BIN);
      }
      
      // If the version could not be determined, the check falls through to return true rather than
      // rejecting the installation.
      if (version != 0.0)
      {
         if (maxVersion == 0.0 )
         {
            // With no maximum, only the minimum applies. If both bounds are absent, minVersion is
            // 0.0, so any positive version passes.
            return (version >= minVersion);
         }
         else  // maxVersion != 0
         {
            if (minVersion == 0.0)
            {
               // Example: maxVersionStr "3.6" with minVersionStr null gives true for 3.5 and false
               // for 4.0.
               return (version <= maxVersion);
            }
            else
            {
               return (version <= maxVersion && version >= minVersion);
            }
         }
         
      }      
      
      return true;      
   }
   
   // returns 0.0 when the string is null or not a valid number
   private static double parseNumber(final String str)
   {
      double number = 0.0;
      if (str != null)
      {
         try
         {
            number = Double.parseDouble(str);
         }
         catch (NumberFormatException e)
         {
         }
      }
      return number;
   }
   
   private static double readVersionFromFile(File file)
   {
      LineIterator it = null;
      String str = null;
      boolean found = false;
      
      double version = 0.0;
      
      try
      {
         it = FileUtils.lineIterator(file); 

         while (it.hasNext() && !found)
         {
            String line = it.nextLine();

            if (line.startsWith("Version="))
            {
               // Only the three characters after "Version=" are kept. "Version=3.6.13" gives
               // "3.6", which parses to 3.6.
               str = line.substring(8,11); 
               found = true;
            }               
         }
      }
      catch (IOException ioe)
      {
         
      }
      finally 
      {
         // The iterator may still be null if opening the file failed. Read errors leave str null,
         // so the version stays 0.0.
         LineIterator.closeQuietly(it);
      }
      
      
      if (str != null)
      {
         try
         {
            version = Double.parseDouble(str);
         }
         catch (NumberFormatException e)
         {
            version = 0.0;
         }
      }
      
      return version;
   }

  
   private static double readVersionFromOutput(final String installationPath,
                                               final String fileName)
   {
      double version = 0.0;
      
      ProcessBuilder pb = new ProcessBuilder();
      List<String> processArgs = new ArrayList<String>();
      processArgs.add(installationPath+File.separator+fileName);
      processArgs.add("-v");
      
      pb.command(processArgs);
      // Standard error is merged into the output read below, so version text printed on either
      // stream is captured.
      pb.redirectErrorStream(true);
      try
      {
         Process p = pb.start();
      
         String output;
         try
         {
            // Reading to the end of the stream waits until the process closes its output.
            output = IOUtils.toString(p.getInputStream());
         }
         finally
         {
            IOUtils.closeQuietly(p.getInputStream());
            IOUtils.closeQuietly(p.getOutputStream());
            p.destroy();
         }
         
         // The output must have at least 20 characters before the three characters at indexes 16
         // to 18 are parsed as the version. Shorter output leaves the version at 0.0.
         if (output != null && output.length() >= 20)
         {
            String str = output.substring(16,19);
             
            if (str != null)
            {
               
               try
               {
                  version = Double.parseDouble(str);
               }
               catch (NumberFormatException e)
               {
                  version = 0.0;
               }
            }
         }
      }
      catch (IOException ioe)
      {
         
      }
      
      return version;
      
   }
   
   
}
