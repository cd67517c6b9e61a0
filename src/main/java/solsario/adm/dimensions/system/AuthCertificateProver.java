package solsario.adm.dimensions.system;

/**
 * The implementation of this interface is used for signing authentication data
 * by an Agent. 
 */
public interface AuthCertificateProver {

	/** no signing.  This value is returned 
	 * by sign() if no signing method was needed.
	 */
	final public static int AUTH_SIGNATURE_METHOD_NONE=0;
	/** The array being returned is signed with SHA1.
	 *  This value is returned by the sign() if auth data 
	 * is signed with SHA1. */
	final public static int AUTH_SIGNATURE_METHOD_SHA1=1;
	/** The array being returned is signed with MD5.
	 *  This value is returned by the sign() if auth data
	 * is signed with MD5. */
	final public static int AUTH_SIGNATURE_METHOD_MD5=2;
	
	/**
	 * Default implemented signature result set
	 */
	static public class SignResultImpl implements SignResult {
		/**
		 * The byte array is stored by reference, not copied, so later changes by the caller show
		 * through getBytes().
		 */
		public SignResultImpl(int signMethod, byte[] bytes) {
			this.signMethod=signMethod;
			this.bytes=bytes;
		}
		/**
		 * Fields are package-private and not final, so code in this package can change them after
		 * construction.
		 */
		int signMethod;
		byte[] bytes;
		
		public byte[] getBytes() {return bytes;}
		public int getSignMethod() {return signMethod;}
	}
	/**
	 * Stores the result of the sign() call.
	 */
	static public interface SignResult {		
		/**
		 * Expected to be one of the AUTH_SIGNATURE_METHOD_ constants; SignResultImpl accepts any
		 * int without checking.
		 */
		public int		getSignMethod();
		
		public byte[]	getBytes();
	}
	
	/**
	 * called by Agent to let the Authentication Point sign some data.
	 * @param bytes the data to sign.
	 * @return SignResult, containing the signed data and the signign method.
	 */
	public SignResult sign(byte[] bytes) throws Exception;
}
