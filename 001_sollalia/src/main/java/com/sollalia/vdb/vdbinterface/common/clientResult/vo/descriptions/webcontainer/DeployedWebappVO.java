/*
 * Describes one deployed web application: its wsConfig text, context, login, password, modified
 * and widget flags, plus a transient credentials flag. Values are set only through setters after
 * the implicit default constructor. equals and hashCode use the same six fields (context, login,
 * modified, password, widget and wsConfig), so two instances that are equal always share a hash.
 * includeCredentialsInDESCVQL plays no part in either. toString shows the credentials with the
 * password masked.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class DeployedWebappVO extends VDBObject {

	protected static final long serialVersionUID =-981941782300908143L;

	private String wsConfig = null;

	private String context = null;

	private String login = null;

	private String password = null;

	private boolean modified = false;

    private boolean widget = false;

    /**
     * Whether the user credentials are included in the DESC VQL command output.
     * Defaults to true.
     */
    private transient boolean includeCredentialsInDESCVQL = true;

    /**
	 * @return the wsConfig
	 */
	public String getWsConfig() {
		return wsConfig;
	}

	/**
	 * @param wsConfig the wsConfig to set
	 */
	public void setWsConfig(String wsConfig) {
		this.wsConfig = wsConfig;
	}

	/**
	 * @return the context
	 */
	public String getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(String context) {
		this.context = context;
	}

	/**
	 * @return the modified
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * @param modified the modified to set
	 */
	public void setModified(boolean modified){
		this.modified = modified;
	}

	/**
	 * @return the login
	 */
	public String getLogin() {
		return this.login;
	}

	/**
	 * @param login the login to set
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return this.password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
     * @return the widget
     */
    public boolean isWidget() {
        return this.widget;
    }

    /**
     * @param widget the widget to set
     */
    public void setWidget(boolean widget) {
        this.widget = widget;
    }

    public boolean isIncludeCredentialsInDESCVQL() {
        return this.includeCredentialsInDESCVQL;
    }

    public void setIncludeCredentialsInDESCVQL(boolean includeCredentialsInDESCVQL) {
        this.includeCredentialsInDESCVQL = includeCredentialsInDESCVQL;
    }

    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.context == null) ? 0 : this.context.hashCode());
		result = prime * result + ((this.login == null) ? 0 : this.login.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false, so each flag
		// contributes exactly what a boxed Boolean would.
		result = prime * result + (this.modified ? 1231 : 1237);
		result = prime * result + ((this.password == null) ? 0 : this.password.hashCode());
		result = prime * result + (this.widget ? 1231 : 1237);
		result = prime * result + ((this.wsConfig == null) ? 0 : this.wsConfig.hashCode());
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
		// Fields are compared in the same order that hashCode mixes them, and for each String,
		// null equals only null.
		DeployedWebappVO other = (DeployedWebappVO) obj;
		if (context == null) {
			if (other.context != null) {
				return false;
			}
		} else if (!context.equals(other.context)) {
			return false;
		}
		if (login == null) {
			if (other.login != null) {
				return false;
			}
		} else if (!login.equals(other.login)) {
			return false;
		}
		if (modified != other.modified) {
			return false;
		}
		if (password == null) {
			if (other.password != null) {
				return false;
			}
		} else if (!password.equals(other.password)) {
			return false;
		}
        if (widget != other.widget) {
            return false;
        }
		if (wsConfig == null) {
			if (other.wsConfig != null) {
				return false;
			}
		} else if (!wsConfig.equals(other.wsConfig)) {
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
		result.append("wsconfig: '");
		result.append(this.wsConfig);
		result.append("', context: '");
		result.append(this.context);
		result.append("', login: '");
		result.append(this.login);
		result.append("', password: '");
		// A null password prints as null; any non-null value prints as eight asterisks whatever
		// its length.
		result.append(this.password == null ? null : "********");
		// widget is not printed, and the output ends without a closing quote, e.g. wsconfig:
		// 'cfg', context: '/app', login: 'admin', password: '********', modified true.
		result.append("', modified " + this.modified);
		return result.toString();
	}
}
