/*
 * Describes a GS data source by its location and its proxy settings, and prints them for display.
 * The proxy is one of four cases: the default configuration, an automatic one given by
 * proxyPacUri, an explicit host and port with an optional user and password, or off. toString
 * checks these cases in that order and prints only the first that applies.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

/**
 * Represents a Google Spreadsheet data source.
 */
public class GSDataSourceVO extends DataSourceVO {

	protected static final long serialVersionUID = -1096948340162863302L;

	/** The Google Spreadsheet URI */
	private String gsLocation;

    /**
     * When true, this flag wins over every other proxy field in toString, even if a host or PAC
     * URI is also set.
     */
    private boolean defaultProxyConfig = false;
    
    private String proxyHost = null;
	/**
	 * Boxed, so null means no port. toString treats a missing host or a missing port as proxy off.
	 */
	private Integer proxyPort = null;
	private String proxyUser = null;
	private String proxyPassword = null;
	private String proxyPacUri = null;

	public String getGSLocation() {
		return this.gsLocation;
	}

	public void setGSLocation(String gsLocation) {
		this.gsLocation = gsLocation;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public Integer getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(Integer proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getProxyUser() {
		return proxyUser;
	}

	public void setProxyUser(String proxyUser) {
		this.proxyUser = proxyUser;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

    public boolean isDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    public void setDefaultProxyConfig(boolean defaultProxyConfig) {
        this.defaultProxyConfig = defaultProxyConfig;
    }

    public String getProxyPacUri() {
        return proxyPacUri;
    }

    public void setProxyPacUri(String proxyPacUri) {
        this.proxyPacUri = proxyPacUri;
    }

    /** {@inheritDoc} */
	public String toString() {
		StringBuilder proxyDetails = new StringBuilder("Proxy: "); 
        // Example: defaultProxyConfig false, no PAC URI, a host set and port 8080 reach the last
        // branch. That branch prints the host, Port = 8080, the user (or null), and eight
        // asterisks if a password is set or the text null if not.
        if (this.isDefaultProxyConfig()) {
            proxyDetails.append("DEFAULT");
        } else if (this.getProxyPacUri() != null) {
            proxyDetails.append("AUTOMATIC").
                    append(" Pac Uri = ").
                    append(this.getProxyPacUri());
        } else if(this.getProxyHost() == null || this.getProxyPort() == null) {
			proxyDetails.append("OFF");
		} else {
			proxyDetails.append("Host = ").
				append(this.getProxyHost()).
				append(", Port = ").
				append(this.getProxyPort()).
				append(", User= ").
				append(this.getProxyUser()).
				append(", Password= ").
				append(this.getProxyPassword() != null ? "********" : null); 
		}
		return "DataSource name: '" + super.getName() + "'\n" 
				+ "GSURI: '" + this.getGSLocation()+ "'\n"
				+ proxyDetails + "\n"
				+ "SourceConfiguration: '" + this.getSourceConfigurationVO() + "'\n";
	}
}
