/*
 * Stores two permission flags for a web service, metadata and write, next to the name from
 * VDBObject, and builds a copy and a one-line string from them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Web Service privileges and restrictions
 */
public class WebServiceConfigVO extends VDBObject implements ICloneable<WebServiceConfigVO> {

	/** Auto-Generated */
	protected static final long serialVersionUID = -578513907720003221L;

	private boolean metadata;
	private boolean write;

	public boolean isWritePrivilege() {
		return write;
	}

	public void setWritePrivilege(boolean write) {
		this.write = write;
	}

	public boolean isMetadataPrivilege() {
		return metadata;
	}

	public void setMetadataPrivilege(boolean metadata) {
		this.metadata = metadata;
	}

	@Override
	public String toString() {
		return "METADATA: " + this.isMetadataPrivilege() + " WRITE: " + this.isWritePrivilege();
	}

	@Override
	public WebServiceConfigVO copy() {
		// The copy gets the source's name and both flags through the public setters; the flags are
		// primitives, so changing one on the copy leaves the source unchanged.
		WebServiceConfigVO restServiceConfigCopy = new WebServiceConfigVO();
		restServiceConfigCopy.setName(this.getName());

		restServiceConfigCopy.setWritePrivilege(this.isWritePrivilege());
		restServiceConfigCopy.setMetadataPrivilege(this.isMetadataPrivilege());

		return restServiceConfigCopy;
	}
}
