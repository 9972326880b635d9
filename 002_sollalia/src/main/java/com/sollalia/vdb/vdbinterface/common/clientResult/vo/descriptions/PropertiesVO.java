package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import java.util.Map;

/**
 * Wraps a property map, stored without copying.
 */
public class PropertiesVO extends VDBObject {

	protected static final long serialVersionUID = -3726802966114553810L;
	
	/**
	 * Raw Map, so no key or value types are checked.
	 */
	private Map properties;
	
	/**
	 * Defaults to false and is not set by the constructor. The setter must be called to mark the
	 * map as web container properties.
	 */
	private boolean webContainerProperties = false;
	
	/**
	 * The constructor.
	 *
     * @param properties the properties of vdp.  
	 */
	public PropertiesVO( final Map properties ){
		
		this.properties = properties;
	}
	
	/**
	 * Gets all properties of VDP.
     * 
     * @return propertyMap 
     *     Map with properties of vdp.
	 */
	public Map getProperties(){
		return this.properties;
	}
	
	public boolean isWebContainerProperties() {
		return this.webContainerProperties;
	}

	public void setWebContainerProperties(boolean webContainerProperties) {
		this.webContainerProperties = webContainerProperties;
	}
}
