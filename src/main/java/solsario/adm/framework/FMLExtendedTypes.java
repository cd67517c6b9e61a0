package solsario.adm.framework;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A <code>FMLProcessor</code> capable of processing all non-basic Java types:
 * 
 * <pre>
 *     class, list, map, ByteArrayOutputStream.
 * </pre>
 * <p>
 * Also processes all types handled by <code>FMLBasicTypes</code>.
 * </p>
 * 
 * @see FMLBasicTypes
 */

public class FMLExtendedTypes extends FMLBasicTypes {

	/**
	 * Construct a <code>FMLExtendedTypes</code>.
	 */

	public FMLExtendedTypes() {
		super();
	}

	/**
	 * Construct a <code>FMLExtendedTypes</code> with the specified
	 * <code>FMLListener</code> to call as <i>FML</i> is processed. Note that a
	 * <code>null</code> listener will not be stored.
	 */

	public FMLExtendedTypes(FMLListener listener) throws FMLException {
		super(listener);
	}

	/**
	 * Construct a <code>FMLExtendedTypes</code> with the specified
	 * <code>List</code> of <code>FMLListener</code> objects to call as
	 * <i>FML</i> is processed. Note that <code>null</code> listeners will not
	 * be stored.
	 */

	public FMLExtendedTypes(List listeners) {
		super(listeners);
	}

	/**
	 * Construct a <code>FMLExtendedTypes</code> loaded with <i>FML</i>
	 * serialization of a document contained in the named file.
	 * 
	 * @throws FMLException
	 *             if the same file is loaded again and keepNamedDocuments is
	 *             set to false.
	 */

	public FMLExtendedTypes(String fileName) throws FMLException, Exception {
		super(fileName);
	}

	/**
	 * Construct a <code>FMLExtendedTypes</code> with the specified
	 * <code>FMLListener</code> to call as <i>FML</i> is processed, loaded with
	 * <i>FML</i> serialization of a document contained in the named file. Note
	 * that a <code>null</code> listener will not be stored.
	 */

	public FMLExtendedTypes(String fileName, FMLListener listener)
			throws FMLException, Exception {
		super(fileName, listener);
	}

	/**
	 * Construct a <code>FMLExtendedTypes</code> with the specified
	 * <code>List</code> of <code>FMLListener</code> objects to call as
	 * <i>FML</i> is processed, loaded with <i>FML</i> serialization of a
	 * document contained in the named file. Note that <code>null</code>
	 * listeners will not be stored.
	 */

	public FMLExtendedTypes(String fileName, List listeners)
			throws FMLException, Exception {
		super(fileName, listeners);
	}

	/**
	 * Construct a <code>FMLExtendedTypes</code> loaded with <i>FML</i>
	 * serialization of a document contained in the specified input stream.
	 * 
	 * @throws FMLException
	 *             if the same input stream is loaded again and
	 *             keepNamedDocuments is set to false.
	 */

	public FMLExtendedTypes(InputStream in) throws FMLException, Exception {
		super(in);
	}

	/**
	 * Construct a <code>FMLExtendedTypes</code> with the specified
	 * <code>FMLListener</code> to call as <i>FML</i> is processed, loaded with
	 * <i>FML</i> serialization of a document contained in the specified input
	 * stream. Note that a <code>null</code> listener will not be stored.
	 */

	public FMLExtendedTypes(InputStream in, FMLListener listener)
			throws FMLException, Exception {
		super(in, listener);
	}

	/**
	 * Construct a <code>FMLExtendedTypes</code> with the specified
	 * <code>List</code> of <code>FMLListener</code> objects to call as
	 * <i>FML</i> is processed, loaded with <i>FML</i> serialization of a
	 * document contained in the specified input stream. Note that
	 * <code>null</code> listeners will not be stored.
	 */

	public FMLExtendedTypes(InputStream in, List listeners)
			throws FMLException, Exception {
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
		// These checks run before super.discoverTag. List matches any implementation, such as
		// Vector or ArrayList. The ByteArrayOutputStream tag keeps its case because
		// documentByteArrayOutputStream is built from it. A Map is not matched here and falls
		// through to a null tag.
		if (obj instanceof ByteArrayOutputStream) {
			return "ByteArrayOutputStream";
		} else if (obj instanceof Class) {
			return "class";
		} else if (obj instanceof List) {
			return "list";
		}

		return super.discoverTag(obj);
	}

	/**
	 * Document a <code>ByteArrayOutputStream</code> object with fml.
	 * 
	 * @param element
	 *            the element to use for creating fml.
	 * @param value
	 *            the <code>ByteArrayOutputStream</code> object to document in
	 *            fml.
	 * 
	 * @return a list of found elements to be documented with fml, this will
	 *         always return <code>null</code> for this object.
	 */

	public List documentByteArrayOutputStream(Element element, Object value)
			throws FMLException, Exception {
		if (element != null) {
			if (value != null) {
				if (value instanceof ByteArrayOutputStream) {
					// toString decodes the bytes with the platform default charset, and
					// processByteArrayOutputStream encodes them back with the same default. Bytes
					// that are not valid in that charset may not read back unchanged.
					DomUtils.addText(element, value.toString());

					// Returning null tells fmlDocumentResult there are no child objects to
					// document.
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Document a <code>Class</code> with fml.
	 * 
	 * @param element
	 *            the element to use for creating fml.
	 * @param value
	 *            the class or class name to document in fml.
	 * 
	 * @return a list of found elements to be documented with fml, this will
	 *         always return <code>null</code> for this object.
	 */

	public List documentClass(Element element, Object value)
			throws FMLException, Exception {
		if (element != null) {
			if (value != null) {
				String className = null;

				if (value instanceof Class) {
					// getName gives the form Class.forName accepts, e.g. java.util.Map$Entry for a
					// nested class or [Ljava.lang.String; for String[], so processClass can read
					// it back.
					className = ((Class) value).getName();
				} else {
					// Any other value is taken as a class name through toString, so the String
					// "java.util.Vector" is written as is.
					className = value.toString();
				}

				DomUtils.addText(element, className);

				return null;
			}
		}

		return null;
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>ByteArrayOutputStream</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            not used by this method.
	 * 
	 * @return a <code>ByteArrayOutputStream</code> from the fml tag contents.
	 */

	public Object processByteArrayOutputStream(Element element, Boolean fire)
			throws FMLException, Exception {
		// getBytes uses the platform default charset, matching the decoding in
		// documentByteArrayOutputStream.
		byte[] buf = DomUtils.getChildTextNode(element).getBytes();
		ByteArrayOutputStream ret = new ByteArrayOutputStream();
		ret.write(buf, 0, buf.length);

		return ret;
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>class</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            passed on to <code>processString</code>.
	 * 
	 * @return the <code>Class</code> named by the fml tag contents.
	 */

	public Object processClass(Element element, Boolean fire)
			throws FMLException, Exception {
		// The contents must be a name in Class.forName form; primitive names like int throw
		// ClassNotFoundException.
		return Class.forName((String) processString(element, fire));
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>list</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            not used by this method.
	 * 
	 * @return a <code>List</code> of data specified by child elements.
	 */

	public Object processList(Element element, Boolean fire)
			throws FMLException, Exception {
		List kids = fmlProcessKids(element, null);

		// Fewer than two kids gives null, not an empty list.
		if ((kids == null) || (kids.size() < 2)) {
			return null;
		}

		List ret = new Vector();
		int i;

		// Kids alternate element and value, and the values are at odd indexes: [e0, v0, e1, v1]
		// gives [v0, v1].
		for (i = 1; i < kids.size(); i++, i++) {
			ret.add(kids.get(i));
		}

		return ret;
	}

	/**
	 * Method to be called back while processing fml objects of this class.
	 * Processes <code>map</code> fml.
	 * 
	 * @param element
	 *            the fml element encountered.
	 * @param fire
	 *            not used by this method.
	 * 
	 * @return a <code>Map</code> of data specified by child elements.
	 */

	public Object processMap(Element element, Boolean fire)
			throws FMLException, Exception {
		List kids = fmlProcessKids(element, null);

		// Fewer than two kids gives null, not an empty map.
		if ((kids == null) || (kids.size() < 2)) {
			return null;
		}

		Map ret = new HashMap();
		int i;

		// Each key is the name attribute of the element just before its value. A missing name
		// gives the key "", and a repeated name keeps only the last value, because HashMap.put
		// replaces it.
		for (i = 1; i < kids.size(); i++, i++) {
			ret.put(((Element) kids.get(i - 1)).getAttribute("name"), kids
					.get(i));
		}

		return ret;
	}
} // FMLExtendedTypes
