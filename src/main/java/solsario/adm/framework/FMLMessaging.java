package solsario.adm.framework;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A <code>FMLProcessor</code> capable of processing all fml element types
 * defined for the <code>Command</code> object.
 * <p>
 * <code>FMLMessaging</code> documents a <code>FMLCmd</code> with the
 * following fml tags:
 * 
 * <pre>
 *  
 *      &lt;cmd alias="..." put="..."&gt;
 *        .
 *        .
 *        .
 *      &lt;/cmd&gt;
 *    
 * </pre>
 * </p>
 * <p>
 * As objects are documented into <i>FML</i>, implementations of
 * <code>FMLListener</code> get <i>onDocumentedXxxx</i> methods called.
 * </p>
 * <p>
 * Throws <code>FMLException</code> if there are object processing errors.
 * </p>
 */

public class FMLMessaging extends FMLExtendedTypes {

	/**
	 * Construct a <code>FMLMessaging</code>.
	 */

	public FMLMessaging() {
		super();
	}

	/**
	 * Construct a <code>FMLMessaging</code> with the specified
	 * <code>FMLListener</code> to call as <i>FML</i> is processed. Note that a
	 * <code>null</code> listener will not be stored.
	 */

	public FMLMessaging(FMLListener listener) throws FMLException {
		super(listener);
	}

	/**
	 * Construct a <code>FMLMessaging</code> with the specified
	 * <code>List</code> of <code>FMLListener</code> objects to call as
	 * <i>FML</i> is processed. Note that <code>null</code> listeners will not
	 * be stored.
	 */

	public FMLMessaging(List listeners) {
		super(listeners);
	}

	/**
	 * Construct a <code>FMLMessaging</code> loaded with <i>FML</i>
	 * serialization of a document contained in the named file.
	 * 
	 * @throws FMLException
	 *             if the same file is loaded again and keepNamedDocuments is
	 *             set to false.
	 */

	public FMLMessaging(String fileName) throws FMLException, Exception {
		super(fileName);
	}

	/**
	 * Construct a <code>FMLMessaging</code> with the specified
	 * <code>FMLListener</code> to call as <i>FML</i> is processed, loaded with
	 * <i>FML</i> serialization of a document contained in the named file. Note
	 * that a <code>null</code> listener will not be stored.
	 */

	public FMLMessaging(String fileName, FMLListener listener)
			throws FMLException, Exception {
		super(fileName, listener);
	}

	/**
	 * Construct a <code>FMLMessaging</code> with the specified
	 * <code>List</code> of <code>FMLListener</code> objects to call as
	 * <i>FML</i> is processed, loaded with <i>FML</i> serialization of a
	 * document contained in the named file. Note that <code>null</code>
	 * listeners will not be stored.
	 */

	public FMLMessaging(String fileName, List listeners) throws FMLException,
			Exception {
		super(fileName, listeners);
	}

	/**
	 * Construct a <code>FMLMessaging</code> loaded with <i>FML</i>
	 * serialization of a document contained in the specified input stream.
	 * 
	 * @throws FMLException
	 *             if the same input stream is loaded again and
	 *             keepNamedDocuments is set to false.
	 */

	public FMLMessaging(InputStream in) throws FMLException, Exception {
		super(in);
	}

	/**
	 * Construct a <code>FMLMessaging</code> with the specified
	 * <code>FMLListener</code> to call as <i>FML</i> is processed, loaded with
	 * <i>FML</i> serialization of a document contained in the specified input
	 * stream. Note that a <code>null</code> listener will not be stored.
	 */

	public FMLMessaging(InputStream in, FMLListener listener)
			throws FMLException, Exception {
		super(in, listener);
	}

	/**
	 * Construct a <code>FMLMessaging</code> with the specified
	 * <code>List</code> of <code>FMLListener</code> objects to call as
	 * <i>FML</i> is processed, loaded with <i>FML</i> serialization of a
	 * document contained in the specified input stream. Note that
	 * <code>null</code> listeners will not be stored.
	 */

	public FMLMessaging(InputStream in, List listeners) throws FMLException,
			Exception {
		super(in, listeners);
	}

	/**
	 * Construct a <code>FMLMessaging</code> containing fml serialized version
	 * of the specified <code>cmds</code>. The fml generated from
	 * <i>cmds</i> is passed through <code>loadFML</code> to initialize
	 * the fml processor.
	 * 
	 * @param cmds
	 *            the <code>FMLCmd</code> objects to serialize.
	 * @param listeners
	 *            the listeners to add.
	 */

	public FMLMessaging(List cmds, List listeners) throws FMLException,
			Exception {
		// Listeners are stored first, so they are in place when loadFML processes the generated
		// document. cmds must hold FMLCmd objects; they are written to bytes and then loaded back.
		super(listeners);

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		serializeCommands(cmds, out);

		loadFML(new ByteArrayInputStream(out.toByteArray()));
	}

	/**
	 * Given an object discover the corresponding fml tag.
	 * 
	 * @param obj
	 *            the object for which a tag is to be discovered.
	 * 
	 * @return the discovered tag or <code>null</code> if can't be discovered.
	 */

	public String discoverTag(Object obj) {
		// Cmd, FMLElement and Service are checked before the extended and basic types. An
		// FMLElement supplies its own tag, and the document method then receives the FMLElement
		// itself. When no document method runs, the text written is FMLElement.toString, which is
		// the wrapped value's text.
		if (obj instanceof Cmd) {
			return "cmd";
		} else if (obj instanceof FMLElement) {
			return ((FMLElement) obj).getTag();
		} else if (obj instanceof Service) {
			return "service";
		}

		return super.discoverTag(obj);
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
	 * @return data returned.
	 */

	public Object processCmd(Element element, Boolean fire)
			throws FMLException, Exception {
		// Unlike FMLCommands, cmd here yields the values of its children rather than a Class; fire
		// is not passed on.
		return fmlProcessKids(element, null);
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>get</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            passed on to <code>processString</code>.
	 * 
	 * @return a <code>String</code> from the fml tag contents.
	 */

	public Object processGet(Element element, Boolean fire)
			throws FMLException, Exception {
		return processString(element, fire);
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>hideResults</code> fml and returns a <code>Boolean</code>
	 * .
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            passed on to <code>processBoolean</code>.
	 * 
	 * @return a <code>Boolean</code> from the fml tag contents.
	 */

	public Object processHideResults(Element element, Boolean fire)
			throws FMLException, Exception {
		// Uses processBoolean, so any text other than "true" in any case gives FALSE.
		return processBoolean(element, fire);
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>result</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            not used by this method.
	 * 
	 * @return data returned.
	 */

	public Object processResult(Element element, Boolean fire)
			throws FMLException, Exception {
		return fmlProcessKids(element, null);
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>service</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            not used by this method.
	 * 
	 * @return data returned.
	 */

	public Object processService(Element element, Boolean fire)
			throws FMLException, Exception {
		return fmlProcessKids(element, null);
	}

	/**
	 * Implementation specific method called to fire documented objects back to
	 * any listeners. Allows documented objects to make callbacks while
	 * documenting object into <i>FML</i>.
	 * 
	 * @param element
	 *            the element that has been created for the specified
	 *            <i>object</i>.
	 * @param object
	 *            the object that was documented in <i>FML</i> into the
	 *            specified <i>element</i>.
	 */

	public void fireDocumentedObject(Element element, Object object) {
		if (element == null)
			return;
		// Listener methods are found by name: tag "result" calls onDocumentedResult(Element,
		// Object). getMethod sees only public methods, inherited ones included.
		String tagName = element.getTagName();

		String upper = tagName.substring(0, 1).toUpperCase();
		String lower = tagName.substring(1, tagName.length());
		String methodName = "onDocumented" + upper + lower;

		Class[] parameterTypes = new Class[2];
		parameterTypes[0] = Element.class;
		parameterTypes[1] = Object.class;

		Object[] parameters = new Object[2];
		parameters[0] = element;
		parameters[1] = object;

		FMLListener listener = null;
		Method onDocumentedMethod = null;

		// A listener that lacks the method, or throws from it, is skipped so the rest are still
		// called; FMLListener allows such partial implementations.
		for (int i = 0; i < getFMLListeners().size(); i++) {
			listener = (FMLListener) getFMLListeners().get(i);

			try {
				onDocumentedMethod = listener.getClass().getMethod(methodName,
						parameterTypes);
				if (onDocumentedMethod != null) {
					onDocumentedMethod.invoke(listener, parameters);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Document an object into fml.
	 * 
	 * @param parent
	 *            the element to use for creating fml.
	 * @param tagName
	 *            optional tag name to be set as <code>cat</code> value.
	 * @param attrName
	 *            the name to be set for the element.
	 * @param result
	 *            an object to be documented in fml.
	 * @param fire
	 *            <code>true</code> if documented objects are to be fired back
	 *            to listeners.
	 * 
	 * @return the element created to document this result.
	 */

	protected Element fmlDocumentResult(Element parent, String tagName,
			String attrName, Object result, Boolean fire) throws FMLException,
			Exception {
		String tag = null;

		// Always true here, since FMLBasicTypes implements FMLTagDiscovery; tag stays null only
		// when discoverTag returns null.
		if (this instanceof FMLTagDiscovery) {
			tag = discoverTag(result);
		}

		Element element = null;

		if (tag == null) {
			element = DomUtils.addElement(parent, "object");
		} else {
			element = DomUtils.addElement(parent, tag);
		}

		// An untagged value records its runtime class, so processObject can rebuild it from text
		// through a String constructor. A null result gets an object element with no cast and no
		// text.
		if ((tag == null) && (result != null)) {
			element.setAttribute("cast", result.getClass().getName());
		}

		// cat and name are set on parent, not on the new element. In fmlDocumentResults, parent is
		// the result element made for this value.
		if ((tagName != null) && (tagName.length() > 0)) {
			parent.setAttribute("cat", tagName);
		}

		if ((attrName != null) && (attrName.length() > 0)) {
			parent.setAttribute("name", attrName);
		}

		if (result == null) {
			return element;
		}

		List kids = null;
		boolean done = false;

		if (tag != null) {
			String upper = tag.substring(0, 1).toUpperCase();
			String lower = tag.substring(1, tag.length());
			// The method name is "document" plus the tag with its first letter upper-cased: "list"
			// gives documentList, and "ByteArrayOutputStream" gives documentByteArrayOutputStream.
			// The method must be public and take (Element, Object).
			String methodName = "document" + upper + lower;

			Class[] parameterTypes = new Class[2];
			parameterTypes[0] = Element.class;
			parameterTypes[1] = Object.class;

			Method documentMethod = null;

			// With ignoreUnknownElements set, a missing method leaves documentMethod null and the
			// default text or list handling below applies. Otherwise NoSuchMethodException
			// propagates.
			if (getIgnoreUnknownElements()) {
				try {
					// When an alternative processor is set, the method is both looked up on and
					// invoked on it, never on this.
					if (getAlternativeProcessor() != null) {
						documentMethod = getAlternativeProcessor().getClass().getMethod(methodName,
								parameterTypes);
					} else {
						documentMethod = this.getClass().getMethod(methodName,
							parameterTypes);
					}
				} catch (Exception e) {
				}
			} else {
				if (getAlternativeProcessor() != null) {
					documentMethod = getAlternativeProcessor().getClass().getMethod(methodName,
						parameterTypes);
				} else {
					documentMethod = this.getClass().getMethod(methodName,
						parameterTypes);
				}
			}

			if (documentMethod != null) {
				Object[] parameters = new Object[2];
				parameters[0] = element;
				parameters[1] = result;
				done = true;

				if (getAlternativeProcessor() != null) {
					kids = (List) documentMethod.invoke(getAlternativeProcessor(), parameters);
				} else {
					kids = (List) documentMethod.invoke(this, parameters);
				}

				// Listeners hear only about values handled by a document method, never about those
				// written by the default path below.
				if ((fire != null) && fire.booleanValue()) {
					fireDocumentedObject(element, result);
				}
			}
		}

		if (!done) {
			// A List value without a document method becomes one child element per entry; any
			// other value becomes its toString text.
			if (result instanceof List) {
				kids = (List) result;
			} else {
				DomUtils.addText(element, result.toString());
			}
		}

		if (kids == null) {
			return element;
		}

		// Each child is documented under element with no cat or name, and the same fire value is
		// passed down.
		for (int i = 0; i < kids.size(); i++) {
			fmlDocumentResult(element, null, null, kids.get(i), fire);
		}

		return element;
	}

	/**
	 * Document the ordered results held by <code>FrameWorkMessaging</code>
	 * listeners into <i>FML</i> and return the result as a
	 * <code>Document</code>.
	 * 
	 * @param fire
	 *            if <code>true</code> events will be fired as objects are
	 *            documented.
	 * 
	 * @return the DOM document containing serialized <i>FML</i>, or
	 *         <code>null</code> if no document could be created.
	 */

	public Document fmlDocumentResults(Boolean fire) throws FMLException,
			Exception {
		Document ret = null;

		// If no DOM builder can be made, the method returns null instead of throwing.
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			ret = builder.newDocument();
		} catch (Exception e) {
		}

		if (ret == null) {
			return null;
		}

		DomUtils.addElement(ret, getRootTagForSerialize());
		Element root = ret.getDocumentElement();
		FMLListener listener = null;
		FrameWorkMessaging fwMessaging = null;

		for (int i = 0; i < getFMLListeners().size(); i++) {
			listener = (FMLListener) getFMLListeners().get(i);

			if ((listener != null) && (listener instanceof FrameWorkMessaging)) {
				fwMessaging = (FrameWorkMessaging) listener;

				// The three lists are read in parallel by index, so the names lists must be at
				// least as long as orderedResults. If any list is null, this listener contributes
				// nothing.
				List orderedResults = (List) fwMessaging.getAttrValue("$orderedResults");
				List orderedAttrNames = (List) fwMessaging.getAttrValue("$orderedAttrNames");
				List orderedTagNames = (List) fwMessaging.getAttrValue("$orderedTagNames");

				if ((orderedResults != null) && (orderedAttrNames != null) && (orderedTagNames != null)) {
					for (int j = 0; j < orderedResults.size(); j++) {
						// Each value gets its own result element under root, and that element also
						// receives the value's cat and name.
						fmlDocumentResult(DomUtils.addElement(root, "result"),
								(String) orderedTagNames.get(j),
								(String) orderedAttrNames.get(j),
								orderedResults.get(j), fire);
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Document the results into <i>FML</i> and write that to the specified
	 * output stream.
	 * 
	 * @param out
	 *            output stream to which to write <i>FML</i>.
	 */

	public void serializeResults(OutputStream out) throws FMLException,
			Exception {
		// Passing TRUE fires onDocumentedXxx events to listeners while the results are written.
		DomUtils.outputXML(fmlDocumentResults(Boolean.TRUE), out);
	}

	/**
	 * Document command arguments with fml.
	 * 
	 * @param parent
	 *            the element to use for creating fml.
	 * @param attrName
	 *            the name to be set for the element.
	 * @param value
	 *            the value to be documented in fml.
	 */

	protected void fmlDocumentCommandArg(Element parent, String attrName,
			Object value) throws FMLException, Exception {
		// Only the name attribute is written here; value is unused, and a subclass can override
		// this method to add more.
		parent.setAttribute("name", attrName);
	}

	/**
	 * Document a <code>Command</code> with fml.
	 * 
	 * @param parent
	 *            the element to use for creating fml.
	 * @param fmlCmd
	 *            the <code>FMLCmd</code> to be documented in fml.
	 */

	protected void fmlDocumentCommand(Element parent, FMLCmd fmlCmd)
			throws FMLException, Exception {
		// put is written as an attribute and skipped in the loop below, so it does not also appear
		// as a child element. Its value must be a String.
		parent.setAttribute("alias", fmlCmd.getAlias());

		if (fmlCmd.getAttrValue("put") != null) {
			parent.setAttribute("put", (String)fmlCmd.getAttrValue("put"));
		}

		List attrNames = fmlCmd.getAllAttrValueNames();

		if (attrNames == null) {
			return;
		}

		String tag = null;
		String attrName = null;
		Object value = null;
		Element element = null;

		for (int i = 0; i < attrNames.size(); i++) {
			attrName = (String) attrNames.get(i);
			if(attrName == null || !attrName.equals("put")) {
				value = fmlCmd.getAttrValue(attrName);
				// A null fire means no listener events while commands are serialized. Each
				// attribute becomes one child element, named by fmlDocumentCommandArg.
				element = fmlDocumentResult(parent, null, null, value, null);
				fmlDocumentCommandArg(element, attrName, value);
			}
		}
	}

	/**
	 * Serialize a list of <code>Command</code> objects into <i>FML</i> and
	 * return the result as a <code>Document</code>.
	 * 
	 * @param fmlCommands
	 *            the <code>Command</code> object to be converted to fml.
	 * 
	 * @return the DOM document containing serialized <i>FML</i>, or
	 *         <code>null</code> if no document could be created.
	 */

	public Document fmlDocumentCommands(List fmlCommands) throws FMLException,
			Exception {
		Document ret = null;

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			ret = builder.newDocument();
		} catch (Exception e) {
		}

		if (ret == null) {
			return null;
		}

		DomUtils.addElement(ret, getRootTagForSerialize());
		Element root = ret.getDocumentElement();
		FMLCmd fmlCommand = null;

		if (fmlCommands != null) {
			for (int j = 0; j < fmlCommands.size(); j++) {
				// Every entry must be an FMLCmd. A null list gives a root element with no cmd
				// children.
				fmlCommand = (FMLCmd) fmlCommands.get(j);
				fmlDocumentCommand(DomUtils.addElement(root, "cmd"), fmlCommand);
			}
		}

		return ret;
	}

	/**
	 * Serialize a <code>FMLCmd</code> object into <i>FML</i> and write that
	 * to the specified output stream.
	 * 
	 * @param fmlCmd
	 *            the <code>Command</code> object to be converted to fml.
	 * @param out
	 *            output stream to which to write <i>FML</i>.
	 */

	public void serializeCommand(FMLCmd fmlCmd, OutputStream out)
			throws FMLException, Exception {
		List fmlCommands = new Vector();

		fmlCommands.add(fmlCmd);

		// A single command is serialized as a one-entry list, so the output has the same root as
		// serializeCommands.
		serializeCommands(fmlCommands, out);
	}

	/**
	 * Serialize a list of <code>Command</code> objects into <i>FML</i> and
	 * write that to the specified output stream.
	 * 
	 * @param fmlCommands
	 *            the <code>Command</code> object to be converted to fml.
	 * @param out
	 *            output stream to which to write <i>FML</i>.
	 */

	public void serializeCommands(List fmlCommands, OutputStream out)
			throws FMLException, Exception {
		DomUtils.outputXML(fmlDocumentCommands(fmlCommands), out);
	}
} // FMLMessaging
