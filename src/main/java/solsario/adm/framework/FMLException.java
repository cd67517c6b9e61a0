package solsario.adm.framework;

import java.util.Locale;

import solsario.adm.i18n.I18n;

/**
 * <code>FMLException</code> is generated when fml processing fails.
 * 
 * @see FrameworkBaseException
 */

public class FMLException extends FrameworkBaseException {

	/**
	 * Constructs a <code>FMLException</code> with <code>null</code> as its
	 * error detail message.
	 */

	public FMLException() {
		super();
	}

	/**
	 * Constructs a <code>FMLException</code> with the specified detail
	 * message, passed on to the base class
	 * <code>FrameworkBaseException</code>.
	 * 
	 * @param msg
	 *            String that contains the detailed message error.
	 */

	public FMLException(String msg) {
		super(msg);
	}

	/**
	 * Get the localized message string for the <code>FMLException</code>.
	 * 
	 * @param locale
	 *            the locale for the message.
	 * 
	 * @return String indicating the <code>FMLException</code>.
	 */

	public String getLocalizedMessage(Locale locale) {
		String ret;

		// The text depends only on locale and never includes the message given to the constructor;
		// the English string is passed alongside the key.
		ret = I18n.getStr(FMLException.class, "FW_E_FML_EXCEPTION",
				"Framework Markup Language operation failed", locale);

		return ret;
	}
}
