/*
 * Looks up the file record of an item in a work set and returns it as an ItemFile built from the
 * first row of a single database query. The constructor declares a required Item argument and an
 * optional Workset argument, and execute reads both. The item's product name, id, variant and type
 * name, plus the work set uid, are bound as query inputs. If no row comes back, a
 * DimItemFileNotFoundException is thrown instead.
 */
package solsario.adm.dimensions.cmds.legacy;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimItemFileNotFoundException;
import solsario.adm.dimensions.objects.DimDirectory;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.ItemFile;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class GetLatestItemRevisionCmd extends DBIOCmd {
    public GetLatestItemRevisionCmd() throws AttrException {
        setAlias("GetLatestItemRevisionCmd");
        // -CmdArguments.Item
        setAttrDef(new CmdArgDef("-CmdArguments.Item", true, Item.class));
        // -CmdArguments.Workset
        setAttrDef(new CmdArgDef("-CmdArguments.Workset", false, WorkSet.class));
    }

    public Object execute() throws DBIOException, DimBaseException, AdmException {
        Item item = (Item)getAttrValue("-CmdArguments.Item");
        WorkSet project = (WorkSet)getAttrValue("-CmdArguments.Workset");

        String itemProductId = (String)item.getAttrValue("-AdmAttrNames.product_name");
        String itemId = (String)item.getAttrValue("-AdmAttrNames.id");
        String itemVariant = (String)item.getAttrValue("-AdmAttrNames.variant");
        String itemTypeName = (String)item.getAttrValue("-AdmAttrNames.type_name");

        // Without a Workset argument, the session's current work set is used, and every uid built
        // below is scoped to this same work set.
        AdmUid wsetAdmUid = (project != null) ? project.getAdmUid() : DimSystem.getSystem().getSessionBean().getWorkSetUid();

        // Inputs are bound by position, so the five bindInput calls must stay in this order:
        // product, id, variant, type name, work set uid.
        DBIO query = new DBIO(19117);
        query.bindInput(itemProductId);
        query.bindInput(itemId);
        query.bindInput(itemVariant);
        query.bindInput(itemTypeName);
        query.bindInput(wsetAdmUid.getUid());
        query.readStart();
        // Only the first row is read and any further rows are ignored; the query is closed on both
        // the found and the not-found path.
        if (query.read()) {
            ItemFile itemFile = new ItemFile(new AdmUid(query.getLong(1),ItemFile.class, wsetAdmUid));
            itemFile.setAdmSpec(new AdmSpec(query.getString(2),ItemFile.class, wsetAdmUid));
            // Column 3 feeds both parent_uid and parent_dir_uid, each as its own DimDirectory uid.
            itemFile.setAttrValue("-AdmAttrNames.parent_uid",new AdmUid(query.getLong(3),DimDirectory.class,wsetAdmUid));
            itemFile.setAttrValue("-AdmAttrNames.parent_dir_uid",new AdmUid(query.getLong(3),DimDirectory.class,wsetAdmUid));
            itemFile.setAttrValue("-AdmAttrNames.parent_dir_name",query.getString(4));
            itemFile.setAttrValue("-AdmAttrNames.itemfile_filename",query.getString(14));
            itemFile.setAttrValue("-AdmAttrNames.dimfile_length",new Integer(query.getInt(5)));
            itemFile.setAttrValue("-AdmAttrNames.item_file_version",new Integer(query.getInt(6)));
            itemFile.setAttrValue("-AdmAttrNames.create_date",query.getString(7));
            itemFile.setAttrValue("-AdmAttrNames.update_date",query.getString(8));
            itemFile.setAttrValue("-AdmAttrNames.description",query.getString(9));
            itemFile.setAttrValue("-AdmAttrNames.user_name",query.getString(10));
            itemFile.setAttrValue("-AdmAttrNames.item_file_version",query.getString(11));
            itemFile.setAttrValue("-AdmAttrNames.item_is_extracted",query.getString(12));
            query.close();
            return itemFile;
        }
        query.close();
        // Reached only when the query returns no row for the item in the chosen work set.
        throw new DimItemFileNotFoundException();
    }
}
