/*
 * FileToUpload is a mutable record of one file's state. It holds the file's names and paths, the
 * repository metadata written in bulk by setMetaData, and status strings. It also keeps lists of
 * executed commands, received messages, leaf revisions and merge sources. It has little logic of
 * its own: the lists are created on first add, getMessage returns the newest message, and
 * setLeafRevisions merges into what is already stored.
 */
package solsario.adm.dimensions.objects;

import java.util.ArrayList;
import java.util.List;

public class FileToUpload {
	/**
	 * The string fields start as "", so their getters return an empty string rather than null
	 * until set; resourceType and deletionType have no initializer and start as null.
	 */
	private String fileName         = "";
	private String worksetPath      = "";
	private String version          = "";
	private String mdItemSpec       = "";    // item spec retrieved from metadata
	/**
	 * getItemSpec returns only this field, and getMetdataItemSpec returns only mdItemSpec, so
	 * callers choose which source they read.
	 */
	private String itemSpec         = "";    // item spec set directly
	private String itemStatus       = "";
	private String status           = "";
	private String project          = "";
	private String relPath          = "";
	private String baseline         = "";
	private String movedFrom        = "";
	private String tipRevision      = "";
	private String cause            = "";
	/**
	 * The numeric fields start at -1 and keep that value until a setter or setMetaData overwrites
	 * them.
	 */
	private int    diffType         = -1;
	private int    fileVersion      = -1;
	private long   diskSize         = -1;
	/**
	 * The array is stored by reference, so getCheckSum hands back the same array that setChecksum
	 * or setMetaData received.
	 */
	private byte[] checksum;
	private long   itemUid          = -1;
	private long   fetchSize        = -1;
	private long   modifiedTime     = -1;
	private boolean isExtracted     = false;
	private boolean isHeaderSubst   = false;
	private boolean cmdStatus       = false; // operation status
	/**
	 * These lists stay null until the first add or set, and their getters return null until then,
	 * so callers must check for null.
	 */
	private List   leafRevisions    = null;
	private List   commands         = null;  // commands executed
	private List   messages         = null;  // messages received
	private List   mergedFrom       = null;
	private long   projectUid       = -1;
	private long   baselineUid      = -1;
	private String resourceType;
	private String deletionType;
    private boolean binary;
    private boolean removal;
    private boolean isFolder=false;
    private boolean foreignContent;

    // FileToUpload status values
    public static final String STATUS_RESOLVED   = "RESOLVED";
    public static final String STATUS_IGNORED    = "IGNORED";
    public static final String STATUS_UNRESOLVED = "UNRESOLVED";
    public static final String STATUS_ERROR      = "ERROR";

	public FileToUpload(){
		//assumes false, if folder is needed, use the next constructor
	}
	/**
	 * isFolder has no setter, so this constructor is the only way to mark the object as a folder.
	 */
	public FileToUpload(boolean  isFolder)
	{
		this.isFolder=isFolder;
	}
	public String getDeletionType()
	{
		return this.deletionType;
	}
	public void setDeletionType(String deletionType)
	{
		this.deletionType=deletionType;
	}
	public String getResourceType()
	{
		return this.resourceType;
	}
	public void setResourceType(String resourceType)
	{
		this.resourceType=resourceType;
	}
	
	public void   setFileName(String fileName)       {this.fileName = fileName;}
	public void   setWorksetPath(String worksetPath) {this.worksetPath = worksetPath;}
	public void   setDiffType(int diffType)          {this.diffType = diffType;}
	/**
	 * Overwrites twelve fields in one call; its itemSpec argument goes to mdItemSpec, not
	 * itemSpec, and mergedFrom is stored by reference; diskSize, status and the other lists are
	 * not touched.
	 */
	public void   setMetaData(String version, long itemUid, String itemSpec,
				              int fileVersion, byte[] checkSum, long fetchSize, long modifiedTime,
	                          boolean isExtracted, boolean isHeaderSubst, String itemStatus,
	                          String movedFrom, List mergedFrom){
		this.version = version;
		this.itemUid = itemUid;
		this.mdItemSpec = itemSpec;
		this.fileVersion = fileVersion;
		this.checksum = checkSum;
		this.fetchSize = fetchSize;
		this.modifiedTime = modifiedTime;
		this.isExtracted = isExtracted;
		this.isHeaderSubst = isHeaderSubst;
		this.itemStatus = itemStatus;
		this.movedFrom = movedFrom;
		this.mergedFrom = mergedFrom;
	}
	public void addCommand(String command){
		// The list is created lazily on the first command, so getCommands returns null until a
		// command is added.
		if(commands == null) commands = new ArrayList();
		commands.add(command);
	}
	public void addMessage(String message){
		if(messages == null) messages = new ArrayList();
		messages.add(message);
	}
	/**
	 * Appends rather than replaces: after setMessage("a") then setMessage("b"), getMessage returns
	 * "b" and getMessages holds both.
	 */
	public void setMessage(String message){
		addMessage(message);
	}
	public void   setItemUid(long itemUid) {
		this.itemUid = itemUid;
	}
	public void   setItemSpec(String itemSpec) {
		this.itemSpec = itemSpec;
	}
	public void   setMetadataItemSpec(String itemSpec) {
		this.mdItemSpec = itemSpec;
	}
	public void   setItemStatus(String itemStatus) {
		this.itemStatus = itemStatus;
	}
    public void setModifiedTime(long modifiedTime){
        this.modifiedTime = modifiedTime;
    }

    public void setIsHeaderSubst(boolean isHeaderSubst){
        this.isHeaderSubst = isHeaderSubst;
    }
    public void setIsExtracted(boolean isExtracted){
        this.isExtracted = isExtracted;
    }
    public void setMovedFrom(String movedFrom){
        this.movedFrom = movedFrom;
    }
    public void setFileVersion(int fileVersion){
        this.fileVersion = fileVersion;
    }
    public void setFetchSize(long fetchSize){
        this.fetchSize = fetchSize;
    }
    public void setChecksum(byte[] checksum){
        this.checksum = checksum;
    }
    public void setVersion(String version){
        this.version = version;
    }
    public void setStatus(String status){
        this.status = status;
    }
    public void setTipRevision(String tipRevision){
        this.tipRevision = tipRevision;
    }
    public void addLeafRevision(String leafRevision){
        // The list is created on the first leaf revision, so the stored order is the order of the
        // calls.
        if(this.leafRevisions == null)this.leafRevisions = new ArrayList();
        this.leafRevisions.add(leafRevision);
    }
	public void setLeafRevisions(List leafRevisions){
		// A null argument is ignored. The first call copies the given list, so later changes to
		// the caller's list are not seen here. Later calls append: setting [r1] and then [r2]
		// leaves [r1, r2].
		if      (leafRevisions == null)      return;
		else if (this.leafRevisions == null) this.leafRevisions = new ArrayList(leafRevisions);
		else                                 this.leafRevisions.addAll(leafRevisions);
	}
	public void setCause(String cause){
		this.cause = cause;
	}

    public String 	getFileName(){return this.fileName;}
    public int  	getDiffType(){return this.diffType;}
    public String 	getVersion(){return this.version;}
    public long     getItemUid(){return this.itemUid;}
    public String 	getItemSpec(){return this.itemSpec;}
    /**
     * Returns mdItemSpec, which is written by setMetaData or setMetadataItemSpec.
     */
    public String 	getMetdataItemSpec(){return this.mdItemSpec;}
    public int  	getFileVersion(){return this.fileVersion;}
    public byte[]  	getCheckSum(){return this.checksum;}
    public long  	getFetchSize(){return this.fetchSize;}
    public long     getModifiedTime(){return this.modifiedTime;}
    public boolean  getIsExtracted(){return this.isExtracted;}
    public boolean  getIsHeaderSubst(){return this.isHeaderSubst;}
    public String 	getItemStatus(){return this.itemStatus;}
    public String 	getWorksetPath(){return this.worksetPath;}
    public List     getCommands(){return this.commands;}
	/**
	 * Returns the most recently added message, or null when no message has been added or the list
	 * is empty.
	 */
	public String getMessage(){ return  (messages == null || messages.size() == 0)? null : (String)messages.get(messages.size()-1);}
	public List getMessages(){return messages;}
	public String getStatus(){return this.status;}
	public String getMovedFrom(){return this.movedFrom;}
	public String getTipRevision(){return this.tipRevision;}
	public List getLeafRevisions(){return this.leafRevisions;}
	public String getCause(){return this.cause;}
	public boolean getCmdStatus(){return this.cmdStatus;}
	/**
	 * cmdStatus starts false and changes only through this setter.
	 */
	public void setCmdStatus(boolean cmdStatus){this.cmdStatus = cmdStatus;}
	public long getDiskSize(){return this.diskSize;}
	public void setDiskSize(long diskSize){this.diskSize = diskSize;}
	public List getMergedFrom(){return this.mergedFrom;}
	/**
	 * Replaces the whole list reference, unlike setLeafRevisions, which merges.
	 */
	public void setMergedFrom(List mergedFrom) {this.mergedFrom = mergedFrom;}
	public String getProject(){return project;}
	public void setProject(String project){this.project = project;}
	public String getBaseline(){return baseline;}
	public void setBaseline(String baseline){this.baseline = baseline;}
	public String getRelPath(){return relPath;}
	public void setRelPath(String relPath){this.relPath = relPath;}
	public long getProjectUid(){return projectUid;}
	public void setProjectUid(long projectUid){this.projectUid = projectUid;}
	public long getBaselineUid(){return baselineUid;}
	public void setBaselineUid(long baselineUid){this.baselineUid = baselineUid;}
	public boolean isBinary() {
		return binary;
	}
	public void setBinary(boolean binary) {
		this.binary = binary;
	}
	public boolean isRemoval() {
		return removal;
	}
	public void setRemoval(boolean removal) {
		this.removal = removal;
	}
	public boolean isFolder() {
		return isFolder;
	}
	public boolean isForeignContent()
	{
		return this.foreignContent;
	}
	public void setForeignContent(boolean isForeignContent)
	{
		this.foreignContent=isForeignContent;
	}
}
