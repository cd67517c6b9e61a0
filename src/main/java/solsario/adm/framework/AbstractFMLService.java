/*
 * Exposes the FMLProcessor interface by forwarding each call to the processor held by this
 * service. Every forwarding method first calls init, which creates an FMLProcessorImpl only when
 * no processor has been set yet and names this service as that processor's alternative processor.
 * A processor supplied through setFMLProcessor before the first call is therefore used instead,
 * and init leaves it unchanged. All the FML methods share this one processor. Any listeners added,
 * documents loaded and elements processed stay with it across calls.
 */
package solsario.adm.framework;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Abstract base class for services that act as an FMLProcessor by
 * delegating to their own FMLProcessor.
 */
public abstract class AbstractFMLService extends AbstractService implements FMLProcessor {



  public Document getRootDocument() {
    // init must run first: before any call, getFMLProcessor may still return null.
    init();
    return ( (FMLProcessor)getFMLProcessor()).getRootDocument();
  }

  public Element getRootElement() {
    init();
    return ( (FMLProcessor)getFMLProcessor()).getRootElement();
  }

  public Object getRootObject() {
    init();
    return ( (FMLProcessor)getFMLProcessor()).getRootObject();
  }

  public String getRootTagForSerialize() {
    init();
    return ( (FMLProcessor)getFMLProcessor()).getRootTagForSerialize();
  }

  public Object getObjectFromElement(Element element) {
    init();
    return ( (FMLProcessor)getFMLProcessor()).getObjectFromElement(element);
  }

  /**
   * Both loadFML variants and both process variants pass their arguments and exceptions through
   * unchanged.
   */
  public Object loadFML(String fileName) throws FMLException, Exception {
    init();
    return ( (FMLProcessor)getFMLProcessor()).loadFML(fileName);
  }

  public Object loadFML(InputStream in) throws FMLException, Exception {
    init();
    return ( (FMLProcessor)getFMLProcessor()).loadFML(in);
  }

  public void addFMLListener(FMLListener listener) throws FMLException {
    init();
    ( (FMLProcessor)getFMLProcessor()).addFMLListener(listener);
  }

  public void removeFMLListener(FMLListener listener) throws FMLException {
    init();
    ( (FMLProcessor)getFMLProcessor()).removeFMLListener(listener);
  }

  public void fireProcessedObject(Element element, Object object) throws FMLException, Exception {
    init();
    ( (FMLProcessor)getFMLProcessor()).fireProcessedObject(element, object);
  }

  public void fireSerializedObject(Element element) throws FMLException, Exception {
    init();
    ( (FMLProcessor)getFMLProcessor()).fireSerializedObject(element);
  }

  public Object process() throws FMLException, Exception {
    init();
    return ( (FMLProcessor)getFMLProcessor()).process();
  }

  public Object process(Document rootDocument) throws FMLException, Exception {
    init();
    return ( (FMLProcessor)getFMLProcessor()).process(rootDocument);
  }

  /**
   * The fire flag is handed on as given, including null.
   */
  public Object fmlProcessElement(Element element, Boolean fire) throws FMLException, Exception {
    init();
    return ( (FMLProcessor)getFMLProcessor()).fmlProcessElement(element, fire);
  }

  public java.util.List fmlProcessKids(Element element, Boolean fire) throws FMLException, Exception {
    init();
    return ( (FMLProcessor)getFMLProcessor()).fmlProcessKids(element, fire);
  }

  /**
   * Both serialize variants write to the caller's stream.
   */
  public void serialize(OutputStream out) throws FMLException {
    init();
    ( (FMLProcessor)getFMLProcessor()).serialize(out);
  }

  public void serialize(Document rootDocument, OutputStream out) throws
      FMLException {
    init();
    ( (FMLProcessor)getFMLProcessor()).serialize(rootDocument, out);
  }

  public void fmlSerializeElement(Element element) throws FMLException, Exception {
    init();
    ( (FMLProcessor)getFMLProcessor()).fmlSerializeElement(element);
  }

  public void fmlSerializeKids(Element element) throws FMLException, Exception {
    init();
    ( (FMLProcessor)getFMLProcessor()).fmlSerializeKids(element);
  }

  /**
   * Only creates a processor when none is set, so repeated calls are cheap.
   */
  protected void init() {
    // initialize the FMLProcessor (if its not set);
    // use this service as its alternative processor
    if (getFMLProcessor() == null) {
      // The new processor gets this service as its alternative processor before any forwarded call
      // runs.
      setFMLProcessor(new FMLProcessorImpl());
      ( (FMLProcessorImpl)getFMLProcessor()).setAlternativeProcessor(this);
    }
  }

}
