/*
 * Fills upload-inclusion attributes after the main query has run. When any of the five uplinc_
 * names is requested, all five are removed from a copy of the list, and the product name, id and
 * extension are read from the object. Up to three numbered DBIO statements then run: one for
 * format, sequence and type together, one for the part, and one for the part id. Values that are
 * found are stored on the object, and the reduced list goes on to the base post-execute step.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Format;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.UploadInclusion;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsUploadInclusionCmd extends QueryAttrsCmd {

	public QueryAttrsUploadInclusionCmd() throws AttrException {
		super();
	}

	@Override
	public void validateAttr(String attrName, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(attrName, attrDef, attrValue);
		if (attrName.equals("-CmdArguments.AdmObject") && attrValue != null && !(attrValue instanceof UploadInclusion)) {
			throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
	}

	@Override
	protected List internalPostExecute(AdmObject admObj, Filter filter, List origAttrNames) throws DBIOException, DimBaseException, AdmException {
		// A copy is made so that the removals below leave the caller's list unchanged.
		List attrNames = new Vector(origAttrNames);

		boolean containsUplincFormat = attrNames.contains("-AdmAttrNames.uplinc_format");
		boolean containsUplincPart = attrNames.contains("-AdmAttrNames.uplinc_part");
		boolean containsUplincPartId = attrNames.contains("-AdmAttrNames.uplinc_part_id");
		boolean containsUplincSeq = attrNames.contains("-AdmAttrNames.uplinc_seq");
		boolean containsUplincType = attrNames.contains("-AdmAttrNames.uplinc_type");

		// All five names are removed even when only one was asked for; the flags above record
		// which ones must actually be filled.
		if (containsUplincFormat || containsUplincPart || containsUplincPartId || containsUplincSeq ||containsUplincType) {
			attrNames.remove("-AdmAttrNames.uplinc_format");
			attrNames.remove("-AdmAttrNames.uplinc_part");
			attrNames.remove("-AdmAttrNames.uplinc_part_id");
			attrNames.remove("-AdmAttrNames.uplinc_seq");
			attrNames.remove("-AdmAttrNames.uplinc_type");

			String uploadProjId = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.product_name");
			String id = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.id");
			String extension = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.extension");

			DBIO query = null;

			if (containsUplincFormat || containsUplincSeq || containsUplincType) {
				// Statement 1102 is used when the product name is not "0" and the extension does
				// not begin with "$", otherwise 1101. For example, product "P1" with extension "c"
				// gives 1102, while product "0" or extension "$x" gives 1101.
				query = (!uploadProjId.equals("0") && !extension.startsWith("$")) ? new DBIO(1102) : new DBIO(1101);
				// The extension is bound with a "$$" prefix, so "c" becomes "$$c".
				query.bindInput("$$" + extension);
				query.bindInput(uploadProjId);
				query.bindInput(id);
				// Only statement 1102 gets a fourth input, the product name parsed as a long, so a
				// non-numeric product name throws NumberFormatException here.
				if (!uploadProjId.equals("0") && !extension.startsWith("$"))
					query.bindInput(Long.valueOf(uploadProjId).longValue());
				query.readStart();
				// Only the first row is used; with no row, none of the three attributes is set
				// here.
				if (query.read()) {
					String tmp = null;
					if (containsUplincFormat) {
						tmp = query.getString(1);
						// An empty or null format column stores null instead of an id; type below
						// is handled the same way.
						if (tmp == null || tmp.length() < 1)
							admObj.setAttrValue("-AdmAttrNames.uplinc_format", null);
						else
							admObj.setAttrValue("-AdmAttrNames.uplinc_format", AdmHelperCmd.newAdmBaseId(tmp, Format.class));
					}
					if (containsUplincSeq)
						admObj.setAttrValue("-AdmAttrNames.uplinc_seq", new Long(query.getLong(2)));
					if (containsUplincType) {
						tmp = query.getString(3);
						if (tmp == null || tmp.length() < 1)
							admObj.setAttrValue("-AdmAttrNames.uplinc_type", null);
						else
							admObj.setAttrValue("-AdmAttrNames.uplinc_type", AdmHelperCmd.newAdmBaseId(tmp, Type.class));
					}
				}
				query.close();
			}

			if (containsUplincPart) {
				// The same condition chooses 1284 or 1331. Here the long input is bound first,
				// before the prefixed extension, product name and id, so the bind order differs
				// from the block above.
				query = (!uploadProjId.equals("0") && !extension.startsWith("$")) ? new DBIO(1284) : new DBIO(1331);
				if (!uploadProjId.equals("0") && !extension.startsWith("$"))
					query.bindInput(Long.valueOf(uploadProjId).longValue());
				query.bindInput("$$" + extension);
				query.bindInput(uploadProjId);
				query.bindInput(id);
				query.readStart();
				// Unlike format and type, the part column is not checked for empty text before it
				// becomes a Part id.
				if (query.read())
					admObj.setAttrValue("-AdmAttrNames.uplinc_part", AdmHelperCmd.newAdmBaseId(query.getString(1), Part.class));
				query.close();
			}

			if (containsUplincPartId) {
				// Statement 1622 is used for every product and extension and takes only the three
				// common inputs.
				query = new DBIO(1622);
				query.bindInput("$$" + extension);
				query.bindInput(uploadProjId);
				query.bindInput(id);
				query.readStart();
				if (query.read())
					admObj.setAttrValue("-AdmAttrNames.uplinc_part_id", query.getString(1));
				query.close();
			}
		}
		// The reduced list is passed on, so the base step never sees the uplinc_ names handled
		// here.
		return super.internalPostExecute(admObj, filter, attrNames);
	}

}
