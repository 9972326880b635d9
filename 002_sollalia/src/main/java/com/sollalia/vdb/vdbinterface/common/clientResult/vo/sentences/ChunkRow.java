package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Protocol class containing the information of a chunk row. This class is the VO for a row.
 * <br><br>
 *
 */
public class ChunkRow implements Serializable {
    
    protected static final long serialVersionUID = 3257286924581679160L;
    
    /**
     * Raw list of ValueVO cells, in column order as added.
     */
    private List values= new LinkedList();
    
    /**
     * Creates a new chunk row
     * 
     */
    public ChunkRow() {
    }
   
    /**
     * Adds a cell value to the chunk row
     * @param value {@link ValueVO}
     */
    public void addValue(ValueVO value) {
        values.add(value);
    }
    
    /**
     * Sets the list of cell values that form the chunk row of the cursor
     * @param values A set of values
     */
    public void setValues(List values) {
        // Replaces the list by reference; later addValue calls modify the caller's list.
        this.values = values;
    }

    /**
     * Gets the list of cell values that form the chunk row of the cursor
     * @return List
     */
    public List getValues() {
        return values;
    }
}
