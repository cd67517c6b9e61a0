package solsario.adm.dimensions.objects.core;

/**
 * Twin of AdmUid: a uid bound to the specification of the same object.
 * @see solsario.adm.dimensions.objects.core.AdmTwin
 */
public class AdmUidTwin extends AdmUid implements AdmTwin {

	private Object _twin = null;

	public AdmUidTwin() {
	}

	public AdmUidTwin(long uid, Class objType) {
		super(uid, objType);
	}

	public AdmUidTwin(long uid, Class objType, AdmBaseId scope) {
		super(uid, objType, scope);
	}

	/* (non-Javadoc)
	 * @see solsario.adm.dimensions.objects.core.AdmTwin#setTwin(java.lang.Object)
	 */
	public void setTwin(Object twin) {
		_twin = twin;
	}

	/* (non-Javadoc)
	 * @see solsario.adm.dimensions.objects.core.AdmTwin#getTwin()
	 */
	public Object getTwin() {
		return _twin;
	}
}
