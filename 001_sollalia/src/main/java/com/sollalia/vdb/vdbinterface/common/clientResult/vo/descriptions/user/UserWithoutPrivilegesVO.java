/*
 * UserVO subclass with no fields of its own; its copy override keeps this runtime type, filled
 * through copyProperties.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user;

public class UserWithoutPrivilegesVO extends UserVO {

	protected static final long serialVersionUID = 3144539426569118181L;
	
	@Override
    public UserVO copy() {
		UserWithoutPrivilegesVO vo = new UserWithoutPrivilegesVO();
		copyProperties(vo);
        return vo;
    }
}
