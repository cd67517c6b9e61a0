/*
 * Looks up one item file by its path within a baseline, a workset or the session's current
 * workset, and returns it as an ItemFile with its attributes filled from a database row. The
 * constructor declares the accepted arguments, and validateAttr adds a shape check on the
 * attribute-name argument. execute validates every argument, picks the scope uid, and rejects any
 * requested attribute name outside a fixed supported set. It then splits the path into a file name
 * and a normalised directory, picks one of four queries from whether a baseline and a directory
 * are present, binds inputs, and maps the first result row onto a new ItemFile.
 */
package solsario.adm.dimensions.cmds.legacy;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimItemFileNotFoundException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.DimDirectory;
import solsario.adm.dimensions.objects.ItemFile;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.dimensions.util.FileUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class GetItemFileFromFilenameCmd
                         extends DBIOCmd {
    /**
     * Only filename and attributeNames are required. attributeNames is declared without a value
     * class, so its type is checked in validateAttr instead.
     */
    public GetItemFileFromFilenameCmd() throws AttrException {
        setAlias("GetItemFileFromFilenameCmd");
        // -CmdArguments.filename
        setAttrDef(new CmdArgDef("-CmdArguments.filename", true, String.class));
        // -CmdArguments.attributeNames
        setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", true));
        // -CmdArguments.Workset
        setAttrDef(new CmdArgDef("-CmdArguments.Workset", false, WorkSet.class));
        // -CmdArguments.Baseline
        setAttrDef(new CmdArgDef("-CmdArguments.Baseline", false, Baseline.class));
        // -AdmAttrNames.revision
        setAttrDef(new CmdArgDef("-AdmAttrNames.revision", false, String.class));
    }

    /**
     * The base check runs first, so this only adds the String-or-List rule for attributeNames. The
     * elements of a List are not checked here.
     */
    public void validateAttr(String attrName, AttrDef attrDef, Object oNewValue) throws AttrException {
        super.validateAttr(attrName, attrDef, oNewValue);

        if (attrName.equals("-CmdArguments.attributeNames") && !(oNewValue instanceof String) && !(oNewValue instanceof List)) {
            throw new AttrException("Error: Attribute name should be a singular String or a List of String's", attrDef, oNewValue);
        }
    }

    public Object execute() throws DBIOException, DimBaseException, AdmException {
        // Validating up front means the casts below act on values that have already passed
        // validateAttr.
        validateAllAttrs();
        String filename = (String)getAttrValue("-CmdArguments.filename");
        WorkSet workSet = (WorkSet)getAttrValue("-CmdArguments.Workset");
        Baseline baseline = (Baseline)getAttrValue("-CmdArguments.Baseline");
        String revision = (String)getAttrValue("-AdmAttrNames.revision");
        if (revision==null) {
            revision = "%";
        }
        // A single name is wrapped in a list, and a List is copied into a new Vector, so the
        // removals below never change the caller's list.
        List attrNames = null;
        if (getAttrValue("-CmdArguments.attributeNames") instanceof String) {
            attrNames = new Vector();
            attrNames.add(getAttrValue("-CmdArguments.attributeNames"));
        } else {
            attrNames = new Vector((List)getAttrValue("-CmdArguments.attributeNames"));
        }

        // Scope precedence is baseline, then workset, then the session's workset. For example, if
        // both a baseline and a workset are given, the baseline's uid is used. A uid of 1 for the
        // WorkSet class is the last fallback.
        AdmUid wsetAdmUid = null;
        if (baseline!=null) {
            wsetAdmUid = baseline.getAdmUid();
        } else if (workSet!=null) {
            wsetAdmUid = workSet.getAdmUid();
        } else {
            wsetAdmUid = DimSystem.getSystem().getSessionBean().getWorkSetUid();
        }
        if (wsetAdmUid==null) {
            wsetAdmUid = new AdmUid(1L,WorkSet.class);
        }

        //ensure all of the attribute names are supported
        attrNames.remove("-AdmAttrNames.object_uid");
        attrNames.remove("-AdmAttrNames.parent_uid");
        attrNames.remove("-AdmAttrNames.parent_dir_name");
        attrNames.remove("-AdmAttrNames.parent_dir_uid");
        attrNames.remove("-AdmAttrNames.product_name");
        attrNames.remove("-AdmAttrNames.id");
        attrNames.remove("-AdmAttrNames.variant");
        attrNames.remove("-AdmAttrNames.type_name");
        attrNames.remove("-AdmAttrNames.revision");
        attrNames.remove("-AdmAttrNames.itemfile_filename");
        attrNames.remove("-AdmAttrNames.dimfile_length");
        attrNames.remove("-AdmAttrNames.item_file_version");
        attrNames.remove("-AdmAttrNames.create_date");
        attrNames.remove("-AdmAttrNames.update_date");
        attrNames.remove("-AdmAttrNames.description");
        attrNames.remove("-AdmAttrNames.user_name");
        attrNames.remove("-AdmAttrNames.item_file_version");

        // Any name still left after the removals is unsupported, and only the first one is
        // reported. For example, ["-AdmAttrNames.id", "-AdmAttrNames.foo"] throws for
        // "-AdmAttrNames.foo". The requested names only gate the call; the result below always
        // gets the same full attribute set.
        if (attrNames.size()>0) {
            throw new DimInvalidAttributeException((String)attrNames.get(0));
        }

        String wsFile = FileUtils.getFilename(filename);
        String wsDir = FileUtils.convertToUniDir(FileUtils.getDirectory(filename));

        // Normalises the directory to have a trailing slash and no leading slash. For example,
        // "/src/main" becomes "src/main/", while "/" loses its single leading slash, becomes empty
        // and is treated as no directory.
        if (wsDir!=null) {
            if (wsDir.charAt(wsDir.length()-1) != '/') {
                wsDir += '/';
            }
            if (wsDir.charAt(0)=='/') {
                wsDir = wsDir.substring(1);
            }
            if (wsDir.length()==0) {
                wsDir = null;
            }
        }

        // The query id depends on two things: whether the scope is a baseline, and whether a
        // directory part remains.
        DBIO query = null;
        if (baseline!=null) {
            if (wsDir==null) {
                query = new DBIO(19116);
            } else {
                query = new DBIO(19115);
            }
        } else {
            if (wsDir==null) {
                query = new DBIO(1078);
            } else {
                query = new DBIO(1077);
            }
        }
        // Inputs are bound in this order: scope uid, file name, revision, and then the directory
        // only when there is one. This order and count must match the chosen query.
        query.bindInput(wsetAdmUid.getUid());
        query.bindInput(wsFile);
        query.bindInput(revision);
        if (wsDir != null) {
            query.bindInput(wsDir);
        }
        query.readStart();
        // Only the first row is used; any further rows are ignored.
        if (query.read()) {
            // Every uid and spec is scoped to wsetAdmUid. Column 3 fills both parent_uid and
            // parent_dir_uid, and the file name comes from the argument rather than from the row.
            ItemFile itemFile = new ItemFile(new AdmUid(query.getLong(1),ItemFile.class, wsetAdmUid));
            itemFile.setAdmSpec(new AdmSpec(query.getString(2),ItemFile.class, wsetAdmUid));
            itemFile.setAttrValue("-AdmAttrNames.parent_uid",new AdmUid(query.getLong(3),DimDirectory.class,wsetAdmUid));
            itemFile.setAttrValue("-AdmAttrNames.parent_dir_uid",new AdmUid(query.getLong(3),DimDirectory.class,wsetAdmUid));
            itemFile.setAttrValue("-AdmAttrNames.parent_dir_name",query.getString(4));
            itemFile.setAttrValue("-AdmAttrNames.itemfile_filename",wsFile);
            itemFile.setAttrValue("-AdmAttrNames.dimfile_length",new Integer(query.getInt(5)));
            itemFile.setAttrValue("-AdmAttrNames.item_file_version",new Integer(query.getInt(6)));
            itemFile.setAttrValue("-AdmAttrNames.create_date",query.getString(7));
            itemFile.setAttrValue("-AdmAttrNames.update_date",query.getString(8));
            itemFile.setAttrValue("-AdmAttrNames.description",query.getString(9));
            itemFile.setAttrValue("-AdmAttrNames.user_name",query.getString(10));
            itemFile.setAttrValue("-AdmAttrNames.item_file_version",query.getString(11));
            itemFile.setAttrValue("-AdmAttrNames.item_is_extracted",query.getString(12));
            // The query is closed on both paths before the method returns or throws.
            query.close();
            return itemFile;
        }
        query.close();
        throw new DimItemFileNotFoundException();
    }
}
