/*
 * Holds the version-control connection settings for a database: whether to use a default
 * configuration, a URL, a system, a remote database name, authentication flags, credentials, an
 * environment, and a map of string properties. The branch is kept as one entry of that map and is
 * reached through its own accessors. equals compares in stages: name, then the mode flags, then
 * the environment only when both sides redefine it, then the remote database. The connection and
 * credential fields count only when neither side uses the default configuration, and the
 * properties map is compared last. hashCode is constant, so it agrees with this selective equals.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.HashMap;
import java.util.Map;

public class DatabaseVcsConfigVO extends VDBObject {

	private static final long serialVersionUID = -761798223593385605L;

	/**
	 * Key under which the branch value is stored in properties; getBranchParamValue and
	 * setBranchParamValue read and write that entry, and the class has no separate branch field.
	 */
	public static final String BRANCH_PROPERTY_KEY = "branch";

	/**
	 * Defaults to true; while both sides of equals keep it true, the URL, system, user, password
	 * and authentication flags are left out of the comparison.
	 */
	protected boolean useDefaultConfiguration = true;
	
	protected boolean redefineRemoteDbName = false; 
	
	protected boolean redefineEnvironment = false;

	protected String url = null;
	
	protected String system = null;
	
	protected String remoteDb = null;
	
	protected boolean useUserAndPassword = false;
	
	protected boolean useKerberos = false;
	
	protected boolean usePassThrough = false;
	
	protected String user = null;
	
	protected String password = null;

	protected String environment = null;
	
	/**
	 * Defaults to true; equals compares it only when neither side uses the default configuration.
	 */
	protected boolean isEncryptedPassword = true;
	
	/**
	 * Starts as an empty HashMap so the branch accessors can call containsKey, get, put and remove
	 * on a fresh instance; setProperties replaces the reference with whatever map it is given.
	 */
	protected Map<String, String> properties = new HashMap<String, String>();

	/**
	 * @return the isEncryptedPassword
	 */
	public boolean isEncryptedPassword() {
		return this.isEncryptedPassword;
	}

	/**
	 * @param isEncryptedPassword the isEncryptedPassword to set
	 */
	public void setEncryptedPassword(final boolean isEncryptedPassword) {
		this.isEncryptedPassword = isEncryptedPassword;
	}

	/**
	 * @return the useDefaultConfiguration
	 */
	public boolean isUseDefaultConfiguration() {
		return this.useDefaultConfiguration;
	}

	/**
	 * @param useDefaultConfiguration the useDefaultConfiguration to set
	 */
	public void setUseDefaultConfiguration(final boolean useDefaultConfiguration) {
		this.useDefaultConfiguration = useDefaultConfiguration;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(final String url) {
		this.url = url;
	}

	/**
	 * @return the system
	 */
	public String getSystem() {
		return this.system;
	}

	/**
	 * @param system the system to set
	 */
	public void setSystem(final String system) {
		this.system = system;
	}

	/**
	 * @return the remoteDb
	 */
	public String getRemoteDb() {
		return this.remoteDb;
	}

	/**
	 * @param remoteDb the remoteDb to set
	 */
	public void setRemoteDb(final String remoteDb) {
		this.remoteDb = remoteDb;
	}

	/**
	 * @return the useUserAndPassword
	 */
	public boolean isUseUserAndPassword() {
		return this.useUserAndPassword;
	}

	/**
	 * @param useUserAndPassword the useUserAndPassword to set
	 */
	public void setUseUserAndPassword(final boolean useUserAndPassword) {
		this.useUserAndPassword = useUserAndPassword;
	}

	/**
	 * @return the useKerberos
	 */
	public boolean isUseKerberos() {
		return this.useKerberos;
	}

	/**
	 * @param useKerberosIn the useKerberos to set
	 */
	public void setUseKerberos(final boolean useKerberosIn) {
		this.useKerberos = useKerberosIn;
	}
	
	public boolean isUsePassThrough() {
        return this.usePassThrough;
    }

    public void setUsePassThrough(boolean usePassThrough) {
        this.usePassThrough = usePassThrough;
    }

	/**
	 * @return the user
	 */
	public String getUser() {
		return this.user;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(final String user) {
		this.user = user;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return this.password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(final String password) {
		this.password = password;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public boolean isRedefineEnvironment() {
		return redefineEnvironment;
	}

	public void setRedefineEnvironment(final boolean redefineEnvironment) {
		this.redefineEnvironment = redefineEnvironment;
	}

	/**
	 * @return redefineRemoteDbName
	 */
	public boolean isRedefineRemoteDbName() {
		return redefineRemoteDbName;
	}

	/**
	 * @param redefineRemoteDbName the redefineRemoteDbName to set
	 */
	public void setRedefineRemoteDbName(final boolean redefineRemoteDbName) {
		this.redefineRemoteDbName = redefineRemoteDbName;
	}

	public Map<String, String> getProperties() {
		return this.properties;
	}

	public void setProperties(final Map<String, String> properties) {
		this.properties = properties;
	}

	/**
	 * Returns the value stored under "branch", or null when that key is absent.
	 */
	public String getBranchParamValue() {

		if (this.properties.containsKey(BRANCH_PROPERTY_KEY)) {
			return this.properties.get(BRANCH_PROPERTY_KEY);
		} else {
			return null;
		}
	}

	/**
	 * A null value removes the key instead of storing null. For example,
	 * setBranchParamValue("dev") stores "branch" -> "dev", and a later setBranchParamValue(null)
	 * deletes the entry, so getBranchParamValue returns null.
	 */
	public void setBranchParamValue(final String value) {

		if (value == null) {
			this.properties.remove(BRANCH_PROPERTY_KEY);
		} else {
			this.properties.put(BRANCH_PROPERTY_KEY, value);
		}
	}

	/**
	 * Every instance returns the same hash, so two objects that equals accepts always share a hash
	 * code, whatever subset of fields equals consulted.
	 */
	@Override
	public int hashCode() {
		return 1;
	}
	
	@Override
	public boolean equals(final Object obj) {
		
		if (obj == null) {
			return false;
		}
		
		if (!(obj instanceof DatabaseVcsConfigVO)) {
			return false;
		}
		
		DatabaseVcsConfigVO copy = (DatabaseVcsConfigVO) obj;
		// Names are compared null-safely; two unset names compare equal.
		if (!StringUtils.equals(copy.getName(), this.getName())) {
			return false;
		}
		
		// The two-sided test returns false exactly when the two useDefaultConfiguration flags
		// differ; the same pattern is used for redefineEnvironment and redefineRemoteDbName.
		if ((copy.isUseDefaultConfiguration() && !this.isUseDefaultConfiguration())
				|| (!copy.isUseDefaultConfiguration() && this.isUseDefaultConfiguration())) {
			return false;
		}
		
		if ((copy.isRedefineEnvironment() && !this.isRedefineEnvironment())
				|| (!copy.isRedefineEnvironment() && this.isRedefineEnvironment())) {
			return false;
		}
		
		// Environment strings matter only when both sides redefine the environment. Two objects
		// with redefineEnvironment false and environments "dev" and "prod" still pass this step.
		if (copy.isRedefineEnvironment() 
				&& this.isRedefineEnvironment() 
				&& !StringUtils.equals(copy.getEnvironment(), this.getEnvironment())) {
			return false;
		}
		
		if ((copy.isRedefineRemoteDbName() && !this.isRedefineRemoteDbName())
				|| (!copy.isRedefineRemoteDbName() && this.isRedefineRemoteDbName())) {
			return false;
		}
		
		// remoteDb is compared whether or not redefineRemoteDbName is set.
		if (!StringUtils.equals(copy.getRemoteDb(), this.getRemoteDb())) {
			return false;
		}
		
		// The earlier check already forced equal useDefaultConfiguration flags, so this block runs
		// exactly when both are false.
		if (!copy.isUseDefaultConfiguration() && !this.isUseDefaultConfiguration()) {
			
			if ((copy.isUseUserAndPassword() && !this.isUseUserAndPassword())
					|| (!copy.isUseUserAndPassword() && this.isUseUserAndPassword())) {
				return false;
			}
			
			if (copy.isUseKerberos() != this.isUseKerberos()) {
				return false;
			}
			
			if (copy.isUsePassThrough() != this.isUsePassThrough()) {
                return false;
            }
			
			if (!StringUtils.equals(copy.getUser(), this.getUser())) {
				return false;
			}
			
			if (!StringUtils.equals(copy.getPassword(), this.getPassword())) {
				return false;
			}
			
			// The expression !a == b is true exactly when a differs from b, so mismatched
			// encryption flags make the objects unequal.
			if (!copy.isEncryptedPassword() == this.isEncryptedPassword()) {
				return false;
			}
			
			if (!StringUtils.equals(copy.getSystem(), this.getSystem())) {
				return false;
			}
			
			if (!StringUtils.equals(copy.getUrl(), this.getUrl())) {
				return false;
			}
		}
		
		// Uses Map.equals entry by entry, which includes the branch entry; the step is skipped
		// when the other object's map is null.
		if (copy.getProperties() != null) {
			if (!this.getProperties().equals(copy.getProperties())) {
				return false;
			}
		}
		
		return true;
	}
	
}
