package solsario.adm.dimensions.objects;

/**
 * A mutable holder. Id, display id and file name are one field, so setting any of them replaces
 * the other two.
 */
public class DimFileImpl implements DimFile
{
	/**
	 * These fields read 0, 0 and null until init() is called.
	 */
	private long m_fileLength;
	private long m_fileCheckSum;
	private String m_fileName;
	
	/** 
	 * Set the length of the file represented by this DimFile.
	 * @param fileLength 
	 *        The file's length in bytes.
	 */
	public void setFileLength(long fileLength)
	{
		m_fileLength = fileLength;
	}
	
	/** 
 	* Set the file's checksum. Note: It is up to the person using this value to check its implications in the context they are using it in. 
 	* @param fileCheckSum
 	*        The file's checksum.
 	*/
	public void setFileCheckSum(long fileCheckSum)
	{
		m_fileCheckSum = fileCheckSum;
	}
	
	/** 
 	* Set the filename as stored in Dimensions. 
 	* @param fileName
 	*        The filename.
 	*/	
	public void setFileName(String fileName)
	{
		m_fileName = fileName;
	}
	
	/**
	* Set the id. There is no actual Dimensions id concept with files. So the filename is the id in this case.
	* @param id 
	*        The id (which is the filename).
	*/
	public void setId(String id)
	{
		setFileName(id);
	}
	
	/**
	* Set the display id. There is no actual Dimensions id concept with files. So the filename is the display id in this case.
	* @param title 
	*        The display id (which is the filename).
	*/
	public void setDisplayId(String title)
	{
		setFileName(title);
	}	
	
	/** 
	 * Read the length of the file represented by this DimFile.
	 * @return The file length in bytes.
	 */
	public long getFileLength()
	{
		return m_fileLength;
	}
	
	/** 
 	* Read the file's checksum. Note: It is up to the person using this value to check its implications in the context they are using it in. 
 	* @return The file checksum.
 	*/
	public long getFileCheckSum()
	{
		return m_fileCheckSum;
	}
	
	/** 
 	* Read the filename as stored in Dimensions. 
 	* @return The filename as it is stored in Dimensions.
 	*/	
	public String getFileName()
	{
		return m_fileName;
	}
	
	/**
	* Get the id. There is no actual Dimensions id concept with files. So the filename is the id in this case.
	*  @return The id, which is the filename.
	*/
	public String getId()
	{
		return getFileName();
	}
	
	/**
	* Get the display id. There is no actual Dimensions id concept with files. So the filename is the display id in this case.
	*  @return The display id, which is the filename. 
	*/
	public String getDisplayId()
	{
		return getFileName();
	}	
	
	/** Initialize all of the members of the class to sane values. */
	public void init()
	{
		// After init(), length and checksum read -1, which no real length can be. An instance
		// never passed through init() reads 0 instead.
		m_fileLength = -1;
		m_fileCheckSum = -1;
		m_fileName = null;
	}
}
