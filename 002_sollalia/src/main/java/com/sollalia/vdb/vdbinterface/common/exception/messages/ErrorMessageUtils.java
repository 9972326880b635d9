/*
 * Loads error message texts once, when the class is initialized, into one message table per
 * language, and looks them up by numeric error code. An index resource, errormessages.properties,
 * is resolved beside this class and maps each language key to another resource. Each of those
 * resources maps codes to message patterns. Lookups by code always use the table under the key
 * default.
 */
package com.sollalia.vdb.vdbinterface.common.exception.messages;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provide a simple MessageManager for read Messages in a properties file and
 * make parse the key values
 * 
 * */

public final class ErrorMessageUtils {

	private static final Log logger = LogFactory
			.getLog("com.sollalia.vdb.vdbinterface.common.exception.messages.ErrorMessageUtils");

	private Map<String, LanguageMapping> languageMappings = new HashMap<String, LanguageMapping>();

	private final static String defaultLanguage = "default";

	private static final String codeKey = "code";

	/**
	 * Created eagerly, so a missing or unreadable resource makes class initialization fail with
	 * the RuntimeException thrown by loadMessages.
	 */
	private static ErrorMessageUtils INSTANCE = new ErrorMessageUtils();

	private ErrorMessageUtils() {
		loadMessages();
	}

	public static ErrorMessageUtils instance() {
		return INSTANCE;
	}

	public static String getErrorDescription(int constantsCode,
			String[] replacements) {
		return getErrorDescription(constantsCode, true, replacements);
	}

	public static String getErrorDescription(int constantsCode,
			boolean stringValue, String... replacements) {
		// The code becomes the message key as its decimal string, e.g. 1024 looks up "1024".
		return instance().defaultMapping().getMessage(
				String.valueOf(constantsCode), replacements);
	}

	public static String getSQLState(int constantsCode) {
		// Returns the general-error SQLSTATE for every code.
		return "HY000";
	}

	private void loadMessages() {
		try {
			InputStream is = this.getClass().getResource("errormessages.properties").openStream();
			Properties p = new Properties();
			p.load(is);
			is.close();
			Enumeration<Object> enumeration = p.keys();
			while (enumeration.hasMoreElements()) {
				String languageIso = (String) enumeration.nextElement();
				String languageFile = (String) p.get(languageIso);
				
				// Each language file name is resolved relative to this class, like the index.
				InputStream is2 = this.getClass().getResource(languageFile).openStream();
				Properties messagesPerLanguage = new Properties();
				messagesPerLanguage.load(is2);
				is2.close();
				addLanguage(languageIso, messagesPerLanguage);
			}

		} catch (Exception e) {
			logger.error("Error in MessageManager:", e);
			throw new RuntimeException("Error loading message files");
		}
	}

	private void addLanguage(String languageIso, Properties p) {
		Enumeration<Object> enumeration = p.keys();
		LanguageMapping mapping = new LanguageMapping();
		while (enumeration.hasMoreElements()) {
			String id = (String) enumeration.nextElement();
			String string = (String) p.get(id);
			mapping.addMessage(id, new StringMessage(string));
		}

		languageMappings.put(languageIso, mapping);
	}

	private LanguageMapping defaultMapping() {
		return getMapping(null);
	}

	private LanguageMapping getMapping(String languageIso) {
		// A null or unknown language falls back to the default table.
		return ((languageIso != null) && languageMappings
				.containsKey(languageIso)) ? languageMappings.get(languageIso)
				: languageMappings.get(defaultLanguage);
	}

}
