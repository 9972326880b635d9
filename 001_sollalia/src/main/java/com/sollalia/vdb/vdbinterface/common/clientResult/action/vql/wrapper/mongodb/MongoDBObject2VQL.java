/*
 * Turns MongoDB wrapper and data source description objects into lists of VQL statements: an
 * optional DROP ... IF EXISTS ... CASCADE, then one CREATE, CREATE OR REPLACE or ALTER statement,
 * then an optional CHOWN statement, in that order. The interface entry point chooses the wrapper
 * or data source path by runtime type. Before dispatching, it stores the catalog name and the
 * property collector in instance fields, which the typed overloads then read. The data source
 * statement is built from static helpers for the CONNECTION, AUTHENTICATION and
 * CLIENT_SIDE_FIELD_LEVEL_ENCRYPTION clauses. Depending on two flags, these helpers mask
 * environment-specific values with asterisks or route them through property extraction, and they
 * add ENCRYPTED markers to secrets unless clear output is requested.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.mongodb;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.BooleanUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.catalog.sc.vo.SourceConfigurationBean;
import com.sollalia.vdb.util.EncValueUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.epv.provider.VaultProviderVQLUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.VaultConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.DataInfrastructure2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MongoDBDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.MongoDBAuthenticationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.SpecificVaultConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MongoDBClientSideEncryptionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MongoDBConnectionInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MongoDBKmsProviderVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MongoDBWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Both fields are overwritten on every call of the seven-argument toVQL and read by the data
 * source overload, so a caller sharing one instance sees the values from the latest such call.
 */
public class MongoDBObject2VQL
        implements VDBObject2VQLConverter {

    /**
     * Collector for extracted property values; it stays null until the seven-argument toVQL sets
     * it, and the data source overload passes whatever it holds to the extraction helpers.
     */
    private VQLPropertiesVO vqlProperties;
    /**
     * Catalog name used for data source identifiers and property variables; it becomes null when
     * the five-argument toVQL is the entry point, since that overload forwards null.
     */
    private String dbName;

    /**
     * Statement verb to emit. ALTER also drops the FOLDER, DATASOURCENAME and ID lines, and it
     * turns a disabled authentication or encryption section into an explicit OFF clause.
     */
    public enum DESC_TYPE {CREATE, CREATE_OR_REPLACE, ALTER}

    /**
     * Convenience entry that passes null for both the property collector and the catalog name,
     * which clears any values an earlier call left in the fields.
     */
    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropSentence, boolean createOrReplace, boolean chownSentence, HashMap<String, String> properties) throws InvalidVDBObjectException {
        return toVQL(vdbObject, dropSentence, createOrReplace, chownSentence, properties, null, null);
    }

    /**
     * createOrReplace true selects CREATE_OR_REPLACE and false selects CREATE, so ALTER is never
     * produced here. The properties map supplies the drop-types and generate-properties flags,
     * while for data sources the hide flag comes from the object itself.
     */
    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropSentence, boolean createOrReplace, boolean chownSentence, HashMap<String, String> properties, VQLPropertiesVO vqlProperties, String dbName) throws InvalidVDBObjectException {
        // The fields must be set before dispatch because the data source overload reads them
        // instead of taking them as arguments.
        this.vqlProperties = vqlProperties;
        this.dbName = dbName;
        final List<String> vqlList = new ArrayList<>();
        if (vdbObject instanceof MongoDBWrapperVO) {
            vqlList.addAll(toVQL((MongoDBWrapperVO) vdbObject, dropSentence, createOrReplace ? DESC_TYPE.CREATE_OR_REPLACE : DESC_TYPE.CREATE, chownSentence, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(properties), VDBObject2VQLConverterUtil.isGenerateProperties(properties)));
        } else if (vdbObject instanceof MongoDBDataSourceVO) {
            vqlList.addAll(toVQL((MongoDBDataSourceVO) vdbObject, dropSentence, createOrReplace ? DESC_TYPE.CREATE_OR_REPLACE : DESC_TYPE.CREATE, chownSentence,
                    VDBObject2VQLConverterUtil.isGenerateProperties(properties), vdbObject.isHideEnvSpecificPropertyValues(), properties, null));
        } else {
            // Any other type ends here, including a null object, because instanceof is false for
            // null.
            throw new InvalidVDBObjectException(vdbObject, "Object not is a MongoDBWrapperVO nor MongoDBDataSourceVO object");
        }
        return vqlList;
    }

    /**
     * Same as the six-argument wrapper overload with property generation turned off.
     */
    public List<String> toVQL(MongoDBWrapperVO wrapperVO, boolean dropSentence, DESC_TYPE descType, boolean chownSentence, boolean withDropTypesWrappers) {
        return toVQL(wrapperVO, dropSentence, descType, chownSentence, withDropTypesWrappers, false);
    }

    /**
     * Builds the wrapper statements. Example for a wrapper in folder /f with CREATE: the pattern
     * becomes CREATE WRAPPER MONGODB {0}, then FOLDER = {1}, then DATASOURCENAME={2}, each on its
     * own indented line, and the values are substituted afterwards.
     */
    public List<String> toVQL(MongoDBWrapperVO wrapperVO, boolean dropSentence, DESC_TYPE descType, boolean chownSentence,
                              boolean withDropTypesWrappers, boolean generateProperties) {

        final List<String> result = new LinkedList<>();
        // Next placeholder index; it advances only when a placeholder is actually appended, so the
        // indexes stay consecutive whichever optional lines are present.
        int argc = 0;
        final List<String> arguments = new ArrayList<>();
        StringBuilder buffer = new StringBuilder();
        if (dropSentence) {
            result.add("DROP WRAPPER MONGODB IF EXISTS " + UtilConverter.getIdentifier(wrapperVO.getName(), generateProperties) + " CASCADE");
        }
        switch (descType) {
        case CREATE:
            buffer.append("CREATE");
            break;
        case CREATE_OR_REPLACE:
            buffer.append("CREATE OR REPLACE");
            break;
        case ALTER:
            buffer.append("ALTER");
            break;
        default:
            // TODO: Ensure that this block can not be reached
            break;
        }
        buffer.append(" WRAPPER MONGODB ");
        // The name is passed as a MessageFormat argument instead of being written into the
        // pattern, so quotes or braces in it are not read as pattern syntax.
        buffer.append("{").append(argc++).append('}');
        arguments.add(UtilConverter.getIdentifier(wrapperVO.getName(), generateProperties));
        // ALTER omits the folder and the data source reference, which leaves only {0} in the
        // pattern.
        if (!DESC_TYPE.ALTER.equals(descType)) {
            // A null folder or the root folder / produces no FOLDER line.
            if (wrapperVO.getFolder() != null && !"/".equals(wrapperVO.getFolder())) {
                buffer.append('\n').append("    ").append("FOLDER = ").append("{").append(argc++).append('}');
                arguments.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVO.getFolder(), generateProperties));
            }
            buffer.append('\n').append("    ").append("DATASOURCENAME=").append("{").append(argc++).append('}');
            // The data source reference is built with the dbName field, so it depends on what the
            // last seven-argument toVQL stored.
            arguments.add(UtilConverter.getDatasourceIdentifier(wrapperVO, dbName, generateProperties));
        }
        final StringBuilder vql = new StringBuilder();
        // Formatting happens before DATABASE, COLLECTION and the later clauses are appended, so
        // their literal text never passes through MessageFormat's quote and brace handling.
        vql.append(MessageFormat.format(buffer.toString(), arguments.toArray()));
        vql.append('\n').append("    ").append("DATABASE = ").append(UtilConverter.surroundAndEscapeLiteral(wrapperVO.getMongoDBDatabase()));
        vql.append('\n').append("    ").append("COLLECTION = ").append(UtilConverter.surroundAndEscapeLiteral(wrapperVO.getCollection()));

        if (wrapperVO.getPipeline() != null) {
            vql.append('\n').append("    ").append("PIPELINE = ").append(UtilConverter.surroundAndEscapeLiteral(wrapperVO.getPipeline()));
        }
        // A negative limit such as -1 omits the clause, while 0 and above are written as a bare
        // number.
        if (wrapperVO.getLimitDocuments() > -1) {
            vql.append('\n').append("    ").append("LIMITDOCUMENTS = ").append(wrapperVO.getLimitDocuments());
        }
        if (wrapperVO.getMetadata() != null) {
            vql.append('\n').append("    ").append("OUTPUTSCHEMA (");
            // The visitor gets the same generate flag and a four-space indent, and its text is
            // read only after accept has walked the whole metadata tree.
            MongoDBWrapperMetaRawValue2VQLVisitor visitor = new MongoDBWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
            wrapperVO.getMetadata().accept(visitor);
            vql.append(visitor.getVQL());
            vql.append('\n').append("    ").append(')');
        }
        // The source configuration text follows directly with no separator added here, and WITH
        // DROP TYPES WRAPPERS is appended after it within the same statement.
        vql.append(SourceConfigurationVO2VQL.toVQL(wrapperVO.getModifiedSourceConfigurationVO()));
        if (withDropTypesWrappers) {
            vql.append(" WITH DROP TYPES WRAPPERS");
        }
        result.add(vql.toString());
        // A CHOWN statement needs both the flag and a real owner; a null owner, or the placeholder
        // **NO_OWNER** in any letter case, suppresses it.
        if (chownSentence && wrapperVO.getOwner() != null && !wrapperVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {

            buffer = new StringBuilder();
            buffer.append("CHOWN ").append(UtilConverter.getIdentifier(wrapperVO.getOwner(), generateProperties));
            buffer.append(" WRAPPER MONGODB ").append(UtilConverter.getIdentifier(wrapperVO.getName(), generateProperties));

            // LASTMODIFICATIONUSER is added only when the last modifier is set and is not that
            // placeholder.
            if (wrapperVO.getLastModificationUser() != null && !wrapperVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                buffer.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(wrapperVO.getLastModificationUser(), generateProperties));
            }
            result.add(buffer.toString());
        }
        return result;
    }

    /**
     * Forwards with property generation and value hiding both off and with no source configuration
     * bean.
     */
    public List<String> toVQL(MongoDBDataSourceVO dataSourceVO, boolean dropSentence, DESC_TYPE descType, boolean chownSentence, Map<String, String> properties) {
        return toVQL(dataSourceVO, dropSentence, descType, chownSentence, false, false, properties, null);
    }

    /**
     * Same as above but passes the bean, which only the ALTER path hands on to the source
     * configuration converter.
     */
    public List<String> toVQL(MongoDBDataSourceVO dataSourceVO, boolean dropSentence, DESC_TYPE descType, boolean chownSentence, Map<String, String> properties, SourceConfigurationBean bean) {
        return toVQL(dataSourceVO, dropSentence, descType, chownSentence, false, false, properties, bean);
    }

    /**
     * Builds the data source statements. Unlike the wrapper path, every value goes straight into
     * the buffer without MessageFormat, and the catalog name and property collector come from the
     * instance fields.
     */
    public List<String> toVQL(MongoDBDataSourceVO dataSourceVO, boolean dropSentence, DESC_TYPE descType, boolean chownSentence, boolean generateProperties, boolean hideEnvSpecValues,
                              Map<String, String> properties, SourceConfigurationBean bean) {

        final List<String> vqls = new LinkedList<String>();

        if (dropSentence) {
            vqls.add("DROP DATASOURCE MONGODB IF EXISTS " + UtilConverter.getIdentifier(dataSourceVO.getName(), generateProperties) + " CASCADE");
        }
        StringBuilder buffer = new StringBuilder();
        switch (descType) {
        case CREATE:
            buffer.append("CREATE");
            break;
        case CREATE_OR_REPLACE:
            buffer.append("CREATE OR REPLACE");
            break;
        case ALTER:
            buffer.append("ALTER");
            break;
        default:
            // TODO: Ensure that this block can not be reached
            break;
        }
        buffer.append(" DATASOURCE MONGODB " + UtilConverter.getIdentifier(dataSourceVO.getName(), generateProperties));
        if (!DESC_TYPE.ALTER.equals(descType)) {
            // The ID line is written only when the properties map asks for internal ids and the id
            // is not blank, and never for ALTER.
            if (VDBObject2VQLConverterUtil.includeInternalIds(properties) && StringUtils.isNotBlank(dataSourceVO.getInternalId())) {
                buffer.append('\n').append('\n').append("    ").append("ID = " + UtilConverter.surroundAndEscapeLiteral(dataSourceVO.getInternalId(), generateProperties));
            }
            if (dataSourceVO.getFolder() != null && !"/".equals(dataSourceVO.getFolder())) {
                buffer.append('\n').append("    ").append("FOLDER = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSourceVO.getFolder(), generateProperties));
            }
        }
        // The connection, authentication, encryption and data infrastructure clauses are appended
        // in this fixed order, so their order in the statement follows these calls. The
        // clear-password setting is read from the properties map for each of them.
        buffer.append(connectionParameters2VQL(dataSourceVO.getConnectionInfo(), this.dbName, dataSourceVO.getType(), dataSourceVO.getName(), dataSourceVO.getFolder(), this.vqlProperties, generateProperties, hideEnvSpecValues,
                                               VDBObject2VQLConverterUtil.useClearPassword(properties), descType));
        buffer.append(authentication2VQL(dataSourceVO, hideEnvSpecValues, generateProperties,
                                         VDBObject2VQLConverterUtil.useClearPassword(properties), this.vqlProperties, properties, this.dbName, dataSourceVO.getName(), dataSourceVO.getType(), dataSourceVO.getFolder(), descType));
        buffer.append(clientSideEncryptionClause(dataSourceVO, hideEnvSpecValues, generateProperties,
            VDBObject2VQLConverterUtil.useClearPassword(properties), this.vqlProperties, properties, this.dbName,
        dataSourceVO.getName(), dataSourceVO.getType(), dataSourceVO.getFolder(), descType));
        buffer.append(DataInfrastructure2VQL.toVQL(dataSourceVO, this.dbName, generateProperties, hideEnvSpecValues, this.vqlProperties));
        // Pool settings are written as bare numbers in a fixed order, and only when a pool
        // configuration exists.
        if (dataSourceVO.getPoolConfiguration() != null) {
            buffer.append('\n').append("    ").append("POOL (");
            buffer.append('\n').append("        ").append("MAXACTIVE = ").append(dataSourceVO.getPoolConfiguration().getMaxActive());
            buffer.append('\n').append("        ").append("MINACTIVE = ").append(dataSourceVO.getPoolConfiguration().getMinActive());
            buffer.append('\n').append("        ").append("CONNECTTIMEOUT = ").append(dataSourceVO.getPoolConfiguration().getConnectTimeout());
            buffer.append('\n').append("        ").append("SOCKETTIMEOUT = ").append(dataSourceVO.getPoolConfiguration().getSocketTimeout());
            buffer.append('\n').append("        ").append("WAITQUEUETIMEOUT = ").append(dataSourceVO.getPoolConfiguration().getWaitQueueTimeout());
            buffer.append('\n').append("    ").append(')');
        }
        // Null and empty descriptions are both omitted.
        if (dataSourceVO.getElementDescription() != null && !dataSourceVO.getElementDescription().isEmpty()) {
            buffer.append('\n').append("    ").append("DESCRIPTION = ").append(UtilConverter.surroundAndEscapeLiteral(dataSourceVO.getElementDescription()));
        }

        // ALTER passes the bean and the number 1 to the source configuration converter, while the
        // create variants use the single-argument form.
        if (DESC_TYPE.ALTER.equals(descType)) {
            buffer.append(SourceConfigurationVO2VQL.toVQL(dataSourceVO.getModifiedSourceConfigurationVO(), bean, 1));
        } else {
            buffer.append(SourceConfigurationVO2VQL.toVQL(dataSourceVO.getModifiedSourceConfigurationVO()));
        }
        vqls.add(buffer.toString());

        // The CHOWN rules match the wrapper path: the flag plus an owner that is neither null nor
        // the placeholder.
        if (chownSentence && dataSourceVO.getOwner() != null && !dataSourceVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {

            final StringBuilder bufferChown = new StringBuilder();
            bufferChown.append("CHOWN ").append(UtilConverter.getIdentifier(dataSourceVO.getOwner(), generateProperties));
            bufferChown.append(" DATASOURCE MONGODB ").append(UtilConverter.getIdentifier(dataSourceVO.getName(), generateProperties));
            // The last modifier is read from the element properties, so those must be non-null
            // whenever a CHOWN is produced.
            if (dataSourceVO.getElementProperties().getLastUserModifier() != null && !dataSourceVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                bufferChown.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(dataSourceVO.getElementProperties().getLastUserModifier(), generateProperties));
            }
            vqls.add(bufferChown.toString());
        }

        return vqls;
    }

    /**
     * Builds only the AUTHENTICATION clause for a bare authentication object. It wraps the object
     * in a placeholder data source named __ with database __, then calls the full builder with
     * generation and hiding off, an empty property collector, null properties, and __ for catalog,
     * name, type and folder.
     */
    public static String authentication2VQL(MongoDBAuthenticationVO authenticationVO, boolean clearPassword, DESC_TYPE descType) {
        final MongoDBDataSourceVO mongoDBDataSourceVO = new MongoDBDataSourceVO();//create dummy object to call authentication2VQL
        mongoDBDataSourceVO.setAuthenticationVO(authenticationVO);
        mongoDBDataSourceVO.setName("__");
        mongoDBDataSourceVO.setDatabase("__");
        return authentication2VQL(mongoDBDataSourceVO, false, false, clearPassword, new VQLPropertiesVO(), null, "__", "__", "__", "__", descType);
    }

    /**
     * The authentication object must be non-null because it is dereferenced before any check. A
     * null vault configuration only means that no value comes from a vault.
     */
    private static String authentication2VQL(MongoDBDataSourceVO dataSourceVO, boolean hideEnvSpecValues, boolean generateProperties, boolean clearPassword, VQLPropertiesVO vqlProperties, Map<String, String> properties, String dbName,
                                             String dsName, String dsType, String dsFolder, DESC_TYPE descType) {
        final StringBuilder buffer = new StringBuilder();
        final MongoDBAuthenticationVO authenticationVO = dataSourceVO.getAuthenticationVO();
        final VaultConfigurationVO vaultConfVO = authenticationVO.getVaultConfigurationVO();
        final boolean hasVault = vaultConfVO != null;
        // When authentication is off, the output is empty for the create variants and ( OFF ) for
        // ALTER, as handled in the final branch.
        if (authenticationVO.isAuthEnabled()) {
            buffer.append('\n').append("    ").append("AUTHENTICATION (");

            // Each value below follows the same pattern: with generateProperties the extractor
            // receives the real value and !hideEnvSpecValues; otherwise the value is replaced by
            // asterisks when hiding, or used as is.
            if (authenticationVO.getMongoDBAuthDatabase() != null) {
                String authDatabase = "";
                if (generateProperties) {
                    authDatabase = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dsType, dsName, dsFolder, "AUTH_DATABASE", authenticationVO.getMongoDBAuthDatabase(), vqlProperties, !hideEnvSpecValues);
                } else {
                    authDatabase = hideEnvSpecValues ? "********" : authenticationVO.getMongoDBAuthDatabase();
                }
                buffer.append('\n').append("        ").append("AUTH_DATABASE = ").append(UtilConverter.surroundLiteral(authDatabase));
            }
            if (authenticationVO.isWithUserCredentials()) {
                buffer.append('\n').append("        ").append("WITH PASSTHROUGH SESSION CREDENTIALS");
                if (authenticationVO.isUseKerberosWithUserCredentials()) {
                    buffer.append(" ( USE_KERBEROS )");
                }
            }
            // VAULT_SECRET is written only when a vault configuration has a secret name that is
            // not blank.
            if (hasVault && StringUtils.isNotBlank(vaultConfVO.getSecretName())) {
                String vaultSecret;
                if (generateProperties) {
                    vaultSecret = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSourceVO, "VAULT_SECRET", vaultConfVO.getSecretName(), vqlProperties, !hideEnvSpecValues);
                } else {
                    vaultSecret = hideEnvSpecValues ? "********" : vaultConfVO.getSecretName();
                }
                buffer.append('\n').append("        ").append(UtilConverter.getStrKeyValuePair("VAULT_SECRET", vaultSecret));
            }
            // This section is entered when a user name is present or any vault configuration
            // exists, so a vault without a user name still reaches the password handling.
            if ((authenticationVO.getUserName() != null && !authenticationVO.getUserName().isEmpty()) || vaultConfVO != null) {
                // A user name taken from the vault is written as the converter's VQL text without
                // key-value quoting, while a plain one goes through getStrKeyValuePair.
                final boolean userNameFromVault = hasVault && VaultConfigurationVO.isFromVault(vaultConfVO.getUserNameConf());
                String user = "";
                if (!userNameFromVault) {
                    if (generateProperties) {
                        user = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSourceVO, "USERNAME", authenticationVO.getUserName(), vqlProperties, !hideEnvSpecValues);
                    } else {
                        user = hideEnvSpecValues ? "********" : authenticationVO.getUserName();
                    }
                } else {
                    user = VaultConverter.fieldConfToVQL(generateProperties, hideEnvSpecValues, "USERNAME", dbName, dataSourceVO, vqlProperties, vaultConfVO.getUserNameConf()).toString();
                }

                // user can be null here when the plain user name is null and hiding and generation
                // are off; in that case no USERNAME line is written.
                if (user != null) {
                    if(userNameFromVault) {
                        buffer.append('\n').append("        ").append("USERNAME = ").append(user);
                    } else {
                        buffer.append('\n').append("        ").append(UtilConverter.getStrKeyValuePair("USERNAME", user));
                    }
                }

                // Clear output needs both the clearPassword request and a password not flagged as
                // encrypted; a null flag counts as not encrypted because isNotTrue(null) is true.
                // Example: clearPassword true with a null flag gives a clear value and no
                // ENCRYPTED suffix, while a true flag keeps ENCRYPTED.
                final boolean isClearPassword = clearPassword && BooleanUtils.isNotTrue(authenticationVO.isPasswordEncrypted());
                final boolean userPasswordFromVault = vaultConfVO!=null && VaultConfigurationVO.isFromVault(vaultConfVO.getPasswordConf());
                String userPassword = null;
                if (!userPasswordFromVault) {
                    // A null stored password becomes an empty string, so the later steps never see
                    // null on this path.
                    if (authenticationVO.getUserPwd() != null) {
                        userPassword = hideEnvSpecValues ? "********" : EncValueUtil.resetIfRequired(authenticationVO.getUserPwd(), isClearPassword);
                    } else {
                        userPassword = "";
                    }
                } else {
                    userPassword = VaultConverter.fieldConfToVQL(generateProperties, hideEnvSpecValues, "USERPASSWORD", dbName, dataSourceVO, vqlProperties, vaultConfVO.getPasswordConf()).toString();
                }
                String userPasswordEncrypted = isClearPassword ? "" : "ENCRYPTED";
                // Extraction runs for the password and its ENCRYPTED marker even when the stored
                // password is empty; whether a line is written is decided afterwards from the
                // stored value.
                if (generateProperties && !userPasswordFromVault) {
                    userPassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSourceVO, "USERPASSWORD", userPassword, vqlProperties, !hideEnvSpecValues);
                    userPasswordEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSourceVO, "USERPASSWORD.ENCRYPTED", userPasswordEncrypted, vqlProperties, !hideEnvSpecValues);
                }


                // A vault password is written whenever the vault marks it as its source. A plain
                // password line requires a non-empty stored password, so an empty one leaves the
                // clause without USERPASSWORD.
                if (userPasswordFromVault) {
                    buffer.append('\n').append("        ").append("USERPASSWORD = ").append(userPassword);
                } else if (authenticationVO.getUserPwd() != null && StringUtils.isNotEmpty(authenticationVO.getUserPwd())) {
                    buffer.append('\n').append("        ").append(UtilConverter.getStrKeyValuePair("USERPASSWORD", userPassword)).append(' ').append(userPasswordEncrypted);
                }
            }

            // Kerberos adds USE_KERBEROS and then a principal, either from the vault or from the
            // stored name; the stored name is skipped when it is empty after masking or
            // extraction.
            if (authenticationVO.isUseKerberos()) {
                buffer.append('\n').append("        ").append("USE_KERBEROS");
                final boolean krbNameFromVault = hasVault && VaultConfigurationVO.isFromVault(vaultConfVO.getKrbNameConf());
                if(!krbNameFromVault) {
                    String krbName;
                    if(generateProperties) {
                        krbName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSourceVO, "KRB_USERNAME", authenticationVO.getKrbName(), vqlProperties, !hideEnvSpecValues);
                    } else {
                        krbName = hideEnvSpecValues ? "********" : authenticationVO.getKrbName();
                    }
                    if(StringUtils.isNotEmpty(krbName)) {
                        buffer.append('\n').append("        ").append(UtilConverter.getStrKeyValuePair("KRB_USERNAME", krbName));
                    }
                } else {
                    buffer.append('\n').append("        ").append("KRB_USERNAME = ").append(VaultConverter.fieldConfToVQL(generateProperties, hideEnvSpecValues, "KRB_USERNAME", dbName, dataSourceVO, vqlProperties, vaultConfVO.getKrbNameConf()));
                }

                // Separate clear flags are computed for the password and for the keytab contents,
                // because each has its own encrypted flag.
                final boolean isKerberosClearPassword = clearPassword && BooleanUtils.isNotTrue(authenticationVO.isKrbPasswordEncrypted());
                final boolean isKerberosKeytabClear = clearPassword && BooleanUtils.isNotTrue(authenticationVO.isKrbKeyTabContentsEncrypted());
                final boolean krbPwdFromVault = hasVault && VaultConfigurationVO.isFromVault(vaultConfVO.getKrbPwdConf());
                if (!krbPwdFromVault) {
                    // A non-null Kerberos password, even an empty one, selects the password branch
                    // and its KRB_USERPASSWORD key. Only a null password falls back to the keytab
                    // contents and KRB_KEYTAB_FILE.
                    final boolean withPassword = authenticationVO.getKrbPwd() != null;
                    final String krbCredentials = withPassword ? authenticationVO.getKrbPwd() : authenticationVO.getKrbKeyTabContents(); //with either KRB_USERPASSWORD or KRB_KEYTAB_FILE the value can be "" or have a "value" in both involved properties
                    // Null or empty credentials write nothing at all.
                    if (StringUtils.isNotEmpty(krbCredentials)) {
                        String krbUsrPassword = hideEnvSpecValues ? "********" : EncValueUtil.resetIfRequired(krbCredentials, withPassword ? isKerberosClearPassword : isKerberosKeytabClear);
                        // The ENCRYPTED marker follows whichever credential was chosen; for a
                        // keytab with clearPassword true and a null keytab flag, it is empty.
                        String krbPasswordEncrypted = withPassword ? (isKerberosClearPassword ? "" : "ENCRYPTED") : (isKerberosKeytabClear ? "" : "ENCRYPTED");
                        if(generateProperties){
                            krbUsrPassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSourceVO, withPassword ? "KRB_USERPASSWORD" : "KRB_KEYTAB_FILE", krbUsrPassword, vqlProperties, !hideEnvSpecValues);
                            krbPasswordEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSourceVO, withPassword ? "KRB_USERPASSWORD.ENCRYPTED" : "KRB_KEYTAB_FILE.ENCRYPTED", krbPasswordEncrypted, vqlProperties, !hideEnvSpecValues);
                        }
                        // If masking or extraction leaves null or empty text, a KRB_USERPASSWORD
                        // line with an empty literal and the marker is written instead.
                        if (krbUsrPassword != null && !krbUsrPassword.isEmpty()) {
                            buffer.append('\n').append("        ").append(UtilConverter.getStrKeyValuePair(withPassword ? "KRB_USERPASSWORD" : "KRB_KEYTAB_FILE", krbUsrPassword)).append(' ').append(krbPasswordEncrypted);
                        } else {
                            buffer.append('\n').append("        ").append("KRB_USERPASSWORD = ").append("'' ").append(krbPasswordEncrypted);
                        }
                    }
                } else {
                    buffer.append('\n').append("        ").append("KRB_USERPASSWORD = ").append(VaultConverter.fieldConfToVQL(generateProperties, hideEnvSpecValues, "KRB_USERPASSWORD", dbName, dataSourceVO, vqlProperties, vaultConfVO.getKrbPwdConf()));
                }
            }
            // The credentials vault block, when present, sits inside the AUTHENTICATION
            // parentheses after all the credential lines.
            buffer.append(datasourceCredentialsVault2VQL(authenticationVO));
            buffer.append('\n').append("    ").append(" )");
        }else if(descType!=null && descType.equals(DESC_TYPE.ALTER)){//IS ALTER
            buffer.append('\n').append("    ").append("AUTHENTICATION").append(" ( OFF )");
        }
        return buffer.toString();
    }

    /**
     * Shortcut with no catalog, data source details, property collector or type. With a null type,
     * any non-null connection property map, even an empty one, produces a PROPERTIES block.
     */
    public static String connectionParameters2VQL(MongoDBConnectionInfoVO connectionInfo, boolean clearPassword) {
        return connectionParameters2VQL(connectionInfo, null, null, null, null, null, false, false, clearPassword, null);
    }

    /**
     * A URI takes precedence over host and port. Host and port are used only when the host is set
     * and the port is above zero; otherwise the CONNECTION clause has no address line.
     */
    public static String connectionParameters2VQL(MongoDBConnectionInfoVO connectionInfo, String dbName, String dsType, String dsName, String dsFolder, VQLPropertiesVO vqlProperties, boolean generateProperties, boolean hideEnvSpecValues, boolean clearPassword, DESC_TYPE descType) {
        final StringBuilder buffer = new StringBuilder();
        buffer.append('\n').append("    ").append("CONNECTION (");
        if (connectionInfo.getUri() != null) {
            String uri = "";
            if (generateProperties) {
                uri = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dsType, dsName, dsFolder, "URI", connectionInfo.getUri(), vqlProperties, !hideEnvSpecValues);
            } else {
                uri = hideEnvSpecValues ? "********" : connectionInfo.getUri();
            }
            buffer.append('\n').append("        ").append("URI = ").append(UtilConverter.surroundAndEscapeLiteral(uri));
        } else if (connectionInfo.getHost() != null && connectionInfo.getPort() > 0) {
            // Host and port are masked first and then overwritten when generating properties, in
            // which case the extractor gets the raw values. The port is written unquoted while the
            // host goes through surroundAndEscapeLiteral.
            String host = hideEnvSpecValues ? "********" : connectionInfo.getHost();
            String port = hideEnvSpecValues ? "********" : String.valueOf(connectionInfo.getPort());
            if (generateProperties) {
                host = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dsType, dsName, dsFolder, "HOST", connectionInfo.getHost(), vqlProperties, !hideEnvSpecValues);
                port = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dsType, dsName, dsFolder, "PORT", String.valueOf(connectionInfo.getPort()), vqlProperties, !hideEnvSpecValues);
            }
            buffer.append('\n').append("        ").append("HOST = ").append(UtilConverter.surroundAndEscapeLiteral(host));
            buffer.append('\n').append("        ").append("PORT = ").append(port);
        }
        // Mutual TLS settings are written only inside TLS, with an eight-space indent and
        // CONNECTION as the context.
        if (connectionInfo.isTls()) {
            buffer.append('\n').append("        ").append("TLS");
            if (connectionInfo.getMutualAuthenticationVO() != null) {
                buffer.append('\n').append("        ");
                UtilConverter.mutualAuthentication2VQL(buffer, connectionInfo.getMutualAuthenticationVO(), generateProperties, hideEnvSpecValues, clearPassword, vqlProperties, dbName, dsType, dsName, dsFolder, "        ", "CONNECTION", false);
            }
        }
        // The PROPERTIES block is written when the map is non-null and it either has entries or
        // the type is null or ALTER. Example: CREATE with an empty map writes nothing, while ALTER
        // with an empty map writes an empty PROPERTIES ( ) block.
        if (connectionInfo.getConnectionProperties() != null && (!MapUtils.isEmpty(connectionInfo.getConnectionProperties()) || descType == null || (!descType.equals(DESC_TYPE.CREATE) && !descType.equals(DESC_TYPE.CREATE_OR_REPLACE)))) {
            buffer.append('\n').append("        ").append("PROPERTIES (").append('\n');
            buffer.append(connectionPropertiesToString(connectionInfo.getConnectionProperties(), descType));
            buffer.append("        ").append(')');
        }
        buffer.append('\n').append("    ").append(')');
        return buffer.toString();
    }

    /**
     * Writes one key=value line per entry in the map's iteration order, with the key and value
     * each passed through surroundAndEscapeLiteral and indented twelve spaces.
     */
    private static String connectionPropertiesToString(Map<String, String> connectionProperties, DESC_TYPE descType) {
        // An empty map returns empty text, which the caller places between PROPERTIES ( and its
        // closing line.
        if (!connectionProperties.isEmpty()) {
            final StringBuilder result = new StringBuilder();
            for (final Map.Entry<String, String> entry : connectionProperties.entrySet()) {
                result
                    .append("    ")
                    .append("    ")
                    .append("    ");
                result.append(UtilConverter.surroundAndEscapeLiteral(entry.getKey()))
                    .append('=')
                    .append(UtilConverter.surroundAndEscapeLiteral(entry.getValue()))
                    .append(',')
                    .append(' ')
                    .append('\n');
            }
            // Every line ends with a comma, a space and a newline, so removing the last three
            // characters strips only the final entry's separator. Example: with two entries the
            // first keeps its comma, and the second ends bare before the newline appended next.
            result.delete(result.length() - 3, result.length());
            return result.append('\n').toString();
        }
        return "";
    }

    /**
     * Produces a CREDENTIALS_VAULT block only when the specific vault configuration exists and is
     * ON; in every other case the returned builder is empty.
     */
    private static StringBuilder datasourceCredentialsVault2VQL(MongoDBAuthenticationVO authenticationVO) {
        final StringBuilder datasourceVaultConfigurationBuilder = new StringBuilder();
        final SpecificVaultConfigVO vaultConfigVO = authenticationVO.getSpecificVaultConfigVO();
        // status 1 means the vault is ON
        if (vaultConfigVO != null && vaultConfigVO.getStatus() == SpecificVaultConfigVO.ON) {
            datasourceVaultConfigurationBuilder.append('\n').append("        ").append("CREDENTIALS_VAULT").append(" (").append('\n');
            // Inside this branch the status is always ON, so vaultStatusStr yields ON here.
            datasourceVaultConfigurationBuilder.append("            ").append("STATUS = ").append(vaultStatusStr(vaultConfigVO.getStatus())).append('\n');
            datasourceVaultConfigurationBuilder.append("            ").append("PROVIDER").append(" (").append('\n');
            // PROVIDER ( ) is written even without a provider, which leaves an empty provider
            // block.
            if (vaultConfigVO.getVaultProvider() != null) {
                datasourceVaultConfigurationBuilder.append(VaultProviderVQLUtil.vaultProviderToVQL(authenticationVO.getSpecificVaultConfigVO().getVaultProvider(), "                ", false));
            }
            datasourceVaultConfigurationBuilder.append('\n').append("            ").append(')').append('\n');
            datasourceVaultConfigurationBuilder.append("        ").append(')');
        }

        return datasourceVaultConfigurationBuilder;
    }

    /**
     * The clause is emitted only when the encryption object exists and its enabled flag is TRUE; a
     * null flag counts as off.
     */
    private static String clientSideEncryptionClause(MongoDBDataSourceVO dataSourceVO, boolean hideEnvSpecValues, boolean generateProperties, boolean clearPassword, VQLPropertiesVO vqlProperties, Map<String, String> properties,
        String dbName,
        String dsName, String dsType, String dsFolder, DESC_TYPE descType) {
        final StringBuilder sb = new StringBuilder();
        final MongoDBClientSideEncryptionVO clientSideEncryptionVO = dataSourceVO.getClientSideEncryptionVO();
        if (clientSideEncryptionVO != null && BooleanUtils.isTrue(clientSideEncryptionVO.getClientSideEncryptionEnabled())) {
            sb.append('\n').append("    ").append("CLIENT_SIDE_FIELD_LEVEL_ENCRYPTION").append(" (");
                String keyVaultNamespaceDatabase = "";
                String keyVaultNamespaceCollection = "";
                // The namespace values use the type, name and folder form of the extractor, unlike
                // KEY below, which passes the data source object.
                if (generateProperties) {
                    keyVaultNamespaceDatabase = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dsType, dsName, dsFolder, "KEY_VAULT_NAMESPACE_DATABASE",
                            clientSideEncryptionVO.getKeyVaultNamespaceDatabase(), vqlProperties, !hideEnvSpecValues);
                    keyVaultNamespaceCollection = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dsType, dsName, dsFolder, "KEY_VAULT_NAMESPACE_COLLECTION",
                            clientSideEncryptionVO.getKeyVaultNamespaceCollection(), vqlProperties, !hideEnvSpecValues);
                } else {
                    keyVaultNamespaceDatabase = hideEnvSpecValues ? "********" : clientSideEncryptionVO.getKeyVaultNamespaceDatabase();
                    keyVaultNamespaceCollection = hideEnvSpecValues ? "********" : clientSideEncryptionVO.getKeyVaultNamespaceCollection();
                }
                sb.append('\n').append("        ").append("KEY_VAULT_NAMESPACE_DATABASE = ").append(UtilConverter.surroundLiteral(keyVaultNamespaceDatabase));
                sb.append('\n').append("        ").append("KEY_VAULT_NAMESPACE_COLLECTION = ").append(UtilConverter.surroundLiteral(keyVaultNamespaceCollection));

                sb.append('\n').append("        ").append("KMS_PROVIDERS").append(" (");
                    // The provider list must be non-null when encryption is enabled. Only LOCAL
                    // providers are written, so other types leave KMS_PROVIDERS ( ) without
                    // entries.
                    for (MongoDBKmsProviderVO kmsProviderVO : clientSideEncryptionVO.getKmsProviders()){
                        if (kmsProviderVO.getKmsType().equals(MongoDBKmsProviderVO.KmsProviderTypeVO.LOCAL)){
                            sb.append('\n').append("            ").append("LOCAL").append(" ( ");

                            // A KEY line is written only for a non-empty stored key. The clear
                            // rule matches the user password, using the key's own encrypted flag.
                            final boolean isClearKey = clearPassword && BooleanUtils.isNotTrue(kmsProviderVO.isKeyEncrypted());
                            if (StringUtils.isNotEmpty(kmsProviderVO.getKey())) {
                                String key = hideEnvSpecValues ? "********" : EncValueUtil.resetIfRequired(kmsProviderVO.getKey(), isClearKey);
                                String keyEncrypted = isClearKey ? "" : "ENCRYPTED";
                                if(generateProperties) {
                                    key = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSourceVO, "KEY", key, vqlProperties, !hideEnvSpecValues);
                                    keyEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(dbName, dataSourceVO, "KEY.ENCRYPTED", keyEncrypted, vqlProperties, !hideEnvSpecValues);
                                }

                                sb.append('\n').append("        ").append("        ")
                                    .append(UtilConverter.getStrKeyValuePair("KEY", key))
                                    .append(' ')
                                    .append(keyEncrypted);

                            }

                            sb.append('\n').append("            ").append(')');
                        }
                    }
                sb.append('\n').append("        ").append(')');

                // The encrypted fields map goes inside its own block as a single escaped literal,
                // and the block is omitted when the map is null or empty.
                if (StringUtils.isNotEmpty(clientSideEncryptionVO.getEncryptedFieldsMap())){
                    sb.append('\n').append("        ").append("ENCRYPTED_FIELDS_MAP").append( " ( ");
                        sb.append('\n').append("            ").append(UtilConverter.surroundAndEscapeLiteral(clientSideEncryptionVO.getEncryptedFieldsMap()));
                    sb.append('\n').append("        ").append(')');
                }
            sb.append('\n').append("    ").append(')');
        } else if(descType != null && DESC_TYPE.ALTER.equals(descType)) {
            sb.append('\n').append("    ").append("CLIENT_SIDE_FIELD_LEVEL_ENCRYPTION ( OFF )" );
        }
        return sb.toString();
    }

    // 2 means OFF, 1 means ON, anything else is the default
    private static String vaultStatusStr(int status) {
        if (status == SpecificVaultConfigVO.OFF) {
            return "OFF";
        } else if (status == SpecificVaultConfigVO.ON) {
            return "ON";
        } else {
            return "DEFAULT";
        }
    }
}
