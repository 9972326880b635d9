/*
 * Returns the VQL statements already prepared in a DescVQLContainer, dropping repeated statements
 * when the container asks for that. Any other object yields an empty list, and the flags, context,
 * properties and column name are not used.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.container;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DescVQLContainer2VQLConverter implements VDBObject2VQLConverter {

    public List toVQL(VDBObject vdbObject, boolean execution, boolean replace, boolean doubleQuotes,
            HashMap<String, String> context) throws InvalidVDBObjectException
    {
        return toVQL(vdbObject, execution, replace, doubleQuotes, context,
                null, null);
    }

    public List toVQL(VDBObject vdbObject, boolean execution, boolean replace, boolean doubleQuotes,
            HashMap<String, String> context, VQLPropertiesVO properties, String columnName) throws InvalidVDBObjectException
    {
        if (vdbObject instanceof DescVQLContainer)
        {
            DescVQLContainer container = (DescVQLContainer) vdbObject;
            // Without removal, the list is returned just as the container's getter supplies it.
            if (!container.isRemoveDuplicates())
            {
                return container.getVQLStatements();
            }
            else
            {
                return removeDuplicates(((DescVQLContainer) vdbObject)
                        .getVQLStatements());
            }
        }
        else
        {
            // A non-container object gives a new empty list rather than an exception.
            return new LinkedList();
        }
    }

    /**
     * Keeps the first occurrence of each statement in order, e.g. ["a", "b", "a"] gives ["a",
     * "b"]. A null list gives an empty list, and each element is cast to String.
     */
    private List removeDuplicates(List list) {
        List result = new LinkedList();
        if (list != null) {
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                String vql = (String) iter.next();
                if (!result.contains(vql)) {
                    result.add(vql);
                }
            }
        }
        return result;
    }

}
