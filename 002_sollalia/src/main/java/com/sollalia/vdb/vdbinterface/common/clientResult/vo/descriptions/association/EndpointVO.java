package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

/**
 * <p>Superclass of an association endpoint VO. Here will be registered:</p>
 * <ul>
 * <li> <code>viewName</code> of the endpoint </li>
 * <li> <code>description</code> of the endpoint </li>
 * <li> <code>roleName</code> of the endpoint </li>
 * <li> <code>minOccurs</code> and <code>maxOccurs</code> for the endpoint to define the role cardinality </li>
 * </ul>
 */

public class EndpointVO extends VDBObject implements Cloneable {

	/**
	 * Serial UID.
	 */
	protected static final long serialVersionUID = -8145099832677799866L;

	protected String viewName = null;

	protected String description = null;

	/**
	 * Default cardinality is 0 to unbounded. A maxOccurs of -1 means no upper limit, and a
	 * minOccurs of -1 prints as "*".
	 */
	protected int minOccurs = 0;

	protected int maxOccurs = -1;

	protected boolean isPrincipal = false;
	
	protected ConditionVO preCondition = null;

	/**
	 * Creates an endpoint.
	 *
	 * @param viewName
	 *            name of the view.
	 * @param description
	 *            description of the endpoint.
	 * @param roleName
	 *            role name of the endpoint.
	 * @param minOccurs
	 *            minimum occurrence of the endpoint.
	 * @param maxOccurs
	 *            maximum occurrence of the endpoint.
	 */
	public EndpointVO(final String viewName,
			final String description,
			final String roleName,
			final int minOccurs,
			final int maxOccurs){
		super();
		this.viewName = viewName;
		this.description = description;
		// The role name lives in the inherited name field, so setName and setRoleName change the
		// same value.
		super.setName(roleName);
		this.minOccurs = minOccurs;
		this.maxOccurs = maxOccurs;
	}

	/**
	 * Gets the view name.
	 *
	 * @return String
	 *     Returns the name of view.
	 */
	public String getViewName() {
		return this.viewName;
	}

	/**
	 * Sets the view name.
	 *
	 * @param param view name of the endpoint.
	 */
	public void setViewName(final String param) {
		this.viewName = param;
	}

	/**
	 * Gets the description.
	 *
	 * @return String
	 *     Returns the description of the endpoint.
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Sets the description.
	 *
	 * @param param description of the endpoint.
	 */
	public void setDescription(final String param) {
		this.description = param;
	}

	/**
	 * Gets the role name.
	 *
	 * @return String
	 *     Returns the role name of the endpoint.
	 */
	public String getRoleName() {
		return super.getName();
	}

	/**
	 * Sets the role name.
	 *
	 * @param param role name of the endpoint.
	 */
	public void setRoleName(final String param) {
		super.setName(param);
	}

	/**
	 * Gets the min occurs.
	 *
	 * @return int
	 *     Returns the value of the min occurs.
	 */
	public int getMinOccurs() {
		return this.minOccurs;
	}

	/**
	 * Sets the min occurs.
	 *
	 * @param param min occurs of the endpoint.
	 */
	public void setMinOccurs(final int param) {
		this.minOccurs = param;
	}

	/**
	 * Gets the max occurs.
	 *
	 * @return int
	 *     Returns the value of the max occurs.
	 */
	public int getMaxOccurs() {
		return this.maxOccurs;
	}

	/**
	 * Sets the max occurs.
	 *
	 * @param param max occurs of the endpoint.
	 */
	public void setMaxOccur(final int param) {
		this.maxOccurs = param;
	}

	/**
	 * Gets the isPrincipal.
	 * 
	 * @return boolean
	 *     Returns a boolean indicating if the endpoint is principal
	 */
	public boolean isPrincipal() {
		return this.isPrincipal;
	}

	/**
	 * Sets the isPrincipal.
	 * 
	 * @param param isPrincipal of the endpoint.
	 */
	public void setPrincipal(final boolean param) {
		this.isPrincipal = param;
	}

	/**
	 * 
	 * @return precondition in this endpoint, or <code>null</code> if no precondition in the endpoint
	 */
	public ConditionVO getPreCondition() {
		return this.preCondition;
	}
	
	/**
	 * 
	 * @param condition the endpoint precondition
	 */
	public void setPreCondition(ConditionVO condition) {
		this.preCondition = condition;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		// The copy is built through the constructor, so the inherited id is not carried over and
		// stays 0. The precondition object is shared with the original rather than copied.
		EndpointVO clone = new EndpointVO(
				getViewName(), 
				getDescription(), 
				this.getRoleName(), 
				this.getMinOccurs(), 
				this.getMaxOccurs());
		clone.setPrincipal(this.isPrincipal);
		clone.setPreCondition(this.preCondition);
		return clone;
	}

	/**
	 * Print the multiplicity as a string between the following "brackets": (1), (1,n), (n,m), (n).
	 *
	 * @param parentheses
	 *            A flag that indicates if the string should be between
	 *            parentheses or not.
	 * @return <code>String</code>
	 *     Returns the multiplicity.
	 */
	public String getMultiplicityAsString(boolean parentheses) {

		StringBuilder ret = new StringBuilder();

		if ( parentheses) {
			ret.append( '(' );
		}

		// Examples: min -1 gives "(*)"; min 1, max -1 gives "(+)"; min 0, max -1 gives "(0,*)";
		// min 2, max 5 gives "(2,5)"; min 3, max 3 gives "(3)".
		switch (this.minOccurs) {
		//Multiplicity: (*)
		case -1:
			ret.append("*");
			break;
			//Multiplicity: (+)
		case 1:
			// The break sits inside the if. With min 1 and a bounded max, control falls through to
			// default, so min 1, max 1 prints "(1)" and min 1, max 4 prints "(1,4)".
			if(this.maxOccurs == -1 ){
				ret.append("+");
				break;
			}
			//Multiplicity: (n), (n,*) or (n,m)
		default:
			ret.append( this.minOccurs );
			switch(this.maxOccurs){
			case -1:
				ret.append(",*");
				break;
			default:
				// Equal bounds print once, so an exact count shows as a single number.
				if(this.minOccurs != this.maxOccurs){
					ret.append(",").append(this.maxOccurs);
				}
			}

		} // switch

		if ( parentheses) {
			ret.append(')');
		}

		return ret.toString();
	}

	/**
	 * Returns a String representation of this object.
	 *
	 * @return String
	 *     The endpointVO as a String.
	 */
	public String toString() {

		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder
		.append("Role name").append(":").append(" '").append(this.getRoleName()).append("'\n");

		if ( getDescription() != null ) {
			stringBuilder
			.append("Description").append(":").append(" '").append(this.getDescription()).append("'\n");
		}

		stringBuilder
		.append("View name").append(":").append(" '").append(this.getViewName()).append("'\n");

		stringBuilder
		.append("Multiplicity").append(":").append(" '").append(this.getMultiplicityAsString(true)).append("'\n");

		// The precondition line appears only when one is set, using the condition's own toString.
		if (this.preCondition != null) {
			stringBuilder.append("Role precondition ").append(":").append(" '").append(this.preCondition).append("'\n");
		}

		return stringBuilder.toString();
	}
}
