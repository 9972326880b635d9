/*
 * Holds a Double and moves it through a data stream as the name text followed by the eight-byte
 * double, which deserialize reads back in the same order.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A double value.
 * <br><br>
 *
 */
public class DoubleVO extends SimpleVO {
    
	protected static final long serialVersionUID = 3256441421530609209L;
	
	private Double doubleValue;
    
    /**
     * Create a new Double with the specified value.
     * @param name Double Name value.
     * @param doubleValue Double of the value.
     */
    public DoubleVO(String name, Double doubleValue) {
    	super(name);
        this.doubleValue = doubleValue;
    }
    
    /**
     * Gets Double object.
     * @return Double value of the value.
     */
    public Double getDouble() {
        return doubleValue;
    }
    
    public void accept(ValueVOVisitor visitor) throws ValueVOVisitorException {
		visitor.visite(this);
    }
    
    public int getType() {
		return 4;
	}
	
	public void serialize(DataOutputStream stream) throws IOException {
		serializeString(getValue(), stream);
		// The value must be non-null here, since it is unboxed.
		stream.writeDouble(getDouble().doubleValue());
	}

	public static ValueVO deserialize (DataInputStream stream) throws IOException {
        String name = deserializeString (stream);
        Double value= new Double(stream.readDouble()); 
	    return new DoubleVO(name, value);
    }
	
	/**
	 * Double.compareTo orders NaN above every other value, puts -0.0 below 0.0, and treats two
	 * NaNs as equal; other value types go to the parent.
	 */
	public int compareTo(ValueVO secondValue) {
		if (secondValue instanceof DoubleVO) {
			DoubleVO ndSecondValue= (DoubleVO) secondValue;
			return getDouble().compareTo(ndSecondValue.getDouble());
		} 		
		return super.compareTo(secondValue);
	}
	
}
