/*
 * Declares the serializable session state handed back when a client connection opens: the query
 * executor, server information, session database and user, listings of users, roles, i18ns, tags
 * and databases, functions, licence and client parameters, custom data sources and creation flags.
 * VDBConnectionImpl keeps one instance from openClientConnection and passes it on through
 * getConnectionResultDataAndDismiss. Most values come as getter and setter pairs, and compress and
 * decompress turn the whole object into another form of it.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceListVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction.VQLFunctionsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.WebContainerStatusVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBObjectList;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IConnectionResultData extends Serializable {

	/**
	 * Interface fields are implicitly public static final, and serialization reads
	 * serialVersionUID only from the class being serialized, so each implementing class still
	 * needs its own.
	 */
	static final long serialVersionUID = -6502630100546015287L;

	IQueryExecutor getExecutor();
	void setExecutor(IQueryExecutor executor);

	/**
	 * Maps a key to raw bytes, and there is no setter here, so this interface can only read it.
	 */
	Map<String, byte[]> getServersInformation();

	DatabaseVO getSessionDatabase();
	void setSessionDatabase(DatabaseVO sessionDatabase);

	UserVO getSessionUser();
	void setSessionUser(UserVO sessionUser);

	WebContainerStatusVO getWebContainerStatus();
	void setWebContainerStatus(WebContainerStatusVO webContainerStatus);

	VDBObjectList getUsers();
	void setUsers(VDBObjectList users);

	VDBObjectList getRoles();
	void setRoles (VDBObjectList roles);

	VDBObjectList getI18ns();
	void setI18ns(VDBObjectList i18ns);

	void setTags(VDBObjectList tags);
	VDBObjectList getTags();
	ResourceListVO getResourceList();
	void setResourceList(ResourceListVO resourceList);

	VQLFunctionsVO getFunctions();
	void setFunctions(VQLFunctionsVO functions);

	VQLFunctionsVO getCustomFunctions();
	void setCustomFunctions(VQLFunctionsVO customFunctions);

	Map<String, String> getLicInfo();
	void setLicInfo(Map<String, String> licInfo);

	VDBObjectList getDatabases();
	void setDatabases(VDBObjectList databases);

	Map<String, String> getParameters();
	void setParameters(Map<String, String> clientParams);

	List<MyDataSourceVO> getCustomDataSources();
	void setCustomDataSources (List<MyDataSourceVO> customDataSources);

	boolean isAllowODBCDataSourceCreation();
	void setAllowODBCDataSourceCreation(boolean allowODBCDataSourceCreation);

	void setAllowedCharsets(String[] allowedCharsets);
	String[] getAllowedCharsets();

	/**
	 * Both return an IConnectionResultData, so callers should use the returned object. Only
	 * compression declares IOException.
	 */
	IConnectionResultData compress() throws IOException ;
	IConnectionResultData decompress();

	/**
	 * A flag separate from the one at 68, with its own getter and setter.
	 */
	void setAllowODBCCDataSourceCreation(boolean allowODBCJDCDataSourceCreation);

	boolean isAllowODBCCDataSourceCreation();

	/**
	 * Only a getter is declared, so callers cannot change the sample size through this interface.
	 */
	int getObjectStorageIntrospectionSampleSize();
}
