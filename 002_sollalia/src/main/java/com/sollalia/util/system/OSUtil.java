package com.sollalia.util.system;

import com.sollalia.util.file.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Detects the host OS from "os.name" once, at class load, and runs OS-specific commands.
 */
public final class OSUtil {

	private static final Log log = LogFactory.getLog("com.sollalia.util.system.OSUtil");

	private static boolean startsWithIgnoreCase( String str, String prefix ) {
		return (str != null && prefix != null && str.toUpperCase().startsWith(prefix.toUpperCase()));
	}

	public static final String OS_NAME = System.getProperty("os.name");
	public static final boolean IS_WINDOWS = startsWithIgnoreCase(OS_NAME, "Windows") || startsWithIgnoreCase(OS_NAME, "WinNT");
	public static final boolean IS_LINUX = startsWithIgnoreCase(OS_NAME,"Linux");
	public static final boolean IS_OS2 = startsWithIgnoreCase(OS_NAME, "OS/2");
	public static final boolean IS_MAC = startsWithIgnoreCase(OS_NAME, "Mac");
	public static final boolean IS_OPENBSD = startsWithIgnoreCase(OS_NAME, "OpenBSD");
	public static final boolean IS_SUNOS = startsWithIgnoreCase(OS_NAME, "SunOS") || startsWithIgnoreCase(OS_NAME, "Solaris");
	/**
	 * Anything that is neither Windows nor OS/2 counts as Unix, including Mac and an unset
	 * "os.name".
	 */
	public static final boolean IS_UNIX = (!IS_OS2 && !IS_WINDOWS);


	/**
	 *  Open a link in the default browser
	 * @param url
	 * @throws IOException
	 */
	public static void openLink(final String url) throws IOException {

		if (IS_WINDOWS) {
			Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
		} else if (IS_LINUX) {
			// Only a command that cannot be started moves on to the next one. If firefox cannot
			// start either, its IOException reaches the caller.
			try {
				log.debug("try kfmclient exec \"" + url + "\"");
				final String aux[] = {"kfmclient","exec",url};
				Runtime.getRuntime().exec(aux);
				log.debug("kfmclient exec" + " \"" + url + "\"" + "executed");
			} catch (Exception e) {
				try {
					log.debug("try gnome-open \"" + url + "\"");
					final String aux[] = {"gnome-open",url};
					Runtime.getRuntime().exec(aux);
					log.debug("gnome-open" + " \"" + url + "\"" + "executed");
				} catch (Exception e1) {
					log.debug("try firefox \"" + url + "\"");
					final String aux[] = {"firefox",url};
					Runtime.getRuntime().exec(aux);
					log.debug("firefox" + " \"" + url + "\"" + "executed");

				}
			}

		} else if (IS_SUNOS || IS_MAC) {
			try {
				log.debug("open \"" + url + "\"");
				final String aux[] = {"open",url};
				Runtime.getRuntime().exec(aux);
				log.debug("open \"" + url + "\" " + "executed");
			} catch (Exception e1) {
				log.debug("firefox \"" + url + "\"");
				final String aux[] = {"firefox",url};
				Runtime.getRuntime().exec(aux);
				log.debug("firefox \"" + url + "\" " + "executed");

			}

		} else if (IS_OPENBSD) {
			log.debug("firefox" + " \"" + url + "\"");
			final String aux[] = { "firefox", url };
			Runtime.getRuntime().exec(aux);
			log.debug("firefox" + " \"" + url + "\" " + "executed");

		} else {
			throw new IllegalArgumentException("Unsupported OS");
		}

	}


	/**
	 * Read the value of a Windows Registry key
	 * @param location
	 * @param key
	 * @return the value of the key, or null if it can not be read
	 */
	public static String readRegistry(final String location, final String key) {
		String retVal = null;

		try {
		    // Any exception, including interruption, yields null.
		    final Process process = Runtime.getRuntime().exec("reg query " + '"'+ location + "\" /v " + key);

		    // Standard output is drained on its own thread so the process cannot stall on a full
		    // pipe. The join ensures all output is collected before it is read.
		    final StreamReader reader = new StreamReader(process.getInputStream());

		    reader.start();
		    process.waitFor();
		    reader.join();
		    process.getOutputStream().close();
		    process.getInputStream().close();
		    process.getErrorStream().close();

		    final String output = reader.getResult();
		    // Columns are separated by four spaces, so the last one is the value. For example,
		    // "EnableLUA    REG_DWORD    0x1" gives "0x1". Output without such a gap yields null.
		    if(output.contains("    ")){
		    	final String[] parsed = output.split("    ");
		    	retVal = parsed[parsed.length-1].trim();
		    }

		  } catch (Exception e) {
			  retVal = null;
		  }
		return retVal;
	}


	/**
	 * Known the value of EnableLUA key on registry
	 * @return true if the key EnableLUA is activated
	 */
	public static boolean isUACActivated() {
		boolean isUACActivated = false;

		// Read the value of EnableLUA key on registry
		final String uacValue = readRegistry("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Policies\\System", "EnableLUA");

		// An unreadable key counts as off. Any value other than "0x0" counts as on.
		if(uacValue != null && !uacValue.equals("0x0")) {
			isUACActivated = true;
		}

		return isUACActivated;
	}


	/**
	 * Each byte read becomes one char. A read error ends the loop quietly and keeps what was read
	 * so far.
	 */
	private static class StreamReader extends Thread {
		private InputStream is;
		private StringWriter sw = new StringWriter();

		public StreamReader(final InputStream is) {
			this.is = is;
		}

		@Override
		public void run() {
			try {
				int c;
				while ((c = is.read()) != -1)
					sw.write(c);
			} catch (final IOException e) {
				;
			}
		}

		public String getResult() {
			return sw.toString();
		}
	}

	/**
	 * Checks if the JVM current user has write privileges on the Windows Program Files directory
	 * @return true if the JVM current user has write privileges on the Windows Program Files directory (or the OS is not Windows) and false otherwise
	 */
	public static boolean checkWritePrivilegesOnProgramFiles() {
		if (IS_WINDOWS) {
			return FileUtils.checkWritePrivilegesOnDir(System.getenv("ProgramFiles"));
		}
		// Other systems always report true.
		return true;
	}

}
