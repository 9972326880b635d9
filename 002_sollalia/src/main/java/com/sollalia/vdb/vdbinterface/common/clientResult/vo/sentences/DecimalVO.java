/*
 * Holds a BigDecimal and moves it through a data stream as its UTF-8 text prefixed by the byte
 * count. Unlike DoubleVO, no separate name is written, and deserialize uses the decimal text as
 * the name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * A decimal value.
 * <br><br>
 *
 */
public class DecimalVO extends SimpleVO {

    protected static final long serialVersionUID = 5147912229902967688L;

	private BigDecimal decimal;

    /**
     * Create a new Decimal with the specified value.
     * @param name Decimal Name value.
     * @param decimal BigDecimal of the big decimal value.
     */
    public DecimalVO (String name, BigDecimal decimal) {
    	super(name);
        this.decimal = decimal;
    }

    /**
     * Gets BigDecimal object.
     * @return BigDecimal of the value.
     */
    public BigDecimal getDecimal() {
        return decimal;
    }
    
   
    public void accept(ValueVOVisitor visitor) throws ValueVOVisitorException {
		visitor.visite(this);
    }

	public void serialize(DataOutputStream stream) throws IOException {
		// toString may use exponent form, such as 1E+3, which the BigDecimal constructor in
		// deserialize parses back to the same value and scale.
		byte[] chars= decimal.toString().getBytes("UTF-8");
		stream.writeInt(chars.length);
		stream.write(chars);
	}

	public static ValueVO deserialize (DataInputStream stream) throws IOException {
		int length= stream.readInt();
		// A count of zero or less is rejected, so empty text never reaches the BigDecimal
		// constructor.
		if(length <= 0){
			throw new IOException("Error deserializing results: Missing data");
		}

		// Same chunked read as in BlobVO: at most 8192 bytes per read, failing if the stream ends
		// early.
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] buffer = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = stream.read(buffer, 0, Math.min(buffer.length, remaining));
			if (n < 0) {
				throw new IOException("Error deserializing results: Missing data");
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		byte[] value = out.toByteArray();
		
		String decimalValue= new String(value, "UTF-8");
		// Text that is not a valid decimal makes this throw NumberFormatException, which is not an
		// IOException.
		BigDecimal decimal= new BigDecimal(decimalValue);
		return new DecimalVO(decimalValue, decimal);
	}
	
	/**
	 * BigDecimal.compareTo ignores scale, so 1.0 and 1.00 compare as 0; other value types go to
	 * the parent.
	 */
	public int compareTo(ValueVO secondValue) {
		if (secondValue instanceof DecimalVO) {
			DecimalVO ndSecondValue= (DecimalVO) secondValue;
			return decimal.compareTo(ndSecondValue.decimal);
		} 		
		return super.compareTo(secondValue);
	}

	public int getType() {
		return 16;
	}	
}
