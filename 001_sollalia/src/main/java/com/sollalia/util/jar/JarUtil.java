package com.sollalia.util.jar;

import com.sollalia.shaded.org.apache.commons.codec.binary.Base64;
import com.sollalia.util.ZipClassLoader;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.util.exceptions.InstanceNotFoundException;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

/**
 * Utility class for JAR management
 *
 */
public class JarUtil {

	private static final String JARS_DIR_PARAMETER = "com.sollalia.vdb.jarsDir";

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(
            "com.sollalia.vdb.util.JarUtil");

    private JarUtil() {
    }


    /**
	 * Gets the directory containing all the jars uploaded to the VDP system. <br>
     * The directory is created if it doesn't exist.
	 */
    public static String getJarsDir() throws MissingConfigurationParameterException {
        String dir = ConfigurationParametersManager.getParameter(JarUtil.JARS_DIR_PARAMETER);

        Path file = Paths.get(dir);
        File fileFile = file.toFile();
        if (!fileFile.exists()) {
        	fileFile.mkdirs();
        }
        if (!Files.exists(file)) {
			throw new InvalidPathException(dir, "Jars directory doesn't exist");
        }
        if (!Files.isDirectory(file)) {
			throw new InvalidPathException(dir, "Jars directory is invalid");
        }
        return dir;
    }

    /**
     * Given a jar name it returns the path for that jar
     *
     * @param jarName name of the jar
     * @return path to the jar
     * @throws MissingConfigurationParameterException
     * If can't access to VDP jars directory
     */
    public static String getPathForJarName(String jarName) throws MissingConfigurationParameterException {

        return getJarsDir() + File.separator + jarName + ".jar";
    }


    /**
     * Creates a new JAR file in the jars directory. <br>
     *
     * @param jarContent base 64 encoded array of bytes contain the jar.
     * @return internal name
     * @throws IOException If can't create the new JAR file
     * @throws MissingConfigurationParameterException
     * If can't access to VDP jars directory
     */

    public static String createJar(String jarContent) throws MissingConfigurationParameterException, IOException {
    	final String internalName = getInternalName();
    	final File jarFile = new File(getPathForJarName(internalName));
    	try (FileOutputStream fos = new FileOutputStream(jarFile)) {
	    	fos.write(decodeJar(jarContent));
    	}
        return internalName;
    }


    /**
     * Deletes a current .jar file given its name. <br>
     *
     * @param jarName name of the jar, without extension.
     * @return true if the file has been deleted
     * @throws MissingConfigurationParameterException
     * If can't access to VDP jars directory
     */

    public static boolean deleteJar(String jarName) throws MissingConfigurationParameterException {

        final String internalName = jarName + ".jar";
        final String dir = getJarsDir();
        File folder = new File(dir);
        boolean result = false;
		for (File jar : folder.listFiles(new JarFileFilter())) {
            if (jar.getName().equals(internalName)) {
                result = jar.delete();
                if (!result) {
                    // If the file is being used, it can't be erased
                    // Indicate that file has to be erased when the JVM is stopped
                    jar.deleteOnExit();
                }
                break;
            }
        }
        return result;
    }

    /**
     * Deletes all current .jar files not contained in the list. <br>
     */
    public static void deleteJarsNotInList(Set<String> jarNames) throws MissingConfigurationParameterException {

        final String dir = getJarsDir();
        File folder = new File(dir);
		for (File jar: folder.listFiles(new JarFileFilter())) {
            if (!jarNames.contains(jar.getName().substring(0, jar.getName().indexOf(".jar")))) {
                final boolean result = jar.delete();
                if (!result) {
                    // If the file is being used, it can't be erased
                    // Indicate that file has to be erased when the JVM is stopped
                    jar.deleteOnExit();
                }
            }
        }
    }


    /**
     * Encodes a zip file represented by the parameter as an array of bytes. <p>
     * 
     */
    public static byte [] encodeJar(String jarContent) {
    	return Base64.encodeBase64(jarContent.getBytes ());
    }

    public static byte [] encodeJar(byte[] jarContent) {
    	return Base64.encodeBase64(jarContent);
    }


    
    /**
     * Decodes a zip file represented by the parameter as an array of bytes. <p>
     * 
     */
    public static byte [] decodeJar(String jarContent) {
    	return Base64.decodeBase64(jarContent.getBytes ());
    }


    public static byte[] getJarContent(String jarId, String jarName)
            throws MissingConfigurationParameterException,
            InstanceNotFoundException {

        final File[] availableMatchingJarFiles = new File(getJarsDir()).listFiles(new JarFileFilter());
        for (File jarFile : availableMatchingJarFiles) {
            if (jarFile.getName().equals(jarName + ".jar")) {
                try (FileInputStream fis = new FileInputStream(jarFile)) {
                    final byte[] buf = new byte[1024];
                    int readLen = 0;

                    try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                        // Retrieve byte array
                        readLen = fis.read(buf);
                        while (readLen != -1) {
                            baos.write(buf, 0, readLen);
                            readLen = fis.read(buf);
                        }
                        return baos.toByteArray();
                    } catch (IOException e) {
                        logger.warn(e);
                        logger.error("Error reading JAR: "
                                + jarFile.getAbsolutePath());
                        return null;
                    }
                } catch (FileNotFoundException e) {
                    logger.warn(e);
                    throw new InstanceNotFoundException("Jar", jarId);
                } catch (IOException e) {
                    logger.warn(e);
                    logger.error("Error accessing " + jarFile);
                    return null;
                }
            }
        }

        throw new InstanceNotFoundException("Jar", jarId);
    }

    private static long lastInternalName;

    private static synchronized String getInternalName() {
    	lastInternalName = Math.max(lastInternalName + 1, System.currentTimeMillis());
    	return String.valueOf(lastInternalName);
    }

    public static ZipClassLoader createZipClassLoader(String zipFile) {
    	final ZipClassLoader result = new ZipClassLoader ();
        result.addZipFile(new File(zipFile));
        return result;
    }
}
