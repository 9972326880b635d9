package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;

import java.util.ArrayList;
import java.util.List;

/**
 * DataObject for retaining the data of the connection vdbinterface.
 */
public class RouteVO extends VDBObject implements Cloneable {

    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 3979268027936159545L;
    /**
     * @label connection class name.
     */
    private String _connectionClassName = null;
    /**
     * @label connection specification.
     */
    private String _specification = null;
    /**
     * @label connection query string type.
     */
    private String _type = null;

    private String charset = null;

    /**
     * @label connection filters list .
     */
    private List<ConnectionFilterVO> filtersVO = null;


    private VaultConfigurationVO vaultConfigurationVO;

    /**
     * Length for the description.
     * 
     */
    protected static final int DESCRIPTION_LENGTH = 25;

    /**
     * Constructor for RouteVO.
     *
     */
    public RouteVO() {
        super();
    }

    /**
     * Sets the connection class name.
     *
     * @param value connection class name.
     */
    public void setConnectionClassName(final String value) {

        _connectionClassName = value;
    }

    /**
     * Gets the connection class name.
     *
     * @return String with the connection class name.
     */
    public String getConnectionClassName() {

        return _connectionClassName;
    }

    /**
     * Sets the connection specification.
     *
     * @param spec connection specification.
     */
    public void setSpecification(final String spec) {

        _specification = spec;
    }

    /**
     * Gets the connection specification.
     *
     * @return String with the connection specification.
     */
    public String getSpecification() {

        return _specification;
    }

    /**
     * Sets the connection type.
     *
     * @param value connection type.
     */
    public void setType(final String value) {

        _type = value;
    }

    /**
     * Gets the connection type.
     *
     * @return String with the connection type.
     */
    public String getType() {

        return _type;
    }

    public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	/**
     * Gets the details of route for view component.
     *
     * @return the description of the route; always {@code null}.
     */
    public String getDescription() {

        // Always returns null whatever the connection data.
        String _description = null;
        return _description;
    }

    /**
     * Get the list of filters related to the connection route.
     *
     * @return filtersVO The value of the filtersVO property.
     */
    public List<ConnectionFilterVO> getFiltersVO() {
        return filtersVO;
    }

    /**
     * Sets the filters related to the connection route.
     *
     * @param filtersVO The value of the filtersVO property.
     */
    public void setFiltersVO(final List<ConnectionFilterVO> filtersVO) {
        this.filtersVO = filtersVO;
    }

    /**
     * Override toString method for this class.
     *
     * @return String with the description of this class.
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // The closing quote of the class name is always written. For class "X" with no
        // specification this gives "connection class: 'X'". With specification "s" it gives
        // "connection class: 'X' specification: 's''".
        return "connection class: '"
            + _connectionClassName
            + ((_specification != null) ? ("' specification: '" + _specification + '\'') : "'");
    }

    /**
     * This method is used to create a clone of the instance.
     *
     * @return A copy of the object with its own copies of the filters.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Only the filters list is rebuilt, with each filter copied. The vault configuration stays
        // shared with the original. A null filters list stays null in the clone.
        RouteVO clone = (RouteVO) super.clone();
        if (filtersVO != null) {
            List<ConnectionFilterVO> filters = new ArrayList<ConnectionFilterVO>();
            for (ConnectionFilterVO filter : filtersVO) {
                filters.add(filter.copy());
            }
            clone.setFiltersVO(filters);
        }
        return clone;
    }


    public VaultConfigurationVO getVaultConfigurationVO() {
        return vaultConfigurationVO;
    }

    public void setVaultConfigurationVO(VaultConfigurationVO vaultConfigurationVO) {
        this.vaultConfigurationVO = vaultConfigurationVO;
    }

    /**
     * False when no vault configuration object is set. Otherwise the answer comes from that
     * object.
     */
    public boolean hasVaultConfiguration() {

        if (this.vaultConfigurationVO != null) {
            return this.vaultConfigurationVO.hasVaultConfiguration();
        }

        return false;
    }

    /**
     * False when no vault configuration object is set, as in hasVaultConfiguration.
     */
    public boolean hasVaultSecretPerfieldConf() {

        if (this.vaultConfigurationVO != null) {
            return this.vaultConfigurationVO.hasSecretPerFieldConf();
        }

        return false;
    }

}
