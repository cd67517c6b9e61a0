package solsario.adm.dimensions.exception;

import java.io.IOException;
import java.util.Properties;

import solsario.adm.dimensions.util.Debug;

/**
 * This class handles mapping server error numbers to Java exceptions.
 * It loads a property file to do that.
 */

public class RPCCmdExceptionHandler {
  /**
   * Keys are server error numbers as text; values are fully qualified exception class names.
   */
  private static final String PROPERTIES_FILE =
      "/solsario/adm/dimensions/exception/DimExceptionMapping.properties";
  private Properties m_props = new Properties();

  /**
   * Constructor
   */
  public RPCCmdExceptionHandler() throws IOException {
    try {
      // A read failure is logged and rethrown, so no handler exists with its mapping unloaded.
      m_props.load(getClass().getResource(PROPERTIES_FILE).openStream());
    }
    catch (IOException ex) {
        Debug.println("jdoe: Unable to read exception mapping file");
        throw ex;
    }
  }

  /**
	 * <P>
	 * Method throwException() can be called whenever we know
	 * that a server error has occurred, and that an exception
	 * should be thrown.  It checks for various error types
	 * in the string (msg) passed in, and throws the appropriate
	 * exception for that error type.
	 * </P>
	 * <P>
	 * The basic approach is to parse the message to find
	 * the server error number, then use the properties
	 * object to actually map from the server error to
	 * the ADM exception that should be thrown.  Unmapped
	 * errors throw a DimBaseCmdException; mapped ones throw
	 * other exceptions, e.g.
	 * DimAlreadyExistsException, DimLockedException,
	 * DimNotPendingException, DimCMRulesException.
	 * </P>
	 */
	public void throwException(String msg)
			throws DimBaseCmdException, DimAlreadyExistsException, DimLockedException,
			DimNotPendingException, DimCMRulesException,
			DimLoginException
    {
		if (msg == null) {
			throw new DimBaseCmdException();
		}

		// strip out any prefix which might say "FAILED: " or "ERROR: "
		String skip = "FAILED: ";
		// "FAILED: " is searched for first; the marker and everything before it are dropped, so "x
		// FAILED: 1234-Locked" becomes "1234-Locked".
		int pos = msg.indexOf(skip);
		if (pos == -1) {
			skip = "ERROR: ";
			pos = msg.indexOf(skip);
		}
		if (pos != -1) {
			msg = msg.substring(pos + skip.length(), msg.length());
		}

		//////////////////////////////////////////
		// NON-SERVER ERROR MESSAGE HANDLING
		// WE must check for various client error
		// messages, in the format that they might
		// arrive.
		//////////////////////////////////////////
		skip = "PcmsClntApiSilentConnect() : ";
		if (msg.startsWith(skip)) {
			// 29 is the length of the connect prefix above, so only the text after it is kept.
			throw new DimLoginException( msg.substring(29, msg.length()) );
		}

		skip = "PcmsClntApiDisconnect(), not connected";
		if (msg.startsWith(skip)) {
			// Unchecked, so it needs no place in the throws clause.
			throw new DimUserNotLoggedInException();
		}

		//////////////////////////////////////////
		// SERVER ERROR HANDLING
		// (mostly)
		//////////////////////////////////////////

    // This error string is not a server error
    if (msg.length() <= 3) {
      throw new DimBaseCmdException(msg);
    }

    // Find the server error number in the error string
    pos = msg.indexOf("-");      // find the end of the errno
    // The error number is the text before the first hyphen: "1234-Object locked" gives key "1234"
    // and message "Object locked".
    if (pos == -1) {
      throw new DimBaseCmdException(msg);
    }

    String errString = msg.substring(0, pos);
    try {
      // This only checks that the number parses; the lookup still uses the original text.
      Integer.parseInt(errString);
    }
    catch (NumberFormatException nfe) {
      throw new DimBaseCmdException(msg);
    }
    msg = msg.substring(pos+1);         // new message to be given to the exception
    String execClass = m_props.getProperty(errString);
    if ((execClass == null) || (execClass.equals(""))) {
        execClass = "solsario.adm.dimensions.exception.DimBaseCmdException";
    }

    // OK, now all that is left is to map errString to the appropriate
    // exception and throw that.  Note that the last thing to do is to
    // call e.setMessage(msg) on the exception object itself to set it,
    // prior to throwing.
    Class exec;
		DimBaseCmdException theOneToThrow = null;
		// A missing class, one without a public no-argument constructor, or one not derived from
		// DimBaseCmdException all fall back to DimBaseCmdException with the same message.
		try {
      exec = Class.forName(execClass);
			
		} catch (ClassNotFoundException ex) {
      throw new DimBaseCmdException(msg);
    }
		try {
			theOneToThrow = (DimBaseCmdException)exec.newInstance();
		} catch (Exception ex) {
			throw new DimBaseCmdException(msg);
		}
		theOneToThrow.setMessage(msg);
		throw theOneToThrow;
	}
}
