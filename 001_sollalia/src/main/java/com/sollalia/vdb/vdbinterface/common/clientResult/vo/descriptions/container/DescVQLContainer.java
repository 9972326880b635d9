/*
 * Collects VQL statement strings generated from VDB objects into one ordered list, adds optional
 * header lines (a properties-file marker and a version line), and later reorders, deduplicates or
 * strips those statements. Constructors chain into either the private single-object constructor or
 * the list constructor. Both convert objects through VDBObject2VQLConverterUtil.toVQL, and the
 * current export mode decides which objects get converted. The addObjectList overloads append or
 * insert further batches of statements. A static registry, consulted only while the static
 * dependenciesContainer flag is set, lets every instance skip views, wrappers, data sources and
 * similar elements that were already emitted, until clearVOsMap empties it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.denodoplatform.vo.UpdateVersionUtil;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.folder.FolderVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy.PoliciesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy.PolicyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag.TagVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag.TagVOs;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommentaryVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 *         Clase que almacena en una lista los statements VQL
 *         de los objetos agregados.
 */
public class DescVQLContainer extends VDBObject {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(DescVQLContainer.class);

    protected static final long serialVersionUID = 3979272438817502257L;

    /**
     * Configuration key, defaulting to true, that controls the version line; addServerInfoComment
     * and the positional addObjectList both read it, so both must agree on whether that header
     * line exists.
     */
    private static final String INCLUDE_VERSION_AND_UPDATE_IN_VQL = "com.sollalia.vdb.interpreter.execution.includeversioninvql";

    /**
     * removeVersionComment recognises the version line only by this exact prefix at the very start
     * of a statement.
     */
    public static final String VERSION_COMMENT_TOKEN = "# Generated with Sollalia Platform ";

    /**
     * The ordered output. moveBeforeStatement, moveStatementsToEnd and removeCommentsAndDuplicates
     * replace this reference with a new list, so a list obtained earlier from getVQLStatements
     * stops reflecting the container after any of those calls.
     */
    private List<String> VQLStatements;

    /**
     * Passed into every toVQL call so the converter can accumulate properties;
     * addObjectList(DescVQLContainer, int) also merges another container's map into it.
     */
    private VQLPropertiesVO VQLProperties;

    // Used for remove duplicates operations
    private boolean removeDuplicates = false;

    // Used if we are going to use a chown sentence
    private boolean chownSentence = false;
    
    /**
     * Generation options; dropElements and replaceExistingElements read the keys "dropelements"
     * and "replaceexistingelements" from it, and a null map gives the defaults drop=true and
     * replace=false.
     */
    private HashMap<String, String> properties;
    
    private String dbName = null;
    
    // True when the constructor did not write the header comments
    private boolean suppressHeaders = false;
    
    //This will contain the VOs add on the dependencies, so in  the case of jar VO, it will be added only once
    private static Map<String, Set<ElementReferenceVO>> VOsAdded = new HashMap<String, Set<ElementReferenceVO>>();

    //Flag to enable add of dependencies only once
    private static boolean dependenciesContainer = false;
    
    /**
     * The public single-object constructors only fill in defaults (no rename target, chownSentence
     * false, no properties) and end in the private constructor.
     */
    public DescVQLContainer(VDBObject vo) {
        this(vo, (String) null);
    }
    
    public DescVQLContainer(VDBObject vo, String dbToRename) {
        this(vo, false, null, dbToRename);
    }
    
    public DescVQLContainer(VDBObject vo, HashMap<String, String> properties) {
        this(vo, properties, null);
    }
    
    public DescVQLContainer(VDBObject vo, HashMap<String, String> properties, String dbToRename) {
        this(vo, false, properties, dbToRename);
    }

    public DescVQLContainer(VDBObject vo, boolean chownSentence, HashMap<String, String> properties) {
        this(vo, chownSentence, properties, null);
    }
    
    public DescVQLContainer(boolean chownSentence, boolean removeDuplicates, HashMap<String, String> properties) {
        this(chownSentence, removeDuplicates, properties, null);
    }

    public DescVQLContainer(boolean chownSentence, boolean removeDuplicates, HashMap<String, String> properties, String dbToRename) {
        this(chownSentence, removeDuplicates, properties, dbToRename, false);
    }

    /**
     * With suppressHeaders true the container starts with no marker and no version line, and the
     * positional addObjectList then applies no offset.
     */
    public DescVQLContainer(boolean chownSentence, boolean removeDuplicates, HashMap<String, String> properties, String dbToRename, boolean suppressHeaders) {
        this(null, removeDuplicates, chownSentence, properties, dbToRename, suppressHeaders);
    }

    public DescVQLContainer(boolean removeDuplicates, HashMap<String, String> properties) {
        this(removeDuplicates, properties, null);
    }
    
    /**
     * With no object given, the list starts with only the header lines that the private
     * constructor writes.
     */
    public DescVQLContainer(boolean removeDuplicates, HashMap<String, String> properties, String dbToRename) {
        this(null, removeDuplicates, false, properties, dbToRename, false);
    }
    
    public DescVQLContainer(VDBObject vo, boolean chownSentence, HashMap<String, String> properties, String dbToRename) {
        this(vo, false, chownSentence, properties, dbToRename, false);
    }
    
    /**
     * Shared body of the single-object constructors; the order is fixed marker, then converted
     * statements, then the version line inserted near the head.
     */
    private DescVQLContainer(VDBObject vo, boolean removeDuplicates, boolean chownSentence,
            HashMap<String, String> properties, String dbToRename, boolean suppressHeaders) {
        if (logger.isDebugEnabled()) {
            logger.debug("DescVQLContainer()");
        }
        try {
            this.VQLProperties = new VQLPropertiesVO();
            this.removeDuplicates = removeDuplicates;
            this.properties = properties;
            this.dbName = dbToRename;
            this.suppressHeaders = suppressHeaders;
            this.chownSentence = chownSentence;
            // All fields must be set before the addObjectList call below, because that call reads
            // VQLStatements, properties, removeDuplicates and chownSentence.
            this.VQLStatements = new LinkedList<String>();
            // Caso especial cuando estamos generando propiedades del entorno
            // generamos un comentario.
                     
            if (!suppressHeaders && VDBObject2VQLConverterUtil.isGenerateProperties(properties)) {

                // Routed through addObjectList, so the current export mode applies; in the
                // resource-only modes it stays only if
                // isVqlCommentaryVOValidForJarsAndResourcesExportation accepts it.
                VQLCommentaryVO vqlComent = new VQLCommentaryVO("REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
                List<VQLCommentaryVO> list = new ArrayList<VQLCommentaryVO>(1);
                list.add(vqlComent);
                this.addObjectList(list);
            }
            
            if (vo != null) {
                // The single object goes through the one-object toVQL without the registry check
                // or the export-mode filtering that the list paths apply.
                this.VQLStatements.addAll(VDBObject2VQLConverterUtil.toVQL(vo, dropElements(properties),
                        replaceExistingElements(properties), chownSentence, properties, this.VQLProperties, dbToRename));
            }
            if (!suppressHeaders) {
                // Inserted at index 1 when the marker is expected at index 0, otherwise at index
                // 0, so the layout becomes [marker, version, statements...] or [version,
                // statements...].
                addServerInfoComment(VDBObject2VQLConverterUtil.isGenerateProperties(properties),
                        VDBObject2VQLConverterUtil.isExportOnlyResourcesAndJars(),
                        VDBObject2VQLConverterUtil.isExportOnlyResources());
            }
        } catch (InvalidVDBObjectException e) {
            // On failure, statements added so far stay and the version line is not added.
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns the live list, so changes a caller makes to it change this container's output.
     */
    public List<String> getVQLStatements() {
        return this.VQLStatements;
    }

	/**
	 * Replaces the whole list; later inserts by position assume the header layout that the
	 * constructors produced.
	 */
	public void setVQLStatements(List<String> vQLStatements) {
		VQLStatements = vQLStatements;
	}
   
    public VQLPropertiesVO getVQLProperties() {
        return this.VQLProperties;
    }

    /**
     * The list constructors without chownSentence pass false for it and end in the four-argument
     * list constructor.
     */
    public DescVQLContainer(List<? extends VDBObject> voList, HashMap<String, String> properties) {
        this(voList, properties, null);
    }
    
    public DescVQLContainer(List<? extends VDBObject> voList, HashMap<String, String> properties, String dbToRename) {
        this(voList, false, properties, dbToRename);
    }

    public DescVQLContainer(List<? extends VDBObject> voList) {
        this(voList, false, null, null);
    }

    public DescVQLContainer(List<? extends VDBObject> voList, String dbToRename) {
        this(voList, false, null, dbToRename);
    }
    
    /**
     * This constructor leaves removeDuplicates false and the dbName field null.
     * Later addObjectList calls on this instance run with those values.
     */
    public DescVQLContainer(List<? extends VDBObject> voList, boolean chownSentence, HashMap<String, String> properties, String dbToRename) {
        if (logger.isDebugEnabled()) {
            logger.debug("DescVQLContainer()");
        }
        try {
            // Runs before any field is set; optimizeObjectsList checks the registry without
            // registering, groups tags and, when bulk export is on, policies.
            List<? extends VDBObject> optimizedList = optimizeObjectsList(voList);

            this.chownSentence = chownSentence;
            this.properties = properties;
            this.VQLProperties = new VQLPropertiesVO();
            this.VQLStatements = new LinkedList<String>();
            
            // Caso especial cuando estamos generando propiedades del entorno
            // generamos un comentario.
            if (VDBObject2VQLConverterUtil.isGenerateProperties(properties)) {

                VQLCommentaryVO vqlComent = new VQLCommentaryVO("REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
                List<VQLCommentaryVO> list = new ArrayList<VQLCommentaryVO>(1);
                list.add(vqlComent);
                this.addObjectList(list);
            }
            // An empty or null optimized list leaves only the header lines.
            if (CollectionUtils.isNotEmpty(optimizedList)) {
                //Special case, we are dealing with resources and jars export
                if (VDBObject2VQLConverterUtil.isExportOnlyResourcesAndJars()) {
                    for (VDBObject vo : optimizedList) {
                        //Only resources, jars or commentary vos that reports resources or jars comments are included
                        if (vo instanceof ResourceVO || vo instanceof JarVO || 
                        	isVqlCommentaryVOValidForJarsAndResourcesExportation(vo)) {
                            this.VQLStatements.addAll(VDBObject2VQLConverterUtil.toVQL(vo, dropElements(properties),
                                    replaceExistingElements(properties), chownSentence, properties,
                                    this.VQLProperties, dbToRename));
                        }
                    }     
                } else if (VDBObject2VQLConverterUtil.isExportOnlyResources()) {
                    for (VDBObject vo : optimizedList) {
                        //Only resources or commentary vos that reports resources comments are included
                        if (vo instanceof ResourceVO || isVqlCommentaryVOValidForJarsAndResourcesExportation(vo)) {
                            this.VQLStatements.addAll(VDBObject2VQLConverterUtil.toVQL(vo, dropElements(properties),
                                    replaceExistingElements(properties), chownSentence, properties,
                                    this.VQLProperties, dbToRename));
                        }
                    }  
                } else if (VDBObject2VQLConverterUtil.isMigrationCompabitilityMode() && !VDBObject2VQLConverterUtil.isMigrationCompabitilityModeIncludeResources() ) {
                    // Special case (Migration Compatibility Mode), works on the list as received
                    for (VDBObject vo : voList) {
                        if (!(vo instanceof ResourceVO)) {
                            this.VQLStatements.addAll(VDBObject2VQLConverterUtil.toVQL(vo, dropElements(properties),
                                    replaceExistingElements(properties), chownSentence, properties,
                                    this.VQLProperties, dbToRename));
                        }
                    }  
                } else {
                    // Default path: the whole optimized list is converted in one call, keeping the
                    // order produced by optimizeObjectsList.
                    this.VQLStatements.addAll(VDBObject2VQLConverterUtil.toVQL(optimizedList, dropElements(properties),
                            replaceExistingElements(properties), chownSentence, properties, this.VQLProperties, dbToRename));
                }
            }
            // The same head-of-list insertion as in the private constructor, at index 0 or 1.
            addServerInfoComment(VDBObject2VQLConverterUtil.isGenerateProperties(properties),
                    VDBObject2VQLConverterUtil.isExportOnlyResourcesAndJars(),
                    VDBObject2VQLConverterUtil.isExportOnlyResources());
            
        } catch (InvalidVDBObjectException e) {
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Builds a new list: registered elements are dropped, every TagVO is folded into one TagVOs,
     * and policies go into one PoliciesVO when bulk export is on. Example: [View A, Tag t1,
     * Comment "TAGS", Policy p, Tag t2] becomes [Comment "TAGS", TagVOs{t1,t2}, View A,
     * PoliciesVO{p}]. A null voList throws NullPointerException at size().
     */
    public static List<? extends VDBObject> optimizeObjectsList(List<? extends VDBObject> voList) {
        List<VDBObject> auxList = new ArrayList<VDBObject>(voList.size());
        TagVOs.Builder tagListVOsBuilder = new TagVOs.Builder();
        VQLCommentaryVO tagCommentVO = null;
        PoliciesVO policyList = new PoliciesVO();
        
        // Defaults to true; when false, each PolicyVO stays in place as an ordinary element.
        boolean bulkPolicies = ConfigurationParametersManager.getBooleanParameter(
                "com.sollalia.vdb.interpreter.execution.exportBulkPolicies", true);
        for(VDBObject vdbObject : voList) {
            // register is false here, so an element is only skipped, never recorded; recording
            // happens in addObjectList.
            if (checkElementAdded(vdbObject, false)) {
                continue;
            } else if (vdbObject instanceof TagVO) {
                tagListVOsBuilder.addTag((TagVO)vdbObject);
            } else if (vdbObject instanceof VQLCommentaryVO) {
                VQLCommentaryVO vqlComent = (VQLCommentaryVO)vdbObject;
                // The match is case-sensitive ("TAGS" matches, "Tags" does not), and when several
                // comments match only the last one is kept.
                if (vqlComent.getComment() != null && 
                    vqlComent.getComment().contains("TAG")) {
                    
                    tagCommentVO = (VQLCommentaryVO)vdbObject;
                } else {
                    auxList.add(vdbObject);
                }
            } else if (bulkPolicies && vdbObject instanceof PolicyVO) {
                policyList.addPolicy((PolicyVO) vdbObject);
            } else {
                auxList.add(vdbObject);
            }
        }
        TagVOs tagsAux = tagListVOsBuilder.build();
        if (!tagsAux.getTags().isEmpty()) {
            // Inserted at 0 before the tag comment, so the comment inserted next pushes the tags
            // to index 1.
            auxList.add(0, tagsAux);
        }
        if (tagCommentVO != null) {
            auxList.add(0, tagCommentVO);
        }
        if (!policyList.getPolicies().isEmpty()) {
            // Policies always go last, after every other element.
            auxList.add(policyList);
        }
        return auxList;
    }
    
    
    /**
     * If the element was registered, returns TRUE
     * If not, register and return FALSE.
     */
    private static boolean checkElementAdded(VDBObject vo, boolean register) {
        if (!dependenciesContainer) {
            return false;
        }
        
        ElementReferenceVO elementReferenceVO;
        if (vo instanceof ViewVO) {
            elementReferenceVO = new ElementReferenceVO(vo.getName(), ((ViewVO)vo).getDatabase());
        } else if (vo instanceof WrapperVO) {
            elementReferenceVO = new ElementReferenceVO(vo.getName(), ((WrapperVO)vo).getDataSourceDatabase());
        } else if (vo instanceof FolderVO) {
            // Folders are qualified by their numeric id turned into a string.
            elementReferenceVO = new ElementReferenceVO(vo.getName(), String.valueOf(((FolderVO)vo).getFolderId()));
        } else if (vo instanceof DataSourceVO) {
            elementReferenceVO = new ElementReferenceVO(vo.getName(), ((DataSourceVO)vo).getDatabase());
        } else if (vo instanceof TagVO) {
            // Tags share the constant qualifier "global", so two tags with the same name always
            // count as the same element.
            elementReferenceVO = new ElementReferenceVO(vo.getName(), "global");
        } else if (vo instanceof MapVO) {
            elementReferenceVO = new ElementReferenceVO(vo.getName(), ((MapVO)vo).getMapType());
        } else if (vo instanceof TypeVO) {
            elementReferenceVO = new ElementReferenceVO(vo.getName(), ((TypeVO)vo).getDatabase());
        } else {
            return false;
        }
        boolean added = true;
        // An element counts as added only when its class set already holds it. Example: with
        // register=true, the first call for view V in db1 stores it and returns false, and a
        // second call returns true.
        if (VOsAdded.get(vo.getClass().getName()) == null || !VOsAdded.get(vo.getClass().getName()).contains(elementReferenceVO)) {
            added = false;
            if (register) {
                Set<ElementReferenceVO> set = new HashSet<ElementReferenceVO>();
                // Reuses the existing set for the class when present, so earlier references of
                // that class are kept.
                if (VOsAdded.get(vo.getClass().getName()) != null) {
                    set = VOsAdded.get(vo.getClass().getName());
                }
                set.add(elementReferenceVO);
                VOsAdded.put(vo.getClass().getName(), set);
            } 
        }
        return added;
    }

    /**
     * Pulls each statement whose trimmed, lowercased text starts with prefix (and that doesn't
     * contain exclusionValue, case-sensitive) into a block headed by the database-configuration
     * comment. That block is inserted where the first statement containing predecessorPrefix sits,
     * or at index 0 when none was seen. prefix must not be null; predecessorPrefix and
     * exclusionValue may be null.
     */
    public void moveBeforeStatement(String prefix, String predecessorPrefix, boolean moveClosedStatementsWithinCurrentDataBase, String exclusionValue) {        
        List<String> vqlStatementList = new LinkedList<String>();
        List<String> statementsToMove = new ArrayList<String>();
        int lastElementIsPredecessorIndex = 0; 
        for (String vqlStatement : this.VQLStatements) {
            String vqlStatementTrim = vqlStatement.trim().toLowerCase();
            if (vqlStatementTrim.startsWith(prefix.toLowerCase()) && (exclusionValue == null || !vqlStatement.contains(exclusionValue))) {
                statementsToMove.add(vqlStatement);
            // First we will identify the database to include the current database configuration
            } else {
                // Each exact "CLOSE" statement flushes the pending block just before the CLOSE.
                // Example: [CREATE DATABASE x, CONNECT DATABASE x, ALTER DATABASE x, CREATE VIEW
                // v, CLOSE] with prefix "ALTER DATABASE" and predecessor "create view" gives
                // [CREATE DATABASE x, CONNECT DATABASE x, comment, ALTER DATABASE x, CREATE VIEW
                // v, CLOSE].
                if (moveClosedStatementsWithinCurrentDataBase && "CLOSE".equals(vqlStatement)) {
                    if (statementsToMove.size() > 0) {
                        statementsToMove.add(0, getDatabaseConfigurationComment());
                    }
                    vqlStatementList.addAll(lastElementIsPredecessorIndex, statementsToMove);
                    vqlStatementList.add(vqlStatement);

                    statementsToMove = new ArrayList<String>();
                    // After a flush the index resets to 0, so a later block with no predecessor in
                    // its segment goes to the start of the whole rebuilt list.
                    lastElementIsPredecessorIndex = 0;
                } else {
                    vqlStatementList.add(vqlStatement);
                }
                // The index recorded is that of the predecessor itself, so the block lands in
                // front of it.
                if (predecessorPrefix != null && vqlStatementTrim.contains(predecessorPrefix.toLowerCase()) && lastElementIsPredecessorIndex == 0) {
                    lastElementIsPredecessorIndex = vqlStatementList.size() - 1;
                }
            }
            
        }
        
        // Statements still pending after the last CLOSE, or all moved statements when CLOSE
        // handling is off, are placed the same way.
        if (statementsToMove.size() > 0)  {
            statementsToMove.add(0, getDatabaseConfigurationComment());
            vqlStatementList.addAll(lastElementIsPredecessorIndex, statementsToMove);
        }
        
        this.VQLStatements = vqlStatementList;
    }

    /**
     * Stable split: matching statements keep their relative order at the tail, and the others keep
     * theirs at the front. Example: [A, GRANT x, B] with prefix "grant" and marker M gives [A, B,
     * M, GRANT x].
     */
    public void moveStatementsToEnd(String prefix, String exclusionValue, String beforeStatementVQL) {
        List<String> vqlStatementList = new LinkedList<String>();
        List<String> statementsToTheEnd = new ArrayList<String>();

        for (String vqlStatement : this.VQLStatements) {
            String vqlStatementTrim = vqlStatement.trim().toLowerCase();
            if (vqlStatementTrim.startsWith(prefix.toLowerCase()) && (exclusionValue == null || !vqlStatement.contains(exclusionValue))) {
                statementsToTheEnd.add(vqlStatement);
            } else {
                vqlStatementList.add(vqlStatement);
            }
        }

        if (!statementsToTheEnd.isEmpty()) {

            // The marker statement is added only when at least one statement moved and the marker
            // is neither null nor empty.
            if(StringUtils.isNotEmpty(beforeStatementVQL)) {
                vqlStatementList.add(beforeStatementVQL);
            }

            vqlStatementList.addAll(statementsToTheEnd);
        }

        this.VQLStatements = vqlStatementList;

    }

    /**
     * Returns a three-line comment as a single list element, ending in a newline.
     */
    private static String getDatabaseConfigurationComment() {

        StringBuilder result = new StringBuilder();

        result.append("# #######################################").append("\n");
        result.append("# ").append("DATABASE CONFIGURATION").append("\n");
        result.append("# #######################################").append("\n");

        return result.toString();
    }
    
    public void addObjectList(List<? extends VDBObject> voList) {
        // The shorthand overloads include captions and leave out descriptions.
        addObjectList(voList, true, false);
    }
    
    public void addObjectList(int position, List<? extends VDBObject> voList) {
        // The positional shorthand goes to the overload that skips the registry.
        addObjectList(position, voList, true, false, null);
    }

    public void addObjectList(List<? extends VDBObject> voList, boolean includeCaptions, boolean includeDescription) {
        addObjectList(voList, includeCaptions, includeDescription, null);
    }
    
    /**
     * Registers this batch's tracked elements in the shared registry, drops those already
     * registered, then converts the rest under the current export mode and appends the result.
     */
    public void addObjectList(List<? extends VDBObject> voList, boolean includeCaptions, boolean includeDescription,
            String dbToRename) {
        if (logger.isDebugEnabled()) {
            logger.debug("addObjectList()");
        }
        Set<VDBObject> elemsToRemove = new HashSet<VDBObject>();
        for(VDBObject vo : voList) {
            if (checkElementAdded(vo, true)) {
                elemsToRemove.add(vo);
            }
        }
        // Removes the skipped elements from the caller's list in place, so a list that can't be
        // modified may throw here. Registration has already happened, so elements that the mode
        // filter or a conversion error later leave out stay registered.
        voList.removeAll(elemsToRemove);
        try {
            List<String> tmpStatement = null;

            //Special case, we are dealing with resources and jars export
            if (VDBObject2VQLConverterUtil.isExportOnlyResourcesAndJars()) {
                tmpStatement = new LinkedList<String>();
                for (VDBObject vo : voList) {                    
                    //Only resources, jars or commentary vos that reports resources or jars comments are included
                    if (vo instanceof ResourceVO || vo instanceof JarVO || 
                    	isVqlCommentaryVOValidForJarsAndResourcesExportation(vo)) {
                        tmpStatement.addAll(VDBObject2VQLConverterUtil.toVQL(vo, dropElements(properties),
                                replaceExistingElements(properties), chownSentence, properties, this.VQLProperties,
                                dbToRename));
                    }
                }     
            } else if (VDBObject2VQLConverterUtil.isExportOnlyResources()) {
                tmpStatement = new LinkedList<String>();
                for (VDBObject vo : voList) {                             
                    //Only resources or commentary vos that reports resources comments are included
                    if (vo instanceof ResourceVO || isVqlCommentaryVOValidForJarsAndResourcesExportation(vo)) {
                        tmpStatement.addAll(VDBObject2VQLConverterUtil.toVQL(vo, dropElements(properties),
                                replaceExistingElements(properties), chownSentence, properties, this.VQLProperties,
                                dbToRename));
                    }
                }    
            } else if (VDBObject2VQLConverterUtil.isMigrationCompabitilityMode() && !VDBObject2VQLConverterUtil.isMigrationCompabitilityModeIncludeResources()) {
                //Special case (Migration Compatibility Mode)
                tmpStatement = new LinkedList<String>();
                for (VDBObject vo : voList) {
                    if (!(vo instanceof ResourceVO)) {
                        tmpStatement.addAll(VDBObject2VQLConverterUtil.toVQL(vo, dropElements(properties),
                                replaceExistingElements(properties), chownSentence, properties,
                                this.VQLProperties, dbToRename));
                    }
                }  
            } else {
                // Only this default path passes includeCaptions and includeDescription; the
                // filtered paths convert each object with the drop and replace flags instead.
                tmpStatement = VDBObject2VQLConverterUtil.toVQL(voList, includeCaptions, includeDescription,
                        chownSentence, this.properties, this.VQLProperties, dbToRename);
            }

            // Deduplication covers only the new batch, not statements already held. Example:
            // existing [A] plus batch [A, B, A] gives [A, A, B].
            if (removeDuplicates) {
                this.VQLStatements.addAll(fastRemoveDuplicates(tmpStatement));
            } else {
                this.VQLStatements.addAll(tmpStatement);
            }
        } catch (InvalidVDBObjectException e) {
            logger.error(e.getMessage(), e);
        }
    } 
    
    /**
     * This overload neither checks nor registers elements in the shared registry.
     */
    public void addObjectList(int position, List<? extends VDBObject> voList, boolean includeCaptions, boolean includeDescription,
            String dbToRename) {
        if (logger.isDebugEnabled()) {
            logger.debug("addObjectList()");
        }
        try {
            int _position = position;
            // The configuration is read again here, so changing it after construction shifts the
            // offset away from the actual header layout.
            if (!suppressHeaders && ConfigurationParametersManager.getBooleanParameter(INCLUDE_VERSION_AND_UPDATE_IN_VQL, true)) {
                _position++;
            }
            // Caso especial cuando estamos generando propiedades del entorno
            // generamos un comentario.
            if (!suppressHeaders && VDBObject2VQLConverterUtil.isGenerateProperties(this.properties) && !VDBObject2VQLConverterUtil.isExportOnlyResourcesAndJars() 
            		&& !VDBObject2VQLConverterUtil.isExportOnlyResources()) {
                _position++;
            }
            List<String> tmpStatement = null;
            
            //Special case, we are dealing with resources and jars export
            if (VDBObject2VQLConverterUtil.isExportOnlyResourcesAndJars()) {
                tmpStatement = new LinkedList<String>();
                for (VDBObject vo : voList) {                    
                    //Only resources, jars or commentary vos that reports resources or jars comments are included
                    if (vo instanceof ResourceVO || vo instanceof JarVO || 
                    	isVqlCommentaryVOValidForJarsAndResourcesExportation(vo)) {
                        tmpStatement.addAll(VDBObject2VQLConverterUtil.toVQL(vo, dropElements(properties),
                                replaceExistingElements(properties), chownSentence, properties,
                                this.VQLProperties, dbToRename));
                    }
                }     
            } else if (VDBObject2VQLConverterUtil.isExportOnlyResources()) {
                tmpStatement = new LinkedList<String>();
                for (VDBObject vo : voList) {   
                    //Only resources or commentary vos that reports resources comments are included
                    if (vo instanceof ResourceVO || isVqlCommentaryVOValidForJarsAndResourcesExportation(vo)) {
                        tmpStatement.addAll(VDBObject2VQLConverterUtil.toVQL(vo, dropElements(properties),
                                replaceExistingElements(properties), chownSentence, properties,
                                this.VQLProperties, dbToRename));
                    }
                }    
            } else if (VDBObject2VQLConverterUtil.isMigrationCompabitilityMode() && !VDBObject2VQLConverterUtil.isMigrationCompabitilityModeIncludeResources() ) {
                //Special case (Migration Compatibility Mode)
                tmpStatement = new LinkedList<String>();
                for (VDBObject vo : voList) {
                    if (!(vo instanceof ResourceVO)) {
                        tmpStatement.addAll(VDBObject2VQLConverterUtil.toVQL(vo, dropElements(properties),
                                replaceExistingElements(properties), chownSentence, properties,
                                this.VQLProperties, dbToRename));
                    }
                }  
            } else {
                tmpStatement = VDBObject2VQLConverterUtil.toVQL(voList, includeCaptions, includeDescription,
                        chownSentence, this.properties, this.VQLProperties, dbToRename);
            }
            
            if (removeDuplicates) {
                this.VQLStatements.addAll(_position, fastRemoveDuplicates(tmpStatement));
            } else {
                this.VQLStatements.addAll(_position, tmpStatement);
            }
        } catch (InvalidVDBObjectException e) {
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     *  Method for check if the comment belongs to the resources list
     */
    private static boolean isVqlCommentaryVOValidForJarsAndResourcesExportation (VDBObject vo) {
    	 if (vo instanceof VQLCommentaryVO) {
             VQLCommentaryVO vqlComment = (VQLCommentaryVO) vo;
             if (vqlComment.isIncludeCaptions()) {
                     return "RESOURCES".equals(vqlComment.getComment()) || "KERBEROS RESOURCES".equals(vqlComment.getComment()) ||
                        (VDBObject2VQLConverterUtil.isExportOnlyResourcesAndJars() && "JARS".equals(vqlComment.getComment())) ||
                        "WARNINGS".equals(vqlComment.getComment());
             } else {
                     return vqlComment.getComment().contains("Resource") && vqlComment.getComment().contains("cannot be included");
             }
          }
          return false;
    }
    
    /**
     * Copies the other container's statements as they are, with no deduplication and no property
     * merge, unlike addObjectList(DescVQLContainer).
     */
    public void addObjectListDependencies(DescVQLContainer objectDependencies) {
        addObjectListDependencies(objectDependencies, -1);
    }
    
    public void addObjectListDependencies(DescVQLContainer objectDependencies, int positionToAdd) {
        // -1 means append; any other value is an insert index, so other negative values throw
        // IndexOutOfBoundsException.
        if (positionToAdd == -1) {
            this.VQLStatements.addAll(objectDependencies.getVQLStatements());
        } else {
            this.VQLStatements.addAll(positionToAdd, objectDependencies.getVQLStatements());
        }
    }

    public void addObjectList(DescVQLContainer VQLContainerVDP) {
        addObjectList(VQLContainerVDP, -1);
    }
    
    /**
     * Takes another container's statements, deduplicated within that batch when this container
     * removes duplicates, and appends them (-1) or inserts them at positionToAdd.
     */
    public void addObjectList(DescVQLContainer VQLContainerVDP, int positionToAdd) {
        List<String> statementsToAdd = null;
        if (removeDuplicates) {
            statementsToAdd = fastRemoveDuplicates(VQLContainerVDP.VQLStatements);
        } else {
            statementsToAdd = VQLContainerVDP.VQLStatements;
        }
        if (positionToAdd == -1) {
            this.VQLStatements.addAll(statementsToAdd);
        } else {
            this.VQLStatements.addAll(positionToAdd, statementsToAdd);
        }
        // Keys from the added container override matching keys already held here.
        VQLProperties.getPropertiesMap().putAll(VQLContainerVDP.getVQLProperties().getPropertiesMap());
    }
    
    /**
     * String VQL de todos los statements formateado para la cmd.
     */
    @Override
    public String toString() {
        String result = null;
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("toString()");
            }
            // Formatting is delegated to the converter; on InvalidVDBObjectException the exception
            // message is returned as the text.
            result = VDBObject2VQLConverterUtil.toStringVQL(this, true);
        } catch (InvalidVDBObjectException e) {
            if(logger.isDebugEnabled()) {
                logger.debug("toString()",e);
            }
            // Devolvemos el mensaje de la excepcion.
            result = e.getMessage();
        }
        return result;
    }

    /**
     * metodo para eliminar duplicados de la lista de statement.
     * 
     * @param statementsList
     *            Lista de statements.
     * 
     * @return Nueva lista de statement sin duplicados.
     */
    private List<String> fastRemoveDuplicates(List<String> statementsList) {
        // Keeps the first occurrence of each statement in its original order. Example: [A, B, A,
        // C] gives [A, B, C].
        Set<String> set = new LinkedHashSet<String>(statementsList);
        return new ArrayList<String>(set);
    }
    
    /*
     * Removes the comments and the duplicates
     */
    public void removeCommentsAndDuplicates() {
        // Deduplicates first, then drops each statement whose first character is "#", so the
        // version line and the database-configuration block go, while comments with leading
        // whitespace stay.
        Set<String> set = new LinkedHashSet<String>(this.VQLStatements);
        Iterator<String> iter = set.iterator();
        while (iter.hasNext()) {
            String line = iter.next();
            if (line.startsWith("#")) {
                iter.remove();
            }            
        }
        this.VQLStatements = new ArrayList<String>(set);
    }

    // Getter del atributo.
    public boolean isRemoveDuplicates() {
        return removeDuplicates;
    }

    private static boolean replaceExistingElements(HashMap<String, String> properties) {
        if (properties == null) {
            return false;
        } else if (properties.containsKey("replaceexistingelements") && "YES".equalsIgnoreCase(properties.get("replaceexistingelements"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Metodo para consultar si se aplica el metodo de dropElements.
     * 
     * @param properties
     *            propiedades sobre la generaciÃ³n del vql.
     * @return boolean True si se aplicar el dropElements.
     */
    private static boolean dropElements(HashMap<String, String> properties) {
        // Dropping is the default; only the value "no", in any case, turns it off.
        if (properties == null) {
            return true;
        } else if (properties.containsKey("dropelements") && "no".equalsIgnoreCase(properties.get("dropelements"))) {
            return false;
        } else {
            return true;
        }
    }

    private void addServerInfoComment(boolean generateProperties, boolean exportOnlyResourcesAndJars, boolean exportOnlyResources) {
        if (ConfigurationParametersManager.getBooleanParameter(INCLUDE_VERSION_AND_UPDATE_IN_VQL, true)) {
            // The trim removes surrounding whitespace, such as the token's trailing space when the
            // update name is empty, before ".\n\n" closes the line.
            String serverInfoComment = StringUtils.trim(VERSION_COMMENT_TOKEN 
                    + UpdateVersionUtil.getCurrentFullUpdateNameForDisplay()) + ".\n\n";
            // Index 1 assumes the marker already sits at index 0; in the resource-only modes the
            // marker may have been filtered out, so index 0 is used.
            this.VQLStatements.add(generateProperties && !exportOnlyResourcesAndJars && !exportOnlyResources ? 1 : 0, serverInfoComment);
        }
    }
    
    public void removeVersionComment () {
        Iterator<String> iterVQL = this.VQLStatements.iterator();
		while (iterVQL.hasNext()) {
			String statementVQL = iterVQL.next();
			// Matched without trimming, and every matching statement is removed, not just the
			// first.
			if (statementVQL.startsWith(VERSION_COMMENT_TOKEN)) {
				iterVQL.remove();
			}
		}
    }

	public HashMap<String, String> getProperties() {
		return properties;
	}
	
	/**
	 * An instance method that sets a static flag, so it changes registry behaviour for every
	 * container.
	 */
	public void setDependenciesContainer(boolean dependenciesContainer) {
	    DescVQLContainer.dependenciesContainer = dependenciesContainer;
	}
	
	/**
	 * Empties the registry for all instances; the dependenciesContainer flag is left as it is.
	 */
	public void clearVOsMap() {
	    DescVQLContainer.VOsAdded.clear();
	}
}
