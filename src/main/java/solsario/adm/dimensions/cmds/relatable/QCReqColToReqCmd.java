/*
 * Lists the requirements related to a given object as its children, and also records the container
 * type and spec of each one. execute runs a requirement query scoped to the work set and adds one
 * relation per row. It then stores the gathered container details on this command under a newly
 * defined argument, where callers can read them after execute returns.
 */
package solsario.adm.dimensions.cmds.relatable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimConnectionException;
import solsario.adm.dimensions.objects.Requirement;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.query.SuperQuery;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * This class handles the QueryChildren command of Relatable for the
 * requirement collection to Requirement hierarchy.
 *
 */
public class QCReqColToReqCmd extends QueryRelsCmd {

	public QCReqColToReqCmd() throws AttrException {
	// The superclass has already been initialized with all the "standard"
	// arguments.
		super();
		setAlias("Relatable.QueryChildren");
	}

	@Override
	public Object execute() throws DBIOException, DimBaseException,	AdmException {
		validateAllAttrs();
		AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
		boolean relationships = ((Boolean) getAttrValue("-CmdArguments.relationships")).booleanValue();
		List ret = new Vector();
		ArrayList containerDetails = new ArrayList();
		try {
			SuperQuery sq = new SuperQuery(2);
			sq.setObjectType(Requirement.class);
			sq.setScope(new AdmBaseId(WorkSet.class));
		
			// Select positions follow the order of addSelect, so getLong(3) reads object_uid, and
			// getString(4) and getString(5) read rtm_col_type and rtm_col_spec.
			sq.addSelect("-AdmAttrNames.class_uid");
			sq.addSelect("-AdmAttrNames.rtm_id");
			sq.addSelect("-AdmAttrNames.object_uid");
			sq.addSelect("-AdmAttrNames.rtm_col_type");
			sq.addSelect("-AdmAttrNames.rtm_col_spec");
			// Only requirements related to admObj are returned.
			sq.addRel(admObj);
			sq.addDefaultOrder();		
			sq.readStart();
			while (sq.read()) {
				// Each details entry is a two-element array holding the type and then the spec,
				// with one entry for each row read.
				containerDetails.add(new String[] {sq.getString(4),sq.getString(5)});
				addRelation(ret, relationships, admObj.getAdmBaseId(), AdmHelperCmd.newAdmBaseId(sq.getLong(3), Requirement.class, admObj.getAdmBaseId()));
			}
			// If a connection error ends the query early, these two steps are skipped, so the
			// containerDetails argument is neither defined nor set.
			setAttrDef(new CmdArgDef("-CmdArguments.containerDetails", false, List.class));
			setAttrValue("-CmdArguments.containerDetails", containerDetails);
		}
		catch (DimConnectionException e) {
			// Ignored; the relations collected so far are returned.
		}
		return ret;
	}

}
