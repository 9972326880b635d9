/*
 * Produces the VQL for a route object as a single ROUTE statement. The short toVQL overload
 * forwards to the full one with no VQL properties and no database name. The full overload casts
 * the object to RouteVO and passes text generation to UtilConverter.toVQL, then prefixes the
 * result with ROUTE. The options map only decides whether passwords are written in clear.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RouteObject2VQL implements VDBObject2VQLConverter {

    public RouteObject2VQL() {

    }

    @Override
    public List<String> toVQL(VDBObject vDBObject, boolean createDrop, boolean createOrReplace, boolean onlyOwner,
            HashMap<String, String> options) throws InvalidVDBObjectException {
        return toVQL(vDBObject, createDrop, createOrReplace, onlyOwner, options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vDBObject, boolean createDrop, boolean createOrReplace, boolean onlyOwner,
                              HashMap<String, String> options, VQLPropertiesVO vqlPropertiesVO,
                              String databaseName) throws InvalidVDBObjectException {

        List<String> result = new LinkedList<>();

        StringBuilder sb = new StringBuilder();

        boolean addEncryptedTag = false;
        // Only the clear-password choice comes from the options; the encrypted tag is kept off.
        boolean useClearPassword = VDBObject2VQLConverterUtil.useClearPassword(options);

        // Any object other than a RouteVO fails here with ClassCastException rather than
        // InvalidVDBObjectException.
        sb.append("ROUTE "
                + UtilConverter.toVQL(((RouteVO) vDBObject), true, false, false, null, null, null, null, null, null, "",
                        false, useClearPassword, addEncryptedTag));

        // The returned list always holds exactly one statement.
        result.add(sb.toString());
        return result;

    }
}
