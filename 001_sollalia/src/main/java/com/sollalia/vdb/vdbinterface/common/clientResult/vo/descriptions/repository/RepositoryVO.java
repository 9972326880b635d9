/*
 * Wraps an insertion-ordered map of repository elements keyed by path and answers path queries
 * against it. Lookups use the key exactly as the caller put it in the map, with no case folding.
 * Iteration, the path sets returned and toString all follow the map's insertion order.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RepositoryVO extends VDBObject {

    private static final long serialVersionUID = -1284057203796978870L;

    private LinkedHashMap<String, RepositoryElementVO> elementList; // key is the element path
    private VQLPropertiesVO  vqlProperties;

    /**
     * The map is kept by reference, not copied, so later changes the caller makes to it show
     * through this object.
     */
    public RepositoryVO(LinkedHashMap<String, RepositoryElementVO> elementList){
        this.elementList = elementList;
    }

    public RepositoryVO(LinkedHashMap<String, RepositoryElementVO> elementList, VQLPropertiesVO  vqlProperties) {
        this.elementList = elementList;
        this.vqlProperties = vqlProperties;
    }

    /**
     * Returns the map's values view, which tracks later changes to the map.
     */
    public Collection<RepositoryElementVO> getElements(){
        return this.elementList.values();
    }

    /**
     * True only when an element is stored under exactly this key and its VQL is neither null nor
     * empty; a missing key gives false.
     */
    public boolean containsElementPathWithVQL(String path) {
        RepositoryElementVO repositoryElementVO = this.elementList.get(path);
        if (repositoryElementVO != null) {
            return StringUtils.isNotEmpty(repositoryElementVO.getVQLStatements());
        }
        return false;
    }

    /**
     * Collects the keys, in map order, of elements whose VQL is null or empty; the result is a new
     * set the caller may change.
     */
    public Set<String> getElementPathsWithoutVQL() {
        Set<String> paths = new LinkedHashSet<>();
        for (Map.Entry<String, RepositoryElementVO> element: elementList.entrySet()) {
            if (StringUtils.isEmpty(element.getValue().getVQLStatements())) {
                paths.add(element.getKey());
            }
        }
        return paths;
    }

    public VQLPropertiesVO getVqlProperties() {
        return vqlProperties;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Repository Elements: \n");
        for (RepositoryElementVO element : this.elementList.values())
        {
            sb.append(element.toString());
        }
        return sb.toString();
    }


}
