package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.exception.AdmObjectException;

/**
 * A persistent report: a persistent query stored with report clauses
 * (chart type, date span, group-by attributes and directions).
 * Its specification has the same form as a PersistentQuery:
 * <code>type:id-resultClass;userName</code>.
 */
public class PersistentReport extends PersistentQuery {

  private static final String CLASS_NAME_SHORT = "PersistentReport";

  public String getShortClassName() {
    return CLASS_NAME_SHORT;
  }

  /*********************************************************************
   * Constructors
   ********************************************************************/
  public PersistentReport() {
  }

  /**
   * Attempt to construct PersistentReport from AdmBaseId object.
   *
   * @param admBaseId - AdmBaseId object identifying desired PersistentReport
   * @throws AdmObjectException if the object cannot be constructed
   */
  public PersistentReport(AdmBaseId admBaseId) throws AdmObjectException {
    super(admBaseId);
  }

  /**
   * Attempt to construct PersistentReport from AdmSpec object.
   *
   * @param admSpec - AdmSpec object specifying desired PersistentReport
   * @throws AdmObjectException if the object cannot be constructed
   */
  public PersistentReport(AdmSpec admSpec) throws AdmObjectException {
    super(admSpec);
  }

  /**
   * Attempt to construct PersistentReport from AdmUid object.
   *
   * @param admUid - AdmUid object identifying desired PersistentReport
   * @throws AdmObjectException if the object cannot be constructed
   */
  public PersistentReport(AdmUid admUid) throws AdmObjectException {
    super(admUid);
  }
}
