package solsario.adm.dimensions.cmds.withbody;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.Attachment;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.FileAreaFile;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.ItemFile;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.ChangeDocMIME;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/**
 * Returns Boolean.TRUE when the object or file name resolves to content type 1 (text). Returns
 * Boolean.FALSE for anything else, including attachments.
 */
public class GetContentTypeCmd extends DBIOCmd {
    public GetContentTypeCmd() throws AttrException {
        setAlias("WithBody.GetContentType");

        // COMMAND ARGUMENTS
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", false, AdmObject.class));
        setAttrDef(new CmdArgDef("-CmdArguments.filename", false, String.class));
    }

    public void validateAttr( String name, AttrDef attrDef, Object attrValue ) throws AttrException {
        super.validateAttr( name, attrDef, attrValue );

        if (name.equals("-CmdArguments.AdmObject") && attrValue != null
            && !(attrValue instanceof Attachment)
            && !(attrValue instanceof ChangeDocument)
            && !(attrValue instanceof Item)
            && !(attrValue instanceof ItemFile)
            && !(attrValue instanceof FileAreaFile))
            throw new AttrException("Error: Object type not supported!", attrDef, attrValue);
    }

    public Object execute() throws DBIOException, DimBaseException, AdmException{
        // validate all attributes and mark as processed
        validateAllAttrs();

        AdmObject   admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
        String filename = null;
        // For a file-area file its own spec is used as the name, and the filename argument is
        // ignored.
        if ( admObj instanceof FileAreaFile )
            filename = admObj.getAdmSpec().getSpec();
        else
            filename = (String)getAttrValue("-CmdArguments.filename");

        // Get content type based on content type of object.
        if ( admObj instanceof Attachment )
            return Boolean.FALSE;

        // If a ChangeDocument object is passed in, we need to get the type
        // and the product attributes from the object and search for an
        // appropriate mime type
        if ( admObj instanceof ChangeDocument) {
            List attrs = new ArrayList();
            attrs.add("-AdmAttrNames.product_name");
            attrs.add("-AdmAttrNames.type_name");
            Cmd cmd = AdmCmd.getCmd("WithAttrs.Get", admObj);
            cmd.setAttrValue("-CmdArguments.attributeNames", attrs);
            // The result is read by position, so the two names must stay in this order: product
            // first, type second.
            attrs = (List)cmd.execute();
            String productName = (String)attrs.get(0);
            String typeName    = (String)attrs.get(1);

            // First check for custom mime entry
            Boolean ret = ChangeDocMIME.getContentType(productName, typeName);
            // A null result means no custom entry exists, and only then is the database consulted.
            // A missing row counts as text.
            if (ret == null) {
                // Then query the database for the mime type
                DBIO query = new DBIO( 1615 );
                query.bindInput( productName );
                query.bindInput( typeName );
                query.readStart();
                int typ = 1; // TEXT
                if (query.read() )
                    typ = query.getInt(2);
                query.close();
                ret = typ != 1 ? Boolean.FALSE : Boolean.TRUE;
            }

            return ret;
        }

        // Fall through to where only the file name is important
        String   format;
        if ( filename == null || filename.length() == 0 ) {
            // Without a file name, items fall back to the type stored against their uid,
            // defaulting to binary when no row is found. Other objects are treated as binary.
            if ( admObj instanceof Item || admObj instanceof ItemFile) {
                // Look up the content type recorded for the item; default to binary
                DBIO query = new DBIO( 1060 );
                query.bindInput( ((AdmUidObject)admObj).getAdmUid().getUid() );
                query.readStart();
                int typ = 2; // BINARY
                if (query.read() )
                    typ = query.getInt(1);
                query.close();
                return typ != 1 ? Boolean.FALSE : Boolean.TRUE;

            }
            else {
                return Boolean.FALSE;
            }
        }
        else {
            // Get content type based on the file suffix and a database query
            int pos = filename.lastIndexOf('.');
            // The suffix after the last dot is looked up in upper case. "src/Main.java" gives
            // "JAVA", and "Makefile", with no dot, gives "MAKEFILE". "v1.2/notes" gives "2/NOTES",
            // because the last dot can sit in a directory name.
            if ( pos == -1 )
                format = filename.toUpperCase();
            else
                format = filename.substring(pos+1,filename.length()).toUpperCase();

            DBIO query = new DBIO( 1085 );
            query.bindInput( format );
            query.readStart();
            int typ = 2; // BINARY
            if (query.read() )
                typ = query.getInt(1);
            query.close();
            return typ != 1 ? Boolean.FALSE : Boolean.TRUE;
        }
    }
}
