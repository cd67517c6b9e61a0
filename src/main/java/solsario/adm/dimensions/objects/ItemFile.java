package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.Cmd;

/**
 * A definition of an object type that represents an item file within the PVCS Dimensions data model.
 */
public class ItemFile extends Item implements DimFile {
    /**
     * The short name contains a space, unlike the class name.
     */
    private static final String CLASS_NAME_SHORT = "Item File";

    public String getShortClassName(){
	return CLASS_NAME_SHORT;
    }

    public ItemFile() {
	super();
    }

    public ItemFile(AdmBaseId admBaseId) throws AdmObjectException {
	super(admBaseId);
    }

    public ItemFile(AdmSpec admSpec) throws AdmObjectException {
	super(admSpec);
    }

    public ItemFile(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    /**
     * Can trigger a server query through getFileName when the file name is not yet cached.
     */
    public String getDisplayId() throws AdmObjectException {
        return getFileName();
    }

    /**
     * Reads the cached length first and queries only on a miss. The query is expected to store the
     * value on this object, which is then read again. Any failure, including a value that is not a
     * Long, gives 0, so 0 does not distinguish an empty file from an unknown length.
     */
    public long getFileLength(){
        Long retLength = null;

        // Try to read the sync value ...
        try {
            retLength = (Long)getAttrValue("-AdmAttrNames.dimfile_length");
            if(retLength == null) {
                // Not found, so make an AdmCmd call to query the attr ...
                Cmd cmd = AdmCmd.getCmd("WithAttrs.Query", this);
                cmd.setAttrValue("-CmdArguments.attributeNames","-AdmAttrNames.dimfile_length");
                cmd.execute();
                retLength = (Long)getAttrValue("-AdmAttrNames.dimfile_length");
            }
        }   catch (Exception ignored)   {
        }

        if(retLength == null) {
            return 0;
        }
        else {
            return retLength.longValue();
        }
    }

    /**
     * Same lookup as getFileLength; 0 also stands for a checksum that could not be read.
     */
    public long getFileCheckSum(){
        Long retCheckSum = null;

        // Try to read the sync value ...
        try {
            retCheckSum = (Long)getAttrValue("-AdmAttrNames.dimfile_check_sum");
            if(retCheckSum == null) {
                // Not found, so make an AdmCmd call to query the attr ...
                Cmd cmd = AdmCmd.getCmd("WithAttrs.Query", this);
                cmd.setAttrValue("-CmdArguments.attributeNames","-AdmAttrNames.dimfile_check_sum");
                cmd.execute();
                retCheckSum = (Long)getAttrValue("-AdmAttrNames.dimfile_check_sum");
            }
        }   catch (Exception ignored)   {
        }

        if(retCheckSum == null) {
            return 0;
        }
        else {
            return retCheckSum.longValue();
        }
    }

    /**
     * Same lookup as getFileLength. When the name cannot be obtained this returns "", never null.
     */
    public String getFileName(){
        String retFileName = null;

        // Try to read the sync value for the file name ...
        try {
            retFileName = (String)getAttrValue("-AdmAttrNames.itemfile_filename");
            if(retFileName == null) {
                // Not found, so make an AdmCmd call to query the attr ...
                Cmd cmd = AdmCmd.getCmd("WithAttrs.Query", this);
                cmd.setAttrValue("-CmdArguments.attributeNames","-AdmAttrNames.itemfile_filename");
                cmd.execute();
                retFileName = (String)getAttrValue("-AdmAttrNames.itemfile_filename");
            }
        }   catch (Exception ignored)   {
        }

        if(retFileName == null) {
            return "";
        }
        else {
            return retFileName;
        }
    }
}
