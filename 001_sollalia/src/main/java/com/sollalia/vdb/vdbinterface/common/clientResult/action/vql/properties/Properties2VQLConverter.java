/*
 * Turns a properties object into a list of VQL SET statements, one per property with a non-null
 * value, in sorted key order. Each statement gets a WEBCONTAINER prefix when the object holds web
 * container properties. Each value goes through VQLClientUtil, and if the result differs it
 * replaces the value and the line ends with ENCRYPTED. The VQL client mode is global state: it may
 * be forced to default before the loop and is switched again in the finally block.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.properties;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.PropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class Properties2VQLConverter implements VDBObject2VQLConverter {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(Properties2VQLConverter.class.getName());

    /**
     * Marks a secret value that is already encrypted; in migration compatibility mode it is
     * stripped before processing and put back on the result.
     */
    private static final String ENCRYPTED_PREFIX = "encrypted:";

    /**
     * Key ending that selects the migration compatibility branch for secret properties.
     */
    private final String SECRET_SUFFIX = ".secret";


    /**
     * Delegates with a null properties holder and a null database name.
     */
    @Override
    public List toVQL(VDBObject obj, boolean drop, boolean replace, boolean excludeDomains,
                      HashMap<String, String> extraOptions) throws InvalidVDBObjectException {

        return toVQL(obj, drop, replace, excludeDomains, extraOptions, null, null);
    }

    @Override
    public List toVQL(VDBObject obj, boolean drop, boolean replace, boolean excludeDomains,
                      HashMap<String, String> extraOptions, VQLPropertiesVO vqlPropertiesVO, String databaseName) throws InvalidVDBObjectException {
        final boolean includeProperties = VDBObject2VQLConverterUtil.isGenerateProperties(extraOptions);
        final boolean changeDefaultMode = VDBObject2VQLConverterUtil.solutionManagerRevisionEncryption(extraOptions);
        boolean changedMode = false;

        // Switches only when the option asks for it and the mode is not already default;
        // changedMode records this so the finally block acts only in that case.
        if (changeDefaultMode && !VQLClientUtil.isDefault()) {
            if (log.isTraceEnabled()) {
                log.trace("Set VQL mode default");
            }
            VQLClientUtil.setDefaultMode();
            changedMode = true;
        }

        try {

            final LinkedList <String> textArrayList = new LinkedList <String>();

            // Throws ClassCastException for any other VDBObject type.
            PropertiesVO propertiesVO = (PropertiesVO) obj;
            Map properties = propertiesVO.getProperties();


            final boolean isWebContainer = propertiesVO.isWebContainerProperties();

            //sorted set
            TreeSet set = new TreeSet(properties.keySet());


            //for each property append a set sentence
            Iterator propertiesIterator = set.iterator();
            // Keys come from the TreeSet built above, so statements follow natural key order; keys
            // must be mutually comparable and non-null or building that set throws.
            while(propertiesIterator.hasNext()) {
                StringBuffer line = new StringBuffer();
                Object key = propertiesIterator.next();
                
                if (isWebContainer) {
                    line.append("WEBCONTAINER SET ");
                } else {
                    line.append("SET ");
                }

                // The prefix is already in the buffer, so a null value simply drops that buffer
                // and emits nothing for the key.
                final Object value = properties.get(key);
                // Properties without a value are not exported.
                if (value == null) {
                    continue;
                }

                String valueStr = value.toString();

                String encryptMode = "";
                String valueToEncrypt = "";
                // For a key such as db.secret with value encrypted:X, the prefix is removed and X
                // goes to resetVQL with false as its second argument (true when the prefix was
                // absent). The prefix is then restored, and setVQL receives this value instead of
                // the plain one.
                if (VDBObject2VQLConverterUtil.isMigrationCompabitilityMode() && key.toString().endsWith(SECRET_SUFFIX)) {
                    valueToEncrypt = ENCRYPTED_PREFIX + VQLClientUtil.resetVQL(valueStr.replace(ENCRYPTED_PREFIX, ""), !valueStr.startsWith(ENCRYPTED_PREFIX));
                }
                String resetValue = VQLClientUtil.setVQL(StringUtils.isEmpty(valueToEncrypt) ? valueStr : valueToEncrypt);

                boolean encrypted = false;
                // Encryption is judged from the output: a null result, or one equal to the input,
                // leaves the value and the line unmarked.
                if (resetValue != null && !resetValue.equals(valueStr)) {
                    valueStr = resetValue;
                    encrypted = true;
                    encryptMode = "ENCRYPTED";
                }

                if (includeProperties) {
                    // Yields keys such as PROPERTY.timeout or WEBCONTAINER.PROPERTY.timeout; the
                    // ENCRYPTED flag is extracted under the same key plus .ENCRYPTED.
                    final String propertyName = (isWebContainer ? "WEBCONTAINER." : "") + "PROPERTY." + key.toString();
                    valueStr = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForConfiguration(propertyName, valueStr, vqlPropertiesVO);
                    if (encrypted) {
                        final String propertyNameEncrypted = propertyName + ".ENCRYPTED";
                        encryptMode = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForConfiguration(propertyNameEncrypted, encryptMode, vqlPropertiesVO);
                    }
                }

                // For key timeout with an encrypted value, the result is SET followed by the
                // quoted key, =, the quoted value and ENCRYPTED.
                line.append(UtilConverter.surroundAndEscapeLiteral(key.toString(), includeProperties)).append(" = ").append(UtilConverter.surroundAndEscapeVariableLiteral(valueStr, includeProperties));
                //Add ENCRYPTED
                if (encrypted) {
                    line.append(" ").append(encryptMode);
                }

                textArrayList.add(line.toString());
            }
            return textArrayList;
        } finally {
            // Runs even when the loop throws, and sets the pw internal mode rather than whatever
            // mode was active before the call.
            if (changedMode) {
                if (log.isTraceEnabled()) {
                    log.trace("Set VQL mode pw internal");
                }
                VQLClientUtil.setVqlModePwInternal();
            }
        }

    }
}
