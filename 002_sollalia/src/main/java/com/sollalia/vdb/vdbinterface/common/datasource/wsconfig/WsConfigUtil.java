package com.sollalia.vdb.vdbinterface.common.datasource.wsconfig;

import com.sollalia.vdb.catalog.wsconfig.MetaServiceParameter;
import com.sollalia.vdb.wsgenerator.common.vo.RESTOperationConfiguration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This is a util class, that contains methods to work with the different Web
 * Service configuration information.
 */
public class WsConfigUtil {

	private Map<String, String> customUrls = null;
	private List<String> opParamNames = null;
	List<MetaServiceParameter> inputParameters = null;
	private static final String BACKSLASH = "\\";
	private static final String SLASH = "/";

	/**
	 * Returns the compilation errors of a custom URL for a given operation. It
	 * checks that all the parameters in the custom URL are defined in the
	 * operation, and that all variables are enclosed by // . If there are no
	 * errors, the operation is added to the CustomURLsMap list, if it wasn't
	 * there.
	 * 
	 * @param operation
	 *            operation name
	 * @param customURL
	 *            custom URL to compile
	 * @return errors table containing a description of compilation or matching
	 *         errors or empty string "" if the url is parsed correctly.
	 */
	public String obtainURLErrors(String operation, String customURL) {
		return obtainURLErrors(operation, customURL, customUrls, false);
	}

	/**
	 * Returns the compilation errors of a custom URL for a given operation. It
	 * checks that all the parameters in the custom URL are defined in the
	 * operation, and that all variables are enclosed by // . If there are no
	 * errors, the operation is added to the CustomURLsMap list, if it wasn't
	 * there.
	 * 
	 * @param operation
	 *            operation name
	 * @param customURL
	 *            custom URL to compile
	 * @param URLsMap
	 *            table to add the different customURLs to avoid URL conflicts
	 * @param overwriteValues
	 *            whether to overwrite values in CustomURLsMap
	 * @return errors table containing a description of compilation or matching
	 *         errors or empty string "" if the url is parsed correctly.
	 */
	@SuppressWarnings("unused")
	public String obtainURLErrors(String operation, String customURL,
			Map<String, String> URLsMap, boolean overwriteValues) {

		// A null map makes a fresh one. Otherwise the caller's map is shared and gets modified.
		if (URLsMap == null)
			customUrls = new HashMap<String, String>();
		else
			customUrls = URLsMap;

		
		String token = "", aux = "", errors = "", parameter = "";
		boolean backSlash = false, correct = true;
		StringTokenizer tk = null;

		// A leading slash is added, so "a/@B/" is parsed as "/a/@B/".
		if (!customURL.startsWith(SLASH)) {
			customURL = SLASH + customURL;
		}
		// Splitting on '@': the text before each variable must end in '/', or in '\' to escape a
		// literal '@'. Example "/users/@ID/orders" gives "/users/" and "ID/orders".
		if (customURL.contains("@")) {
			tk = new StringTokenizer(customURL, "@");
		boolean end= customURL.startsWith("@");
			if (!end && tk.hasMoreTokens()) {
				aux = tk.nextToken();
				if (aux.endsWith(BACKSLASH)) {
					backSlash = true;
				} else if (aux.endsWith(SLASH)) {
				} else {
					correct = false;
				}
				// token collects only the fixed path; variable names are stripped from it.
				token = aux;
			} 
			while (tk.hasMoreTokens()) {
				if (backSlash) {
					aux = tk.nextToken();
					if (aux.endsWith(BACKSLASH)) {
						backSlash = true;
					} else {
						backSlash = false;
						if (aux.endsWith(SLASH)) {
						} else {
							correct = false;
                            
						}
					}
					// An escaped '@' is kept literally in the path key.
					token += "@" + aux;

				} else {
					aux = tk.nextToken();
					// Once the syntax is wrong, each remaining variable adds this message, and the
					// check after the loop adds one more.
					if (!correct) {
						errors += "Variables must be enclosed by //. Example: /@VAR/.\n";
					} else {
						if (aux.endsWith(BACKSLASH)) {
							backSlash = true;
						} else {
							backSlash = false;
						}
						boolean finalParameter = false;
						// only a variable that is not the last one must be closed by a slash
						if (tk.hasMoreTokens() && !aux.endsWith(SLASH)) {
							correct = false;
						}
						String parsedToken = aux;
						// split the variable name from the fixed path that follows it
						int index = parsedToken.indexOf(SLASH);
						if(index != -1){
							// "ID/orders" gives rest "/orders", so token becomes "/users//orders"
							// and "ID" is checked. A rest of just "/" is not appended.
							String rest = parsedToken.substring(index);
							if (rest.length() > 1) {
								token += rest;
							}
							parsedToken = parsedToken
									.substring(0, index);
						}

						// Upper-cased for the opParamNames lookup. inputParameters are compared
						// ignoring case.
						parameter = parsedToken.toUpperCase();
						if (!hasParameter(parameter))
							errors += "Parameter " + parsedToken
									+ " does not exists in this operation.\n";
					}
				}
			}

		}
		// if customURL does not contain parameters
		else {
			token = customURL;
		}
		if (!correct) {
			errors += "Variables must be enclosed by //. Example: /@VAR/.\n";
		}
		// One trailing slash is dropped, so "/a/" and "/a" give the same key.
		if (token.endsWith("/")) {
			token = token.substring(0, token.length() - 1);
		}
		// Collapses repeated slashes: "/users//orders" becomes "/users/orders".
		String tokenParsed = token.replaceAll("/+", "/");
		// The URL is registered only when no error text was added, or when overwriteValues is set.
		if (errors == "" || overwriteValues) {
			String op = null;
			// Without a caller map there is no duplicate check, because op stays null.
			if (URLsMap == null)
				URLsMap = new HashMap<String, String>();
			else
				op = URLsMap.get(tokenParsed);

			// Re-registering the same operation is allowed. A key owned by another operation is
			// reported and left unchanged.
			if (op == null || op.equals(operation))
				this.customUrls.put(tokenParsed, operation);
			else
				errors += "Duplicate custom URL for operations " + operation
						+ " and " + op + ".";

		}

		return errors;

	}

	/**
	 * Returns the custom URLs map associated with this config column
	 * 
	 * @return the operation name that contains the customURL
	 */
	public Map<String, String> getCustomURLsMap() {
		return customUrls;
	}

	/**
	 * Sets the custom URL map for this column's config
	 * 
	 * @param customURLsMap
	 *            table containing the operations that have custom URLs
	 */
	public void setCustomURLsMap(Map<String, String> customURLsMap) {
		this.customUrls = customURLsMap;
	}

	/**
	 * Checks if the current operation contains a parameter given its name.
	 * 
	 * @return boolean whether or not the operation has a parameter with the
	 *         given name.
	 */
	private boolean hasParameter(String parameter) {

		// opParamNames takes precedence over inputParameters. If both are null, no parameter
		// matches.
		if (opParamNames != null) {
			if (opParamNames.contains(parameter))
				return true;
		} else {
			if (inputParameters == null) {
				// has no input params. so the operation dont  has parameters.
			} else {
				for (MetaServiceParameter param : inputParameters) {
					if (param.getParameterName().equalsIgnoreCase(parameter))
						return true;
				}
			}
		}

		return false;
	}

	/**
	 * set operation parameters name
	 * 
	 * @param opParamNames
	 *            list of parameters
	 */
	public void setOpParamsName(List<String> opParamNames) {
		this.opParamNames = opParamNames;
	}

	/**
	 * set Input Parameters
	 * 
	 * @param inputParameters
	 *            List of Input Parameters
	 */
	public void setInputParameters(List<MetaServiceParameter> inputParameters) {
		this.inputParameters = inputParameters;
	}

	/**
	 * Loads the custom URLs for the operationConfigs map. Returns the error
	 * messages (if present) for an invalid URL. Else returns an empty string ""
	 * (or null)
	 */
	public String resetURLsMap(
			Map<String, RESTOperationConfiguration> opConfigMap) {
		// Stays null when no operation has a non-empty custom URL. Otherwise it holds the joined
		// errors, which is "" when all URLs are valid.
		String errorsUrl = null;
		this.customUrls = new HashMap<String, String>();
		if (opConfigMap != null) {
			Collection<String> keys = opConfigMap.keySet();
			for (String key : keys) {
				// obtain the operation configuration and its URL
				RESTOperationConfiguration oc = opConfigMap.get(key);
				if (oc != null && oc.getCustomURLPattern() != null) {
					String customURL = oc.getCustomURLPattern();

					// If the URL is not defined, avoid parsing it
					if (customURL.length() > 0) {
						// overwriteValues registers even invalid URLs, so later operations are
						// checked for duplicates against them.
						String error = obtainURLErrors(key, customURL,
								this.customUrls, true);
						errorsUrl = (errorsUrl == null) ? error : errorsUrl + error;
					}
				}
			}
		}
		return errorsUrl;
	}

	/**
	 * Remove from URLSMap the entry with the given operationName
	 */
	@SuppressWarnings("unused")
	private void removeOperation(String operationName) {

		Iterator<String> it = customUrls.keySet().iterator();
		boolean found = true;
		String aux = null;
		// Only the first entry for the operation is removed. The loop stops right after the
		// removal, so the iterator is not advanced over the modified map.
		while (it.hasNext() && found) {
			aux = it.next();
			if (customUrls.get(aux).equals(operationName)) {
				found = false;
				customUrls.remove(aux);
			}
		}
	}
}
