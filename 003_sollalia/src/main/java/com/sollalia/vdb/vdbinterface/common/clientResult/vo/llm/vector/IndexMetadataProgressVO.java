/*
 * Reports indexing progress as a state string plus counts of queued elements and of elements with
 * errors, all fixed at construction and only read back through getters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.llm.vector;

import java.io.Serializable;

public class IndexMetadataProgressVO implements Serializable {

    private static final long serialVersionUID = 5069637641363581082L;

    private final String indexingState;

    private final int elementsInQueue;

    private final int elementsWithErrors;

    /**
     * No range or null check is made, so negative counts or a null state are stored as passed.
     */
    public IndexMetadataProgressVO(final String indexingState, final int elementsInQueue,
        final int elementsWithErrors) {

        super();
        this.indexingState = indexingState;
        this.elementsInQueue = elementsInQueue;
        this.elementsWithErrors = elementsWithErrors;
    }

    public String getIndexingState() {
        return this.indexingState;
    }

    public int getElementsInQueue() {
        return this.elementsInQueue;
    }

    public int getElementsWithErrors() {
        return this.elementsWithErrors;
    }

}
