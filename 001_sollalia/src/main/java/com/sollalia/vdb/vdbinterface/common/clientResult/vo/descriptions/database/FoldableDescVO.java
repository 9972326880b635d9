package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Description of an element that can be placed in a folder.
 */
public abstract class FoldableDescVO extends VDBObject {

    private static final long serialVersionUID = 1L;

    /**
     * @return the id of the folder that contains the element
     */
    public abstract Integer getFolderId();
}
