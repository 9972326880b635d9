/*
 * Passes a stored VQL command through unchanged, returning its text as a single-element list. None
 * of the formatting flags, arguments, extractor or user name affect the output.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.vqlobjects;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommandVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Command2VQLConverter implements VDBObject2VQLConverter {

	public List toVQL(VDBObject vo, boolean comments, boolean ifNotExists, boolean deps, HashMap<String, String> args)
		throws InvalidVDBObjectException {
		return toVQL(vo, comments, ifNotExists, deps, args, null, null);
	}
	
    public List toVQL(VDBObject vo, boolean comments, boolean ifNotExists, boolean deps, HashMap<String, String> args, 
            VQLPropertiesVO vqlPropertiesExtractor, String vdpUserName)
        throws InvalidVDBObjectException {

        // Any object that is not a command object fails here with a ClassCastException.
        VQLCommandVO commandVO = (VQLCommandVO) vo;
		final List<String> l = new LinkedList<String>();
		l.add(commandVO.getCommand());

		return l;
	}

}
