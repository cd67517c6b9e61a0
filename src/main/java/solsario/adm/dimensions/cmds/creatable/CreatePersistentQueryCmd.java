/*
 * Creates a saved search (persistent query) from named command arguments and reports its new id.
 * The constructor declares the arguments, and execute validates them, reads them, then stores the
 * query through _internal_pquery. When the query type is "1024" it uses putCustom; otherwise it
 * uses put, which also takes the report settings. The returned uid is wrapped as a PersistentQuery
 * id in the AdmResult.
 */
package solsario.adm.dimensions.cmds.creatable;

import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.AdmResult;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.PersistentQuery;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.userattrs._internal_pquery;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * AdmCmd for the creation of a Persistent Query.
 */
public class CreatePersistentQueryCmd extends DBIOCmd {

  public CreatePersistentQueryCmd() throws AttrException {
    setAlias("Creatable.Create");

    // Only id and parent_class are declared required (second argument true). The rest are
    // optional, and three of them declare defaults.
    setAttrDef(new CmdArgDef("-AdmAttrNames.id", true, String.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.parent_class", true, Class.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.query_type", false, String.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.prstqry_filter", false, Filter.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.prstqry_attribute_names", false, List.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.prstqry_is_public", false, Boolean.FALSE, Boolean.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.report_chart_type", false, new Integer(1), Integer.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.report_datespan", false, new Integer(4), Integer.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.report_groupby_attrs", false, List.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.report_groupby_directions", false, List.class));
  }

  public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException {
    // Runs before any read, so required and typed arguments are checked before the casts below.
    validateAllAttrs();

    String id = (String) getAttrValue("-AdmAttrNames.id");
    Class resClass = (Class) getAttrValue("-AdmAttrNames.parent_class");
    String type = (String) getAttrValue("-AdmAttrNames.query_type");
    Filter filter = (Filter) getAttrValue("-AdmAttrNames.prstqry_filter");
    List attrs = (List) getAttrValue("-AdmAttrNames.prstqry_attribute_names");
    // Unboxing assumes a Boolean is present, which the FALSE default declared in the constructor
    // is there to supply.
    boolean isPublic = ((Boolean) getAttrValue("-AdmAttrNames.prstqry_is_public")).booleanValue();
    Integer chartType = (Integer) getAttrValue("-AdmAttrNames.report_chart_type");
    Integer dateSpan = (Integer) getAttrValue("-AdmAttrNames.report_datespan");
    List groupByAttrs = (List) getAttrValue("-AdmAttrNames.report_groupby_attrs");
    List groupByDirs = (List) getAttrValue("-AdmAttrNames.report_groupby_directions");

    String revision = AdmCmd.getCurRootObj(User.class).getAdmSpec().getSpec();
    if (isPublic) {
      revision = "$GLOBAL";
    }
    long uid = -1L;
    // Comparing from the literal keeps this null-safe, so an omitted query_type falls through to
    // put.
    if ("1024".equals(type))
    {
      // The custom path passes the type but no chart, date-span or group-by settings, and null in
      // the slot after attrs.
      uid = _internal_pquery.putCustom(
              type,
              id,
              resClass,
              AdmCmd.getCurRootObj(User.class).getAdmSpec().getSpec(),
              filter,
              attrs,
              null,
              isPublic);
    } else {
      // Null takes the type's place here, and chartType and dateSpan are unboxed, so both must be
      // non-null on this path.
      uid = _internal_pquery.put(
              null,
              id,
              resClass,
              AdmCmd.getCurRootObj(User.class).getAdmSpec().getSpec(),
              filter,
              attrs,
              isPublic,
              chartType.intValue(),
              groupByAttrs,
              groupByDirs,
              dateSpan.intValue());
    }

    // For id "Open bugs" the message reads: Saved search "Open bugs" successfully.
    AdmResult retResult = new AdmResult("Saved search \"" + id + "\" successfully",
            AdmHelperCmd.newAdmBaseId(uid, PersistentQuery.class));
    return retResult;
  }
}
