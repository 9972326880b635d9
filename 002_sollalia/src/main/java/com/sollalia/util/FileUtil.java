package com.sollalia.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers for listing, renaming and writing files. Failures in storeString are logged, not
 * thrown.
 */
public class FileUtil
{

  private static final Log _log = LogFactory.getLog("com.sollalia." +
                                                    "util.FileUtil");

  /**
   * Devuelve la lista de ficheros que coinciden con las caracteristicas
   */
  public static Collection loadDirNames(String directory, String prefixs[], String extensions[]) throws Exception {
    File dir = new File(directory);
    // A path that is missing or is a plain file gives an Exception here, not an empty collection.
    if (!dir.isDirectory()) {
      throw new Exception("Invalid Directory: '" + directory + "'");
    }
    // The result holds bare names relative to directory, not full paths.
    String files[] = dir.list(new MyFilter(prefixs, extensions));
    Collection objectList = new ArrayList();
    for (int i = 0; i < files.length; i++) {
      objectList.add(files[i]);
    }
    return objectList;
  } // loadDirNames

  /**
   * An implementation of the FilenameFilter interface
   */
  private static class MyFilter implements FilenameFilter {

    // Extensions array of strings containing the file formats to be loaded
    private String _extensions[] = null;
    // Prefix array of strings containing
    // the initial string from valid files name.
    private String _prefixs[] = null;

    /**
     * Constructor
     * @param prefixs  Array of string containing
     *                 the initial string from valid files name.
     * @param extensions Array of strings containing the file formats
     *                   to be loaded
     *                   String[] tmp={"ext1","ext2",...} or
     *                   tmp=null if no filter.
     */
    public MyFilter(String prefixs[], String extensions[]) {
      this._prefixs = prefixs;
      this._extensions = extensions;
    }

    public boolean accept(File dir, String name) {
      // Subdirectories are always rejected. A file must match both an extension and a prefix.
      return !(new File(dir, name).isDirectory()) &&
          extensionOk(name, _extensions) && prefixOk(name, _prefixs);
    }
  } // class MyFilter

  /**
   * Indica si el fichero puede finalizar con una de las extensiones.
   * @param file Path del fichero
   * @param extension Subcadena a comprobar
   * @return true si no hay extensiones o el fichero termina con alguna de ellas
   */
  private static boolean extensionOk(String file, String extension[]) {
    if (extension == null) {
      return true;
    }
    // This is a plain textual suffix test with no dot added, so "xml" matches both "a.xml" and
    // "axml".
    for (int i = 0; i < extension.length; i++) {
      if (file.endsWith(extension[i])) {
        return true;
      }
    }
    return false;
  } // extensionOk

  private static boolean prefixOk(String file, String prefix[]) {
    if (prefix == null) {
      return true;
    }
    // The first prefix that matches wins. An empty string in the array would match every name.
    for (int i = 0; i < prefix.length; i++) {
      if (file.startsWith(prefix[i])) {
        return true;
      }
    }
    return false;
  } // prefixOk

  /**
   * Elimina del nombre del fichero la primera extensión de la lista con la
   * que termina.
   *
   * @param file Nombre del fichero
   * @param prefix Lista de extensiones a eliminar del fichero
   * @return Cadena con la extensión eliminada
   */
  public static String removeExtension(String file, String prefix[]) {
    if (prefix == null) {
      return file;
    }
    // Entries are tried in array order and only the first match is removed. For "a.tar.gz" with
    // {".gz", ".tar.gz"} the result is "a.tar".
    for (int i = 0; i < prefix.length; i++) {
      if (file.endsWith(prefix[i])) {
        // Because the name ends with the suffix, lastIndexOf lands on that trailing occurrence.
        // For "x.gz.gz" with ".gz" it removes only the last ".gz".
        return file = file.substring(0, file.lastIndexOf(prefix[i]));

      }
    }
    return file;
  } // removeExtension

  /**
   * Elimina la extensión de cada fichero de la colección.
   *
   * @param files  Colección con los ficheros de los que se eliminan las
   *               extensiones
   * @param prefix Lista de extensiones a eliminar del fichero
   * @return Colección de los nombres sin las extensiones.
   */
  public static Collection removeExtension(Collection files, String prefix[]) {
    // Builds a new list in iteration order and leaves files unchanged. Every element must be a
    // String or the cast fails.
    Collection newFiles = new ArrayList();
    Iterator iterTaskFileName = files.iterator();
    while (iterTaskFileName.hasNext()) {
      String newFile = FileUtil.removeExtension( (String) iterTaskFileName.next(), prefix);
      newFiles.add(newFile);
    }
    return newFiles;
  } // removeExtension

  /**
   * Creates a file with an string content
   * @param fileName file name of the file
   * @param xmlString content string of the file
   */
  public static void storeString(String fileName, String xmlString) {
    // A null charset selects the platform default encoding.
    storeString(fileName, xmlString, null);
  }

  /**
   * Creates a file with an string content in the specified coding charset
   * @param fileName file name of the file
   * @param xmlString content string of the file
   * @param charsetName the name of the requested charset
   */
  public static void storeString(String fileName, String xmlString, String charsetName) {
    OutputStreamWriter ficheroSalida = null;
    FileOutputStream fileOutputStream = null;
    try {
      try {
        // FileOutputStream truncates an existing file before anything is written.
        fileOutputStream = new FileOutputStream(fileName);
        if (charsetName != null) {
            ficheroSalida = new OutputStreamWriter(fileOutputStream, charsetName);
        } else {
            ficheroSalida = new OutputStreamWriter(fileOutputStream);
        }
      } catch (IOException e) {
        _log.error("Error creating output file '" + fileName + "': ", e);
        // The rethrow only skips the write. The outer catch logs it again and does not propagate
        // it.
        throw e;
      }
      ficheroSalida.write(xmlString);
    } catch (Exception e) {
      _log.error("Exception in storeString", e);
    } finally {
      // ficheroSalida stays null when opening failed, so only the file stream, if opened, is closed.
      if (ficheroSalida != null) {
        try {
          ficheroSalida.close();
        } catch (IOException ioe) {
          _log.error("Error closing output file '" + fileName + "': ", ioe);
        }
      } else if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException ioe) {
          _log.error("Error closing output file '" + fileName + "': ", ioe);
        }
      }
    }
  }

} // Class FileUtil
