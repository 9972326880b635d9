/*
 * Extends the JDBC description with a DSN and a properties string, and appends both as two extra
 * lines after the full JDBC text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

public class ODBCDataSourceVO extends JDBCDataSourceVO {

	protected static final long serialVersionUID = 3257291309776713524L;

	private String properties;
	
	private String dsn;

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	
	public String getDsn() {
		return dsn;
	}

	public void setDsn(String dsn) {
		this.dsn = dsn;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		// The parent text already ends in a newline, so each added line starts on a line of its
		// own.
		String result = super.toString();

		result += "DSN: '" + this.dsn + "'\n" + 
				"Properties: '" + this.properties + "'\n";

		return result;
	}

}
