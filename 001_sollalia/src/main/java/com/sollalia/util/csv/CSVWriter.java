package com.sollalia.util.csv;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

/**
 * <p>Description: This is a simple class to write comma delimited files
 *
 */
public class CSVWriter extends Writer {

  /**
   * Rows end with the platform separator, so the same data gives different bytes on different
   * systems.
   */
  private static final String LINE_SEPARATOR = System.getProperty("line.separator");

  private static final char DEFAULT_FIELD_SEPARATOR = ',';

  private static final char DEFAULT_TEXT_QUALIFIER = '\"';

  private static final QuoteOption DEFAULT_QUOTE_OPTION = QuoteOption.WHEN_REQUIRED;

  /**
   * The field separator and leading or trailing spaces also force quoting; isSafe checks those
   * separately.
   */
  private static final char[] unsafeChars = {'\"', '\n', '\r'};

  /**
   * May be longer than one character; it is written between values exactly as given.
   */
  private CharSequence fieldSeparator;

  private QuoteOption quoteOption;

  private FastBufferedWriter writer;


  /**
   * The Enum QuoteOption. Determines the relationship between values and text qualifiers. The text qualifiers encloses
   * a text value. It can be used to embrace strings in quotes to allow string with the field separator inside
   */
  public enum QuoteOption {

    /**
     * No values will be enclosed by the text qualifier
     */
    NEVER {

      @Override
      public void writeElements(CSVWriter csvw, Collection<String> values)
          throws IOException {
        csvw.writeEscapedValues(values);
      }

    },

    /**
     * All values will be written enclosed by the text qualifier
     */
    ALWAYS {

      @Override
      public void writeElements(CSVWriter csvw, Collection<String> values)
          throws IOException {
        csvw.writeQuotedValues(values);
      }

    },
    /**
     * The values will be enclosed by the text qualifier when the value contains the field separator, the text
     * qualifier or a line break, or when it starts or ends with a space
     */
    WHEN_REQUIRED {

      @Override
      public void writeElements(CSVWriter csvw, Collection<String> values)
          throws IOException {
        csvw.writeValues(values);
      }

    };

    /**
     * writeRow dispatches here, and each constant picks one of the three write methods.
     */
    public abstract void writeElements(CSVWriter csvw, Collection<String> values)
        throws IOException;

  }


  /**
   * Creates a new CSVWriter using the OutputStream and the default field separator ','. The encoding of the
   * OutputStreamWriter is the default for this machine
   * 
   * @param stream
   *          the OutputStream
   * @throws IOException
   */
  public CSVWriter(OutputStream stream) throws IOException {
    this(stream, DEFAULT_FIELD_SEPARATOR, null);
  }


  /**
   * Creates a new CSVWriter using the OutputStream, the field separator character and the charset
   * 
   * @param stream
   *          the OutputStream
   * 
   * @param separator
   *          the separator character between elements
   * 
   * @param charset
   *          The charset of the OutputStreamWriter. If null is the default for this machine
   * @throws IOException
   */
  public CSVWriter(OutputStream stream, char separator, String charset) throws IOException {
    this(stream, Character.toString(separator), charset);
  }


  /**
   * Creates a new CSVWriter using the OutputStream, the field separator String and the charset
   * 
   * @param stream
   *          the OutputStream
   * 
   * @param separator
   *          the string used to separate elements
   * 
   * @param charset
   *          The charset of the OutputStreamWriter. If null is the default for this machine
   * @throws IOException
   */
  public CSVWriter(OutputStream stream, String separator, String charset) throws IOException {
    this(stream, separator, DEFAULT_QUOTE_OPTION, charset);
  }


  /**
   * Creates a new CSVWriter using the OutputStream, the field separator String, the quote option and the charset
   * 
   * @param stream
   *          the OutputStream
   * 
   * @param separator
   *          the string used to separate elements
   * 
   * @param quoteStrategy
   *          Determines the relationship between values and text qualifiers. The text qualifiers encloses a text value.
   * 
   * @param charset
   *          The charset of the OutputStreamWriter. If null is the default for this machine
   */
  public CSVWriter(OutputStream stream, String separator, QuoteOption quoteStrategy, String charset)
      throws IOException {
    OutputStreamWriter streamWriter = null;
    this.fieldSeparator = separator;
    this.quoteOption = quoteStrategy;
    if (charset != null) {
      // An unknown charset name throws UnsupportedEncodingException, which is why these
      // constructors declare IOException.
      streamWriter = new OutputStreamWriter(stream, charset);
    } else {
      // A null charset uses the platform default encoding.
      streamWriter = new OutputStreamWriter(stream);
    }
    this.writer = new FastBufferedWriter(streamWriter);
  }

  /**
   * Creates a new CSVWriter using the OutputStreamWriter and the separator character
   * 
   * @param outChannel
   *          the OutputStreamWriter
   * 
   * @param separatorChar
   *          the separator character between elements
   */
  public CSVWriter(OutputStreamWriter outChannel, char separatorChar) {
    this(outChannel, Character.toString(separatorChar));
  }


  /**
   * Creates a new CSVWriter using the OutputStreamWriter and the separator string
   * 
   * @param outChannel
   *          the OutputStreamWriter
   * 
   * @param fieldSeparator
   *          the separator string between elements
   */
  public CSVWriter(OutputStreamWriter outChannel, String fieldSeparator) {
    // Wraps the given writer directly, so its encoding applies and no charset lookup can fail
    // here.
    this.fieldSeparator = fieldSeparator;
    this.quoteOption = DEFAULT_QUOTE_OPTION;
    this.writer = new FastBufferedWriter(outChannel);
  }



  @Override
  public synchronized void close() throws IOException {
    this.writer.close();
  }

  /**
   * Writes a row of values using the configured quote option
   */
  public synchronized void writeRow(Collection<String> list) throws IOException {
    // The three write methods can also be called directly, and then the configured option is
    // ignored.
    quoteOption.writeElements(this, list);
  }


  /**
   * Writes a collection of values to the output stream. Values are quoted only when required
   * 
   * @param values
   * @throws IOException
   */
  public synchronized void writeValues(Collection<String> values) throws IOException {
    Iterator<String> iterator = values.iterator();
    // The separator goes only between values, never after the last one. An empty collection still
    // writes a line separator, giving an empty row.
    while (iterator.hasNext()) {
      this.writer.append(escapeCsv(iterator.next()));
      if (iterator.hasNext()) {
        this.writer.append(fieldSeparator);
      }
    }
    this.writer.append(LINE_SEPARATOR);
  }

  /**
   * Writes a collection of values to the output stream. All the values written will be quoted
   * 
   * @param values
   * @throws IOException
   */
  public synchronized void writeQuotedValues(Collection<String> values) throws IOException {
    Iterator<String> iterator = values.iterator();
    while (iterator.hasNext()) {
      this.writer.append(quoteCsv(iterator.next()));
      if (iterator.hasNext()) {
        this.writer.append(fieldSeparator);
      }
    }
    this.writer.append(LINE_SEPARATOR);
  }

  /**
   * Writes a collection of values as they are provided. This method don't add any escape character to the values
   * 
   * @param values
   * @throws IOException
   */
  public synchronized void writeEscapedValues(Collection<String> values) throws IOException {
    Iterator<String> iterator = values.iterator();
    while (iterator.hasNext()) {
      // Values are written unchanged, so the caller must already have handled any separator, quote
      // or line break inside them.
      this.writer.append(iterator.next());
      if (iterator.hasNext()) {
        this.writer.append(fieldSeparator);
      }
    }
    this.writer.append(LINE_SEPARATOR);
  }


  /**
   * Quotes the value when it is not safe to write it as is.
   * 
   * @param value
   *          the value
   * @return the value, quoted if needed, or an empty string for null
   */
  private String escapeCsv(String value) {
    // Null and "" both become an empty unquoted field, so the output cannot tell them apart.
    String v = "";
    if (value != null) {
      if (isSafe(value)) {
        v = value;
      } else {
        v = quoteCsv(value);
      }
    }

    return v;
  }

  /**
   * Checks if is safe.
   * 
   * @param value
   *          the value
   * @return true, if is safe
   */
  private boolean isSafe(String value) {
    // With an empty separator, contains is true for every value, so every value gets quoted.
    return StringUtils.containsNone(value, unsafeChars) && !StringUtils.contains(value, this.fieldSeparator)
        && (!value.startsWith(" ")) && (!value.endsWith(" "));
  }

  /**
   * Encloses the value in quotes, doubling any quote inside it.
   * 
   * @param value
   *          the value
   * @return the quoted value, or an empty string for null
   */
  private static String quoteCsv(String value) {
    // Null gives an empty string. In ALWAYS mode a null is therefore an empty unquoted field,
    // while "" becomes two quotes.
    String v = "";
    final StringBuilder sb = new StringBuilder();
    if (value != null) {
      sb.append('\"');
      for (int i = 0; i < value.length(); i++) {
        final char c = value.charAt(i);
        // Each quote is doubled, so a"b becomes "a""b".
        if (c == '\"') {
          sb.append('\"');
        }
        sb.append(c);
      }
      sb.append('\"');
      v = sb.toString();
    }
    return v;
  }


  @Override
  public synchronized void flush() throws IOException {
    // Buffered rows reach the stream only on flush or close.
    this.writer.flush();
  }


  @Override
  public synchronized void write(char[] cbuf, int off, int len) throws IOException {
    // Raw writes bypass quoting and add no line separator.
    this.writer.write(cbuf, off, len);
  }


}
