package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommentaryVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.log4j.Logger;

/**
 * Container for several VQL CREATE statements which has the VQL properties that
 * they require
 * 
 */
public class DescVQLContainer extends VDBObject {
	/**
	 * Logger
	 */
	private static final Logger LOGGER = Logger.getLogger(DescVQLContainer.class);

	/**
	 * Serial UUID
	 */
	protected static final long serialVersionUID = 3979272438817502257L;

	private List<String> vqlStatements;
	
	private VQLPropertiesVO vqlProperties;

	private boolean removeDuplicates = false;

	private boolean overwriteTarget = false;

	private HashMap<String, String> options;

	private String sourceName = null;

	/**
	 * Constructor for an object
	 * 
	 * @param object
	 *            VDBObject to be described
	 */
	public DescVQLContainer(VDBObject object) {
		// The cast picks the String overload; a bare null would match both the String and the
		// HashMap constructors.
		this(object, (String) null);
	}

	/**
	 * Constructor for an object
	 * 
	 * @param object
	 *            VDBObject to be described
	 * @param sourceName
	 *            Element source name
	 */
	public DescVQLContainer(VDBObject object, String sourceName) {
		this(object, false, null, sourceName);
	}

	/**
	 * Constructor for an object
	 * 
	 * @param object
	 *            VDBObject to be described
	 * @param options
	 *            Customization of the descriptions of the object VDBElement
	 */
	public DescVQLContainer(VDBObject object, HashMap<String, String> options) {
		this(object, options, null);
	}

	/**
	 * Constructor for an object
	 * 
	 * @param object
	 *            VDBObject to be described
	 * @param options
	 *            Customization of the descriptions of the object VDBElement
	 * @param sourceName
	 *            Element source name
	 */
	public DescVQLContainer(VDBObject object,
			HashMap<String, String> options, String sourceName) {
		this(object, false, options, sourceName);
	}

	/**
	 * Constructor for an object
	 * 
	 * @param object
	 *            VDBObject to be described
	 * @param options
	 *            Customization of the descriptions of the object VDBElement
	 */
	public DescVQLContainer(VDBObject object,
			boolean overwriteTarget, HashMap<String, String> options) {
		this(object, overwriteTarget, options, null);
	}

	/**
	 * Constructor for an empty object
	 * 
	 * @param removeDuplicates
	 *            Do not include repeated objects
	 * @param options
	 *            Customization of the descriptions of the object VDBElement
	 */
	public DescVQLContainer(boolean overwriteTarget,
			boolean removeDuplicates, HashMap<String, String> options) {
		this(overwriteTarget, removeDuplicates, options, null);
	}

	/**
	 * Constructor for an empty object
	 * 
	 * @param removeDuplicates
	 *            Do not include repeated objects
	 * @param options
	 *            Customization of the descriptions of the object VDBElement
	 * @param sourceName
	 *            Element source name
	 */
	public DescVQLContainer(boolean overwriteTarget,
			boolean removeDuplicates, HashMap<String, String> options,
			String sourceName) {
		// The private constructor takes removeDuplicates before overwriteTarget, which is the
		// reverse of this signature, so the two arguments are swapped here to match.
		this(null, removeDuplicates, overwriteTarget, options, sourceName);
	}

	/**
	 * Constructor for an empty object
	 * 
	 * @param removeDuplicates
	 *            Do not include repeated objects
	 * @param options
	 *            Customization of the descriptions of the object VDBElement
	 */
	public DescVQLContainer(boolean removeDuplicates, HashMap<String, String> options) {
		this(removeDuplicates, options, null);
	}

	/**
	 * Constructor for an empty object
	 * 
	 * @param removeDuplicates
	 *            Do not include repeated objects
	 * @param options
	 *            Customization of the descriptions of the object VDBElement
	 * @param sourceName
	 *            Element source name
	 */
	public DescVQLContainer(boolean removeDuplicates, HashMap<String, String> options,
			String sourceName) {
		this(null, removeDuplicates, false, options,
				sourceName);
	}


	/**
	 * Main constructor for this class
	 * 
	 * @param object
	 *            VDBObject to be described
	 * @param removeDuplicates
	 *            Do not include repeated objects
	 * @param options
	 *            Customization of the descriptions of the object VDBElement
	 * @param sourceName
	 *            Element source name
	 */
	private DescVQLContainer(VDBObject object,
			boolean removeDuplicates, boolean overwriteTarget, HashMap<String, String> options,
			String sourceName) {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("DescVQLContainer()");
		}

		try {
			// All fields are assigned before the properties commentary is added, because
			// addObjectList reads removeDuplicates, options, overwriteTarget and vqlProperties and
			// appends to vqlStatements.
			vqlProperties = new VQLPropertiesVO();
			this.removeDuplicates = removeDuplicates;
			this.options = options;
			this.sourceName = sourceName;
			this.overwriteTarget = overwriteTarget;

			vqlStatements = new LinkedList<>();

			// When properties are generated, the commentary goes in first, ahead of the object's
			// own statements. addObjectList(int, ...) relies on it sitting at index 0.
			if (VDBObject2VQLConverterUtil
					.isGenerateProperties(options)) {
				//generate properties file
				VQLCommentaryVO commentary = new VQLCommentaryVO("REQUIRES-PROPERTIES-FILE - " + "# Do not remove this comment!\n");
				List<Object> vqlObjects = new ArrayList<>(1);
				vqlObjects.add(commentary);
				addObjectList(vqlObjects);
			} 

			if (object != null) {
	
				vqlStatements.addAll(VDBObject2VQLConverterUtil.toVQL(object, shouldDropElements(options),
						isReplaceExisting(options), overwriteTarget, options, vqlProperties,sourceName));
			}
		} catch (InvalidVDBObjectException ivoe) {
			// A conversion failure is logged. The container keeps any statements already added.
			LOGGER.error(ivoe.getMessage(), ivoe);
		}
	}

	/**
	 * Returns the live list, so changes made through it affect toString and later inserts.
	 */
	public List<String> getVQLStatements() {
		return vqlStatements;
	}
	
	/**
	 * Replaces the list without copying or type checks. Every element must be a String for
	 * moveBeforeStatement and the duplicate filter to work.
	 */
	public void setVQLStatements(List newStatements) {
		this.vqlStatements = newStatements;
	}
	
	public VQLPropertiesVO getVQLProperties() {
		return vqlProperties;
	}

	/**
	 * Constructor for a list of objects
	 * 
	 * @param objectList
	 *            List of objects to be described
	 * @param options
	 *            Customization of the descriptions of the object VDBElement
	 */
	public DescVQLContainer(List<? extends VDBObject> objectList,
			HashMap<String, String> options) {
		this(objectList, options, null);
	}

	/**
	 * Constructor for a list of objects
	 * 
	 * @param objectList
	 *            List of objects to be described
	 * @param options
	 *            Customization of the descriptions of the object VDBElement
	 * @param sourceName
	 *            Element source name
	 */
	public DescVQLContainer(List<? extends VDBObject> objectList,
			HashMap<String, String> options, String sourceName) {
		this(objectList, false, options, sourceName);
	}

	/**
	 * Constructor for a list of objects
	 * 
	 * @param objectList
	 *            List of objects to be described
	 */
	public DescVQLContainer(List<? extends VDBObject> objectList) {
		this(objectList, false, null, null);
	}

	/**
	 * Constructor for a list of objects
	 * 
	 * @param objectList
	 *            List of objects to be described
	 * @param sourceName
	 *            Element source name
	 */
	public DescVQLContainer(List<? extends VDBObject> objectList, String sourceName) {
		this(objectList, false, null, sourceName);
	}

	/**
	 * Constructor for a list of objects
	 * 
	 * @param objectList
	 *            List of objects to be described
	 * @param options
	 *            Customization of the descriptions of the object VDBElement
	 */
	public DescVQLContainer(List<VDBObject> objectList,
                            boolean overwriteTarget, HashMap<String, String> options) {
		this(objectList, overwriteTarget, options, null);
	}

	/**
	 * Main constructor for a list of objects
	 * 
	 * @param objectList
	 *            List of objects to be described
	 * @param options
	 *            Customization of the descriptions of the object VDBElement
	 * @param sourceName
	 *            Element source name
	 */
	public DescVQLContainer(List objectList,
                            boolean overwriteTarget,
			HashMap<String, String> options, String sourceName) {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("DescVQLContainer()");
		}

		try {
			this.overwriteTarget=overwriteTarget;
			this.options = options;
			vqlProperties = new VQLPropertiesVO();
			vqlStatements = new LinkedList<>();

			if (VDBObject2VQLConverterUtil
					.isGenerateProperties(options)) {
				//generate properties file
				VQLCommentaryVO commentary = new VQLCommentaryVO("REQUIRES-PROPERTIES-FILE - " + "# Do not remove this comment!\n");
				List<Object> vqlObjects = new ArrayList<>(1);
				vqlObjects.add(commentary);
				addObjectList(vqlObjects);
			} 

			// A null or empty list yields no statements beyond the optional commentary.
			if (CollectionUtils.isNotEmpty(objectList)) {
				vqlStatements.addAll(VDBObject2VQLConverterUtil.toVQL(objectList,
				 				shouldDropElements(options),
								isReplaceExisting(options), overwriteTarget, options, vqlProperties,
								sourceName));
			}
		} catch (InvalidVDBObjectException ivoe) {
			LOGGER.error(ivoe.getMessage(), ivoe);
		}
	}

	
	/**
	 * Moves the statements beginning with "beginStatementPrefix" before the
	 * first statement containing "beforeStatement", preceded by a database
	 * configuration header
	 * 
	 * @param beginStatementPrefix
	 */
	public void moveBeforeStatement(String beginStatementPrefix,
			String beforeStatement, boolean stopAtCloseStatement,
			String exceptExcludeStatement) {

		// Lines that start with the prefix (trimmed, case-insensitive) and do not contain
		// exceptExcludeStatement (case-sensitive) are collected. All other lines keep their order.
		// For example, with prefix "connect" and beforeStatement "create", the lines ["# c",
		// "CREATE VIEW v", "CONNECT DATABASE d"] become ["# c", header, "CONNECT DATABASE d",
		// "CREATE VIEW v"].
		List tmpStatements = new LinkedList();
		List ddlStatements = new ArrayList();
		// Zero doubles as "no anchor found yet", so when no line matches beforeStatement the moved
		// statements go to the front.
		int createIndex = 0;

		for (String line : vqlStatements) {
			String lineLowerCase = line.trim().toLowerCase();
			if (lineLowerCase.startsWith(beginStatementPrefix.toLowerCase())
					&& (exceptExcludeStatement == null 
					|| !line.contains(exceptExcludeStatement))) {
				ddlStatements.add(line);
				// Moved lines skip the anchor check, so a line matching both the prefix and
				// beforeStatement is never the anchor.
				continue;
			} else {

				// CLOSE must match exactly: untrimmed and case-sensitive. Each one flushes the
				// lines collected so far in front of its block's anchor and then starts a new
				// group.
				if (stopAtCloseStatement && line.equals("CLOSE")) {
					if (ddlStatements.size() > 0) {
						// The header is added only when there is something to move.
						ddlStatements.add(0, databaseConfigHeader());
					}
					tmpStatements.addAll(createIndex, ddlStatements);
					tmpStatements.add(line);
					ddlStatements = new ArrayList();
					createIndex = 0;
				} else {
					tmpStatements.add(line);
				}
			}

			if (beforeStatement != null && 
					lineLowerCase.contains(beforeStatement.toLowerCase())
					&& createIndex == 0) {
				// This is the index of the anchor line itself, so the moved lines land just before
				// it.
				createIndex = tmpStatements.size() - 1;
			}
		}

		if (ddlStatements.size() > 0) {
			ddlStatements.add(0, databaseConfigHeader());
			tmpStatements.addAll(createIndex, ddlStatements);
		}

		vqlStatements = tmpStatements;
	}

	private static String databaseConfigHeader() {

		StringBuilder sb = new StringBuilder();

		String separator = "# #######################################\n";
		sb.append(separator);
		sb.append("# ").append("DATABASE CONFIGURATION\n");
		sb.append(separator);

		return sb.toString();

	}

	/**
	 * The defaults here are drop on and replace off, whereas the constructors read both settings
	 * from options.
	 */
	public void addObjectList(List objectListToAdd) {
		addObjectList(objectListToAdd, true, false);
	}
	
	public void addObjectList(int position, List objectListToAdd) {
		addObjectList(position, objectListToAdd, true, false, null);
	}
	

	/**
	 * Adds a list of vdb objects to the container
	 * 
	 * @param objectListToAdd
	 *            List of the objects to be described
	 * @param dropElements
	 *            Whether the elements should or not be dropped
	 * @param replaceExisting
	 *            Whether the elements should or not replace the previous
	 *            defined ones
	 */
	public void addObjectList(List objectListToAdd,
			boolean dropElements, boolean replaceExisting) {
		addObjectList(objectListToAdd, dropElements, replaceExisting, null);
	}

	/**
	 * Adds a list of vdb objects to the container
	 * 
	 * @param objectListToAdd
	 *            List of the objects to be described
	 * @param dropElements
	 *            Whether the elements should or not be dropped
	 * @param replaceExisting
	 *            Whether the elements should or not replace the previous
	 *            defined ones
	 * @param sourceName
	 *            Element source name
	 */
	public void addObjectList(List objectListToAdd,
			boolean dropElements, boolean replaceExisting, String sourceName) {

		addObjectList(objectListToAdd, dropElements, replaceExisting, sourceName, false);
	}

    /**
     * Adds a list of vdb objects to the container
     *
     * @param objectListToAdd
     *            List of the objects to be described
     * @param dropElements
     *            Whether the elements should or not be dropped
     * @param replaceExisting
     *            Whether the elements should or not replace the previous
     *            defined ones
     * @param sourceName
     *            Element source name
     */
    public void addObjectList(List objectListToAdd, boolean dropElements, boolean replaceExisting, String sourceName, boolean orderDatabases) {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("addObjectList()");
        }

        try {
            List listTmp = VDBObject2VQLConverterUtil.toVQL(objectListToAdd, dropElements,
                    replaceExisting, overwriteTarget, options, vqlProperties, sourceName, orderDatabases);

            // Duplicates are removed only within the new batch; statements already in the
            // container are not compared.
            if (removeDuplicates) {
                vqlStatements.addAll(removeDuplicateStatements(listTmp));
            } else {
                vqlStatements.addAll(listTmp);
            }
        } catch (InvalidVDBObjectException ivoe) {
            LOGGER.error(ivoe.getMessage(), ivoe);
        }
    }


	public void addObjectList(int position, List objectListToAdd,
			boolean dropElements, boolean replaceExisting, String sourceName) {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("addObjectList()");
		}

		try {
			int properPositionId=position;
			// Shifts past the properties commentary at index 0, so position 0 inserts right after
			// it. LinkedList.addAll throws IndexOutOfBoundsException if the shifted position
			// exceeds the list size.
			if (VDBObject2VQLConverterUtil.isGenerateProperties(options)) {
				properPositionId++;
			}
			
			List listTmp = VDBObject2VQLConverterUtil.toVQL(objectListToAdd,
					dropElements, replaceExisting, overwriteTarget, options, vqlProperties, sourceName);

			if (removeDuplicates) {
				vqlStatements.addAll(properPositionId, removeDuplicateStatements(listTmp));
			} else {
				vqlStatements.addAll(properPositionId, listTmp);
			}
		} catch (InvalidVDBObjectException ivoe) {
			LOGGER.error(ivoe.getMessage(), ivoe);
		}
	}

	/**
	 * Describes this object regarding the selected options
	 * 
	 * @return Description
	 */
	@Override
	public String toString() {

		try {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("toString()");
			}

			return VDBObject2VQLConverterUtil.toStringVQL(this,true);

		} catch (InvalidVDBObjectException ivoe) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("toString()",ivoe);
			}
			// On failure, the exception message is returned in place of the VQL text.
			return ivoe.getMessage();
		}
	}

	/**
	 * Removes those statements that are duplicated
	 * 
	 * @param statements
	 *            List to be cleaned
	 * @return Clean list
	 */
	private List removeDuplicateStatements(List statements) {

		// Keeps the first occurrence of each exact string, in order. The contains check makes this
		// quadratic in the batch size.
		List list = new LinkedList();

		for (String statement : (List<String>) statements) {

			if (!list.contains(statement)) {
				list.add(statement);
			}
		}

		return list;
	}

	public boolean isRemoveDuplicates() {
		return removeDuplicates;
	}

	/**
	 * Only the value "YES", in any case, turns replacing on. A null map, a missing key or any
	 * other value gives false.
	 */
	private static boolean isReplaceExisting(HashMap options) {
		if (options == null) {
			return false;
		}

		if (options.containsKey("replaceexistingelements")) {
			Object replaceExistingObject = options.get("replaceexistingelements");
			boolean replaceExisting = false;
			if ("YES".equalsIgnoreCase((String)replaceExistingObject)) {
				replaceExisting = true;
			}
			return replaceExisting;
		}
		return false;
	}

	/**
	 * Dropping is the default. Only the value "no", in any case, turns it off; a null map or a
	 * missing key gives true.
	 */
	private static boolean shouldDropElements(HashMap options) {
		if (options == null) {
			return true;
		}

		if (options.containsKey("dropelements")) {
			Object dropNoElementsObject = options.get("dropelements");
			boolean droppingElements = true;
			if ("no".equalsIgnoreCase((String)dropNoElementsObject) ) {
				droppingElements = false;
			}
			return droppingElements;
		}
		return true;
	}

}
