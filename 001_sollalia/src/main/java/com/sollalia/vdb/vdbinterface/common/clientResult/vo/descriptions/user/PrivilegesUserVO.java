/*
 * Subclass of UserVO whose copy builds a PrivilegesUserVO through the inherited copyProperties,
 * keeping the runtime type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user;

public class PrivilegesUserVO extends UserVO{

    protected static final long serialVersionUID = -8593121837051020012L;

    @Override
    public UserVO copy() {
        PrivilegesUserVO copyUser = new PrivilegesUserVO();

        copyProperties(copyUser);

        return copyUser;
    }

}
