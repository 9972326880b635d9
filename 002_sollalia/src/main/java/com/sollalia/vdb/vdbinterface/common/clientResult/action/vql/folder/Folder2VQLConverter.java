/*
 * Builds one VQL statement that creates a folder from a FolderVO, returned as the only element of
 * a new list. The folder path is the part of the stored path up to and including its last "/",
 * followed by the folder name. For example, path "/admin/old" and name "new" give "/admin/new",
 * and a path with no "/" gives just the name. A replace or useSCA flag adds OR REPLACE, and a
 * non-empty description adds a DESCRIPTION clause. Both literals are escaped through UtilConverter
 * using the flag read from the properties map.
 */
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

public class Folder2VQLConverter implements VDBObject2VQLConverter {

    
    public List<String> toVQL(VDBObject obj, boolean replace, boolean useSCA, boolean generateNode,
            HashMap<String, String> properties) throws InvalidVDBObjectException {
        
        // Delegates with no VQLPropertiesVO and no prefix.
        return this.toVQL(obj, replace, useSCA, generateNode, properties, null, null);
    }
    
    public List<String> toVQL(VDBObject obj, boolean replace, boolean useSCA, boolean generateNode,
            HashMap<String, String> properties, VQLPropertiesVO vqlPropertiesVO, String prefix) throws InvalidVDBObjectException {
        
        boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(properties);
        List<String> createQueryList = new LinkedList<String>();
        
        // Any other VDBObject type fails here with a ClassCastException.
        FolderVO folderVO = (FolderVO) obj;
        
        int index = folderVO.getPath().lastIndexOf("/");
        String path = null;
        // lastIndexOf returns at most length - 1, so this holds for any non-null path; with no "/"
        // the index is -1 and substring(0, 0) yields an empty parent.
        if (index < folderVO.getPath().length()) {
            path = folderVO.getPath().substring(0, index + 1);
        }
        // Add the name.
        String fullPath = path + folderVO.getName();
                
        final StringBuffer query = new StringBuffer();
        String extraStr = "";
        // Either flag alone is enough to emit CREATE OR REPLACE.
        if (replace || useSCA) {
            extraStr = " OR REPLACE";
        }
        query.append("CREATE")
             .append(extraStr)
             .append(" FOLDER ");
        query.append(UtilConverter.surroundAndEscapeLiteral(fullPath, generateProperties));
        // Description.
        if (folderVO.getElementDescription() != null && folderVO.getElementDescription().length() > 0) {
            query.append(" DESCRIPTION ");
            query.append(UtilConverter.surroundAndEscapeLiteral(folderVO.getElementDescription(), generateProperties));
            
        }
        query.append(" ");
        
        createQueryList.add(query.toString());
        
        return createQueryList;
    }
}
