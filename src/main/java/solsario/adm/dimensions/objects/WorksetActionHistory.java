package solsario.adm.dimensions.objects;

/**
 * A Dimensions WorksetActionHistory object.<br>
 * It represents a single record within the action history of a workset:
 * old and new status, user, action number, date and comment.
 */
public class WorksetActionHistory extends DimHistoryImpl
{
	/** {@value} */
	private static final String CLASS_NAME_SHORT = "Workset Action History";

	/** {@inheritDoc} */
	public String getShortClassName() {
		return CLASS_NAME_SHORT;
	}

	public WorksetActionHistory()
	{
		super();
	}
}
