package solsario.adm.dimensions.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import solsario.adm.dimensions.session.BaseSession;
import solsario.adm.dimensions.system.DimSystem;

/**
 * General utils for string manipulation.
 */
public class StringUtils {
  /**
   * Default name of char encoding for the evironment.
   */
  public static final String DEFAULT_ENCODING_NAME = "_DEFAULT";
  
  /**
   * This class is not supposed to be used on its own, just as a set of static 
   * functions.
   */
  private StringUtils() { }
  
  
  /**
   * Removes leading and trailing spaces and makes all characters upper case.
   * @param value string to be adjusted
   * @param maxLength maximum number of allowed characters (longer values are truncated)
   * @return adjusted string
   */
  public static String adjustValue(String value, int maxLength) {
    // Upper-casing is the default for this overload.
    return adjustValue(value, maxLength, true);
  }
  
  /**
   * Removes leading and trailing spaces and optionaly makes all characters upper case.
   * @param value string to be adjusted
   * @param maxLength maximum number of allowed characters (longer values are truncated)
   * @param toUpperCase if true - all characters are made upper case
   * @return adjusted string
   */
  public static String adjustValue(String value, int maxLength, boolean toUpperCase) {
    if (value != null) {
      // remove leading and trailing spaces
      if (toUpperCase) value = value.trim().toUpperCase();
      else value = value.trim();
      // verify the length of the string doesn't exceed the max,
      // if necessary truncate the string
      if (maxLength > 0 && value.length() > maxLength)
      {
        // A maxLength of zero or less turns truncation off. Example: "  abc  " with maxLength 2
        // gives "AB".
        value = value.substring(0, maxLength);
      }
    }
    return value;
  }

  /**
   * Are any of list special characters contained in the passed string
   * @param string string to search
   * @param specialCharacters list of special characteres
   * @return boolean result value
   */
  public static boolean containsSpecialChars(String string, String specialCharacters) {
      int index = -1;
      // The loop ends at the first character of string found in specialCharacters. An empty string
      // leaves index at -1, so the result is false.
      for (int i = 0; i < string.length() && index == -1; index = specialCharacters.indexOf(string.charAt(i++)));
      return index != -1;
  }
  
  /**
   * Turns comma separated string to list of strings. E.g. converts
   * "333,a,b,c,d" to List("333", "a", "b", "c", "d").
   * Leading and trailing blanks of the tokens in the string are removed.
   * @param base base string to process
   * @return the list of tokens or null if base is null
   */
  public static List getAsList(String base) {
    // check if null base
    if (base == null) {
      return null;
    }

    // A null base gives null, but an empty base gives an empty, modifiable list.
    List ret = new ArrayList();
    // check if zero length
    if (base.length() < 1) {
  		return ret;
    }
    // use tokenizer
    StringTokenizer st = new StringTokenizer(base,",",false);
		// StringTokenizer skips empty fields, so "a,,b" gives ["a", "b"]. Blank fields are kept as
		// empty strings, so " , " gives ["", ""].
		while(st.hasMoreTokens()) {
			ret.add(st.nextToken().trim());
		}
		return ret;
  }


  /**
   * Search <code>base</code> string for <code>token</code> patterns
   * and replace them with <code>value</code>.
   *
   * @param base
   * @param token
   * @param value
   * @return String
   */
  public static String replace(String base, String token, String value)
  {
      int prev = 0;
      int pos = base.indexOf(token);
      // When token does not occur, the same base instance is returned.
      if (pos < 0) return base;
      StringBuffer sb = new StringBuffer();
      while (pos >= 0) {
          if (pos != 0) {
              sb.append(base.substring(prev, pos));
          }
          sb.append(value);
          // The search resumes after the inserted match, so a value containing the token is never
          // replaced again. Example: replace("a.b", ".", "..") gives "a..b".
          prev = (pos += token.length());
          pos = base.indexOf(token, prev);
      }
      if (prev < base.length()) {
          sb.append(base.substring(prev));
      }
      return sb.toString();
  }

  /**
   * Replaces ${name} references with the values of the corresponding
   * system properties; unknown properties are left as they are.
   */
  public static String replaceSystemProperties(String value)
  {
    int prev = 0;
    int pos = value.indexOf('\u0024');    // $ char
    if (pos < 0) return value;
    StringBuffer sb = new StringBuffer();
    while (pos >= 0) {
      if (pos != 0) {
        sb.append(value.substring(prev, pos));
      }
      // A '$' as the last character is copied literally.
      if (++pos == value.length()) {
        sb.append('\u0024');
        prev = pos;
      }
      else if (value.charAt(pos) != '\u007b') {
        // A '$' not followed by '{' is dropped and the next character is copied as is. So "$$"
        // yields "$", and "$${x}" stays the literal "${x}".
        sb.append(value.charAt(pos++));
        prev = pos;
      }
      else {
        ++pos;
        int endName = value.indexOf('\u007d', pos);
        // An unclosed "${" makes the whole input come back unchanged, discarding replacements
        // already made.
        if (endName < 0) return value;
        String n = value.substring(pos, endName);
        String v;
        try {
          v = System.getProperty(n);
        }
        catch (SecurityException se) {
          v = null;
        }
        if (v != null) {
          sb.append(v);
        }
        else {
          sb.append("${").append(n).append('\u007d');
        }
        prev = pos = endName+1;
      }
      pos = value.indexOf('\u0024', prev);
    }
    if (prev < value.length()) {
      sb.append(value.substring(prev));
    }
    return sb.toString();
  }


  /**
   * Reads with the session encoding. DEFAULT_ENCODING_NAME or an unsupported name falls back to
   * the platform default, not to UTF-8.
   */
  public static InputStreamReader createEncodingReader(InputStream is) {
    String enc = getCharEncoding();
    if (enc.equals(DEFAULT_ENCODING_NAME)) {
      return new InputStreamReader(is);
    }
    try {
      return new InputStreamReader(is, enc);
    }
    catch (UnsupportedEncodingException e) {
      return new InputStreamReader(is);
    }
  }
  
  
  /**
   * Every Java runtime must support UTF-8, so the platform-default fallback is not expected to
   * run.
   */
  public static InputStreamReader createUTF8EncodingReader(InputStream is) {
    InputStreamReader in = null;
    try {
      in = new InputStreamReader(is, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      in = new InputStreamReader(is);
    }
    return in;
  }
  
  public static OutputStreamWriter createEncodingWriter(OutputStream os) {
    String enc = getCharEncoding();
    if (enc.equals(DEFAULT_ENCODING_NAME)) {
      return new OutputStreamWriter(os);
    }
    try {
      return new OutputStreamWriter(os, enc);
    }
    catch (UnsupportedEncodingException e) {
      return new OutputStreamWriter(os);
    }
  }
  
  public static OutputStreamWriter createUTF8EncodingWriter(OutputStream os) {
    OutputStreamWriter out = null;
    try {
      out = new OutputStreamWriter(os, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      out = new OutputStreamWriter(os);
    }
    return out;
  }

  /**
   * Encodes with the same rules as createEncodingWriter. Pair it with mb2uc so bytes round-trip
   * through one encoding.
   */
  public static byte[] uc2mb(String val) {
    String enc = getCharEncoding();
    if (enc.equals(DEFAULT_ENCODING_NAME)) {
      return val.getBytes();
    }
    try {
      return val.getBytes(enc);
    }
    catch (UnsupportedEncodingException e) {
      return val.getBytes();
    }
  }

  /**
   * Decodes with the encoding uc2mb would use for the current session.
   */
  public static String mb2uc(byte ba[]) {
    String enc = getCharEncoding();
    if (enc.equals(DEFAULT_ENCODING_NAME)) {
      return new String(ba);
    }
    try {
      return new String(ba, enc);
    }
    catch (UnsupportedEncodingException e) {
      return new String(ba);
    }
  }
  
  
  /**
   * Without a session the result is UTF-8. A session may return DEFAULT_ENCODING_NAME, which
   * callers map to the platform default.
   */
  private static synchronized String getCharEncoding() {
    // UTF-8 unless a session supplies the server encoding
    String ret = "UTF-8";
    BaseSession sesh = (BaseSession)DimSystem.getSystem().getSession();
    if (sesh != null) {
      ret = sesh.getServerCharEncoding();
    }
    return ret;
  }
}
