package solsario.adm.dimensions.exception;

import solsario.adm.exception.AdmException;

/**
 * This exception is the base class for all exceptions within
 * the Dimensions package that want to support translated messages.<br>
 * Derived classes may override <code>getLocalizedMessage</code> to translate
 * the exception error message based on a passed in <code>Locale</code>.
 */

abstract public class DimBaseException extends AdmException {

	/**
	 * Hands AdmException an empty string rather than null as the initial message.
	 */
	protected DimBaseException() {
		super("");
	}

  protected DimBaseException(String s) {
	  super(s);
  }
}
