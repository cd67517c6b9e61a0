/*
 * Static helpers for W3C DOM trees. They find an element's nearest enclosing element, read its
 * first direct text child, append new element or text children created through the owning
 * Document, and write a Document out as indented UTF-8 XML. The helpers return null, or return
 * early, when given null input.
 */
package solsario.adm.framework;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class DomUtils {

  /**
   * Return the nearest ancestor of the given element that is an Element,
   * or null if there is none.
   */
  public static Element getParentElement(Element fromElement) {
    if (fromElement == null) return null;
    Element retElement = null;
    org.w3c.dom.Node tmpNode = fromElement.getParentNode();
    // Stops at the first Element ancestor, skipping non-element parents. For a document's root
    // element the parent is the Document itself, whose parent is null, so the result is null.
    while ( (tmpNode != null) && (retElement == null) ) {
      if (tmpNode instanceof org.w3c.dom.Element) 
        retElement = (org.w3c.dom.Element) tmpNode;
      else
        tmpNode =  tmpNode.getParentNode();
    }
    return retElement;
  }
  
  /**
   * Returns the value of the first direct TEXT_NODE child, or null when there is none.
   */
  static String getChildTextNode(Element fromElement) {
    if (fromElement == null) return null;
    NodeList childNodes = fromElement.getChildNodes();
    if (childNodes == null) return null;
    String retString = null;
    org.w3c.dom.Node childNode = null;
    // Only the first text child is read. For <a>x<b/>y</a> the result is "x". CDATA sections have
    // a different node type and are not picked up.
    for (int i = 0; i < childNodes.getLength() && retString == null; i++) {
      childNode = childNodes.item(i);
      if ( (childNode != null) && 
          (childNode.getNodeType() == org.w3c.dom.Node.TEXT_NODE) ) {
          retString = childNode.getNodeValue();
      }
    }
    return retString;
  }  

  static Element addElement(Node node, String tag) {
    if (node == null || tag == null) return null;
    Document doc = null;
    // A Document has no owner document, so it must be used directly; this lets the root element be
    // added to an empty Document.
    if (node instanceof Document) {
      doc = (Document) node;
    } else {
      doc = node.getOwnerDocument();
    }
    if (doc == null) return null;
    Element ret = doc.createElement(tag);
    if (ret == null) return null;
    node.appendChild(ret);
    return ret;
  }
  
  public static Text addText(Node node, String text) {
    if (node == null || text == null) return null;
    // A Document passed here has a null owner document, so text cannot be added to a Document node
    // and the call returns null.
    Document doc = node.getOwnerDocument();
    if (doc == null) return null;
    Text ret = doc.createTextNode(text);
    if (ret == null) return null;
    node.appendChild(ret);
    return ret;
  }
  
  /**
   * Serialize the document through the Xerces serializer, looked up by
   * reflection; does nothing if it is not available.
   */
  static void outputXML(Document doc, OutputStream out) {
    if (doc == null || out == null) return;
    try {
        // Because the serializer classes are found by name, a runtime without them throws
        // ClassNotFoundException, which is caught below, and nothing is written.
        Class clsOutputFormat = Class.forName("org.apache.xml.serialize.OutputFormat");
        Constructor cons = clsOutputFormat.getConstructor( new Class[]{ Document.class, String.class, boolean.class } );
        // The arguments are the document, UTF-8 encoding and indenting switched on.
        Object outputFormat = cons.newInstance( new Object[]{ doc, "UTF-8", Boolean.TRUE } );
        Method method = clsOutputFormat.getMethod( "setLineSeparator", new Class[]{ String.class });
        // Output uses CRLF line endings, a 72-column line width and a 4-space indent, and original
        // whitespace is not preserved.
        method.invoke( outputFormat, new Object[]{ "\r\n" });
        method = clsOutputFormat.getMethod( "setLineWidth", new Class[]{ int.class });
        method.invoke( outputFormat, new Object[]{ new Integer(72) });
        method = clsOutputFormat.getMethod( "setIndent", new Class[]{ int.class });
        method.invoke( outputFormat, new Object[]{ new Integer(4) });
        method = clsOutputFormat.getMethod( "setPreserveSpace", new Class[]{ boolean.class });
        method.invoke( outputFormat, new Object[]{ Boolean.FALSE });
        Class clsXMLSerializer = Class.forName("org.apache.xml.serialize.XMLSerializer");
        cons = clsXMLSerializer.getConstructor( new Class[]{ OutputStream.class, clsOutputFormat } );
        Object xmlSerializer = cons.newInstance( new Object[]{ out, outputFormat } );
        method = clsXMLSerializer.getMethod( "serialize",  new Class[]{ Document.class });
        // Errors raised inside serialize arrive wrapped in InvocationTargetException and are
        // caught, so the method returns normally either way.
        method.invoke( xmlSerializer, new Object[]{ doc });
     }
     catch (ClassNotFoundException cnfe) {}
     catch (NoSuchMethodException nsme) {}
     catch (InstantiationException ie) {}
     catch (IllegalAccessException iae) {}
     catch (InvocationTargetException ite) {}
  }
  
  private DomUtils() { } // no instances
}
