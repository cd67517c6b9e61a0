/*
 * Provides attribute queries for ReplOutwardTransfer's counterpart, ReplInwardTransfer, on top of
 * QueryAttrsCmd. validateAttr limits the command's object argument to that type.
 * internalPreExecute trims identity attributes the object already holds from the base list.
 * internalPostExecute collects the requested replication attribute names through updateAttrSet.
 * When that set is non-null and non-empty, it fills them from one DBIO read keyed on the object's
 * uid and type name, then hands a copy of the list to the base post-execute step.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.ReplInwardTransfer;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsReplInwardTransferCmd extends QueryAttrsCmd
{
  //--------------------------------------------------------------------------
  public QueryAttrsReplInwardTransferCmd()
          throws AttrException
  {
    super();
  }

  //--------------------------------------------------------------------------
  public void validateAttr(
          String attrName, AttrDef attrDef, Object attrValue)
          throws AttrException
  {
    // The base checks run first, so this override only adds a type test on top of them.
    super.validateAttr(attrName, attrDef, attrValue);
    // Only the object argument gets the extra check. A null value is accepted, and any subclass of
    // ReplInwardTransfer passes the instanceof test.
    if (attrName.equals("-CmdArguments.AdmObject")) {
      if (attrValue != null && !(attrValue instanceof ReplInwardTransfer)) {
        throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
      }
    }
  }

  //--------------------------------------------------------------------------
  protected List internalPreExecute(AdmObject admObj, Filter filter, List attrNames, boolean isJMCL)
          throws DBIOException, DimBaseException, AdmException
  {
    // Each block below removes a name only when the object already has a non-null value for it.
    // List.remove drops just the first match and leaves the list unchanged if the name is absent.
    // For example, an object holding revision but no variant loses revision from the result and
    // keeps variant.
    List result = super.internalPreExecute(admObj, filter, attrNames, isJMCL);

    if (admObj.getAttrValue("-AdmAttrNames.product_name") != null) {
      result.remove("-AdmAttrNames.product_name");
    }

    if (admObj.getAttrValue("-AdmAttrNames.id") != null) {
      result.remove("-AdmAttrNames.id");
    }

    if (admObj.getAttrValue("-AdmAttrNames.variant") != null) {
      result.remove("-AdmAttrNames.variant");
    }

    if (admObj.getAttrValue("-AdmAttrNames.type_name") != null) {
      result.remove("-AdmAttrNames.type_name");
    }

    if (admObj.getAttrValue("-AdmAttrNames.revision") != null) {
      result.remove("-AdmAttrNames.revision");
    }

    return result;
  }

  //--------------------------------------------------------------------------
  protected List internalPostExecute(AdmObject admObj, Filter filter, List attrNames)
          throws DBIOException, DimBaseException, AdmException
  {
    // Working on a copy means nothing done to ret here alters the caller's attrNames list, and the
    // copy is what reaches the base post-execute step.
    List ret = new ArrayList(attrNames);
    // attrSet starts null and is passed through each updateAttrSet call, which returns the set to
    // carry forward. The ten names below are the replication attributes that doQueryAttrs can
    // fill.
    Set attrSet = null;
    attrSet = updateAttrSet(attrSet, ret, "-AdmAttrNames.REPL_NODE_NAME");
    attrSet = updateAttrSet(attrSet, ret, "-AdmAttrNames.REPL_BASEDB_NAME");
    attrSet = updateAttrSet(attrSet, ret, "-AdmAttrNames.REPL_DB_SERVICE");
    attrSet = updateAttrSet(attrSet, ret, "-AdmAttrNames.REPL_BASEDB_SERVICE");
    attrSet = updateAttrSet(attrSet, ret, "-AdmAttrNames.REPL_START_DATE");
    attrSet = updateAttrSet(attrSet, ret, "-AdmAttrNames.REPL_CONFIG_UID");
    attrSet = updateAttrSet(attrSet, ret, "-AdmAttrNames.REPL_REL_UID");
    attrSet = updateAttrSet(attrSet, ret, "-AdmAttrNames.REPL_LOG_UID");
    attrSet = updateAttrSet(attrSet, ret, "-AdmAttrNames.REPL_SOURCE_WORKSET_OR_BASELINE_ID");
    attrSet = updateAttrSet(attrSet, ret, "-AdmAttrNames.REPL_WORKSET_ID");
    // The read is skipped when no replication attribute was collected, so queries for base
    // attributes alone cost no extra database call.
    if (attrSet != null && !attrSet.isEmpty()) {
      doQueryAttrs(admObj, attrSet);
    }
    return super.internalPostExecute(admObj, filter, ret);
  }

  //--------------------------------------------------------------------------
  private void doQueryAttrs(AdmObject admObj, Set attrSet)
          throws AdmException
  {
    // The uid and the type name are the two inputs bound for the read. The cast throws
    // ClassCastException if the object is not an AdmUidObject.
    long uid = ((AdmUidObject)admObj).getUid();
    String ssTypeName = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.type_name");
    DBIO dbio = new DBIO(1543);
    dbio.bindInput(uid);
    // The type name is bound wrapped in single quotes, so a type name T is passed as 'T'.
    dbio.bindInput("\'"+ssTypeName+"\'", 5);
    dbio.readStart();
    // Each returned row overwrites the requested attributes, so the last row's values remain and
    // an empty result leaves them as they were. Columns 2 and 3 are stored singly and also joined
    // for REPL_BASEDB_SERVICE, so values B and S give B@S. Columns 5 to 7 are boxed as Long.
    while(dbio.read()) {
      if (attrSet.contains("-AdmAttrNames.REPL_NODE_NAME"))
        admObj.setAttrValue("-AdmAttrNames.REPL_NODE_NAME", dbio.getString(1));
      if (attrSet.contains("-AdmAttrNames.REPL_BASEDB_NAME"))
        admObj.setAttrValue("-AdmAttrNames.REPL_BASEDB_NAME", dbio.getString(2));
      if (attrSet.contains("-AdmAttrNames.REPL_DB_SERVICE"))
        admObj.setAttrValue("-AdmAttrNames.REPL_DB_SERVICE", dbio.getString(3));
      if (attrSet.contains("-AdmAttrNames.REPL_BASEDB_SERVICE"))
        admObj.setAttrValue("-AdmAttrNames.REPL_BASEDB_SERVICE", dbio.getString(2)+"@"+dbio.getString(3));
      if (attrSet.contains("-AdmAttrNames.REPL_START_DATE"))
        admObj.setAttrValue("-AdmAttrNames.REPL_START_DATE", dbio.getString(4));
      if (attrSet.contains("-AdmAttrNames.REPL_CONFIG_UID"))
        admObj.setAttrValue("-AdmAttrNames.REPL_CONFIG_UID", new Long(dbio.getLong(5)));
      if (attrSet.contains("-AdmAttrNames.REPL_REL_UID"))
        admObj.setAttrValue("-AdmAttrNames.REPL_REL_UID", new Long(dbio.getLong(6)));
      if (attrSet.contains("-AdmAttrNames.REPL_LOG_UID"))
        admObj.setAttrValue("-AdmAttrNames.REPL_LOG_UID", new Long(dbio.getLong(7)));
      if (attrSet.contains("-AdmAttrNames.REPL_SOURCE_WORKSET_OR_BASELINE_ID"))
        admObj.setAttrValue("-AdmAttrNames.REPL_SOURCE_WORKSET_OR_BASELINE_ID", dbio.getString(8));
      if (attrSet.contains("-AdmAttrNames.REPL_WORKSET_ID"))
        admObj.setAttrValue("-AdmAttrNames.REPL_WORKSET_ID", dbio.getString(9));
    }
    // The reader is closed once the loop has consumed every row.
    dbio.close();
  }

}
