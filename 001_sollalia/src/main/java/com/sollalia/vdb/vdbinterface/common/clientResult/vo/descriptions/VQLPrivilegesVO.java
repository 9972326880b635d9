package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Privilege statements (VQL) grouped by the element they belong to.
 */
public class VQLPrivilegesVO implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private HashMap<String, Set<String>> privilegesMap = new HashMap<String, Set<String>>();

    public Map<String, Set<String>> getPrivilegesMap() {
        return this.privilegesMap;
    }

    /**
     * The copy has its own map, holding the same statement sets.
     */
    @Override
    @SuppressWarnings("unchecked")
    public VQLPrivilegesVO clone() throws CloneNotSupportedException {
        final VQLPrivilegesVO copy = (VQLPrivilegesVO) super.clone();
        copy.privilegesMap = (HashMap<String, Set<String>>) this.privilegesMap.clone();
        return copy;
    }
}
