/*
 * Groups the operations that share one tag and renders them as text, either inside a block
 * labelled with the tag or as a bare run of operations, depending on includeAllOperations.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

/**
 * Class to manage OpenAPI3 tag data
 */
public class OpenAPITagVO extends VDBObject {

    protected static final long serialVersionUID = -6717449559781444665L;
    
    private String tag;

    private List<OpenAPI3OperationVO> tagOperations;

    /**
     * Chooses the layout used by toString. OpenAPI3PathsVO sets it from its own flag when it
     * groups operations.
     */
    private boolean includeAllOperations;
    
    /**
     * @param tag
     * @param tagOperations
     * @param includeAllOperations
     */
    public OpenAPITagVO(final String tag, final List<OpenAPI3OperationVO> tagOperations,
            final boolean includeAllOperations) {
        this.tag = tag;
        this.tagOperations = tagOperations;
        this.includeAllOperations = includeAllOperations;
    }
    
    /**
     * @return the tag
     */
    public String getTag() {
        return this.tag;
    }

    /**
     * @param tag the tag to set
     */
    public void setTag(final String tag) {
        this.tag = tag;
    }

    /**
     * @return the tagOperations
     */
    public List<OpenAPI3OperationVO> getTagOperations() {
        return this.tagOperations;
    }

    /**
     * @param tagOperations the tagOperations to set
     */
    public void setTagOperations(final List<OpenAPI3OperationVO> tagOperations) {
        this.tagOperations = tagOperations;
    }
    
    /**
     * @return the includeAllOperations
     */
    public boolean isIncludeAllOperations() {
        return this.includeAllOperations;
    }

    /**
     * @param includeAllOperations the includeAllOperations to set
     */
    public void setIncludeAllOperations(final boolean includeAllOperations) {
        this.includeAllOperations = includeAllOperations;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        // With the flag set, tag pets and operations A and B give 'pets { ', a newline, two
        // spaces, A then B, and finally '   } ' with a newline. Without the flag, only A then B
        // are emitted.
        if (this.includeAllOperations) {
            stringBuilder.append(this.tag).append(" { ").append('\n').append("  ").append(operationListToString()).append("   } \n");
        } else {
            stringBuilder.append(operationListToString());
        }
        return stringBuilder.toString();
    }
    /**
     * Concatenates the toString of each operation with no separator, so any spacing comes from the
     * operations themselves. A null operation list throws NullPointerException.
     */
    private String operationListToString() {
        final StringBuilder stringBuilder = new StringBuilder();
        for (OpenAPI3OperationVO operation : this.tagOperations) {
            stringBuilder.append(operation.toString());
        }
        return stringBuilder.toString();
    }
}
