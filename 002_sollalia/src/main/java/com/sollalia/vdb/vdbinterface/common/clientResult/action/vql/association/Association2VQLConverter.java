/*
 * Turns an AssociationVO into an ordered list of VQL statements: an optional DROP ... IF EXISTS,
 * one CREATE [OR REPLACE] ASSOCIATION statement carrying folder, description, both endpoint
 * clauses and the mappings, then an optional layout statement and an optional ownership statement.
 * The five-argument toVQL delegates to the seven-argument one with null vqlProperties and
 * username, neither of which the body reads. The properties map only sets the generateProperties
 * flag, which is passed to every identifier, literal, condition and function rendering.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.association;

import com.sollalia.util.Pair;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.AssociationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.EndpointVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Association2VQLConverter implements VDBObject2VQLConverter {

	/**
	 * One function visitor is created per converter and reused across calls to render both sides
	 * of every mapping.
	 */
	private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor(true, true);

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean generateDrops, boolean replaceExisting, boolean includePermisions, HashMap<String, String> properties) throws
            InvalidVDBObjectException {
    	return toVQL(vdbObject, generateDrops, replaceExisting, includePermisions, properties, null, null);
    }

    /**
     * Always returns a builder and never null: for a null endpoint it is empty, so appending it
     * adds nothing. Each clause after the first starts on a new indented line.
     */
    private StringBuilder endpointVQL( EndpointVO endpoint, boolean generateProperties) {
    	StringBuilder sb = new StringBuilder();

    	if	(endpoint != null)  {
            sb.append(EOL).append(TAB).append("ENDPOINT ");
            sb.append(UtilConverter.getIdentifier(endpoint.getRoleName(), generateProperties));
            sb.append(" ").append(UtilConverter.getIdentifier(endpoint.getViewName(), generateProperties));
            if	(endpoint.isPrincipal())	{
                sb.append(" PRINCIPAL");
            }
            // The multiplicity always follows the view name and the optional PRINCIPAL flag.
            sb.append(' ').append( endpoint.getMultiplicityAsString( true));
            //PRECONDITION
            ConditionVO precondition = endpoint.getPreCondition();
            if	(precondition != null)	{
                sb.append(EOL).append(TAB).append("PRECONDITION ");
                // A fresh condition visitor is built per precondition, and the flag must be set
                // before toVQL so that names and literals inside the condition are formatted like
                // the rest of the statement.
                Condition2VQLVisitor ccVisitor = new Condition2VQLVisitor();
                ccVisitor.setGenerateProperties(generateProperties);
                sb.append(ccVisitor.toVQL(precondition));
            }
            //DESCRIPTION
            String description = endpoint.getDescription();
            if	(!StringUtils.isEmpty(description))	{
                sb.append(EOL).append(TAB).append("DESCRIPTION = " + UtilConverter.surroundAndEscapeLiteral(description, generateProperties));
            }
    	}

    	return sb;
    }

    public List<String> toVQL(VDBObject vdbObject, boolean generateDrops, boolean replaceExisting, boolean includePermisions, HashMap<String, String> properties,
    		VQLPropertiesVO vqlProperties, String username) throws
            InvalidVDBObjectException {

    	boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(properties);
        List<String> vqlSentences = new LinkedList<String>();

        // Any other VDBObject type fails here with ClassCastException before any statement is
        // built.
        AssociationVO vo = (AssociationVO)vdbObject;

        String name = UtilConverter.getIdentifier(vo.getName(), generateProperties);
        String type = "ASSOCIATION";

        // The drop goes first in the list so it runs before the create. For an association named
        // orders, this yields "DROP ASSOCIATION IF EXISTS orders", with the name as formatted by
        // getIdentifier.
        if (generateDrops) {
        	StringBuilder vqlCached = new StringBuilder();
        	vqlCached.append("DROP").append(' ');
            vqlCached.append(type).append(' ').append("IF EXISTS ").append(name);
            vqlSentences.add(vqlCached.toString());
        }

        StringBuilder vqlBase = new StringBuilder("CREATE ");

        if	(replaceExisting)	{
        	vqlBase.append("OR REPLACE ");
        }

        vqlBase.append(type).append(" ");
        vqlBase.append(name);

        // Every clause added later starts with EOL, so the trailing space here only ends the line.
        if	(vo.isReferentialConstraint())	{
        	vqlBase.append(" REFERENTIAL CONSTRAINT ");
        }

        // A null folder or the root "/" adds no FOLDER clause.
        if	(vo.getFolder() != null && !"/".equals(vo.getFolder())){
            vqlBase.append(EOL).append("FOLDER = " + UtilConverter.surroundAndEscapeLiteral(vo.getFolder(), generateProperties));
        }

        //DESCRIPTION
        String description = vo.getDescription();
        if	(!StringUtils.isEmpty(description))	{
            vqlBase.append(EOL).append("DESCRIPTION = " + UtilConverter.surroundAndEscapeLiteral(description, generateProperties));
        }
        EndpointVO leftEndpoint = vo.getLeftEndpoint();
        StringBuilder leftSB = endpointVQL( leftEndpoint, generateProperties);
        if	(leftSB != null)	{
        	vqlBase.append( leftSB);
        }
        EndpointVO rightEndpoint = vo.getRightEndpoint();
        StringBuilder rightSB = endpointVQL( rightEndpoint, generateProperties);
        if	(rightSB != null)	{
        	vqlBase.append( rightSB);
        }
        //MAPPINGS
        for(Pair<FunctionParameterVO, FunctionParameterVO> mapping : vo.getLeftRightMappings())	{
            vqlBase.append(EOL).append(TAB).append("ADD MAPPING ");
            vqlBase.append(functionVisitor.toVQL(mapping.getFirst(), generateProperties));
            vqlBase.append("=");
            vqlBase.append(functionVisitor.toVQL(mapping.getSecond(), generateProperties));
        }

        vqlSentences.add(vqlBase.toString());

        // The layout statement is added only when the utility returns one, after the create it
        // refers to.
        if	(vo.getLayout() != null)	{
            String folderVQL = VDBObject2VQLConverterUtil.getLayoutVQL(vo.getLayout(), type, name, generateProperties);
            if	(folderVQL != null)	{
                vqlSentences.add(folderVQL);
            }
        }

        // The ownership statement takes the raw vo.getName() rather than the formatted name used
        // above, and it is always the last entry.
        if	(includePermisions)	{
            String chown = VDBObject2VQLConverterUtil.getChownSentence(vo.getElementProperties(), vo.getName(),
            		"ASSOCIATION", null, generateProperties);
            vqlSentences.add(chown);
        }

        return vqlSentences;
    }

}
