/*
 * Serializable view of an audited user: name, session, client IP, authentication method and
 * permissions.
 */
package com.sollalia.util.audit.model;

import java.io.Serializable;

public interface AuditUserInfo extends Serializable {
   String getUserName();

   String getSessionID();

   String getClientIP();

   AuditUserType getAuthenticationMethod();

   AuditRoleInfo getPermissions();
}
