/*
 * Holds a CORS setting for a REST service: an on/off flag and the list of allowed origins. Both
 * values are set once in the constructor, take part in equals and hashCode, and are rendered by
 * toString. clone gives a copy that has its own origins list.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RESTCorsConfigVO implements Serializable, Cloneable {

    private static final long serialVersionUID = 2548404980926867666L;

    private boolean enabled;

    /**
     * Stored as passed to the constructor, so it stays shared with the caller's list. Only clone
     * makes a separate list.
     */
    private List<String> allowedOrigins;


    public RESTCorsConfigVO(boolean enabled, List<String> allowedOrigins) {
        this.enabled = enabled;
        this.allowedOrigins = allowedOrigins;
    }


    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }


    /**
     * @return the allowedOrigins
     */
    public List<String> getAllowedOrigins() {
        return allowedOrigins;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((allowedOrigins == null) ? 0 : allowedOrigins.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (enabled ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RESTCorsConfigVO other = (RESTCorsConfigVO) obj;
        if (allowedOrigins == null) {
            if (other.allowedOrigins != null)
                return false;
        } else if (!allowedOrigins.equals(other.allowedOrigins))
            return false;
        if (enabled != other.enabled)
            return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // When CORS is disabled, the origins are not printed even if a list is present.
        if (enabled) {
            sb.append("CORS enabled for origins: ");
            sb.append(StringUtils.join(allowedOrigins, ", "));
        } else {
            sb.append("CORS disabled");
        }
        return sb.toString();
    }

    @Override
    protected RESTCorsConfigVO clone() {
        try {

            // super.clone() is shallow. The next line gives the clone its own origins list, so the
            // two objects do not share it. A null allowedOrigins stays null in the copy.
            final RESTCorsConfigVO copy = (RESTCorsConfigVO) super.clone();

            copy.allowedOrigins = (allowedOrigins == null) ? null : new ArrayList<String>(allowedOrigins);

            return copy;

        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here and this null
            // return is not reached.
            return null;
        }
    }

}
