package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association;

import com.sollalia.util.Pair;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BoundsVO;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>Superclass of an association VO describing:</p>
 * <ul>
 * <li> <code>name</code> of the association </li>
 * <li> <code>description</code> of the association </li>
 * <li> <code>leftEndpoint</code> of the association </li>
 * <li> <code>rightEndpoint</code> of the association </li>
 * <li> <code>leftRightMappings</code> of the association </li>
 * </ul>
 */
public class AssociationVO extends VDBObject {

	/**
	 * Serial UID.
	 */
	protected static final long serialVersionUID = 575265422837177971L;

	protected String description = null;

	protected EndpointVO leftEndpoint = null;

	protected EndpointVO rightEndpoint = null;

	/**
	 * Declared as LinkedList because the setter requires one, while the getter exposes only List.
	 * toString prints each pair as first=second.
	 */
	protected LinkedList< Pair<FunctionParameterVO, FunctionParameterVO> > leftRightMappings = null;

	private ElementPropertiesVO elementProperties;
	
	/**
	 * Each layout entry pairs a string key with its bounds. Null until set.
	 */
	private List<Pair<String, BoundsVO>> layout = null;
	
	/**
	 * The logical folder that stores the VO.
	 */
	private String folder = null;
	
	/**
	 * An association starts valid and not a referential constraint until the setters say
	 * otherwise.
	 */
	protected boolean valid = true;
	
	/**
	 * Indicates whether this association represents a referential constraint
	 */
	protected boolean isReferentialConstraint = false;

	/**
	 * Gets the description.
	 *
	 * @return String
	 *     Returns the description of the association.
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Sets the description.
	 *
	 * @param param description of the association.
	 */
	public void setDescription(final String param) {
		this.description = param;
	}

	/**
	 * Gets the left endpoint.
	 *
	 * @return EndpointVO
	 *     Returns the left endpoint of the association.
	 */
	public EndpointVO getLeftEndpoint() {
		return this.leftEndpoint;
	}

	/**
	 * Sets the left endpoint.
	 *
	 * @param param left endpoint of the association.
	 */
	public void setLeftEndpoint(final EndpointVO param) {
		this.leftEndpoint = param;
	}

	/**
	 * Gets the right endpoint.
	 *
	 * @return EndpointVO
	 *     Returns the right endpoint of the association.
	 */
	public EndpointVO getRightEndpoint() {
		return this.rightEndpoint;
	}


	/**
	 * Gets the opposite endpoint.
	 * 
	 * @param role1
	 * 		the role of one of the endpoints
	 * 
	 * @return {@link EndpointVO}
	 *     Returns the endpoint opposite to role1.
	 */
	public EndpointVO getOppositeEndpoint(String role1) {
		// The left endpoint is checked first, so if both ends share the role name, the right
		// endpoint is returned. A role matching neither end gives null. Both endpoints must be
		// set, and the left role name must be non-null.
		if (this.leftEndpoint.getRoleName().equals(role1)) {
			return this.rightEndpoint;
		}
		if (this.rightEndpoint.getRoleName().equals(role1)) {
			return this.leftEndpoint;
		}
		return null;
	}


	/**
	 * Sets the right endpoint.
	 *
	 * @param param right endpoint of the association.
	 */
	public void setRightEndpoint(final EndpointVO param) {
		this.rightEndpoint = param;
	}

	/**
	 * Gets the left right mappings.
	 * 
	 * @return List<Pair<FunctionParameterVO, FunctionParameterVO>>
	 *         List that will contain the mapping of the association.
	 */

	public List<Pair<FunctionParameterVO, FunctionParameterVO>> getLeftRightMappings() {
		return this.leftRightMappings;
	}

	/**
	 * Sets the left right mappings.
	 * 
	 * @param param mapping of the association.
	 */
	public void setLeftRightMappings(final LinkedList<Pair<FunctionParameterVO, FunctionParameterVO>> param) {
		this.leftRightMappings = param;

	}

	/**
	 * Gets the element properties.
	 * 
	 * @return the ElementPropertiesVO object containing the properties of the association.
	 */
	public ElementPropertiesVO getElementProperties() {
		return this.elementProperties;
	}

	/**
	 * Sets the element properties.
	 *
	 * @param elementProperties
	 *            the elementProperties of the association.
	 */
	public void setElementProperties(final ElementPropertiesVO elementProperties) {
		this.elementProperties = elementProperties;
	}

	/**
	 * Gets the association layout.
	 *
	 * @return List
	 *     List of pairs of Strings,BoundsVO
	 */
	public List<Pair<String, BoundsVO>> getLayout() {
		return this.layout;
	}

	/**
	 * Sets the association layout.
	 *
	 * @param param layout of the association.
	 */
	public void setLayout(final List<Pair<String, BoundsVO>> param) {
		this.layout = param;
	}

	public String getFolder() {
		return this.folder;
	}

	public void setFolder(final String folder) {
		this.folder = folder;
	}

	public boolean isValid() {
		return this.valid;
	}

	public void setValid(final boolean valid) {
		this.valid = valid;
	}

	/**
	 * Gets the isReferentialConstraint.
	 * 
	 * @return boolean
	 *     Returns true if this association represents a referential constraint 
	 */
	public boolean isReferentialConstraint() {
		return this.isReferentialConstraint;
	}

	/**
	 * Sets the isReferentialConstraint.
	 * 
	 * @param param Flag indicating if this association represents a referential constraint 
	 */
	public void setReferentialConstraint(final boolean param) {
		this.isReferentialConstraint = param;
	}

	/**
	 * Returns a String representation of this object.
	 *
	 * @return String
	 *     The associationVO object as a string.
	 */
	public String toString() {
		// Both endpoints and the mappings list must be set here. The description line is skipped
		// when null, while a null name prints as 'null'.
		StringBuilder stringBuilder = new StringBuilder();
		boolean isFirst = true;

		stringBuilder
		.append("Name").append(":").append(" '").append(this.getName()).append("'\n");

		if ( getDescription() != null ) {
			stringBuilder
			.append("Description").append(":").append(" '").append(this.getDescription()).append("'\n");
		}

		// Both endpoints use the same "Endpoint" label, left first then right, each followed by
		// its own multi-line toString.
		stringBuilder.
		append("Endpoint").append(":").append(" \n")
		.append(getLeftEndpoint().toString());

		stringBuilder.
		append("Endpoint").append(":").append(" \n")
		.append(getRightEndpoint().toString());

		stringBuilder.append("Mappings").append(": ");
		Iterator< Pair<FunctionParameterVO, FunctionParameterVO> > itColumns = this.getLeftRightMappings().iterator();
		while( itColumns.hasNext() ) {
			// A comma goes before every pair except the first, so mappings a,b and c,d print as
			// "a=b, c=d".
			if( isFirst ) {
				isFirst = false;
			} else {
				stringBuilder.append(", ");
			}
			final Pair<FunctionParameterVO, FunctionParameterVO> map = itColumns.next();
			stringBuilder.append(map.getFirst())
			.append("=")
			.append(map.getSecond());
		}
		stringBuilder.append("'\n");
		stringBuilder.append("Valid").append(":").append(" ").append(this.valid);
		
		return stringBuilder.toString();
	}
}
