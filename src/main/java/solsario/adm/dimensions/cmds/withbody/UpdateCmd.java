/*
 * Builds a text command that sends a local file as new content for an item or a file-area file,
 * then runs it through the inherited execute. validateAttr accepts only those two object kinds.
 * execute reads the shared arguments and writes a UI command for items into the inherited _cmdStr
 * field. That command carries optional qualifiers, escaped change-document IDs from escapeSpecList
 * and an attribute string from AttributeDefinition. For file-area files it writes a PUTF command
 * instead, and it calls super.execute() last.
 */
package solsario.adm.dimensions.cmds.withbody;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.FileAreaFile;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.userattrs.AttributeDefinition;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Command that performs the action of updating the body of a Dimensions object.
 */
public class UpdateCmd extends RPCExecCmd {
    /**
     * Only the object and the local filename are required. keep defaults to true and forceUpdate
     * to false.
     */
    public UpdateCmd() throws AttrException {
        setAlias("WithBody.Update");

        // COMMAND ARGUMENTS
        setAttrDef(new CmdArgDef(   "-CmdArguments.AdmObject", true, AdmObject.class));
        setAttrDef(new CmdArgDef("-CmdArguments.userFilename",  true, String.class));
        setAttrDef(new CmdArgDef(        "-CmdArguments.keep",  false, Boolean.TRUE, Boolean.class));
        setAttrDef(new CmdArgDef(     "-CmdArguments.forceUpdate",  false, Boolean.FALSE, Boolean.class));
        setAttrDef(new CmdArgDef(     "-CmdArguments.comment",  false, String.class));

        setAttrDef(new CmdArgDef(   "-CmdArguments.Workset",  false, WorkSet.class));
        setAttrDef(new CmdArgDef(   "-CmdArguments.relatedChdocs",  false, String.class));
        setAttrDef(new CmdArgDef(   "-CmdArguments.revision",  false, String.class));
        setAttrDef(new CmdArgDef(   "-CmdArguments.status",  false, String.class));
        setAttrDef(new CmdArgDef(     "-CmdArguments.content_encoding",  false, String.class));
        setAttrDef(new CmdArgDef("-CmdArguments.content_type", false, null, Integer.class));
    }

    public void validateAttr( String name, AttrDef attrDef, Object attrValue ) throws AttrException {
        super.validateAttr( name, attrDef, attrValue );

        // Any object that is not an Item or a FileAreaFile is rejected, including null, because
        // instanceof is false for null.
        if (name.equals("-CmdArguments.AdmObject") && !(attrValue instanceof Item)
            && !(attrValue instanceof FileAreaFile))
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
    }

    public Object execute() throws DimBaseCmdException, AdmObjectException, AdmException {
        // validate all attributes and mark as processed
        validateAllAttrs();

        AdmObject   admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");

        // Build the command string
        String userFilename = (String)getAttrValue("-CmdArguments.userFilename");
        // keep and forceUpdate are unboxed directly and depend on the Boolean defaults declared in
        // the constructor.
        boolean keep        = ((Boolean)getAttrValue("-CmdArguments.keep")).booleanValue();
        boolean forceUpdate = ((Boolean)getAttrValue("-CmdArguments.forceUpdate")).booleanValue();
        String comment      = (String)getAttrValue("-CmdArguments.comment");
        String encoding     = (String)getAttrValue("-CmdArguments.content_encoding");
        if ( admObj instanceof Item ) {
            _cmdStr = "UI";
            _cmdStr += " " + Encoding.escapeSpec(admObj.getAdmSpec().getSpec());
            _cmdStr += " /USER_FILENAME=" +  Encoding.escapeSpec(userFilename);
            _cmdStr += keep ? "/KEEP" : "/NOKEEP";
            _cmdStr += forceUpdate ? "/FORCE_UPDATE" : "";
            // Empty strings count as absent here and for the later optional qualifiers, so no
            // empty qualifier is ever emitted.
            if (comment != null && comment.length() > 0)
                _cmdStr += " /COMMENT=" + Encoding.escapeSpec(comment);
            if (encoding != null && encoding.length() > 0)
                _cmdStr += " /CONTENT_ENCODING=" + Encoding.escapeSpec(encoding);
            WorkSet workset = (WorkSet)getAttrValue("-CmdArguments.Workset");
            String chdocs   = (String)getAttrValue("-CmdArguments.relatedChdocs");
            String revision = (String)getAttrValue("-CmdArguments.revision");
            String status   = (String)getAttrValue("-CmdArguments.status");

            if ( workset != null ) _cmdStr += " /WORKSET=" + Encoding.escapeSpec(workset.getAdmSpec().getSpec());
            // The raw comma-separated string is rebuilt by escapeSpecList and wrapped in
            // parentheses. For example, "A, ,B" becomes the escaped A and B joined by a single
            // comma.
            if ( chdocs != null && chdocs.length() > 0 ) _cmdStr += " /CHANGE_DOC_IDS=(" + escapeSpecList(chdocs) + ")";
            if ( revision != null && revision.length() > 0 ) _cmdStr += " /REVISION=" + Encoding.escapeSpec(revision);
            if ( status != null && status.length() > 0 ) _cmdStr += " /STATUS=" + Encoding.escapeSpec(status);

            // The trailing attribute qualifiers are produced from this command object by
            // AttributeDefinition, after all the fixed qualifiers.
            _cmdStr += " " + AttributeDefinition.getAttrsCmdStringFromCmd(this);
        }
        else if (admObj instanceof FileAreaFile) {
            Integer content_type = (Integer)getAttrValue("-CmdArguments.content_type");
            _cmdStr = "PUTF";
            // Here /FILENAME is the local file and /FILENAME1 the file-area spec, the reverse of
            // FetchCmd. forceUpdate is the only flag used, and it maps to /OVERWRITE.
            _cmdStr += " /FILENAME=" +  Encoding.escapeSpec(userFilename);
            _cmdStr += " /FILENAME1=" + Encoding.escapeSpec(admObj.getAdmSpec().getSpec());
            if (forceUpdate)
                _cmdStr += " /OVERWRITE";
            if (content_type != null)
                _cmdStr += " /CLASS=" + content_type.toString();
        }
        return super.execute();


    }

    /**
     * Splits the input on commas, trims each piece, skips pieces that are empty after trimming,
     * and escapes the rest with no spaces between them. Input made only of commas and blanks
     * yields "".
     */
    private static String escapeSpecList(String list) {
        StringBuffer sb = new StringBuffer();
        String[] ids = list.split(",");
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i].trim();
            if (id.length() == 0)
                continue;
            if (sb.length() > 0)
                sb.append(",");
            sb.append(Encoding.escapeSpec(id));
        }
        return sb.toString();
    }

}
