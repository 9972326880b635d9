/*
 * Holds JMS transport settings for a SOAP service. These are the queue flag, user and password, a
 * reply destination, a vendor code, the destination name and a map of free-form configuration
 * properties. The constructor sets the queue flag and JNDI_VENDOR and leaves every other field
 * null. equals and hashCode cover all seven fields, and toString prints them with the password
 * replaced by asterisks. copy builds a new instance whose property map is a separate HashMap,
 * while the strings are shared.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.HashMap;
import java.util.Map;

public class SOAPJMSConfigurationVO extends VDBObject implements ICloneable<SOAPJMSConfigurationVO>{
    
	private static final long serialVersionUID = -937154560397236917L;
	
	/**
	 * The three vendor codes, 0 to 2, are the values meant for jmsVendor.
	 */
	public static final int JNDI_VENDOR = 0;
    public static final int ACTIVEMQ_VENDOR = 1;
    public static final int WEBSPHEREMQ_VENDOR = 2;
    
    /**
     * True by default.
     */
    private boolean isQueue;
    private String jmsUser;
    private String jmsPassword;
    
    /**
     * Queue for the response of the service.
     */
    private String jmsReplyTo;
    /**
     * The constructor sets JNDI_VENDOR (0). setJmsVendor stores any int without checking it
     * against the three constants.
     */
    private int jmsVendor;
    private String jmsDestination;
    /**
     * Null until set. Callers reading it must handle null, and copy keeps null as null.
     */
    private Map<String, String> configurationProperties;

    /**
     * Default constructor.
     */
	public SOAPJMSConfigurationVO() {
    	isQueue = true;
    	jmsUser = null;
    	jmsPassword = null;
    	jmsReplyTo = null;	
    	jmsVendor = JNDI_VENDOR;
    	jmsDestination = null;
    	configurationProperties = null;
    }

    public boolean isQueue() {
        return isQueue;
    }
    
    public void setQueue(boolean isQueue) {
        this.isQueue = isQueue;
    }

    public String getJmsUser() {
        return jmsUser;
    }

    public void setJmsUser(String jmsUser) {
        this.jmsUser = jmsUser;
    }

    public String getJmsPassword() {
        return jmsPassword;
    }

    public void setJmsPassword(String jmsPassword) {
        this.jmsPassword = jmsPassword;
    }

    public int getJmsVendor() {
        return jmsVendor;
    }

    public void setJmsVendor(int jmsVendor) {
        this.jmsVendor = jmsVendor;
    }

    public String getJmsDestination() {
        return jmsDestination;
    }

    public void setJmsDestination(String jmsDestination) {
        this.jmsDestination = jmsDestination;
    }

    public Map<String, String> getConfigurationProperties() {
        return configurationProperties;
    }

    public void setConfigurationProperties(Map<String, String> configurationProperties) {
        this.configurationProperties = configurationProperties;
    }

    public String getJmsReplyTo() {
        return jmsReplyTo;
    }

    public void setJmsReplyTo(String jmsReplyTo) {
        this.jmsReplyTo = jmsReplyTo;
    }

	/**
	 * Every field is included, the password too. Null references count as 0, and the queue flag
	 * counts as 1231 or 1237 as in Boolean.hashCode.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((configurationProperties == null) ? 0
						: configurationProperties.hashCode());
		result = prime * result + (isQueue ? 1231 : 1237);
		result = prime * result
				+ ((jmsDestination == null) ? 0 : jmsDestination.hashCode());
		result = prime * result
				+ ((jmsPassword == null) ? 0 : jmsPassword.hashCode());
		result = prime * result
				+ ((jmsReplyTo == null) ? 0 : jmsReplyTo.hashCode());
		result = prime * result + ((jmsUser == null) ? 0 : jmsUser.hashCode());
		result = prime * result + jmsVendor;
		return result;
	}

	/**
	 * Requires the same runtime class, then compares all seven fields null-safely. The property
	 * maps are compared by entries, regardless of order.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SOAPJMSConfigurationVO other = (SOAPJMSConfigurationVO) obj;
		if (configurationProperties == null) {
			if (other.configurationProperties != null)
				return false;
		} else if (!configurationProperties.equals(other.configurationProperties))
			return false;
		if (isQueue != other.isQueue)
			return false;
		if (jmsDestination == null) {
			if (other.jmsDestination != null)
				return false;
		} else if (!jmsDestination.equals(other.jmsDestination))
			return false;
		if (jmsPassword == null) {
			if (other.jmsPassword != null)
				return false;
		} else if (!jmsPassword.equals(other.jmsPassword))
			return false;
		if (jmsUser == null) {
			if (other.jmsUser != null)
				return false;
		} else if (!jmsUser.equals(other.jmsUser))
			return false;
		if (jmsReplyTo == null) {
			if (other.jmsReplyTo != null)
				return false;
		} else if (!jmsReplyTo.equals(other.jmsReplyTo))
			return false;
		if (jmsVendor != other.jmsVendor)
			return false;
		return true;
	}

	/**
	 * User and reply-to appear only when set. Destination and properties always appear and print
	 * "null" when unset. A set password appears only as eight asterisks, whatever its length.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();

        sb.append("SOAPJMSConfigurationVO [isQueue=").append(isQueue);
        if (this.jmsUser != null) sb.append(", jmsUser=").append(this.jmsUser);
        if (this.jmsPassword != null) sb.append(", jmsPassword=").append("********");
        sb.append(", jmsVendor=").append(this.jmsVendor);
        sb.append(", jmsDestination=").append(this.jmsDestination);
        if (this.jmsReplyTo != null) sb.append(", jmsReplyTo=").append(this.jmsReplyTo);
        sb.append(", configurationProperties=").append(this.configurationProperties);
		
        return sb.toString();
	}

	
	/**
	 * {@inheritDoc}
	 */
	public SOAPJMSConfigurationVO copy() {
		// The properties go into a new HashMap, so later changes to either map don't reach the
		// other. The copy does not keep the source map's iteration order.
		SOAPJMSConfigurationVO newJMS = new SOAPJMSConfigurationVO();
		newJMS.setConfigurationProperties(
				configurationProperties == null ? null : new HashMap<String, String>(configurationProperties));
		newJMS.setJmsDestination(jmsDestination);
		newJMS.setJmsVendor(jmsVendor);
		newJMS.setJmsUser(jmsUser);
		newJMS.setJmsPassword(jmsPassword);
		newJMS.setJmsReplyTo(jmsReplyTo);
		newJMS.setQueue(isQueue);
		return newJMS;
	}
}
