package com.sollalia.util.string;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility for MD5 digests rendered as Base64 text. Both methods return null for null input or when
 * hashing fails.
 */
public final class MD5Encoder {

    private final static Log _log = LogFactory.getLog("com.sollalia.util.MD5Encoder");


    /**
     * Encodes a string in MD5
     * The return string is encoded in base64
     *
     * @param string
     * @return String encoded in MD5
     */
    public static String encode(final String string){

        String md5String = null;
        if (string != null){
        try{

            // Create MD5 Hash
            final MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            
            // UTF-8 is fixed so the same text gives the same digest whatever the platform default
            // charset is.
            final byte[] hash = digest.digest(string.getBytes("UTF-8")); 

            // A 16-byte MD5 digest always gives 24 Base64 characters ending in "==".
            md5String = Base64.getEncoder().encodeToString(hash);

        }catch (final UnsupportedEncodingException e) {
            _log.error("Error obtaining UTF-8 encoding to encode text " + string,e);
        }catch (final NoSuchAlgorithmException nsae) {
            _log.error("Error loading algorithm MD5",nsae);
        }
        }
        return md5String;
    }

    /**
     * Encodes a string in MD5 and then escapes some special characters
     * such as / or = to avoid errors when applied to queries with values inside
     *
     * @param string
     * @return String encoded in MD5
     */

	public static String encodeAndEscape(String string) {
		// Base64 output uses only letters, digits, '+', '/' and '='. Of the cases below, only '/'
		// and '=' can occur, so every result ends in "(eq)(eq)".
		string = encode(string);
		String result = null;
		if (string != null) {
			StringBuffer escapedString = new StringBuffer();
			for (int i = 0; i < string.length(); i++) {
				switch (string.charAt(i)) {
					case '*':
						escapedString.append("(a)");
						break;
					case '|':
						escapedString.append("(b)");
						break;
					case '<':
						escapedString.append("(lt)");
						break;
					case '=':
						escapedString.append("(eq)");
						break;
					case '>':
						escapedString.append("(gt)");
						break;
					case '?':
						escapedString.append("(q)");
						break;
					case '/':
						escapedString.append("(')");
						break;
					case '"':
						escapedString.append("(')");
						break;
					case '\\':
						escapedString.append("(_)");
						break;
					case ':':
						escapedString.append("(o)");
						break;
					default:
						escapedString.append(string.charAt(i));
				}
			}
			result = escapedString.toString();
		}
		return result;
	}

}
