/*
 * Fills upload-project attributes after the main query. The description and spec uid come from one
 * of three sources, chosen by product name, id and extension. The environment object comes from a
 * lookup on the leading part of the extension. Names handled here are removed from a copy of the
 * list before it goes to the base post-execute step.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.UploadEnvironment;
import solsario.adm.dimensions.objects.UploadProject;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsUploadProjectCmd extends QueryAttrsCmd {

	public QueryAttrsUploadProjectCmd() throws AttrException {
		super();
	}

	@Override
	public void validateAttr(String attrName, AttrDef attrDef, Object attrValue) throws AttrException {
		super.validateAttr(attrName, attrDef, attrValue);
		if (attrName.equals("-CmdArguments.AdmObject") && attrValue != null && !(attrValue instanceof UploadProject)) {
			throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
	}

	@Override
	protected List internalPostExecute(AdmObject admObj, Filter filter, List origAttrNames) throws DBIOException, DimBaseException, AdmException {
		List attrNames = new Vector(origAttrNames);

		String productName = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.product_name");
		String id = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.id");
		String extension = (String)AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.extension");

		// remove returns true only when the name was present, and the second remove is evaluated
		// only when description was not in the list.
		if (attrNames.remove("-AdmAttrNames.description") || attrNames.remove("-AdmAttrNames.spec_uid")) {
			// A "$GENERIC" product with id "$GLOBAL", or with an extension starting "mrg-", gets
			// spec uid 0 without a query, and its description is not set.
			if ((productName.equals("$GENERIC") && id.equals("$GLOBAL")) || (productName.equals("$GENERIC") && extension.startsWith("mrg-")))
				admObj.setAttrValue("-AdmAttrNames.spec_uid", new Long(0));
			else if (extension.startsWith("$") && !extension.startsWith("$$")) {
				// This branch handles extensions with exactly one leading "$", such as "$abc" but
				// not "$$abc"; statement 19107 is keyed by id and extension.
				DBIO query = new DBIO(19107);
				query.bindInput(id);
				query.bindInput(extension);
				query.readStart();
				if (query.read()) {
					admObj.setAttrValue("-AdmAttrNames.spec_uid", new Long(query.getLong(1)));
					admObj.setAttrValue("-AdmAttrNames.description", query.getString(2));
				}
				query.close();
			} else {
				// Every other case uses statement 1100, keyed by product name and id.
				DBIO query = new DBIO(1100);
				query.bindInput(productName);
				query.bindInput(id);
				query.readStart();
				if (query.read()) {
					admObj.setAttrValue("-AdmAttrNames.spec_uid", new Long(query.getLong(1)));
					admObj.setAttrValue("-AdmAttrNames.description", query.getString(2));
				}
				query.close();
			}
		}

		if (attrNames.remove("-AdmAttrNames.uplprj_env_obj")) {
			// Only the text before the first hyphen is kept, so "win-32" becomes "win". A hyphen
			// at position 0 leaves the extension whole, because indexOf must be above 0.
			if (extension.indexOf('-') > 0)
				extension = extension.substring(0, extension.indexOf('-'));
			DBIO query = new DBIO(1623);
			query.bindInput(extension);
			query.readStart();
			// The environment is loaded and stored as a full object, not as an id.
			if (query.read())
				admObj.setAttrValue( "-AdmAttrNames.uplprj_env_obj", AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId(query.getString(1), UploadEnvironment.class)));
			query.close();
		}

		return super.internalPostExecute(admObj, filter, attrNames);
	}
}
