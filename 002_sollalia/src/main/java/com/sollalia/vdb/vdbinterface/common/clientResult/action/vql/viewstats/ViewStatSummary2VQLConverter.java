/*
 * Builds one CREATE OR REPLACE VIEWSTATSUMMARY statement from a view's statistics object. It
 * writes the enabled flag, an optional row count and an optional STATS block with one value tuple
 * per field. The generate-properties flag from the argument map is passed when writing the view
 * identifier and each field identifier.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.viewstats;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.viewstats.ViewStatSummaryVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ViewStatSummary2VQLConverter implements VDBObject2VQLConverter {

    public List<String> toVQL(VDBObject vo, boolean comments, boolean ifNotExists, boolean deps, HashMap<String, String> args)
        throws InvalidVDBObjectException {
        return toVQL(vo, comments, ifNotExists, deps, args, null, null);
    }
    
    /**
     * The comments, ifNotExists, deps, extractor and user-name inputs are ignored. The returned
     * list always has exactly one statement.
     */
    public List<String> toVQL(VDBObject vo, boolean comments, boolean ifNotExists, boolean deps, HashMap<String, String> args, 
            VQLPropertiesVO vqlPropertiesExtractor, 
            String vdpUserName) throws InvalidVDBObjectException {
        boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(args);
        List<String> strs = new LinkedList<String>();
        ViewStatSummaryVO statVO = (ViewStatSummaryVO) vo;

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE OR REPLACE VIEWSTATSUMMARY "); //$NON-NLS-1$
        sb.append(UtilConverter.getIdentifier(statVO.getViewName(), generateProperties));
        sb.append(" (\n"); //$NON-NLS-1$
        sb.append("    SET ENABLED = ").append(statVO.isEnabled()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$        
        // A negative row count leaves out the NUMOFROWS line entirely, while zero is still
        // written. This lets a negative value mark an unknown count.
        if (statVO.getNumOfRows() >= 0L) {
            sb.append("    SET NUMOFROWS = ").append(statVO.getNumOfRows()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }        
        
        // The STATS clause appears only when at least one field name exists. Otherwise the
        // statement closes right after the ENABLED and NUMOFROWS lines.
        if (statVO.getFieldNames().size() > 0) {
            sb.append("    SET STATS (fieldname, avgsize, maxvalue, minvalue, numofdistinctvalues, numofnullvalues)").append(" VALUES \n"); //$NON-NLS-1$ //$NON-NLS-2$
            
            StringBuilder sbTmp = new StringBuilder();
            String fieldName;
            Iterator iter = statVO.getFieldNames().iterator();
            while (iter.hasNext()) {
                fieldName = (String) iter.next();
                // The separator goes before every tuple except the first, so there is no trailing
                // comma. Fields a and b give "(a,...),\n      (b,...)".
                if (sbTmp.length() > 0) {
                    sbTmp.append(",\n"); //$NON-NLS-1$
                }
                sbTmp.append("      ("); //$NON-NLS-1$
                // The tuple order must match the column list above: name, average size, max, min,
                // distinct count, null count. Max and min go through
                // ViewStatSummaryVO.valueToString, while the numeric counts are appended as they
                // are.
                sbTmp.append(UtilConverter.getIdentifier(fieldName, generateProperties)).append(",").append( //$NON-NLS-1$
                                statVO.getAvgSize(fieldName)).append(",").append( //$NON-NLS-1$
                                ViewStatSummaryVO.valueToString(statVO.getMaxValue(fieldName))).append(",").append( //$NON-NLS-1$
                                ViewStatSummaryVO.valueToString(statVO.getMinValue(fieldName))).append(",").append( //$NON-NLS-1$
                                statVO.getNumOfDistinctValues(fieldName)).append(",").append( //$NON-NLS-1$
                                statVO.getNumOfNullValues(fieldName)).append(")"); //$NON-NLS-1$
            }
            sb.append(sbTmp.toString());
            sb.append("\n"); //$NON-NLS-1$
        }
        
        sb.append(")"); //$NON-NLS-1$
        
        strs.add(sb.toString());
        return strs;
    }
    
    
}
