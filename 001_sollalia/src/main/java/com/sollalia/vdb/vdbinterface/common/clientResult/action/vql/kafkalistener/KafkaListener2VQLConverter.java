/*
 * Turns a Kafka listener description into VQL statements: an optional DROP, one multi-line CREATE
 * LISTENER KAFKA statement, and an optional ownership statement, returned in that order. The main
 * toVQL appends clauses in a fixed order to one StringBuilder, and two private helpers fill in the
 * authentication and SSL clauses and the PROPERTIES block. When the generate-properties option is
 * on, several values go through getVariableAndExtractPropertyForListener under keys such as
 * "INPUTTOPIC", and the text it returns is written instead of the raw value. Sensitive
 * configuration properties get an ENCRYPTED marker unless the clear-password option is set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.kafkalistener;

import static com.sollalia.shaded.org.apache.commons.lang3.StringUtils.isNotBlank;
import static com.sollalia.shaded.org.apache.commons.lang3.StringUtils.isNotEmpty;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil.getChownSentence;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil.includeInternalIds;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil.isGenerateProperties;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil.useClearPassword;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForListener;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.getIdentifier;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.getStrKeyValuePair;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.surroundAndEscapeLiteral;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.surroundAndEscapeVariableLiteral;

import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.kafkalistener.KafkaListenerVO;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stateless apart from its constants, so one instance can convert any number of listeners.
 */
public class KafkaListener2VQLConverter implements VDBObject2VQLConverter {

    public static final String SASL_PLAINTEXT_PASSWORD = "sasl_plaintext_password";
    public static final String SASL_PLAINTEXT_USERNAME = "sasl_plaintext_username";
    public static final String SASL_GSSAPI_KEY_TAB = "sasl_gssapi_key_tab";
    public static final String TRUSTSTORE_PASSWORD_SSL = "truststore_password_ssl";
    public static final String TRUSTSTORE_SSL = "truststore_ssl";
    /**
     * Prefix for the extraction keys of configuration properties, for example
     * "PROPERTIES.truststore_ssl" or "PROPERTIES.sasl_gssapi_key_tab.ENCRYPTED".
     */
    public static final String PROPERTIES = "PROPERTIES.";
    /**
     * Keys whose values are treated as secrets in the PROPERTIES block; matching is exact on the
     * property key, so sasl_plaintext_username is not in this set and its value is written without
     * ENCRYPTED.
     */
    public static final Set<String> SENSIBLE_PROPERTIES = Collections.unmodifiableSet(
    		new HashSet<String>(Arrays.asList(
					SASL_PLAINTEXT_PASSWORD,
					SASL_GSSAPI_KEY_TAB,
					TRUSTSTORE_PASSWORD_SSL
			))
	);

    public KafkaListener2VQLConverter() {
    }

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean orReplace, boolean setOwner, HashMap<String, String> options)
            throws InvalidVDBObjectException {
        // Passes null for both the properties collector and the project name, which are used only
        // as arguments to the extraction helper.
        return toVQL(vdbObject, dropIfExists, orReplace, setOwner, options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean orReplace, boolean setOwner, HashMap<String, String> options,
            VQLPropertiesVO vqlProperties, String projectName) throws InvalidVDBObjectException {

        // Read once and reused for identifier quoting, literal escaping and every choice between a
        // raw value and an extracted one.
        final boolean generateProperties = isGenerateProperties(options);
        List<String> result = new LinkedList<>();
        KafkaListenerVO kafkaListenerVO = (KafkaListenerVO) vdbObject;
        // The DROP goes in as its own list element ahead of the CREATE, so callers running the
        // list in order drop before they create.
        if (dropIfExists) {
            result.add("DROP LISTENER KAFKA IF EXISTS "
                + getIdentifier(kafkaListenerVO.getName(), generateProperties));
        }

        StringBuilder str = new StringBuilder();
        String orReplaceStr = "";
        if (orReplace) {
            orReplaceStr = " OR REPLACE";
        }
        str.append("CREATE").append(orReplaceStr).append(" LISTENER KAFKA ")
            .append(getIdentifier(kafkaListenerVO.getName(), generateProperties)).append(" ");

        // The ID clause needs both the include-internal-ids option and a non-blank id; with either
        // missing it is left out.
        if (includeInternalIds(options) && isNotBlank(kafkaListenerVO.getInternalId())) {
            str.append("ID = " + surroundAndEscapeLiteral(kafkaListenerVO.getInternalId(), generateProperties)).append(" ");
        }

        //GROUPID
        str.append("\n" + "    ").append("GROUPID = ");
        // A null group id is still written, as an empty quoted literal, so GROUPID is always
        // present.
        if (kafkaListenerVO.getGroupId() == null) {
            str.append("''").append("\n");
        } else {
            str.append(surroundAndEscapeLiteral(kafkaListenerVO.getGroupId())).append("\n");
        }

        //INPUTTOPIC
        String inputTopic = "";
        // In generate mode the clause gets whatever the helper returns for key "INPUTTOPIC", not
        // the topic itself.
        if (generateProperties) {
            inputTopic = getVariableAndExtractPropertyForListener(projectName, kafkaListenerVO, "INPUTTOPIC",
                kafkaListenerVO.getListenerInputTopic(), vqlProperties);
        } else {
            inputTopic = kafkaListenerVO.getListenerInputTopic();
        }
        str.append("    ").append("INPUTTOPIC = ").append(surroundAndEscapeVariableLiteral(inputTopic, generateProperties)).append("\n");

        //REPLYTOPIC
        if (isNotEmpty(kafkaListenerVO.getListenerReplyTopic())) {
            String replyTopic = "";
            if (generateProperties) {
                replyTopic = getVariableAndExtractPropertyForListener(projectName, kafkaListenerVO, "REPLYTOPIC",
                    kafkaListenerVO.getListenerReplyTopic(), vqlProperties);
            } else {
                replyTopic = kafkaListenerVO.getListenerReplyTopic();
            }
            str.append("    ").append("REPLYTOPIC = ").append(surroundAndEscapeVariableLiteral(replyTopic, generateProperties)).append("\n");
        }

        //IGNOREREPLYTOPIC
        if (kafkaListenerVO.isListenerIgnoreReplyTopic()) {
            str.append("    ").append("IGNOREREPLYTOPIC").append("\n");
        }

        //INPUT
        if (kafkaListenerVO.getInputType() != null) {
            str.append("    ").append("INPUT").append(" = ").append(kafkaListenerVO.getInputType().toString());
            str.append('\n');
        } else {
            str.append("    ").append("INPUT").append(" = ").append("PLAIN");
            str.append('\n');
        }

        //OUTPUT
        if (kafkaListenerVO.getOutputType() != null) {
            str.append("    ").append("OUTPUT = ").append(kafkaListenerVO.getOutputType().toString());
            str.append('\n');
        }

        //VDPUSER
        str.append("    ").append("VDPUSER = ");
        String vdpUser = "";
        if (generateProperties) {
            vdpUser = getVariableAndExtractPropertyForListener(projectName, kafkaListenerVO, "VDPUSER",
                kafkaListenerVO.getVdpUser(), vqlProperties);
        } else {
            vdpUser = kafkaListenerVO.getVdpUser();
        }
        str.append(surroundAndEscapeVariableLiteral(vdpUser, generateProperties)).append("\n");

        //MESSAGESCONTAINVARIABLE
        str.append("    ").append("MESSAGESCONTAINVARIABLE = ");
        // A boolean is written upper-case, so true becomes TRUE.
        str.append(Boolean.toString(kafkaListenerVO.getMsgContainVarValue()).toUpperCase());
        str.append('\n');

        //QUERY
        str.append("    ").append("QUERY = ");
        if (kafkaListenerVO.getQuery() == null) {
            str.append("''");
        } else {
            str.append(surroundAndEscapeLiteral(kafkaListenerVO.getQuery()));
        }
        str.append('\n');

        //ENABLED
        str.append("    ").append("ENABLED = ");
        String enabled = "";
        if (generateProperties) {
            // Unlike VDPUSER, ENABLED is appended without quoting, so the helper's result or the
            // TRUE/FALSE text goes in as it is.
            enabled = getVariableAndExtractPropertyForListener(projectName, kafkaListenerVO, "ENABLED",
                String.valueOf(kafkaListenerVO.isActive()).toUpperCase(), vqlProperties);
        } else {
            enabled = String.valueOf(kafkaListenerVO.isActive()).toUpperCase();
        }
        str.append(enabled).append("\n");

        //AUTHENTICATION
        generateAuthAndSsl(vqlProperties, projectName, generateProperties, kafkaListenerVO, str);

        //KAFKASERVER
        if (kafkaListenerVO.getServer() != null) {
            str.append("    ").append("KAFKASERVER =  ").append(surroundAndEscapeLiteral(kafkaListenerVO.getServer()));
            str.append('\n');
        }

        //CHUNKSIZE
        if (kafkaListenerVO.getChunkSize() != null) {
            str.append("    ").append("CHUNKSIZE = ").append(kafkaListenerVO.getChunkSize().toString()).append("\n");
        }

        //DLQ
        if (kafkaListenerVO.getDlq() != null) {
            str.append("    ").append("DLQ = ");
            str.append(surroundAndEscapeLiteral(kafkaListenerVO.getDlq(), generateProperties)).append("\n");
        }

        //PROPERTIES
        str.append(generateProperties(kafkaListenerVO, options, vqlProperties, projectName));


        String folderName = kafkaListenerVO.getFolder();
        // Both a null folder and the root folder "/" leave out the FOLDER clause.
        if (folderName != null && !"/".equals(folderName)) {
            str.append("\n" + "    " + "FOLDER = ")
                .append(surroundAndEscapeDSOrWrapperLiteralNotITP(folderName, generateProperties));
        }

        if (isNotEmpty(kafkaListenerVO.getDescription())) {
            str.append("\n" + "    ").append(getStrKeyValuePair("DESCRIPTION", kafkaListenerVO.getDescription(), generateProperties));
        }
        // The whole CREATE statement, with its embedded newlines, is one element of the result.
        result.add(str.toString());

        if (setOwner) {
            // Added last so that ownership is set after the listener exists.
            result.add(
                getChownSentence(kafkaListenerVO.getElementProperties(), kafkaListenerVO.getName(), "LISTENER KAFKA", null, generateProperties));
        }
        return result;
    }


    /**
     * Appends the AUTHENTICATION and SSL clauses to the caller's builder, each ending in a
     * newline.
     */
    private void generateAuthAndSsl(VQLPropertiesVO vqlProperties, String projectName, boolean generateProperties,
        KafkaListenerVO kafkaListenerVO, StringBuilder str) {

        if (kafkaListenerVO.getKafkaAuth() != null) {
            // Underscores are removed from the enum's text, so a constant written A_B becomes AB;
            // a null mode is written as NONE.
            str.append("    ").append("AUTHENTICATION = ").append(kafkaListenerVO.getKafkaAuth().toString().replace("_", ""));
            str.append('\n');
        } else {
            str.append("    ").append("AUTHENTICATION = ").append("NONE");
            str.append('\n');
        }

        //SSL
        str.append("    ").append("SSL = ");
        String ssl = "";
        if (generateProperties) {
            ssl = getVariableAndExtractPropertyForListener(projectName, kafkaListenerVO, "SSL",
                String.valueOf(kafkaListenerVO.isSsl()).toUpperCase(), vqlProperties);
        } else {
            ssl = String.valueOf(kafkaListenerVO.isSsl()).toUpperCase();
        }
        str.append(ssl).append("\n");
    }

    /**
     * Builds the PROPERTIES clause from the listener's configuration map, one entry per line, and
     * returns it instead of appending to the main builder.
     */
    private String generateProperties(KafkaListenerVO kafkaListenerVO, HashMap<String, String> options, VQLPropertiesVO vqlProperties, String projectName) {
        final boolean generateProperties = isGenerateProperties(options);
        final boolean useClearPassword = useClearPassword(options);
        // Entries are written in the order the map's entry set yields them.
        Map<String, String> properties = kafkaListenerVO.getConfigurationProperties();
        StringBuilder sb = new StringBuilder();
        if (properties != null) {
            sb.append("    ").append("PROPERTIES (");
            boolean isFirst = true;
            // An empty map still produces the clause, written as "PROPERTIES ()".
            if (properties.entrySet().isEmpty()) {
                sb.append(")");
            } else {

                for (Map.Entry<String, String> property : properties.entrySet()) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        // A comma goes before every entry but the first, so there is no trailing
                        // comma before the closing parenthesis.
                        sb.append(", ");
                    }

                    sb.append("\n" + "    " + "    ");
                    String key = surroundAndEscapeLiteral(property.getKey(), generateProperties);
                    sb.append(key).append(" = ");
                    String value = "";
                    // Starts as ENCRYPTED unless clear passwords are requested; the non-sensitive
                    // branches reset it to empty so only keys in SENSIBLE_PROPERTIES can carry the
                    // marker.
                    String encrypted =  useClearPassword ? "" : "ENCRYPTED";
                    if (generateProperties) {
                        if (SENSIBLE_PROPERTIES.contains(property.getKey())) {
                            String valueSet = fixIncorrectClearPasswordAtMetadata(property.getValue(), useClearPassword);
                            // For a sensitive key such as truststore_password_ssl, the marker is
                            // passed to the helper under
                            // "PROPERTIES.truststore_password_ssl.ENCRYPTED" and the value under
                            // "PROPERTIES.truststore_password_ssl", so each can be extracted
                            // separately.
                            encrypted = getVariableAndExtractPropertyForListener(projectName, kafkaListenerVO,
                                PROPERTIES + property.getKey() + "." + "ENCRYPTED", encrypted, vqlProperties);
                            value = getVariableAndExtractPropertyForListener(projectName, kafkaListenerVO,
                                PROPERTIES + property.getKey(), valueSet, vqlProperties);
                        } else {
                            encrypted = "";
                            value = getVariableAndExtractPropertyForListener(projectName, kafkaListenerVO,
                                PROPERTIES + property.getKey(), property.getValue(), vqlProperties);
                        }
                    } else {
                        if (SENSIBLE_PROPERTIES.contains(property.getKey())) {
                            // Outside generate mode a sensitive value still passes through the
                            // password normalisation, so the same stored secret is written the
                            // same way in both modes.
                            value = fixIncorrectClearPasswordAtMetadata(property.getValue(), useClearPassword);
                        } else {
                            encrypted  = "";
                            value = property.getValue();
                        }
                    }
                    // Quoting and escaping happen here once for every branch, so the values chosen
                    // above must still be unquoted.
                    value = surroundAndEscapeVariableLiteral(value, generateProperties);
                    sb.append(value);
                    // The marker follows the quoted value after a space, for example a value and
                    // then ENCRYPTED; a blank marker adds nothing.
                    if (isNotBlank(encrypted)) {
                        sb.append(" ").append(encrypted);
                    }
                }
                // The closing parenthesis goes on its own indented line after the last entry.
                sb.append("\n" + "    ").append(")");
            }
        }
        return sb.toString();
    }

    /**
     * Normalises a sensitive value before it is written: with clear passwords it is returned
     * unchanged, otherwise it goes through resetVQL.
     */
    private static String fixIncorrectClearPasswordAtMetadata(String password, boolean useClearPassword) {
        String valueSet = password;

        if (!useClearPassword) {
            // When formatVQL gives null for the value, it is run through parseVQL first, and
            // resetVQL gets the parsed result.
            if (VQLClientUtil.formatVQL(password) == null) {
                // Values that cannot be formatted as stored are parsed first before being reset.
                valueSet = VQLClientUtil.resetVQL(VQLClientUtil.parseVQL(password));
            } else {
                valueSet = VQLClientUtil.resetVQL(password);
            }
        }
        return valueSet;
    }
}
