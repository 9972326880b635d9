/*
 * Collects Kerberos login settings from a Properties object, optionally under a key prefix, and
 * turns them into the two maps a JAAS LoginModule takes at initialize. getOptions gives the module
 * options and getSharedState gives the user name and password. The constructor looks up each known
 * key once, in the order of kerberosParams, so the standard JAAS key for user or password wins
 * over its short alias. After parsing, turning on keytab or ticket-cache use clears useFirstPass.
 * The setters let callers build or adjust an instance without properties, and serverPrincipal and
 * kerberosConfigFile are kept for callers rather than put into either map.
 */
package com.sollalia.vdb.vdbinterface.common.kerberos;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class KerberosOptions {
	/**
	 * Keys the constructor reads, in this order. Each long JAAS key sits before its short alias,
	 * so the alias only fills a value that is still null. A non-empty prefix is prepended
	 * verbatim, so prefix "krb." looks up "krb.keyTab".
	 */
	private static final String[] kerberosParams= new String[] {
		"javax.security.auth.login.password", "password", 
		"javax.security.auth.login.name", "user", 
		"debug", "doNotPrompt", 
		"keyTab", "principal", 
		"renewTGT", "storeKey", 
		"ticketCache", "useFirstPass", 
		"useKeyTab", "useTicketCache", 
		"serverPrincipal", "kerberosConfigFile"
	};
	
	/* Kerberos config paramteres*/
	private boolean debug = false; /* Debug messages flag */
	private boolean doNotPrompt = true; /* flag to not prompt for password/keytab */

	/* Initiator options*/
	private boolean initiator = true; /* Initiator flag*/
	private String keyTab = null; /* keytab file path */
	private String principal = null; /* principal name*/
	private boolean renewTGT = false; /* TGT ticket renewal flag*/
	private boolean storeKey = false; /* flag to store principal's key in private credentials */
	private String ticketCache = null; /* Cache file path */
	private boolean useFirstPass = true; /* Use stored password practices*/
	private boolean useKeyTab = false; /* Use keytab file flag*/
	private String userName = null; /* Authentication user name*/
	private String userPassword = null; /* Authentication password*/
	private boolean useTicketCache = false; /* Use Credentials cache */
	private String serverPrincipal = null; /* Server principal name */
	
	private String kerberosConfigFile = null; /* Kerberos Config file path*/
	
	/**
	 * Leaves every field at its default when properties is null. Missing or empty values are
	 * skipped, so they never overwrite a default. Boolean keys go through Boolean.parseBoolean, so
	 * any text other than a case-insensitive "true" gives false: doNotPrompt=yes sets doNotPrompt
	 * to false.
	 */
	public KerberosOptions(Properties properties, String prefix) {
		if (properties == null) {
			return;
		}
		
		for (String param: kerberosParams) {
			String value = properties.getProperty(StringUtils.isEmpty(prefix)?param:prefix+param);
			if (StringUtils.isNotEmpty(value)) {
				if ("javax.security.auth.login.password".equals(param)) {
					userPassword = value;
				} else if ("password".equals(param) && userPassword == null) {
					// Reached only through the short key. The JAAS key is checked earlier in the
					// loop, so password=a together with javax.security.auth.login.password=b
					// leaves b.
					userPassword = value;
				} else if ("javax.security.auth.login.name".equals(param)) {
					userName = value;
				} else if ("user".equals(param) && userName == null) {
					userName = value;
				} else if ("debug".equals(param)) {
					debug = Boolean.parseBoolean(value);
				} else if ("doNotPrompt".equals(param)) {
					doNotPrompt = Boolean.parseBoolean(value);
				} else if ("keyTab".equals(param)) {
					keyTab = value;
				} else if ("principal".equals(param)) {
					principal = value;
				} else if ("renewTGT".equals(param)) {
					renewTGT = Boolean.parseBoolean(value);
				} else if ("storeKey".equals(param)) {
					storeKey = Boolean.parseBoolean(value);
				} else if ("ticketCache".equals(param)) {
					ticketCache = value;
				} else if ("useFirstPass".equals(param)) {
					useFirstPass = Boolean.parseBoolean(value);
				} else if ("useKeyTab".equals(param)) {
					useKeyTab = Boolean.parseBoolean(value);
				} else if ("useTicketCache".equals(param)) {
					useTicketCache = Boolean.parseBoolean(value);
				} else if ("serverPrincipal".equals(param)) {
					serverPrincipal = value;
				} else if ("kerberosConfigFile".equals(param)) {
					kerberosConfigFile = value;
				}
			}
		}
		
		/* keytab or ticket cache take precedence over the shared password */
		if (useKeyTab || useTicketCache) {
			// So useKeyTab=true with useFirstPass=true still ends with useFirstPass false. Only a
			// later setUseFirstPass call can turn it back on.
			useFirstPass = false;
		}	
	}

	/**
	 * Starts from the field defaults, to be filled through the setters.
	 */
	public KerberosOptions() {
		
	}

	/**
	 * Builds a new map on each call. The seven boolean flags plus isInitiator are always present
	 * as "true" or "false" text, while keyTab, principal and ticketCache appear only when
	 * non-null.
	 */
	public Map<String, String> getOptions() {
		Map<String, String> options = new HashMap<String, String>();
		
		options.put("debug", String.valueOf(debug));
		options.put("doNotPrompt", String.valueOf(doNotPrompt));
		options.put("renewTGT", String.valueOf(renewTGT));
		options.put("storeKey", String.valueOf(storeKey));
		options.put("useFirstPass", String.valueOf(useFirstPass));
		options.put("useKeyTab", String.valueOf(useKeyTab));
		options.put("useTicketCache", String.valueOf(useTicketCache));
		// The option key is isInitiator, while the field and its accessors are named initiator.
		options.put("isInitiator", String.valueOf(initiator));

		if (keyTab != null) {
			options.put("keyTab", keyTab);
		}
		if (principal != null) {
			options.put("principal", principal);
		}
		if (ticketCache != null) {
			options.put("ticketCache", ticketCache);
		}
		
		return options;
	}
	
	/**
	 * Holds only entries whose field is non-null, so an instance with neither user nor password
	 * gives an empty map. The password goes in as a fresh char array rather than a String.
	 */
	public Map<String, Object> getSharedState() {
		Map<String, Object> options = new HashMap<String, Object>();
		if (userName != null) {
			options.put("javax.security.auth.login.name", userName);
		}
		if (userPassword != null) {
			options.put("javax.security.auth.login.password", userPassword.toCharArray());
		}
		return options;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isDoNotPrompt() {
		return doNotPrompt;
	}

	public void setDoNotPrompt(boolean doNotPrompt) {
		this.doNotPrompt = doNotPrompt;
	}

	public String getKeyTab() {
		return keyTab;
	}

	public void setKeyTab(String keyTab) {
		this.keyTab = keyTab;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public boolean isRenewTGT() {
		return renewTGT;
	}

	public void setRenewTGT(boolean renewTGT) {
		this.renewTGT = renewTGT;
	}

	public boolean isStoreKey() {
		return storeKey;
	}

	public void setStoreKey(boolean storeKey) {
		this.storeKey = storeKey;
	}

	/**
	 * Reads and writes the same ticketCache field that getOptions emits under the key ticketCache.
	 */
	public String getTicketCacheName() {
		return ticketCache;
	}

	public void setTicketCacheName(String ticketCacheName) {
		this.ticketCache = ticketCacheName;
	}

	public boolean isUseFirstPass() {
		return useFirstPass;
	}

	public void setUseFirstPass(boolean useFirstPass) {
		this.useFirstPass = useFirstPass;
	}

	public boolean isUseKeyTab() {
		return useKeyTab;
	}

	public void setUseKeyTab(boolean useKeyTab) {
		this.useKeyTab = useKeyTab;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isUseTicketCache() {
		return useTicketCache;
	}

	public void setUseTicketCache(boolean useTicketCache) {
		this.useTicketCache = useTicketCache;
	}

	public void setServerPrincipal(String serverPrincipal) {
		this.serverPrincipal = serverPrincipal;
	}
	
	public String getServerPrincipal() {
		return serverPrincipal;
	}

	/**
	 * Set here or through the kerberosConfigFile property. KerberosUtil.Authenticate copies a
	 * non-empty value into a JVM-wide system property before login.
	 */
	public void setkerberosConfigFile(String kerberosConfigFile) {
		this.kerberosConfigFile = kerberosConfigFile;
	}
	
	public String getkerberosConfigFile() {
		return this.kerberosConfigFile;
	}

	public boolean isInitiator() {
		return initiator;
	}

	/**
	 * The constructor never reads this flag from properties, so it stays true unless set here.
	 */
	public void setInitiator(boolean isInititator) {
		this.initiator = isInititator;
	}

}
