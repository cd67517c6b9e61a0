package solsario.adm.dimensions.objects;

import java.util.List;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * Encapsulates access to a Dimensions NetNodeConnection object.
 *
 */
public class NetNodeConnection extends AdmObjectImpl {

  private static final String CLASS_NAME_SHORT = "Network NodeConnection";

  public String getShortClassName() {
    return CLASS_NAME_SHORT;
  }

  /*********************************************************************
   * Constructors
   ********************************************************************/
  public NetNodeConnection() {
  }

  /**
   * Attempt to construct NetNodeConnection from AdmBaseId object.
   *
   * @param admBaseId - AdmBaseId object identifying desired NetNodeConnection
   * @throws AdmObjectException if the object cannot be constructed
   */
  public NetNodeConnection(AdmBaseId admBaseId) throws AdmObjectException {
    super(admBaseId);
  }

  /**
   * Attempt to construct NetNodeConnection from AdmSpec object.
   *
   * @param admSpec - AdmSpec object specifying desired NetNodeConnection
   * @throws AdmObjectException if the object cannot be constructed
   */
  public NetNodeConnection(AdmSpec admSpec) throws AdmObjectException {
    super(admSpec);
  }

  /**
   * Lightweight I/F to construct NetNodeConnection objects with new() instead of
   * using the clunky syntax of the generic constructors requiring AdmSpecs.
   * Allows for code like:
   *
   * <code>
   * netNodeConnection = new NetNodeConnection(argv[i]);
   * System.out.println("NetNodeConnection = " + netNodeConnection.getDisplayId() + ".");
   * <code>
   *
   * instead of:
   *
   * <code>
   * netNodeConnection = new NetNodeConnection(new AdmSpec(argv[i],
   *                NetNodeConnection.class));
   * System.out.println("NetNodeConnection = " + netNodeConnection.getDisplayId() + ".");
   * <code>
   */
  public NetNodeConnection(String id) throws AdmObjectException {
    // The implicit no-arg superclass constructor runs first, then this class's setAdmSpec parses
    // the ID.
    setAdmSpec(new AdmSpec(id, NetNodeConnection.class));
  }

  @Override
  public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
    // The superclass receives the spec before the null check, so a null is seen there first.
    super.setAdmSpec(admSpec);
    if (admSpec == null) {
      Debug.println("qtx: NodeConnection.setAdmSpec(admSpec == null)");
      throw new AdmObjectException("Invalid specification parameter!");
    }
    parseSpec(admSpec.getSpec(), this,
        false,  // NodeConnection specs do not require a product specification
        true,   // NodeConnection specs must include an ID
        false,
        false,
        false);
  }

  @Override
  public AdmSpec getAdmSpec() throws AdmObjectException {

    // Return value unused; _admSpec is rewritten below and returned.
    super.getAdmSpec();

    // The spec is rebuilt from the id attribute each time, not kept from construction.
    String id = (String) getAttrValue("-AdmAttrNames.id");

    _admSpec.setSpec(id);
    _admSpec.setObjType(this.getClass());

    return _admSpec;
  }

  protected void initInterfaces() {
    try {
      // Keys carry the "interface " prefix that Class.toString() gives, so lookups must match that
      // form.
      addInterface(Creatable.class.toString());
      addInterface(Deletable.class.toString());
      addInterface(Relatable.class.toString());
      addInterface(WithAttrs.class.toString());
    } catch (AdmObjectException e) {
      Debug.println("qtx: initInterfaces() AdmObjectException - " + e.toString());
      System.err.println(e.toString());
    }
  }

  @Override
  public String getDisplayId() {
    String id = null;
    try {
      // The first scope object is the server node, the second the client node
      List scopes = getAdmBaseId().getScopeObjects();
      // Index 0 is taken as the server and index 1 as the client; fewer than two scope objects
      // throws inside the try.
      AdmObject serverNode = AdmHelperCmd.getObject((AdmBaseId) scopes.get(0));
      AdmObject clientNode = AdmHelperCmd.getObject((AdmBaseId) scopes.get(1));
      // The client comes first in the label: client "A" and server "B" give "A - B".
      id = clientNode.getDisplayId() + " - " + serverNode.getDisplayId();
    } catch (Exception e) {
      // Any failure, including a null returned by a lookup, is only logged, and the method returns
      // null rather than a partial label.
      Debug.println("xtq: getDisplayId() Exception - " + e.toString());
    }
    return id;
  }
}
