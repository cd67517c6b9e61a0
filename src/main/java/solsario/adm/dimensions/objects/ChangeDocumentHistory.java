package solsario.adm.dimensions.objects;

/**
 * A Dimensions ChangeDocumentHistory object.<br>
 * It represents a single record within the history of a change document:
 * action number, CM phase, date, status, user, history type and uid, comment.
 */
public class ChangeDocumentHistory extends DimHistoryImpl
{
	/** {@value} */
	private static final String CLASS_NAME_SHORT = "Change Document History";

	/** {@inheritDoc} */
	public String getShortClassName() {
		return CLASS_NAME_SHORT;
	}

	public ChangeDocumentHistory()
	{
		super();
	}
}
