/*
 * Builds the VQL for a JMS listener: an optional DROP LISTENER JMS, one multi-line CREATE LISTENER
 * JMS statement, and an optional ownership statement, returned in that order. The CREATE statement
 * is assembled clause by clause in a fixed order in a single StringBuilder, each clause on its own
 * indented line. When the generate-properties option is set, most configurable values are first
 * passed to VQLPropertiesExtractorUtil under a clause key such as DESTINATION or USER, together
 * with the caller's variable and properties holder, and the string it returns is what gets
 * written.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jmslistener;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener.JMSListenerVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JMSListener2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Delegates with a null properties holder and a null variable; with properties on, these nulls
     * reach every extractor call.
     */
    @Override
    public List<String> toVQL(VDBObject vdbObjectIn, boolean addDropSentences,
            boolean replace, boolean addChownSentences, HashMap<String, String> options)
            throws InvalidVDBObjectException {
        return toVQL(vdbObjectIn, addDropSentences,replace, addChownSentences, options,null, null);
    }
    
    @Override
    public List<String> toVQL(VDBObject vdbObjectIn, boolean addDropSentences,
            boolean replace, boolean addChownSentences, HashMap<String, String> options,
            VQLPropertiesVO vqlPropertiesVO,  String variable)
            throws InvalidVDBObjectException {

        final boolean addProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        // When the clear-password option is set, the password goes through VQLClientUtil.resetVQL
        // and is written without the ENCRYPTED keyword.
        final boolean resetVQL = VDBObject2VQLConverterUtil.useClearPassword(options);
        
        final List<String> listRet = new LinkedList<String>();
        final JMSListenerVO jmsListenerVO = (JMSListenerVO) vdbObjectIn;

        // add drop sentence
        if (addDropSentences) {
            // The drop uses the same identifier form of the name as the CREATE below, so both name
            // the same listener.
            final StringBuilder strSQLBuff = new StringBuilder();
            strSQLBuff.append("DROP LISTENER JMS IF EXISTS ").append(
                    UtilConverter.getIdentifier(jmsListenerVO.getName(), addProperties));
            listRet.add(strSQLBuff.toString());
        }
        
        final StringBuilder strSQLBuff = new StringBuilder();
        // Only the replace argument decides OR REPLACE; the drop sentence above is added
        // independently of it.
        final String orReplace = replace ? " OR REPLACE" : "";
        strSQLBuff.append("CREATE").append(orReplace).append(" LISTENER JMS ");
        strSQLBuff.append(UtilConverter.getIdentifier(jmsListenerVO.getName(), addProperties));
        strSQLBuff.append(" ");

        // 1.Include ID
        if (VDBObject2VQLConverterUtil.includeInternalIds(options) && StringUtils.isNotBlank(jmsListenerVO.getInternalId())) {
            // Written only when internal ids are requested in the options and the id is not null,
            // empty or whitespace.
            strSQLBuff.append("ID = " + UtilConverter.surroundAndEscapeLiteral(jmsListenerVO.getInternalId(), addProperties));
            strSQLBuff.append(" ");
        }
        
        // 2. VENDOR
        String jmsProvider = "";
        // Any vendor value other than the two named constants maps to JNDI, so a VENDOR clause is
        // always written.
        switch (jmsListenerVO.getJmsVendor()) {
            case JMSListenerVO.ACTIVEMQ_VENDOR:
                jmsProvider = "ACTIVEMQ";
                break;
            case JMSListenerVO.WEBSPHEREMQ_VENDOR:
                jmsProvider = "WEBSPHEREMQ";
                break;
            default:
                jmsProvider = "JNDI";
        }
        strSQLBuff.append("\n");

        strSQLBuff.append("    ").append("VENDOR ").append(jmsProvider)
                .append("\n");

        // 3. DESTINATION
        String destination = "";
        if (addProperties) {
            // DESTINATION is written unconditionally, unlike REPLYTO below, which is skipped when
            // null or empty.
            destination = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener(variable, jmsListenerVO,
                    "DESTINATION",
                    jmsListenerVO.getJmsDestination(), vqlPropertiesVO);
        } else {
            destination = jmsListenerVO.getJmsDestination();
        }
        strSQLBuff.append("    ").append("DESTINATION = ").append(
                UtilConverter.surroundAndEscapeVariableLiteral(destination, addProperties));
        strSQLBuff.append("\n");

        // 4.REPLYTO
        if (jmsListenerVO.getJmsReplyTo() != null &&
            !"".equals(jmsListenerVO.getJmsReplyTo())) {
            String replyTo = "";
            if (addProperties) {
                replyTo = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener(variable, jmsListenerVO,
                        "REPLYTO",
                        jmsListenerVO.getJmsReplyTo(), vqlPropertiesVO);
            } else {
                replyTo = jmsListenerVO.getJmsReplyTo();
            }

            strSQLBuff.append("    ").append("REPLYTO = ").append(
                    UtilConverter.surroundAndEscapeVariableLiteral(replyTo, addProperties));
            strSQLBuff.append("\n");
        }
        
        // 5.IGNORE REPLYTO
        if (jmsListenerVO.isJmsIgnoreReplyTo()) {

            // A bare keyword with no value, written only when the flag is set.
            strSQLBuff.append("    ").append("IGNOREREPLYTO");
            strSQLBuff.append("\n");
        }
        
        //6. QUEUE/TOPIC
        strSQLBuff.append("    ").append(jmsListenerVO.isQueue() ? "QUEUE" : "TOPIC");
        strSQLBuff.append("\n");

        //7. OUTPUT
        if (jmsListenerVO.getOutputType() != null) {
            // Written unquoted, using the output type's toString().
            strSQLBuff.append("    ").append("OUTPUT = ")
                .append(jmsListenerVO.getOutputType().toString());
            strSQLBuff.append('\n');
        }
        
        final String user = jmsListenerVO.getJmsUser();
        final String password = jmsListenerVO.getJmsPassword();
        
        //8. USER + PASSWORD
        if (user!=null && user.length() >0) {
            // USER, and with it PASSWORD, is written only for a non-empty user name, so a password
            // without a user never appears.
            strSQLBuff.append("    ").append("USER = ");
            String dbUser = "";
            if (addProperties) {
                dbUser = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener(variable, jmsListenerVO,
                        "USER", user, vqlPropertiesVO);
            } else {
                dbUser = user;
            }

            strSQLBuff.append(UtilConverter.surroundAndEscapeVariableLiteral(dbUser, addProperties));
            strSQLBuff.append("\n");

            if (password!=null) {
                strSQLBuff.append("    ").append("PASSWORD = ");
                // The password is reset before extraction, so the extractor sees the reset value;
                // with clear passwords off the clause reads PASSWORD = <literal> ENCRYPTED, with
                // them on the keyword is empty and a trailing space remains.
                String dbPassword = VQLClientUtil.resetVQL(password, resetVQL);
                
                String encrypted = resetVQL ? "" : "ENCRYPTED";
                if (addProperties) { 
                    dbPassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener(variable, jmsListenerVO,
                            "PASSWORD", dbPassword, vqlPropertiesVO);
                    // With properties on, the ENCRYPTED keyword itself is routed through the
                    // extractor under PASSWORD.ENCRYPTED, and the result is appended unquoted.
                    encrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener(variable, jmsListenerVO,
                            "PASSWORD.ENCRYPTED",encrypted, vqlPropertiesVO);
                }
                strSQLBuff.append(UtilConverter.surroundAndEscapeVariableLiteral(dbPassword, addProperties))
                        .append(" ").append(encrypted);
                strSQLBuff.append("\n");
            }
        }

        //9. VDPUSER
        strSQLBuff.append("    ").append("VDPUSER = ");
        // VDPUSER is always written, whether or not a JMS user was given.
        String vdpUser = "";
        if (addProperties) {
            vdpUser = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener(variable, jmsListenerVO,
                    "VDPUSER", jmsListenerVO.getVdpUser(), vqlPropertiesVO);
        } else {
            vdpUser = jmsListenerVO.getVdpUser();
        }

        strSQLBuff.append(UtilConverter.surroundAndEscapeVariableLiteral(vdpUser, addProperties));
        strSQLBuff.append("\n");
        
        strSQLBuff.append("    MESSAGESCONTAINVARIABLE = ");
        // Written as unquoted TRUE or FALSE.
        strSQLBuff.append(Boolean.toString(jmsListenerVO.getMsgContainVarValue()).toUpperCase());
        strSQLBuff.append('\n');
        
        // 10.QUERY
        strSQLBuff.append("    QUERY = ");
        // A null query becomes the empty literal ''; otherwise the single-argument escaper is
        // used, so the query never goes through properties handling.
        if (jmsListenerVO.getQuery() == null) {
            strSQLBuff.append("''");
        } else {
            strSQLBuff.append(
                    UtilConverter.surroundAndEscapeLiteral(jmsListenerVO.getQuery()));
        }
        strSQLBuff.append('\n');
        
        // 11.ENABLED
        strSQLBuff.append("    ").append("ENABLED = ");
        String enabled = "";
        if (addProperties) {
            // The uppercase TRUE or FALSE, or whatever the extractor returns, is appended without
            // quoting.
            enabled = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener(variable, jmsListenerVO,
                    "ENABLED", String.valueOf(jmsListenerVO.isActive()).toUpperCase(), vqlPropertiesVO);
        } else {
            enabled = String.valueOf(jmsListenerVO.isActive()).toUpperCase();
        }

        strSQLBuff.append(enabled).append("\n");
        
        // 12.CONFIGURATION PROPERTIES
        strSQLBuff.append("    ").append("PROPERTIES (");

        // A raw map: each key and value is cast to String, and any other type throws
        // ClassCastException.
        final Map configurationProperties = jmsListenerVO.getConfigurationProperties();
        // A comma goes before every entry except the first, so no trailing comma is left.
        boolean isFirst = true;
        
        for (final Map.Entry entry : (Set<Map.Entry>) configurationProperties.entrySet()) {
            if (isFirst) {
                isFirst = false;
            } else {
                strSQLBuff.append(", ");
            }
            // Each entry sits on its own line, indented eight spaces; entries a=1 and b=2 give
            // "PROPERTIES (", a newline, a = 1, ", ", a newline, b = 2, ")", with keys and values
            // quoted by the escapers, and an empty map gives "PROPERTIES ()".
            strSQLBuff.append("\n").append("        ");
            strSQLBuff.append(UtilConverter.surroundAndEscapeLiteral((String) entry.getKey(), addProperties));
            strSQLBuff.append(" = ");
            String confValue = "";
            if (addProperties) {
                // Each value is extracted under its own key, PROPERTIES. followed by the entry
                // key.
                confValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener(variable, jmsListenerVO,
                        "PROPERTIES." + (String) entry.getKey(), (String) entry.getValue(), vqlPropertiesVO);
            } else {
                confValue = (String) entry.getValue();
            }

            strSQLBuff.append(UtilConverter.surroundAndEscapeVariableLiteral(confValue, addProperties));
        }

        strSQLBuff.append(")");
        strSQLBuff.append("\n");
        
        // 13.FOLDER and DESCRIPTION
        String folder = jmsListenerVO.getFolder();
        // The folder clause is omitted when the folder is null or the root "/".
        if (folder != null && !"/".equals(folder)) {
            // These trailing clauses start with a newline instead of ending with one, so the
            // statement ends right after the last clause present.
            strSQLBuff.append("\n    FOLDER = ")
                .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(folder, addProperties));
        }
        
        if ((jmsListenerVO.getDescription() != null) 
                && (jmsListenerVO.getDescription().length() > 0)) {
            // Written only for a non-empty description, through getStrKeyValuePair.
            strSQLBuff.append("\n    ").append(UtilConverter.getStrKeyValuePair("DESCRIPTION",
                    jmsListenerVO.getDescription(), addProperties));
        }
        
        // 14.CHUNKSIZE
        if (jmsListenerVO.getChunkSize() != null) {
            // The chunk size is written unquoted, through its toString().
            strSQLBuff.append("\n")
                .append("    ")
                .append("CHUNKSIZE = ")
                .append(jmsListenerVO.getChunkSize().toString());
        }
        
        listRet.add(strSQLBuff.toString());
        
        // add chown sentence
        if (addChownSentences) {
            final String objectName = jmsListenerVO.getName(); 
            String resourceType = "LISTENER JMS";
            // The ownership statement uses the element properties, the listener name and the
            // resource type LISTENER JMS, and is added after the CREATE so it follows creation.
            final String chownSQL = VDBObject2VQLConverterUtil.getChownSentence(jmsListenerVO.getElementProperties(), objectName, resourceType, null, addProperties);
            listRet.add(chownSQL);
        }
        
        return listRet;
    }}
