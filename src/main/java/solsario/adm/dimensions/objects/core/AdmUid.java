package solsario.adm.dimensions.objects.core;

import java.util.List;

/**
 * Identifies a Dimensions object by its numeric uid.
 */
public class AdmUid extends AdmBaseId {

	private long _uid = -1;

	public AdmUid() {
	}

	/**
	 * @param uid     The object uid
	 * @param objType The object type
	 */
	public AdmUid(long uid, Class objType) {
		super(objType);
		_uid = uid;
	}

	/**
	 * @param uid     The object uid
	 * @param objType The object type
	 * @param scope   The scope id; null for none
	 */
	public AdmUid(long uid, Class objType, AdmBaseId scope) {
		super(objType, scope);
		_uid = uid;
	}

	/**
	 * @param uid          The object uid
	 * @param objType      The object type
	 * @param scopeObjects List of AdmBaseId scope ids, copied; null for none
	 */
	public AdmUid(long uid, Class objType, List scopeObjects) {
		super(objType, scopeObjects);
		_uid = uid;
	}

	/**
	 * @return The object uid
	 */
	public long getUid() {
		return _uid;
	}

	public void setUid(long uid) {
		_uid = uid;
	}

	/**
	 * @return The uid as a decimal number
	 */
	public String toString() {
		return String.valueOf(_uid);
	}
}
