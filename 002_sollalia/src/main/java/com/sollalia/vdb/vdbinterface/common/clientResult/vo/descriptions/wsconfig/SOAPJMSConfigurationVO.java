/*
 * Holds the settings for carrying SOAP messages over JMS: whether the destination is a queue, the
 * user and password, a reply-to destination, a vendor code and free-form string properties.
 * Equality and hashing cover every field. toString prints the fields with the password masked, and
 * clone builds a new instance with its own property map.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.HashMap;
import java.util.Map;

public class SOAPJMSConfigurationVO extends VDBObject {

	private static final long serialVersionUID = -937154560397236917L;
	/**
	 * Vendor codes stored in jmsVendor. A new instance starts with JNDI_VENDOR (0), and the setter
	 * accepts any int without checking it against these three.
	 */
	public static final int JNDI_VENDOR = 0;
	public static final int ACTIVEMQ_VENDOR = 1;
	public static final int WEBSPHEREMQ_VENDOR = 2;

	/**
	 * Defaults to true, so a fresh configuration targets a queue until setQueue(false) is called.
	 */
	private boolean queue = true;
	private String jmsUser = null;
	private String jmsPassword = null;
	private String jmsReplyTo = null;
	private int jmsVendor = JNDI_VENDOR;
	private String jmsDestination = null;
	/**
	 * Null until set; hashCode, equals, toString and clone each handle the null case.
	 */
	private Map<String, String> configurationProperties = null;

	public boolean isQueue() {
		return queue;
	}

	public void setQueue(boolean queue) {
		this.queue = queue;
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

	public void setConfigurationProperties(
			Map<String, String> configurationProperties) {
		this.configurationProperties = configurationProperties;
	}

	public String getJmsReplyTo() {
		return jmsReplyTo;
	}

	public void setJmsReplyTo(String jmsReplyTo) {
		this.jmsReplyTo = jmsReplyTo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((this.configurationProperties == null) ? 0
						: this.configurationProperties.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false, so the flag
		// contributes the same way the standard wrapper would.
		result = prime * result
				+ (this.queue ? 1231 : 1237);
		result = prime
				* result
				+ ((this.jmsDestination == null) ? 0 : this.jmsDestination
						.hashCode());
		result = prime
				* result
				+ ((this.jmsPassword == null) ? 0 : this.jmsPassword.hashCode());
		result = prime * result
				+ ((this.jmsReplyTo == null) ? 0 : this.jmsReplyTo.hashCode());
		result = prime * result
				+ ((this.jmsUser == null) ? 0 : this.jmsUser.hashCode());
		result = prime * result + this.jmsVendor;
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		final SOAPJMSConfigurationVO other = (SOAPJMSConfigurationVO) obj;
		// Compares the same set of fields that hashCode mixes, so equal objects always get equal
		// hash codes. Each nullable field equals only a null on the other side.
		if (this.configurationProperties == null) {
			if (other.configurationProperties != null) {
				return false;
			}
		} else if (!this.configurationProperties
				.equals(other.configurationProperties)) {
			return false;
		}

		if (this.queue != other.queue) {
			return false;
		}

		if (this.jmsDestination == null) {
			if (other.jmsDestination != null) {
				return false;
			}
		} else if (!this.jmsDestination.equals(other.jmsDestination)) {
			return false;
		}

		if (this.jmsPassword == null) {
			if (other.jmsPassword != null) {
				return false;
			}
		} else if (!this.jmsPassword.equals(other.jmsPassword)) {
			return false;
		}

		if (this.jmsUser == null) {
			if (other.jmsUser != null) {
				return false;
			}
		} else if (!this.jmsUser.equals(other.jmsUser)) {
			return false;
		}

		if (this.jmsReplyTo == null) {
			if (other.jmsReplyTo != null) {
				return false;
			}
		} else if (!this.jmsReplyTo.equals(other.jmsReplyTo)) {
			return false;
		}

		if (this.jmsVendor != other.jmsVendor) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		final StringBuilder result = new StringBuilder();

		result.append("SOAPJMSConfigurationVO [isQueue="); //$NON-NLS-1$
		result.append(this.queue);
		// User, password and reply-to appear only when set. Vendor, destination and properties are
		// always printed, so an unset destination shows as "null".
		if (this.jmsUser != null) {
			result.append(", jmsUser="); //$NON-NLS-1$
			result.append(this.jmsUser);
		}

		if (this.jmsPassword != null) {
			result.append(", jmsPassword="); //$NON-NLS-1$
			// the password itself is never printed
			result.append("****"); //$NON-NLS-1$
		}

		result.append(", jmsVendor="); //$NON-NLS-1$
		result.append(this.jmsVendor);
		result.append(", jmsDestination="); //$NON-NLS-1$
		result.append(this.jmsDestination);
		if (this.jmsReplyTo != null) {
			result.append(", jmsReplyTo="); //$NON-NLS-1$
			result.append(this.jmsReplyTo);
		}

		result.append(", configurationProperties="); //$NON-NLS-1$
		result.append(this.configurationProperties);
		return result.toString();
	}

	/**
	 * Builds the copy through the constructor and setters instead of super.clone, so the declared
	 * exception is never thrown. Being protected, the method is reachable only from this package
	 * and from subclasses.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		final SOAPJMSConfigurationVO result = new SOAPJMSConfigurationVO();
		// The property map is copied into a new HashMap, so adding or removing keys in the clone's
		// map leaves the original untouched. The string fields can be shared because strings are
		// immutable.
		result.setConfigurationProperties((this.configurationProperties == null) ? null
				: new HashMap<String, String>(this.configurationProperties));
		result.setJmsDestination(this.jmsDestination);
		result.setJmsVendor(this.jmsVendor);
		result.setJmsUser(this.jmsUser);
		result.setJmsPassword(this.jmsPassword);
		result.setJmsReplyTo(this.jmsReplyTo);
		result.setQueue(this.queue);
		
		return result;
	}
}
