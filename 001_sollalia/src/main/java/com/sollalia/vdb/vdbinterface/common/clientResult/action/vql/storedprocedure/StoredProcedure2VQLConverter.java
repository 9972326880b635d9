/*
 * Turns a stored procedure value object into an ordered list of VQL statements: an optional DROP,
 * one CREATE statement and an optional CHOWN. toVQL picks the path by procedure type. Java
 * procedures, and those with no type, get a CREATE PROCEDURE statement built inline from class
 * name, class path and jars. Every other type goes through obtainVQL, which writes either the
 * stored VQL text or a body rebuilt from parameters, declarations, commands and exception
 * handlers. The header field is state shared across calls: toVQL sets it before calling obtainVQL,
 * which writes the CREATE header only while it is true.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureCommandVqlVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureExceptionDefinitionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StoredProcedure2VQLConverter implements VDBObject2VQLConverter {
	
	/**
	 * Returns the VQL representing the stored procedure
	 * @param vdbObject the stored procedure representation in a VQL VDBObject
	 * @param dropExisting true 'DROP ... IF EXISTS' of the object is produced
	 * @param replace true 'CREATE OR REPLACE' of the procedure is produced, else 'CREATE'
	 * @param withChown true 'CHOWN' statement is produced
	 * @param properties optional properties
	 */
    @Override
	@SuppressWarnings("unchecked")
	public List toVQL( VDBObject vdbObject, boolean dropExisting, boolean replace, boolean withChown, HashMap<String,String> properties) throws InvalidVDBObjectException {
        // Passes null for the VQL properties and the kind, so both overloads yield the same
        // statements.
        return toVQL(vdbObject, dropExisting, replace, withChown, properties, null, null);
    }	
    
    /**
	 * Returns the VQL representing the stored procedure
	 * @param vdbObject the stored procedure representation in a VQL VDBObject
	 * @param dropExisting true 'DROP ... IF EXISTS' of the object is produced
	 * @param replace true 'CREATE OR REPLACE' of the procedure is produced, else 'CREATE'
	 * @param withChown true 'CHOWN' statement is produced
	 * @param properties optional properties
	 * @param vqlProperties not used
	 * @param kind not used
	 */    
	@Override
	@SuppressWarnings("unchecked")
	public List toVQL( VDBObject vdbObject, boolean dropExisting, boolean replace, boolean withChown, HashMap<String, String> properties, VQLPropertiesVO vqlProperties, String kind) throws InvalidVDBObjectException {
		
		// The flag read from the properties map decides whether names and literals are escaped on
		// the Java path; obtainVQL does not receive it and uses the one-argument UtilConverter
		// calls.
		boolean escapeIdentifiers = VDBObject2VQLConverterUtil.isGenerateProperties(properties);
		// The cast throws ClassCastException if the object is not a StoredProcedureVO.
		StoredProcedureVO procedure = (StoredProcedureVO)vdbObject;
		
		// Statements are added in execution order: DROP, then CREATE, then CHOWN, so the owner
		// change runs only after the procedure is created again.
		List result = new LinkedList();		
		LinkedList grants = new LinkedList();		
	    
		// A null type takes the Java path, so the VQL branch below runs only when a non-Java type
		// is set.
		if (procedure.getProcedureType() == StoredProcedureVO.StoredProcedureVOType.JAVA || procedure.getProcedureType() == null) {
			
			if (dropExisting) {
				result.add("DROP PROCEDURE IF EXISTS " + UtilConverter.getIdentifier(procedure.getName(), escapeIdentifiers) +" CASCADE");
			}
		
			// Each optional clause after the name starts on a new line indented by four spaces.
			StringBuffer sp = new StringBuffer("CREATE ");
			if (replace) {
				sp.append("OR REPLACE ");
			}
		
			sp.append("PROCEDURE " + UtilConverter.getIdentifier(procedure.getName(), escapeIdentifiers));
			
			sp.append("\n    CLASSNAME=");
			sp.append(UtilConverter.surroundAndEscapeLiteral(procedure.getClassName(), escapeIdentifiers));
			
			// isNotEmpty is false for both a null and an empty list, so either case leaves out
			// CLASSPATH.
			if (CollectionUtils.isNotEmpty(procedure.getClassPathList())) {
				sp.append('\n');
				sp.append(' ');
				sp.append(' ');
				sp.append(' ');
				sp.append(' ');
				sp.append("CLASSPATH=");
				sp.append(UtilConverter.surroundAndEscapeLiteralListWithSpaces(procedure.getClassPathList()));
			}
		

			LinkedList<String> jars = procedure.getJars();
			// The first jar is appended before the loop, so ", " goes only between items: two jars
			// give JARS, the first literal, a comma and space, then the second literal.
			if (jars != null && !jars.isEmpty()) {
				sp.append("\n    JARS ");
				Iterator<String> iter = jars.iterator();
				sp.append(UtilConverter.surroundAndEscapeLiteral(iter.next(), escapeIdentifiers));
				while (iter.hasNext()) {
					sp.append(", "); 
					sp.append(UtilConverter.surroundAndEscapeLiteral(iter.next(), escapeIdentifiers));
				}
			}
	
			// Boolean.TRUE.equals treats null and false alike, so the clause is written only for
			// true and always reads "= true".
			if (Boolean.TRUE.equals(procedure.getUse60TypeMapping())) {
				sp.append("\n    USE_SOLLALIA_6_0_TYPE_MAPPING = " + procedure.getUse60TypeMapping());
			}
			
			// Both a null folder and the root folder "/" leave out the FOLDER clause.
			if (procedure.getFolder() != null && ! "/".equals(procedure.getFolder())) {
				sp.append("\n    FOLDER = " + UtilConverter.surroundAndEscapeLiteral(procedure.getFolder(), escapeIdentifiers));
			}
	
			if (procedure.getDescription() != null && !procedure.getDescription().isEmpty()) {
				sp.append("\n    DESCRIPTION = " + UtilConverter.surroundAndEscapeLiteral(procedure.getDescription(), escapeIdentifiers));
			}
			if (procedure.isIndirectAccessPrivilegeEnabled()) {
				sp.append("\n    CHECK_INDIRECT_ACCESS ON ");
			}
	
			result.add(sp.toString());
			result.addAll(grants);
	

			// CHOWN is written only when withChown is set, a creator is present, the creator is
			// not the **NO_OWNER** marker (in any case) and the owner is not marked deleted.
			if (procedure.getElementProperties() != null &&
					withChown && procedure.getElementProperties().getUserCreator() != null
						&& !procedure.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**")
							&& !procedure.getElementProperties().isOwnerDeleted()) {
				StringBuilder chown = new StringBuilder();
				chown.append("CHOWN ").append(UtilConverter.getIdentifier(procedure.getElementProperties().getUserCreator(), escapeIdentifiers));
				chown.append(" PROCEDURE ").append(UtilConverter.getIdentifier(procedure.getName(), escapeIdentifiers));
				// LASTMODIFICATIONUSER is added only for a present modifier that is not the
				// marker; otherwise the statement names only the creator.
				if (procedure.getElementProperties().getLastUserModifier() != null
						&& !procedure.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
					chown.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(procedure.getElementProperties().getLastUserModifier(), escapeIdentifiers));
				}
				
				result.add(chown.toString());
			}
			return result;
		}
			
			if (dropExisting) {
				result.add("DROP PROCEDURE IF EXISTS " + UtilConverter.getIdentifier(procedure.getName(), escapeIdentifiers) +" CASCADE");
			}
		
			// obtainVQL writes CREATE and the name only while header is true; the value stays on
			// this instance for later direct calls.
			this.setHeader(true);
			result.add(obtainVQL(procedure, replace));
		
			result.addAll(grants);
		
			// Appends to result in place, under the same conditions as the Java branch above.
			this.chownStatement(procedure, withChown, result, escapeIdentifiers);
			return result;		
	
	}

	/**
	 * Starts false, so calling obtainVQL before any toVQL on a non-Java procedure returns only the
	 * body without CREATE.
	 */
	private boolean header = false;

	public boolean isHeader() {
		return header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}
    
	
	
	
	/**
	 * Adds at most one CHOWN statement to the caller's list and returns nothing.
	 */
	public void chownStatement(StoredProcedureVO procedure, boolean withChown, List result, boolean escapeIdentifiers) {
		//CHOWN ELEMENT
		if (procedure.getElementProperties() != null &&
				withChown && procedure.getElementProperties().getUserCreator() != null
					&& !procedure.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**")
						&& !procedure.getElementProperties().isOwnerDeleted()) {
			StringBuffer chown = new StringBuffer();
			chown.append("CHOWN ").append(UtilConverter.getIdentifier(procedure.getElementProperties().getUserCreator(), escapeIdentifiers));
			chown.append(" PROCEDURE ").append(UtilConverter.getIdentifier(procedure.getName(), escapeIdentifiers));
			if (procedure.getElementProperties().getLastUserModifier() != null
					&& !procedure.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
				chown.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(procedure.getElementProperties().getLastUserModifier(), escapeIdentifiers));
			}
			
			result.add(chown.toString());
		}
	}

	/**
	 * Returns the header, when header is set, followed by the body as one string with embedded
	 * newlines.
	 */
	public String obtainVQL(StoredProcedureVO procedure, boolean replace) {
		StringBuilder sp = new StringBuilder();
		if (this.isHeader()) {
			sp.append("CREATE ");
			if (replace) {
				sp.append("OR REPLACE ");
			}
			sp.append("VQL PROCEDURE " + UtilConverter.getIdentifier(procedure.getName()));
			if (procedure.getFolder() != null && ! "/".equals(procedure.getFolder())) {
				sp.append("\n    FOLDER = " + UtilConverter.surroundAndEscapeLiteral(procedure.getFolder()));
			}
	
			if (procedure.getDescription() != null && !procedure.getDescription().isEmpty()) {
				sp.append("\n    DESCRIPTION = " +UtilConverter.surroundAndEscapeLiteral(procedure.getDescription()) + " ");
			}
			if (procedure.isIndirectAccessPrivilegeEnabled()) {
				sp.append("\n    CHECK_INDIRECT_ACCESS ON ");
			}
		}

		// Stored VQL text is appended as it is, right after the header, and then no parameter,
		// declaration, command or exception list is read.
		if (procedure.getProcedureVQL()!= null) {
			sp.append(procedure.getProcedureVQL());
		} else {
			sp.append('\n');
			sp.append('(');
			String paramsName;
			String paramsType;
			String paramsSpec;
	
			// Each parameter is written as name, mode, type, with IN_OUT spelled "IN OUT";
			// parameters x IN int and y IN_OUT text give "(x IN int, y IN OUT text)", and an empty
			// list gives "()".
			for(int i = 0; i < procedure.getParamsList().size(); i++) {
				paramsName = procedure.getParamsList().get(i).getName();
				paramsType = procedure.getParamsList().get(i).getType();
				paramsSpec = procedure.getParamsList().get(i).getSpecification();
				if ("IN_OUT".equals(paramsSpec)) {
					paramsSpec = "IN OUT"; 
				}

				sp.append(paramsName + " " + paramsSpec + " " + paramsType);
				if (i < procedure.getParamsList().size() - 1) {
					sp.append(", ");
				}
			}
			sp.append(')');
			// The AS block appears only for a non-empty declaration list; otherwise a single
			// newline separates the parameters from BEGIN.
			if (CollectionUtils.isNotEmpty(procedure.getDeclarationList())) {
				sp.append('\n');
				sp.append("AS (");
				sp.append('\n');
				String declarationsName;
				String declarationsType;
				for(int i = 0; i < procedure.getDeclarationList().size(); i++) {
					declarationsName = procedure.getDeclarationList().get(i).getName();
					declarationsType = procedure.getDeclarationList().get(i).getType();
					// Three declaration forms: a CURSOR with its select command as a literal, a
					// ROWTYPE built from the declaration name and its cursor name plus %ROWTYPE,
					// and any other type written as name and type.
					if ("CURSOR".equals(declarationsType)) {
						sp.append("    CURSOR " + declarationsName + " " + "IS " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(procedure.getDeclarationList().get(i).getSelectCommand()) + ";" + '\n');
					} else if (declarationsType.equals("ROWTYPE")) {
						sp.append("    " + procedure.getDeclarationList().get(i).getName() + " " + procedure.getDeclarationList().get(i).getCursorName() + "%ROWTYPE;" + '\n');
					} else {
						sp.append("    " + declarationsName + " " + declarationsType + ";" + '\n');
					}
				}
				sp.append(')');
				sp.append('\n');
			} else {
				sp.append('\n');	
			}
			
	        sp.append("BEGIN\n");
	        
	        List<StoredProcedureCommandVqlVO> commands = procedure.getCommandsList();	        
	        if (commands != null && !commands.isEmpty()) {
	        	String commandString;
	        	// One visitor serves every command, and its result is read right after each
	        	// accept, so each line holds the text of the command just visited.
	        	CommandVOToVqlVisitor visitorToVql = new CommandVOToVqlVisitor();
	        	
	        	for (int i=0; i<commands.size(); i++) {
	            	commands.get(i).accept(visitorToVql);
	                commandString = visitorToVql.getResult();
	                sp.append("    " + commandString + '\n');
	            }
	        }
	        
	 		List<StoredProcedureExceptionDefinitionVO> exceptions = procedure.getExceptionsList();
			// The EXCEPTION section appears only for a non-empty list; a handler with a null name
			// becomes WHEN OTHERS, and handler commands are indented eight spaces.
			if (exceptions != null && !exceptions.isEmpty()) {
				sp.append("EXCEPTION"+'\n');
				StoredProcedureExceptionDefinitionVO exception;
				CommandVOToVqlVisitor visitorToVql;
				String commandString;
				
				for (int i=0; i<exceptions.size(); i++) {
					exception = exceptions.get(i);
					if(exception.getExceptionName() != null) {
						sp.append("    WHEN " + exception.getExceptionName()+ " THEN"+'\n');
						// Each handler gets its own visitor, so a result left by one handler's
						// commands is not read under another.
						visitorToVql = new CommandVOToVqlVisitor();
						for (int j=0; j<exception.getCommands().size(); j++) {
							exception.getCommands().get(j).accept(visitorToVql);
							commandString = visitorToVql.getResult();
							sp.append("        " + commandString + '\n');
						}
					} else {
						sp.append("    WHEN OTHERS THEN"+'\n');
						visitorToVql = new CommandVOToVqlVisitor();
						for (int j=0; j<exception.getCommands().size(); j++) {
							exception.getCommands().get(j).accept(visitorToVql);
							commandString = visitorToVql.getResult();
							sp.append("        " + commandString + '\n');
						}
					}
				}
			}
			
			// A blank line precedes END, and no semicolon follows it.
			sp.append('\n');
			sp.append("END");
		}
		return sp.toString();
	}	

}
