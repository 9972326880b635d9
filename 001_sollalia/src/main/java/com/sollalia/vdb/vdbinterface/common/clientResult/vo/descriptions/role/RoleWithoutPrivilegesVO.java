/*
 * A role subtype whose copy() creates a RoleWithoutPrivilegesVO and fills it through the inherited
 * copyProperties, so the copy keeps this type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role;

public class RoleWithoutPrivilegesVO extends RoleVO {

  private static final long serialVersionUID = -1592964658416039843L;

  @Override
  public RoleVO copy() {

    final RoleWithoutPrivilegesVO copy = new RoleWithoutPrivilegesVO();
    super.copyProperties(copy);

    return copy;

  }
}
