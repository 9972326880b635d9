/*
 * Holds the CORS setting for a REST service: an on/off flag and the origins allowed when it is on.
 * Both values are set only by the constructor, since there are no setters. equals and hashCode use
 * both fields, and clone gives a copy with its own origin list so the two objects can be changed
 * independently.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Configuration bean for the REST service CORS.
 */
public class RESTCorsConfigVO implements Serializable, Cloneable {

    private static final long serialVersionUID = 2548404980926867666L;

    private boolean enabled;
    private List<String> allowedOrigins;

    /**
     * Creates a new {@link RESTCorsConfigVO}.
     * 
     * @param enabled
     *            Whether or not CORS is enabled
     * @param allowedOrigins
     *            The list of allowed origins
     */
    public RESTCorsConfigVO(final boolean enabled, final List<String> allowedOrigins) {
        this.enabled = enabled;
        // The list is stored as given, not copied, so later changes to the caller's list show
        // through getAllowedOrigins.
        this.allowedOrigins = allowedOrigins;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getAllowedOrigins() {
        return allowedOrigins;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((allowedOrigins == null) ? 0 : allowedOrigins.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (enabled ? 1231 : 1237);
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final RESTCorsConfigVO other = (RESTCorsConfigVO) obj;
        if (allowedOrigins == null) {
            if (other.allowedOrigins != null) {
                return false;
            }
        } else if (!allowedOrigins.equals(other.allowedOrigins)) {
            return false;
        }
        if (enabled != other.enabled) {
            return false;
        }
        return true;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        if (enabled) {
            // Origins are joined with ", ", so [a, b] gives "CORS enabled for origins: a, b"; the
            // list is not printed when CORS is off.
            return "CORS enabled for origins: " + StringUtils.join(allowedOrigins, ", ");
        } else {
            return "CORS disabled";
        }
    }

    /**
     * @see java.lang.Object#clone()
     */
    @Override
    protected RESTCorsConfigVO clone() {
        try {
            // Object.clone copies the flag and the list reference; the next line then replaces the
            // reference with a new ArrayList holding the same strings.
            final RESTCorsConfigVO clone = (RESTCorsConfigVO) super.clone();
            clone.allowedOrigins = (allowedOrigins == null) ? null : new ArrayList<String>(allowedOrigins);
            return clone;
        } catch (final CloneNotSupportedException e) {
            // Not reached in practice, since the class implements Cloneable.
            return null;
        }
    }

}
