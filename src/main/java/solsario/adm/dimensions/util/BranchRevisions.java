package solsario.adm.dimensions.util;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.Cmd;

public class BranchRevisions {

	/**
	 * Use the Dimension command Auditable.QueryNewRev to retrieve new revision.
	 * @param admObject
	 * @param branch
	 * @return String revision
	 */
	public static String getNewRevision(AdmObject admObject, String branch) {

		// Stays empty when admObject is null or the command throws AdmException.
		String branchAndRevision = "";
		try {
			if (admObject != null) {
				Cmd cmd = AdmCmd.getCmd("Auditable.QueryNewRev");
				cmd.setAttrValue("-CmdArguments.AdmObject", admObject);

				// An empty branch is still passed to the command; the branch part is stripped from
				// the result only afterwards.
				if (branch != null) {
					cmd.setAttrValue("-CmdArguments.Branch", branch);
				}

				branchAndRevision =
					(String) cmd.execute();
			}
		} catch (AdmException dbe) {
			Debug.println(dbe);
		}

		// if empty string given, default rev without branch name
		if (branch != null && branch.equals("")) {
			// An empty branch means the default branch, so only the text after the first '#' is
			// kept.
			branchAndRevision = removeBranchName(branchAndRevision);
		}

		return branchAndRevision;
	}
	
	private static String removeBranchName(String branchRevision) {
		String branchAndRevision=branchRevision;
		// Cuts at the first '#': "a#b#c" gives "b#c". Null, or a string without '#', is returned
		// unchanged.
		if (branchAndRevision != null && branchAndRevision.indexOf("#") != -1) {
			int index = branchAndRevision.indexOf("#"); 
			if (index != -1) {
				branchAndRevision = branchAndRevision.substring(index + 1);
			}
		}
		return branchAndRevision;
	}
	
	/**
	 * Use the Dimension command Auditable.QueryNewRev to retrieve new revision
	 * 
	 * @param obj
	 *            the object
	 * @param branch
	 *            branch <br>
	 *            if branch is null then highest revision of default branch
	 *            returned. If branch not null, then highest rev of specified
	 *            branch is returned.
	 * @param revision
	 *            existing revision <br>
	 *            if supplied then this just gets returned
	 * @return String: next rev
	 */
	public static String getNewItemBranchRevision(AdmObject obj, String branch, String revision, String product, String itemType) {
		String branchAndRevision = "";

		// A non-empty revision skips the server query entirely.
		if (revision == null || revision.length() == 0) {
			try {
				Cmd cmd = AdmCmd.getCmd("Auditable.QueryNewRev");
				cmd.setAttrValue("-CmdArguments.AdmObject", obj);

				if (branch != null) {
					cmd.setAttrValue("-CmdArguments.Branch", branch);
				}
				
				cmd.setAttrValue("-CmdArguments.product", product);
				cmd.setAttrValue("-CmdArguments.item_type", itemType);

				revision =
					(String) cmd.execute();
			} catch (AdmException dbe) {
				Debug.println(dbe);
			}
		}
		
		// A revision that already contains '#' is used as it is, except that an empty branch
		// strips its branch part. Otherwise branch and revision are joined.
		if (revision != null && revision.indexOf("#") != -1) {
			if ("".equals(branch)) {
				branchAndRevision = removeBranchName(revision);
			}
			else {
				branchAndRevision = revision;
			}
		}
		else {
			branchAndRevision = Encoding.joinRevision(branch, revision);
		}
			

		return branchAndRevision;
	}
	
	/**
	 * Takes as input a branch and revission for existing object (item or
	 * project) and returns a branch and revision for the "new" item. It does
	 * this by checking the values and working out the next revision and the
	 * correct branch
	 * 
	 * @param obj
	 * @param branch
	 * @param revision
	 * @return The branch and revision joined together
	 */
	public static String getNextBranchRevision(AdmObject obj, String branch, String revision){
		
		String branchRevision = "";

		if (obj==null){
			Debug.println("BranchRevisions.getNextBranchRevision() error: object is null");
			return branchRevision;
		}
		
		// Only Item and WorkSet are handled; any other type logs and returns an empty string.
		if (!(obj instanceof Item) && !(obj instanceof WorkSet)) {
			Debug.println("BranchRevisions.getNextBranchRevision() error: object is not of type Item or Project.");
			return branchRevision;
		}

		// The four checks below are mutually exclusive, one for each combination of branch null or
		// not and revision empty or not.
		if(branch==null &&(revision==null||revision.length()==0)){
			branchRevision = BranchRevisions.getNewRevision(obj, null);
		}
		// A branch with a non-empty revision is joined without a server call.
		if(branch!=null && (revision!=null&&revision.length()>0)){
			branchRevision =Encoding.joinRevision(branch, revision);
		}
		if(branch!=null&&(revision==null||revision.length()==0)){
			branchRevision = BranchRevisions.getNewRevision(obj, branch);
		}
		if(branch==null&&(revision!=null&&revision.length()>0)){
			// The query only supplies the default branch; its revision part is discarded in favour
			// of the supplied revision.
			branchRevision = BranchRevisions.getNewRevision(obj, null);
			String[] defaultBranchRevision = Encoding.splitRevision(branchRevision);
			branchRevision = Encoding.joinRevision(defaultBranchRevision[0], revision);
		}
		return branchRevision;
	}
}
