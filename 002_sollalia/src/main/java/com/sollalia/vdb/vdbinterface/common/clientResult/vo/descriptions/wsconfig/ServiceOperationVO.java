/*
 * Describes one published operation of a web service. It holds the operation name (kept as the
 * inherited VDBObject name), the kind of statement it runs, the kind and name of the element it
 * publishes, the VQL text, its input parameters and its return description. clone makes an
 * independent copy of the parameters and the return value, equals delegates to sameContent, and
 * toString lays the fields out line by line. Equality and hashing use the same fields, leaving out
 * schemaDatabase and vqlSentencePattern.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceOperationVO extends VDBObject implements Cloneable {

	protected static final long serialVersionUID = -8180995933568885226L;

	/**
	 * Statement kinds for operationType. A new operation defaults to SELECT (1), and toString
	 * names only these four.
	 */
	public static final int SELECT = 1;
	public static final int INSERT = 10;
	public static final int UPDATE = 11;
	public static final int DELETE = 12;

	/**
	 * Kinds for schemaType. The field starts at -1, which matches none of them.
	 */
	public static final int VIEW_SCHEMA = 20;
	public static final int STOREDPROCEDURE_SCHEMA = 21;
	public static final int WRAPPER_SCHEMA = 22;
	public static final int QUERY_SCHEMA = 23;

	private String vqlSentence = null;
	private String vqlSentencePattern = null;
	private int operationType = SELECT;
	private int schemaType = -1;
	private String wrapperType = null;
	private String schemaName = null;
	private String schemaDatabase = null;
	/**
	 * Starts as an empty list, so addServiceParameter works on a new instance. After
	 * setServiceParameters, added parameters go into the caller's list.
	 */
	private List<ServiceParameterVO> serviceParameters = new ArrayList<ServiceParameterVO>();
	private ServiceReturnVO serviceReturn = null;
	private String inputsName = null;

	/**
	 * The operation name is stored through the inherited setName, so getOperationName and getName
	 * return the same value.
	 */
	public ServiceOperationVO(final String operationName) {
		super.setName(operationName);
	}

	public String getOperationName() {
		return super.getName();
	}

	public void setOperationName(final String operationName) {
		super.setName(operationName);
	}

	public int getOperationType() {
		return this.operationType;
	}

	public void setOperationType(final int operationType) {
		this.operationType = operationType;
	}

	public int getSchemaType() {
		return this.schemaType;
	}

	public void setSchemaType(final int schemaType) {
		this.schemaType = schemaType;
	}

	public String getSchemaName() {
		return this.schemaName;
	}

	/**
	 * @return the database of the element the operation publishes
	 */
	public String getSchemaDatabase() {
		return this.schemaDatabase;
	}

	public void setSchemaName(final String schemaName) {
		this.schemaName = schemaName;
	}

	public List<ServiceParameterVO> getServiceParameters() {
		return this.serviceParameters;
	}

	public void setServiceParameters(
			final List<ServiceParameterVO> serviceParameters) {
		this.serviceParameters = serviceParameters;
	}

	public void addServiceParameter(final ServiceParameterVO s) {
		this.serviceParameters.add(s);
	}

	public ServiceReturnVO getServiceReturn() {
		return this.serviceReturn;
	}

	public void setServiceReturn(final ServiceReturnVO serviceReturn) {
		this.serviceReturn = serviceReturn;
	}

	public String getVqlSentence() {
		return this.vqlSentence;
	}

	public void setVqlSentence(final String vqlSentence) {
		this.vqlSentence = vqlSentence;
	}

	public String getVqlSentencePattern() {
		return this.vqlSentencePattern;
	}

	public void setVqlSentencePattern(final String vqlSentencePattern) {
		this.vqlSentencePattern = vqlSentencePattern;
	}

	public String getWrapperType() {
		return this.wrapperType;
	}

	public void setWrapperType(final String wrapperType) {
		this.wrapperType = wrapperType;
	}

	public String getInputsName() {
		return this.inputsName;
	}

	public void setInputsName(final String inputsName) {
		this.inputsName = inputsName;
	}

	//create a method to duplicate information of this VO
	@Override
	public Object clone() {
		// Each parameter is cloned and the return value duplicated with copy, so the new
		// operation's parameter list and return object are its own. schemaDatabase is written
		// straight to the field because it has no setter.
		final ServiceOperationVO result = new ServiceOperationVO(super.getName());
		for (final ServiceParameterVO serviceParameter : this.serviceParameters){
			result.addServiceParameter((ServiceParameterVO) serviceParameter.clone());
		}
		result.setOperationType(this.operationType);
		result.setSchemaType(this.schemaType);
		result.setSchemaName(this.schemaName);
		result.schemaDatabase = this.schemaDatabase;
		result.setVqlSentence(this.vqlSentence);
		result.setVqlSentencePattern(this.vqlSentencePattern);
		result.setWrapperType(this.wrapperType);
		result.setServiceReturn((this.serviceReturn == null) ? null
				: (ServiceReturnVO) this.serviceReturn.copy());
		result.setInputsName(this.inputsName);
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((super.getName() == null) ? 0 : super.getName().hashCode());
		// Mixes name, operation type, schema name, schema type, parameters, return, VQL, inputs
		// name and wrapper type. These match the fields sameContent compares, so equal operations
		// hash alike.
		result = prime * result + this.operationType;
		result = prime * result
				+ ((this.schemaName == null) ? 0 : this.schemaName.hashCode());
		result = prime * result + this.schemaType;
		result = prime
				* result
				+ ((this.serviceParameters == null) ? 0 : this.serviceParameters.hashCode());
		result = prime * result
				+ ((this.serviceReturn == null) ? 0 : this.serviceReturn.hashCode());
		result = prime * result
				+ ((this.vqlSentence == null) ? 0 : this.vqlSentence.hashCode());
		result = prime * result
				+ ((this.inputsName == null) ? 0 : this.inputsName.hashCode());
		result = prime * result
				+ ((this.wrapperType == null) ? 0 : this.wrapperType.hashCode());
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

		final ServiceOperationVO other = (ServiceOperationVO) obj;
		return sameContent(other);
	}

	/**
	 * Compares field by field without the class check. Being protected, it can be called from a
	 * subclass or another class in this package once that caller has checked the type itself.
	 */
	protected boolean sameContent(final ServiceOperationVO other) {
		if (super.getName() == null) {
			if (other.getName() != null) {
				return false;
			}
		} else if (!super.getName().equals(other.getName())) {
			return false;
		}

		if (this.operationType != other.operationType) {
			return false;
		}

		if (this.schemaName == null) {
			if (other.schemaName != null) {
				return false;
			}
		} else if (!this.schemaName.equals(other.schemaName)) {
			return false;
		}

		if (this.schemaType != other.schemaType) {
			return false;
		}

		// The parameter lists are compared with List.equals, so the same parameters in a different
		// order make the operations unequal.
		if (this.serviceParameters == null) {
			if (other.serviceParameters != null) {
				return false;
			}
		} else if (!this.serviceParameters.equals(other.serviceParameters)) {
			return false;
		}

		if (this.serviceReturn == null) {
			if (other.serviceReturn != null) {
				return false;
			}
		} else if (!this.serviceReturn.equals(other.serviceReturn)) {
			return false;
		}

		if (this.vqlSentence == null) {
			if (other.vqlSentence != null) {
				return false;
			}
		} else if (!this.vqlSentence.equals(other.vqlSentence)) {
			return false;
		}

		if (this.inputsName == null) {
			if (other.inputsName != null) {
				return false;
			}
		} else if (!this.inputsName.equals(other.inputsName)) {
			return false;
		}

		if (this.wrapperType == null) {
			if (other.wrapperType != null) {
				return false;
			}
		} else if (!this.wrapperType.equals(other.wrapperType)) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		final StringBuilder result = new StringBuilder("Name: ");
		result.append(getName()).append(PrintUtils.LINE);
		result.append("Type: ");
		// An operation type outside the four constants leaves the Type line empty; for example, 11
		// prints "Type: UPDATE".
		switch (operationType){
		case SELECT:
			result.append("SELECT");
			break;
		case INSERT:
			result.append("INSERT");
			break;
		case UPDATE:
			result.append("UPDATE");
			break;
		case DELETE:
			result.append("DELETE");
			break;
		default:
			break;
		}
		
		result.append(PrintUtils.LINE);
		// For schemaName "s" and schemaType 20 this gives "Schema: 's' (VIEW)". QUERY_SCHEMA, -1
		// or any other unlisted value leaves the parentheses empty, and a null name prints as
		// 'null'.
		result.append("Schema: '").append(this.schemaName + "' (");
		switch (schemaType) {
		case VIEW_SCHEMA:
			result.append("VIEW");
			break;
		case STOREDPROCEDURE_SCHEMA:
			result.append("STOREDPROCEDURE");
			break;
		case WRAPPER_SCHEMA:
			// Calls toUpperCase on the wrapper type, so printing a WRAPPER_SCHEMA operation
			// requires wrapperType to be non-null.
			result.append("WRAPPER ").append(this.wrapperType.toUpperCase());
			break;
		default:
			break;
		}
		
		result.append(")" + PrintUtils.LINE);
		result.append("VQL: '").append(this.vqlSentence).append("'").append(PrintUtils.LINE);
		result.append("inputs:").append(PrintUtils.LINE);
		// The parameter block comes from PrintUtils.printList with PrintUtils.LINE as the
		// separator, and a null return prints as "null".
		result.append(PrintUtils.printList(this.serviceParameters, PrintUtils.LINE));
		result.append("output:").append(PrintUtils.LINE);
		result.append(this.serviceReturn).append(PrintUtils.LINE);

		return result.toString();
	}
}
