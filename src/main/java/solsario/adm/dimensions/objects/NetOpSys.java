package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

public class NetOpSys extends AdmUidObjectImpl {

  private static final String CLASS_NAME_SHORT = "Network Operating System";

  public String getShortClassName() {
    return CLASS_NAME_SHORT;
  }

  /*********************************************************************
   * Constructors
   ********************************************************************/
  public NetOpSys() {
  }

  /**
   * Attempt to construct AdmUidObject from AdmBaseId object.
   *
   * @param admBaseId - AdmBaseId object identifying desired AdmUidObject
   * @throws AdmObjectException if the object cannot be constructed
   */
  public NetOpSys(AdmBaseId admBaseId) throws AdmObjectException {
    super(admBaseId);
  }

  /**
   * Attempt to construct AdmUidObject from AdmSpec object.
   *
   * @param admSpec - AdmSpec object specifying desired AdmUidObject
   * @throws AdmObjectException if the object cannot be constructed
   */
  public NetOpSys(AdmSpec admSpec) throws AdmObjectException {
    super(admSpec);
  }

  /**
   * Attempt to construct AdmUidObject from AdmUid object.
   *
   * @param admUid - AdmUid object identifying desired AdmUidObject
   * @throws AdmObjectException if the object cannot be constructed
   */
  public NetOpSys(AdmUid admUid) throws AdmObjectException {
    super(admUid);
  }

  /**
   * Lightweight I/F to construct NetOpSys objects with new() instead of
   * using the clunky syntax of the generic constructors requiring AdmSpecs.
   * Allows for code like:
   *
   * <code>
   * netOpSys = new NetOpSys(argv[i]);
   * System.out.println("NetOpSys = " + netOpSys.getDisplayId() + ".");
   * <code>
   *
   * instead of:
   *
   * <code>
   * netOpSys = new NetOpSys(new AdmSpec(argv[i],
   *                NetOpSys.class));
   * System.out.println("NetOpSys = " + netOpSys.getDisplayId() + ".");
   * <code>
   */
  public NetOpSys(String id) throws AdmObjectException {
    // This class's setAdmSpec handles the spec after the implicit no-arg superclass constructor
    // has run.
    setAdmSpec(new AdmSpec(id, NetOpSys.class));
  }

  @Override
  public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
    // The spec reaches the superclass before the null check, so a null is passed there first.
    super.setAdmSpec(admSpec);
    if (admSpec == null) {
      Debug.println("Brenn: NetOpSys.setAdmSpec(admSpec == null)");
      throw new AdmObjectException("Invalid specification parameter!");
    }

    parseSpec(admSpec.getSpec(), this,
        false,  // NetOpSys specs do not require a product specification
        true,   // NetOpSys specs must include an ID
        false,
        false,
        false);
  }

  @Override
  public AdmSpec getAdmSpec() throws AdmObjectException {

    // Return value dropped; _admSpec is then filled in from the attributes and returned.
    super.getAdmSpec();

    // Each call rebuilds the spec from the id attribute, so later attribute changes show up here.
    String id = (String) getAttrValue("-AdmAttrNames.id");

    _admSpec.setSpec(id);
    _admSpec.setObjType(this.getClass());

    return _admSpec;
  }

  protected void initInterfaces() {
    try {
      // Keys are Class.toString() strings, which start with "interface " for these types.
      addInterface(Creatable.class.toString());
      addInterface(Deletable.class.toString());
      addInterface(Relatable.class.toString());
      addInterface(WithAttrs.class.toString());
    } catch (AdmObjectException e) {
      Debug.println("Brenn: initInterfaces() AdmObjectException - " + e.toString());
      System.err.println(e.toString());
    }
  }
}
