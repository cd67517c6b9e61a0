package solsario.adm.dimensions.cmds.helper;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;

/**
 * The Global Stage Lifecycle (GSL): the lifecycle whose states are the stages of the
 * stage catalogue, so that a state of the GSL and its stage share their id.
 */
public final class GlobalStageLifecycleHelper {

	private GlobalStageLifecycleHelper() {
	}

	/**
	 * Is the lifecycle the Global Stage Lifecycle?  Read from the lifecycle's
	 * -AdmAttrNames.is_gsl attribute (AdmSchemaServerMappings.SA_IS_GSL).
	 *
	 * @param lifecycleId the lifecycle id.
	 * @return true for the GSL.
	 * @exception AdmException
	 */
	public static boolean isLifecycleGSL(String lifecycleId) throws AdmException {
		AdmObject lifecycle = AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId(lifecycleId, LifeCycle.class));
		Object isGsl = AdmHelperCmd.getAttributeValue(lifecycle, "-AdmAttrNames.is_gsl");
		if (isGsl instanceof Boolean) {
			return ((Boolean) isGsl).booleanValue();
		}
		return (isGsl != null) && isGsl.toString().startsWith("Y");
	}

	/**
	 * Renames the stage of a renamed GSL state.  Runs in the caller's transaction: uses the given
	 * DBIO and does not commit.
	 *
	 * @param dbCtx the DBIO of the transaction.
	 * @param oldState the old state name, which is the old stage id.
	 * @param newState the new state name, which becomes the stage id.
	 * @exception AdmException
	 */
	public static void updateStageId(DBIO dbCtx, String oldState, String newState) throws AdmException {
		dbCtx.resetSQL("UPDATE stage_catalogue SET obj_id=:I2 WHERE obj_id=:I1");
		dbCtx.bindInput(oldState);
		dbCtx.bindInput(newState);
		dbCtx.write(DBIO.DB_DONT_COMMIT);
	}
}
