/*
 * Builds a text command that copies the stored content of an attachment, change document, item or
 * file-area file into a caller-named file, then runs it through the inherited execute. The
 * constructor declares the accepted arguments. validateAttr limits which object kinds are
 * accepted. execute reads the arguments, picks one command form by the object's class, stores it
 * in the inherited _cmdStr field and only then calls super.execute(), so _cmdStr must be set
 * before that call.
 */
package solsario.adm.dimensions.cmds.withbody;

import java.io.File;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.objects.Attachment;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.FileAreaFile;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.ItemFile;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.dimensions.util.PVCSPath;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Command that performs the action of fetching the body of a Dimensions object.
 */
public class FetchCmd extends RPCExecCmd {
    /**
     * Only the object and the target filename are required; every other argument is optional, and
     * most have a default here.
     */
    public FetchCmd() throws AttrException {
        setAlias("WithBody.Fetch");

        // COMMAND ARGUMENTS
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true,  AdmObject.class));
        setAttrDef(new CmdArgDef("-CmdArguments.userFilename", true, String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.userFileExpand", false, Boolean.FALSE, Boolean.class));
        setAttrDef(new CmdArgDef("-CmdArguments.overwrite", false, Boolean.FALSE, Boolean.class));
        setAttrDef(new CmdArgDef("-CmdArguments.touch", false, Boolean.FALSE, Boolean.class));
        setAttrDef(new CmdArgDef("-CmdArguments.Workset", false, null, AdmObject.class));
        setAttrDef(new CmdArgDef("-CmdArguments.Baseline", false, null, AdmObject.class));
        setAttrDef(new CmdArgDef("-CmdArguments.writeMetadata", false, Boolean.TRUE, Boolean.class));
        setAttrDef(new CmdArgDef("-CmdArguments.content_type", false, null, Integer.class));
    }

    /**
     * The superclass check runs first, and then the object argument is restricted to four classes.
     * A null value also fails every instanceof test, so it is rejected here as well.
     */
    public void validateAttr( String name, AttrDef attrDef, Object attrValue ) throws AttrException {
        super.validateAttr( name, attrDef, attrValue );

        if (name.equals("-CmdArguments.AdmObject")
            && !(attrValue instanceof Attachment)
            && !(attrValue instanceof ChangeDocument)
            && !(attrValue instanceof Item)
            && !(attrValue instanceof FileAreaFile))
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
    }

    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException {
        // validate all attributes and mark as processed
        validateAllAttrs();

        // Check if this is a directory item type. If so, we need to jump through more
        // hoops in order to restore the full path of the file, including the leaf node.
        boolean isDirectoryItem = false;
        // isDirectoryItem can become true only when the object is an ItemFile whose file name
        // CmdUtils.isDirItemPath accepts. It is consulted later only in the Item branch.
        AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
        if (admObj instanceof ItemFile) {
            String path = ((ItemFile)admObj).getFileName();
            if (path != null && CmdUtils.isDirItemPath(path))
                isDirectoryItem = true;
        }

        // Build the command string to fetch the body
        // Get the output filename
        String userFile = (String)getAttrValue("-CmdArguments.userFilename");

        // Set up the Cmd string
        if (admObj instanceof Attachment) {
            StringBuffer sb = new StringBuffer("BC ");
            sb.append(Encoding.escapeSpec(AdmHelperCmd.getObject(admObj.getAdmBaseId().getScope()).getAdmSpec().getSpec()));

            sb.append(" /ATTACHMENTS=([FILENAME=");
            sb.append(Encoding.escapeSpec(admObj.getId()));

            sb.append(", USER_FILE=");
            sb.append(Encoding.escapeSpec(userFile));
            sb.append("])");
            _cmdStr = sb.toString();
        } else if (admObj instanceof Item) {
            // If this is a directory item type, and we don't have a node name in the
            // provided R-path, let's add the leaf node so the file will be restored to
            // the same path as when checked in
            if (isDirectoryItem) {
                // When PVCSPath.hasNodeName reports no node name, a trailing separator is added
                // unless one is already there. For example, "src/lib" becomes "src/lib/" on a
                // system that uses '/' as its separator.
                if (!PVCSPath.hasNodeName(userFile) && !userFile.endsWith(new Character(File.separatorChar).toString()))
                    userFile += File.separatorChar;
            }

            // These casts unbox the four flags that the constructor declares with Boolean
            // defaults.
            boolean   expand = ((Boolean)getAttrValue("-CmdArguments.userFileExpand")).booleanValue();
            boolean  overwrite = ((Boolean)getAttrValue("-CmdArguments.overwrite")).booleanValue();
            boolean        touch = ((Boolean)getAttrValue("-CmdArguments.touch")).booleanValue();
            boolean writeMetadata = ((Boolean)getAttrValue("-CmdArguments.writeMetadata")).booleanValue();

            StringBuffer sb = new StringBuffer("FI ");
            sb.append(Encoding.escapeSpec(admObj.getAdmSpec().getSpec()));

            sb.append(" /USER_FILENAME=");
            sb.append(Encoding.escapeSpec(userFile));
            // Expansion is always stated as either /EXPAND or /NOEXPAND. Overwrite and touch
            // appear only when true, and /NOMETADATA only when writeMetadata is false. The
            // defaults therefore add only " /NOEXPAND".
            sb.append(expand ? " /EXPAND" : " /NOEXPAND" );
            sb.append(overwrite ? " /OVERWRITE" : "" );
            sb.append(touch ? " /TOUCH" : "" );
            if (!writeMetadata)
                sb.append(" /NOMETADATA");

            // PROCESS BASELINE & WORKSET PARAMETERS
            AdmObject blnObj  = (AdmObject)getAttrValue("-CmdArguments.Baseline");
            AdmObject wsetObj = (AdmObject)getAttrValue("-CmdArguments.Workset");

            // Baseline and workset are mutually exclusive: having both throws before any qualifier
            // is added, and otherwise at most one of them is appended.
            if (blnObj != null && wsetObj != null)
                throw new DimInvalidAttributeException("Cannot have both baseline and workset qualifiers on fetch.");

            if (blnObj != null) {
                sb.append(" /BASELINE=");
                sb.append(Encoding.escapeSpec(blnObj.getAdmSpec().getSpec()));
            }
            else if (wsetObj != null) {
                sb.append(" /WORKSET=");
                sb.append(Encoding.escapeSpec(wsetObj.getAdmSpec().getSpec()));
            }
            _cmdStr = sb.toString();
        }
        else if ( admObj instanceof ChangeDocument ) {
            StringBuffer sb = new StringBuffer("BC ");
            sb.append(Encoding.escapeSpec(admObj.getAdmSpec().getSpec()));

            sb.append(" /FILENAME=");
            sb.append(Encoding.escapeSpec(userFile));

            _cmdStr=sb.toString();

        }
        else if ( admObj instanceof FileAreaFile ) {
            boolean  overwrite = ((Boolean)getAttrValue("-CmdArguments.overwrite")).booleanValue();
            Integer content_type = (Integer)getAttrValue("-CmdArguments.content_type");
            StringBuffer sb = new StringBuffer("PUTF ");
            // For a file-area file, /FILENAME carries the object's spec and /FILENAME1 the user
            // file, which is the reverse of UpdateCmd's file-area branch. A content_type of 3, for
            // example, adds " /CLASS=3".
            sb.append(" /FILENAME=");
            sb.append(Encoding.escapeSpec(admObj.getAdmSpec().getSpec()));
            sb.append(" /FILENAME1=");
            sb.append(Encoding.escapeSpec(userFile));
            sb.append(overwrite ? " /OVERWRITE" : "" );
            if (content_type != null)
                sb.append(" /CLASS=" + content_type.toString());
            _cmdStr=sb.toString();
         }

        // The superclass runs whatever _cmdStr now holds.
        return super.execute();
    }
}
