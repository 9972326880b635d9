/*
 * Builds VQL ALTER statements for a web service configuration: one statement per service
 * operation, then one SET ASSOCIATIONS statement when a REST configuration carries associations.
 * The statement keyword comes from the private toVQL(WSConfigTypeVO), and each operation is
 * rendered either as a REST VIEW ... FIELDS block or as an OPERATION block for SOAP and the older
 * combined type. Both operation renderers share generateVQLForMappings for rename mappings and
 * leave out a database qualifier when it equals contextDatabaseName. Statements are returned in
 * the order they are generated.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wsconfig;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.AlterWSConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.RESTfulServiceConfigurationVO.AssociationInfo;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceOperationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceParameterMappings;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.ServiceReturnVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.WSConfigVO.WSConfigTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceArrayTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceRegisterTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceSimpleTypeVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Converter used for AlterWSConfigVO objects; the cast in toVQL means any other VDBObject subtype
 * throws ClassCastException.
 */
public class AlterWSConfig2VQLConverter implements VDBObject2VQLConverter {

    private static final SollaliaLog logger = SollaliaLogger
            .getSollaliaLogger(AlterWSConfig2VQLConverter.class.getName());

    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean top, boolean partialResult, boolean fullGen,
            HashMap<String, String> properties) throws InvalidVDBObjectException {
        // Passes a null contextDatabaseName, so every schema or association database that is set
        // is written as a qualifier, since no non-null database equals null.
        return toVQL(vdbObj, top, partialResult, fullGen, properties, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean top, boolean partialResult, boolean fullGen,
            HashMap<String, String> properties, VQLPropertiesVO vqlProperties, String contextDatabaseName)
            throws InvalidVDBObjectException {
        // Whether identifiers and literals are rendered in property form is read once from the
        // properties map and passed to every helper.
        boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(properties);

        List<String> creations = new LinkedList<String>();
        AlterWSConfigVO alterWSConfig = (AlterWSConfigVO) vdbObj;
        final WSConfigTypeVO configType = alterWSConfig.getWsConfigType();

        // Get a string representation of the configuration type
        String configTypeString = toVQL(configType);

        // Generate alter VQL for operations
        generateOperationOrResourceVQL(contextDatabaseName, generateProperties, creations, alterWSConfig, configType,
                configTypeString);

        // Generate alter VQL for associations
        if (!CollectionUtils.isEmpty(alterWSConfig.getWsAssociations())
                && WSConfigTypeVO.REST_5_0.equals(configType)) {
            generateVQLForAssociations(contextDatabaseName, generateProperties, creations, alterWSConfig,
                    configTypeString);
        }

        // The list is empty when there are no operations and no REST associations.
        return creations;
    }

    private void generateOperationOrResourceVQL(final String contextDatabaseName, boolean generateProperties,
            List<String> creations, final AlterWSConfigVO alterWSConfig, final WSConfigTypeVO configType,
            String configTypeString) {
        ServiceOperationVO operation;
        // Each operation gets its own full statement with the "ALTER <type> <name>" header
        // repeated, rather than one statement holding all operations.
        for (Iterator<ServiceOperationVO> i = alterWSConfig.getServiceOperations().iterator(); i.hasNext();) {
            final StringBuilder alterStringBuilder = new StringBuilder("ALTER ");

            alterStringBuilder.append(configTypeString).append(' ');
            alterStringBuilder.append(UtilConverter.getIdentifier(alterWSConfig.getName(), generateProperties))
                    .append('\n');

            alterStringBuilder.append("    SET ");
            operation = i.next();

            // Generate REST resources or SOAP operations
            if (configType.equals(WSConfigTypeVO.REST_5_0)) {
                alterStringBuilder.append(generateVQLForRestOperations(operation, generateProperties,
                        contextDatabaseName));
            } else {
                alterStringBuilder.append(generateVQLForSOAPandOldOperations(operation, generateProperties,
                        contextDatabaseName));
            }
            creations.add(alterStringBuilder.toString());
        }
    }

    private void generateVQLForAssociations(final String contextDatabaseName, boolean generateProperties,
            List<String> creations, final AlterWSConfigVO alterWSConfig, String configTypeString) {
        final StringBuilder alterStringBuilder = new StringBuilder("ALTER ");

        alterStringBuilder.append(configTypeString).append(' ');
        alterStringBuilder.append(UtilConverter.getIdentifier(alterWSConfig.getName(), generateProperties)).append(
                '\n');
        alterStringBuilder.append("    SET ASSOCIATIONS ( ");
        // The flag puts ", " before every association except the first.
        boolean firstAssociation = true;
        for (AssociationInfo ai : alterWSConfig.getWsAssociations()) {
            if (!firstAssociation) {
                alterStringBuilder.append(", ");
            } else {
                firstAssociation = false;
            }
            // An association in the context database is written by bare name; for example, with
            // context "db1", an association in db1 is written as its plain name and one in db2 in
            // the form returned by getAssociationNameWithdatabase.
            alterStringBuilder.append(ai.getAssociationDatabase() != null
                    && ai.getAssociationDatabase().equals(contextDatabaseName) ? ai.getAssociationName() : ai
                    .getAssociationNameWithdatabase());
        }
        alterStringBuilder.append(")");

        creations.add(alterStringBuilder.toString());
    }

    // RESTFUL WSCONFIG
    private static String generateVQLForRestOperations(ServiceOperationVO serviceOperation,
            boolean generateProperties, final String contextDatabaseName) {
        StringBuilder aux = new StringBuilder();

        // The view reference follows "SET " from the caller.
        aux.append(" VIEW ");

        // The schema database is written as a prefix only when it is set and differs from the
        // context database.
        if (serviceOperation.getSchemaDatabase() != null
                && !serviceOperation.getSchemaDatabase().equals(contextDatabaseName)) {
            aux.append(UtilConverter.getIdentifier(serviceOperation.getSchemaDatabase(), generateProperties))
                    .append(".");
        }
        aux.append(UtilConverter.getIdentifier(serviceOperation.getName(), generateProperties));
        aux.append(" FIELDS (");

        // Each field goes on its own line indented eight spaces, with commas only between fields.
        for (final Iterator<ServiceParameterVO> i = serviceOperation.getServiceParameters().iterator(); i.hasNext();) {
            final ServiceParameterVO serviceParameterVO = i.next();
            aux.append("\n        ").append(
                    UtilConverter.getIdentifier(serviceParameterVO.getName(), generateProperties));
            aux.append(" : ").append(
                    UtilConverter
                            .surroundAndEscapeLiteral(serviceParameterVO.getParameterType().getName(), generateProperties));
            aux.append(generateVQLForMappings(generateProperties, serviceParameterVO.getRenameMappings()));
            // INPUT_OUTPUT is left implicit; any other direction is written using its own toVQL
            // text.
            if (!serviceParameterVO.getDirection().equals(ServiceParameterVO.Direction.INPUT_OUTPUT)) {
                aux.append(' ').append(serviceParameterVO.getDirection().toVQL());
            }
            if (serviceParameterVO.isObligatory()) {
                aux.append(" OBL");
            }

            // Escaping is the default, so only fields that are not HTML-escaped get a keyword.
            if (!serviceParameterVO.isHtmlEscaped()) {
                aux.append(" UNESCAPED");
            }

            if (i.hasNext()) {
                aux.append(", ");
            }
        }

        aux.append("\n    )");
        return aux.toString();
    }

    // SOAP AND OLD WSCONFIG
    private static String generateVQLForSOAPandOldOperations(
            ServiceOperationVO serviceOperation, boolean generateProperties, final String contextDatabaseName) {
        StringBuilder aux = new StringBuilder();

        // The operation name is written as an escaped literal, not as an identifier like the REST
        // view name.
        aux.append(" OPERATION " + UtilConverter.surroundAndEscapeLiteral(serviceOperation.getOperationName(), generateProperties)).append(" (\n");

        aux.append("        ").append("TYPE ");
        // Any operation type other than insert, update or delete is written as SELECT.
        switch (serviceOperation.getOperationType()) {
            case ServiceOperationVO.INSERT:
                aux.append("INSERT");
                break;
            case ServiceOperationVO.UPDATE:
                aux.append("UPDATE");
                break;
            case ServiceOperationVO.DELETE:
                aux.append("DELETE");
                break;
            default:
                aux.append("SELECT");
                break;
        }
        aux.append('\n');

        aux.append("        ").append("SCHEMA ");
        boolean isViewSchema = false;
        boolean isQuerySchema = false;
        // The two flags are read later: only view and query schemas write parameter types and
        // output field types. The wrapper type is appended as-is, without escaping.
        switch (serviceOperation.getSchemaType()) {
            case ServiceOperationVO.STOREDPROCEDURE_SCHEMA:
                aux.append("PROCEDURE ");
                break;
            case ServiceOperationVO.WRAPPER_SCHEMA:
                aux.append("WRAPPER ").append(serviceOperation.getWrapperType()).append(" ");
                break;
            case ServiceOperationVO.QUERY_SCHEMA:
                isQuerySchema = true;
                aux.append("QUERY ");
                break;
            default:
                isViewSchema = true;
                aux.append("VIEW ");
        }

        // A query schema writes its sentence pattern in place of a schema name and never writes
        // the optional "VQL =" line.
        if (isQuerySchema) { // it is a custom query
            aux.append(UtilConverter.surroundAndEscapeLiteral(serviceOperation.getVqlSentencePattern(), generateProperties));
            aux.append('\n');
        } else { // it is a schema of different kind
            if (serviceOperation.getSchemaDatabase() != null
                    && !serviceOperation.getSchemaDatabase().equals(contextDatabaseName)) {
                aux.append(
                        UtilConverter.getIdentifier(serviceOperation.getSchemaDatabase(), generateProperties)).append(
                        ".");
            }
            aux.append(UtilConverter.getIdentifier(serviceOperation.getSchemaName(), generateProperties));
            aux.append('\n');
            // VQL (optional)
            if (serviceOperation.getVqlSentence() != null) {
                aux.append("        ").append("VQL = ");
                aux.append(UtilConverter.surroundAndEscapeLiteral(serviceOperation.getVqlSentence(), generateProperties));
                aux.append('\n');
            }
        }
        aux.append("        ").append("INPUTS ");

        if (serviceOperation.getInputsName() != null) {
            aux.append(UtilConverter.surroundAndEscapeLiteral(serviceOperation.getInputsName(), generateProperties)).append(" ");
        }
        aux.append("(\n");

        // parameters
        final Function2VQLVisitor function2VQLVisitor = new Function2VQLVisitor();
        for (final Iterator<ServiceParameterVO> i = serviceOperation.getServiceParameters().iterator(); i.hasNext();) {
            final ServiceParameterVO serviceParameterVO = i.next();

            aux.append("            ");
            // Parameter modifiers are written in a fixed order (SET, OFFSET, FETCH, CONTEXTVAR,
            // ORDERBY) and can be combined.
            if (serviceParameterVO.isSetParameter()) {
                aux.append("SET ");
            }
            if (serviceParameterVO.isOffsetParam()) {
                aux.append("OFFSET ");
            }
            if (serviceParameterVO.isFetchParam()) {
                aux.append("FETCH ");
            }
            if (serviceParameterVO.isContextVar()) {
                aux.append("CONTEXTVAR ");
            }
            if (serviceParameterVO.isOrderByParam()) {
                aux.append("ORDERBY ");
            }

            aux.append(UtilConverter.surroundAndEscapeLiteral(serviceParameterVO.getParameterName(), generateProperties)).append(" ");
            // The schema mapping expression is rendered by the one Function2VQLVisitor created for
            // all parameters.
            aux.append(function2VQLVisitor.toVQL(serviceParameterVO.getSchemaMapping(), generateProperties));

            if (isViewSchema || isQuerySchema) {
                aux.append(":");
            }
            // For procedure and wrapper schemas the type is empty, so only a space follows the
            // mapping and no colon is written.
            String typeName = (isViewSchema || isQuerySchema) ? UtilConverter
                    .surroundAndEscapeLiteral(serviceParameterVO.getParameterType().getName(), generateProperties) : "";
            aux.append(typeName).append(" ");

            // The operator is always written, followed by OBL when required and then any rename
            // mappings.
            aux.append(UtilConverter.surroundAndEscapeLiteral(serviceParameterVO.getOperator(), generateProperties)).append(" ");
            if (serviceParameterVO.isObligatory()) {
                aux.append("OBL").append(" ");
            }
            aux.append(generateVQLForMappings(generateProperties, serviceParameterVO.getRenameMappings()));

            aux.append('\n');
        }
        aux.append("        ").append(")\n");

        ServiceReturnVO serviceReturn = serviceOperation.getServiceReturn();

        aux.append("        ").append("OUTPUT ");
        // A simple return type writes just its type name; any other return type is cast to
        // ServiceArrayTypeVO and written as a named array of a named register.
        if (serviceReturn.getReturnType() instanceof ServiceSimpleTypeVO) {
            aux.append(UtilConverter.surroundAndEscapeLiteral(((ServiceSimpleTypeVO)serviceReturn.getReturnType()).getType().getName(), generateProperties));
        } else {
            aux.append("\n            ");
            final ServiceArrayTypeVO arrayTypeVO = (ServiceArrayTypeVO)serviceReturn.getReturnType();
            final ServiceRegisterTypeVO arrayRegisterVO  = arrayTypeVO.getArrayRegister();
            aux.append(UtilConverter.surroundAndEscapeLiteral(arrayTypeVO.getArrayName(), generateProperties)).append(
                    ": Array of ( ");
            aux.append(UtilConverter.surroundAndEscapeLiteral(arrayRegisterVO.getName(), generateProperties)).append(
                    ": Register of (");

            boolean first = true;
            // Register entries are comma-separated, each on its own line; an entry's type is added
            // only for view or query schemas and only when it is non-null.
            for (Map.Entry<String, TypeVO> entry : arrayRegisterVO.getEntries()) {
                if (!first) {
                    aux.append(",");
                } else {
                    first = false;
                }
                aux.append('\n');
                aux.append("        ").append("        ");
                aux.append(UtilConverter.getIdentifier(entry.getKey(), generateProperties));

                if (entry.getValue() != null && (isViewSchema
                        || isQuerySchema)) {
                    aux.append(" : ");
                    aux.append(UtilConverter.surroundAndEscapeLiteral(entry.getValue().getName(), generateProperties));
                }
            }

            aux.append("\n            ) ");
            // The return's rename mappings are placed after the register closes and before the
            // array closes.
            aux.append(generateVQLForMappings(generateProperties, serviceReturn.getRenameMappings()));
            aux.append(")");
        }

        aux.append('\n').append("    ").append(")");
        return aux.toString();
    }

    /**
     * Renders a rename-mapping map as "(key=name:arrayType / type, ...)", each part an escaped
     * literal; the type part is added only when a type mapping exists and the array part only
     * beside it. Example: one entry k with name n and type t gives "(k=n:t)". A null or empty map
     * gives an empty string.
     */
    private static String generateVQLForMappings(boolean generateProperties, Map<String, ServiceParameterMappings> mappings) {
        final StringBuilder aux = new StringBuilder();
        
        if (MapUtils.isNotEmpty(mappings)) {
            StringBuilder auxMappings = null;
            
            for (final Map.Entry<String, ServiceParameterMappings> mapEntry : mappings.entrySet()) {
                final String nameMapping = mapEntry.getValue().getNameMapping();
                final String typerMapping = mapEntry.getValue().getTypeMapping();
                final String arrayTypeMapping = mapEntry.getValue().getArrayTypeMapping();
                
                // A null builder marks the first entry, so commas go only between entries.
                if (auxMappings == null) {
                    auxMappings = new StringBuilder();
                } else {
                    auxMappings.append(",");
                }
                
                // With more than one entry, each entry starts on its own line indented twenty
                // spaces; a single entry stays inline.
                auxMappings.append(mappings.size() > 1 ? "\n                    " : "");
                auxMappings.append(UtilConverter.surroundAndEscapeLiteral(mapEntry.getKey(), generateProperties));
                auxMappings.append("=").append(UtilConverter.surroundAndEscapeLiteral(nameMapping, generateProperties));
                if (typerMapping != null) {
                    auxMappings.append(":");
                    if (arrayTypeMapping != null) {
                        auxMappings.append(UtilConverter.surroundAndEscapeLiteral(arrayTypeMapping, generateProperties)).append(" / ");
                    }
                    auxMappings.append(UtilConverter.surroundAndEscapeLiteral(typerMapping, generateProperties));
                }
            }
            
            if (auxMappings != null) {
                aux.append("(").append(auxMappings.toString()).append(")");
            }
        }
        
        return aux.toString();
    }

    /**
     * Maps the configuration type to its VQL keyword; a type without a case logs an error and
     * returns null.
     */
    private static String toVQL(WSConfigTypeVO configType) {
        switch (configType) {
            case SOAP_REST_TYPE:
                return "WEBSERVICE";
            case SOAP_5_0:
                return "SOAP WEBSERVICE";
            case REST_5_0:
                return "REST WEBSERVICE";
            default:
                logger.error("The Web service type '" + configType + "' cannot be translated to VQL");
                return null;
        }
    }

}
