package solsario.adm.dimensions.system;

/***********************************************************************************************/
/**
* Dimensions session bean.
*
*/
public interface SessionBean
{

   /**********************************************************************************************/
   /**
   * Get the base database (also know as version database).
   * Returns null is not connected to base database.
   *
   */
   public solsario.adm.dimensions.objects.core.AdmObject getBaseDatabase();

   /**********************************************************************************************/
   /**
   * Get the connection user id.
   *
   */
   public String getUserId();

   /**********************************************************************************************/
   /**
   * Get the Dimensions database user admin object.
   *
   */
   public solsario.adm.dimensions.objects.core.AdmUidObject getDBUser();

   /**********************************************************************************************/
   /**
   * Get the connection workset uid.
   *
   */
   public solsario.adm.dimensions.objects.core.AdmUid getWorkSetUid();

   /**********************************************************************************************/
   /**
   * Get default RootObject for the corresponding class.
   *
   */
   public solsario.adm.dimensions.objects.core.AdmObject getDefRootObj(Class rootObjClass);

   /**********************************************************************************************/
   /**
   * Get current RootObject for the corresponding class.
   *
   */
   public solsario.adm.dimensions.objects.core.AdmObject getCurRootObj(Class rootObjClass);

   /**********************************************************************************************/
   /**
   * Set current RootObject for the corresponding class.
   *
   */
   public void setCurRootObj(solsario.adm.dimensions.objects.core.AdmObject object);

   /**********************************************************************************************/
   /**
   * Refresh Dimensions objects.
   *
   */
   public void refreshRootObj(Class rootObjClass) throws solsario.adm.dimensions.exception.DimBaseException,solsario.adm.exception.AdmException;

   /**********************************************************************************************/
   /**
   * Return local cache.
   *
   */
   public solsario.adm.dimensions.util.Cache getCache();

  /**********************************************************************************************/
  /**
  * Login to the Dimensions server.
  *
  */
  public boolean login(String dbName,
			  String dbUid,
			  String user,
			  String password) throws solsario.adm.dimensions.exception.DimBaseException,solsario.adm.exception.AdmException, java.io.IOException;



  /**********************************************************************************************/
  /**
  * Login to the Dimensions server.
  */
  public void logIn(String connectInfo,
                     String connectionKey,
                     String dimensionsUserId,
                     String dimensionsPassword,
                     String clientVendor,
                     String clientVersion,
                     int[] ret_userData,
                     String additionalClientInfo) throws solsario.adm.dimensions.exception.DimBaseException,solsario.adm.exception.AdmException, java.io.IOException;

  /**********************************************************************************************/
  /**
  * Logout of the Dimensions server.
  *
  */
  public void logout() throws solsario.adm.dimensions.exception.DimBaseCmdException,solsario.adm.exception.AdmObjectException,solsario.adm.exception.AdmException;

  /**********************************************************************************************/
  /**
   * Get client os.
   *
   */

  public int getClientOs();

  /**********************************************************************************************/
   /**
   * Get server os.
   *
   */
  public int getServerOs();


  /**********************************************************************************************/
   /**
   * Set client os from OS name string.
   *
   */
  public void setClientOs(String osName);

  /**********************************************************************************************/
  /**
   * Set client os from OS ID.
   *
   */
  public void setClientOs(int i);


  /**********************************************************************************************/
  /**
   * Set client switch.
   *
   */
  public void setClientSwitch(int clientSwitch);

}
