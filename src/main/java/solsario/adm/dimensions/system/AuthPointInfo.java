package solsario.adm.dimensions.system;

/**
 * For each authentication point, we can have different data and different types of data 
 * involved in the authentication process.  This interface defines the only method of this 
 * object.  The actual type of the data is not restricted but depends on the type of the 
 * authentication point.
 */
public interface AuthPointInfo 
{
	/**
	 * gets the data associated with this authentication point.  The type of the data depends on 
	 * the type of the authentication point.   
	 * @return an object representing the data stored in the addendum, such as a password.
	 */
	Object getData();
}
