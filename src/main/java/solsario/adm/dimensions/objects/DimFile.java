package solsario.adm.dimensions.objects;

/**
 * A package-private, read-only view of a file's length, checksum and stored name.
 */
interface DimFile
{
	/** 
	 * Read the length of the file represented by this DimFile.
	 * @return The file length in bytes.
	 */
	public long getFileLength();
	
	/** 
	 * Read the file's checksum. Note: It is up to the person using this value to check its implications in the context they are using it in. 
	 * @return The file checksum.
	 */
	public long getFileCheckSum();
	
	/** 
	 * Read the filename as stored in Dimensions. 
	 * @return The filename as it is stored in Dimensions.
	 */	
	public String getFileName();
}
