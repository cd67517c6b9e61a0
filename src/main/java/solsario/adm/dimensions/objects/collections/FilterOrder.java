package solsario.adm.dimensions.objects.collections;

/**
 * One order of a filter: an attribute name and the flags of the sort
 * (1 ascending, 2 descending, plus 4 to ignore case).
 *
 * @see Filter#orders()
 */
public class FilterOrder {

	/**
	 * Ascending order, used when no flags are given.
	 */
	private static final int DEFAULT_FLAGS = 1;

	private final String m_attrName;
	private final int    m_flags;

	/**
	 * Constructs an ascending order.
	 *
	 * @param attrName The attribute name
	 */
	public FilterOrder(String attrName) {
		this(attrName, DEFAULT_FLAGS);
	}

	/**
	 * @param attrName The attribute name
	 * @param flags    The order flags (see FilterImpl)
	 */
	public FilterOrder(String attrName, int flags) {
		m_attrName = attrName;
		m_flags    = flags;
	}

	public String getAttrName() {
		return m_attrName;
	}

	public int getFlags() {
		return m_flags;
	}
}
