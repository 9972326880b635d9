/*
 * Produces VQL for a resource: an optional DROP RESOURCES IF EXISTS statement, then one CREATE [OR
 * REPLACE] RESOURCE statement with the type, an optional version, the name, an optional
 * description and the content. extraOptions and the resource object decide the content. It can be
 * a readable extract for logging, nothing when contents must stay unchanged, encrypted content
 * passed through VQLClientUtil, or raw bytes, a local file or an empty array encoded as Base64.
 * The static drop helper joins any number of resources, and toVQL passes it a singleton.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resource;

import com.sollalia.shaded.org.apache.commons.codec.binary.Base64;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.resource.ResourceUtil;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceVO;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Resource2VQLConverter implements VDBObject2VQLConverter {

    private static SollaliaLog logger = SollaliaLogger.getSollaliaLogger(Resource2VQLConverter.class.getName());

    @Override
    public List <String> toVQL(VDBObject obj, boolean drop, boolean replace, boolean excludeDomains,
            HashMap <String, String> extraOptions) throws InvalidVDBObjectException {
        // Delegates with a null properties holder and a null database name.
        return toVQL(obj, drop, replace, excludeDomains, extraOptions, null, null);
    }

    @Override
    public List <String> toVQL(VDBObject obj, boolean drop, boolean replace, boolean excludeDomains,
            HashMap <String, String> extraOptions, VQLPropertiesVO vqlPropertiesVO, String databaseName) throws InvalidVDBObjectException {
        final ResourceVO resourceVO = (ResourceVO) obj;
        final List<String> textArrayList = new LinkedList<String>();
        final boolean includeProperties = VDBObject2VQLConverterUtil.isGenerateProperties(extraOptions);
        // The drop statement is its own list element, placed before the create statement.
        if (drop) {
            textArrayList.add(dropResourceSentence(Collections.singleton(resourceVO), includeProperties).toString());
        }

        final StringBuilder sb = new StringBuilder("CREATE ");

        if (replace) {
            sb.append("OR REPLACE ");
        }
        // Database-scoped resources get FOR DATABASE and an identifier built from the databaseName
        // argument, not from the resource object.
        sb.append("RESOURCE ")
                .append(resourceVO.isFromDatabase() ? "FOR DATABASE " + UtilConverter.getIdentifier(databaseName) + " " : "");

        // The type is upper-cased, so jar becomes JAR.
        sb.append(resourceVO.getType().toUpperCase());
        // The version clause appears only for a non-null, non-empty version.
        if ((resourceVO.getVersion() != null) && (!resourceVO.getVersion().isEmpty())) {
            sb.append(" VERSION = ").append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getVersion(), includeProperties));
        }
        sb.append(" NAME = ").append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getName(), includeProperties)).append(' ');
        if (resourceVO.getDescription()!=null) {
            sb.append(" DESCRIPTION ").append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getDescription(), includeProperties)).append(' ');
        }
        try {

            // In logging mode a non-blank extract overrides every other content source, and it is
            // escaped without the includeProperties flag.
            if (VDBObject2VQLConverterUtil.isForLogging(extraOptions) && StringUtils.isNotBlank(resourceVO.getContentExtract())) {
                //for logging, the content extract is written instead of the base 64 content
                if (resourceVO.getContentExtract() != null) {
                    sb.append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getContentExtract()));
                    // ENCRYPTED here comes from a logging-only flag, whether or not encrypted
                    // content exists.
                    if (resourceVO.isEncryptedOnlyLogging()) {
                        sb.append(" ENCRYPTED");
                    }
                }
            } else
            if (!VDBObject2VQLConverterUtil.noChangeResourceContents(extraOptions)) {
                String dataBase64 = null;
                boolean encrypted = false;
                // Encrypted content wins over raw bytes and the local file; an empty string counts
                // as absent.
                if (resourceVO.getEncContent() != null && !resourceVO.getEncContent().isEmpty()) {
                    dataBase64 = VQLClientUtil.resetVQL(resourceVO.getEncContent());
                    encrypted = true;
                } else {
                    byte [] fileContent;
                    // Raw bytes win over reading the local file; with neither, the empty array
                    // encodes to an empty Base64 string.
                    if (resourceVO.getContent() != null) {
                        fileContent = resourceVO.getContent();
                    } else if (resourceVO.getLocalFile() != null) {
                        fileContent = ResourceUtil.getResourceContent(resourceVO.getLocalFile());
                    } else {
                        fileContent = new byte [0];
                    }
                    dataBase64 = Base64.encodeBase64String(fileContent);
                }

                sb.append(UtilConverter.surroundAndEscapeLiteral(dataBase64,includeProperties));
                if (encrypted) {
                    sb.append(" ENCRYPTED");
                }
            }
        } catch (IOException e) {
            logger.error("Error reading resource contents", e);
            throw new InvalidVDBObjectException(resourceVO, "Error reading resource file contents. " + e.getMessage());
        }
        textArrayList.add(sb.toString());
        return textArrayList;
    }


    /**
     * Builds one drop statement for all given resources; two jars give DROP RESOURCES IF EXISTS
     * (JAR VERSION = <v> NAME = <a>, JAR NAME = <b>), and an empty collection gives empty
     * parentheses.
     */
    public static StringBuilder dropResourceSentence(Collection<ResourceVO> templates, boolean includeProperties) {
        final StringBuilder sb = new StringBuilder("DROP RESOURCES IF EXISTS (");
        // first suppresses the comma before the first entry only.
        boolean first = true;
        for(ResourceVO template: templates) {
            if (!first) {
                sb.append(", ");
            }
            sb.append(template.getType().toUpperCase());
            if ((template.getVersion() != null) && (!template.getVersion().isEmpty())) {
                sb.append(" VERSION = ").append(UtilConverter.surroundAndEscapeLiteral(template.getVersion(), includeProperties));
            }
            sb.append(" NAME = ").append(UtilConverter.surroundAndEscapeLiteral(template.getName(), includeProperties));

            first = false;
        }
        sb.append(')');
        return sb;
    }

}
