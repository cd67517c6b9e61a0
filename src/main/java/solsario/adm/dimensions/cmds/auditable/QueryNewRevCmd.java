package solsario.adm.dimensions.cmds.auditable;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Works out the revision of the next revision of an item or project.
 *
 * <ul>
 * <li><b>Alias:</b> Auditable.QueryNewRev</li>
 * <li><b>Arguments:</b></li>
 * <ul>
 * <li><b>-CmdArguments.AdmObject:</b> (Item or WorkSet, Required) the object.</li>
 * <li><b>-CmdArguments.Branch:</b> (String) the branch of the new revision; when not given,
 * the branch of the object's revision.</li>
 * <li><b>-CmdArguments.product:</b> (String) the product of the item, instead of the object's.</li>
 * <li><b>-CmdArguments.item_type:</b> (String) the type of the item, instead of the object's.</li>
 * </ul>
 * <li><b>Returns:</b> String, the new revision as <i>branch</i>#<i>revision</i> (the revision
 * alone without a branch)</li>
 * </ul>
 * The stored revisions of the object on the branch are read; the new revision is the highest one
 * with its last number incremented, or 1 when the object has none on the branch.
 */
public class QueryNewRevCmd extends DBIOCmd {

	public QueryNewRevCmd() throws AttrException {
		super();
		setAlias("Auditable.QueryNewRev");
		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
		setAttrDef(new CmdArgDef("-CmdArguments.Branch", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.product", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.item_type", false, String.class));
	}

	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(name, attrDef, attrValue);
		// Only Item and WorkSet pass here. execute depends on this, because its else branch treats
		// every non-Item object as a WorkSet.
		if (name.equals("-CmdArguments.AdmObject") && !(attrValue instanceof Item) && !(attrValue instanceof WorkSet)) {
			throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
	}

	@Override
	public Object execute() throws DBIOException, DimBaseException, AdmException {
		// Runs first so that the casts below and the Item/WorkSet split can rely on the rule in
		// validateAttr.
		validateAllAttrs();
		AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
		String branch = (String) getAttrValue("-CmdArguments.Branch");
		String product = (String) getAttrValue("-CmdArguments.product");
		if (product == null) {
			product = (String) admObj.getAttrValue("-AdmAttrNames.product_name");
		}
		String id = (String) admObj.getAttrValue("-AdmAttrNames.id");

		if (branch == null) {
			// With no branch argument, the branch part of the object's own revision is used. That
			// part may be null or empty, and sameBranch treats both as "no branch".
			branch = Encoding.splitRevision((String) admObj.getAttrValue("-AdmAttrNames.revision"))[0];
		}

		DBIO query = null;
		if (admObj instanceof Item) {
			String itemType = (String) getAttrValue("-CmdArguments.item_type");
			if (itemType == null) {
				itemType = (String) admObj.getAttrValue("-AdmAttrNames.type_name");
			}
			String variant = (String) admObj.getAttrValue("-AdmAttrNames.variant");
			query = new DBIO("SELECT ic.revision FROM item_catalogue ic, item_spec_catalogue isc, obj_types ot "
					+ "WHERE isc.product_id=:I1 AND isc.obj_id=:I2 AND isc.variant=:I3 AND ot.type_uid=isc.type_uid "
					+ "AND ot.type_name=:I4 AND ot.type_flag='I' AND ic.obj_spec_uid=isc.obj_spec_uid");
			query.bindInput(product);
			query.bindInput(id);
			query.bindInput(variant);
			query.bindInput(itemType);
		} else {
			// A WorkSet is matched by product and id only. Unlike an item, it has no variant or
			// type condition.
			query = new DBIO("SELECT wc.revision FROM ws_catalogue wc, ws_spec_catalogue wsc "
					+ "WHERE wsc.product_id=:I1 AND wsc.obj_id=:I2 AND wc.obj_spec_uid=wsc.obj_spec_uid");
			query.bindInput(product);
			query.bindInput(id);
		}

		// the highest revision on the branch
		String highest = null;
		// Every stored revision of the object comes back; the branch filter is applied in Java
		// below.
		query.readStart();
		while (query.read()) {
			String[] branchRev = Encoding.splitRevision(query.getString(1));
			// Skips rows that have no revision part and rows on other branches.
			if (branchRev[1] == null || !sameBranch(branch, branchRev[0])) {
				continue;
			}
			// Compares numerically, so "1.10" beats "1.9". A plain string comparison would pick
			// "1.9".
			if (highest == null || compareRevisions(branchRev[1], highest) > 0) {
				highest = branchRev[1];
			}
		}
		query.close();

		// If no revision exists on the branch, the result is revision "1" on that branch.
		return Encoding.joinRevision(branch, (highest == null) ? "1" : nextRevision(highest));
	}

	/**
	 * A null branch and an empty branch count as the same; otherwise the match is exact and
	 * case-sensitive.
	 */
	private static boolean sameBranch(String branch, String revBranch) {
		if (branch == null || branch.length() == 0) {
			return revBranch == null || revBranch.length() == 0;
		}
		return branch.equals(revBranch);
	}

	/**
	 * The revision with its last number incremented ("1.3" gives "1.4"); a revision that does not
	 * end in a number gets ".1" appended.
	 */
	private static String nextRevision(String revision) {
		int end = revision.length();
		int start = end;
		// Walks back over the trailing digits. With "1.9", start stops before "9", giving "1.10";
		// with "A", no digits are found, giving "A.1".
		while (start > 0 && Character.isDigit(revision.charAt(start - 1))) {
			start--;
		}
		if (start == end) {
			return revision + ".1";
		}
		// A trailing digit run too large for a long makes parseLong throw NumberFormatException.
		long last = Long.parseLong(revision.substring(start, end));
		return revision.substring(0, start) + (last + 1);
	}

	/**
	 * Compares dotted revisions number by number, a non-numeric part as text.
	 */
	private static int compareRevisions(String rev1, String rev2) {
		String[] parts1 = rev1.split("\\.");
		String[] parts2 = rev2.split("\\.");
		for (int i = 0; i < parts1.length && i < parts2.length; i++) {
			int cmp;
			try {
				// If either part is not a number, both parts are compared as text. So "1.b" is
				// after "1.a", and "10" against "a" is decided by character order.
				cmp = Long.compare(Long.parseLong(parts1[i]), Long.parseLong(parts2[i]));
			} catch (NumberFormatException e) {
				cmp = parts1[i].compareTo(parts2[i]);
			}
			if (cmp != 0) {
				return cmp;
			}
		}
		// When all shared parts are equal, the revision with more parts is higher: "1.2.1" is
		// above "1.2".
		return parts1.length - parts2.length;
	}
}
