package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * Encapsulates access to a Dimensions Part object.
 *
 */
public class Part extends AdmUidObjectImpl {

  private static final String CLASS_NAME_SHORT = "Design Part";

  public String getShortClassName() {
    return CLASS_NAME_SHORT;
  }

  /*********************************************************************
   * Constructors
   ********************************************************************/
  public Part() {
  }

  /**
   * Attempt to construct AdmUidObject from AdmBaseId object.
   *
   * @param admBaseId - AdmBaseId object identifying desired AdmUidObject
   * @throws AdmObjectException if the object cannot be constructed
   */
  public Part(AdmBaseId admBaseId) throws AdmObjectException {
    super(admBaseId);
  }

  /**
   * Attempt to construct AdmUidObject from AdmSpec object.
   *
   * @param admSpec - AdmSpec object specifying desired AdmUidObject
   * @throws AdmObjectException if the object cannot be constructed
   */
  public Part(AdmSpec admSpec) throws AdmObjectException {
    super(admSpec);
  }

  /**
   * Attempt to construct AdmUidObject from AdmUid object.
   *
   * @param admUid - AdmUid object identifying desired AdmUidObject
   * @throws AdmObjectException if the object cannot be constructed
   */
  public Part(AdmUid admUid) throws AdmObjectException {
    super(admUid);
  }

  /**
   * Lightweight I/F to construct Part objects with new() instead of
   * using the clunky syntax of the generic constructors requiring AdmSpecs.
   * Allows for code like:
   *
   * <code>
   * part = new Part(productName, id, variant, revision);
   * System.out.println("Part = " + part.getDisplayId() + ".");
   * <code>
   *
   * instead of:
   *
   * <code>
   * part = new Part(new AdmSpec(productName + ":" + id + "." + variant + ";" + revision,
   *                Part.class));
   * System.out.println("Part = " + part.getDisplayId() + ".");
   * <code>
   */
  public Part(String productName, String id, String variant, String revision) throws AdmObjectException {
    // Builds "product:id.variant;revision": "PROD", "X", "A", "1" give "PROD:X.A;1". A null
    // argument becomes the text "null".
    setAdmSpec(new AdmSpec(productName + ":" + id + "." + variant + ";" + revision, Part.class));
  }

  @Override
  public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
    super.setAdmSpec(admSpec);
    // The superclass has already been given the spec, so a null reaches it before this throw.
    if (admSpec == null) {
      Debug.println("Brenn: Part.setAdmSpec(admSpec == null)");
      throw new AdmObjectException("Invalid specification parameter!");
    }
    // Unlike the network types, a product is required and a variant may be declared.
    parseSpec(admSpec.getSpec(), this,
        true,   // Part specs require a product
        true,   // Part specs must include an ID
        true,   // Part specs may declare a variant
        false,
        true);

  }

  @Override
  public AdmSpec getAdmSpec() throws AdmObjectException {

    // Return value unused; _admSpec is overwritten from the four attributes below.
    super.getAdmSpec();

    String productName = (String) getAttrValue("-AdmAttrNames.product_name");

    String id = (String) getAttrValue("-AdmAttrNames.id");
    String variant = (String) getAttrValue("-AdmAttrNames.variant");
    String revision = (String) getAttrValue("-AdmAttrNames.revision");

    // Same layout as the four-argument constructor builds; a null attribute appears as the text
    // "null".
    String spec = productName + ":" + id + "." + variant + ";" + revision;

    _admSpec.setSpec(spec);
    _admSpec.setObjType(this.getClass());

    return _admSpec;
  }

  @Override
  public String getDisplayId() throws AdmObjectException {
    String spec = "";
    try {
      // AdmAttrNames.id contains the ID portion of a Part's
      //   ID.Variant;Revision specification.

      String id = AdmHelperCmd.getAttributeValue(
          this, "-AdmAttrNames.id").toString();

      // AdmAttrNames.variant contains the Variant portion of a Part's
      //   ID.Variant;Revision specification.

      String variant = AdmHelperCmd.getAttributeValue(
          this, "-AdmAttrNames.variant").toString();

      // The label leaves out product and revision: id "X" with variant "A" gives "X.A".
      spec = id + "." + variant;
    } catch (Exception e) {
      // Any failure, including toString() on a null attribute value, is logged, and the empty
      // string set above is returned.
      Debug.println("Part .getDisplayId(): Exception - " + e.toString());
    }

    return spec;
  }

  protected void initInterfaces() {
    try {
      // Keys are Class.toString() text, which begins with "interface ", so lookups must use the
      // same form.
      addInterface(Creatable.class.toString());
      addInterface(Deletable.class.toString());
      addInterface(Relatable.class.toString());
      addInterface(WithAttrs.class.toString());
    } catch (AdmObjectException e) {
      // Logged and printed only; interfaces added before the failure stay registered.
      Debug.println("Brenn: initInterfaces() AdmObjectException - " + e.toString());
      System.err.println(e.toString());
    }
  }
}
