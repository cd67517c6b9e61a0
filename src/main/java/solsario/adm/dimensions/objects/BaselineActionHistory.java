package solsario.adm.dimensions.objects;

/**
 * A Dimensions BaselineActionHistory object.<br>
 * It represents a single record within the action history of a baseline:
 * old and new status, user, action number, date and comment.
 */
public class BaselineActionHistory extends DimHistoryImpl
{
	/** {@value} */
	private static final String CLASS_NAME_SHORT = "Baseline Action History";

	/** {@inheritDoc} */
	public String getShortClassName() {
		return CLASS_NAME_SHORT;
	}

	public BaselineActionHistory()
	{
		super();
	}
}
