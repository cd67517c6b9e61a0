package solsario.adm.framework;

import java.io.InputStream;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A <code>FMLProcessor</code> capable of processing all fml element types
 * defined for the <code>Commands</code> object.
 * <p>
 *  &lt;adm lang="de"&gt;
 *     &lt;cmdset cat="bif"&gt;
 *        &lt;cmd class="solsario.adm.tm.cat.bif.DefendDir"&gt;
 *           &lt;mode userdata="NORMAL"&gt;
 *              .
 *              .
 *              .
 *           &lt;/mode&gt;
 *        &lt;/cmd&gt;
 *     &lt;/cmdset&gt;
 *     &lt;cmdset cat="fw"&gt;
 *      &lt;cmd class="solsario.adm.fw.cat.fw.DefendConnector"&gt;
 *        &lt;mode userdata="NORMAL"&gt;
 *          .
 *          .
 *          .
 *        &lt;/mode&gt;
 *      &lt;/cmd&gt;
 *     &lt;/cmdset&gt;
 *  &lt;/adm&gt;
 * </p>
 * <p>
 *  Throws <code>FMLException</code> if there are object processing errors.
 * </p>
 */

public class FMLCommands extends FMLProcessorImpl {

	/**
	 * Construct a <code>FMLCommands</code>.
	 */

	public FMLCommands() {
		// All constructors only delegate to FMLProcessorImpl, where listener storage and document
		// loading happen.
		super();
	}

	/**
	 * Construct a <code>FMLCommands</code> with the specified
	 * <code>FMLListener</code> to call as <i>FML</i> is processed. Note that a
	 * <code>null</code> listener will not be stored.
	 * 
	 * @param listener
	 *            the <code>FMLListener</code> to add.
	 * 
	 * @throws FMLException
	 *             if <i>listener</i> is already storest on this
	 *             <code>FMLProcessor</code> object.
	 */

	public FMLCommands(FMLListener listener) throws FMLException {
		super(listener);
	}

	/**
	 * Construct a <code>FMLCommands</code> with the specified
	 * <code>List</code> of <code>FMLListener</code> objects to call as
	 * <i>FML</i> is processed. Note that <code>null</code> listeners will not
	 * be stored.
	 * 
	 * @param listeners
	 *            the list of objects to add.
	 */

	public FMLCommands(List listeners) {
		super(listeners);
	}

	/**
	 * Construct a <code>FMLCommands</code> loaded with <i>FML</i>
	 * serialization of a document contained in the named file.
	 * 
	 * @param fileName
	 *            the path of the file to load.
	 * 
	 * @throws FMLException
	 *             if the same file is loaded again and keepNamedDocuments is
	 *             set to false.
	 * @throws Exception
	 *             if the file is not found or is unreadable for any reason.
	 */

	public FMLCommands(String fileName) throws FMLException, Exception {
		super(fileName);
	}

	/**
	 * Construct a <code>FMLCommands</code> with the specified
	 * <code>FMLListener</code> to call as <i>FML</i> is processed, loaded with
	 * <i>FML</i> serialization of a document contained in the named file. Note
	 * that a <code>null</code> listener will not be stored.
	 * 
	 * @param fileName
	 *            the path of the file to load.
	 * @param listener
	 *            the listener to add.
	 * 
	 * @throws FMLException
	 *             if the same file is loaded again and keepNamedDocuments is
	 *             set to false.
	 * @throws Exception
	 *             if the file is not found or is unreadable for any reason.
	 */

	public FMLCommands(String fileName, FMLListener listener)
			throws FMLException, Exception {
		super(fileName, listener);
	}

	/**
	 * Construct a <code>FMLCommands</code> with the specified
	 * <code>List</code> of <code>FMLListener</code> objects to call as
	 * <i>FML</i> is processed, loaded with <i>FML</i> serialization of a
	 * document contained in the named file. Note that <code>null</code>
	 * listeners will not be stored.
	 * 
	 * @param fileName
	 *            the path of the file to load.
	 * @param listeners
	 *            the listeners to add.
	 * 
	 * @throws Exception
	 *             if the file is not found or is unreadable for any reason.
	 */

	public FMLCommands(String fileName, List listeners) throws FMLException,
			Exception {
		super(fileName, listeners);
	}

	/**
	 * Construct a <code>FMLCommands</code> loaded with <i>FML</i>
	 * serialization of a document contained in the specified input stream.
	 * 
	 * @param in
	 *            input stream to read from.
	 */

	public FMLCommands(InputStream in) throws FMLException, Exception {
		super(in);
	}

	/**
	 * Construct a <code>FMLCommands</code> with the specified
	 * <code>FMLListener</code> to call as <i>FML</i> is processed, loaded with
	 * <i>FML</i> serialization of a document contained in the specified input
	 * stream. Note that a <code>null</code> listener will not be stored.
	 * 
	 * @param in
	 *            input stream to read from.
	 * @param listener
	 *            a listener to add.
	 */

	public FMLCommands(InputStream in, FMLListener listener)
			throws FMLException, Exception {
		super(in, listener);
	}

	/**
	 * Construct a <code>FMLCommands</code> with the specified
	 * <code>List</code> of <code>FMLListener</code> objects to call as
	 * <i>FML</i> is processed, loaded with <i>FML</i> serialization of a
	 * document contained in the specified input stream. Note that
	 * <code>null</code> listeners will not be stored.
	 * 
	 * @param in
	 *            input stream to read from.
	 * @param listeners
	 *            list of listeners to add.
	 */

	public FMLCommands(InputStream in, List listeners) throws FMLException,
			Exception {
		super(in, listeners);
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>cmd</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            not used by this method.
	 * 
	 * @return the <code>Class</code> refrenced by specified
	 *         <code>class</code>.
	 */

	public Object processCmd(Element element, Boolean fire)
			throws FMLException, Exception {
		// DOM getAttribute returns an empty string when class is absent, and Class.forName("")
		// throws ClassNotFoundException, so every cmd needs a fully qualified class name. The
		// one-argument forName also runs the class's static initializers. The result is the Class
		// itself; no command instance is created. FMLMessaging reads the same cmd tag as a list of
		// child values instead.
		String cmdClass = element.getAttribute("class");
		return Class.forName(cmdClass);
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>cmdset</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            not used by this method.
	 * 
	 * @return the <code>String</code> referenced by specified
	 *         <code>cat</code>.
	 */

	public Object processCmdset(Element element, Boolean fire)
			throws FMLException, Exception {
		// A cmdset without cat yields an empty string, not null, so a missing cat cannot be told
		// apart from cat="". In the class example, cat="fw" gives "fw".
		return element.getAttribute("cat");
	}
}
