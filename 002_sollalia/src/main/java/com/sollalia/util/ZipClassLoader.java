package com.sollalia.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This java.lang.ClassLoader subclass allows to store a set of class files in
 * jar files and to dynamically load them.
 *
 */
public class ZipClassLoader extends URLClassLoader {

    private static final Log log = LogFactory.getLog("com.sollalia.util.ZipClassLoader");

    /**
     * Hashtable where the loaded classes are stored
     */
    private Hashtable classes = new Hashtable();

    /**
     * HashMap where the input ZIP files are mapped by their file names
     */
    private HashMap files = new HashMap();

    /**
     * Creates a class loader with no ZIP files; they are added with
     * addZipFile
     *
     */
    public ZipClassLoader() {
      // Call super with an empty URL array
      super(new URL[] {});
    }

    /**
     * Add the specified ZIP file into the set of files where this classloader
     * will search the class definitions.
     *
     * @param zipFile The ZIP file to be added
     */
    public void addZipFile(File zipFile) {
      if (!files.containsKey(zipFile.getName())) {
        files.put(zipFile.getName(), zipFile);
      }
      // Add this file to the classpath of the URLClassLoader
      try {
        // Registering the URL is what lets findResource and super.getResource see entries in this
        // file.
        addURL(zipFile.toURL());
      } catch (MalformedURLException mue) {
        log.error("loadClass: Invalid URL: " + mue.getMessage());
      }
    }

    /**
     * {@inheritDoc}
     * <p> This method will first attempt to find the resource in the internal
     * zip files. If not found, then invokes the super class version of
     * getResource.
     */
    public URL getResource(String name) {

      // First search in the zip, then delegate to ClassLoader
      URL url = findResource(name);
      // Resources not found in the registered files fall back to the normal parent lookup.
      if (url == null) {
          url = super.getResource(name);
      }
      return url;
    }


    /**
     * {@inheritDoc}
     */
    public InputStream getResourceAsStream(String name) {
      URL url = getResource(name);
      try {
        // Missing resources and failures while opening both give null, never an exception.
        return url != null ? url.openStream() : null;
      }
      catch (IOException ioex) {
        return null;
      }
   }



   /**
    * Load the class with the specified name (full package name) from the ZIP
    * files.
    *
    * @param className The name of the class to be loaded
    * @return the resolved <code>Class</code> object
    * @throws ClassNotFoundException if the class could not be found
    */
    public Class loadClass(String className) throws ClassNotFoundException {
      // This single-argument form always resolves the class.
      return loadClass(className, true);
    }

    /**
     * Load the class with the specified name (full package name) in the
     * specified ZIP file
     *
     * @param zipFileName The name of the ZIP file which contains the class to
     * be loaded
     * @param className The name of the class to be loaded
     * @return the resolved <code>Class</code> object
     * @throws ClassNotFoundException if the class could not be found
     */
    public synchronized Class loadClass(String zipFileName, String className)
        throws ClassNotFoundException {
        byte[] res;
        File f;

        // Return from cache
        if (classes.containsKey(className)) {
            return (Class)classes.get(className);
        }

        // Check if the requested file is in the list of ZIP files managed by
        // this classloader
        if (files.containsKey(zipFileName)) {
            // If found, get its File object
            f =  (File)files.get(zipFileName);
            // A null result means the entry was missing or could not be read, so the system class
            // loader is tried.
            res = loadClass(f, className, true);
            if (res == null) {
                return super.findSystemClass(className);
            }
            // Transform the byte[] into an instance of java.lang.Class
            return obtainClass(className, res, true);

        } else {
            return super.findSystemClass(className);
        }
    }

    /**
     * Load the class with the specified name (full package name) from the ZIP
     * files. The class is searched in the full collection of ZIP files managed
     * by this classloader.
     * If the requested class is in the cache, then return it. If not, then it
     * attempts to load it from the input files (stored as a HashMap,
     * file names as keys)
     *
     * @param className The name of the class to be loaded
     * @param resolve If true then resolve the class
     * @return the resolved <code>Class</code> object
     * @throws ClassNotFoundException if the class could not be found
     */
    public synchronized Class loadClass(String className, boolean resolve)
        throws ClassNotFoundException {
        File f;
        byte[] res;

        // Return from cache
        if (classes.containsKey(className)) {
            return (Class)classes.get(className);
        }

        // Look in the files
        Iterator it = files.keySet().iterator();
        String fileName;
        while (it.hasNext()) {
            fileName = (String)it.next();
            f = (File)files.get(fileName);
            if (f != null) {
                res = loadClass(f, className, resolve);
                if (res != null) {
                    // Transform the byte[] into an instance of java.lang.Class
                    return obtainClass(className, res, resolve);
                }
            }
        }
        // If not found, attempt a search with the default classloader
        return super.findSystemClass(className);
    }

    /**
     * Read the bytes of the class with the specified name (full package name)
     * from the specified ZIP file.
     *
     * @param f the file where the class definition must be searched.
     * @param className The name of the class to be loaded
     * @param resolve If true then resolve the class
     * @return the class definition bytes, or null if the class could not be
     * read
     */
    private synchronized byte[] loadClass(File f, String className,
        boolean resolve) {
        ZipFile zipFile = null;
        byte[] res = null;
        BufferedInputStream bis = null;
        ZipEntry entry;

        try {
            zipFile = new ZipFile(f);
            // Maps a class name to its entry path, for example "a.b.C" to "a/b/C.class".
            entry = zipFile.getEntry(className.replace('.', '/') + ".class");
            // getEntry returns null for a missing entry and getSize returns -1 when the size is
            // unknown. The resulting exception is caught below, and res stays null.
            res = new byte[(int)entry.getSize()];
            bis = new BufferedInputStream(zipFile.getInputStream(entry));
            bis.read(res, 0, res.length);
        } catch (Exception ex) {
            log.debug("loadClass: " + "Unable to load class '" + className
                + "' in file '" + f + "'");
        } finally {
            // The entry stream is closed before the ZipFile that owns it.
            if (bis != null) {
              try {
                bis.close();
              }
              catch (IOException ioex) {
                  log.error("loadClass: IOException: " + ioex.getMessage());
              }
            }
            if (zipFile != null) {
              try {
                zipFile.close();
              }
              catch (IOException ioex) {
                  log.error("loadClass: IOException: " + ioex.getMessage());
              }
            }
        }

        return res;
    }


    /**
     * Transform a byte content into a class object
     *
     * @param className The name of the class to be loaded
     * @param res the class definition bytes
     * @param resolve If true then resolve the class
     * @return the defined <code>Class</code> object
     */
    private Class obtainClass(String className, byte[] res, boolean resolve) {
        // Transform the byte[] into an instance of java.lang.Class
        Class clazz = defineClass(className, res, 0, res.length);
        if (clazz == null) {
            throw new ClassFormatError();
        }
        if (resolve) {
            // resolveClass links the class now, not on first use.
            resolveClass(clazz);
        }
        // Caching right after defineClass stops a second definition of the same name, which the
        // JVM would reject.
        classes.put(className, clazz);
        // Set the package if not defined
        int i = className.lastIndexOf('.');
        // A class in the default package has no '.', so no package is defined for it.
        if (i != -1) {
            String pkgname = className.substring(0, i);
            Package pkg = getPackage(pkgname);
            if (pkg == null) {
                // All specification attributes are null. This only makes getPackage non-null for
                // later classes in the same package.
                definePackage(pkgname, null, null, null, null,
                    null, null, null);
            }
        }
        return clazz;
    }
}
