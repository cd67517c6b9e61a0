package solsario.adm.dimensions.server.core;

/**
 * BlowfishKey is the encryption key used for Blowfish.
 */
class BlowfishKey {
	// P-array
	int[] p = new int[18];
	// S-boxes
	int[][] sbox = new int[4][256];

	/**
	 * Sets no values; the arrays keep the sizes from their field initialisers.
	 */
	public BlowfishKey() {
	}
}
