package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * Network protocol identified by a single ID; its spec holds no product part.
 */
public class NetProtocol extends AdmUidObjectImpl {

  private static final String CLASS_NAME_SHORT = "Network Protocol";

  public String getShortClassName() {
    return CLASS_NAME_SHORT;
  }

  /*********************************************************************
   * Constructors
   ********************************************************************/
  public NetProtocol() {
  }

  /**
   * Attempt to construct AdmUidObject from AdmBaseId object.
   *
   * @param admBaseId - AdmBaseId object identifying desired AdmUidObject
   * @throws AdmObjectException if the object cannot be constructed
   */
  public NetProtocol(AdmBaseId admBaseId) throws AdmObjectException {
    super(admBaseId);
  }

  /**
   * Attempt to construct AdmUidObject from AdmSpec object.
   *
   * @param admSpec - AdmSpec object specifying desired AdmUidObject
   * @throws AdmObjectException if the object cannot be constructed
   */
  public NetProtocol(AdmSpec admSpec) throws AdmObjectException {
    super(admSpec);
  }

  /**
   * Attempt to construct AdmUidObject from AdmUid object.
   *
   * @param admUid - AdmUid object identifying desired AdmUidObject
   * @throws AdmObjectException if the object cannot be constructed
   */
  public NetProtocol(AdmUid admUid) throws AdmObjectException {
    super(admUid);
  }

  /**
   * Lightweight I/F to construct NetProtocol objects with new() instead of
   * using the clunky syntax of the generic constructors requiring AdmSpecs.
   * Allows for code like:
   *
   * <code>
   * netProtocol = new NetProtocol(argv[i]);
   * System.out.println("NetProtocol = " + netProtocol.getDisplayId() + ".");
   * <code>
   *
   * instead of:
   *
   * <code>
   * netProtocol = new NetProtocol(new AdmSpec(argv[i],
   *                NetProtocol.class));
   * System.out.println("NetProtocol = " + netProtocol.getDisplayId() + ".");
   * <code>
   */
  public NetProtocol(String id) throws AdmObjectException {
    // The implicit no-arg superclass constructor runs first, then this class's setAdmSpec parses
    // the ID.
    setAdmSpec(new AdmSpec(id, NetProtocol.class));
  }

  @Override
  public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
    // The superclass gets the spec before the null check, so a null arrives there first.
    super.setAdmSpec(admSpec);
    if (admSpec == null) {
      Debug.println("Brenn: NetProtocol.setAdmSpec(admSpec == null)");
      throw new AdmObjectException("Invalid specification parameter!");
    }

    parseSpec(admSpec.getSpec(), this,
        false,  // NetProtocol specs do not require a product specification
        true,   // NetProtocol specs must include an ID
        false,
        false,
        false);
  }

  @Override
  public AdmSpec getAdmSpec() throws AdmObjectException {

    // The returned spec is ignored; _admSpec is rewritten below and returned.
    super.getAdmSpec();

    // Built fresh from the id attribute on each call.
    String id = (String) getAttrValue("-AdmAttrNames.id");

    _admSpec.setSpec(id);
    _admSpec.setObjType(this.getClass());

    return _admSpec;
  }

  protected void initInterfaces() {
    try {
      // Only Relatable and WithAttrs are registered; unlike the other network types here, no
      // Creatable or Deletable key is added.
      addInterface(Relatable.class.toString());
      addInterface(WithAttrs.class.toString());
    } catch (AdmObjectException e) {
      // Not rethrown; a failure on WithAttrs leaves Relatable registered.
      Debug.println("Brenn: initInterfaces() AdmObjectException - " + e.toString());
      System.err.println(e.toString());
    }
  }
}
