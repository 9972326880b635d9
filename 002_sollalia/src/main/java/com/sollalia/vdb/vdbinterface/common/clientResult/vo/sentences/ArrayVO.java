package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * An array value. This class represents an array type where all the elements
 * are the same data type.
 * <br><br>
 *
 */
public class ArrayVO extends ValueVO {
	
    protected static final long serialVersionUID = 3616452302022521401L;
    
    /**
     * The list may contain null entries, and serialize and deserialize keep them in place.
     */
    private List<RegisterVO> values= new LinkedList<RegisterVO>();
    
    /**
     * Creates a new array value
     * 
     */
    public ArrayVO() {
    }
   
    /**
     * Adds a register value to the array
     * @param row the array register value
     */
    public void addValue(RegisterVO row) {
        values.add(row);
    }
    
    /**
     * Sets the array register value
     * @param values the stream of registers
     */
    public void setValues(List<RegisterVO> values) {
        // Replaces the list by reference; later addValue calls modify the caller's list.
        this.values = values;
    }
 
    /**
     * Gets the stream of registers, where each register is composed of a set of {@link ValueVO}
     * @return List
     */
    public List<RegisterVO> getValues() {
        return values;
    }    
    
    /**
     * Accepts the visitor if any
     * @param visitor to accept
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor
     * @throws ValueVOVisitorException When the visitor could not process the data
     */
	public void accept(ValueVOVisitor visitor) throws ValueVOVisitorException {
		visitor.visite(this);
    }    
	
	/**
     * Gets the type of the value.
     * @return int is the type of the value
     */
    public int getType() {
        return 15;      
    }
    
    /**
     * Example: two registers print as "{ r1 r2}"; an empty array prints as "{}".
     */
    public String toString() {
    	StringBuilder str= new StringBuilder("{");
    	for (RegisterVO reg: values) {
    	    str.append(" ").append(reg);
    	}
    	str.append("}");
    	return str.toString();
    }
    
    /**
     * Wire format: an int count, then per element a boolean null flag (true means null), followed
     * by the register's own data only when the flag is false. No name is written, unlike simple
     * values. Every element must be a RegisterVO, or the cast fails.
     */
    public void serialize(DataOutputStream stream) throws IOException {
       	stream.writeInt(getValues().size());
		for (Iterator iter = getValues().iterator(); iter.hasNext();) {
			ValueVO currentValue = (RegisterVO) iter.next();
			if (currentValue == null) {
				stream.writeBoolean(true);
			} else {
				stream.writeBoolean(false);
				currentValue.serialize(stream);
			}
		}
    }

    /**
     * Mirrors serialize: a true flag yields a null entry, and each other element is read as a
     * register.
     */
    public static ValueVO deserialize(DataInputStream stream) throws IOException {
    	try {
    		List registers=new LinkedList();
    		int nRegisters=stream.readInt();
    		for(int i = 0; i < nRegisters; i++){
    			Boolean isNullValue = stream.readBoolean();
		        if (!isNullValue.booleanValue()) {		        
		            registers.add((RegisterVO) ValueVO.deserialize(stream, 14));
		        } else {
		            registers.add(null); // Inserting null value.
		        }
    		}    		
	        ArrayVO arrayVo = new ArrayVO();
	        arrayVo.setValues(registers);
	        return arrayVo; 
    	}catch (VQLException e) {
            throw new IOException("Error deserializing results: " + e.getMessage());
        }    
    }
}
