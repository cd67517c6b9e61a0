/*
 * Provides two separate string transforms. mask3 validates a short identifier, repeats it to 29
 * characters, maps each character through a substitution table, then mixes the values right to
 * left with a carry. The result is printed as a fixed 28-character code beginning with "P".
 * bfEncrypt and bfDecrypt pass text through one lazily built, shared Blowfish instance and carry
 * the cipher bytes as uppercase hexadecimal, with the hexEncode and hexDecode pairs converting
 * each way.
 */
package solsario.adm.dimensions.server.core;

import solsario.adm.dimensions.util.StringUtils;

// Used to hide various generic field specifications and db passwords from trivial discovery
//
public class DBEncrypt
{
  private DBEncrypt() {}

  // Masks an identifier of 1 to 29 chars [0-9A-Za-z_] into a fixed length 28 char string
  public static String mask3(String s) {

    if (s == null) return null;
    int len = s.length();

    // Empty input, input over 29 characters and any character other than a digit, letter or
    // underscore all return null.
    if (len < 1 || len > MASK3_MAX_LEN) return null;
    for (int j = 0; j < len; j++) {
      char ch = s.charAt(j);
      if ((ch < '0' || ch > '9') && (ch < 'A' || ch > 'Z') && (ch < 'a' || ch > 'z') && ch != '_') return null;
    }

    // For "AB": 29/3 gives 9 copies of "AB#" (27 chars), and 29%3 adds the 2 chars "AB", so the
    // extended string is always exactly 29 characters.
    String ss = mask3Extend(s);
    byte[] b = new byte[65];
    int i;

    for (i = 0; i < ss.length(); i++) {
      // Lowercase letters encode the same as uppercase, so "ab" and "AB" produce the same mask.
      int j = mask3Encode(ss.charAt(i));
      b[i] = mask2[j];
    }
    // The length goes into slot 29, just after the 29 characters, so it seeds the first carry
    // step.
    b[i] = (byte)len;
    int upper = i;

    int carry = 0;

    // Working down from the length slot makes each value depend on every later one through the
    // carry; a sum above 37 is reduced by whole multiples of 37.
    for (; i >= 0; i--) {
      b[i] = (byte)(2 * b[i] + mask1[i] + carry);
      if (b[i] > 37) b[i] -= b[i] / 37 * 37;
      carry = b[i];
    }

    StringBuffer ret = new StringBuffer("P");
    for (int j = 0; j < upper; j++) {
      ret.append(mask3Decode(b[j]));
    }
    // The buffer holds "P" plus 29 decoded characters; cutting it to 28 keeps "P" and the first
    // 27.
    return ret.substring(0, 28);
  }

  private static int mask3Encode(char Inp) {
    if (Inp >= '0' && Inp <= '9') return Inp - '0';
    else
    if (Inp >= 'A' && Inp <= 'Z') return Inp - 'A' + 10;
    else
    if (Inp >= 'a' && Inp <= 'z') return Inp - 'a' + 10;
    else
    if (Inp == '_') return 36;
    else
    if (Inp == '#') return 37;
    return -1;
  }

  private static char mask3Decode(int Inp) {
    if (Inp >= 0 && Inp <= 9) return (char)('0' + Inp);
    else
    if (Inp >= 10 && Inp <= 35) return (char)('A' + Inp - 10);
    else
    if (Inp == 36) return '_';
    return '#';
  }

  private static String mask3Extend(String s) {              // returns pro rata string; usage private
    StringBuffer ret = new StringBuffer();
    int len = s.length();
    int rep = MASK3_MAX_LEN / (len + 1);
    int i;
    for (i = 0; i < rep; i++) {
      ret.append(s);
      ret.append('#');
    }
    int rem = MASK3_MAX_LEN % (len + 1);
    ret.append(s.substring(0, rem));
    return ret.toString();
  }

// Constants
  private static final int MASK3_MAX_LEN = 29;        // keys up to 29 chars encoded into fixed length 28 output string

// Tables used in the Mask3 routines
  private static final transient byte[] mask1 = {
    36,  2, 18, 34, 13, 35, 24,  0, 19,  7,
    14, 30, 10,  4, 26, 28, 17, 11, 23,  8,
     1, 21,  5, 33, 25, 29, 12, 20, 31, 32,
    15, 16,  6,  3, 27, 22, 37,  9
  };

  private static final transient byte[] mask2 = {
    25, 16,  3, 26,  5, 35, 32, 37,  6, 23,
     4, 11, 29, 28,  8,  2, 33, 34, 21, 10,
    12, 15,  9, 24,  0, 13, 30, 27, 20,  1,
    17, 36, 31, 19, 18,  7, 22, 14
  };


  private static Blowfish bfCipher = null;

  private static synchronized Blowfish bfCrypt() {
    // The instance is built on first use under the class lock and reused by every later call.
    if (bfCipher == null) bfCipher = new Blowfish(bfKey);
    return bfCipher;
  }

// Blowfish key (placeholder)
  private static final transient byte bfKey[] = {0, 0, 0, 0, 0, 0, 0, 0};


// Blowfish Encipher routine; returns hex string
  public static String bfEncrypt(String s) {
    if (s == null) return null;
    byte[] bIn = StringUtils.uc2mb(s);
    // cipherBuffer gets mode 0 here and mode 1 in bfDecrypt; the hex text is twice the byte length
    // of the cipher output.
    char[] cOut = hexEncode(bfCrypt().cipherBuffer(bIn, 0));
    return new String(cOut);
  }

  public static String bfDecrypt(String s) {
    if (s == null) return null;
    char[] cIn = new char[s.length()];
    s.getChars(0, s.length(), cIn, 0);
    byte[] bOut = bfCrypt().cipherBuffer(hexDecode(cIn), 1);
    // Trailing zero bytes are stripped before the bytes become text, so 41 42 00 00 becomes 41 42.
    if (bOut[bOut.length-1] == 0) {
      int zeroTrimLen = bOut.length-1;
      while (bOut[zeroTrimLen-1] == 0) zeroTrimLen--;
      byte[] trimmed = new byte[zeroTrimLen];
      System.arraycopy(bOut, 0, trimmed, 0, zeroTrimLen);
      bOut = trimmed;
    }
    return StringUtils.mb2uc(bOut);
  }

// Encode binary data as hexidecimal
  static char[] hexEncode(byte[] bIn) {
    char[] cOut = new char[2 * bIn.length];
    for (int i = 0; i < bIn.length; i++) {
      // Masking before the shift stops a negative byte from sign-extending: 0xFF gives nibbles 15
      // and 15, which encode as "FF".
      cOut[i*2] = hexEncode((bIn[i] & 0x00f0) >>> 4); // upper nibble first.
      cOut[i*2+1] = hexEncode(bIn[i] & 0x000f);       // lower nibble last.
    }
    return cOut;
  }

  private static char hexEncode(int n) {
    if (n < 0 || n > 15) {
      // This cannot be reached from the byte-array encoder, since both nibbles it passes are
      // masked to the range 0 to 15.
      throw new IllegalArgumentException("must be between 0 and 15");
    }
    else if (n >= 0 && n <= 9) {
      return (char)('0' + n);
    }
    else {
      return (char)('A' + (n - 10));
    }
  }

// Decode hexidecimal data as binary
  static byte[] hexDecode(char[] cIn) {
    byte[] bOut = new byte[cIn.length/2];
    // Halving the length drops an odd trailing character.
    for (int i = 0; i < cIn.length/2; i++) {
      bOut[i] = (byte)((hexDecode(cIn[i*2]) << 4) | (hexDecode(cIn[i*2+1])));
    }
    return bOut;
  }

  private static int hexDecode(char chin) {
    int c = chin&0x0000FFFF;  // NB. not sign-extended
    if (c >= '0' && c <= '9') {
      return (int)(c - '0');
    }
    else if (c >= 'A' && c <= 'F') {
      return (int)(c - 'A' + 10);
    }
    else if (c >= 'a' && c <= 'f') {
      return (int)(c - 'a' + 10);
    }
    else {
      // Any non-hex character decodes as 0 instead of raising an error.
      return 0;
    }
  }
}
