package com.sollalia.util.configuration;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class AbstractConfigurationProperties extends LinkedHashMap<String, String>{

	private static SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.configuration.AbstractConfigurationProperties");

	/**
	 * For serialization
	 */
	private static final long serialVersionUID = 3979269140366177332L;
	
	protected static final String keyValueSeparators = "=: \t\r\n\f";
	protected static final String strictKeyValueSeparators = "=:";

	private static final String specialSaveChars = "=: \t\r\n\f#!";
	protected static final String whiteSpaceChars = " \t\r\n\f";
	
	private static final char[] hexDigit = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	private String fileName;

	/** Charset to use for writing & reading the file */
	private String charsetName = "8859_1";

	/**
	 * True only when the first implementation class could not be loaded.
	 */
	private static boolean beforeJava8;

	private static Constructor cFileName;
	private static Constructor cFileNameCharset;
	private static Constructor cInputStreamCharset;

	static {
		Class c = null;

		try {
			// The class loaded here decides which implementation the build methods create. Any
			// Throwable, including linkage errors, selects the fallback class.
			c = Class.forName("com.sollalia.util.configuration.ConfigurationProperties");
			beforeJava8 = false;

		} catch (Throwable e) {
			beforeJava8 = true;
		}

		// Fall back to the older implementation when the default one can't be loaded
		if (beforeJava8) {

			try {
				c = Class.forName("com.sollalia.util.configuration.ConfigurationProperties51");
			} catch (Throwable e) {
				log.error("Error loading configuration properties implementation", e);
			}

		}

		// If neither class loads or a constructor is missing, the constructor fields stay null.
		// Every build call then fails inside its try, and the failure reaches the caller as an
		// IOException.
		if (c != null) {

			try {
				cFileName = c.getConstructor(String.class);
				cFileNameCharset = c.getConstructor(String.class, String.class);
				cInputStreamCharset = c.getConstructor(InputStream.class, String.class);

			} catch (NoSuchMethodException e) {
				log.error("Error loading configuration properties implementation. Unknown constructor", e);
			}

		} else {
			log.error("Error loading configuration properties implementation. No implementation found");
		}

	}

	/**
	 * Creates a configuration properties object associated to the given
	 * <code>fileName</code> reading in the default charset
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public AbstractConfigurationProperties(String fileName) throws IOException {
		this.fileName = fileName;
		load(fileName);
	}
	
	/**
	 * Creates a configuration properties object associated to the given
	 * <code>fileName</code> reading in <code>charset</code>
	 * 
	 * @param fileName
	 * @param charset Can be null for default ISO-8859-1
	 * @throws IOException
	 */
	public AbstractConfigurationProperties(String fileName, String charset) throws IOException {
		this.fileName = fileName;
		if (charset != null) {
			this.charsetName = charset;
		}
		
		load(fileName);
	}
	
	/**
	 * Creates a configuration properties object associated to the given
	 * <code>stream</code> reading in the default charset. This constructor
	 * is very useful to access unpacked packages without a workspace.
	 * For example, this code
	 * <code>Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceName)</code>
	 * is very useful to get the stream of <code>resourceName</code> located
	 * under a classpath directory.
	 * 
	 * @param stream
	 * @throws IOException
	 */
	public AbstractConfigurationProperties(InputStream stream) throws IOException {
		// A stream has no file name. fileName stays null, so store() writes every entry as a new
		// key=value line.
		fileName = null;
		
		load(stream);
	}
	
	/**
	 * Creates a configuration properties object associated to the given
	 * <code>stream</code> reading in <code>charset</code>. This constructor
	 * is very useful to access unpacked packages without a workspace.
	 * For example, this code
	 * <code>Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceName)</code>
	 * is very useful to get the stream of <code>resourceName</code> located
	 * under a classpath directory.
	 * 
	 * @param stream
	 * @param charset Can be null for default ISO-8859-1
	 * @throws IOException
	 */
	public AbstractConfigurationProperties(InputStream stream, String charset) throws IOException {
		this.fileName = null;

		if (charset != null) {
			this.charsetName = charset;
		}

		load(stream);
	}

	/**
	 * Creates a configuration properties object associated to the given
	 * <code>contents</code>
	 * 
	 * @param contents
	 */
	public AbstractConfigurationProperties(Map<String, String> contents) {

		// fileName stays null here, so store() writes every entry as a new key=value line.
		super(contents);

	}

	public static AbstractConfigurationProperties build(String fileName) throws IOException {

		try {
			// Exceptions thrown by the constructor arrive wrapped by reflection and are rewrapped
			// as an IOException, with the original kept as the cause.
			return (AbstractConfigurationProperties) cFileName.newInstance(fileName);
		} catch (Exception e) {
			throw new IOException("Error executing constructor", e);
		}

	}

	public static AbstractConfigurationProperties build(String fileName, String charset) throws IOException {

		try {
			return (AbstractConfigurationProperties) cFileNameCharset.newInstance(fileName, charset);
		} catch (Exception e) {
			throw new IOException("Error executing constructor", e);
		}

	}

	public static AbstractConfigurationProperties build(InputStream stream, String charset) throws IOException {

		try {
			return (AbstractConfigurationProperties) cInputStreamCharset.newInstance(stream, charset);
		} catch (Exception e) {
			throw new IOException("Error executing constructor", e);
		}

	}

	
	/* *********************************
	 * LOADING from external file format
	 * *********************************/

	/**
	 * Imports the configuration properties file contents.
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public synchronized void load(String fileName) throws IOException {

		try (InputStream is = new FileInputStream(fileName);
			 BufferedReader br = new BufferedReader(new InputStreamReader(is, charsetName));) {

			loadFromBufferedReader(br);

		}
	}

	/**
	 * Imports the configuration properties stream contents. The stream is
	 * closed after reading.
	 * 
	 * @param stream
	 * @throws IOException
	 */
	public synchronized void load(InputStream stream) throws IOException {

		BufferedReader br = null;
		try {
			// Closing the reader also closes the stream, as the Javadoc states, including when
			// loading fails.
			br = new BufferedReader(new InputStreamReader(stream, charsetName));

			loadFromBufferedReader(br);

		} finally {

			if (br != null) {
				br.close();
			}
		}
	}

	/**
	 * Reads all the properties available in this reader
	 * 
	 * @param br
	 * @throws IOException
	 */
	protected synchronized void loadFromBufferedReader(BufferedReader br) throws IOException {
		String line;

		while ((line = br.readLine()) != null) {

			// Skip empty lines
			if (line.isEmpty()) {
				continue;
			}

			int len = line.length();
			int index = 0;

			// Skip whitespace
			while (index < len && whiteSpaceChars.indexOf(line.charAt(index)) != -1) {
				++index;
			}

			// It is a line full of white space
			if (index == len) {
				continue;
			}

			char firstCharacter = line.charAt(index);
			if (firstCharacter == '#' || firstCharacter == '!') {
				// It is a comment
				continue;
			}

			// We should do something distinct for continuation lines
			while (continueLine(line)) {
				String nextLine = br.readLine();

				// At end of input a pending continuation joins an empty string. The trailing
				// backslash run is then even, so the loop ends.
				if (nextLine == null) {
					nextLine = "";
				}
				
				String loppedLine = line.substring(0, len - 1);
				
				// Advances whitespace chars
				int startIndex = 0;
				while (startIndex < nextLine.length()
						&& whiteSpaceChars.indexOf(nextLine.charAt(startIndex)) != -1) {
					startIndex++;
				}
				nextLine = nextLine.substring(startIndex);
				
				// The trailing backslash is dropped and the leading whitespace of the next line is
				// removed before joining. For example, "a=1,\" followed by "   2" gives "a=1,2".
				line = loppedLine + nextLine;
				len = line.length();
			}

			int separatorIndex_beginIntegerNumber = getSeparatorIndex(line, len, index);

			// Try to locate a value
			int valueIndex = getValueIndex(line, len, separatorIndex_beginIntegerNumber);
			String key = line.substring(index, separatorIndex_beginIntegerNumber);
			String value = (separatorIndex_beginIntegerNumber < len) ? line.substring(valueIndex, len) : "";

			// A key that repeats keeps the value of its last occurrence.
			put(loadConvert(key), loadConvert(value));
		}
	}

    /*
     * Returns true if the given line is a line that must be appended to the next line
     */
    public static boolean continueLine(String line) {
        int slashCount = 0;
        int index = line.length() - 1;
        // Counts the backslashes at the end of the line. An odd count means the last one escapes
        // the line break, so the line continues: "a=b\" continues, while "a=b\\" ends with an
        // escaped backslash and does not. An empty line gives a count of 0.
        while ((index >= 0) && (line.charAt(index--) == '\\')) {
			slashCount++;
		}

        return (slashCount % 2 == 1);
    }

    /*
     * Returns the value index position for the value field
     */
    public static int getValueIndex(String line, int length, int beginIndex) {
    	
        // Skips whitespace, then at most one '=' or ':', then whitespace again. For "key = value"
        // the separator is the space at 3, then '=' at 4, and the value starts at 6. "a b" gives
        // value "b", and "a==b" gives value "=b" because only one strict separator is consumed.
        int index_beginValue = beginIndex;
        
    	// Advance whitespace chars
        while (index_beginValue < length && whiteSpaceChars.indexOf(line.charAt(index_beginValue)) != -1) {
			index_beginValue++;
		}

        // Determine if next char is a separator
        if (index_beginValue < length && strictKeyValueSeparators.indexOf(line.charAt(index_beginValue)) != -1) {
			index_beginValue++;
		}

        // Advance until non blank char is found
        while (index_beginValue < length && whiteSpaceChars.indexOf(line.charAt(index_beginValue)) != -1) {
			index_beginValue++;
		}

        // We just reached the start of the value
    	return index_beginValue;
    }

    /*
     * Returns the index of the separator
     */
    public static int getSeparatorIndex(String line, int length, int beginIndex) {
    	
    	int i = beginIndex;
        
        for ( ; i < length; i++) {
        	
            char currentChar = line.charAt(i);
            if (currentChar == '\\') {
                // A backslash skips the next character, so escaped separators stay in the key. For
                // "a\=b=c" the separator found is the second '=' at index 4, and the key is
                // "a\=b". If no separator is found, the result equals length, and callers then use
                // an empty value.
                i++;	
            } else if(keyValueSeparators.indexOf(currentChar) != -1) {
            	return i;
            }
        }
        
        // No separator found
        return i;
    }
    
    /**
     * Determines the starting index, in a new line, of an existing property.
     * 
     * @param commented if the property is commented
     * @param nextLine contents of a continuation line
     * @return 1 if the commented property line starts with a comment character, 0 otherwise
     */
    private static int getNewLineStartIndex(boolean commented, String nextLine) {
    	int startIndex = 0;
    	// Returns 1 only for commented properties whose continuation line starts with '#' or '!'.
    	// Otherwise the skipping of whitespace starts at 0.
    	if (commented && nextLine.length() > 1) {
    		char c = nextLine.charAt(0);
    		if (c == '#' || c == '!') {
    			startIndex = 1;
    		}
    	}
    	return startIndex;
    }

    /**
     * Converts encoded &#92;uxxxx to unicode chars
     * and changes special saved chars to their original forms
     */
    private static String loadConvert (String theString) {
    	char aChar;
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);

        for (int x = 0; x < len; ) {
        	aChar = theString.charAt(x++);
            if (aChar == '\\') {
            	aChar = theString.charAt(x++);
                if(aChar == 'u') {
                    // Read the xxxx
                	int value=0;
                	for (int i=0; i<4; i++) {
                		aChar = theString.charAt(x++);
                        switch (aChar) {
                          case '0': case '1': case '2': case '3': case '4':
                          case '5': case '6': case '7': case '8': case '9':
                             value = (value << 4) + aChar - '0';
                             break;
                          case 'a': case 'b': case 'c':
                          case 'd': case 'e': case 'f':
                             value = (value << 4) + 10 + aChar - 'a';
                             break;
                          case 'A': case 'B': case 'C':
                          case 'D': case 'E': case 'F':
                             value = (value << 4) + 10 + aChar - 'A';
                             break;
                          default:
                              throw new IllegalArgumentException(
                                           "Malformed \\uxxxx encoding.");
                        }
                     }
                    outBuffer.append((char)value);
                } else {
                    // Only t, r, n and f have special meanings. Any other escaped character stands
                    // for itself, so "\=" and "\ " load as '=' and ' '.
                    if (aChar == 't') {
						aChar = '\t';
					} else if (aChar == 'r') {
						aChar = '\r';
					} else if (aChar == 'n') {
						aChar = '\n';
					} else if (aChar == 'f') {
						aChar = '\f';
					}
                    
                    outBuffer.append(aChar);
                }
            } else {
            	outBuffer.append(aChar);
            }
        }

        return outBuffer.toString();
    }

    /*
     * Converts unicodes to encoded &#92;uxxxx
     * and writes out any of the characters in specialSaveChars
     * with a preceding slash
     */
    private static String saveConvert(String theString, boolean escapeSpace, boolean omitSpecialEscapes) {

        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len*2);

        for(int x=0; x<len; x++) {
            char aChar = theString.charAt(x);
            switch(aChar) {
                case ' ':
                    // A leading space is always escaped, because on reload leading whitespace is
                    // skipped. Keys pass escapeSpace=true because an unescaped space inside a key
                    // would end the key at that space.
                    if (x == 0 || escapeSpace) {
						outBuffer.append('\\');
					}

                    outBuffer.append(' ');
                    break;
                case '\\':
                	outBuffer.append('\\');
                	outBuffer.append('\\');
                	break;
                case '\t':
                	outBuffer.append('\\');
                	outBuffer.append('t');
                    break;
                case '\n':
                	outBuffer.append('\\');
                	outBuffer.append('n');
                    break;
                case '\r':
                	outBuffer.append('\\');
                	outBuffer.append('r');
                    break;
                case '\f':
                	outBuffer.append('\\');
                	outBuffer.append('f');
                    break;
                default:
                	if ((aChar < 0x0020) || (aChar > 0x007e)) {
                		outBuffer.append('\\');
                		outBuffer.append('u');
                		outBuffer.append(toHex((aChar >> 12) & 0xF));
                		outBuffer.append(toHex((aChar >>  8) & 0xF));
                		outBuffer.append(toHex((aChar >>  4) & 0xF));
                		outBuffer.append(toHex( aChar        & 0xF));
                    } else {
                        // On this branch specialSaveChars can only match '=', ':', '#' or '!',
                        // since space and the control characters are handled above. With
                        // omitSpecialEscapes these are written bare, so a key holding '=' or ':'
                        // will split at that character on reload.
                        if (!omitSpecialEscapes && (specialSaveChars.indexOf(aChar) != -1)) {
							outBuffer.append('\\');
						}
                        outBuffer.append(aChar);
                    }
            }
        }

        return outBuffer.toString();
    }


	/* ***********************************
	 * WRITING using external file format
	 * ***********************************/

	/**
	 * Writes the "loaded" configuration properties file contents. Does not
	 * destroy the user original commented directives
	 * 
	 * @throws IOException
	 */
	public synchronized void save() throws IOException {
        // An object read from a stream or built from a map has no file of its own to write.
        if (fileName == null) {
            throw new IOException("No file to save the properties to");
        }
        store(fileName);
    }
	
	/**
	 * Writes the "loaded" configuration properties file contents. Does not
	 * destroy the user original commented directives
	 * 
	 * @throws IOException
	 */
	public synchronized void store(String externalFileName) throws IOException {
		store(externalFileName, false);
	}

    /**
     * Writes the "loaded" configuration properties file contents. Does not
     * destroy the user original commented directives.
     *
     * If the property value is set to null it means that this property will be
     * commented in the properties file.
     *
     * @param externalFileName
     * @param omitSpecialEscapes
     * @throws IOException
     */
    public synchronized void store(String externalFileName, boolean omitSpecialEscapes) throws IOException {

        // Clones the properties to be saved (in order to avoid CoMoD exceptions)
        Map<String, String> propertiesToBeSaved = new LinkedHashMap<>(this);

        // Process the contents of the file
        StringBuffer buffer = AbstractConfigurationProperties.processNewContents(fileName, charsetName, true, omitSpecialEscapes, propertiesToBeSaved);

        // Add new properties
        for (Map.Entry<String, String> entry: propertiesToBeSaved.entrySet()) {
            String k = saveConvert(entry.getKey(), true, omitSpecialEscapes);
            String v = entry.getValue();
            // A key with a null value that does not appear in the source file is written with an
            // empty value.
            v = v == null ? "" : saveConvert(v, false, omitSpecialEscapes);
            buffer.append(k).append('=').append(v).append('\n');
        }

        writeContent(externalFileName, buffer, charsetName);
    }

    /**
     * Writes the contents of a buffer in the destination file, using the charset.
     *
     * @param destinationFile
     * @param buffer
     * @param charsetName
     * @throws IOException
     */
    public static void writeContent(String destinationFile, StringBuffer buffer, String charsetName) throws IOException {
        OutputStream os = null;
        BufferedWriter bw = null;
        try {
            // append=false, so an existing destination file is replaced.
            os = new FileOutputStream(destinationFile, false);
            bw = new BufferedWriter(new OutputStreamWriter(os, charsetName));
            bw.write(buffer.toString().toCharArray());

        } finally {

            // Closing the writer flushes it and closes os. The second close is a no-op on an
            // already closed stream.
            if (bw != null) {
                bw.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Reads each line in the source file and appends it to the buffer being returned
     *
     * If the property be set to null it means that this property will be commented in the properties file.
     *
     * @param sourceFile
     * @param charsetName
     * @param indent
     * @param omitSpecialEscapes
     * @param propertiesToBeStored
     * @throws IOException
     */
    public static StringBuffer processNewContents(String sourceFile,
                                                  String charsetName, boolean indent,
                                                  boolean omitSpecialEscapes,
                                                  Map<String, String> propertiesToBeStored) throws IOException {
        // The whole file is read once beforehand, so processLineKeyValue knows which keys are
        // active and which values appear commented anywhere in the file, including on lines
        // further down.
        FileProperties fileProperties = FileProperties.loadProperties(sourceFile, charsetName);

        // A null sourceFile, as for objects built from a Map, reads as an empty file, so every
        // entry is appended as a new line.
        InputStream is = null;
        if (sourceFile != null) {
            is = new FileInputStream(sourceFile);
        } else {
            is = new ByteArrayInputStream(new byte[0]);
        }

        BufferedReader br = null;
        StringBuffer sbFinal = new StringBuffer();

        try {
            br = new BufferedReader(new InputStreamReader(is, charsetName));

            String line;

            // Append all the user contents, replacing or commenting the properties found in the file
            while ((line = br.readLine()) != null) {

                int len = line.length();
                int index = 0;

                StringBuilder sbIndentation = null;
                if (indent) {
                    sbIndentation = new StringBuilder();
                }

                // Skip whitespace
                while (index < len) {
                    char currentChar = line.charAt(index);
                    if (whiteSpaceChars.indexOf(currentChar) == -1) {
                        break;
                    }
                    if (indent) {
                        sbIndentation.append(currentChar);
                    }
                    index++;
                }

                // It is a line full of white space
                if (index == len) {
                    // Whitespace-only lines are written as empty lines, dropping their whitespace.
                    sbFinal.append("\n");
                    continue;
                }

                // Set the user original contents as possible configuration property,
                // to be re-used after
                String configurationPropertyRow = line;

                boolean isCommented = false;
                boolean isProperty = false;

                // Determine if it is a comment or a user configuration property
                char firstCharacter = line.charAt(index);
                if (firstCharacter == '#' || firstCharacter == '!') {

                    // This line can be:
                    // 1) a real commented property or
                    // 2) just a documentation comment
                    //
                    // Example 1: '# test=2' is a commented property
                    // (because after the first character there is a non-whitespace character)
                    //
                    // Example 2: '# This is a comment' is NOT a commented property
                    //
                    // Example 3: '#' is NOT a commented property

                    if (line.length() > 2 && whiteSpaceChars.indexOf(line.charAt(1)) == -1) {
                        // Is it a real commented configuration property ?
                        isCommented = true;

                        // Remove the '#' to allow the processing and later restore it
                        line = line.substring(1, len);
                        len = line.length();
                    }

                } else {

                    // Regular property
                    isProperty = true;
                }

                if (!isProperty && !isCommented) {

                    // Its something other than a property or a commented property, just add
                    // to the config file (whitespaces, blank lines, user comments, ...)
                    sbFinal.append(configurationPropertyRow);

                    // It was already added to the buffer, close the line and continue
                    sbFinal.append('\n');
                    continue;
                }

            	// We should do something distinct for continuation lines
				while (continueLine(line)) {
					String nextLine = br.readLine();

					if (nextLine == null) {
						nextLine = "";
					}

					// put all read lines into the configuration property
					configurationPropertyRow += "\n" + nextLine;

					String loppedLine = line.substring(0, len - 1);
					
					// Advances whitespace chars
					int startIndex = getNewLineStartIndex(isCommented, nextLine);
					while (startIndex < nextLine.length()
							&& whiteSpaceChars.indexOf(nextLine.charAt(startIndex)) != -1) {
						startIndex++;
					}
					nextLine = nextLine.substring(startIndex);

					line = loppedLine + nextLine;
					len = line.length();
				}

				int separatorIndex_beginIntegerNumber = getSeparatorIndex(line, len, index);

				// Try to locate a value
				int valueIndex = getValueIndex(line, len, separatorIndex_beginIntegerNumber);
				String key = line.substring(index, separatorIndex_beginIntegerNumber);
				String value = (separatorIndex_beginIntegerNumber < len) ? line.substring(valueIndex, len) : "";

				key = loadConvert(key);
				value = loadConvert(value);

                // pValue is null both when the key is absent and when it is mapped to null. Either
                // way the line is written commented.
                String pValue = propertiesToBeStored.get(key);

                processLineKeyValue(
                        omitSpecialEscapes,
                        propertiesToBeStored,
                        fileProperties,
                        sbFinal,
                        line,
                        sbIndentation,
                        isCommented,
                        key,
                        value,
                        pValue
                );

                sbFinal.append('\n');

            }

        } finally {

            if (br != null) {
                br.close();
            }
            is.close();

        }

        return sbFinal;
    }

    /**
     * Decides how one property line from the source file is rewritten. The line arrives with its
     * leading comment mark removed and its continuation lines joined. Output written with a
     * leading '#' stays commented, and output written without one becomes active. A null pValue,
     * meaning the key is absent or mapped to null, always writes the line commented.
     */
    public static void processLineKeyValue(
            boolean omitSpecialEscapes,
            Map<String, String> propertiesToBeStored,
            FileProperties fileProperties,
            StringBuffer sbFinal,
            String originalContents,
            StringBuilder sbIndentation,
            boolean isCommented,
            String key,
            String value,
            String pValue
    ) {

        boolean appendOriginalContentsWithIndentation = false;

        // A changed value on a commented line is kept commented in two cases: the key is still
        // listed as defined on an active line, or some commented line for the key already holds
        // the new value. The key then stays pending, so that other line, or the append at the end
        // of store(), writes the value.
        if (pValue != null && !pValue.equals(value)) {

            boolean hasToComment = false;
            if (isCommented && fileProperties.definedProperties.contains(key)) {
                // Existing property commented by the user !
                hasToComment = true;
            } else if(isCommented && fileProperties.commentedPropertyValues.containsKey(key) && fileProperties.commentedPropertyValues.get(key).contains(pValue)) {
                // Existing commented property by the user having the same value!
                hasToComment = true;
            }

            if (hasToComment) {

                sbFinal.append('#').append(originalContents);

            } else {

                // >> New value or previously commented property that is setted

                // The user wants to have it defined in the properties file
                String savedKey = saveConvert(key, true, omitSpecialEscapes);
                pValue = saveConvert(pValue, false, omitSpecialEscapes);

                // A changed value is rewritten as indentation plus key=value. The original
                // separator style and the continuation line breaks are not kept.
                if (sbIndentation != null) {
                    sbFinal.append(sbIndentation);
                }
                sbFinal.append(savedKey).append('=').append(pValue);

                // Already written, do not add it again at the end
                appendOriginalContentsWithIndentation = true;

                fileProperties.definedProperties.remove(key);
            }

        } else {

            // When the value is unchanged, the joined line is written as read. A commented line
            // written this way becomes active.
            if (pValue != null) {

                // The user wants to have it defined in the properties file (no changes)
                sbFinal.append(originalContents);

                fileProperties.definedProperties.remove(key);
            } else {

                // The user wants to have it NOT defined in the properties file
                sbFinal.append('#').append(originalContents);
            }

            appendOriginalContentsWithIndentation = true;
        }

        if (appendOriginalContentsWithIndentation) {
            propertiesToBeStored.remove(key);
        }
    }

	/**
	 * Removes the property related to <code>key</code>
	 * 
	 * @param key
	 */
	public synchronized void removeProperty(String key) {
        remove(key);
    }
	
	/**
	 * Returns the property with a name equal to the given parameter
	 * 
	 * @param key
	 * @return <code>null</code> if the <code>key</code> is not found, the
	 *         property associated to <code>key</code> otherwise
	 */
	public synchronized String getParameter(String key) {
		Object obj = get(key);
		
		// A key mapped to null also returns null here, the same as a missing key.
		return (obj instanceof String) ? (String) obj : null;
	}
	
	/**
	 * Returns the property with a name equal to <code>key</code>
	 * 
	 * @param key
	 * @param defaultValue
	 * @return <code>defaultValue</code> if <code>key</code> not found,
	 *         the value of the associated property otherwise
	 */
	public synchronized String getParameter(String key, String defaultValue) {
		String contents = getParameter(key);

        return (contents == null) ? defaultValue : contents;
    }

	/**
	 * Sets the property with a name equal to <code>key</code>
	 * 
	 * @param key
	 * @param value
	 * @return The previous content for the property
	 */
	public synchronized Object setParameter(String key, String value) {
        // A null value is allowed. On store() it causes the key's lines in the file to be written
        // commented.
        return put(key, value);
    }

	/**
	 * Copies all of the rules in the specified rules to this properties
	 * container. Its effect it's equal to call {@link #setParameter(String, String)}
	 * for each one of the elements inside <code>contents</code>
	 * 
	 * @param contents
	 */
	public synchronized void setParameters(Map<String, String> contents) {
		for (Map.Entry<String, String> entry: contents.entrySet()) {
			setParameter(entry.getKey(), entry.getValue());
		}
    }
	
	/**
	 * Convert a nibble to a hex character
	 * 
	 * @param nibble
	 *        the nibble to convert.
	 */
	protected static char toHex(int nibble){
		// Only the low 4 bits are used. toHex(0xE9 >> 4) gives 'E'.
		return hexDigit[(nibble & 0xF)];
    }
	
	/*********************************************************************************************
	 *	Synchronized overrides of the map operations
	 **********************************************************************************************/

	public synchronized boolean containsValue(Object arg0) {
		return super.containsValue(arg0);
	}

	public synchronized String get(Object arg0) {
		return super.get(arg0);
	}

	public synchronized void clear() {
		super.clear();
	}

	/**
	 * The returned views are live. Iterating them is not covered by this lock unless the caller
	 * synchronizes on this object for the whole iteration.
	 */
	public synchronized Set<String> keySet() {
		return super.keySet();
	}

	public synchronized Collection<String> values() {
		return super.values();
	}

	public synchronized Set<Map.Entry<String, String>> entrySet() {
		return super.entrySet();
	}

	public synchronized int size() {
		return super.size();
	}

	public synchronized boolean isEmpty() {
		return super.isEmpty();
	}

	public synchronized boolean containsKey(Object arg0) {
		return super.containsKey(arg0);
	}

	public synchronized String put(String arg0, String arg1) {
		return super.put(arg0, arg1);
	}

	public synchronized void putAll(Map<? extends String, ? extends String> arg0) {
		super.putAll(arg0);
	}

	public synchronized String remove(Object arg0) {
		return super.remove(arg0);
	}

	public synchronized Object clone() {
		return super.clone();
	}

	public synchronized boolean equals(Object o) {
		return super.equals(o);
	}

	public synchronized int hashCode() {
		return super.hashCode();
	}

	public synchronized String toString() {
		return super.toString();
	}

    /**
     * @return the charsetName
     */
    protected String getCharsetName() {
        return charsetName;
    }

    protected static String getSpecialSaveChars() {
        return specialSaveChars;
    }



    /**
     * Used to reload the properties defined in a file, in order to check which properties are defined
     */
    public static class FileProperties {

        private final Set<String> definedProperties = new LinkedHashSet<>();
        private final Map<String, Set<String>> commentedPropertyValues = new LinkedHashMap<>();

        private FileProperties() {
        }

        public Set<String> getDefinedProperties() {
            return definedProperties;
        }

        public Map<String, Set<String>> getCommentedPropertyValues() {
            return commentedPropertyValues;
        }

        /**
         * Imports the configuration properties file contents.
         *
         * @param sourceFile
         * @param charsetName
         * @throws IOException
         */
        public static FileProperties loadProperties(String sourceFile, String charsetName) throws IOException {

            FileProperties fileProperties = new FileProperties();

            if (sourceFile == null) {
                return fileProperties;
            }

            InputStream is = null;
            BufferedReader br = null;
            String line;

            try {
                is = new FileInputStream(sourceFile);
                br = new BufferedReader(new InputStreamReader(is, charsetName));

                while ((line = br.readLine()) != null) {

                    // Skip blank lines
                    if (isBlank(line)) {
                        continue;
                    }

                    int len = line.length();
                    int index = 0;

                    // Skip whitespace
                    while (index < len && AbstractConfigurationProperties.whiteSpaceChars.indexOf(line.charAt(index)) != -1) {
                        index++;
                    }

                    boolean isCommented = false;
                    boolean isProperty = false;

                    // Determine if it is a comment or a user configuration property
                    char firstCharacter = line.charAt(index);
                    if (firstCharacter == '#' || firstCharacter == '!') {

                        // This line can be:
                        // 1) a real commented property or
                        // 2) just a documentation comment
                        //
                        // Example 1: '# test=2' is a commented property
                        // (because after the first character there is a non-whitespace character)
                        //
                        // Example 2: '# This is a comment' is NOT a commented property
                        //
                        // Example 3: '#' is NOT a commented property

                        if (line.length() > 2 && AbstractConfigurationProperties.whiteSpaceChars.indexOf(line.charAt(1)) == -1) {
                            // Is it a real commented configuration property ?
                            isCommented = true;

                            // Remove the '#' to allow the processing
                            line = line.substring(1, len);
                            len = line.length();
                        }

                    } else {

                        // Regular property
                        isProperty = true;
                    }

                    if (!isProperty && !isCommented) {

                        // User comment
                        continue;
                    }

                    // We should do something distinct for continuation lines
                    while (AbstractConfigurationProperties.continueLine(line)) {
                        String nextLine = br.readLine();

                        if (nextLine == null) {
                            nextLine = "";
                        }

                        String loppedLine = line.substring(0, line.length() - 1);

                        // Advances whitespace chars
                        int startIndex = AbstractConfigurationProperties.getNewLineStartIndex(isCommented, nextLine);
                        while (startIndex < nextLine.length()
                                && AbstractConfigurationProperties.whiteSpaceChars.indexOf(nextLine.charAt(startIndex)) != -1) {
                            startIndex++;
                        }
                        nextLine = nextLine.substring(startIndex);

                        line = loppedLine + nextLine;
                    }

                    len = line.length();

                    int separatorIndex_beginIntegerNumber = AbstractConfigurationProperties.getSeparatorIndex(line, len, index);

                    // Try to locate a value
                    int valueIndex = AbstractConfigurationProperties.getValueIndex(line, len, separatorIndex_beginIntegerNumber);
                    String key = line.substring(index, separatorIndex_beginIntegerNumber);
                    String value = (separatorIndex_beginIntegerNumber < len) ? line.substring(valueIndex, len) : "";

                    key = AbstractConfigurationProperties.loadConvert(key);
                    value = AbstractConfigurationProperties.loadConvert(value);

                    // Every value seen on a commented line is collected per key. Active lines only
                    // record that the key is defined.
                    if (isCommented) {

                        // Several commented lines with the same key and value count once, because
                        // the values are kept in a set.
                        if (!fileProperties.commentedPropertyValues.containsKey(key)) {
                            fileProperties.commentedPropertyValues.put(key, new HashSet<String>());
                        }

                        fileProperties.commentedPropertyValues.get(key).add(value);

                    } else {

                        fileProperties.definedProperties.add(key);
                    }

                }

            } catch (Exception e) {
                throw e;
            } finally {

                if (br != null) {
                    br.close();
                }
                if (is != null) {
                    is.close();
                }
            }

            return fileProperties;
        }

        private static boolean isBlank(String s) {
            if (s == null || s.isEmpty()) {
                return true;
            }

            // Simulate apache commons StringUtils.isBlank
            int len = s.length();
            for (int i = 0; i < len; i++) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }
            return true;
        }

    }

}
