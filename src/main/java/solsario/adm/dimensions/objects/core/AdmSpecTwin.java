package solsario.adm.dimensions.objects.core;

/**
 * Twin of AdmSpec: a specification bound to the uid of the same object.
 * @see solsario.adm.dimensions.objects.core.AdmTwin
 */
public class AdmSpecTwin extends AdmSpec implements AdmTwin {

	private Object _twin = null;

	public AdmSpecTwin() {
	}

	public AdmSpecTwin(String spec, Class objType) {
		super(spec, objType);
	}

	public AdmSpecTwin(String spec, Class objType, AdmBaseId scope) {
		super(spec, objType, scope);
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
