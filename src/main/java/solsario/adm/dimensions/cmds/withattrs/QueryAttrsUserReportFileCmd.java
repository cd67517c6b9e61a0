/*
 * Handles attribute queries for user report files, which are catalogue rows with object class 42.
 * The pre-execute step resolves spec and uid, where the spec is the id and revision joined by ";".
 * The post-execute step fills the export filename and whether the file is the head item of its
 * parent report. The parent is found through the object's scope, and its urd_op_sys attribute is
 * used in the head lookup. The list then goes on to the base class.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.UserReportFile;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsUserReportFileCmd extends QueryAttrsCmd {

	public QueryAttrsUserReportFileCmd() throws AttrException {
		super();
	}

	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		if (name.equals("-CmdArguments.AdmObject") && attrValue != null && !(attrValue instanceof UserReportFile)) {
			throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
	}

	@Override
	protected List internalPreExecute(AdmObject admObj, Filter filter, List origAttrNames, boolean removeAttrs) throws DBIOException, DimBaseException, AdmException {
		List attrNames = super.internalPreExecute(admObj, filter, origAttrNames, removeAttrs);

		if (attrNames.contains("-AdmAttrNames.object_spec")) {
			if (removeAttrs)
				attrNames.remove("-AdmAttrNames.object_spec");
			queryAdmSpec(admObj, getSpecSQL(), true);
		}

		if (attrNames.contains("-AdmAttrNames.object_uid")) {
			if (removeAttrs)
				attrNames.remove("-AdmAttrNames.object_uid");
			queryAdmUid(admObj, getUidSQL(admObj));
		}

		return attrNames;
	}

	@Override
	protected List internalPostExecute(AdmObject admObj, Filter filter, List origAttrNames) throws DBIOException, DimBaseException, AdmException {
		List attrNames = new ArrayList(origAttrNames);
		Set attrSet = null;
		// attrSet starts as null and is passed through updateAttrSet once for each of the two
		// names handled here.
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.urf_export_filename");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.urf_is_head_report");
		// A null or empty set skips all the queries below.
		if (attrSet != null && !attrSet.isEmpty()){
			// Get the report file uid
			if (attrSet.contains("-AdmAttrNames.urf_export_filename")){
				// The uid is taken from the object itself, so the object must be an AdmUidObject.
				long reportFileUid = ((AdmUidObject)admObj).getAdmUid().getUid();
				DBIO query = new DBIO(1417);
				query.bindInput(reportFileUid);
				query.readStart();
				// Only one read(32) call is made, and column 1 is stored only when it returns
				// true.
				if (query.read(32)) {
					admObj.setAttrValue("-AdmAttrNames.urf_export_filename", query.getString(1));
				}
				query.close();
			}
			if (attrSet.contains("-AdmAttrNames.urf_is_head_report")){
				long reportFileUid = ((AdmUidObject)admObj).getAdmUid().getUid();
				// The parent report is the scope of this object's base id; with no scope, the head
				// flag is not set at all.
				AdmBaseId parentReportId = admObj.getAdmBaseId().getScope();
				if (parentReportId != null){
					AdmObject reportObj = AdmHelperCmd.getObject(parentReportId);
					String reportId = reportObj.getId();
					String opSys = (String) AdmHelperCmd.getAttributeValue(reportObj, "-AdmAttrNames.urd_op_sys");
					// The head test uses the parent's id, its urd_op_sys value and this file's
					// uid.
					boolean isHead = isHeadReport(reportId, opSys, reportFileUid);
					// Stores the shared Boolean constants rather than new instances.
					admObj.setAttrValue("-AdmAttrNames.urf_is_head_report", (isHead ? Boolean.TRUE : Boolean.FALSE) );
				}
			}
		}
		// The copied list is passed on whether or not anything was found here.
		return super.internalPostExecute(admObj, filter, attrNames);
	}

	private boolean isHeadReport(String reportId, String opSys, long reportFileUid) throws AdmException {
		String predicate = "SELECT head FROM user_report_items"+
				" WHERE report_name=:I1 AND op_sys=:I2 AND item_uid=:I3";
		DBIO query = new DBIO(predicate);
		query.bindInput(reportId);
		query.bindInput(opSys);
		query.bindInput(reportFileUid);
		query.readStart();
		// True only if a row exists and its head column is exactly "Y", so "y" or no row gives
		// false. The && keeps getString from being called when there is no row.
		boolean isHead = query.read() && "Y".equals(query.getString(1));
		query.close();
		return isHead;
	}

	private String getSpecSQL() {
		StringBuffer buff = new StringBuffer();

		buff.append("SELECT obj_id||';'||revision ");
		buff.append("FROM cpl_catalogue ");
		// Both the spec and uid queries restrict to object class 42, so both look at the same kind
		// of catalogue row.
		buff.append("WHERE obj_uid = :I1 AND obj_class = 42");

		String sql = new String(buff);
		buff = null;

		return sql;
	}

	private String getUidSQL(AdmObject admObj) throws DBIOException, DimBaseException, AdmException {
		StringBuffer buff = new StringBuffer();

		buff.append("SELECT obj_uid ");
		buff.append("FROM cpl_catalogue ");
		buff.append("WHERE obj_id = '");
		// Id and revision are both escaped and written into the text, and the uid is matched on
		// the pair.
		buff.append(Encoding.escapeSQL((String) admObj.getAttrValue("-AdmAttrNames.id")));
		buff.append("' AND revision = '");
		buff.append(Encoding.escapeSQL((String) admObj.getAttrValue("-AdmAttrNames.revision")));
		buff.append("' AND obj_class = 42");

		String sql = new String(buff);
		buff = null;

		return sql;
	}

}
