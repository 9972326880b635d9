/*
 * Adds a SOAPAction value to the XSLT settings of one operation and always reports the soap style.
 * Its text form, copy, hash and equality are built from the inherited operation name, input and
 * output transformations and enable flags, plus the action. The enable flags are printed and
 * copied but take no part in equals or hashCode, so two instances that differ only in those flags
 * compare equal.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

public class SOAPXSLTConfigurationVO extends XSLTConfigurationVO {

	private static final long serialVersionUID = -7623369161255341929L;

	private String soapAction = null;

	public String getSoapAction() {
		return this.soapAction;
	}

	public void setSoapAction(final String soapAction) {
		this.soapAction = soapAction;
	}

	@Override
	public XSLTConfigurationVO.style getStyle() {
		return XSLTConfigurationVO.style.soap;
	}

	@Override
	public String toString() {
		// Produces, for example, "XSLT for operation op SOAPAction: act INPUT: in ENABLED  OUTPUT:
		// out DISABLED ". The action, input and output parts are left out when null, while each
		// enable flag is always printed.
		final StringBuilder result = new StringBuilder("XSLT for operation ");
		result.append(super.getOperationName());
		if (this.soapAction != null) {
			result.append(" SOAPAction: ").append(this.soapAction);
		}

		if (super.getInputTransformation() != null) {
			result.append(" INPUT: ").append(super.getInputTransformation());
		}

		if (super.isEnableInputTransformation()) {
			result.append(" ENABLED ");
		} else {
			result.append(" DISABLED ");
		}

		if (super.getOutputTransformation() != null) {
			result.append(" OUTPUT: ").append(super.getOutputTransformation());
		}

		if (super.isEnableOutputTransformation()) {
			result.append(" ENABLED ");
		} else {
			result.append(" DISABLED ");
		}

		return result.toString();
	}

	@Override
	public SOAPXSLTConfigurationVO clone() {
		// Uses the no-argument constructor and setters rather than super.clone, and declares the
		// narrower return type so callers need no cast.
		final SOAPXSLTConfigurationVO result = new SOAPXSLTConfigurationVO();
		result.setOperationName(super.getOperationName());
		result.setInputTransformation(super.getInputTransformation());
		result.setOutputTransformation(super.getOutputTransformation());
		result.setEnableInputTransformation(super.isEnableInputTransformation());
		result.setEnableOutputTransformation(super
				.isEnableOutputTransformation());
		result.setSoapAction(this.soapAction);
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mixes the same four values that equals compares, in a fixed order, with null counting as
		// 0.
		result = prime
				* result
				+ ((super.getInputTransformation() == null) ? 0 : super.getInputTransformation().hashCode());
		result = prime * result
				+ ((super.getOperationName() == null) ? 0 : super.getOperationName().hashCode());
		result = prime * result
				+ ((this.soapAction == null) ? 0 : this.soapAction.hashCode());
		result = prime
				* result
				+ ((super.getOutputTransformation() == null) ? 0 : super.getOutputTransformation().hashCode());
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

		final SOAPXSLTConfigurationVO other = (SOAPXSLTConfigurationVO) obj;
		// super.getInputTransformation() and getInputTransformation() reach the same inherited
		// getter here, because this class does not override it.
		if (super.getInputTransformation() == null) {
			if (other.getInputTransformation() != null) {
				return false;
			}
		} else if (!getInputTransformation().equals(
				other.getInputTransformation())) {
			return false;
		}

		if (getOperationName() == null) {
			if (other.getOperationName() != null) {
				return false;
			}
		} else if (!getOperationName().equals(other.getOperationName())) {
			return false;
		}

		if (this.soapAction == null) {
			if (other.soapAction != null) {
				return false;
			}
		} else if (!this.soapAction.equals(other.soapAction)) {
			return false;
		}

		if (getOutputTransformation() == null) {
			if (other.getOutputTransformation() != null) {
				return false;
			}
		} else if (!getOutputTransformation().equals(
				other.getOutputTransformation())) {
			return false;
		}

		return true;
	}
}
