/*
 * Resolves LifeCycleState attributes for a QueryAttrs command. The request takes one of two paths.
 * If none of auto_build, sensitive, stage_obj, lifecycle_id or id is asked for, only description
 * and stage_alias are read, from stage_catalogue by the state's id. Otherwise the stage,
 * auto-build flag and sensitive flag are read using the lifecycle id from the object's scope
 * together with the state name. The remaining names go to QueryAttrsCmd.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.LifeCycleState;
import solsario.adm.dimensions.objects.Stage;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/** QueryAttrs command extension for LifeCycleState object.
 */
public class QueryAttrsLcStateCmd extends QueryAttrsCmd {
    public QueryAttrsLcStateCmd() throws AttrException {
        super();
    }

    @Override
    public void validateAttr(String name,
            AttrDef attrDef,
            Object attrValue) throws AttrException {
        // After the inherited checks, a non-null AdmObject that is not a LifeCycleState is
        // rejected.
        super.validateAttr(name,attrDef,attrValue);
        if (name.equals("-CmdArguments.AdmObject") &&
                attrValue!=null &&
                !(attrValue instanceof LifeCycleState)) {
            throw new AttrException("Error: Object type is not supported!",
                    attrDef,
                    attrValue);
        }
    }

    @Override
    protected List internalPostExecute(AdmObject admObj, Filter filter, List origAttrNames) throws DBIOException,
                                                                                                   DimBaseException,
                                                                                                   AdmException {
        // A copy is used so the caller's list is untouched.
        List attrNames = new Vector(origAttrNames);
        // On this path description and stage_alias are handled here. On the other path they are
        // left in the list for the superclass.
        if (!attrNames.contains("-AdmAttrNames.auto_build") &&
                !attrNames.contains("-AdmAttrNames.sensitive") &&
                !attrNames.contains("-AdmAttrNames.stage_obj") &&
                !attrNames.contains("-AdmAttrNames.lifecycle_id") &&
                !attrNames.contains("-AdmAttrNames.id")) {
            // Query for description,stage_alias attributes
            if (attrNames.contains("-AdmAttrNames.description") ||
                    attrNames.contains("-AdmAttrNames.stage_alias")) {
                attrNames.remove("-AdmAttrNames.description");
                attrNames.remove("-AdmAttrNames.stage_alias");

                // The query is keyed by the object's id, and only the first row is used. With no
                // row, neither attribute is set.
                String sql = "select description, stage_alias from stage_catalogue where obj_id=:I1";

                String description, alias;

                DBIO dbio = new DBIO(sql);
                dbio.bindInput(admObj.getId());
                dbio.readStart();
                if (dbio.read()) {
                    description=dbio.getString(1);
                    alias=dbio.getString(2);
                    admObj.setAttrValue("-AdmAttrNames.description",description);
                    admObj.setAttrValue("-AdmAttrNames.stage_alias",alias);
                }
                dbio.close();
            }
        } else {
            // Query for auto-build,sensitive on the attribute
            attrNames.remove("-AdmAttrNames.lifecycle_id");
            attrNames.remove("-AdmAttrNames.id");

            String status = admObj.getId();
            // The scope must be an AdmSpec, or the cast fails; its spec is taken as the lifecycle
            // id.
            String lifeCycleId = ((AdmSpec)admObj.getAdmBaseId().getScope()).getSpec();
            String autobuild="N", sensitive="N";
            long stageUid=0;
            AdmObject stageObj = null;
            // Query for auto-build,stage_obj attributes
            if (attrNames.contains("-AdmAttrNames.auto_build") ||
                    attrNames.contains("-AdmAttrNames.stage_obj")) {
                attrNames.remove("-AdmAttrNames.auto_build");
                attrNames.remove("-AdmAttrNames.stage_obj");

                // The numbered query is bound with the lifecycle id first and the state second.
                // Column 1 is the stage uid, from which a Stage is built, and column 2 is the
                // auto-build flag.
                DBIO dbCtx  = new DBIO(1500);
                dbCtx.bindInput(lifeCycleId);
                dbCtx.bindInput(status);
                dbCtx.readStart();
                if (dbCtx.read()) {
                    stageUid=dbCtx.getLong(1);
                    autobuild=dbCtx.getString(2);
                    // A null flag counts as "N", and only a value starting with "Y" gives TRUE.
                    // For example, "Y" gives TRUE, while "N" or null gives FALSE. With no row,
                    // neither stage_obj nor auto_build is set.
                    if (autobuild==null)
                        autobuild="N";
                    stageObj=new Stage(new AdmUid(stageUid,Stage.class));
                    admObj.setAttrValue("-AdmAttrNames.stage_obj",
                          stageObj);
                    admObj.setAttrValue("-AdmAttrNames.auto_build",
                          (autobuild.startsWith("Y"))?Boolean.TRUE:Boolean.FALSE);
                }
                dbCtx.close();
            }

            // Query for sensitive on the attribute
            if (attrNames.contains("-AdmAttrNames.sensitive")) {
                attrNames.remove("-AdmAttrNames.sensitive");

                // This uses the same bind order; column 1 holds the sensitive flag, converted the
                // same way as auto_build.
                DBIO dbCtx  = new DBIO(1610);
                dbCtx.bindInput(lifeCycleId);
                dbCtx.bindInput(status);
                dbCtx.readStart();
                if (dbCtx.read()) {
                    sensitive=dbCtx.getString(1);
                    if (sensitive==null)
                        sensitive="N";
                    admObj.setAttrValue("-AdmAttrNames.sensitive",
                          (sensitive.startsWith("Y"))?Boolean.TRUE:Boolean.FALSE);
                }
                dbCtx.close();
            }
        }

        // The superclass receives only the names not consumed above.
        return super.internalPostExecute(admObj, filter, attrNames);
    }

}
