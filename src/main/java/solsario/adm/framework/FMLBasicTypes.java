package solsario.adm.framework;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A <code>FMLProcessor</code> capable of processing all basic Java types:
 * 
 * <pre>
 *     boolean, byte, character, double, float, integer, long,
 *     object, short, string.
 * </pre>
 * <p>
 * Also processes casts resulting in specified object. Also processes
 * <code>args</code>, <code>callMethod</code> and <code>property</code> fml.
 */

public class FMLBasicTypes extends FMLProcessorImpl implements FMLTagDiscovery {

	/**
	 * Construct a <code>FMLBasicTypes</code>.
	 */

	public FMLBasicTypes() {
		super();
	}

	/**
	 * Construct a <code>FMLBasicTypes</code> with the specified
	 * <code>FMLListener</code> to call as <i>FML</i> is processed. Note that a
	 * <code>null</code> listener will not be stored.
	 */

	public FMLBasicTypes(FMLListener listener) throws FMLException {
		super(listener);
	}

	/**
	 * Construct a <code>FMLBasicTypes</code> with the specified
	 * <code>List</code> of <code>FMLListener</code> objects to call as
	 * <i>FML</i> is processed. Note that <code>null</code> listeners will not
	 * be stored.
	 */

	public FMLBasicTypes(List listeners) {
		super(listeners);
	}

	/**
	 * Construct a <code>FMLBasicTypes</code> loaded with <i>FML</i>
	 * serialization of a document contained in the named file.
	 * 
	 * @throws FMLException
	 *             if the same file is loaded again and keepNamedDocuments is
	 *             set to false.
	 */

	public FMLBasicTypes(String fileName) throws FMLException, Exception {
		super(fileName);
	}

	/**
	 * Construct a <code>FMLBasicTypes</code> with the specified
	 * <code>FMLListener</code> to call as <i>FML</i> is processed, loaded with
	 * <i>FML</i> serialization of a document contained in the named file. Note
	 * that a <code>null</code> listener will not be stored.
	 */

	public FMLBasicTypes(String fileName, FMLListener listener)
			throws FMLException, Exception {
		super(fileName, listener);
	}

	/**
	 * Construct a <code>FMLBasicTypes</code> with the specified
	 * <code>List</code> of <code>FMLListener</code> objects to call as
	 * <i>FML</i> is processed, loaded with <i>FML</i> serialization of a
	 * document contained in the named file. Note that <code>null</code>
	 * listeners will not be stored.
	 */

	public FMLBasicTypes(String fileName, List listeners) throws FMLException,
			Exception {
		super(fileName, listeners);
	}

	/**
	 * Construct a <code>FMLBasicTypes</code> loaded with <i>FML</i>
	 * serialization of a document contained in the specified input stream.
	 * 
	 * @throws FMLException
	 *             if the same input stream is loaded again and
	 *             keepNamedDocuments is set to false.
	 */

	public FMLBasicTypes(InputStream in) throws FMLException, Exception {
		super(in);
	}

	/**
	 * Construct a <code>FMLBasicTypes</code> with the specified
	 * <code>FMLListener</code> to call as <i>FML</i> is processed, loaded with
	 * <i>FML</i> serialization of a document contained in the specified input
	 * stream. Note that a <code>null</code> listener will not be stored.
	 */

	public FMLBasicTypes(InputStream in, FMLListener listener)
			throws FMLException, Exception {
		super(in, listener);
	}

	/**
	 * Construct a <code>FMLBasicTypes</code> with the specified
	 * <code>List</code> of <code>FMLListener</code> objects to call as
	 * <i>FML</i> is processed, loaded with <i>FML</i> serialization of a
	 * document contained in the specified input stream. Note that
	 * <code>null</code> listeners will not be stored.
	 */

	public FMLBasicTypes(InputStream in, List listeners) throws FMLException,
			Exception {
		super(in, listeners);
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
		// Each wrapper class is final, so the order of these checks does not matter. FMLMessaging
		// builds the documentXxx method name from the returned tag, e.g. "integer" becomes
		// documentInteger. A null return makes the value be written as an object element with a
		// cast attribute.
		if (obj instanceof Boolean) {
			return "boolean";
		} else if (obj instanceof Byte) {
			return "byte";
		} else if (obj instanceof Character) {
			return "character";
		} else if (obj instanceof Double) {
			return "double";
		} else if (obj instanceof Float) {
			return "float";
		} else if (obj instanceof Integer) {
			return "integer";
		} else if (obj instanceof Long) {
			return "long";
		} else if (obj instanceof Short) {
			return "short";
		} else if (obj instanceof String) {
			return "string";
		}

		// Obviously don't know how to tag this.
		return null;
	}

	/**
	 * Generate a list of casts to use for a call to a constructor.
	 * 
	 * @param kids
	 *            the list of child elements to scan for cast information.
	 * 
	 * @return the list of casts.
	 * 
	 * @throws FMLException
	 *             if can't determine casts.
	 * @throws Exception
	 *             if can't determine casts.
	 */

	protected List getCastsFromKids(List kids) throws FMLException, Exception {
		List ret = new Vector();
		int i;

		Class childClass = null;
		Object childObject = null;
		Element childElement = null;

		// Kids alternate between an element and the object built from it.
		for (i = 0; i < kids.size(); i++) {
			// Each pass uses two entries, because this i++ and the loop's i++ together advance by
			// two. kids must therefore hold element/object pairs; an odd length makes kids.get(i)
			// throw IndexOutOfBoundsException.
			childElement = (Element) kids.get(i++);
			childObject = kids.get(i);

			// Get the class of the child, first trying the cast
			// attribute.
			childClass = null;

			// DOM getAttribute returns an empty string, not null, when the attribute is absent, so
			// the length test is what detects a missing cast.
			String cast = childElement.getAttribute("cast");

			if ((cast != null) && (cast.length() > 0)) {
				// The cast must be a fully qualified class name such as java.lang.Number;
				// Class.forName does not accept primitive names like int.
				childClass = Class.forName(cast);
			}

			// Without a cast, the object must be non-null, because its runtime class is used
			// instead.
			if (childClass == null) {
				childClass = childObject.getClass();
			}

			// One class per pair, so this list lines up index for index with getObjectsFromKids.
			ret.add(childClass);
		}

		return ret;
	}

	/**
	 * Generate a list of objects to use for a call to a constructor.
	 * 
	 * @param kids
	 *            the list of child elements to scan for object information.
	 * 
	 * @return the list of objects.
	 */

	protected List getObjectsFromKids(List kids) {
		List ret = new Vector();
		int i;

		// Objects sit at the odd indexes, so [e0, o0, e1, o1] gives [o0, o1]. An empty or
		// one-entry list gives an empty list.
		for (i = 1; i < kids.size(); i++, i++) {
			ret.add(kids.get(i));
		}

		return ret;
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>args</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            not used by this method.
	 * 
	 * @return <code>null</code> if no data was encountered, otherwise a
	 *         <code>List</code> of data encountered.
	 */

	public Object processArgs(Element element, Boolean fire)
			throws FMLException, Exception {
		// fire is not passed on; the children are always processed with null.
		return fmlProcessKids(element, null);
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>boolean</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            passed on to <code>processString</code>.
	 * 
	 * @return a <code>Boolean</code> represented by the fml tag contents.
	 */

	public Object processBoolean(Element element, Boolean fire)
			throws FMLException, Exception {
		// Boolean.valueOf gives TRUE only for "true" in any case. "yes", "1", empty text and null
		// all give FALSE, so bad input never throws here.
		return Boolean.valueOf((String) processString(element, fire));
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>byte</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            passed on to <code>processString</code>.
	 * 
	 * @return a <code>Byte</code> represented by the fml tag contents.
	 */

	public Object processByte(Element element, Boolean fire)
			throws FMLException, Exception {
		// Parsed as a signed decimal in -128..127; "128" or "0x10" throws NumberFormatException.
		return new Byte((String) processString(element, fire));
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>callMethod</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            not used by this method.
	 * 
	 * @return the list of objects processed from the child elements, or
	 *         <code>null</code>.
	 */

	public Object processCallMethod(Element element, Boolean fire)
			throws FMLException, Exception {
		return fmlProcessKids(element, null);
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>character</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            passed on to <code>processString</code>.
	 * 
	 * @return a <code>Character</code> represented by the fml tag contents.
	 */

	public Object processCharacter(Element element, Boolean fire)
			throws FMLException, Exception {
		// The contents must hold at least one character, and only the first is kept: "abc" gives
		// 'a'.
		return new Character(((String) processString(element, fire)).charAt(0));
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>double</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            passed on to <code>processString</code>.
	 * 
	 * @return a <code>Double</code> represented by the fml tag contents.
	 */

	public Object processDouble(Element element, Boolean fire)
			throws FMLException, Exception {
		// Accepts the forms Double.valueOf takes, such as "1e3" or "NaN"; "1e400" becomes Infinity
		// instead of throwing.
		return new Double((String) processString(element, fire));
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>float</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            passed on to <code>processString</code>.
	 * 
	 * @return a <code>Float</code> represented by the fml tag contents.
	 */

	public Object processFloat(Element element, Boolean fire)
			throws FMLException, Exception {
		// Values beyond float range become Infinity instead of throwing, e.g. "1e40".
		return new Float((String) processString(element, fire));
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>integer</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            passed on to <code>processString</code>.
	 * 
	 * @return an <code>Integer</code> represented by the fml tag contents.
	 */

	public Object processInteger(Element element, Boolean fire)
			throws FMLException, Exception {
		// Decimal only, within the int range; "2147483648" throws NumberFormatException.
		return new Integer((String) processString(element, fire));
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>long</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            passed on to <code>processString</code>.
	 * 
	 * @return a <code>Long</code> represented by the fml tag contents.
	 */

	public Object processLong(Element element, Boolean fire)
			throws FMLException, Exception {
		// A trailing L is not accepted, so "5L" throws NumberFormatException.
		return new Long((String) processString(element, fire));
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>object</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            passed on to <code>processString</code>.
	 * 
	 * @return if a <code>cast</code> attribute is given, an instance of that
	 *         class built with its <code>String</code> constructor from the
	 *         tag contents, or with its no-arg constructor if the contents are
	 *         empty. Without a <code>cast</code> attribute the tag contents
	 *         are returned as a <code>String</code>.
	 */

	public Object processObject(Element element, Boolean fire)
			throws FMLException, Exception {
		// This reverses the fallback in FMLMessaging.fmlDocumentResult, which writes the runtime
		// class name as cast and the toString text as contents. It round-trips only for classes
		// whose String constructor accepts their own toString output: cast java.lang.Integer with
		// "42" gives Integer 42.
		String cast = element.getAttribute("cast");

		if ((cast != null) && (cast.length() >= 1)) {
			Class childClass = Class.forName(cast);

			if (childClass == null) {
				return processString(element, fire);
			}

			String parameter = (String) processString(element, fire);
			Constructor childConstructor = null;
			Object[] parameters = null;

			// Empty contents need an accessible no-arg constructor. java.lang.Integer has none, so
			// cast java.lang.Integer with empty contents throws.
			if ((parameter == null) || (parameter.length() == 0)) {
				return childClass.newInstance();
			}

			Class[] parameterTypes = new Class[1];
			parameterTypes[0] = String.class;
			// getDeclaredConstructor also finds non-public constructors, but invoking one this
			// class cannot access throws IllegalAccessException.
			childConstructor = childClass.getDeclaredConstructor(parameterTypes);

			if (childConstructor == null) {
				return parameter;
			}

			parameters = new Object[1];
			parameters[0] = parameter;

			return childConstructor.newInstance(parameters);
		}

		// Without a cast, the contents stay a String.
		return processString(element, fire);
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>property</code> fml the same way as
	 * <code>callMethod</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            passed on to <code>processCallMethod</code>.
	 * 
	 * @return the list of objects processed from the child elements, or
	 *         <code>null</code>.
	 */

	public Object processProperty(Element element, Boolean fire)
			throws FMLException, Exception {
		// Shares callMethod handling, so both tags yield the same child list.
		return processCallMethod(element, fire);
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>short</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            passed on to <code>processString</code>.
	 * 
	 * @return a <code>Short</code> represented by the fml tag contents.
	 */

	public Object processShort(Element element, Boolean fire)
			throws FMLException, Exception {
		// Range -32768..32767; "40000" throws NumberFormatException.
		return new Short((String) processString(element, fire));
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>string</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            not used by this method.
	 * 
	 * @return a <code>String</code> represented by the fml tag contents.
	 */

	public Object processString(Element element, Boolean fire)
			throws FMLException, Exception {
		// Every typed reader above parses this same child text.
		return DomUtils.getChildTextNode(element);
	}
}
