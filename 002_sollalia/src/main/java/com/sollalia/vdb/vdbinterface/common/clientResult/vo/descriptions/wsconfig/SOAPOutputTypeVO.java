/*
 * Describes a SOAP output type. The constructor fixes the type name to "SOAP" and takes the
 * binding style, and the instance may also carry a JMS transport configuration and a list of
 * per-operation XSLT configurations. Equality and hashing cover the style, the JMS configuration
 * and the XSLT list, while toString prints only the style and the JMS settings.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.List;

public class SOAPOutputTypeVO extends ServiceOutputTypeVO {

	protected static final long serialVersionUID = -4795019596906451858L;

	public static final String soapTypeName = "SOAP";
	/**
	 * Style codes. The field's DOCUMENT_STYLE default is always replaced by the constructor
	 * argument, and setStyle does not check the value.
	 */
	public static final int RPC_STYLE = 0;
	public static final int DOCUMENT_STYLE = 1;

	private int style = DOCUMENT_STYLE;
	private SOAPJMSConfigurationVO soapJmsConfiguration = null;
	private List<SOAPXSLTConfigurationVO> soapXSLTConfigurations = null;

	public SOAPOutputTypeVO(final int style) {
		super(SOAPOutputTypeVO.soapTypeName);
		this.style = style;
	}

	public int getStyle() {
		return this.style;
	}

	public void setStyle(final int style) {
		this.style = style;
	}

	public SOAPJMSConfigurationVO getSoapJmsConfiguration() {
		return this.soapJmsConfiguration;
	}

	public void setSoapJmsConfiguration(
			SOAPJMSConfigurationVO soapJmsConfiguration) {

		this.soapJmsConfiguration = soapJmsConfiguration;
	}

	public List<SOAPXSLTConfigurationVO> getSoapXSLTConfigurations() {
		return this.soapXSLTConfigurations;
	}

	public void setSoapXSLTConfigurations(
			List<SOAPXSLTConfigurationVO> soapXSLTConfigurations) {

		this.soapXSLTConfigurations = soapXSLTConfigurations;
	}

	// create a method to duplicate information of this VO
	@Override
	public Object clone() {
		// The copy shares the same JMS configuration object and the same XSLT list as this
		// instance, so a change made to either through one object is visible through the other.
		final SOAPOutputTypeVO result = new SOAPOutputTypeVO(this.getStyle());
		result.setSoapJmsConfiguration(this.soapJmsConfiguration);
		result.setSoapXSLTConfigurations(this.soapXSLTConfigurations);
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.style;
		// A null field is skipped rather than mixed in as 0. For example, style 1 with both fields
		// null hashes to 31 * 1 + 1 = 32.
		if (this.soapJmsConfiguration != null) {
			result = prime * result + this.soapJmsConfiguration.hashCode();
		}

		if (this.soapXSLTConfigurations != null) {
			result = prime * result + this.soapXSLTConfigurations.hashCode();
		}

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

		final SOAPOutputTypeVO other = (SOAPOutputTypeVO) obj;
		if (this.style != other.style) {
			return false;
		}

		if (this.soapJmsConfiguration == null) {
			if (other.soapJmsConfiguration != null) {
				return false;
			}
		} else if (!this.soapJmsConfiguration
				.equals(other.soapJmsConfiguration)) {
			return false;
		}

		if (this.soapXSLTConfigurations == null) {
			if (other.soapXSLTConfigurations != null) {
				return false;
			}
		} else if (!this.soapXSLTConfigurations
				.equals(other.soapXSLTConfigurations)) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		final StringBuilder result = new StringBuilder(SOAPOutputTypeVO.soapTypeName);
		result.append(" output type");
		result.append(PrintUtils.LINE);
		result.append("Style: ");
		// Any style other than RPC_STYLE, not only DOCUMENT_STYLE, prints as DOCUMENT; the XSLT
		// configurations are not printed.
		result.append((this.style == RPC_STYLE) ? "RPC" : "DOCUMENT");
		if (this.soapJmsConfiguration != null) {
			result.append(PrintUtils.LINE);
			result.append(this.soapJmsConfiguration.toString());
		}

		return result.toString();
	}
}
