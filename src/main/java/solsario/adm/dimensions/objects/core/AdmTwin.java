package solsario.adm.dimensions.objects.core;

/**
 * An id bound to its twin: the uid and the specification of the same object
 * refer to each other, so either can be used without a database lookup.
 * An id and its twin compare equal.
 *
 * @see AdmUidTwin
 * @see AdmSpecTwin
 * @see AdmComplexSpecTwin
 */
public interface AdmTwin {

	/**
	 * Binds the twin of this id.
	 *
	 * @param twin The twin id, or null to unbind
	 */
	void setTwin(Object twin);

	/**
	 * @return The twin id, or null if none is bound
	 */
	Object getTwin();
}
