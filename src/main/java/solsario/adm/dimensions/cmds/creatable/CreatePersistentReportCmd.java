/*
 * Creates a persistent report from command arguments. When an object uid is also supplied, it
 * reclassifies an existing catalogue entry and reports the call as a migration. execute validates
 * all arguments, fills defaults of 1 for chart type and 4 for date span when they are absent, and
 * stores the report through _internal_pquery.put under the current user's spec. The SQL update
 * runs only after the report is stored, with its own commit. The result carries the new uid as a
 * PersistentReport id together with a message naming the report.
 */
package solsario.adm.dimensions.cmds.creatable;

import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.AdmResult;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.PersistentReport;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.userattrs._internal_pquery;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * AdmCmd for the creation of a Persistent Report.
 */
public class CreatePersistentReportCmd extends DBIOCmd {

  /**
   * Only id and report_nav_class are required. report_public defaults to Boolean.FALSE, while
   * chart type and date span get their defaults inside execute instead.
   */
  public CreatePersistentReportCmd() throws AttrException {
    setAlias("Creatable.Create");

    setAttrDef(new CmdArgDef("-AdmAttrNames.id", true, String.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.report_nav_class", true, Class.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.prstqry_filter", false, Filter.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.prstqry_attribute_names", false, List.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.report_public", false, Boolean.FALSE, Boolean.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.report_chart_type", false, Integer.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.report_datespan", false, Integer.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.report_groupby_attrs", false, List.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.report_groupby_directions", false, List.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.object_uid", false, Long.class));
  }

  public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException {
    validateAllAttrs();

    String id = (String) getAttrValue("-AdmAttrNames.id");
    Class resClass = (Class) getAttrValue("-AdmAttrNames.report_nav_class");
    Filter filter = (Filter) getAttrValue("-AdmAttrNames.prstqry_filter");
    List attrs = (List) getAttrValue("-AdmAttrNames.prstqry_attribute_names");
    boolean isPublic = ((Boolean) getAttrValue("-AdmAttrNames.report_public")).booleanValue();
    Integer chartType = (Integer) getAttrValue("-AdmAttrNames.report_chart_type");
    // Filling defaults here lets the intValue calls in the put below succeed when the argument is
    // omitted; for example, no chart type gives 1.
    if (chartType == null) {
      chartType = new Integer(1); // default chart type
    }
    Integer dateSpan = (Integer) getAttrValue("-AdmAttrNames.report_datespan");
    if (dateSpan == null) {
      dateSpan = new Integer(4); // default date span
    }
    List groupByAttrs = (List) getAttrValue("-AdmAttrNames.report_groupby_attrs");
    List groupByDirs = (List) getAttrValue("-AdmAttrNames.report_groupby_directions");
    long uid = -1L;
    // There is no custom branch here: every report goes through put with a null first argument,
    // and the report settings are always passed.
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
    
    String message = "Created report \"" + id + "\" successfully";
    
    // When object_uid is present, the catalogue row with that uid and class 1288 is changed to
    // class 128800. The write result is not checked, so the migration message is returned even if
    // no row matched.
    Long queryUid = (Long) getAttrValue("-AdmAttrNames.object_uid");
    if (queryUid != null) {
      StringBuffer buff = new StringBuffer();
		buff.append("UPDATE sysobj_catalogue SET obj_class = 128800 ");
		buff.append("WHERE obj_uid=:I1 and obj_class = 1288");
    
		DBIO query = new DBIO(buff.toString());
		// The uid is bound to the :I1 placeholder. write, commit and close then run in that order
		// on the same DBIO.
		query.bindInput(queryUid);
		query.write();
    query.commit();
    query.close();
    // The migration message replaces the creation message, so the caller sees only one of the two.
    message = "Migrated query \"" + id + "\" successfully";
    }
    
    AdmResult retResult = new AdmResult(message, AdmHelperCmd.newAdmBaseId(uid, PersistentReport.class));
    return retResult;
  }

}
