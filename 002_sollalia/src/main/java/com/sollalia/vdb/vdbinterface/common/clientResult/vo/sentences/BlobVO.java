/*
 * Holds a binary value with an optional content type and moves it through a data stream. serialize
 * writes the summary text, the byte count and the bytes, then a flag and an optional UTF-8 content
 * type, and deserialize reads them back in that order. The static helpers read the same two parts
 * out of a Map keyed by BYTES_SERIALIZED_FIELD and CONTENTTYPE_SERIALIZED_FIELD.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A binary value
 * 
 *
 */
public class BlobVO extends SimpleVO {

    protected static final long serialVersionUID = 3689069551740400441L;

    private byte[] data;
    
    /**
     * Boxed copy built on the first call to getBytes and then cached; it is transient, so it is
     * rebuilt after Java serialization.
     */
    private transient Byte[] boxedData = null;
    
    private String contentType = null;
    
    public static final String BYTES_SERIALIZED_FIELD = "blob";
    
    public static final String CONTENTTYPE_SERIALIZED_FIELD = "contenttype";

    public BlobVO(String name, byte[] value) {
    	this(name, value, null);
    }
    
    /**
     * Creates a new blob
     * 
     * @param value the value of the binary attribute
     * @param contentType the attribute's content type (if known)
     */
    public BlobVO(String name, byte[] value, String contentType) {
    	// The parent gets a summary, not the name. For example, 3 bytes with content type
    	// text/plain give "[BINARY DATA:text/plain] - 3 bytes", and a null array counts as 0
    	// bytes.
    	super("[BINARY DATA" + (contentType == null ? "" : ":" + contentType) + "] - " + 
    			(value!=null ? value.length : 0) + " bytes");
        this.data = value;
        this.contentType = contentType;
    }
	
    /**
     * Gets the value of the binary as a primitive type
     * 
     * @return byte[]
     */
    public byte[] getBytesAsPrimitive() {
		return data;
	}
	
    /**
     * Gets the value of the binary
     * 
     * @return Byte[]
     */
	public Byte[] getBytes() {
		// A null data array gives an empty Byte array.
		if (boxedData == null) {
    		boxedData = new Byte[data == null ? 0 : data.length];
    		for (int i = 0; i < boxedData.length; i++) {
    			boxedData[i] = new Byte(data[i]);
    		}
    	}
    	return boxedData;
	}

	public void accept(ValueVOVisitor visitor) throws ValueVOVisitorException {
		visitor.visite(this);
    }  

	public int getType() {
		return 10;
	}
	
	public static byte[] getBytesFromOptimSerialized (Object value) {
		if (value == null) {
			return new byte[] {};
		}	
	
    	// value must be a Map or null; a missing blob entry gives an empty array rather than null.
    	byte[] blob = (byte[]) ((Map)value).get(BYTES_SERIALIZED_FIELD);
    	if (blob == null) {
    		return new byte[] {};
    	}
    	return blob;
	}
	
	public static String getContentTypeFromOptimSerialized (Object value) {
		if (value == null) {
			return null;
		}	
    	return (String) ((Map)value).get(CONTENTTYPE_SERIALIZED_FIELD);		
	}
	
	public static String getStringFromOptimSerialized (Object value) {
		String contentType = getContentTypeFromOptimSerialized(value);
		byte[] data = getBytesFromOptimSerialized(value);
		return "[BINARY DATA" + (contentType == null ? "" : ":" + contentType) + "] - " + 
    			(data != null ? data.length : 0) + " bytes";		
	}
	
	public void serialize(DataOutputStream stream) throws IOException {
		serializeString(getValue(), stream);
		// A null array is written as length 0 with no bytes, so it reads back as an empty array.
		stream.writeInt(data == null ? 0 : data.length);
		stream.write(data == null ? new byte[0] : data);
		
		boolean hasContentType = (contentType != null);
		stream.writeBoolean(hasContentType);
		if (hasContentType) {
			byte[] contentTypeAsBuffer = contentType.getBytes("UTF-8");
			stream.writeInt(contentTypeAsBuffer.length);
			stream.write(contentTypeAsBuffer);
		}
	}
	
	public static ValueVO deserialize (DataInputStream stream) throws IOException {
        String name = deserializeString (stream);
        int length = stream.readInt();
		// Reads in exactly the order serialize wrote; the name read here is the summary text.
		byte[] value = readBytes(stream, length, "Data truncated");
		boolean hasContenType = stream.readBoolean();
		String contentType = null;
		if (hasContenType) {
			int contentTypeLength = stream.readInt();
			if (contentTypeLength > 0) {
				byte[] contentTypeAsBuffer = readBytes(stream, contentTypeLength,
						"Error deserializing results: Missing data");
				contentType = new String(contentTypeAsBuffer, "UTF-8");
			}
		}
        return new BlobVO(name, value, contentType);       
    }

	/**
	 * Reads in chunks of at most 8192 bytes, so a large declared length does not allocate its full
	 * size up front. For example, a length of 20000 reads up to 8192, then 8192, then 3616 bytes.
	 * A negative length, or the stream ending before length bytes, throws IOException with the
	 * given message; a length of 0 returns an empty array.
	 */
	private static byte[] readBytes(DataInputStream stream, int length, String message) throws IOException {
		if (length < 0) {
			throw new IOException(message);
		}
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] buffer = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = stream.read(buffer, 0, Math.min(buffer.length, remaining));
			if (n < 0) {
				throw new IOException(message);
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

}
