/*
 * Reports the state of a web container for one database: whether it is started, the HTTP, HTTPS,
 * shutdown, JMX and JMX RMI ports in use, the configured values of those same ports, and the web
 * applications deployed in it. Database, ports and flags are fixed by a constructor and have no
 * setters. Only the webapp list grows afterwards, through addWebapp or addAllWebapp, and
 * getWebapps exposes it read-only. equals and hashCode cover the database, every port and HTTPS
 * flag, and the webapp list, but not webContainerStarted. toString renders a multi-line summary.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class WebContainerStatusVO extends VDBObject {

	protected static final long serialVersionUID =-5342233662304967637L;

	private boolean webContainerStarted=false;

	private String database=null;

	/**
	 * Each configured value is stored separately from its in-use counterpart below, and toString
	 * prints both rows, so any difference between them shows up in the output.
	 */
	private int configuredHTTPPort;

	private int configuredShutdownPort;

	private int configuredJMXPort;

	private int configuredJMXRMIPort;

	private int configuredHTTPSPort;

	private boolean configuredHTTPSEnabled;

	private int httpPort;
	
	private int httpsPort;

	private int shutdownPort;

	private int jmxPort;

	private int jmxRmiPort;

	private boolean httpsEnabled;

	/**
	 * Insertion order is kept, which matters because List.equals and List.hashCode are
	 * order-sensitive: the same webapps added in a different order make two statuses unequal.
	 */
	private List<DeployedWebappVO> webapps=new ArrayList<DeployedWebappVO>();

	/**
	 * HTTP-only form: it delegates with httpsEnabled and configuredHTTPSEnabled set to false and
	 * both HTTPS ports set to 0, so toString prints no HTTPS port. In-use ports come before
	 * configured ones in the argument list.
	 */
	public WebContainerStatusVO(boolean webContainerStarted, String database, int httpPort, int shutdownPort, int jmxPort, int jmxRmiPort, int configuredHTTPPort,
	                             int configuredShutdownPort, int configuredJMXPort, int configuredJMXRMIPort) {
	    this(webContainerStarted, database, httpPort, shutdownPort, jmxPort, jmxRmiPort, false, 0, configuredHTTPPort, configuredShutdownPort, configuredJMXPort,
	         configuredJMXRMIPort, false, 0);
	}

	/**
	 * Stores every value as passed, with no range check, so a port of 0 or a negative port is
	 * kept. Because all ports are ints in fixed positions, two swapped arguments still compile.
	 */
	public WebContainerStatusVO(boolean webContainerStarted, String database, int httpPort, int shutdownPort, int jmxPort, int jmxRmiPort, boolean httpsEnabled, int httpsPort,
	                             int configuredHTTPPort, int configuredShutdownPort, int configuredJMXPort, int configuredJMXRMIPort, boolean configuredHTTPSEnabled,
                                 int configuredHTTPSPort) {
		this.database=database;
		this.webContainerStarted=webContainerStarted;
		this.httpPort=httpPort;
		this.jmxPort=jmxPort;
		this.jmxRmiPort=jmxRmiPort;
		this.httpsPort = httpsPort;
		this.httpsEnabled = httpsEnabled;
		this.shutdownPort=shutdownPort;
		this.configuredHTTPPort=configuredHTTPPort;
		this.configuredShutdownPort=configuredShutdownPort;
		this.configuredJMXPort=configuredJMXPort;
		this.configuredJMXRMIPort=configuredJMXRMIPort;
		this.configuredHTTPSEnabled = configuredHTTPSEnabled;
		this.configuredHTTPSPort = configuredHTTPSPort;
	}

	public void addWebapp(DeployedWebappVO webapp) {
		// Accepts null and duplicates without any check; the list keeps both.
		this.webapps.add(webapp);
	}

	public void addAllWebapp(Collection<DeployedWebappVO> webapps) {
		// Appends the given collection's elements in its iteration order; passing null throws
		// NullPointerException from ArrayList.addAll.
		this.webapps.addAll(webapps);
	}

	public Collection<DeployedWebappVO> getWebapps() {
		// Returns a read-only view, not a copy: webapps added later through addWebapp appear in a
		// view taken earlier, while calling add or remove on the view throws
		// UnsupportedOperationException.
		return Collections.unmodifiableCollection(this.webapps);
	}

	public String getDatabase() {
		return this.database;
	}

	public boolean isWebContainerStarted() {
		return this.webContainerStarted;
	}

	public int getHttpPort() {
		return this.httpPort;
	}

	public int getShutdownPort() {
		return this.shutdownPort;
	}

	public int getJmxPort() {
		return this.jmxPort;
	}

	public int getJmxRmiPort() {
		return this.jmxRmiPort;
	}
	
	public int getConfiguredHTTPPort() {
		return this.configuredHTTPPort;
	}

	public int getConfiguredShutdownPort() {
		return this.configuredShutdownPort;
	}

	public int getConfiguredJMXPort() {
		return this.configuredJMXPort;
	}

	public int getConfiguredJMXRMIPort() {
		return this.configuredJMXRMIPort;
	}
	
	public int getHttpsPort() {
		return this.httpsPort;
	}
	
	public int getConfiguredHTTPSPort() {
		return this.configuredHTTPSPort;
	}
	
	public boolean isHttpsEnabled() {
		return this.httpsEnabled;
	}
	
	public boolean isConfiguredHTTPSEnabled() {
		return this.configuredHTTPSEnabled;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.database == null) ? 0 : this.database.hashCode());
		result = prime * result + this.httpPort;
		result = prime * result + this.shutdownPort;
		result = prime * result + this.jmxPort;
		result = prime * result + this.jmxRmiPort;
		result = prime * result + (this.httpsEnabled ? 1231 : 1237);
		result = prime * result + this.httpsPort;
		result = prime * result + this.configuredHTTPPort;
		result = prime * result + this.configuredShutdownPort;
		result = prime * result + this.configuredJMXPort;
		result = prime * result + this.configuredJMXRMIPort;
		result = prime * result + (this.configuredHTTPSEnabled ? 1231 : 1237);
		result = prime * result + this.configuredHTTPSPort;
		// Mixes in the webapps through List.hashCode, which calls each DeployedWebappVO.hashCode,
		// so a webapp changed through its setters after being added also changes this status's
		// hash.
		result = prime * result + ((this.webapps == null) ? 0 : this.webapps.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		WebContainerStatusVO other = (WebContainerStatusVO) obj;
		if (this.database == null) {
			if (other.database != null) {
				return false;
			}
		} else if (!this.database.equals(other.database)) {
			return false;
		}
		if (this.webapps == null) {
			if (other.webapps != null) {
				return false;
			}
		} else if (!this.webapps.equals(other.webapps)) {
			return false;
		}
		if (other.httpPort != this.httpPort) {
			return false;
		}
		if (this.httpsEnabled != other.httpsEnabled) {
			return false;
		}
		if (this.httpsPort != other.httpsPort) {
			return false;
		}
		if (other.shutdownPort != this.shutdownPort) {
			return false;
		}
		if (other.jmxPort != this.jmxPort) {
			return false;
		}
		if (other.jmxRmiPort != this.jmxRmiPort) {
			return false;
		}
		if (other.configuredHTTPPort != this.configuredHTTPPort) {
			return false;
		}
		if (other.configuredShutdownPort != this.configuredShutdownPort) {
			return false;
		}
		if (other.configuredJMXPort != this.configuredJMXPort) {
			return false;
		}
		if (other.configuredJMXRMIPort != this.configuredJMXRMIPort) {
			return false;
		}
		if (this.configuredHTTPSEnabled != other.configuredHTTPSEnabled) {
		    return false;
		}
		if (this.configuredHTTPSPort != other.configuredHTTPSPort) {
		    return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder result=new StringBuilder();
		result.append("Web Container: "+(this.webContainerStarted?"started":"stopped")).append("\n");
		result.append("Status for database ").append(this.database).append("").append("\n");
		// Prints NONE only when the list is empty; otherwise nothing follows the colon here, and
		// the list is passed at the end to PrintUtils.printList with a newline separator.
		result.append("Deployed webapps:").append((this.webapps.size()>0)?"":"NONE").append("\n");
		result.append("Http Port:").append(this.httpPort);
		// The HTTPS port appears only when HTTPS is in use; e.g. httpPort 9090 with HTTPS enabled
		// on 9443 yields "Http Port:9090 Https Port:9443 Shutdown Port:..." on one line.
		if (this.httpsEnabled) {
		    result.append(" Https Port:").append(this.httpsPort);
		}
		result.append(" Shutdown Port:").append(this.shutdownPort);
		result.append(" JMX Port:").append(this.jmxPort);
		result.append(" JMX RMI Port:").append(this.jmxRmiPort).append("\n");
		result.append("Configured Http Port:").append(this.configuredHTTPPort);
        if (this.configuredHTTPSEnabled) {
            result.append(" Configured Https Port:").append(this.configuredHTTPSPort);
        }		
	    result.append(" Configured Shutdown Port:").append(this.configuredShutdownPort);
		result.append(" Configured JMX Port:").append(this.configuredJMXPort);
		result.append(" Configured JMX RMI Port:").append(this.configuredJMXRMIPort).append("\n");
		result.append(PrintUtils.printList(this.webapps, "\n"));
		return result.toString();
	}

}
