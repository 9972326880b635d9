/*
 * Builds the VQL statements that recreate an association: an optional DROP, one CREATE statement
 * carrying the association's options, its two endpoints and its field mappings, then optional
 * layout and owner statements. The seven-argument toVQL stores the current database in an instance
 * field before rendering the endpoints, and endpoint2VQL reads it to decide whether view names and
 * preconditions need a database prefix. Because that field is overwritten on every call, calls
 * running at the same time on one instance would see each other's value.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.association;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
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

public class Association2VQLConverter implements VDBObject2VQLConverter {

    private String currentDatabase = null;

    private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor(true, true);

    @Override
    public List<String> toVQL(VDBObject object, boolean dropIfExists, boolean allowInternalCreationVQL, boolean includeOwner,
            HashMap<String, String> complexFields)
                    throws InvalidVDBObjectException {
        // Passes null as the current database, so every endpoint whose view database is non-null
        // gets a database prefix.
        return this.toVQL(object, dropIfExists, allowInternalCreationVQL, includeOwner, complexFields, null, null);
    }

    /**
     * Returns an empty builder, never null, when the endpoint is null, so the caller appends
     * nothing for a missing endpoint.
     */
    private StringBuilder endpoint2VQL(EndpointVO endpointVO, boolean generateProperties) {
        StringBuilder res = new StringBuilder();
        if (endpointVO != null) {
            res.append("\n    ENDPOINT ").append(UtilConverter.getIdentifier(endpointVO.getRoleName(), generateProperties))
            .append(" ");
            // The view is qualified only when it lives in another database: with current database
            // "admin" and view database "sales" this writes sales.view, while a view in "admin"
            // stays unqualified.
            if ((endpointVO.getViewDatabase() != null) && (!endpointVO.getViewDatabase().equals(this.currentDatabase))) {
                res.append(UtilConverter.getIdentifier(endpointVO.getViewDatabase(), generateProperties) + ".");
            }
            res.append(UtilConverter.getIdentifier(endpointVO.getViewName(), generateProperties));
            if (endpointVO.isPrincipal()) {
                res.append(" PRINCIPAL");
            }
            // multiplicity
            res.append(' ').append(endpointVO.getMultiplicityAsString(true));

            final ConditionVO condition = endpointVO.getPreCondition();
            if (condition != null) {
                res.append("\n    PRECONDITION ");
                // A new condition visitor is built for each endpoint with the same current
                // database, so names inside the precondition follow the same qualification rule as
                // the view.
                final Condition2VQLVisitor vdbCondition2VDBVQL = new Condition2VQLVisitor(this.currentDatabase);
                vdbCondition2VDBVQL.setGenerateProperties(generateProperties);
                res.append(vdbCondition2VDBVQL.toVQL(condition));
            }

            // isEmpty skips only null or "", so a description made only of spaces is still
            // written.
            if (!StringUtils.isEmpty(endpointVO.getDescription())) {
                res.append("\n    DESCRIPTION = " + UtilConverter.surroundAndEscapeLiteral(endpointVO.getDescription(), generateProperties));
            }
        }
        return res;
    }

    /**
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter#toVQL(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject, boolean,
     *      boolean, boolean, java.util.HashMap, com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO, java.lang.String)
     */
    @Override
    public List<String> toVQL(VDBObject object, boolean dropIfExists, boolean allowInternalCreationVQL, boolean includeOwner,
            HashMap<String, String> complexFields, VQLPropertiesVO originalVQLProperties, String currentDatabase)
                    throws InvalidVDBObjectException {
        // This flag is passed to every identifier and literal helper below, so all parts of the
        // output are quoted the same way.
        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(complexFields);
        // Must be set before endpoint2VQL runs at the left and right endpoint steps, since that
        // method reads the field.
        this.currentDatabase = currentDatabase;

        final String type = "ASSOCIATION";
        final List<String> result = new LinkedList<String>();
        // Any object that is not an AssociationVO fails here with a ClassCastException.
        final AssociationVO associationVO = (AssociationVO) object;
        final String objectName = UtilConverter.getIdentifier(associationVO.getName(), generateProperties);
        // The DROP statement goes first in the list, so it runs before the CREATE.
        if (dropIfExists) {
            result.add("DROP " + type + " IF EXISTS " + objectName);
        }

        final StringBuilder baseSentence = new StringBuilder();
        baseSentence.append("CREATE ");
        if (allowInternalCreationVQL) {
            baseSentence.append("OR REPLACE ");
        }
        baseSentence.append(type).append(" ").append(objectName);

        // The ID clause needs both the internal-ids option in complexFields and an id that is not
        // blank; whitespace-only ids are skipped.
        if (VDBObject2VQLConverterUtil.includeInternalIds(complexFields) && StringUtils.isNotBlank(object.getInternalId())) {
            baseSentence.append(" ID = "
                    + UtilConverter.surroundAndEscapeLiteral(object.getInternalId(), generateProperties));
        }

        if (associationVO.isReferentialConstraint()) {
            baseSentence.append(" REFERENTIAL CONSTRAINT ");
        }

        // Folder
        if ((associationVO.getFolder() != null) && (!"/".equals(associationVO.getFolder()))) {
            baseSentence.append("\nFOLDER = "
                    + UtilConverter.surroundAndEscapeLiteral(associationVO.getFolder(), generateProperties));
        }

        // Description
        if (!StringUtils.isEmpty(associationVO.getDescription())) {
            baseSentence.append("\n").append(
                    "DESCRIPTION = "
                            + UtilConverter.surroundAndEscapeLiteral(associationVO.getDescription(), generateProperties));
        }

        // The left endpoint is rendered before the right one, which fixes the order of the
        // ENDPOINT clauses.
        final StringBuilder lInfo = endpoint2VQL(associationVO.getLeftEndpoint(), generateProperties);
        if (lInfo != null) {
            baseSentence.append(lInfo);
        }
        final StringBuilder rInfo = endpoint2VQL(associationVO.getRightEndpoint(), generateProperties);
        if (rInfo != null) {
            baseSentence.append(rInfo);
        }

        // Each pair becomes one ADD MAPPING clause written as left=right; an empty mapping list
        // adds no clause.
        for (final Pair<FunctionParameterVO, FunctionParameterVO> pair : associationVO.getLeftRightMappings()) {
            baseSentence.append("\n    ADD MAPPING ").append(this.functionVisitor.toVQL(pair.getFirst(), generateProperties));
            baseSentence.append("=");
            baseSentence.append(this.functionVisitor.toVQL(pair.getSecond(), generateProperties));
        }

        result.add(baseSentence.toString());
        // Layout
        if (associationVO.getLayout() != null) {
            // The layout statement reuses the quoted object name; a null result from the helper
            // adds nothing to the list.
            final String layout = VDBObject2VQLConverterUtil.getLayoutVQL(associationVO.getLayout(), type, objectName, generateProperties);
            if (layout != null) {
                result.add(layout);
            }

        }

        // Owner
        if(includeOwner) {
            // The owner statement is built from the raw association name, not the quoted
            // identifier used in the other statements.
            result.add(VDBObject2VQLConverterUtil.getChownSentence(associationVO.getElementProperties(), associationVO.getName(), type, null, generateProperties));
        }

        // The list order is DROP, CREATE, layout and then owner, and callers are expected to run
        // the statements in that order.
        return result;
    }

}
