package solsario.adm.framework;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Used to provide additional FML parsing of applications and beans.
 */
public class FMLApplication extends FMLBasicTypes {

  /**
   * Construct an FMLApplication file with no listener.
   */
  public FMLApplication() { }

  /**
   * Construct an FMLApplication file with a listener.
   * @throws FMLException
   */
  public FMLApplication (FMLListener listener) throws FMLException {
    super (listener);}

  /**
   * Construct an FMLApplication file with listeners.
   */
  public FMLApplication (List listeners) {
    super (listeners);
  }

  /**
   * Create an FML processor and load the FML.
   * @throws Exception
   */
  public FMLApplication (String fileName)
    throws FMLException, Exception {
    super (fileName);
  }

  /**
   * Create an FML processor and load the FML.
   * @throws Exception
   */
  public FMLApplication (String fileName, FMLListener listener)
    throws FMLException, Exception {
    super (fileName, listener);
  }

  /**
   * Create an FML processor and load the FML.
   * @throws Exception
   */
  public FMLApplication (String fileName, List listeners)
  throws FMLException, Exception {
    super (fileName, listeners);
  }

  /**
   * Create an FML processor and load the FML.
   * @throws Exception
   */
  public FMLApplication (InputStream in)
    throws FMLException, Exception {
    super (in);
  }

  /**
   * Create an FML processor and load the FML.
   * @throws Exception
   */
  public FMLApplication (InputStream in, FMLListener listener)
    throws FMLException, Exception {
    super (in, listener);
  }

  /**
   * Create an FML processor and load the FML.
   * @throws Exception
   */
  public FMLApplication (InputStream in, List listeners)
    throws FMLException, Exception {
    super (in, listeners);
  }

  /**
   * Builds an instance of the class named in the class attribute. "args" children supply
   * constructor arguments, and "callmethod" children name methods invoked afterwards in document
   * order.
   */
  public Object processBean(Element element, Boolean fire) throws FMLException, Exception {
    if (element == null) return null;
    Class elementClass = Class.forName (element.getAttribute("class"));
    List kids = fmlProcessKids(element, null);
    List objs = new Vector();
    List casts = new Vector();
    Object childObject = null;
    Element childElement = null;
    // kids alternates between a child element and its processed value
    for (int i = 0; i < kids.size(); i++ ) {
      // This i++ plus the loop step moves two places per pair. An odd-length kids list fails on
      // the index or the cast.
      childElement = (Element) kids.get(i++);
      childObject = kids.get (i);
      // Tag names match case-insensitively, and several args children join into one argument list
      // in order.
      if (childElement.getTagName().equalsIgnoreCase ("args")) {
        objs.addAll (getObjectsFromKids ((List) childObject));
        casts.addAll (getCastsFromKids ((List) childObject));
      }
    }
    Object retObject = null;
    if (objs.size () > 0) {
      // Parameter types must match the casts exactly. getConstructor throws NoSuchMethodException
      // rather than returning null when none matches.
      Constructor elementConstructor = elementClass.getConstructor ((Class []) casts.toArray (new Class [0]));
      if (elementConstructor != null) {
        retObject = elementConstructor.newInstance (objs.toArray ());
      } else {
        retObject = elementClass.newInstance ();
      }
    } else {
      // With no arguments, the public no-argument constructor is used.
      retObject = elementClass.newInstance ();
    }
    Method callMethod = null;
    for (int i = 0; i < kids.size(); i++ ) {
      childElement = (Element) kids.get(i++);
      childObject = kids.get (i);
      if (childElement.getTagName().equalsIgnoreCase ("callmethod")) {
        // Looked up with exact parameter types on the named class. Each method runs on the new
        // object, and its return value is discarded.
        callMethod = elementClass.getMethod (childElement.getAttribute("name"), (Class []) getCastsFromKids ((List) childObject).toArray (new Class [0]));
        if (callMethod != null) {
          callMethod.invoke (retObject, getObjectsFromKids ((List) childObject).toArray ());
        }
      }
    }
    return retObject;
  }

  public Object processFmlApplication (Element element, Boolean fire) throws FMLException, Exception {
    Object listener = null; ServiceContainer alternativeContainer = null;
    // The first listener that is a FrameWorkService becomes the container for a new nested
    // service. With none, no application is created and null is returned.
    for (int i = 0; i < getFMLListeners ().size() && alternativeContainer == null; i++) {
      listener = getFMLListeners ().get (i);
      if (listener instanceof FrameWorkService) alternativeContainer = (ServiceContainer) listener;
    }
    if (alternativeContainer == null) return null;
    FrameWorkService fwService = new FrameWorkService (alternativeContainer);
    // The element's string value is the file name. The new processor reports to the new service,
    // not to this processor's listeners.
    fwService.setFMLProcessor (new FMLApplication ((String) processString (element, fire), fwService));
    return fwService;
  }

  public Object processFmlCommands (Element element, Boolean fire) throws FMLException, Exception {
    // The element's string value names the file. UserCommands receives only that name.
    String fileName = (String) processString (element, fire);
    UserCommands userCommands = new UserCommands (fileName);
    return userCommands;
  }
}
