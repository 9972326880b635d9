package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.jdbc;

import com.sollalia.vdb.catalog.wrapper.jdbc.metadata.JDBCMetaRawValue;
import com.sollalia.vdb.catalog.wrapper.jdbc.metadata.JDBCMetaRegisterRaw;
import com.sollalia.vdb.catalog.wrapper.jdbc.metadata.JDBCMetaSimpleProcedureColumnRaw;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

import java.io.Serializable;
import java.sql.DatabaseMetaData;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Describes how a stored procedure's metadata is reshaped: result sets and array parameters to
 * flatten, and fields to hide. getFlatteningOptions builds it from raw metadata and
 * applyFlatteningOptions applies it to a register.
 */
public class JDBCProcedureFlatteningOptions implements Serializable {

    /**
     * The logger name is a fixed string, not this class's name, so logging configuration must
     * target that string.
     */
    private static final Log log = LogFactory.getLog("com.sollalia.vdb.admin.gui.frame.states.normal.tools.datasources.actions." + "JDBCProcedureFlatteningOptions");

    private static final long serialVersionUID = 2163820180702205656L;

    private static final String PLSQL_TABLE_TYPE = "PL/SQL TABLE";
    /**
     * Contains the names of fields to flatten. Those fields are mappings of
     * parameters shown from a given stored-procedure
     */
    private Set<String> parametersToFlatten = new HashSet<String>();
    /**
     * Contains the indexes of result-sets to flatten. Those columns are the
     * columns to be flatten from a given stored-procedure
     */
    private Set<Integer> resultsetsToFlatten = new HashSet<Integer>();
    /**
     * Contains the list of fields that should not be present in the stored-procedures
     */
    private Set<String> notInView = new HashSet<String>();
    public JDBCProcedureFlatteningOptions() {

    }
    /**
     * Getters return the live sets, and getFlatteningOptions fills them through these getters.
     */
    public Set<String> getParametersToFlatten() {
        return parametersToFlatten;
    }
    public Set<Integer> getResultsetsToFlatten() {
        return resultsetsToFlatten;
    }
    public Set<String> getNotInView() {
    	return notInView;
    }

    /**
     * Rewrites the register's column list in place. Changes are only queued during the loop so the
     * list is never modified while it is being iterated.
     */
    public static void applyFlatteningOptions(JDBCProcedureFlatteningOptions flatteningOptions,
            WrapperMetaRegisterRawVO metaRegister) {
        // Sets drop duplicate queueing of the same column, and added columns keep the order in
        // which they were queued.
        Set<WrapperMetaRawValueVO> toRemove = new HashSet<WrapperMetaRawValueVO>();
        Set<WrapperMetaRawValueVO> toAdd = new LinkedHashSet<WrapperMetaRawValueVO>();

        for (WrapperMetaRawValueVO column : metaRegister.getMetaRawValues()) {

            // First step: lookup for result-sets to flatten

            if (null != column.getResultSetIndex() && column.getResultSetIndex() > 0) {
                // Every column with a result-set index above 0 is removed. Only simple columns of
                // a flattened result set are re-added, as copies with column type 0 and
                // fromFlatten "RESULT_" plus the index, for example "RESULT_2".
                if (flatteningOptions.getResultsetsToFlatten().contains(column.getResultSetIndex())) {

                    if (column instanceof WrapperMetaSimpleRawVO) {

                        // If result-set is flatten and is simple type then
                        // just change one field

                        WrapperMetaSimpleProcedureColumnRawVO newColumn = new WrapperMetaSimpleProcedureColumnRawVO(
                                (WrapperMetaSimpleRawVO) column, 0, ("RESULT_" + column.getResultSetIndex()), false, column.getResultSetIndex());

                        toRemove.add(column);
                        toAdd.add(newColumn);

                    } else {

                        // If result-set is flatten and is not simple then
                        // remove all

                        toRemove.add(column);

                    }

                } else {

                    // If result set is not flatten then remove all

                    toRemove.add(column);

                }
            }

            // Second step: lookup for scalar parameters needed to flatten
            for (String parameterToFlatten : flatteningOptions.getParametersToFlatten()) {
            	// If the column mapping matches the parameter to flatten.
                if (column.getMapping().equalsIgnoreCase(parameterToFlatten)) {
                    // We will flatten a 'scalar' column
                    // belonging to an 'array-type' VDB column.
                    // That is, a column belonging to a PLSQL table
                    if (column instanceof WrapperMetaArrayProcedureColumnRawVO) {
                    	// Each simple member of the array's inner register becomes a top-level
                    	// column. It carries the array's column type and parameter index, and the
                    	// array's mapping as fromFlatten, which is what getFlatteningOptions reads
                    	// back. The array column is removed only if at least one member is simple.
                    	WrapperMetaRegisterRawVO metaRegisterMember = ((WrapperMetaArrayProcedureColumnRawVO) column).getMetaRegister();
                    	// We must check if it has inner columns.
                    	if (metaRegisterMember != null) {
                    		for (WrapperMetaRawValueVO memberColumn : metaRegisterMember.getMetaRawValues()) {
                    			if (memberColumn instanceof WrapperMetaSimpleRawVO) {
                    				WrapperMetaSimpleProcedureColumnRawVO newColumn = new WrapperMetaSimpleProcedureColumnRawVO(
                    						(WrapperMetaSimpleRawVO) memberColumn, 
                    						((WrapperMetaArrayProcedureColumnRawVO) column).getColumnType(), 
                    						column.getMapping(), 
                    						false, 
                    						null);
                    				newColumn.setParameterIndex(column.getParameterIndex());
                    				toAdd.add(newColumn);
                    				toRemove.add(column);
                    				// propagate the original column sourcetypename to newly flattened columns
                    				// if the original column is a plsql table we also set the newColumn sourcetypename to plsql table
                    				if (column.getPropertiesMap().get("sourcetypename").equalsIgnoreCase(PLSQL_TABLE_TYPE)) {
	                    				// Only the member copy is tagged, not the array column
	                    				// being removed.
	                    				if (null != newColumn.getPropertiesMap()) {
	                    					newColumn.getPropertiesMap().put("sourcetypename", PLSQL_TABLE_TYPE);
	                    				} else {
	                                        log.error("Wrong flattening options: Invalid field metadata <" + parameterToFlatten + "." + memberColumn.getMapping() + ">");
	                    				}
                    				}
                    			} else {
                    				// Only simple inner columns can be flattened
                                    log.error("Wrong flattening options: Invalid field metadata <" + parameterToFlatten + "." + memberColumn.getMapping() + ">");
                    			}
               
                    		}
                    	} else {
                    		// If there is no internal metarawvalue to flatten we log an error
                            log.error("Wrong flattening options: Invalid field metadata <" + parameterToFlatten + ">");
                    	}
                    } else {
                        // Mapping matches are case-insensitive, and a name may match several
                        // columns.
                        log.error("Wrong flattening options: flatten of non-composed parameter field <" + parameterToFlatten + ">");
                    }
                }
            }

            // Third step: lookup for scalar parameters needed to
            // make it 'not-in-view'
            for (String parameterToFlatten : flatteningOptions.getNotInView()) {
                // Not-in-view names are matched case-insensitively against every column, including
                // ones already queued by the earlier steps.
                if (column.getMapping().equalsIgnoreCase(parameterToFlatten)) {
                    if (column instanceof WrapperMetaSimpleProcedureColumnRawVO) {
                        // We will transform a simple parameter column
                        // to 'not-in-view'
                        ((WrapperMetaSimpleProcedureColumnRawVO) column).setNotInView(true);
                    } else if (column instanceof WrapperMetaArrayProcedureColumnRawVO ||
                    		   column instanceof WrapperMetaRegisterProcedureColumnRawVO) {
                        // We will transform an array or register typed parameter
                        // column to 'not-in-view'.
                    	// In that case we will remove the column and
                    	// substitute it with a simple String column that
                    	// keeps its name, mapping and properties.
                    	WrapperMetaSimpleProcedureColumnRawVO newColumn = new WrapperMetaSimpleProcedureColumnRawVO();
                    	// The replacement keeps the original's name, mapping, parameter index and
                    	// properties but is typed as String.
                    	newColumn.setName(column.getName());
                    	newColumn.setMapping(column.getMapping());
                    	newColumn.setType(String.class);
                    	newColumn.setParameterIndex(column.getParameterIndex());
                    	newColumn.setPropertiesMap(null != column.getPropertiesMap() ? new HashMap<String, String>(column.getPropertiesMap()) : null);
                    	if (column instanceof WrapperMetaArrayProcedureColumnRawVO
                    	    && (column.getPropertiesMap().get("sourcetypename")
                    	        .equalsIgnoreCase(PLSQL_TABLE_TYPE))) {
                    		// set source type id and source type size to
                    	    // that of the first inner column
                    		WrapperMetaRegisterRawVO metaRegisterMember = ((WrapperMetaArrayProcedureColumnRawVO) column).getMetaRegister();
                    		// Only the first inner column supplies source type id and size.
                    		WrapperMetaRawValueVO firstColumn = null != metaRegisterMember && null != metaRegisterMember.getMetaRawValues()
                    		        && !metaRegisterMember.getMetaRawValues().isEmpty() ?
                    		        metaRegisterMember.getMetaRawValues().get(0) : null;
                            if (null != firstColumn) {
	                    		(newColumn.getPropertiesMap()).put("sourcetypeid", firstColumn.getPropertiesMap().get("sourcetypeid"));
		                        (newColumn.getPropertiesMap()).put("sourcetypesize", firstColumn.getPropertiesMap().get("sourcetypesize"));
                    		}
                    	}
                    	// Procedure column types are carried over, so the input check below also
                    	// applies to the replacement.
                    	if (column instanceof IWrapperMetaProcedureColumn) {
	                    	newColumn.setColumnMetadata(((IWrapperMetaProcedureColumn) column).getColumnType());
                    	}
                    	boolean omit = false;
                    	// IN and INOUT parameters are never hidden: the original column stays, the
                    	// replacement is dropped, and an error is logged.
                    	if (column instanceof IWrapperMetaProcedureColumn && 
                    		((IWrapperMetaProcedureColumn) column).getColumnType() != null &&
                    		(((IWrapperMetaProcedureColumn) column).getColumnType() == DatabaseMetaData.procedureColumnIn ||
                    		 ((IWrapperMetaProcedureColumn) column).getColumnType() == DatabaseMetaData.procedureColumnInOut)) {
                    		omit = true;
                    		log.error("Wrong flattening options: input parameter fields cannot be ommited <" + parameterToFlatten + ">");
                    	}
                    	newColumn.setNotInView(true);
                    	if (!omit) {
	                    	toRemove.add(column);
	                    	toAdd.add(newColumn);
                    	}
                    } else {
                        log.error("Wrong flattening options: non-procedure parameter field <" + parameterToFlatten + ">");
                    }
                }
            }

        }
        // Removals run before additions. New columns are appended at the end of the list.
        for (WrapperMetaRawValueVO wrapperMetaRawValueVO : toRemove) {
            metaRegister.getMetaRawValues().remove(wrapperMetaRawValueVO);
        }
        for (WrapperMetaRawValueVO wrapperMetaRawValueVO : toAdd) {
            metaRegister.getMetaRawValues().add(wrapperMetaRawValueVO);
        }
    }
    
    /**
     * Rebuilds options from raw metadata by reading the marks left by flattening. Only simple
     * procedure columns count, and a null value list gives empty options.
     */
    public static JDBCProcedureFlatteningOptions getFlatteningOptions(JDBCMetaRegisterRaw metaRegister) {
		JDBCProcedureFlatteningOptions flatteningOptions = new JDBCProcedureFlatteningOptions();
        if (null != metaRegister.getMetaRawValues()) {
			for (JDBCMetaRawValue column : (List<JDBCMetaRawValue>) (List) metaRegister.getMetaRawValues()) {
				// Casting to Object keeps instanceof and the cast legal whatever the declared
				// relation of the two types.
				if ((Object) column instanceof JDBCMetaSimpleProcedureColumnRaw) {
					if (((JDBCMetaSimpleProcedureColumnRaw) (Object) column).isFromFlatten()) {
						// A result-set index above 0 records the result set. Any other flattened
						// column records its fromFlatten value, the mapping of the array parameter
						// it came from.
						if (null != ((JDBCMetaSimpleProcedureColumnRaw) (Object) column).getResultSetIndex() && ((JDBCMetaSimpleProcedureColumnRaw) (Object) column).getResultSetIndex() > 0) {
							flatteningOptions.getResultsetsToFlatten().add(((JDBCMetaSimpleProcedureColumnRaw) (Object) column).getResultSetIndex());
						} else {
							flatteningOptions.getParametersToFlatten().add(((JDBCMetaSimpleProcedureColumnRaw) (Object) column).getFromFlatten());
						}
                    }
                    if (((JDBCMetaSimpleProcedureColumnRaw) (Object) column).isNotInView()) {
                        // Hidden columns are recorded by mapping, which applyFlatteningOptions
                        // compares case-insensitively.
                        flatteningOptions.getNotInView().add(column.getMapping());
                    }
                }
            }
        }
        return flatteningOptions;
    }
}
