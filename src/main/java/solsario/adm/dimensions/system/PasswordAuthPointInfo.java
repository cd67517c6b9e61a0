package solsario.adm.dimensions.system;

/**
 * The data of a Password type authentication point
 */
public class PasswordAuthPointInfo implements AuthPointInfo
{
	/**
	 * returns the password, which can be an empty string.
	 */
	public Object getData()
	{
		return _password;
	}
	/**
	 * Sets the password of this addendum.
	 * @param password the password to be set.
	 */
	public void setPassword(String password)
	{
		_password = password;
	}
	
	/**
	 * Starts as an empty string; setPassword(null) makes getData return null.
	 */
	private String _password = "";
}
