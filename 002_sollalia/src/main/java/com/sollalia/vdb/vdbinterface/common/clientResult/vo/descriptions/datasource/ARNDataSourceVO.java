/*
 * Holds the location and the optional login and password of one ARN data source, on top of the
 * fields it inherits from DataSourceVO. It renders them as a multi-line text block in which the
 * password is masked.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

/**
 * Represents a ARN data source.
 */
public class ARNDataSourceVO extends DataSourceVO {

	protected static final long serialVersionUID = 2432924232207706883L;

	/** The ARN URI */
	private String arnLocation;

	private String login = null;

	private String password = null;

	public String getArnLocation() {
		return this.arnLocation;
	}

	public void setArnLocation(String arnLocation) {
		this.arnLocation = arnLocation;
	}

	public String getLogin() {
		return login;
	}

	/**
	 * @param login
	 *            User login on the data source
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            Password on the data source
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		// Starts empty, so a source with neither a login nor a password adds no credential lines.
		// Each value that is present adds one line ending in a newline, and a set password only
		// ever shows as asterisks.
		String credentials = "";
		if (this.login != null) {
			credentials += "LOGIN: '" + this.login + "'\n";
		}

		if (this.password != null) {
			credentials += "PASSWORD: '********'\n";
		}

		return "DataSource name: '" + super.getName() + "'\n" + "ARNURI: '"
				+ this.getArnLocation() + "'\n" + credentials
				+ "SourceConfiguration: '" + this.getSourceConfigurationVO()
				+ "'\n";
	}
}
