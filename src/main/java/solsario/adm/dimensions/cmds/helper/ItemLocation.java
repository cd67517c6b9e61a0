package solsario.adm.dimensions.cmds.helper;

import solsario.adm.dimensions.objects.core.AdmObject;

/**
 * An item to download and the location it is downloaded to.
 * The entries of <code>-CmdArguments.itemsToDownload</code> of the Download command.
 */
public class ItemLocation {

	private AdmObject item;
	private String location;

	/**
	 * @param item the item revision to download.
	 * @param location where to put it, relative to the download directory.
	 */
	public ItemLocation(AdmObject item, String location) {
		this.item = item;
		this.location = location;
	}

	public AdmObject getItem() {
		return item;
	}

	public String getLocation() {
		return location;
	}
}
