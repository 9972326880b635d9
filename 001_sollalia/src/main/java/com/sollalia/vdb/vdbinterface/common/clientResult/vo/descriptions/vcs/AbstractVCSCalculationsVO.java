/*
 * Provides shared text-building helpers for VCS calculation results that subclasses render as VQL
 * through toVQLString. getPathsList turns a path set into a comma-separated list of single-quoted
 * paths, and toStringBuilder produces an indented, sorted, titled block for readable output. Both
 * keep a null set apart from an empty one.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Base class for VCS calculation results that can be rendered as VQL.
 */
public abstract class AbstractVCSCalculationsVO extends VDBObject {

	private static final long serialVersionUID = 2812315132944383075L;
	protected static final String TAB = "    ";

    /**
     * Given a set of String, returns one single string as a full list of quoted paths separated by commas
     */
    protected static String getPathsList(Set<String> paths) {
    	// A null set yields an empty string while an empty set yields the literal EMPTY, so
    	// callers can tell a missing set from a present but empty one.
    	if (paths == null) {
    		return "";  
    	}
    	
    	if (paths.isEmpty()) {
    		return "EMPTY";
    	}
    	
    	StringBuilder sb = new StringBuilder();
    	boolean first = true;
    	for(String path: paths) {
    		if (first) {
    			// Each path goes through UtilConverter.escapeSimpleQuote and then has its
    			// backslashes turned into forward slashes, so a\b becomes 'a/b'; paths follow the
    			// set's iteration order.
    			sb.append("'").append(StringUtils.replace(UtilConverter.escapeSimpleQuote(path), "\\", "/")).append("'");
    			first = false;
    		} else {
    			sb.append(",").append("'").append(StringUtils.replace(UtilConverter.escapeSimpleQuote(path), "\\", "/")).append("'");
    		}
    	}
    	
    	return sb.toString();
    }
    
    protected final static StringBuilder toStringBuilder(Set<String> sortedSet, String title) {
        StringBuilder builder = new StringBuilder();
        builder.append("\n").append(TAB).append(title).append(":");
        if(sortedSet == null) {
	        builder.append(" not calculated");
        } else if (sortedSet.isEmpty()) {
            builder.append(" none");
        } else {
            // The set is copied and sorted so output does not depend on the set's order; for {b,
            // a} under title T the result is a newline, four spaces and "T:", then lines for a and
            // then b, each indented by eight spaces.
            List<String> tmp = new ArrayList<String>(sortedSet);
            Collections.sort(tmp);
            
            for (String elem : tmp) {
                builder.append("\n").append(TAB).append(TAB).append(elem);
            }
        }
        return builder;
	}

    public abstract String toVQLString();
}
