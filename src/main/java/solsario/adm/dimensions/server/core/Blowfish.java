package solsario.adm.dimensions.server.core;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish cipher over whole buffers, used by DBEncrypt.
 * <p>
 * The buffer is ciphered block by block (ECB, no IV).  Before encrypting it
 * is padded with zero bytes to a multiple of the 8 byte block size; the
 * decrypted buffer keeps that padding, which the caller strips.
 * The cipher itself is the Blowfish of the Java runtime.
 */
public class Blowfish
{
  /** Mode of cipherBuffer: encrypt. */
  private static final int ENCRYPT = 0;
  /** Mode of cipherBuffer: decrypt. */
  private static final int DECRYPT = 1;

  private static final int BLOCK_SIZE = 8;
  private static final String TRANSFORMATION = "Blowfish/ECB/NoPadding";

  private final SecretKeySpec m_key;

  /**
   * Constructor
   *
   * @param key the key, 4 to 56 bytes
   */
  public Blowfish(byte[] key) {
    if (key == null) {
      throw new IllegalArgumentException("Error: Blowfish key is null.");
    }
    m_key = new SecretKeySpec(key, "Blowfish");
    // check the key once, so that a bad key fails here and not on first use
    newCipher(Cipher.ENCRYPT_MODE);
  }

  /**
   * Encrypts or decrypts a buffer.
   *
   * @param in the bytes to cipher
   * @param mode ENCRYPT (0) or DECRYPT (1)
   * @return the ciphered bytes; when encrypting, the input padded with zero
   *         bytes to a multiple of 8, enciphered
   */
  public byte[] cipherBuffer(byte[] in, int mode) {
    if (in == null) return null;
    byte[] buf;
    int cipherMode;
    if (mode == ENCRYPT) {
      int len = ((in.length + BLOCK_SIZE - 1) / BLOCK_SIZE) * BLOCK_SIZE;
      buf = new byte[len];
      System.arraycopy(in, 0, buf, 0, in.length);
      cipherMode = Cipher.ENCRYPT_MODE;
    }
    else if (mode == DECRYPT) {
      if (in.length % BLOCK_SIZE != 0) {
        throw new IllegalArgumentException("Error: Blowfish cipher text length " + in.length
            + " is not a multiple of " + BLOCK_SIZE + ".");
      }
      buf = in;
      cipherMode = Cipher.DECRYPT_MODE;
    }
    else {
      throw new IllegalArgumentException("Error: invalid Blowfish mode " + mode + ".");
    }
    if (buf.length == 0) return buf;
    try {
      return newCipher(cipherMode).doFinal(buf);
    }
    catch (GeneralSecurityException ex) {
      throw new IllegalStateException("Error: Blowfish cipher failed. (" + ex.toString() + ")", ex);
    }
  }

  // A Cipher is not thread safe, so each call gets its own.
  private Cipher newCipher(int cipherMode) {
    try {
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(cipherMode, m_key);
      return cipher;
    }
    catch (GeneralSecurityException ex) {
      throw new IllegalArgumentException("Error: cannot initialise Blowfish cipher. (" + ex.toString() + ")", ex);
    }
  }
}
