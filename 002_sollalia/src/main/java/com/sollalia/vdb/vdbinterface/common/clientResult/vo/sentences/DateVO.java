package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A date value. The date is used by timestamps, time and date
 * <br><br>
 *
 */
public class DateVO extends SimpleVO {

    protected static final long serialVersionUID = 3835157246513789232L;
    
    /**
     * Stored as a plain long; serialize and compareTo use only this number.
     */
    private long time;
        
    /**
     * Create a new Date with the specified value.
     * @param name String value of the date value.
     * @param value the time of the date value.
     */
	public DateVO (String name, long value) {
    	super(name);
        this.time = value;      
    }

	/** 
	 * Gets the time
	 */
	public long getTime () {
		return time;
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

	public int getType() {
		return 7;
	}
	
	/**
	 * Wire format: the display string, then the time as an 8-byte long.
	 */
	public void serialize(DataOutputStream stream) throws IOException {
		serializeString(getValue(), stream);
		stream.writeLong(getTime());
	}

	public static ValueVO deserialize (DataInputStream stream) throws IOException {
        String name = deserializeString (stream);
        long time = stream.readLong();
	    return new DateVO(name, time);
    }
	
	/**
	 * Against another DateVO the comparison is numeric on the time; any other type is left to
	 * SimpleVO.
	 */
	public int compareTo(ValueVO secondValue) {
		if (secondValue instanceof DateVO) {
			DateVO secondDatetimeValue= (DateVO) secondValue;
			if(getTime() < secondDatetimeValue.getTime()) {
				return -1;
			} else if(getTime() > secondDatetimeValue.getTime()) {
				return 1;
			} else {
				return 0;
			}
		} 		
		return super.compareTo(secondValue);
	}
}
