/*
 * Provides attribute queries for ReplInwardTransferLog objects on top of QueryAttrsCmd.
 * validateAttr limits the object argument to that type. internalPreExecute rejects any request for
 * the object's specification or uid and drops id from the base list. internalPostExecute collects
 * which of three log attributes were asked for, fills them from one DBIO read keyed on the uid,
 * and passes a copy of the list to the base post-execute step.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.objects.ReplInwardTransferLog;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsReplInwardTransferLogCmd extends QueryAttrsCmd
{
  //--------------------------------------------------------------------------
  public QueryAttrsReplInwardTransferLogCmd()
          throws AttrException
  {
    super();
  }

  //--------------------------------------------------------------------------
  public void validateAttr(
          String attrName, AttrDef attrDef, Object attrValue)
          throws AttrException
  {
    super.validateAttr(attrName, attrDef, attrValue);
    // Null is accepted for the object argument; any other value must be a ReplInwardTransferLog or
    // a subclass of it.
    if (attrName.equals("-CmdArguments.AdmObject")) {
      if (attrValue != null && !(attrValue instanceof ReplInwardTransferLog)) {
        throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
      }
    }
  }

  //--------------------------------------------------------------------------
  protected List internalPreExecute(AdmObject admObj, Filter filter, List attrNames, boolean isJMCL)
          throws DBIOException, DimBaseException, AdmException
  {
    List result = super.internalPreExecute(admObj, filter, attrNames, isJMCL);
    // Asking for either object_spec or object_uid fails the whole command with a
    // DimInvalidAttributeException naming both, before any log values are read.
    if (result.contains("-AdmAttrNames.object_spec") || result.contains("-AdmAttrNames.object_uid")) {
        throw new DimInvalidAttributeException("-AdmAttrNames.object_spec"+","+"-AdmAttrNames.object_uid"+" - Cannot query for either specification or uid!");
    }
    // id is removed unconditionally. List.remove takes only its first occurrence and ignores the
    // call if it is absent.
    result.remove("-AdmAttrNames.id");
    return result;
  }

  //--------------------------------------------------------------------------
  protected List internalPostExecute(AdmObject admObj, Filter filter, List attrNames)
          throws DBIOException, DimBaseException, AdmException
  {
    // The copy keeps the caller's list untouched. attrSet is built by passing it through
    // updateAttrSet for each log attribute, and the read runs only when the result is non-null and
    // non-empty.
    List ret = new ArrayList(attrNames);
    Set attrSet = null;
    attrSet = updateAttrSet(attrSet, ret, "-AdmAttrNames.REPL_OBJECT_UID");
    attrSet = updateAttrSet(attrSet, ret, "-AdmAttrNames.REPL_LOG_TYPE");
    attrSet = updateAttrSet(attrSet, ret, "-AdmAttrNames.REPL_LOG_TEXT");
    if (attrSet != null && !attrSet.isEmpty()) {
      doQueryAttrs(admObj, attrSet);
    }
    return super.internalPostExecute(admObj, filter, ret);
  }

  //--------------------------------------------------------------------------
  private void doQueryAttrs(AdmObject admObj, Set attrSet)
          throws AdmException
  {
    // Only the uid is bound here. The cast throws ClassCastException for an object that is not an
    // AdmUidObject.
    long uid = ((AdmUidObject)admObj).getUid();
    DBIO dbio = new DBIO(1545);
    dbio.bindInput(uid);
    dbio.readStart();
    // Each row overwrites the requested values, so the last row wins and an empty result leaves
    // them unset. Columns 1 and 2 are boxed as Long, and column 3 is text.
    while(dbio.read()) {
      if (attrSet.contains("-AdmAttrNames.REPL_OBJECT_UID"))
        admObj.setAttrValue("-AdmAttrNames.REPL_OBJECT_UID", new Long(dbio.getLong(1)));
      if (attrSet.contains("-AdmAttrNames.REPL_LOG_TYPE"))
        admObj.setAttrValue("-AdmAttrNames.REPL_LOG_TYPE", new Long(dbio.getLong(2)));
      if (attrSet.contains("-AdmAttrNames.REPL_LOG_TEXT"))
        admObj.setAttrValue("-AdmAttrNames.REPL_LOG_TEXT", dbio.getString(3));
    }
    dbio.close();
  }

}
