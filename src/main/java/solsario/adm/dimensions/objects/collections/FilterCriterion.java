package solsario.adm.dimensions.objects.collections;

/**
 * One criterion of a filter: an attribute name, the value to compare with
 * and the flags of the comparison.
 *
 * @see Filter#criteria()
 */
public class FilterCriterion {

	/**
	 * Flags used when none are given, as <code>FilterImpl.add(String, Object)</code> does.
	 */
	private static final int DEFAULT_FLAGS = 8;

	private final String m_attrName;
	private final Object m_value;
	private final int    m_flags;

	/**
	 * Constructs a criterion with the default flags (8).
	 *
	 * @param attrName The attribute name
	 * @param value    The value
	 */
	public FilterCriterion(String attrName, Object value) {
		this(attrName, value, DEFAULT_FLAGS);
	}

	/**
	 * @param attrName The attribute name
	 * @param value    The value
	 * @param flags    The comparison flags (see FilterImpl)
	 */
	public FilterCriterion(String attrName, Object value, int flags) {
		m_attrName = attrName;
		m_value    = value;
		m_flags    = flags;
	}

	public String getAttrName() {
		return m_attrName;
	}

	/**
	 * @return The value, may be null
	 */
	public Object getValue() {
		return m_value;
	}

	public int getFlags() {
		return m_flags;
	}
}
