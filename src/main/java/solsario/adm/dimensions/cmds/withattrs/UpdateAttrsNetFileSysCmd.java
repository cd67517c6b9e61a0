/*
 * Updates a NetFileSys object on top of UpdateAttrsCmd, handling the description attribute
 * separately before the remaining names are processed.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.NetFileSys;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

public class UpdateAttrsNetFileSysCmd extends UpdateAttrsCmd {


    public UpdateAttrsNetFileSysCmd() throws AttrException {
    }


    public void validateAttr(String attrName, AttrDef attrDef, Object attrValue) throws AttrException {
        super.validateAttr(attrName, attrDef, attrValue);
        if(attrName.equals("-CmdArguments.AdmObject") && !(attrValue instanceof NetFileSys))
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
    }

    /**
     * Works on a Vector copy so the caller's list is left unchanged. When the description name is
     * present, it is removed from the copy and the _internal_net command is run against the
     * object. The copy is returned with the other names in their original order.
     */
    protected List internalPreExecute(AdmObject admObj, List attrNames) throws DBIOException, DimBaseException, AdmException {

        List updNames = new Vector(attrNames);

        if (updNames.contains("-AdmAttrNames.description")) {
            updNames.remove("-AdmAttrNames.description");
            Cmd cmd = AdmCmd.getCmd("_internal_net", admObj);
            cmd.execute();
        }

        return updNames;
    }

}
