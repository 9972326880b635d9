package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A boolean value.
 * <br><br>
 *
 */
public class BooleanVO extends SimpleVO {

    protected static final long serialVersionUID = 3256723965921014327L;

    /**
     * May be null through the constructor, but serialize needs a non-null value.
     */
    private Boolean booleanValue;

    /**
     * Create a new boolean value with the specified value.
     * @param name Boolean Name value.
     * @param value Boolean value of the boolean value.
     */
    public BooleanVO(String name, Boolean value) {
    	super(name);
        this.booleanValue = value;
    }

    /**
     * Gets Boolean value object.
     * @return Boolean value of the value.
     */
    public Boolean getBoolean() {
        return booleanValue;
    }

    public void accept(ValueVOVisitor visitor) throws ValueVOVisitorException {
		visitor.visite(this);
    }

	public int getType() {
		return 9;
	}
	
	/**
	 * Wire format: the display string, then one boolean byte. deserialize passes that string back
	 * as the constructor's first argument.
	 */
	public void serialize(DataOutputStream stream) throws IOException {
		serializeString(getValue(), stream);
		stream.writeBoolean(getBoolean().booleanValue());
	}

	public static ValueVO deserialize (DataInputStream stream) throws IOException {
        String name = deserializeString (stream);
        Boolean value= new Boolean(stream.readBoolean()); 
	    return new BooleanVO(name, value);
    }
}
