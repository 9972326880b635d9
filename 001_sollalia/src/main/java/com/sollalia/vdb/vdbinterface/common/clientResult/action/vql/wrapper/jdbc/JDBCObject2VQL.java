/*
 * Turns JDBC wrapper and JDBC data source value objects into lists of VQL statements: an optional
 * DROP … CASCADE, one CREATE (optionally OR REPLACE) statement, and an optional CHOWN, always in
 * that order. The interface entry point stores the property set and database name in instance
 * fields, then dispatches on the object's runtime type to the wrapper builder or the data source
 * builder. The static helpers further down render nested sections as text fragments that those
 * builders append, such as data load, bulk load, external data, Knox, create-table templates and
 * the credentials vault. The wrapper builder assembles a MessageFormat pattern with numbered
 * placeholders and a parallel argument list, while the data source builder appends text directly.
 * In both, generateProperties sends environment-specific values through VQLPropertiesExtractorUtil
 * and writes what it returns; otherwise hideEnvSpecificValues swaps those values for a fixed mask.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Index2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.epv.provider.VaultProviderVQLUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.VaultConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.DataInfrastructure2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.FK2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.CreateTableTemplateVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataLoadConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DefaultCreateTableTemplatesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ExternalDataConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDriverPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.bulkload.BulkLoadConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.objectstoragesystem.IObjectStorageAuthenticationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.objectstoragesystem.ObjectStorageSystemRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.SpecificVaultConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.hdfs.KnoxConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCProcedureWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

/**
 * Both families of toVQL share the dbName and vqlProperties fields, and only the seven-argument
 * interface method writes them. The type-specific public overloads read whatever that call last
 * stored, which is null on a fresh instance, so one instance carries state from one conversion to
 * the next.
 */
public class JDBCObject2VQL implements VDBObject2VQLConverter {


    /**
     * Key and name of the built-in create-table template. createTableTemplates2VQL leaves it out
     * of the CREATE_TABLE_TEMPLATES list, and a template map holding only this key produces no
     * list at all unless printAlways is set.
     */
    public static final String DEFAULT_DATA_SOURCE_TEMPLATE = "DATA_SOURCE_DEFAULT";
    /**
     * These four are written as clause keys in the AWS credential sections. They are also joined
     * to the prefixes below to form property names, for example EXTERNAL_DATA_CONFIGURATION_PREFIX
     * plus AWS_ACCESS_KEY_ID gives external_data.AWS_ACCESS_KEY_ID.
     */
    private static final String AWS_ACCESS_KEY_ID = "AWS_ACCESS_KEY_ID";
    private static final String AWS_SECRET_ACCESS_KEY = "AWS_SECRET_ACCESS_KEY";
    private static final String AWS_IAM_ROLE_ARN = "AWS_IAM_ROLE_ARN";
    private static final String AWS_DATABASE_USER = "AWS_DATABASE_USER";
    private static final String AWS_IAM_CREDENTIALS_PREFIX = "aws_iam_credentials.";
    /**
     * Prefixes for the property names passed to the extractor from the external data sections. A
     * route uses the routes prefix plus its route name, so a route named r1 becomes
     * external_data.routes.r1. Vault-backed keys use the vault prefix.
     */
    private static final String EXTERNAL_DATA_CONFIGURATION_PREFIX = "external_data.";
    private static final String EXTERNAL_DATA_ROUTES_CONFIGURATION_PREFIX = "external_data.routes.";
    private static final String EXTERNAL_DATA_CONFIGURATION_FROM_VAULT_PREFIX = "external_data.vault.";
    /**
     * Serves both as the VQL key for a vault secret and, behind the BULK_LOAD_ or external_data.
     * prefix, as a property name.
     */
    private static final String AWS_VAULT_SECRET = "AWS_VAULT_SECRET";
    /**
     * Property set handed to every extractor call. It is replaced on each seven-argument toVQL
     * call and is null when the five-argument overload is used.
     */
    private VQLPropertiesVO vqlProperties;
    /**
     * Database name passed to the data source identifier helper and to every property-name lookup.
     * It follows the same lifecycle as vqlProperties.
     */
    private String dbName;

    /**
     * Delegates with a null property set and a null database name. Because the seven-argument form
     * assigns both fields, this also clears any values an earlier call left behind.
     */
    @Override
    public List<String> toVQL(VDBObject iDBMetadata, boolean dropIfExists, boolean orReplace, boolean allowProperties, HashMap<String, String> options) throws InvalidVDBObjectException {
        return toVQL(iDBMetadata,dropIfExists,orReplace,allowProperties,options,null,null);
    }

    /**
     * The fields are assigned before dispatching because the wrapper and data source builders read
     * dbName and vqlProperties from the instance rather than from parameters, and hand them on to
     * the static helpers.
     */
    @Override
    public List<String> toVQL(VDBObject iDBMetadata, boolean dropIfExists, boolean orReplace, boolean allowProperties, HashMap<String, String> options,VQLPropertiesVO vqlProperties,String dbName) throws InvalidVDBObjectException {
        this.vqlProperties=vqlProperties;
        this.dbName=dbName;
        List<String> ret = new ArrayList<String>();
        if (iDBMetadata instanceof JDBCWrapperVO) {
            // Wrapper path: the options map is reduced to three boolean flags, and the object's
            // own hide flag decides masking. Note that allowProperties arrives as
            // generateChownIfPossible in the wrapper builder.
            ret.addAll(toVQL((JDBCWrapperVO) iDBMetadata, dropIfExists, orReplace, allowProperties,
                    VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options),
                    VDBObject2VQLConverterUtil.isGenerateProperties(options),
                    iDBMetadata.isHideEnvSpecificPropertyValues(),
                    VDBObject2VQLConverterUtil.isExcludeJDBCWrapperProperties(options)
                ));
        } else if (iDBMetadata instanceof JDBCDataSourceVO) {
            // Data source path keeps the whole options map, because that builder later checks it
            // for internal ids and clear passwords and passes it on to nested helpers.
            ret.addAll(toVQL((JDBCDataSourceVO) iDBMetadata, dropIfExists, orReplace, allowProperties, VDBObject2VQLConverterUtil.isGenerateProperties(options),iDBMetadata.isHideEnvSpecificPropertyValues(), options));
        } else {
            // Any other object type raises InvalidVDBObjectException instead of producing an empty
            // list.
            throw new InvalidVDBObjectException(iDBMetadata, "Object not is a JDBCWrapperVO nor JDBCDataSourceVO object");
        }
        return ret;
    }

    /**
     * Shorthand for the eight-argument form with generateProperties, hiding and wrapper-property
     * exclusion all false.
     */
    public List<String> toVQL(JDBCWrapperVO jdbcWrapperVO, boolean dropIfExists, boolean replaceIfExists, boolean generateChownIfPossible,
            boolean dropTypesWrappers) throws InvalidVDBObjectException {
      return toVQL(jdbcWrapperVO, dropIfExists, replaceIfExists, generateChownIfPossible, dropTypesWrappers, false);
    }

    /**
     * Shorthand for the eight-argument form with hiding and wrapper-property exclusion off.
     */
    public List<String> toVQL(JDBCWrapperVO jdbcWrapperVO, boolean dropIfExists, boolean replaceIfExists, boolean generateChownIfPossible,
            boolean dropTypesWrappers, boolean generateProperties)
            throws InvalidVDBObjectException {
      return toVQL(jdbcWrapperVO, dropIfExists, replaceIfExists, generateChownIfPossible, dropTypesWrappers, generateProperties,false, false);
    }

    /**
     * The CREATE text up to the relation or SQL-sentence part is written as a MessageFormat
     * pattern whose {n} placeholders are filled from varsValues by index. Every placeholder
     * appended must therefore be matched by one varsValues entry added in the same order. Values
     * passed as arguments are inserted as given, while text appended straight to sb is parsed as
     * pattern syntax. Everything appended after the single format call goes to tempResult as plain
     * text.
     */
    public List<String> toVQL(JDBCWrapperVO jdbcWrapperVO, boolean dropIfExists, boolean replaceIfExists, boolean generateChownIfPossible,
        boolean dropTypesWrappers, boolean generateProperties,boolean hideEnvSpecificValues,boolean excludeJDBCWrapperProperties)
        throws InvalidVDBObjectException {
        // Statements are kept in execution order: DROP, then CREATE, then CHOWN.
        List<String> ret = new LinkedList<String>();
        if (dropIfExists) {
            // Built by plain concatenation, so the identifier here is never parsed as a
            // MessageFormat pattern.
            ret.add("DROP WRAPPER JDBC IF EXISTS " + UtilConverter.getIdentifier(jdbcWrapperVO.getName(),generateProperties) + " CASCADE");
        }
        // Next free placeholder index. Each {n} is appended with varNumber++, so indices run 0, 1,
        // 2 and so on in step with the varsValues additions.
        int varNumber = 0;
        List<Object> varsValues = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE");
        if (replaceIfExists) {
            sb.append(" OR REPLACE");
        }
        // Placeholder {0} always holds the wrapper identifier.
        sb.append(" WRAPPER JDBC {").append(varNumber++).append('}');
        varsValues.add(UtilConverter.getIdentifier(jdbcWrapperVO.getName(),generateProperties));


        // A null folder or the root folder "/" produces no FOLDER clause.
        if (jdbcWrapperVO.getFolder() != null && !"/".equals(jdbcWrapperVO.getFolder())) {
            sb.append('\n').append("    ");
            sb.append("FOLDER = {").append(varNumber++).append('}');
            varsValues.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(jdbcWrapperVO.getFolder(),generateProperties));
        }

        if (jdbcWrapperVO.getDescription() != null && !jdbcWrapperVO.getDescription().isEmpty()) {
            // Java evaluates arguments left to right, so with varNumber at 2 the value placeholder
            // gets 2, the flag placeholder gets 3, and varNumber ends at 4. The description never
            // takes ESCAPE.
            addRelationElement(sb, "DESCRIPTION", varNumber++, jdbcWrapperVO.getDescription(), varNumber++, false, varsValues);
        }

        // With no folder and no description this placeholder is {1}; each optional clause above
        // shifts it up.
        sb.append('\n').append("    ").append("DATASOURCENAME={").append(varNumber++).append('}');
        varsValues.add(UtilConverter.getDatasourceIdentifier(jdbcWrapperVO, this.dbName, generateProperties));

        // A relation name selects the table or procedure form; otherwise a SQL sentence is
        // required, and having neither raises InvalidVDBObjectException. When both are set, this
        // branch wins and no SQLSENTENCE is written, though the aliases step further down still
        // tests getSQLSentence().
        if (jdbcWrapperVO.getRelationName() != null) {
            // The catalog value is chosen three ways. With generated properties it is either only
            // quote-escaped, when wrapper properties are excluded, or replaced by the extractor
            // result for the CATALOGNAME property. Without generated properties it is the raw name
            // or the mask.
            if (jdbcWrapperVO.getCatalogName() != null) {
              String catalogname="";
                  if(generateProperties){
                    if(excludeJDBCWrapperProperties){
            			catalogname = UtilConverter.escapeSimpleQuote(jdbcWrapperVO.getCatalogName(),generateProperties);
                    } else {
                    catalogname = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(dbName, jdbcWrapperVO.getType(), 
                    jdbcWrapperVO.getName(), jdbcWrapperVO.getFolder(), "CATALOGNAME", jdbcWrapperVO.getCatalogName(), vqlProperties, !hideEnvSpecificValues);
                    }
                  }
                  else{
                  	catalogname=hideEnvSpecificValues?"********":jdbcWrapperVO.getCatalogName();
                  }
                // The object's escape flag decides whether ESCAPE follows the quoted catalog name.
                addRelationElement(sb, "CATALOGNAME", varNumber++,catalogname, varNumber++,
                		jdbcWrapperVO.isCatalogNameEscape(), varsValues);
            }
            // Schema follows the same three-way choice as the catalog, under the SCHEMANAME
            // property.
            if (jdbcWrapperVO.getSchemaName() != null) {
                String schemaName = "";
                if (generateProperties) {
                  if(excludeJDBCWrapperProperties){
            		schemaName = UtilConverter.escapeSimpleQuote(jdbcWrapperVO.getSchemaName(),generateProperties);
          		  }	 else {
                  schemaName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(dbName, jdbcWrapperVO.getType(),
                          jdbcWrapperVO.getName(), jdbcWrapperVO.getFolder(), "SCHEMANAME", jdbcWrapperVO.getSchemaName(), vqlProperties, !hideEnvSpecificValues);
          		  }
                } else {
                  schemaName = hideEnvSpecificValues?"********":jdbcWrapperVO.getSchemaName();
                }
                addRelationElement(sb, "SCHEMANAME", varNumber++, schemaName, varNumber++,
                		jdbcWrapperVO.isSchemaNameEscape(), varsValues);
            }

            String tmpResult;
            // tmpResult is assigned inside the condition so the procedure folder is read only
            // once; a null folder omits PACKAGENAME. SPECIFICNAME below uses the same pattern.
            if (jdbcWrapperVO instanceof JDBCProcedureWrapperVO && (null != (tmpResult = ((JDBCProcedureWrapperVO)jdbcWrapperVO).getProcedureFolder()))) {
                addRelationElement(sb, "PACKAGENAME", varNumber++, tmpResult, varNumber++, false, varsValues);
            }

            if (jdbcWrapperVO instanceof JDBCProcedureWrapperVO && (null != (tmpResult = ((JDBCProcedureWrapperVO)jdbcWrapperVO).getSpecificName()))) {
                addRelationElement(sb, "SPECIFICNAME", varNumber++, tmpResult, varNumber++, false, varsValues);
            }
            // Procedure wrappers label the relation PROCEDURENAME; all others use RELATIONNAME and
            // may carry an external data section.
            if(jdbcWrapperVO instanceof JDBCProcedureWrapperVO) {
                addRelationElement(sb, "PROCEDURENAME", varNumber++, jdbcWrapperVO.getRelationName(), varNumber++,
                		jdbcWrapperVO.isRelationNameEscape(), varsValues);
            } else {
                addRelationElement(sb, "RELATIONNAME", varNumber++, jdbcWrapperVO.getRelationName(), varNumber++,
                		jdbcWrapperVO.isRelationNameEscape(), varsValues);
                // This text is appended to the MessageFormat pattern, not to the formatted result.
                // The '' around EXTERNAL_DATA_PATH therefore come out as single quotes. The base
                // route and the path are quoted for the pattern, while any single quote or brace
                // inside the partition identifiers is read as pattern syntax.
                sb.append(externalDataconfiguration2VQLOnWrapper(jdbcWrapperVO));
            }


        } else if (jdbcWrapperVO.getSQLSentence() != null) {
            // Four consecutive placeholders: the quoted sentence, the variable pairs, ISPROCEDURE
            // and WITHRESULTSET. Doubled quotes are MessageFormat's escape for one literal quote,
            // so with name {0} and data source {1} the pattern SQLSENTENCE=''{2}'' {3} {4} {5}
            // yields SQLSENTENCE='select 1' followed by three spaces when there are no pairs and
            // it is no procedure. The last index is not incremented because nothing follows it.
            sb.append('\n').append("    ");
            sb.append("SQLSENTENCE=''{").append(varNumber++).append("}''")
            .append(" {").append(varNumber++).append("}")
            .append(" {").append(varNumber++).append("}")
            .append(" {").append(varNumber).append('}');
            // The sentence is added first to match the first of the four placeholders. Each branch
            // below must add exactly one value for each remaining placeholder.
            varsValues.add(UtilConverter.escapeSimpleQuote(jdbcWrapperVO.getSQLSentence(),generateProperties));
            // MapUtils.isEmpty also treats null as empty; an empty string then fills the pairs
            // placeholder.
            if (MapUtils.isEmpty(jdbcWrapperVO.getSqlsentence_varpairs())) {
                varsValues.add("");
            } else {
                // Pairs are joined with single spaces and padded with one space at each end. For
                // example, a=1 and b=2 give " a DEFAULTVALUE <literal 1> b DEFAULTVALUE <literal
                // 2> ". The length test works because the builder already holds the leading space,
                // so only pairs after the first get a separator.
                final StringBuilder sb_varpairs = new StringBuilder();
                sb_varpairs.append(' ');
                for (Map.Entry<String, String> varpair : jdbcWrapperVO.getSqlsentence_varpairs().entrySet()) {
                  if (sb_varpairs.length() > 1) {
                    sb_varpairs.append(' ');
                  }
                  sb_varpairs.append(varpair.getKey())
                    .append(" DEFAULTVALUE ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(varpair.getValue()));
                }
                sb_varpairs.append(' ');
                varsValues.add(sb_varpairs.toString()); //No need to use new variable and increase the index
            }

            // Non-procedures add two empty strings so the last two placeholders still have
            // arguments. Without them MessageFormat would print the unfilled {n} text literally.
            if (jdbcWrapperVO.getIsProcedure()) {
            	varsValues.add("ISPROCEDURE");
            	varsValues.add(jdbcWrapperVO.isWithResultSet() ? "WITHRESULTSET" : "");
            } else {
            	varsValues.add("");
            	varsValues.add("");
            }

        } else {
            // Neither a relation name nor a SQL sentence: there is nothing to build the wrapper
            // from.
            throw new InvalidVDBObjectException(jdbcWrapperVO, "Missing attributes (relationName, sqlSentence)");
        }
        StringBuilder tempResult = new StringBuilder();
        // The only format call. Placeholders are resolved here, and the '' pairs collapse into
        // single quotes.
        tempResult.append(MessageFormat.format(sb.toString(), varsValues.toArray()));
        // DATA_LOAD_OPTIONS is appended after formatting, so its quotes and braces are written
        // literally.
        tempResult.append(getDataLoadOptionsToken(jdbcWrapperVO));

        if(jdbcWrapperVO instanceof JDBCProcedureWrapperVO) {

            WrapperMetaRegisterRawVO outputRaw;
            // Procedure wrappers write each column through procedureColumn2VQL under OUTPUTSCHEMA;
            // without columns they write an empty PROCEDURECOLUMNS () clause instead.
            if (null != (outputRaw = ((JDBCProcedureWrapperVO)jdbcWrapperVO).getProcedureColumns())) {
                // Despite its name, first stays false until the first column is written; after
                // that, a comma goes before each later column.
                boolean first=false;
                tempResult.append('\n').append("    ").append("OUTPUTSCHEMA (");
                for (WrapperMetaRawValueVO value : outputRaw.getMetaRawValues()) {
                    if (!first) {
                        first=true;
                    } else {
                        tempResult.append(',');
                    }
                    final String column2VQL = JDBCWrapperMetaRawValue2VQLVisitor.procedureColumn2VQL(value, (JDBCProcedureWrapperVO)jdbcWrapperVO, generateProperties,"        ");
                    tempResult.append('\n').append("        ").append(column2VQL);
                }
                tempResult.append('\n').append("    ").append(')');
            } else {
                tempResult.append('\n').append("    ").append("PROCEDURECOLUMNS ()");
            }

        } else {
            // Non-procedure wrappers write OUTPUTSCHEMA only when metadata exists. A fresh visitor
            // renders each column, and a comma follows every column but the last.
            if (jdbcWrapperVO.getMetadata() != null) {
                tempResult.append('\n').append("    ").append("OUTPUTSCHEMA (");
                for(Iterator<WrapperMetaRawValueVO> iter = jdbcWrapperVO.getMetadata().getMetaRawValues().iterator();iter.hasNext();){
                    WrapperMetaRawValueVO value = iter.next();
                    JDBCWrapperMetaRawValue2VQLVisitor visitor = new JDBCWrapperMetaRawValue2VQLVisitor(generateProperties,"        ");
                    value.accept(visitor);
                    tempResult.append('\n').append("        ").append(visitor.getVQL());
                    if (iter.hasNext()){
                        tempResult.append(',');
                    }
                }
                tempResult.append('\n').append("    ").append(')');
            }
        }

        // Aliases are written only for wrappers with a SQL sentence, as name = alias literal pairs
        // separated by commas. A null or empty map writes nothing.
        if (jdbcWrapperVO.getSQLSentence() != null) {
            Map<String, String> aliases = jdbcWrapperVO.getAliases();
            if (MapUtils.isNotEmpty(aliases)) {
                tempResult.append('\n').append("    ").append("ALIASES (");

                for (Iterator<Entry<String, String>> iterator = aliases.entrySet().iterator(); iterator.hasNext();) {
                    Entry<String, String> next = iterator.next();
                    final String name = next.getKey();
                    final String alias = next.getValue();
                    tempResult.append('\n').append("    ").append("    ")
                		.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(name,generateProperties))
                		.append(" = ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(alias,generateProperties));
                    if(iterator.hasNext()){
                        tempResult.append(',');
                    }
                }
                tempResult.append('\n').append("    ").append(')');
            }
        }

        // The modified source configuration is rendered by SourceConfigurationVO2VQL and follows
        // the schema and aliases.
        tempResult.append(SourceConfigurationVO2VQL.toVQL(jdbcWrapperVO.getModifiedSourceConfigurationVO()));

        // Appended after the source configuration and before the constraints.
        if(dropTypesWrappers) {
            tempResult.append(" WITH DROP TYPES WRAPPERS");
        }

        // Primary keys, foreign keys and indexes
        WrapperConstraintVO primaryKey = jdbcWrapperVO.getPrimaryKey();
        // Each constraint section is appended only when present. Null or empty foreign-key and
        // index maps add nothing.
        if (primaryKey != null) {
            tempResult.append(Constraint2VQLConverter.toVQL(primaryKey.getName(), primaryKey.getColumns(), true,generateProperties));
        }
        if (!MapUtils.isEmpty(jdbcWrapperVO.getForeignKeys())) {
            tempResult.append(FK2VQLConverter.toVQL(jdbcWrapperVO.getForeignKeys().values()));
        }
        if (!MapUtils.isEmpty(jdbcWrapperVO.getIndexes())) {
            tempResult.append(Index2VQLConverter.toVQL(jdbcWrapperVO.getIndexes().values()));
        }
        String sentence = tempResult.toString().replaceAll("    ", "    ");
        ret.add(sentence);
        // CHOWN is added as a separate statement only when requested and the owner is set and is
        // not the **NO_OWNER** marker, compared ignoring case. LASTMODIFICATIONUSER is appended
        // under the same test on the last modification user.
        if ((generateChownIfPossible) && (jdbcWrapperVO.getOwner() != null)
                && (!jdbcWrapperVO.getOwner().equalsIgnoreCase("**NO_OWNER**"))) {
            StringBuilder that = new StringBuilder();
            that.append("CHOWN ").append(UtilConverter.getIdentifier(jdbcWrapperVO.getOwner(),generateProperties));
            that.append(" WRAPPER JDBC ").append(UtilConverter.getIdentifier(jdbcWrapperVO.getName(),generateProperties));
            if ((jdbcWrapperVO.getLastModificationUser() != null)
                    && (!jdbcWrapperVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**"))) {
                that.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(jdbcWrapperVO.getLastModificationUser(),generateProperties));
            }
            ret.add(that.toString());
        }

        return ret;
    }

    /**
     * Returns the DATA_LOAD_OPTIONS section to use with VQL
     */
    public static String getDataLoadOptionsToken(JDBCWrapperVO jdbcWrapperVO) {
        final StringBuilder result = new StringBuilder();
        // A null or empty map returns an empty string, so callers can append the result
        // unconditionally.
        if (MapUtils.isEmpty(jdbcWrapperVO.getDataLoadOptions())) {
            return "";
        }

        result.append('\n').append("    ").append("DATA_LOAD_OPTIONS (\n");
        boolean first = true;
        // Keys and values are wrapped in single quotes without escaping. Entries are separated by
        // a comma and a newline, so a=1 and b=2 give 'a' = '1', then 'b' = '2' on the next line,
        // inside the parentheses.
        for (Map.Entry<String, String> option : jdbcWrapperVO.getDataLoadOptions().entrySet()) {
            if (!first) {
                result.append(",\n");
            }
            result.append("        ")
                .append('\'').append(option.getKey()).append("' = ")
                .append('\'').append(option.getValue()).append('\'');
            first = false;
        }

        result.append('\n').append("    ").append(')');
        return result.toString();
    }

    /**
     * Writes ELEMENT=''{i}'' {j} into the pattern and appends two arguments: the quote-escaped
     * value for {i} and ESCAPE or an empty string for {j}. The first index parameter therefore
     * carries the value and the second the flag. Callers pass varNumber++ twice, so the two
     * indices are consecutive and the arguments land in the right order.
     */
    private static void addRelationElement(StringBuilder sb, String element, int varNumberElement, String value, int varNumberValue, boolean escape,
            List<Object> varsValues) {

        sb.append('\n').append("    ");
        sb.append(element).append("=''{").append(varNumberElement).append("}'' {").append(varNumberValue).append('}');
        varsValues.add(UtilConverter.escapeSimpleQuote(value));
        varsValues.add(escape?"ESCAPE":"");

    }

    /**
     * Shorthand with generateProperties false.
     */
    public List<String> toVQL(JDBCDataSourceVO jdbcDataSourceVO, boolean dropIfExists, boolean replaceIfExists,
            boolean generateChownIfPossible) {
      return toVQL(jdbcDataSourceVO, dropIfExists, replaceIfExists, generateChownIfPossible, false);
    }

    /**
     * Shorthand with hiding off and a null options map, which the option helpers then receive.
     */
    public List<String> toVQL(JDBCDataSourceVO jdbcDataSourceVO, boolean dropIfExists, boolean replaceIfExists,
        boolean generateChownIfPossible, boolean generateProperties) {
      return toVQL(jdbcDataSourceVO, dropIfExists, replaceIfExists, generateChownIfPossible, generateProperties,false,null);
    }

    /**
     * Text is appended directly, with no MessageFormat step. Clauses come in a fixed order:
     * identity and folder, vault secrets, driver and URI, one authentication family, connection
     * pool settings, driver properties, and then the nested configuration blocks and the
     * credentials vault. Each environment-specific value follows one rule: with generateProperties
     * the extractor result is written, otherwise the value itself, or the mask when
     * hideEnvSpecificValues is set.
     */
    public List<String> toVQL(JDBCDataSourceVO jdbcDataSourceVO, boolean dropIfExists, boolean replaceIfExists,
        boolean generateChownIfPossible, boolean generateProperties,boolean hideEnvSpecificValues,Map<String, String> options) {
        List<String> ret = new LinkedList<String>();
        // The DROP statement, when requested, comes before the CREATE in the returned list.
        if (dropIfExists) {
            ret.add("DROP DATASOURCE JDBC IF EXISTS " + UtilConverter.getIdentifier(jdbcDataSourceVO.getName(),generateProperties) + " CASCADE");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE");
        if (replaceIfExists) {
            sb.append(" OR REPLACE");
        }
        sb.append(" DATASOURCE JDBC ").append(UtilConverter.getIdentifier(jdbcDataSourceVO.getName(),generateProperties));

        // EMBEDDED_MPP stays on the header line, directly after the identifier.
        if (jdbcDataSourceVO.isEmbeddedMpp()) {
            sb.append(" EMBEDDED_MPP");
        }

        // ID is written only when the options ask for internal ids and the id is not blank.
        if (VDBObject2VQLConverterUtil.includeInternalIds(options) && StringUtils.isNotBlank(jdbcDataSourceVO.getInternalId())) {
            sb.append('\n').append("    ").append("ID = " + UtilConverter.surroundAndEscapeLiteral(jdbcDataSourceVO.getInternalId(), generateProperties));
        }

        // As for wrappers, a null folder or the root folder "/" produces no FOLDER clause.
        if (jdbcDataSourceVO.getFolder() != null && !"/".equals(jdbcDataSourceVO.getFolder())) {
            sb.append('\n').append("    ");
            sb.append("FOLDER = ");

          sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(jdbcDataSourceVO.getFolder(),generateProperties));

        }

        VaultConfigurationVO vaultConfigurationVO = jdbcDataSourceVO.getVaultConfigurationVO(); // if null, then no VAULT_SECRET or VAULT_SECRET_AT_INTROSPECTION configs are needed.
        // This one flag guards every later vault lookup in this method, including the Kerberos and
        // AWS fields that may come from the vault.
        boolean vaultInUse = (vaultConfigurationVO != null);

        // VAULT_SECRET is written only when a vault configuration exists and its secret name is
        // not blank. With generated properties it is extracted under the VAULT_SECRET property.
        if (vaultInUse && StringUtils.isNotBlank (vaultConfigurationVO.getSecretName()) ) {
          String vaultSecret;
          if(generateProperties){
            vaultSecret = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "VAULT_SECRET", vaultConfigurationVO.getSecretName(), vqlProperties, !hideEnvSpecificValues);
          }else {
          	vaultSecret = hideEnvSpecificValues?"********":vaultConfigurationVO.getSecretName();
          }
          sb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("VAULT_SECRET", vaultSecret));
        }

        /*
         * VAULT_SECRET_AT_INTROSPECTION
         */
        if (vaultInUse && StringUtils.isNotBlank(vaultConfigurationVO.getIntrospectionSecretName())) {
        	String vaultSecret;
        	  if (generateProperties) {
              vaultSecret = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "VAULT_SECRET_AT_INTROSPECTION", vaultConfigurationVO.getIntrospectionSecretName(), vqlProperties, !hideEnvSpecificValues);
          } else {
          	vaultSecret = hideEnvSpecificValues ? "********" : vaultConfigurationVO.getIntrospectionSecretName();
          }
            sb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("VAULT_SECRET_AT_INTROSPECTION", vaultSecret));
        }

        // DRIVERCLASSNAME is never masked or turned into a property; DATABASEURI below is.
        sb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DRIVERCLASSNAME", jdbcDataSourceVO.getDriverClassName()));
        String dbUri = "";
        if(generateProperties){
          dbUri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "DATABASEURI", jdbcDataSourceVO.getDbURI(), vqlProperties, !hideEnvSpecificValues);
        } else {
        	dbUri = hideEnvSpecificValues?"********":jdbcDataSourceVO.getDbURI();
        }
        sb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DATABASEURI", dbUri));

        final String indentString = "    ";
        String indent = "";

        // The authentication families exclude one another. OAuth is checked first, then GCP, then
        // user and password with optional Kerberos and AWS IAM sections, and only this last branch
        // can write pass-through session credentials.
        if (jdbcDataSourceVO.getOAuthJDBCConfigurationVO() != null) {
        	UtilConverter.buildVQLForOAuthJDBCAuthentication(sb, indentString, this.dbName, jdbcDataSourceVO, jdbcDataSourceVO.getOAuthJDBCConfigurationVO(), generateProperties,hideEnvSpecificValues, VDBObject2VQLConverterUtil.useClearPassword(options),vqlProperties);
        } else if (jdbcDataSourceVO.getGcpAuthenticatioVO() != null) {
        	UtilConverter.buildVQLForGCPAuthentication(sb, indentString, this.dbName, jdbcDataSourceVO, jdbcDataSourceVO.getGcpAuthenticatioVO(), generateProperties,hideEnvSpecificValues, VDBObject2VQLConverterUtil.useClearPassword(options),vqlProperties);
        } else {
            // This flag only decides whether the pass-through block's closing parenthesis starts a
            // new line. For example, with user credentials, Kerberos on, Kerberos at introspection
            // on, and no principal or delegation, the last term is false, the flag is true, and ")
            // " gets its own line. With Kerberos off, every term holds, the flag is false, and ")
            // " follows the last credential directly.
            boolean isKerberosAuthTokenNeeded = !(jdbcDataSourceVO.isUseKerberosAtIntrospection()
                            && jdbcDataSourceVO.getKerberosPassThroughTargetPrincipal() == null
                            && !StringUtils.isNotEmpty(jdbcDataSourceVO.getConstrainedDelegationPropertyName())
							&& (!jdbcDataSourceVO.isWithUserCredentials() || !jdbcDataSourceVO.isUseKerberos()));
            // Opening the pass-through block sets indent, so the Kerberos lines written inside it
            // are indented four extra spaces.
            if (jdbcDataSourceVO.isWithUserCredentials()) {
                sb.append('\n').append("    ");
                sb.append("WITH PASS-THROUGH SESSION CREDENTIALS ( ");
                indent = "    ";
            }

            // Called on every path of this branch; when the pass-through block is open, the user
            // and password lines fall inside it.
            UtilConverter.addUserAndPasswordProperties(sb, indentString, this.dbName, jdbcDataSourceVO, generateProperties, hideEnvSpecificValues,VDBObject2VQLConverterUtil.useClearPassword(options),vqlProperties);

            if (jdbcDataSourceVO.isWithUserCredentials()) {
            	// USE_KERBEROS inside the block covers Kerberos with session credentials. The
            	// separate Kerberos section below leaves out exactly this runtime case.
            	if (jdbcDataSourceVO.isUseKerberos()) {
            		sb.append('\n').append("    ").append(indent).append("USE_KERBEROS");
            	}

                // A Kerberos target principal takes precedence over a constrained delegation
                // property; at most one of the two is written.
                if (jdbcDataSourceVO.isWithUserCredentials() && jdbcDataSourceVO.getKerberosPassThroughTargetPrincipal() != null) {
                	String passThroughTargetPrincipal = "";
                	if (generateProperties) {
                  	passThroughTargetPrincipal = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "PASS-THROUGH_KERBEROS_TARGET_PRINCIPAL", jdbcDataSourceVO.getKerberosPassThroughTargetPrincipal(),vqlProperties, !hideEnvSpecificValues);
                	} else {
                	 passThroughTargetPrincipal = hideEnvSpecificValues?"********":jdbcDataSourceVO.getKerberosPassThroughTargetPrincipal() ;
                	}
                    sb.append('\n').append("    ").append(indent). append(UtilConverter.getStrKeyValuePair("PASS-THROUGH_KERBEROS_TARGET_PRINCIPAL", passThroughTargetPrincipal));
                }
                else if (jdbcDataSourceVO.isWithUserCredentials() && StringUtils.isNotEmpty(jdbcDataSourceVO.getConstrainedDelegationPropertyName())) {
						sb.append('\n').append("    ").append(indent).append(UtilConverter.getStrKeyValuePair("CONSTRAINED_DELEGATION_PROPERTY_NAME", jdbcDataSourceVO.getConstrainedDelegationPropertyName()));
                }

                if (isKerberosAuthTokenNeeded) {
                	sb.append('\n').append("    ");
                }
                sb.append(") ");
            }

            // A separate Kerberos section is needed for runtime Kerberos without session
            // credentials, or for Kerberos at introspection. Traces: no credentials, Kerberos on,
            // introspection on gives USE_KERBEROS. Credentials, Kerberos on, introspection on
            // gives USE_KERBEROS_AT_INTROSPECTION. Kerberos on, introspection off gives
            // USE_KERBEROS_AT_RUNTIME. Credentials, Kerberos on, introspection off gives no
            // section at all.
            boolean isKerberosTokenNeeded = ((!jdbcDataSourceVO.isWithUserCredentials() && jdbcDataSourceVO.isUseKerberos()) || (jdbcDataSourceVO.isUseKerberosAtIntrospection()));
            if (isKerberosTokenNeeded) {
            	String krbString = "USE_KERBEROS";
                if (jdbcDataSourceVO.isUseKerberos() && !jdbcDataSourceVO.isUseKerberosAtIntrospection()) {
                    krbString = "USE_KERBEROS_AT_RUNTIME";
                } else if ((jdbcDataSourceVO.isWithUserCredentials() || !jdbcDataSourceVO.isUseKerberos())
                        && jdbcDataSourceVO.isUseKerberosAtIntrospection()) {
                    krbString = "USE_KERBEROS_AT_INTROSPECTION";
                }
                sb.append('\n').append("    ").append(krbString + " ( ");
                String indent2 = "    ";
                /*
                 * KRB_USERNAME
                 */
                boolean fromVault = (vaultInUse) && (VaultConfigurationVO.isFromVault(vaultConfigurationVO.getKrbNameConf()));
                // KRB_USERNAME comes from the vault field configuration when the vault marks it as
                // such; otherwise it comes from the object, through the extractor or the mask.
                if (!fromVault) {
                  String krbName = "";
                	if (generateProperties) {
                		krbName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "KRB_USERNAME", jdbcDataSourceVO.getKrbName(),vqlProperties , !hideEnvSpecificValues);
                	} else {
                		krbName = hideEnvSpecificValues?"********":jdbcDataSourceVO.getKrbName();
                	}
                  sb.append('\n').append("    ").append(indent2).append(UtilConverter.getStrKeyValuePair("KRB_USERNAME", krbName));
                } else {
                  sb.append('\n').append("    ").append(indent2).append("KRB_USERNAME = ").append(VaultConverter.fieldConfToVQL(generateProperties,hideEnvSpecificValues,"KRB_USERNAME", dbName, jdbcDataSourceVO, vqlProperties,  vaultConfigurationVO.getKrbNameConf()));
                }
                /*
                 * KRB_USERPASSWORD
                 */
                fromVault = (vaultInUse) && (VaultConfigurationVO.isFromVault(vaultConfigurationVO.getKrbPwdConf()));
                // When the object has no Kerberos password, no KRB_USERPASSWORD line is written.
                // Otherwise the value is masked or passed through resetVQL, and the ENCRYPTED
                // marker is dropped when the options ask for clear passwords. With generated
                // properties, both the value and the marker become extracted properties.
                if (!fromVault) {
             		if (StringUtils.isNotEmpty (jdbcDataSourceVO.getKrbPwd())) {
                   String rawPasswordVal = (hideEnvSpecificValues)?"********":VQLClientUtil.resetVQL (jdbcDataSourceVO.getKrbPwd(),VDBObject2VQLConverterUtil.useClearPassword(options));
                   String encryptedPasswordVal = VDBObject2VQLConverterUtil.useClearPassword(options)?"":"ENCRYPTED";
                   if(generateProperties){
                      rawPasswordVal=VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "KRB_USERPASSWORD", rawPasswordVal, vqlProperties, !hideEnvSpecificValues);
                      encryptedPasswordVal=VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "KRB_USERPASSWORD.ENCRYPTED", encryptedPasswordVal, vqlProperties, !hideEnvSpecificValues);
                   }
                   // A null resulting value, or an object flagged as holding an empty Kerberos
                   // password, writes an explicit empty literal with no ENCRYPTED marker.
                   if (rawPasswordVal!=null && !jdbcDataSourceVO.isEmptyKrbPwd()) {
                      sb.append('\n').append("    ").append(indent2).append(UtilConverter.getStrKeyValuePair("KRB_USERPASSWORD", rawPasswordVal));
                      sb.append(' ').append(encryptedPasswordVal);
                   } else {
                      sb.append('\n').append("    ").append(indent2).append("KRB_USERPASSWORD = ''");
                   }
                 }
                } else {
                  sb.append('\n').append("    ").append(indent2).append("KRB_USERPASSWORD = ").append(VaultConverter.fieldConfToVQL(generateProperties,hideEnvSpecificValues, "KRB_USERPASSWORD", dbName, jdbcDataSourceVO, vqlProperties, vaultConfigurationVO.getKrbPwdConf()));
                }
                /*
                 * KRB_KEYTAB_FILE
                 */
                if (StringUtils.isNotBlank(jdbcDataSourceVO.getKrbKeyTabContents())) {
                    // Inline keytab contents take precedence over a keytab route. The contents are
                    // treated like the password, and the marker is appended only when it is
                    // non-empty, which avoids a trailing space.
                    String rawKeyTabVal = (hideEnvSpecificValues)?"********":VQLClientUtil.resetVQL(jdbcDataSourceVO.getKrbKeyTabContents(),VDBObject2VQLConverterUtil.useClearPassword(options) );
                    String encryptedKeyTabVal = VDBObject2VQLConverterUtil.useClearPassword(options) ? "" : "ENCRYPTED";
                    if(generateProperties){
                        rawKeyTabVal=VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "KRB_KEYTAB_FILE", rawKeyTabVal, vqlProperties, !hideEnvSpecificValues);
                        encryptedKeyTabVal=VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "KRB_KEYTAB_FILE.ENCRYPTED", encryptedKeyTabVal, vqlProperties, !hideEnvSpecificValues);
                    }

                    sb.append('\n').append("    ").append(indent2).append(UtilConverter.getStrKeyValuePair("KRB_KEYTAB_FILE", rawKeyTabVal));
                      if(!encryptedKeyTabVal.isEmpty()){
                        sb.append(' ').append(encryptedKeyTabVal);
                      }
                } else if (StringUtils.isNotEmpty(jdbcDataSourceVO.getKrbKeyTabRoute())) {
                	// A keytab route is written under KRB_KEYTAB and, like other locations, can be
                	// masked or extracted.
                	String krbKeyTabVal = "";
                  if(generateProperties){
                	  krbKeyTabVal = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "KRB_KEYTAB", jdbcDataSourceVO.getKrbKeyTabRoute(), vqlProperties, !hideEnvSpecificValues);
                  } else {
                	krbKeyTabVal = hideEnvSpecificValues?"********":jdbcDataSourceVO.getKrbKeyTabRoute();
                  }
                  sb.append('\n').append("    ").append(indent2).append(UtilConverter.getStrKeyValuePair("KRB_KEYTAB" , krbKeyTabVal));
                }

                // Closes the Kerberos section opened with krbString.
                sb.append('\n').append("    ").append(") ");
            }

            // Same shape as the Kerberos test: runtime IAM credentials without session
            // credentials, or IAM at introspection, open their own section.
            boolean awsIAMRoleRequired = (!jdbcDataSourceVO.isWithUserCredentials() && jdbcDataSourceVO.isUseAwsIamCredentials() ) ||  jdbcDataSourceVO.isUseAwsIamCredentialsAtIntrospection();
            if (awsIAMRoleRequired){

              String iamCredString = "USE_AWS_IAM_CREDENTIALS";
              // Traces: runtime IAM on, introspection off gives
              // USE_AWS_IAM_CREDENTIALS_AT_RUNTIME. Introspection on with session credentials, or
              // with runtime IAM off, gives USE_AWS_IAM_CREDENTIALS_AT_INTROSPECTION. Runtime and
              // introspection both on without session credentials keeps USE_AWS_IAM_CREDENTIALS.
              if (jdbcDataSourceVO.isUseAwsIamCredentials() && !jdbcDataSourceVO.isUseAwsIamCredentialsAtIntrospection() ) {
                iamCredString = "USE_AWS_IAM_CREDENTIALS_AT_RUNTIME";
              } else if ((jdbcDataSourceVO.isWithUserCredentials() || !jdbcDataSourceVO.isUseAwsIamCredentials())
                  && jdbcDataSourceVO.isUseAwsIamCredentialsAtIntrospection()) {
                iamCredString = "USE_AWS_IAM_CREDENTIALS_AT_INTROSPECTION";
              }

              sb.append('\n').append("    ").append(iamCredString).append(" ( ");

              // The access key comes from the vault field configuration when marked; otherwise it
              // comes from the object.
              boolean awsAKidFromVault = (vaultInUse) && (VaultConfigurationVO.isFromVault(vaultConfigurationVO.getAwsAccessKey()));
              if (!awsAKidFromVault) {
            	String clear_awsAKid = "";
              if (generateProperties) {
          		  clear_awsAKid = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "aws_iam_credentials.AWS_ACCESS_KEY_ID", jdbcDataSourceVO.getAwsAccessKeyId(), vqlProperties, !hideEnvSpecificValues);
              	} else {
              	  clear_awsAKid = hideEnvSpecificValues?"********":jdbcDataSourceVO.getAwsAccessKeyId();
              	}
              	// A blank result writes no access key line; the mask is not blank, so a hidden key
              	// still produces a line.
              	if (StringUtils.isNotBlank(clear_awsAKid)) {
                  sb.append('\n').append("    ").append("    ").append(UtilConverter.getStrKeyValuePair("AWS_ACCESS_KEY_ID", clear_awsAKid));
              	}
              } else {
                sb.append('\n').append("    ").append("    ").append(AWS_ACCESS_KEY_ID).append(" = ").append(VaultConverter.fieldConfToVQL(generateProperties,hideEnvSpecificValues,AWS_ACCESS_KEY_ID, dbName, jdbcDataSourceVO, vqlProperties,
                      vaultConfigurationVO.getAwsAccessKey())).toString();
              }

              /*
               * AWS_SECRET_ACCESS_KEY
               */
              boolean awsSecretKeyFromVault = (vaultInUse) && (VaultConfigurationVO.isFromVault(vaultConfigurationVO.getAwsSecretKey()));
              // With no vault marking and an empty secret, no line is written. Otherwise the
              // secret is masked or reset, and the ENCRYPTED marker depends on the clear-password
              // option.
              if (!awsSecretKeyFromVault) {
                if (StringUtils.isNotEmpty(jdbcDataSourceVO.getAwsSecretAccessKey())) {
                  String clear_awsSecret = (hideEnvSpecificValues)?"********":VQLClientUtil.resetVQL(jdbcDataSourceVO.getAwsSecretAccessKey());
                  String encryption_awsSecret = VDBObject2VQLConverterUtil.useClearPassword(options)?"":"ENCRYPTED";
                  if (generateProperties) {
          		      clear_awsSecret = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "aws_iam_credentials.AWS_SECRET_ACCESS_KEY", clear_awsSecret, vqlProperties, !hideEnvSpecificValues);
                      encryption_awsSecret = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "aws_iam_credentials.AWS_SECRET_ACCESS_KEY.ENCRYPTED", encryption_awsSecret, vqlProperties, !hideEnvSpecificValues);
                  }
                  // The marker is always appended after a space, even when it is empty.
                  if (null != clear_awsSecret) {
                  	sb.append('\n').append("    ").append("    ").append(UtilConverter.getStrKeyValuePair("AWS_SECRET_ACCESS_KEY", clear_awsSecret)).append(' ').append(encryption_awsSecret);
                  }
                }

              } else {
                sb.append('\n').append("    ").append("    ").append(AWS_SECRET_ACCESS_KEY).append(" = ").append(VaultConverter.fieldConfToVQL(generateProperties,hideEnvSpecificValues, AWS_SECRET_ACCESS_KEY, dbName, jdbcDataSourceVO, vqlProperties,vaultConfigurationVO.getAwsSecretKey()));
              }

              /*
               * AWS_IAM_ROLE_ARN
               */
              String clear_awsIamRoleArn = "";
              // Role ARN and database user are optional. Each is written only when its masked or
              // extracted value is not blank.
              if (generateProperties) {
          		  clear_awsIamRoleArn = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "aws_iam_credentials.AWS_IAM_ROLE_ARN", jdbcDataSourceVO.getAwsIamRoleArn(), vqlProperties, !hideEnvSpecificValues);
          	  } else {
          	    clear_awsIamRoleArn = hideEnvSpecificValues?"********":jdbcDataSourceVO.getAwsIamRoleArn();
          	  }
              if (StringUtils.isNotBlank(clear_awsIamRoleArn)) {
                sb.append('\n').append("    ").append("    ").append(UtilConverter.getStrKeyValuePair("AWS_IAM_ROLE_ARN", clear_awsIamRoleArn));
              }

              /*
               * AWS_DATABASE_USER
               */
              String clear_awsDatabaseUser = "";
              if (generateProperties) {
          		  clear_awsDatabaseUser= VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "aws_iam_credentials.AWS_DATABASE_USER", jdbcDataSourceVO.getAwsDatabaseUser(), vqlProperties, !hideEnvSpecificValues);
          	    } else {
          	      clear_awsDatabaseUser = hideEnvSpecificValues?"********":jdbcDataSourceVO.getAwsDatabaseUser();
          	    }
              if (StringUtils.isNotBlank(clear_awsDatabaseUser)) {
                sb.append('\n').append("    ").append("    ").append(UtilConverter.getStrKeyValuePair("AWS_DATABASE_USER", clear_awsDatabaseUser));
              }
              // Closes the IAM section opened with iamCredString.
              sb.append('\n').append("    ").append(") ");
            }
        }

        // Written for every authentication family, after its credential sections.
        if (jdbcDataSourceVO.isProxyConnections()) {
            sb.append('\n').append("    ").append("WITH PROXY_CONNECTIONS ");
        }
        // Classpath entries are quoted one by one and separated by single spaces, so
        // ["a.jar","b.jar"] gives two literals with a space between them.
        if (jdbcDataSourceVO.getClasspath() != null && jdbcDataSourceVO.getClasspathList().size() > 0) {
            StringBuilder classPathVal = new StringBuilder();
            for (Iterator<String> iter = jdbcDataSourceVO.getClasspathList().iterator(); iter.hasNext();) {
                classPathVal.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(iter.next(),generateProperties));
                if (iter.hasNext()) {
                    classPathVal.append(' ');
                }
            }

            // In migration compatibility mode a classpath that is exactly this single Oracle
            // driver entry is rewritten to the shorter oracle-12c name; any other classpath passes
            // through unchanged.
            if (VDBObject2VQLConverterUtil.isMigrationCompabitilityMode() &&
                    StringUtils.equals("'oracle-12c-v12.2.0.1'", classPathVal.toString())) {
                classPathVal = new StringBuilder("'oracle-12c'");
            }
            sb.append('\n').append("    ").append("CLASSPATH = ").append(classPathVal);
        }
        // DATABASENAME and DATABASEVERSION are written only as a pair, and UNICODE follows the
        // version on the same line.
        if (jdbcDataSourceVO.getDatabaseName() != null && jdbcDataSourceVO.getDatabaseVersion() != null) {
        	sb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DATABASENAME", jdbcDataSourceVO.getDatabaseName(),generateProperties));
        	sb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DATABASEVERSION", jdbcDataSourceVO.getDatabaseVersion(),generateProperties));
            if (jdbcDataSourceVO.isUnicode()) {
                sb.append(" UNICODE");
            }

        }
        int transacionIsolation = jdbcDataSourceVO.getTransactionIsolation();
        // ISOLATIONLEVEL is written only when the level differs from the data source default.
        if (transacionIsolation != JDBCDataSourceVO.DEFAULT_TRANSACTION_ISOLATION) {
            sb.append('\n').append("    ").append("ISOLATIONLEVEL = ")
            .append(UtilConverter.getTransactionIsolationAsText(transacionIsolation));
        }

        if(jdbcDataSourceVO.isIgnoreTrailingSpaces()) {
      		sb.append('\n').append("    ").append("IGNORETRAILINGSPACES = ").append("TRUE");
        }
        if (jdbcDataSourceVO.getFetchSize() != null) {
            sb.append('\n').append("    ").append("FETCHSIZE = ").append(jdbcDataSourceVO.getFetchSize());
        }
        String query = jdbcDataSourceVO.getPingQuery();

        // A null ping query becomes an empty string, so VALIDATIONQUERY is always written.
        if (query == null) {
            query = "";
        }
        sb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("VALIDATIONQUERY", query,generateProperties));
        // The pool settings from here down are always written, whatever their values, with numbers
        // and booleans in their plain string form.
        sb.append('\n').append("    ").append("INITIALSIZE = ").append(jdbcDataSourceVO.getInitialSize());
        sb.append('\n').append("    ").append("MAXIDLE = ").append(jdbcDataSourceVO.getMaxIdle());
        sb.append('\n').append("    ").append("MINIDLE = ").append(jdbcDataSourceVO.getMinIdle());
        sb.append('\n').append("    ").append("MAXACTIVE = ").append(jdbcDataSourceVO.getMaxActive());
        sb.append('\n').append("    ").append("EXHAUSTEDACTION = ").append(jdbcDataSourceVO.getWhenExhaustedAction());
        sb.append('\n').append("    ").append("TESTONBORROW = ").append(jdbcDataSourceVO.isTestOnBorrow());
        sb.append('\n').append("    ").append("TESTONRETURN = ").append(jdbcDataSourceVO.isTestOnReturn());
        sb.append('\n').append("    ").append("TESTWHILEIDLE = ").append(jdbcDataSourceVO.isTestWhileIdle());
        sb.append('\n').append("    ").append("TIMEBETWEENEVICTION = ").append(jdbcDataSourceVO.getTimeBetweenEvictionRunsMillis());
        sb.append('\n').append("    ").append("NUMTESTPEREVICTION = ").append(jdbcDataSourceVO.getNumTestsPerEvictionRun());
        sb.append('\n').append("    ").append("MINEVICTABLETIME = ").append(jdbcDataSourceVO.getMinEvictableIdleTimeMillis());
        sb.append('\n').append("    ").append("POOLPREPAREDSTATEMENTS = ").append(jdbcDataSourceVO.isPoolPreparedStatements());
        sb.append('\n').append("    ").append("MAXOPENPREPAREDSTATEMENTS = ").append(jdbcDataSourceVO.getMaxOpenPreparedStatements());
        // Driver properties return an empty string when there are none, so nothing is added here
        // in that case.
        sb.append(createJDBCPropertiesVQL(jdbcDataSourceVO.getDriverPropertiesVO(),generateProperties));

        // Kerberos driver properties are stored as Object entries and cast to String; they are
        // written as key=value literals separated by a comma and a space. The OAuth block below
        // follows the same layout.
        if (MapUtils.isNotEmpty(jdbcDataSourceVO.getDriverKerberosProperties())) {
            sb.append('\n').append("    ").append("KERBEROSPROPERTIES (");
            for (Iterator<Entry<Object, Object>> iter = jdbcDataSourceVO.getDriverKerberosProperties().entrySet().iterator(); iter.hasNext();) {
                Entry<Object, Object> entry = iter.next();
                sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((String) entry.getKey(),generateProperties));
                sb.append('=');
                sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((String) entry.getValue(),generateProperties));
                if (iter.hasNext()) {
                    sb.append(", ");
                }
            }
            sb.append(')');
        }


        if (MapUtils.isNotEmpty(jdbcDataSourceVO.getDriverOAuthProperties())) {
            sb.append('\n').append("    ").append("OAUTHPROPERTIES (");
            for (Iterator<Entry<Object, Object>> iter = jdbcDataSourceVO.getDriverOAuthProperties().entrySet().iterator(); iter.hasNext();) {
                Entry<Object, Object> entry = iter.next();
                sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((String) entry.getKey(),generateProperties));
                sb.append("=");
                sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((String) entry.getValue(),generateProperties));
                if (iter.hasNext()) {
                    sb.append(", ");
                }
            }
            sb.append(")");
        }

        // Both helpers return empty text when they have nothing to write, so the
        // DATA_LOAD_CONFIGURATION and EXTERNAL_DATA_CONFIGURATION blocks appear only when
        // configured.
        sb.append(dataLoadConfiguration2VQL(this.dbName, jdbcDataSourceVO, generateProperties, hideEnvSpecificValues,options, vqlProperties));
        sb.append(externalDataConfiguration2VQL(this.dbName, jdbcDataSourceVO, generateProperties, options, hideEnvSpecificValues, vqlProperties));

        // The four resource factors are each optional and are written in plain number form.
        if (jdbcDataSourceVO.getTransferRate() != null) {
            sb.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + jdbcDataSourceVO.getTransferRate());
        }

        if (jdbcDataSourceVO.getNumProcessingUnits() != null) {
            sb.append('\n').append("    ").append("PROCESSING_UNITS = " + jdbcDataSourceVO.getNumProcessingUnits());
        }

        if (jdbcDataSourceVO.getNumCPUsPerProcessingUnit() != null) {
            sb.append('\n').append("    ").append("CPUS_PER_PROCESSING_UNIT = " + jdbcDataSourceVO.getNumCPUsPerProcessingUnit());
        }

        if (jdbcDataSourceVO.getInternalTransferRate() != null) {
            sb.append('\n').append("    ").append("INTERNAL_TRANSFER_RATE = " + jdbcDataSourceVO.getInternalTransferRate());
        }

        // Data infrastructure settings are rendered by DataInfrastructure2VQL with the same
        // property and hide flags.
        sb.append(DataInfrastructure2VQL.toVQL(jdbcDataSourceVO, this.dbName, generateProperties, hideEnvSpecificValues, vqlProperties));

        if (StringUtils.isNotEmpty(jdbcDataSourceVO.getElementDescription())) {
            sb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DESCRIPTION ", jdbcDataSourceVO.getElementDescription(),generateProperties));
        }

        sb.append(SourceConfigurationVO2VQL.toVQL(jdbcDataSourceVO.getModifiedSourceConfigurationVO()));

        // Delimiter identifiers are written only when the database name is generic, compared
        // ignoring case.
        if (StringUtils.isNotBlank(jdbcDataSourceVO.getDelimiterIdentifier())
                && StringUtils.equalsIgnoreCase(jdbcDataSourceVO.getDatabaseName(), "generic")) {
          sb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DELIMITER_IDENTIFIER", jdbcDataSourceVO.getDelimiterIdentifier(),generateProperties));
        }

        if (StringUtils.isNotBlank(jdbcDataSourceVO.getEndDelimiterIdentifier())
                && StringUtils.equalsIgnoreCase(jdbcDataSourceVO.getDatabaseName(), "generic")) {
          sb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("END_DELIMITER_IDENTIFIER", jdbcDataSourceVO.getEndDelimiterIdentifier(),generateProperties));
        }

        if (StringUtils.isNotBlank(jdbcDataSourceVO.getInitialSQLSentences())) {
            sb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("INITIAL_SQL_SENTENCES", jdbcDataSourceVO.getInitialSQLSentences(),generateProperties));
        }
        // A null or empty custom configuration writes nothing; otherwise a newline is added first
        // and the helper writes the CUSTOM_CONFIGURATION list.
        if (jdbcDataSourceVO.getCustomConfiguration() != null && !jdbcDataSourceVO.getCustomConfiguration().isEmpty()) {
          sb.append('\n');
          UtilConverter.buildVQLForAListOfKeyValuePairs(sb, "CUSTOM_CONFIGURATION", indentString, jdbcDataSourceVO.getCustomConfiguration(), generateProperties,VDBObject2VQLConverterUtil.useClearPassword(options),true);
        }

        // The credentials vault block is the last clause of the CREATE statement.
        sb.append(datasourceCredentialsVault2VQL(jdbcDataSourceVO));

        ret.add(sb.toString());
        // Same CHOWN rule as for wrappers, but the last modifier is read from the element
        // properties.
        if ((generateChownIfPossible) && (jdbcDataSourceVO.getOwner() != null)
                && (!jdbcDataSourceVO.getOwner().equalsIgnoreCase("**NO_OWNER**"))) {
            StringBuilder that = new StringBuilder();
            that.append("CHOWN ").append(UtilConverter.getIdentifier(jdbcDataSourceVO.getOwner(),generateProperties));
            that.append(" DATASOURCE JDBC ").append(UtilConverter.getIdentifier(jdbcDataSourceVO.getName(),generateProperties));
            if ((jdbcDataSourceVO.getElementProperties().getLastUserModifier() != null)
                    && (!jdbcDataSourceVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**"))) {
                that.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(jdbcDataSourceVO.getElementProperties().getLastUserModifier(),generateProperties));
            }
            ret.add(that.toString());
        }
        return ret;
    }

    /**
     * Creates JDBC vql properties
     *
     * @param jdbcProperties properties to apply
     * @return jdbc driver properties in vql format
     */
    public static String createJDBCPropertiesVQL(Map<String, JDBCDriverPropertyVO> jdbcProperties, boolean generateProperties) {
        StringBuilder sb =new StringBuilder();
        // A null or empty map yields an empty string. Each entry becomes key=value, with both
        // sides as escaped literals, plus VAR when the property value is an expression; entries
        // are separated by a comma and a space.
        if (MapUtils.isNotEmpty(jdbcProperties)) {
            sb.append('\n').append("    ").append("PROPERTIES (");
            for (Iterator<Entry<String, JDBCDriverPropertyVO>> iter = jdbcProperties.entrySet().iterator(); iter.hasNext();) {
                Entry<String, JDBCDriverPropertyVO> entry = iter.next();
                sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getKey(),generateProperties));
                sb.append('=');
                sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue().getValue(),generateProperties));
                if (entry.getValue().isExpression()) {
                  sb.append(" VAR");
                }
                if (iter.hasNext()) {
                    sb.append(", ");
                }
            }
            sb.append(')');
        }

        return sb.toString();
    }

    /**
     * Collects the DATA_LOAD_CONFIGURATION body in a fixed order: the query-optimization flag,
     * batch insert size, bulk load, target catalog and schema, external table options, and then
     * create-table templates, each entry indented eight spaces. The schema argument receives the
     * database name. The outer block is wrapped around the body only when it is not blank, so a
     * data source with none of these settings yields an empty string.
     */
    private static String dataLoadConfiguration2VQL(String schema, JDBCDataSourceVO jdbcDataSourceVO,boolean generateProperties, boolean hideEnvSpecificValues, Map<String, String> options, VQLPropertiesVO vqlProperties) {

        StringBuilder sb = new StringBuilder();

        String indentString = "        ";

        // USE_FOR_QUERY_OPTIMIZATION is written only for sources that can be a data movement
        // target, as the enum constant's name.
        if (jdbcDataSourceVO.canBeDataMoveTarget()) {
            sb.append("\n").append(indentString).append("USE_FOR_QUERY_OPTIMIZATION = ").append(jdbcDataSourceVO.getUseForQueryOptimization().name());
        }

        if(jdbcDataSourceVO.getBatchInsertSize() != null) {
      		sb.append('\n').append(indentString).append("BATCHINSERTSIZE = ").append(jdbcDataSourceVO.getBatchInsertSize());
        }

        sb.append(bulkLoadConfiguration2VQL(schema, jdbcDataSourceVO, generateProperties, hideEnvSpecificValues,options,vqlProperties));

        sb.append(customIduConfiguration(jdbcDataSourceVO,generateProperties,hideEnvSpecificValues,schema, vqlProperties));

        sb.append(externalTableOptions2VQL(jdbcDataSourceVO));

        // printAlways is false here, so a template map holding only the default template adds
        // nothing.
        sb.append(createTableTemplates2VQL(schema, jdbcDataSourceVO, false,generateProperties, hideEnvSpecificValues, vqlProperties));

        String tmp = sb.toString();
        if (StringUtils.isNotBlank(tmp)) {
            tmp = new StringBuilder().append("\n    DATA_LOAD_CONFIGURATION (").append(tmp).append("\n").append("    ").append(")").toString();
        }

        return tmp;
    }

	/**
	 * Returns an empty builder when there is no external data configuration. Otherwise it writes
	 * FILE_SYSTEM when a system is set, then the AUTHENTICATION block, Hadoop properties when any
	 * exist, and an EXTERNAL_DATA_ROUTES list that is always opened, even when it holds no routes.
	 */
	public static StringBuilder externalDataConfiguration2VQL(String schema, JDBCDataSourceVO jdbcDataSourceVO, boolean generateProperties, Map<String, String> options, boolean hideEnvSpecificValues,VQLPropertiesVO vqlProperties) {
			if (jdbcDataSourceVO.getExternalDataConfiguration() == null) {
				return new StringBuilder("");
			}
			StringBuilder sb = new StringBuilder("");
			sb.append('\n').append("    ").append("EXTERNAL_DATA_CONFIGURATION (").append('\n');
      if (jdbcDataSourceVO.getExternalDataConfiguration().getExternalDataSystem() != null) {
        sb.append("        ").append("FILE_SYSTEM ").append(jdbcDataSourceVO.getExternalDataConfiguration().getExternalDataSystem().toString()).append('\n');
      }
			// awsAuth2VQL writes an empty AUTHENTICATION block for HDFS and the AWS keys for any
			// other system.
			sb.append(awsAuth2VQL(schema, jdbcDataSourceVO, generateProperties, options, hideEnvSpecificValues, vqlProperties));

			Map<String,String> extConfigMap = jdbcDataSourceVO.getExternalDataConfiguration().getHadoopProperties();

			// The Hadoop properties map is read without a null check and must not be null.
			// propertyIndex counts written entries, so with two entries the first ends with "',"
			// and the second with "'"; keys and values are quoted but not escaped.
			if (!extConfigMap.isEmpty()){
				sb.append("        ").append("HADOOP_CUSTOM_PROPERTIES = (").append('\n');
				int propertyIndex=0;
				for (Map.Entry<String,String> e: extConfigMap.entrySet()){
					sb.append("            ").append('\'').append(e.getKey()).append("'=").append('\'').append(e.getValue());
					propertyIndex++;
					if (propertyIndex<extConfigMap.size()){
						sb.append("',\n");
					} else {
						sb.append("'\n");
					}
				}
				sb.append("        ").append(")\n");
			}

			sb.append("        ").append("EXTERNAL_DATA_ROUTES (").append('\n');

			// With generated properties the route path becomes the extracted property under the
			// routes prefix, and the route name is not escaped. Without them, both name and path
			// are quote-escaped and the path can be masked.
			for(ObjectStorageSystemRouteVO baseRoutes: jdbcDataSourceVO.getExternalDataConfiguration().getBaseRoutes()){
				if(generateProperties){
		            sb.append("            ").append('"').append(baseRoutes.getBaseRouteName()).append("\" = ").append("'").append(VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO,
		            		EXTERNAL_DATA_ROUTES_CONFIGURATION_PREFIX+baseRoutes.getBaseRouteName(), baseRoutes.getBaseRoutePath(), vqlProperties, !hideEnvSpecificValues));
		          } else {
		            sb.append("            ").append('"').append(UtilConverter.escapeSimpleQuote(baseRoutes.getBaseRouteName())).append("\" = ").
		                append("'").append(hideEnvSpecificValues?"********":UtilConverter.escapeSimpleQuote(baseRoutes.getBaseRoutePath()));
		          }
				// A route equal to the last list element closes its literal with no trailing
				// comma; every other route adds one.
				if (baseRoutes.equals(jdbcDataSourceVO.getExternalDataConfiguration().getBaseRoutes().get(jdbcDataSourceVO.getExternalDataConfiguration().getBaseRoutes().size()-1))){
					sb.append("'\n");
				} else {
					sb.append("',\n");
				}
			}
			sb.append("        ").append(")\n").append("    ").append(')');

		return sb;
	}

	/**
	 * Renders the AUTHENTICATION block of the external data configuration. HDFS gets an empty
	 * block. Any other system writes the access key, the secret key, the IAM role ARN and a vault
	 * secret, each optional, with values from the vault field configuration or from the storage
	 * authentication object.
	 */
	private static StringBuilder awsAuth2VQL(String schema, JDBCDataSourceVO jdbcDataSourceVO, boolean generateProperties, Map<String, String> options, boolean hideEnvSpecificValues, VQLPropertiesVO vqlProperties) {
		// For HDFS the indentation is the builder's starting text, so the empty block lines up
		// with the other entries.
		if (jdbcDataSourceVO.getExternalDataConfiguration() != null && jdbcDataSourceVO.getExternalDataConfiguration().getExternalDataSystem().equals(ExternalDataConfigurationVO.ObjectStorageSystemTypeVO.HDFS)) {
			StringBuilder sb = new StringBuilder("        ");
			sb.append("AUTHENTICATION (").append('\n').append("        ").append(")\n");
			return sb;
		}

		VaultConfigurationVO vaultConfigurationVO = jdbcDataSourceVO.getExternalDataConfiguration().getSystemAuthentication().getVaultConfiguration();
		IObjectStorageAuthenticationVO iObjectStorageAuthenticationVO= jdbcDataSourceVO.getExternalDataConfiguration().getSystemAuthentication();
		StringBuilder sb = new StringBuilder("");
		boolean vaultInUse;
		sb.append("        ").append("AUTHENTICATION (").append('\n');
		vaultInUse = (vaultConfigurationVO != null);
		boolean accessKeyFromVault = (vaultInUse) && (VaultConfigurationVO.isFromVault(vaultConfigurationVO.getAwsAccessKey()));

    	// The access key is written only when its masked or extracted value is not blank; a
    	// vault-marked key is rendered by VaultConverter under the vault property prefix.
    	if (!accessKeyFromVault) {
    	  String access_keyId="";
    	  if(generateProperties){
    		  access_keyId = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, EXTERNAL_DATA_CONFIGURATION_PREFIX+AWS_ACCESS_KEY_ID, iObjectStorageAuthenticationVO.getAccessKeyId(), vqlProperties, !hideEnvSpecificValues);
    	  } else {
    	    access_keyId=hideEnvSpecificValues?"********":iObjectStorageAuthenticationVO.getAccessKeyId();
    	  }
    	  if (StringUtils.isNotBlank(access_keyId)) {
      		sb.append("            ").append(UtilConverter.getStrKeyValuePair(AWS_ACCESS_KEY_ID, access_keyId)).append('\n');
      	  }
		} else   {
			sb.append("            ").append(AWS_ACCESS_KEY_ID).append(" = ").append(VaultConverter.fieldConfToVQL(generateProperties,hideEnvSpecificValues,EXTERNAL_DATA_CONFIGURATION_FROM_VAULT_PREFIX+AWS_ACCESS_KEY_ID, schema,jdbcDataSourceVO, vqlProperties, vaultConfigurationVO.getAwsAccessKey())).append('\n');
		}

	// A vault-marked secret key is rendered by VaultConverter; otherwise a stored secret is reset
	// or masked, and its encryption marker can be extracted.
	if ((vaultInUse) && (VaultConfigurationVO.isFromVault(vaultConfigurationVO.getAwsSecretKey())))  {
		sb.append("            ").append(AWS_SECRET_ACCESS_KEY).append(" = ").append(VaultConverter.fieldConfToVQL(generateProperties, hideEnvSpecificValues, EXTERNAL_DATA_CONFIGURATION_FROM_VAULT_PREFIX+AWS_SECRET_ACCESS_KEY, schema, jdbcDataSourceVO, vqlProperties, vaultConfigurationVO.getAwsSecretKey())).append('\n');
	} else {

		if (StringUtils.isNotEmpty(iObjectStorageAuthenticationVO.getSecretAccessKey())) {
		  String secret_accessKey = (hideEnvSpecificValues)?"********":VQLClientUtil.resetVQL(iObjectStorageAuthenticationVO.getSecretAccessKey());
		  String encryption_accessKey = VDBObject2VQLConverterUtil.useClearPassword(options)?"":"ENCRYPTED";
		  if(generateProperties){
		  	secret_accessKey = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO,"external_data."+AWS_SECRET_ACCESS_KEY, secret_accessKey, vqlProperties, !hideEnvSpecificValues);
	      	encryption_accessKey = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO,EXTERNAL_DATA_CONFIGURATION_PREFIX+AWS_SECRET_ACCESS_KEY+".ENCRYPTED", encryption_accessKey, vqlProperties, !hideEnvSpecificValues);
		  }
		if (null != secret_accessKey) {
			sb.append("            ").append(UtilConverter.getStrKeyValuePair(AWS_SECRET_ACCESS_KEY, secret_accessKey)).append(' ');
			// ENCRYPTED follows only when the storage authentication marks the secret as
			// encrypted; otherwise the line ends right after the trailing space.
			if (iObjectStorageAuthenticationVO.isSecretAccessKeyEncrypted()){
				sb.append(encryption_accessKey).append('\n');
			} else {
				sb.append('\n');
			}
		}
	  }
	}

	//if aws iam role arn
	if (StringUtils.isNotBlank(iObjectStorageAuthenticationVO.getRole())) {
	  // Role and vault secret are written only when the object holds a non-blank value, masked or
	  // extracted as usual.
	  String role="";
	  if(generateProperties){
		  role = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO,EXTERNAL_DATA_CONFIGURATION_PREFIX+AWS_IAM_ROLE_ARN, iObjectStorageAuthenticationVO.getRole(), vqlProperties, !hideEnvSpecificValues);
	  } else{
	      role = hideEnvSpecificValues?"********":iObjectStorageAuthenticationVO.getRole();
	  }
	  sb.append("            ").append(UtilConverter.getStrKeyValuePair(AWS_IAM_ROLE_ARN, role)).append('\n');
	}

	//if aws vault secret
	if (StringUtils.isNotBlank(iObjectStorageAuthenticationVO.getVaultSecret())) {
	  String  vaultSecretStr = "";
		if(generateProperties){
			vaultSecretStr = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO,EXTERNAL_DATA_CONFIGURATION_PREFIX+AWS_VAULT_SECRET, iObjectStorageAuthenticationVO.getVaultSecret(), vqlProperties, !hideEnvSpecificValues);
		} else {
			vaultSecretStr = hideEnvSpecificValues?"********":iObjectStorageAuthenticationVO.getVaultSecret();
		}
	  sb.append("            ").append(UtilConverter.getStrKeyValuePair(AWS_VAULT_SECRET, vaultSecretStr)).append('\n');
	}

	// Closes the AUTHENTICATION block at eight spaces.
	sb.append("        ").append(")\n");
	return sb;
}

	/**
	 * Returns nothing when the wrapper has no external data base route. The text is later parsed
	 * as part of the MessageFormat pattern, so route and path go through quotePatternText.
	 */
	private static StringBuilder externalDataconfiguration2VQLOnWrapper(JDBCWrapperVO jdbcWrapperVO) {

		if (jdbcWrapperVO.getExternalDataBaseRoute() == null) {
			return new StringBuilder("");
		}

		StringBuilder sb = new StringBuilder("");

		sb.append('\n').append("    ").append("EXTERNAL_DATA_CONFIGURATION (").append('\n');
		// The double quotes are ordinary pattern characters. For a route r{1}, the pattern holds
		// "'r{1}'" and formatting writes "r{1}".
		sb.append("        ").append("EXTERNAL_DATA_BASE_ROUTE").append(" = \"").append(quotePatternText(jdbcWrapperVO.getExternalDataBaseRoute())).append("\"\n");
		if(jdbcWrapperVO.getExternalDataPath() != null) {
		  	sb.append("        ").append("EXTERNAL_DATA_PATH").append(" = ''").append(quotePatternText(jdbcWrapperVO.getExternalDataPath())).append("''\n");
		}
		// Partition columns are written as identifiers separated by a comma and a space, with the
		// last one closing the list; for example, year and month give PARTITIONED_BY (year, month)
		// in identifier form.
		if(jdbcWrapperVO.isExternalDataPartitioned()) {
  		sb.append("        ").append("PARTITIONED_BY ").append("(");
  		List<String> externalDataPartitioned=jdbcWrapperVO.getExternalDataPartitioning();
  		for(int i=0;i<externalDataPartitioned.size()-1;i++){
			sb.append(UtilConverter.getIdentifier(externalDataPartitioned.get(i))).append(", ");
		}
		sb.append(UtilConverter.getIdentifier(externalDataPartitioned.get(externalDataPartitioned.size()-1))).append(")\n");
		}
		sb.append("    ").append(')');
  	return sb;
  }

	/**
	 * Quotes text so that a MessageFormat pattern writes it literally.
	 */
	private static String quotePatternText(String text) {
		// Empty text is returned unchanged because wrapping it would give '' and MessageFormat
		// prints that as one quote. Otherwise inner quotes are doubled and the whole is wrapped:
		// a'{b} becomes 'a''{b}', which formats back to a'{b}.
		if (text.isEmpty()) {
			return text;
		}
		return "'" + text.replace("'", "''") + "'";
	}

	/**
	 * USEEXTERNALTABLES appears only when at least one of the four flags is set. Inside it, ONREAD
	 * and ONWRITE are listed only when true, each with a trailing comma, while ONMOVEREAD and
	 * ONMOVEWRITE are always listed. For example, with only the write flag set the block contains
	 * ONWRITE = true, ONMOVEREAD = false, ONMOVEWRITE = false.
	 */
	private static StringBuilder externalTableOptions2VQL(JDBCDataSourceVO jdbcDataSourceVO) {
		StringBuilder sb = new StringBuilder();
		String indentString1 = "        ";
		String indentString2 = indentString1 + "    ";
		if (jdbcDataSourceVO.getUseExternalTablesOnRead() ||
			jdbcDataSourceVO.getUseExternalTablesOnWrite() ||
			jdbcDataSourceVO.getUseExternalTablesOnMovementRead() ||
			jdbcDataSourceVO.getUseExternalTablesOnMovementWrite()
		){
			sb.append('\n').append(indentString1).append("USEEXTERNALTABLES ( ");

	    	if (jdbcDataSourceVO.getUseExternalTablesOnRead()) {
				sb.append('\n').append(indentString2).append("ONREAD = ").append(jdbcDataSourceVO.getUseExternalTablesOnRead()).append(',');
			}
	    	if (jdbcDataSourceVO.getUseExternalTablesOnWrite()){
	    		sb.append('\n').append(indentString2).append("ONWRITE = ").append(jdbcDataSourceVO.getUseExternalTablesOnWrite()).append(',');
			}

	    	sb.append('\n').append(indentString2).append("ONMOVEREAD = ").append(jdbcDataSourceVO.getUseExternalTablesOnMovementRead());

	    	sb.append(',').append('\n').append(indentString2).append("ONMOVEWRITE = ").append(jdbcDataSourceVO.getUseExternalTablesOnMovementWrite());

			sb.append('\n').append(indentString1).append(')');
		}

		return sb;
	}

    /**
     * Writes the CREATE_TABLE_TEMPLATES list and then the default template choices, both under the
     * data load configuration. Returns an empty builder when there is no data load configuration.
     * Defaults are written only when the list itself was written, so a source without custom
     * templates emits neither part.
     */
    public static StringBuilder createTableTemplates2VQL(String schema, JDBCDataSourceVO jdbcDataSourceVO, boolean printAlways, boolean generateProperties, boolean hideEnvSpecificValues, VQLPropertiesVO vqlProperties) {

        final StringBuilder sb = new StringBuilder();
        final DataLoadConfigurationVO dataLoadConfigurationVO = jdbcDataSourceVO.getDataLoadConfiguration();
        if (dataLoadConfigurationVO == null) {
            return sb;
        }

        final String indentString1 = "        ";
        final String indentString2 = indentString1 + "    ";

        final LinkedHashMap<String, CreateTableTemplateVO> createTableTemplates = dataLoadConfigurationVO.getCreateTableTemplates();

        boolean created_table_templates = false;
        if (createTableTemplates != null) {
          // By operator precedence this reads printAlways, or else non-empty and not only the
          // default template. With templates {DATA_SOURCE_DEFAULT} and printAlways false the list
          // is skipped; with printAlways true an empty list is written.
          if ((printAlways) || (!createTableTemplates.isEmpty()) && (!(createTableTemplates.size() == 1 && createTableTemplates.containsKey(DEFAULT_DATA_SOURCE_TEMPLATE)))) {

              sb.append('\n').append(indentString1).append("CREATE_TABLE_TEMPLATES (");
              for (CreateTableTemplateVO el : createTableTemplates.values()) {
                  // The built-in template is matched ignoring case and never listed.
                  if (DEFAULT_DATA_SOURCE_TEMPLATE.equalsIgnoreCase(el.getTemplateName())) {
                      continue;
                  }
                  sb.append('\n').append(indentString2).append(UtilConverter.getIdentifier(el.getTemplateName()));
                  sb.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(el.getCreateTableTemplate(),generateProperties));

                  if (MapUtils.isNotEmpty(el.getParametersDefaultValues())) {
                      sb.append(" DEFAULT(");
                      for (Entry<String, String> entry : el.getParametersDefaultValues().entrySet()) {

                          String paramName = entry.getKey();
                          String paramValue = entry.getValue();
                          // Masking replaces the parameter value before either branch, so the
                          // extracted property also receives the mask.
                          if(hideEnvSpecificValues){
                        	paramValue="********";
                          }
                          sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(paramName,generateProperties)).append(" = ");
                          // A property-based value needs a schema and a property set as well as
                          // the flag. Its property name is
                          // CREATE_TABLE_TEMPLATE.<template>.PARAMETER.<param>.
                          if (generateProperties && schema != null && vqlProperties != null) {
                              sb.append(UtilConverter.surroundLiteral(VQLPropertiesExtractorUtil
                                      .getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, "CREATE_TABLE_TEMPLATE." + el.getTemplateName() + ".PARAMETER." + paramName, paramValue, vqlProperties, !hideEnvSpecificValues)));
                          } else {
                              sb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(paramValue));
                          }
                          sb.append(", ");
                      }
                      // Drops the ", " left after the last parameter before closing DEFAULT(...).
                      sb.setLength(sb.length() - 2);
                      sb.append(')');
                  }

                  // Every template ends with a comma; the last one is trimmed below.
                  sb.append(',');
              }

              // The trim runs only when at least one non-default template could have been written.
              // With printAlways and only the default template, the loop writes nothing and there
              // is no comma to remove.
              if (!createTableTemplates.isEmpty() && !(createTableTemplates.size() == 1 && createTableTemplates.containsKey(DEFAULT_DATA_SOURCE_TEMPLATE))) {
                  sb.setLength(sb.length() - 1);
              }
              sb.append('\n').append(indentString1).append(')');
              created_table_templates = true;
          }
        }

        final DefaultCreateTableTemplatesVO defaultCreateTableTemplates = dataLoadConfigurationVO.getDefaultCreateTableTemplates();
        // Defaults depend on created_table_templates, so they never appear without the list.
        if (defaultCreateTableTemplates != null && created_table_templates) {

            // Objects.equals treats two nulls as equal, so five identical names, or five nulls,
            // collapse into one DEFAULT CREATE_TABLE_TEMPLATE clause. Any difference writes all
            // five roles.
            if (Objects.equals(defaultCreateTableTemplates.getDefaultCacheTemplateName(), defaultCreateTableTemplates.getDefaultCacheManagementTemplateName())
                    && Objects.equals(defaultCreateTableTemplates.getDefaultCacheTemplateName(), defaultCreateTableTemplates.getDefaultDataMovementTemplateName())
                    && Objects.equals(defaultCreateTableTemplates.getDefaultCacheTemplateName(), defaultCreateTableTemplates.getDefaultRemoteTableTemplateName())
                    && Objects.equals(defaultCreateTableTemplates.getDefaultCacheTemplateName(), defaultCreateTableTemplates.getDefaultSummaryTemplateName())) {
                sb.append('\n').append(indentString1)
              	.append("DEFAULT CREATE_TABLE_TEMPLATE ").append(getTemplateIdentifier(defaultCreateTableTemplates.getDefaultCacheTemplateName()));
            } else {
                sb.append('\n').append(indentString1).append("DEFAULT CREATE_TABLE_TEMPLATES (")
                .append('\n').append(indentString2).append("DATA_MOVEMENT = ")
                .append(getTemplateIdentifier(defaultCreateTableTemplates.getDefaultDataMovementTemplateName())).append(',')
                .append('\n').append(indentString2).append("CACHE = ")
                .append(getTemplateIdentifier(defaultCreateTableTemplates.getDefaultCacheTemplateName())).append(',')
                .append('\n').append(indentString2).append("CACHE_MANAGEMENT = ")
                .append(getTemplateIdentifier(defaultCreateTableTemplates.getDefaultCacheManagementTemplateName())).append(',')
                .append('\n').append(indentString2).append("REMOTE_TABLE = ")
                .append(getTemplateIdentifier(defaultCreateTableTemplates.getDefaultRemoteTableTemplateName())).append(',')
                .append('\n').append(indentString2).append("SUMMARY = ")
                .append(getTemplateIdentifier(defaultCreateTableTemplates.getDefaultSummaryTemplateName()));

                sb.append('\n').append(indentString1).append(')');
            }

        } else {
            return sb;
        }

        return sb;
    }

    /**
     * A null name or the built-in name, in any case, is written as the bare DATA_SOURCE_DEFAULT
     * keyword; any other name goes through getIdentifier.
     */
    public static String getTemplateIdentifier(String templateName) {
        if (templateName==null || "DATA_SOURCE_DEFAULT".equalsIgnoreCase(templateName)) {
            return "DATA_SOURCE_DEFAULT";
        } else {
            return UtilConverter.getIdentifier(templateName);
        }
    }

    /**
     * Applies the same test as getTemplateIdentifier: null, or the built-in name ignoring case.
     */
    public static boolean isBuiltInTemplate(String templateName) {
        return (templateName==null || "DATA_SOURCE_DEFAULT".equalsIgnoreCase(templateName));
    }

    /**
     * Dispatches on the database name. Redshift and Athena get AWS credentials and a vault secret.
     * Databases outside the impala, hive, spark, presto, prestosql and bigquery group get their
     * own executable location. That group gets GCP authentication, for BigQuery with a GCP
     * configuration, or otherwise Hadoop, AWS, vault and Knox settings. The
     * BULK_LOAD_CONFIGURATION wrapper is added only when this body is not blank.
     */
    private static StringBuilder bulkLoadConfiguration2VQL(String schema, JDBCDataSourceVO jdbcDataSourceVO, boolean generateProperties, boolean hideEnvSpecificValues, Map<String, String> options, VQLPropertiesVO vqlProperties) {

        final StringBuilder sb = new StringBuilder();

        final String indentString1 = "        ";
        final String indentString2 = indentString1 + "    ";

        if (jdbcDataSourceVO.getBulkLoadConfiguration() != null) {

            final StringBuilder bulkLoadSb = new StringBuilder();
            BulkLoadConfigurationVO bulkLoadConfiguration = jdbcDataSourceVO.getBulkLoadConfiguration();
            // WORK_DIR is written for every database when set.
            if (bulkLoadConfiguration.getWorkDir() != null) {
                bulkLoadSb.append('\n').append(indentString2).append("WORK_DIR = ")
                .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getWorkDir()));
            }
            boolean isRedshift =(jdbcDataSourceVO.getDatabaseName().equals("redshift"));
            boolean isAthena = "athena".equals(jdbcDataSourceVO.getDatabaseName());

            if (isRedshift || isAthena) {
                processAwsBulkLoadConfiguration2VQL(bulkLoadSb, bulkLoadConfiguration, schema, jdbcDataSourceVO, generateProperties, hideEnvSpecificValues, vqlProperties, indentString2);
                // The vault secret is extracted under BULK_LOAD_AWS_VAULT_SECRET when properties
                // are generated.
                if(bulkLoadConfiguration.getAwsVaultConfiguration() != null &&
                		StringUtils.isNotBlank (bulkLoadConfiguration.getAwsVaultConfiguration().getSecretName())) {
                	String secretName = "";
                	if (generateProperties) {
                		secretName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, "BULK_LOAD_"+AWS_VAULT_SECRET, bulkLoadConfiguration.getAwsVaultConfiguration().getSecretName(), vqlProperties, !hideEnvSpecificValues);
                	} else {
                		secretName = hideEnvSpecificValues?"********":bulkLoadConfiguration.getAwsVaultConfiguration().getSecretName();
                	}
                	bulkLoadSb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair(AWS_VAULT_SECRET,secretName ));
                }
            } else if (!jdbcDataSourceVO.getDatabaseName().equals("impala") &&
                    !jdbcDataSourceVO.getDatabaseName().equals("hive")  &&
                    !jdbcDataSourceVO.getDatabaseName().equals("spark") &&
                    !jdbcDataSourceVO.getDatabaseName().equals("presto") &&
                    !jdbcDataSourceVO.getDatabaseName().equals("prestosql") &&
                    !jdbcDataSourceVO.getDatabaseName().equals("bigquery")) {
                // Only these named databases write an executable location; any other name outside
                // the excluded group writes nothing beyond WORK_DIR.
                if ("oracle".equals(jdbcDataSourceVO.getDatabaseName())) {
                    bulkLoadSb.append('\n').append(indentString2).append("SQLLDR_EXECUTABLE_LOCATION = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getSqlldrExecutableLocation()));

                } else if (jdbcDataSourceVO.getDatabaseName().equals("sqlserver") || jdbcDataSourceVO.getDatabaseName().equals("azuresqldw") ||
                				jdbcDataSourceVO.getDatabaseName().equals("alibabaapsaradbrdssqlserver")) {
                    bulkLoadSb.append('\n').append(indentString2).append("BCP_EXECUTABLE_LOCATION = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getBcpExecutableLocation()));

                } else if (jdbcDataSourceVO.getDatabaseName().equals("db2")) {
                    bulkLoadSb.append('\n').append(indentString2).append("DB2_EXECUTABLES_LOCATION = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getDb2ExecutablesLocation()));
                    if ((StringUtils.isNotBlank(bulkLoadConfiguration.getDb2DatabaseName()))) {
                        bulkLoadSb.append('\n').append(indentString2).append("DB2_DATABASE_NAME = ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getDb2DatabaseName()));
                    }

                } else if ("postgresql".equals(jdbcDataSourceVO.getDatabaseName())
                		|| "alloydbpostgresql".equals(jdbcDataSourceVO.getDatabaseName())
                		|| "aurorapostgresql".equals(jdbcDataSourceVO.getDatabaseName())
                		|| "alibabaapsaradbrdspostgresql".equals(jdbcDataSourceVO.getDatabaseName())
                		|| "alibabaapsaradbpolardbpostgresql".equals(jdbcDataSourceVO.getDatabaseName())
                		|| "alibabaapsaradbanalyticdbpostgresql".equals(jdbcDataSourceVO.getDatabaseName())) {
                    bulkLoadSb.append('\n').append(indentString2).append("POSTGRESQL_EXECUTABLES_LOCATION = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getPostgreSQLExecutablesLocation()));

                } else if (jdbcDataSourceVO.getDatabaseName().equals("yellowbrick")) {
                    bulkLoadSb.append('\n').append(indentString2).append("YELLOWBRICK_EXECUTABLE_LOCATION = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getYellowbrickExecutableLocation()));
                }
            } else {

                // BigQuery without a GCP bulk-load configuration falls through to the Hadoop
                // settings below.
                if (jdbcDataSourceVO.getDatabaseName().equals("bigquery") && bulkLoadConfiguration.getGcpBulkLoad() != null) {
                	UtilConverter.buildVQLForGCPAuthentication(bulkLoadSb, indentString2, schema, jdbcDataSourceVO, bulkLoadConfiguration.getGcpBulkLoad(), generateProperties,hideEnvSpecificValues,VDBObject2VQLConverterUtil.useClearPassword(options),vqlProperties);
                } else {

                    if(StringUtils.isNotEmpty(bulkLoadConfiguration.getHadoopExecutableLocation())){
                        bulkLoadSb.append('\n').append(indentString2).append("HADOOP_EXECUTABLE_LOCATION = ")
                        .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getHadoopExecutableLocation()));

                    }
                    // HDFS_URI is always written on this path, while the Hadoop executable
                    // location only when not empty.
                    bulkLoadSb.append('\n').append(indentString2).append("HDFS_URI = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getHdfsUri()));

                    processAwsBulkLoadConfiguration2VQL(bulkLoadSb, bulkLoadConfiguration, schema, jdbcDataSourceVO, generateProperties, hideEnvSpecificValues, vqlProperties, indentString2);

                    UtilConverter.hadoopProperties2VQL(bulkLoadSb, indentString2, bulkLoadConfiguration.getHadoopProperties());

                    //Logical server timezone
                    if(StringUtils.isNotBlank(bulkLoadConfiguration.getServerTimeZone())) {
                        bulkLoadSb.append('\n').append(indentString2).append("SERVER_TIMEZONE = ")
                                .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getServerTimeZone()));
                    }

                    //Table format
                    if (bulkLoadConfiguration.getTableFormatName() != null) {
                        bulkLoadSb.append('\n').append(indentString2).append("TABLE_FORMAT = ").append(bulkLoadConfiguration.getTableFormatName());
                    }

                    //Vault secret
                    if(bulkLoadConfiguration.getAwsVaultConfiguration() != null &&
                            StringUtils.isNotBlank (bulkLoadConfiguration.getAwsVaultConfiguration().getSecretName())) {
                        String secretName="";
                        if(generateProperties){
                          secretName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, "BULK_LOAD_"+AWS_VAULT_SECRET, bulkLoadConfiguration.getAwsVaultConfiguration().getSecretName(), vqlProperties, !hideEnvSpecificValues);
                        } else {
                        	secretName = hideEnvSpecificValues?"********":bulkLoadConfiguration.getAwsVaultConfiguration().getSecretName();
                        }
                        bulkLoadSb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair(AWS_VAULT_SECRET,secretName ));
                    }
                    // Knox settings are appended at the same indentation when a Knox configuration
                    // exists.
                    processKnoxConfiguration2VQL(bulkLoadSb, schema, jdbcDataSourceVO, bulkLoadConfiguration.getKnoxConfiguration(), generateProperties, hideEnvSpecificValues,options,vqlProperties, indentString2);

                }
            }
            // Lets an all-empty bulk configuration produce no block.
            if (StringUtils.isNotBlank(bulkLoadSb.toString())) {
            	sb.append('\n').append(indentString1).append("BULK_LOAD_CONFIGURATION (");
            	sb.append(bulkLoadSb.toString());
            	sb.append('\n').append(indentString1).append(")");
            }
        }
        return sb;
    }

    /**
     * Passes nulls and false flags, so values are written verbatim with no masking or property
     * extraction.
     */
    public static void processKnoxConfiguration2VQL(StringBuilder sb, KnoxConfigurationVO knoxConf, String indentString1) {
    	processKnoxConfiguration2VQL(sb, null, null, knoxConf, false, false,null,null, indentString1);
    }

    /**
     * Writes nothing for a null Knox configuration. Otherwise it writes the URI, masked or
     * extracted, and for authentication type 1 an AUTHENTICATION BASIC block with the user and an
     * optional password; other types write only the URI.
     */
    public static void processKnoxConfiguration2VQL(StringBuilder sb, String dbName, JDBCDataSourceVO jdbcDataSourceVO, KnoxConfigurationVO knoxConf, boolean generateProperties, boolean hideEnvSpecificValues,  Map<String, String> options, VQLPropertiesVO vqlProperties, String indentString1) {

        if (knoxConf != null) {
            sb.append('\n').append(indentString1).append("KNOX_CONFIGURATION (");
            String knoxUri = knoxConf.getKnoxBaseUri();
            if(generateProperties){
              knoxUri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO, "KNOX_URI", knoxUri, vqlProperties, !hideEnvSpecificValues);
            } else if (hideEnvSpecificValues) {
              knoxUri = "********";
            }
            sb.append('\n').append(indentString1).append("    ").append(UtilConverter.getStrKeyValuePair("URI", knoxUri));
            switch (knoxConf.getAuthenticationType()){
                case 1: //BASIC
                    String knoxUser = knoxConf.getKnoxUser();
                    sb.append('\n').append(indentString1).append("    ").append("AUTHENTICATION BASIC (");
                    if(generateProperties){
                      knoxUser = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO,"KNOX_USER", knoxUser, vqlProperties, !hideEnvSpecificValues);
                    } else if (hideEnvSpecificValues) {
                      knoxUser = "********";
                    }
                    sb.append('\n').append(indentString1).append("        ").append(UtilConverter.getStrKeyValuePair("USER", knoxUser));
                    String knoxPassword =knoxConf.getKnoxPassword();
                    // An empty password writes no PASSWORD line. The marker is ENCRYPTED when the
                    // configuration flags the password as encrypted, and an empty marker still
                    // leaves a trailing space.
                    if (StringUtils.isNotEmpty(knoxPassword)) {

                      String knoxEncryption;
                      if (knoxConf.isKnoxPasswordEncrypted()) {
                          knoxEncryption = "ENCRYPTED";
                      } else {
                          knoxEncryption = "";
                      }
                      if(generateProperties){
                        knoxPassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO,"KNOX_PASSWORD", knoxPassword, vqlProperties, !hideEnvSpecificValues);
                        knoxEncryption = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, jdbcDataSourceVO,"KNOX_PASSWORD.ENCRYPTED", knoxEncryption, vqlProperties, !hideEnvSpecificValues);
                      } else if (hideEnvSpecificValues) {
                        knoxPassword = "********";
                      }
                      sb.append('\n').append(indentString1).append("        ");
                      sb.append(UtilConverter.getStrKeyValuePair("PASSWORD", knoxPassword ));
                      sb.append(' ').append(knoxEncryption);
                    }
                    sb.append('\n').append(indentString1).append("    ").append(')');
                    break;
                default:
                    break;
            }
            sb.append('\n').append(indentString1).append(')');
        }
    }

    /**
     * Appends the AWS entries of a bulk load configuration. Unlike the data source sections, the
     * property names here carry no prefix, e.g. AWS_ACCESS_KEY_ID.
     */
    private static void processAwsBulkLoadConfiguration2VQL(StringBuilder sb, BulkLoadConfigurationVO bulkLoadConfiguration, String schema, JDBCDataSourceVO jdbcDataSourceVO, boolean generateProperties, boolean hideEnvSpecificValues, VQLPropertiesVO vqlProperties, String indentString2) {
        boolean vaultInUse = bulkLoadConfiguration.getAwsVaultConfiguration()!=null;
        // The credential part runs when a vault configuration exists or a non-blank access key is
        // set. The IAM role and the S3 and SSH parts below run regardless.
        if (vaultInUse || StringUtils.isNotBlank(bulkLoadConfiguration.getAwsAccessKeyId())){
        	boolean fromVault = (vaultInUse) && (VaultConfigurationVO.isFromVault(bulkLoadConfiguration.getAwsVaultConfiguration().getAwsAccessKey()));
			if (!fromVault){

	            String clear_awsAKid = null;
	            if(generateProperties){
	            	clear_awsAKid = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, AWS_ACCESS_KEY_ID, bulkLoadConfiguration.getAwsAccessKeyId(), vqlProperties, !hideEnvSpecificValues);
	            }else {
	            	clear_awsAKid = hideEnvSpecificValues?"********":bulkLoadConfiguration.getAwsAccessKeyId();
	            }
	            sb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair("AWS_ACCESS_KEY_ID", clear_awsAKid ));
            } else {
            	sb.append('\n').append(indentString2).append(AWS_ACCESS_KEY_ID).append(" = ").append(VaultConverter.fieldConfToVQL(generateProperties, hideEnvSpecificValues, AWS_ACCESS_KEY_ID, schema, jdbcDataSourceVO , vqlProperties, bulkLoadConfiguration.getAwsVaultConfiguration().getAwsAccessKey()));
            }

			boolean secretFromVault = (vaultInUse) && (VaultConfigurationVO.isFromVault(bulkLoadConfiguration.getAwsVaultConfiguration().getAwsSecretKey()));
			String clear_awsSecret = null;
			String encryption_awsSecret = null;
            if (secretFromVault){
            	sb.append('\n').append(indentString2).append(AWS_SECRET_ACCESS_KEY).append(" = ").append(VaultConverter.fieldConfToVQL(generateProperties, hideEnvSpecificValues, AWS_SECRET_ACCESS_KEY, schema, jdbcDataSourceVO , vqlProperties, bulkLoadConfiguration.getAwsVaultConfiguration().getAwsSecretKey()));
			} else {

			    // An encrypted secret goes through resetVQL and gets ENCRYPTED; otherwise the
			    // stored value is written as is with an empty marker. When no secret is stored and
			    // nothing is masked or extracted, the value stays null and the check below writes
			    // no line.
			    if ((bulkLoadConfiguration.getAwsSecretAccessKey() != null) && (bulkLoadConfiguration.isAwsSecretAccessKeyEncrypted())) {
	                clear_awsSecret = (hideEnvSpecificValues)?"********":VQLClientUtil.resetVQL(bulkLoadConfiguration.getAwsSecretAccessKey());
	                encryption_awsSecret = "ENCRYPTED";
	            } else {
	                 clear_awsSecret               = (hideEnvSpecificValues)?"********":bulkLoadConfiguration.getAwsSecretAccessKey();
	                 encryption_awsSecret   = "";
	            }
			    if(generateProperties){
			    	clear_awsSecret = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, AWS_SECRET_ACCESS_KEY, clear_awsSecret, vqlProperties, !hideEnvSpecificValues);
			    	encryption_awsSecret = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, AWS_SECRET_ACCESS_KEY+".ENCRYPTED", encryption_awsSecret, vqlProperties, !hideEnvSpecificValues);
		        }
			     if (null != clear_awsSecret) {
			         sb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair("AWS_SECRET_ACCESS_KEY", clear_awsSecret )).append(' ').append(encryption_awsSecret);
			    }
			}
        }

        //if aws iam role arn
        if (StringUtils.isNotBlank(bulkLoadConfiguration.getAwsIamRoleArn())) {
             String clear_awsIamRoleArn = "";
             if(generateProperties){
            	 clear_awsIamRoleArn = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, AWS_IAM_ROLE_ARN, bulkLoadConfiguration.getAwsIamRoleArn(), vqlProperties, !hideEnvSpecificValues);
             } else {
            	 clear_awsIamRoleArn = hideEnvSpecificValues?"********":bulkLoadConfiguration.getAwsIamRoleArn();
             }
             sb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair(AWS_IAM_ROLE_ARN, clear_awsIamRoleArn));
        }

        // Redshift always writes S3_BUCKET_NAME and, when an SSH endpoint exists, the SSH
        // settings. Other databases write S3_LOCATION only when it is not blank.
        if (jdbcDataSourceVO.getDatabaseName().equals("redshift")) {
            //S3 bucket name
            if (generateProperties) {
              sb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair("S3_BUCKET_NAME", VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, "S3_BUCKET_NAME", bulkLoadConfiguration.getS3BucketName(), vqlProperties, !hideEnvSpecificValues)));
            } else{
            	sb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair("S3_BUCKET_NAME", hideEnvSpecificValues?"********":bulkLoadConfiguration.getS3BucketName()));
            }
            //SSH Endpoint
            if (bulkLoadConfiguration.getSshEndpoint() != null) {
                if(generateProperties){
                  sb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair("SSH_ENDPOINT", VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, "SSH_ENDPOINT", bulkLoadConfiguration.getSshEndpoint(), vqlProperties, !hideEnvSpecificValues)));
                } else {
                	sb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair("SSH_ENDPOINT", hideEnvSpecificValues?"********":bulkLoadConfiguration.getSshEndpoint()));
                }
                // SSH_WORK_DIR is written verbatim as a literal, with no masking or extraction.
                sb.append('\n').append(indentString2).append("SSH_WORK_DIR = ")
                .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfiguration.getSshWorkDir()));

                //SSH Username
                if (bulkLoadConfiguration.getSshUsername() != null) {
                    if(generateProperties){
                    	sb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair("SSH_USERNAME", VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, "SSH_USERNAME", bulkLoadConfiguration.getSshUsername(), vqlProperties, !hideEnvSpecificValues)));
                    } else {
                    	sb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair("SSH_USERNAME", hideEnvSpecificValues?"********":bulkLoadConfiguration.getSshUsername()));
                    }
                }

                //SSH Public Key
                if (bulkLoadConfiguration.getSshPublicKey() != null) {
                  if(generateProperties){
                	  sb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair("SSH_PUBLIC_KEY", VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, "SSH_PUBLIC_KEY", bulkLoadConfiguration.getSshPublicKey(), vqlProperties, !hideEnvSpecificValues)));
                  } else {
                	  sb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair("SSH_PUBLIC_KEY", hideEnvSpecificValues?"********":bulkLoadConfiguration.getSshPublicKey()));
                  }
                }
            }
        } else if (StringUtils.isNotBlank(bulkLoadConfiguration.getS3Location())){
        	if(generateProperties){
        		sb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair("S3_LOCATION", VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, "S3_LOCATION", bulkLoadConfiguration.getS3Location(), vqlProperties, !hideEnvSpecificValues)));
        	} else {
        		sb.append('\n').append(indentString2).append(UtilConverter.getStrKeyValuePair("S3_LOCATION", hideEnvSpecificValues?"********":bulkLoadConfiguration.getS3Location()));
        	}

        }
    }

    /**
     * Passes null schema and property set with both flags false, so values are written verbatim.
     */
    public static StringBuilder customIduConfiguration(JDBCDataSourceVO jdbcDataSourceVO) {
      return customIduConfiguration(jdbcDataSourceVO,false,false,null,null);
    }

    /**
     * Writes TARGET_CATALOG and TARGET_SCHEMA when not empty, at the eight-space depth of the data
     * load body. Each gets ESCAPE when the matching object flag is set.
     */
    public static StringBuilder customIduConfiguration(JDBCDataSourceVO jdbcDataSourceVO, boolean generateProperties, boolean hideEnvSpecificValues, String schema, VQLPropertiesVO vqlProperties) {
    	StringBuilder sb = new StringBuilder();
    	if(StringUtils.isNotEmpty(jdbcDataSourceVO.getTargetCatalog())){
    		String clear_targetCatalog="";
    		if(generateProperties){
    			clear_targetCatalog = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, "TARGET_CATALOG", jdbcDataSourceVO.getTargetCatalog(), vqlProperties, !hideEnvSpecificValues);
    		} else {
    			clear_targetCatalog = hideEnvSpecificValues?"********":jdbcDataSourceVO.getTargetCatalog();
    		}
    		sb.append("\n").append("    ").append("    ").append(UtilConverter.getStrKeyValuePair("TARGET_CATALOG", clear_targetCatalog));
    		if(jdbcDataSourceVO.getEscapeTargetCatalog()){
    			sb.append(" ESCAPE");
    		}
    	}
    	if(StringUtils.isNotEmpty(jdbcDataSourceVO.getTargetSchema())){
    		String clear_targetSchema="";
    		if(generateProperties){
    			clear_targetSchema = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(schema, jdbcDataSourceVO, "TARGET_SCHEMA", jdbcDataSourceVO.getTargetSchema(), vqlProperties, !hideEnvSpecificValues);
    		} else{
    			clear_targetSchema = hideEnvSpecificValues?"********":jdbcDataSourceVO.getTargetSchema();
    		}
    		sb.append("\n").append("    ").append("    ").append(UtilConverter.getStrKeyValuePair("TARGET_SCHEMA", clear_targetSchema));
    		if(jdbcDataSourceVO.getEscapeTargetSchema()){
    			sb.append(" ESCAPE");
    		}
    	}
		return sb;
    }

    /**
     * The CREDENTIALS_VAULT block appears only when a specific vault configuration exists with
     * status ON. The provider section inside it is filled only when a provider is set and is
     * otherwise left as an empty PROVIDER ().
     */
    private static StringBuilder datasourceCredentialsVault2VQL(JDBCDataSourceVO jdbcDataSourceVO) {
        StringBuilder sb = new StringBuilder();
        SpecificVaultConfigVO vaultConfig = jdbcDataSourceVO.getSpecificVaultConfigVO();
        // status 1 is ON
        if ((vaultConfig != null) && (vaultConfig.getStatus() == SpecificVaultConfigVO.ON)) {
            // The status was just checked to be ON, so vaultStatusStr writes ON here.
            sb.append('\n').append("    ").append("CREDENTIALS_VAULT (").append('\n').append("    ").append("    ").append("STATUS = ")
                    .append(
                            vaultStatusStr(vaultConfig.getStatus()))
                    .append("\n").append("    ").append("    ").append("PROVIDER (")
                    .append("\n");
            if (vaultConfig.getVaultProvider() != null) {
                sb.append(VaultProviderVQLUtil.vaultProviderToVQL(jdbcDataSourceVO.getSpecificVaultConfigVO().getVaultProvider(),"            ", false));
            }
            sb.append("\n").append("    ").append("    ").append(")").append("\n").append("    ").append(")");
        }
        return sb;
    }

    /**
     * Maps the two known status constants to OFF and ON; any other value becomes DEFAULT.
     */
    private static String vaultStatusStr(int status) {
        if (status == SpecificVaultConfigVO.OFF) {
            return "OFF";
        }
        if (status == SpecificVaultConfigVO.ON) {
            return "ON";
        }
        return "DEFAULT";
    }



}
