/*
 * Turns foreign key descriptions into VQL constraint clauses. The collection overload concatenates
 * the single-key results and skips null elements. Each key clause starts with its own newline, so
 * the pieces stay on separate lines. The single-key overload builds the local and referenced
 * column lists side by side. It then uses the two enum overloads to spell out the update and
 * delete actions and the check time.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperFKVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FK2VQLConverter {


	/**
	 * A null collection, an empty collection or keys that all lack a referenced constraint give an
	 * empty string. A key without a constraint adds "" and so drops out of the result.
	 */
	public static String toVQL(Collection<WrapperFKVO> foreignKeys) {
		StringBuilder sb = new StringBuilder();
		if (foreignKeys != null) {
			for (WrapperFKVO foreignKey : foreignKeys) {
				if (foreignKey != null) {
					sb.append(toVQL(foreignKey));
				}
			}
		}
		
		return sb.toString();
	}

	/**
	 * Each key starts on a new indented line, in the form "CONSTRAINT n FOREIGN KEY ( a , b )
	 * REFERENCES cat.sch.t( x , y ) ...". Returns null for null input, and an empty string for a
	 * key with no referenced constraint, which has no target to write.
	 */
	public static String toVQL(WrapperFKVO foreignKey) {
		
		if (foreignKey != null) {
			
			StringBuilder sb = new StringBuilder();
		    sb.append("\n").append("    ");
					
			if (!StringUtils.isEmpty(foreignKey.getName())) {
				sb.append("CONSTRAINT ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(foreignKey.getName())).append(" ");
			}
			sb.append("FOREIGN KEY ");
			
			List<String> columns = foreignKey.getColumns();			  
			Map<String, String> fkCorrespondencie = foreignKey.getColumnCorrespondencies();
			
			StringBuilder colVQL = new StringBuilder();
			StringBuilder fkColVQL = new StringBuilder();
			
			colVQL.append("( ");
			fkColVQL.append("( ");
			
			// Only columns that have an entry in the correspondence map are written, in the order
			// of the column list. Both builders get an entry for each match, so the positions line
			// up. Example: columns a, b, c with a mapped to x and c mapped to z pair a with x and
			// c with z, and b is left out.
			if (CollectionUtils.isNotEmpty(columns)) {
			
				boolean first = true;
				for (String col : columns) {
					String colFK = fkCorrespondencie.get(col);
						
					if (colFK != null) {
							
						// The flag puts the comma separator before every kept pair except the
						// first.
						if (first) {
							first = false;								
						} else {								
							colVQL.append(", ");
							fkColVQL.append(", ");							
						}							
						colVQL.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(col)).append(" ");
						fkColVQL.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(colFK)).append(" ");							
					}						
				}
			}
						
			// With no columns, or no column that has a match, both lists come out as empty
			// parentheses.
			colVQL.append(") ");
			fkColVQL.append(") ");
	
			sb.append(colVQL);
			sb.append("\n").append("    ");
			sb.append("REFERENCES ");
			// The target table, referenced columns and actions follow REFERENCES. Without a
			// referenced constraint there is no target, so the key is left out.
			if (foreignKey.getReferencedConstraint() != null) {
				
				if (StringUtils.isNotEmpty(foreignKey.getReferencedCatalogName())) {
					sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((foreignKey.getReferencedCatalogName()))).append(".");
				}
				if (StringUtils.isNotEmpty(foreignKey.getReferencedSchemaName())) {
					sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(foreignKey.getReferencedSchemaName())).append(".");
				}						
				sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(foreignKey.getReferencedTableName()));
				
				// The referenced column list follows the table name directly, with no space before
				// its opening parenthesis.
				sb.append(fkColVQL);
				if (foreignKey.getActionOnUpdate() != null) {
					sb.append(" ON UPDATE ").append(toVQL(foreignKey.getActionOnUpdate())).append(" ");
				}
				if (foreignKey.getActionOnDelete() != null) {
					sb.append(" ON DELETE ").append(toVQL(foreignKey.getActionOnDelete())).append(" ");
				}
				// The check time comes last, as the bare phrase from the deferrability mapping,
				// after any ON UPDATE and ON DELETE parts.
				if (foreignKey.getConstraintCheckTime() != null) {
					sb.append(toVQL(foreignKey.getConstraintCheckTime())).append(" ");
				}
			} else {
				return "";
			}			
			return sb.toString();
		}
		return null;
	}

	/**
	 * Maps deferrability to its VQL phrase. Null input or an unlisted constant gives null.
	 */
	public static String toVQL(WrapperFKVO.Deferrability deferrability) {
		if (deferrability == null) {
			return null;
		}
		
		switch (deferrability) {
		case IMMEDIATE:
			return "INITIALLY IMMEDIATE";
		case INITIALLY:
			return "INITIALLY DEFERRED";
		case NOT_DEFERRABLE:
			return "NOT DEFERRABLE";
		default:
			return null;
		}		
	}
	
	/**
	 * Maps an update or delete action to its VQL phrase. DEFAULT becomes SET DEFAULT, and null
	 * input or an unlisted constant gives null.
	 */
	public static String toVQL(WrapperFKVO.ActionOnUpdateDelete actionOnUpdateDelete) {
		if (actionOnUpdateDelete == null) {
			return null;
		}
		
		switch (actionOnUpdateDelete) {		
        case NO_ACTION: return "NO ACTION";		    
        case SET_NULL: return "SET NULL";
        case CASCADE: return "CASCADE";
        case RESTRICT: return "RESTRICT";
        case DEFAULT: return "SET DEFAULT";
		default:
			return null;
		}		
	}
	
}
