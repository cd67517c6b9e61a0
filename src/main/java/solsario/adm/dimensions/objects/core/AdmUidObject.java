package solsario.adm.dimensions.objects.core;

import solsario.adm.exception.AdmObjectException;

/**
 * A Dimensions object that also has a numeric uid.
 *
 * @see solsario.adm.dimensions.objects.AdmUidObjectImpl
 */
public interface AdmUidObject extends AdmObject {

	/**
	 * @return The uid of the object
	 * @throws AdmObjectException when the uid is not defined
	 */
	AdmUid getAdmUid() throws AdmObjectException;

	/**
	 * @return The application unique identification number
	 */
	long getUid() throws AdmObjectException;
}
