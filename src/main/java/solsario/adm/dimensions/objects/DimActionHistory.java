/*
 * An action history record that only adds a short display name to DimHistoryImpl.
 */
package solsario.adm.dimensions.objects;

public class DimActionHistory extends DimHistoryImpl
{
	/** {@value} */	
	private static final String CLASS_NAME_SHORT = "Action History";

	/** {@inheritDoc} */
	public String getShortClassName() {
		return CLASS_NAME_SHORT;
	}
	
	public DimActionHistory()
	{
		super();
	}
}
