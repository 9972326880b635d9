/*
 * Holds the settings of an FTP route as a RouteVO: the URL, login and password, an SSH key with
 * its password, and optional mode and protection settings. The constructor tags the route with
 * type "FTP" through the parent. getDescription shortens the URL for display, and toString prints
 * the route with every secret masked.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

public class FTPRouteVO extends RouteVO
{

	protected static final long			serialVersionUID	= 3257567295633962802L;
	
	private String _url = null;
	private String _login = null;
	private String _password = null;
	/**
	 * Transient, like the two SSH encryption flags below, so these flags are not written by Java
	 * serialization and come back null after deserialization.
	 */
	private transient Boolean _passwordEncrypted = null;
	private String _routePattern = null;
	private String sshKey = null;
	private String sshKeyPassword = null;
	private transient Boolean sshKeyEncrypted = null;
	private transient Boolean sshKeyPasswordEncrypted = null;
	/**
	 * The mode flags and protection settings are nullable wrapper objects, so null can mean
	 * "unset". Their getters return null as is, so unboxing an unset value throws.
	 */
	private Boolean passive = null;
	private Boolean explicit = null;
	private Boolean executeProtCommand = null;
	private String protectionLevel = null;
	private Long protectionBufferSize = null;

	public FTPRouteVO()
	{	
		super.setType("FTP");
	}

	public void setUrl(String url)
	{
		_url = url;
	}

	public String getUrl()
	{
		return _url;
	}

	public void setLogin(String login)
	{
		_login = login;
	}

	public String getLogin()
	{
		return _login;
	}

	public void setPassword(String password)
	{
		_password = password;
	}

	public String getPassword()
	{
		return _password;
	}
	
	public Boolean getPasswordEncrypted() {
		return _passwordEncrypted;
	}

	public void setPasswordEncrypted(Boolean passwordEncrypted) {
		_passwordEncrypted = passwordEncrypted;
	}

	@Override
	public String getDescription()
	{
		// Requires the URL to be set, since length() is called on it. A URL longer than
		// DESCRIPTION_LENGTH keeps its first DESCRIPTION_LENGTH-1 characters plus " ...". For
		// example, with a limit of 10, a 20-character URL becomes its first 9 characters and the
		// suffix.
		if ( _url.length() <= DESCRIPTION_LENGTH)
		{
			return _url;
		}
		return _url.substring(0, DESCRIPTION_LENGTH-1) + " ...";
	}

	public String getRoutePattern()
	{
		return _routePattern;
	}

	public void setRoutePattern(String routePattern)
	{
		_routePattern = routePattern;
	}
	
	public String getSshKey() {
		return sshKey;
	}

	public void setSshKey(String sshKey) {
		this.sshKey = sshKey;
	}

	public String getSshKeyPassword() {
		return sshKeyPassword;
	}

	public void setSshKeyPassword(String sshKeyPassword) {
		this.sshKeyPassword = sshKeyPassword;
	}
	
	public Boolean getSshKeyEncrypted() {
		return sshKeyEncrypted;
	}

	public void setSshKeyEncrypted(Boolean sshKeyEncrypted) {
		this.sshKeyEncrypted = sshKeyEncrypted;
	}
	
	public Boolean getSshKeyPasswordEncrypted() {
		return sshKeyPasswordEncrypted;
	}

	public void setSshKeyPasswordEncrypted(Boolean sshKeyPasswordEncrypted) {
		this.sshKeyPasswordEncrypted = sshKeyPasswordEncrypted;
	}

	public Boolean isPassive() {
		return passive;
	}

	public void setPassive(Boolean passive) {
		this.passive = passive;
	}

	public Boolean isExplicit() {
		return explicit;
	}

	public void setExplicit(Boolean explicit) {
		this.explicit = explicit;
	}

	public Boolean doExecuteProtCommand() {
		return executeProtCommand;
	}

	public void setExecuteProtCommand(Boolean executeProtCommand) {
		this.executeProtCommand = executeProtCommand;
	}

	public String getProtectionLevel() {
		return protectionLevel;
	}

	public void setProtectionLevel(String protectionLevel) {
		this.protectionLevel = protectionLevel;
	}

	public Long getProtectionBufferSize() {
		return protectionBufferSize;
	}

	public void setProtectionBufferSize(Long protectionBufferSize) {
		this.protectionBufferSize = protectionBufferSize;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		if(_password != null){
			sb.append("********");
		}
		
		// The login and URL are printed in clear. The file-name pattern and the masked SSH key and
		// key password appear only when they are set.
		return "FTP route" + " -  URL: '" + this._login + ":" + sb.toString() + "@" + this._url + "' " + super.toString()
				+ (this._routePattern == null ? "" : " fileNamePattern: '" + _routePattern + "'")
				+ (this.sshKey == null ? "" : " sshKey: '********'") 
				+ (this.sshKeyPassword == null ? "" : " sshKeyPassword: '********'");
	}
	
}
