/*
 * Serializable marker for how an audited user authenticated; declares no methods.
 */
package com.sollalia.util.audit.model;

import java.io.Serializable;

public interface AuditUserType extends Serializable {
}
