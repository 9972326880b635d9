package com.sollalia.util;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Functions to work with files, directories and paths.
 *
 */
public class FileUtil {

	private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.FileUtil");


	/**
	 * Throwing also blocks creating an instance through reflection.
	 */
	private FileUtil() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Lists the names of the files (not directories) of a directory that match the given prefixes and extensions.
	 *
	 * @param _dirPath Path of the directory to list all file names.
	 * @param _filePrefix File prefix validation.
	 * @param _fileExtension File extension validation.
	 * @return the possible file names.
	 * @throws Exception If the path is not a directory.
	 */
	public static Collection<String> loadDirNames(String _dirPath, String[] _filePrefix, String[] _fileExtension) throws Exception
	{
		File dir = new File(_dirPath);

		// A missing path and a regular file are both rejected here.
		if (dir.isDirectory() == false)
		{
			throw new Exception("Invalid Directory: '" + _dirPath + "'");
		}

		//get the list of possible names
		String[] possibleNames = dir.list(new MyFilter(_filePrefix, _fileExtension));

		// File.list gives no ordering guarantee, so the names come back in whatever order the file
		// system returns them.
		Collection<String> names = new ArrayList<>();
		Collections.addAll(names, possibleNames);
		
		return names;
	}

	/**
	 * Implementing file filter.
	 */
	private static class MyFilter implements FilenameFilter
	{
		private String[] extensions = null;
		private String[] prefixs = null;

		//default constr
		public MyFilter(String[] prefixs, String[] extensions)
		{
			this.prefixs = prefixs;
			this.extensions = extensions;
		}

		/**
		 * Checks for a valid file extension.
		 * @param name File name.
		 * @param extensions Valid extension names.
		 * @return  true If extension name is valid.
		 */
		private static boolean extensionOk(String name, String[] extensions)
		{
			// A null array means no restriction. An empty array rejects every name.
			if (extensions == null)
      {
        return true;
      }

			for (String s : extensions)
			{
				// This is a plain case-sensitive suffix test. A dot is only required if the
				// extension string includes one.
				if (name.endsWith(s))
        {
          return true;
        }
			}

			return false;
		}

		/**
		 * Checks for a valid file prefix.
		 * @param name File name.
		 * @param prefixs Valid prefix names.
		 * @return  true If prefix name is valid.
		 */
		private static boolean prefixOk(String name, String[] prefixs)
		{
			if (prefixs == null)
      {
        return true;
      }

			for (String prefix : prefixs)
			{
				if (name.startsWith(prefix))
        {
          return true;
        }
			}

			return false;
		}

		@Override
		public boolean accept(File dir, String name){
			// Directories are excluded before the name checks, even when their names match.
			return !(new File(dir, name)).isDirectory() && extensionOk(name, extensions) && prefixOk(name, prefixs);
		}
	}

	/**
	 * removeExtension from a file name
	 *
	 * @param fileName FileName
	 * @param ext Extension to remove
	 *
	 * @return String
	 */
	public static String removeExtension(String fileName, String[] ext)
	{
		String out = fileName;

		// A null list returns the name unchanged.
		if (ext == null)
    {
      return out;
    }

		for (String s : ext)
		{
			// Only the first matching entry is stripped, so order matters. With {".gz",
			// ".tar.gz"}, "a.tar.gz" becomes "a.tar".
			if (out.endsWith(s))
			{
				out = out.substring(0, out.lastIndexOf(s));
				break;
			}
		}

		return out;
	}

	/**
	 * Remove extension from a collection of fileNames
	 *
	 * @param fileNames Collection<String>
	 * @param ext Extension
	 *
	 * @return Collection<String>
	 */
	public static Collection<String> removeExtension(Collection<String> fileNames, String[] ext)
	{
		Collection<String> cleared = new ArrayList<>();

		for (String fileName : fileNames)
		{
			cleared.add(removeExtension(fileName, ext));
		}

		return cleared;
	}

  /**
   * Store data in a file, using the default encoding.
   *
   * @param fname
   *          File name. If the file exists, it's overwritten; otherwise, a new one is created.
   * @param data
   *          Data to write.
   */
  public static void storeString(String fname, String data)
  {
    storeString(fname, data, null);
  }

  /**
   * Store data in a file, with the charset in the parameter.
   * If the parameter charset is null, the default charset of the system is used.
   *
   * @param fname
   *          File name. If the file exists, it's overwritten; otherwise, a new one is created.
   * @param data
   *          Data to write.
   * @param charsetName
   *          Name of the charset to be used (can be null to use the default charset of the system).
   */
  public static void storeString(String fname, String data, String charsetName)
  {
    // An existing file is truncated. try-with-resources closes the writer and then the stream,
    // which flushes the data.
    try(FileOutputStream fos = new FileOutputStream(fname);
        OutputStreamWriter outs = charsetName != null
              ? new OutputStreamWriter(fos, charsetName)
              : new OutputStreamWriter(fos))
    {
      outs.write(data);
    }
    catch (IOException exc)
    {
      // Failures, including an unknown charset name, are only logged. The caller gets no signal
      // that nothing was written.
      _log.error("Error creating output file '" + fname + "': ", exc);
    }
  }
}
