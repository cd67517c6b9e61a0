package solsario.adm.dimensions.system;

/*
 * This class represents the parameter passed into a password type authentication point.
 * You can set the value for a field through its set method.
 * When you don't need a field, simply don't set it.
 *
 * Here is the usage of the fields:
 * operation: The operation to be performed on the object, given in the constructor.
 * It can be DELETE, RENAME, or UPDATE.
 * sensitive: Whether the operation is a sensitive one.
 * status:  This is the current status of the object being changed or deleted.
 * newStatus:  This is the new status of the object being changed or renamed.
 * lifecycleId: This represents the id of the current lifecycle.
 * typeUId: This is the uid of the admtype the object belongs to. 
 * attrNo: This is the attribute id of the attribute being changed.
 *
 */
public class PasswordAuthPointParam 
{
	/**
	 * The compile-in string representing the DELETE operation, this string can
	 * be used as the operation field of an PasswordAuthPointParam instance.
	 */
	final public static String DELETE="DELETE";
	/**
	 * The compile-in string representing the RENAME operation, this string can
	 * be used as the operation field of an PasswordAuthPointParam instance.
	 */
	final public static String RENAME="RENAME";
	/**
	 * The compile-in string representing the UPDATE operation, this string can
	 * be used as the operation field of an PasswordAuthPointParam instance.
	 */
	final public static String UPDATE="UPDATE";	
	
	/**
	 * Boolean rather than boolean so that null can mean the flag was never set.
	 */
	private Boolean sensitive;
	private String operation;
	private String lifecycleId;
	private String status;
	private String newStatus;
	private long typeUid;
	private int attrNo;
	
	/**
	 * Every optional field starts unset: null for the object fields and -1 for typeUid and attrNo,
	 * so -1 means not given.
	 */
	public PasswordAuthPointParam(String operation) {
		// The operation is not checked against DELETE, RENAME or UPDATE; any string, including
		// null, is stored.
		this.operation=operation;
		sensitive=null;
		lifecycleId=null;
		status=null;
		newStatus=null;
		typeUid=-1;
		attrNo=-1;
	}
	/**
	 * sets the "sensitive" value of the parameter.
	 * @param b the sensitive flag, or null if not set
	 */
	public void setSensitive(Boolean b) {
		sensitive = b;
	}
	
	public Boolean getSensitive() {
		return sensitive;
	}
	
	public String getOperation()
	{
		return operation;
	}
	public void setLifecycleId(String lifecycleId)
	{
		this.lifecycleId = lifecycleId;
	}
	public String getLifecycleId()
	{
		return lifecycleId;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public String getStatus()
	{
		return status;
	}
	public void setNewStatus(String newStatus)
	{
		this.newStatus = newStatus;
	}
	public String getNewStatus()
	{
		return newStatus;
	}
	/**
	 * Setting -1 here, or -1 for attrNo, cannot be told apart from leaving the field unset.
	 */
	public void setTypeUid(long typeUid)
	{
		this.typeUid = typeUid;
	}
	public long getTypeUid()
	{
		return typeUid;
	}
	public void setAttrNo(int attrNo)
	{
		this.attrNo = attrNo;
	}
	public int getAttrNo()
	{
		return attrNo;
	}
}
