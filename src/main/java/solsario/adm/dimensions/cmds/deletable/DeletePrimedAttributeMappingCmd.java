/*
 * Removes one attribute mapping from a type priming relationship in the database. execute resolves
 * the priming object from the mapping's scope and looks up the relationship uid through
 * getTypePrimingUid. It then checks the current user's type management privilege on the owning
 * product. Finally it deletes the row keyed by relationship uid and the from and to attribute
 * numbers, on its own DBIO that is rolled back on failure and committed otherwise.
 */
package solsario.adm.dimensions.cmds.deletable;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.PrimedAttributeMapping;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Deletes a primed attribute mapping.
 */
public class DeletePrimedAttributeMappingCmd extends DBIOCmd
{
    public DeletePrimedAttributeMappingCmd() throws AttrException
    {
        super();
        setAlias("Deletable.Delete");
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
    }

    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException
    {
        super.validateAttr(name, attrDef, attrValue);
        // Any object other than a PrimedAttributeMapping is rejected here, even though the
        // constructor accepts any AdmObject.
        if ((name.equals("-CmdArguments.AdmObject")) && !(attrValue instanceof PrimedAttributeMapping))
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
    }

    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException
    {
        validateAllAttrs();

        AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");

        // The mapping's scope identifies its parent priming object, which holds the two type uids.
        AdmBaseId scope = admObj.getAdmBaseId().getScope();
        AdmObject primingObj = AdmHelperCmd.getObject(scope);
        long typeUid = ((Long) AdmHelperCmd.getAttributeValue(primingObj,
            "-AdmAttrNames.type_priming_type_uid")).longValue();
        long primedTypeUid = ((Long) AdmHelperCmd.getAttributeValue(primingObj,
            "-AdmAttrNames.type_priming_related_type_uid")).longValue();
        // A result of 0 means the lookup found no row for this pair of type uids.
        long relUid = getTypePrimingUid(typeUid, primedTypeUid);
        if (relUid == 0)
        {
            throw new DimAlreadyExistsException("Error: the priming relationhip that you specified does not exist.");
        }

        AdmObject typeObj = (AdmObject)
            AdmHelperCmd.getAttributeValue(primingObj, "-AdmAttrNames.type_priming_type_obj");
        // The privilege is checked against the product that owns the priming type object read
        // above.
        String productName = (String) AdmHelperCmd.getAttributeValue(typeObj, "-AdmAttrNames.product_name");

        // verify the current user has the privilege to update the type
        if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", productName))
        {
            throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", productName);
        }

        // Both attribute numbers are unboxed below, so both attributes must be set on the mapping.
        Integer fromAttrNo = (Integer) AdmHelperCmd.getAttributeValue(admObj,
                "-AdmAttrNames.TYPE_PRIMING_FROM_ATTRNO");
        Integer toAttrNo = (Integer) AdmHelperCmd.getAttributeValue(admObj,
                "-AdmAttrNames.TYPE_PRIMING_TO_ATTRNO");

        DBIO query = null;
        // Cleared only in the catch block, so the finally block commits only when a query exists
        // and no exception reached the catch.
        boolean doCommit = true;
        try
        {
            // remove the attribute mapping from the priming relationship
            query = new DBIO(false);
            query.resetMessage(1367);
            query.bindInput(relUid);
            query.bindInput(fromAttrNo.longValue());
            query.bindInput(toAttrNo.longValue());
            query.write(65536);
            query.close(131072);
        }
        catch (Exception e)
        {
            // If the DBIO constructor itself failed, query is still null and there is nothing to
            // roll back.
            if (query != null)
            {
                try
                {
                    // A rollback failure is only logged, so the original error is the one
                    // rethrown.
                    query.rollback();
                }
                catch (Exception f)
                {
                    Debug.println(f);
                }
                doCommit = false;
            } // if
            Debug.println(e);
            throw new AdmException(e);
        }
        finally
        {
            // Reached on both paths; the commit runs only after a successful write, and a commit
            // failure becomes a DimBaseCmdException.
            if ((query != null) && doCommit)
            {
                try
                {
                    query.commit();
                }
                catch (Exception e)
                {
                    Debug.println(e);
                    throw new DimBaseCmdException(e.toString());
                }
            } // if
        }

        // no exception so return successful
        return "Operation Completed";
    }

    /**
     * Returns the first column of the first row for the type pair, or 0 when the query yields no
     * row; rows after the first are ignored.
     */
    private long getTypePrimingUid(long typeUid, long primedTypeUid)
        throws DBIOException, DimBaseException, AdmException
    {
        DBIO query = new DBIO(1361);
        query.bindInput(typeUid);
        query.bindInput(primedTypeUid);
        query.readStart();
        long uid = 0L;
        if (query.read())
        {
            uid = query.getLong(1);
        }
        query.close();
        return uid;
    }
}
