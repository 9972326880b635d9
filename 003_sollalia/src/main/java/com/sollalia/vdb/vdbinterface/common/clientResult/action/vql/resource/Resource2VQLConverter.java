/*
 * Turns a resource description into VQL statements: an optional DROP RESOURCES statement followed
 * by one CREATE RESOURCE statement, returned in that order. The CREATE statement carries type,
 * version, name and description, then content chosen by the properties map: a content extract when
 * logging, otherwise the encrypted content, inline bytes or a local file encoded as Base64, or no
 * content at all. The public static drop builder can also drop several resources in a single
 * statement.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resource;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.resource.ResourceUtil;
import com.sollalia.vdb.util.EncValueUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceVO;

import java.io.IOException;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Resource2VQLConverter implements VDBObject2VQLConverter {

    private static SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resource.Resource2VQLConverter");

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropSentence, boolean createOrReplace, boolean chownSentence, HashMap<String, String> properties) throws InvalidVDBObjectException {
        // Delegates with no VQL properties and no database name, so a resource marked as coming
        // from a database gets its FOR DATABASE clause built from a null name.
        return toVQL(vdbObject, dropSentence, createOrReplace, chownSentence, properties, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropSentence, boolean createOrReplace, boolean chownSentence, HashMap<String, String> properties,
            VQLPropertiesVO vqlProperties, String dbName) throws InvalidVDBObjectException {
        // The cast is unchecked: any argument that is not a ResourceVO fails here with
        // ClassCastException.
        ResourceVO resourceVO = (ResourceVO) vdbObject;

        List<String> vqls = new LinkedList<String>();
        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(properties);

        // The drop goes into the list first so that running the statements in order removes the
        // old resource before it is created again.
        if (dropSentence) {
            vqls.add(dropResourceSentence(Collections.singleton(resourceVO), generateProperties).toString());
        }

        StringBuilder sb = new StringBuilder("CREATE ");
        if (createOrReplace) {
            sb.append("OR REPLACE ");
        }
        // Only resources flagged as coming from a database get the FOR DATABASE clause, naming the
        // database passed in.
        sb.append("RESOURCE ")
                .append(resourceVO.isFromDatabase() ? "FOR DATABASE " + UtilConverter.getIdentifier(dbName) + ' ' : "");
        sb.append(resourceVO.getType().toUpperCase());
        // Null and empty versions both leave out the VERSION clause, the same rule the drop
        // sentence uses, so both statements name the same resource.
        if (resourceVO.getVersion() != null && !resourceVO.getVersion().isEmpty()) {
            sb.append(" VERSION = ")
                    .append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getVersion(), generateProperties));
        }
        sb.append(" NAME = ").append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getName(), generateProperties))
                .append(' ');
        if (resourceVO.getDescription() != null) {
            sb.append(" DESCRIPTION ")
                    .append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getDescription(), generateProperties))
                    .append(' ');
        }

        try {
            // The extract is used only when the properties ask for logging and the extract is not
            // blank. Otherwise control falls to the normal branch, which still runs when logging
            // with a blank extract.
            if (VDBObject2VQLConverterUtil.isForLogging(properties) && StringUtils.isNotBlank(resourceVO.getContentExtract())) {
                if (resourceVO.getContentExtract() != null) {
                    // For logging we set the content to the extract
                    sb.append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getContentExtract()));
                    if (resourceVO.isEncryptedOnlyLogging()) {
                        sb.append(" ENCRYPTED");
                    }
                }
            }
            else if (!VDBObject2VQLConverterUtil.noChangeResourceContents(properties)) {// Normal conversion
                String strContent;
                boolean encrypted;
                // Sources are tried in a fixed order: non-empty encrypted content, then inline
                // bytes, then the local file, then an empty array.
                if (resourceVO.getEncContent() != null && !resourceVO.getEncContent().isEmpty()) {
                    strContent = EncValueUtil.resetIfRequired(resourceVO.getEncContent());
                    encrypted = true;
                }
                else {
                    final byte[] content;
                    if (resourceVO.getContent() != null) {
                        content = resourceVO.getContent();
                    }
                    else if (resourceVO.getLocalFile() != null) {
                        content = ResourceUtil.getResourceContent(resourceVO.getLocalFile());
                    }
                    else {
                        // No source at all yields an empty Base64 string rather than an error.
                        content = new byte[0];
                    }

                    // For example, the bytes 0x41 0x42 encode to QUI=.
                    strContent = Base64.getEncoder().encodeToString(content);
                    encrypted = false;
                }

                sb.append(UtilConverter.surroundAndEscapeLiteral(strContent, generateProperties));
                if (encrypted) {
                    sb.append(" ENCRYPTED");
                }
            }
        }
        catch (final IOException e) {
            Resource2VQLConverter.logger.error("Error reading resource contents", e);
            throw new InvalidVDBObjectException(resourceVO,
                    "Error reading resource file contents. " + e.getMessage());
        }

        vqls.add(sb.toString());
        return vqls;
    }

    /**
     * Builds one statement for the whole collection, for example TYPEA NAME = lit, TYPEB VERSION =
     * lit NAME = lit inside the parentheses. An empty collection gives empty parentheses. The
     * builder is returned so callers can keep appending.
     */
    public static StringBuilder dropResourceSentence(Collection<ResourceVO> resources, boolean generateProperties) {
        StringBuilder sb = new StringBuilder("DROP RESOURCES IF EXISTS (");
        boolean first = true;
        for (ResourceVO resourceVO : resources) {
            // The first flag puts a comma before every entry except the first.
            if (!first){
                sb.append(", ");
            }
            sb.append(resourceVO.getType().toUpperCase());
            if (resourceVO.getVersion() != null && !resourceVO.getVersion().isEmpty()) {
                sb.append(" VERSION = ").append(
                        UtilConverter.surroundAndEscapeLiteral(resourceVO.getVersion(), generateProperties));
            }
            sb.append(" NAME = ").append(
                    UtilConverter.surroundAndEscapeLiteral(resourceVO.getName(), generateProperties));
            first = false;
        }
        sb.append(')');
        return sb;
    }

}
