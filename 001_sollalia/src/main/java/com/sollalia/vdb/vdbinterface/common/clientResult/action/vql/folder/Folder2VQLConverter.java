package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.folder;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.folder.FolderVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Converter for Folder objects
 * Creates a CREATE FOLDER or CREATE OR REPLACE FOLDER statement
 */
public class Folder2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Creates the VQL query for the specified Folder
     * The output List will contain only one element
     *
     * @param element The Folder object containing the Folder information
     * @param replace If true, replaces previous definition
     * @param ifNotExists If true, replaces previous definition
     * @param isPublic Parameter not used
     * @param context generation context
     * @return List of strings of the final VQL query
     * @throws InvalidVDBObjectException on error
     */
    @Override
    public List<String> toVQL(VDBObject element, boolean replace, boolean ifNotExists, boolean isPublic, HashMap<String, String> context) throws InvalidVDBObjectException {
        // Delegates with no properties and no version; the extended overload does not read either
        // of them.
        return toVQL(element, replace, ifNotExists, isPublic, context, null, null);
    }

    /**
     * Creates the VQL query for the specified Folder
     * The output List will contain only one element
     *
     * @param element The Folder object containing the Folder information
     * @param replace If true, replaces previous definition
     * @param ifNotExists If true, replaces previous definition
     * @param isPublic Parameter not used
     * @param context generation context
     * @param vqlproperties Parameter not used
     * @param param Parameter not used
     * @return List of strings of the final VQL query
     * @throws InvalidVDBObjectException on error
     */
    @Override
    public List<String> toVQL(VDBObject element, boolean replace, boolean ifNotExists, boolean isPublic, HashMap<String, String> context, VQLPropertiesVO vqlproperties, String param) throws InvalidVDBObjectException {

        // Decides how the folder path and the description literals below are surrounded and
        // escaped.
        boolean doGenProperties = VDBObject2VQLConverterUtil.isGenerateProperties(context);

        List<String> vql = new LinkedList<String>();
        // Only FolderVO is accepted; any other VDBObject fails this cast with ClassCastException.
        FolderVO folder = (FolderVO) element;

        // Keeps the parent part of the stored path, including its trailing slash, and joins it to
        // the current name. For path "/a/b/old" and name "new" the result is "/a/b/new". With no
        // slash, indexOf is -1 and the prefix is empty, so only the name is used.
        int indexOf = folder.getPath().lastIndexOf('/');
        String path = null;
        if (indexOf < folder.getPath().length()) {
            path = folder.getPath().substring(0, indexOf + 1);
        }

        String fullPath = path + folder.getName();

        StringBuffer create = new StringBuffer();
        String replaceStr = "";
        // Both replace and ifNotExists produce OR REPLACE; no IF NOT EXISTS form is generated
        // here.
        if (replace || ifNotExists)
            replaceStr = " OR REPLACE";

        create.append("CREATE").append(replaceStr).append(" FOLDER ");
        create.append(UtilConverter.surroundAndEscapeLiteral(fullPath, doGenProperties));

        // DESCRIPTION is emitted only for a non-null, non-empty description.
        if (folder.getElementDescription() != null && folder.getElementDescription().length() > 0) {
            create.append(" DESCRIPTION ");
            create.append(UtilConverter.surroundAndEscapeLiteral(folder.getElementDescription(), doGenProperties));
        }

        create.append(" ");

        vql.add(create.toString());
        return vql;
    }
}
