/*
 * Deletes replication inward transfer records inside one DBIOTransactionManager transaction.
 * execute checks the ADMIN_REPL privilege and reads the transfer's uid and log uid. When the
 * remove flag is clear, it deletes the records of that one transfer. When the flag is set, it
 * keeps only the latest transfer of the log and deletes all the others. The private helpers share
 * the dbCtx handed in by the transaction manager, each resetting it to a new message and closing
 * it before the next.
 */
package solsario.adm.dimensions.cmds.deletable;

import lombok.SneakyThrows;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.ReplInwardTransfer;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class DeleteReplInwardTransferCmd extends DBIOCmd
{
    public DeleteReplInwardTransferCmd() throws AttrException
    {
        super();
        setAlias("Deletable.Delete");
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, ReplInwardTransfer.class));
        // Optional flag defaulting to false; when true, execute switches from deleting this
        // transfer to purging all but the latest.
        setAttrDef(new CmdArgDef("-CmdArguments.remove", false, Boolean.FALSE, Boolean.class));
    }

    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException
    {
        super.validateAttr(name, attrDef, attrValue);
        if ((name.equals("-CmdArguments.AdmObject")) && !(attrValue instanceof ReplInwardTransfer))
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions from the transaction manager pass out without
     * being declared.
     */
    @SneakyThrows
    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException
    {
        validateAllAttrs();

        // check root access privilege for replication
        if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_REPL"))
        {
            throw new DimNoPrivilegeException("ADMIN_REPL");
        }

        AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
        // These locals are final so the anonymous transaction below can read them.
        final boolean force = ((Boolean) getAttrValue("-CmdArguments.remove")).booleanValue();
        // The transfer's own uid keys the single-transfer deletes, while the log uid is used by
        // both paths.
        final long relUid = ((AdmUidObject) admObj).getUid();
        final long logUid = ((Long) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.REPL_LOG_UID")).longValue();
        DBIOTransactionManager txnMgr = new DBIOTransactionManager();

        txnMgr.execute(
            new DBIOTransactionManager.DBIOTransaction()
            {
                public void execute(DBIO dbCtx)
                    throws Exception
                {
                    if (!force)
                    {
                        deleteOneTransferRecord(dbCtx, logUid, relUid);
                    }
                    else
                    {
                        purgeAllButLatestTransferRecords(dbCtx, logUid);
                    }
                }
            }
        );

        // no exception so return successful
        return "Operation Completed";
    }

    private long getObjSpecUid(DBIO dbCtx, String objectType, long logUid) throws Exception
    {
        dbCtx.resetMessage(1553);
        dbCtx.bindInput(logUid);
        dbCtx.bindInput(objectType, 5);
        dbCtx.readStart();
        // Yields -1 when no row is found, which the caller treats as a database error.
        long objSpecUid = dbCtx.read(512) ? dbCtx.getLong(1) : -1L;
        dbCtx.close(131072);
        return objSpecUid;
    }

    /**
     * Returns the first column of the first row for this spec and type, or -1 when there is none;
     * purge passes it on as the transfer to keep.
     */
    private long getMaxObjUid(DBIO dbCtx, String objectType, long objSpecUid) throws Exception
    {
        dbCtx.resetMessage(1554);
        dbCtx.bindInput(objSpecUid);
        dbCtx.bindInput(objectType, 5);
        dbCtx.readStart();
        long maxUid = dbCtx.read(512) ? dbCtx.getLong(1) : -1L;
        dbCtx.close(131072);
        return maxUid;
    }

    private void purgeAllButLatestTransferRecords(DBIO dbCtx, long logUid) throws Exception
    {
        // The spec uid must be found first because the second lookup is keyed on it; if either
        // lookup fails, the purge stops before any write, so an objSpecUid of -1 throws at once.
        long objSpecUid = getObjSpecUid(dbCtx, "RX", logUid);
        if (objSpecUid == -1)
        {
            throw new DBIOException("Error: database error encountered.");
        }

        long maxUid = getMaxObjUid(dbCtx, "RX", objSpecUid);
        if (maxUid == -1)
        {
            throw new DBIOException("Error: database error encountered.");
        }

        // remove the records of every transfer except the latest one
        dbCtx.resetMessage(1562);
        dbCtx.bindInput(objSpecUid);
        dbCtx.bindInput(maxUid);
        dbCtx.write(65536);
        dbCtx.close(131072);

        // All three deletes take the same two inputs: the spec uid and the uid to keep.
        dbCtx.resetMessage(1563);
        dbCtx.bindInput(objSpecUid);
        dbCtx.bindInput(maxUid);
        dbCtx.write(65536);
        dbCtx.close(131072);

        dbCtx.resetMessage(1564);
        dbCtx.bindInput(objSpecUid);
        dbCtx.bindInput(maxUid);
        dbCtx.write(65536);
        dbCtx.close(131072);
    }

    /**
     * Runs four deletes in a fixed order: three keyed on the transfer's own uid, then one keyed on
     * the log uid.
     */
    private void deleteOneTransferRecord(DBIO dbCtx, long logUid, long relUid) throws Exception
    {
        dbCtx.resetMessage(1558);
        dbCtx.bindInput(relUid);
        dbCtx.write(65536);
        dbCtx.close(131072);

        dbCtx.resetMessage(1559);
        dbCtx.bindInput(relUid);
        dbCtx.write(65536);
        dbCtx.close(131072);

        dbCtx.resetMessage(1560);
        dbCtx.bindInput(relUid);
        dbCtx.write(65536);
        dbCtx.close(131072);

        dbCtx.resetMessage(1561);
        dbCtx.bindInput(logUid);
        dbCtx.write(65536);
        dbCtx.close(131072);
    }
}
