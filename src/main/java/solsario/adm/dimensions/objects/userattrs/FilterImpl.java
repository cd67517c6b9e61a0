package solsario.adm.dimensions.objects.userattrs;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.collections.FilterCriterion;
import solsario.adm.dimensions.objects.collections.FilterOrder;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.framework.Attr;

/**
 * <code>FilterImpl</code> implements <code>Filter</code>.
 */
public class FilterImpl implements Filter {

	/**
	 * Ascending order flag.
	 */
	public static final int FILTER_ASCENDING      = 1;

	/**
	 * Descending order flag.
	 */
	public static final int FILTER_DESCENDING     = 2;

	/**
	 * Case insensitivity flag.
	 */
	public static final int FILTER_IGNORE_CASE    = 4;

	/**
	 * Value less than specified in filter flag.
	 */
	public static final int FILTER_VALUE_LESS     = 16;

	/**
	 * Value greater than specified in filter flag.
	 */
	public static final int FILTER_VALUE_GREATER  = 32;

	/**
	 * Value other than that specified in filter flag.
	 */
	public static final int FILTER_VALUE_NOT      = 64;


	/**
	 * Mirrors m_orders as attribute name to Integer flags. OrdColl add and remove keep the two in
	 * step, and equals compares only this map.
	 */
	private Hashtable	m_orderBy  = new Hashtable();
	private List  		m_orders	= new Vector();


	/**
	 * m_attrs, m_values and m_flags are parallel lists: index i of each describes one criterion,
	 * so every add or remove must touch all three.
	 */
	private Vector 		m_attrs;
	private Vector 		m_values;
	private Vector 		m_flags;
	// true when user attrs are added to this filter
	private boolean 	m_hasUserAttrs;

	private transient Type       m_type;


	/**
	 * Default constructor.
	 */
	public FilterImpl() {
		m_attrs			= new Vector();
		m_flags			= new Vector();
		m_values		= new Vector();
		m_hasUserAttrs	= false;
	}

	/**
	 * Constructor with a criteria.
	 *
	 * @param	crit			The criteria
	 */
	public FilterImpl(FilterCriterion crit) {
		// this() must run first so the lists exist before the criterion is added through the view.
		this();
		criteria().add(crit);
	}

	/**
	 * Constructor with an order.
	 *
	 * @param	ord				The order
	 */
	public FilterImpl(FilterOrder ord) {
		this();
		orders().add(ord);
	}

	/**
	 * Gets the map of attribute names included in the order-by clause
	 * to their order flags.
	 *
	 * @return Map of String attribute names to be sorted on to their flags
	 */
	public Map getOrderBy() {
		return m_orderBy;
	}

	/**
	 * Gets the collection of attributes included in the filter criteria.
	 *
	 * @return Collection of String attribute names to be filtered by
	 */
	public List getAttrs() {
		return m_attrs;
	}

	/**
	 * Gets the collection of values for the attributes included in the
	 * filter criteria. Values are Strings for string attributes or
	 * <code>Attr</code> objects for user attributes.
	 *
	 * @return Collection of values for the attributes included in the filter
	 * criteria
	 */
	public List getValues() {
		return m_values;
	}

	/**
	 * Gets the collection of flags associated with attributes included in the
	 * filter criteria. The flags define how the attribute value must match to
	 * perform a successful filter. See class definition for supported flags.
	 *
	 * @return Collection of flags associated with attributes included in the
	 * filter criteria
	 */
	public List getFlags() {
		return m_flags;
	}

	/**
	 * Gets the value associated with <code>attrName</code>.
	 *
	 * @param  attrName Attribute name to get value for
	 * @return Value associated with <code>attrName</code>, null if none is present
	 */
	public Object get(String attrName) {

		// Walks names and values in step and returns the first match. A null result means either
		// no match or a stored null value.
		Iterator it    = m_attrs.iterator();
		Iterator itVal = m_values.iterator();

		while (it.hasNext() && itVal.hasNext()) {
			String s = (String) it.next();
			Object val = itVal.next();
			if ((s != null) && (s.equals(attrName)))
				return val;
		}
		return null;
	}

	/**
	 * Checks if the filter has <code>attrName</code> as part of the
	 * filter criteria.
	 *
	 * @param attrName Object attribute name to get value for
	 * @return <code>true</code> if <code>attrName</code> is present
	 * else returns <code>false</code>
	 */
	public boolean hasAttr(String attrName) {

		Iterator it    = m_attrs.iterator();

		while (it.hasNext()) {
			String s = (String) it.next();
			if ((s != null) && (s.equals(attrName)))
				return true;
		}
		return false;
	}

	/**
	 * Adds an item to the end of the order-by collection.
	 * <br>
	 * The following flags may be specified:
	 * <ul>
	 * <li><code>FILTER_ASCENDING</code> to sort in ascending order</li>
	 * <li><code>FILTER_DESCENDING</code> to sort in descending order</li>
	 * <li><code>FILTER_IGNORE_CASE</code> for case insensitive comparison</li>
	 * </ul>
	 *
	 * @param    attrName            The attribute name
	 * @param    flags               The flags to be used for the sort
	 */
	public void addOrderBy(String attrName, int flags) {
		orders().add(new FilterOrder(attrName, flags));
	}

	/**
	 * Adds a value associated with the <code>attrName</code> for filtering.
	 * The flags value 8 is used.
	 *
	 * @param    attrName            The name of the attribute to be added
	 * @param    value               The value to be added
	 */
	public void add(String attrName, Object value) {
		// 8 has none of the LESS, GREATER or NOT bits and no IGNORE_CASE bit, so this adds a
		// case-sensitive equality criterion.
		add(attrName, value, 8);
	}

	/**
	 * Adds a value associated with the <code>attrName</code> for filtering.
	 * <code>Attr</code> values are added as user attributes.
	 * <br>
	 * The following flags may be specified:
	 * <ul>
	 * <li><code>FILTER_VALUE_LESS</code> to filter for values less than supplied value</li>
	 * <li><code>FILTER_VALUE_GREATER</code> to filter for values greater
	 * than supplied value</li>
	 * <li><code>FILTER_VALUE_NOT</code> to filter for values not equal to
	 * supplied value</li>
	 * <li><code>FILTER_IGNORE_CASE</code> for case insensitive comparison</li>
	 * </ul>
	 *
	 * @param    attrName            The name of the attribute to be added
	 * @param    value               The value to be added
	 * @param    flags               The flags to be applied to the value
	 */
	public void add(String attrName, Object value, int flags) {
		// The Attr test comes first, so attrName is ignored for user attributes and may then be
		// null or empty. The name comes from the attribute definition instead.
		if (value instanceof Attr) {
			addAttr((Attr)value, flags);
		} else if ((attrName == null) || (attrName.length() == 0))
			throw new IllegalArgumentException();
		else {
			m_attrs.add(attrName);
			if (value instanceof Class) {	// a Class is stored by its name
				m_values.add(((Class)value).getName());
			} else {
				m_values.add(value);
			}
			// Flags are boxed because CritItr unboxes them with an Integer cast.
			m_flags.add(new Integer(flags));
		}
	}

	/**
	 * Adds a user attribute item for filtering.
	 * <br>
	 * The following flags may be specified:
	 * <ul>
	 * <li><code>FILTER_VALUE_LESS</code> to filter for values less than supplied
	 * value</li>
	 * <li><code>FILTER_VALUE_GREATER</code> to filter for values greater than
	 * supplied value</li>
	 * <li><code>FILTER_VALUE_NOT</code> to filter for values not equal to supplied
	 * value</li>
	 * <li><code>FILTER_IGNORE_CASE</code> for case insensitive comparison</li>
	 * </ul>
	 *
	 * @param attr Attribute to be filtered
	 * @param flags The flags to be applied to the value
	 */
	public void addAttr(Attr attr, int flags) {

		if ((attr == null) ||
			(attr.getAttrDef() == null))
			throw new IllegalArgumentException();

		m_attrs.add(attr.getAttrDef().getName());
		m_values.add(attr);
		m_flags.add(new Integer(flags));
		m_hasUserAttrs = true;
	}

	/**
	 * Adds an object related to the filter object.
	 * The relationship flag (0x200) is added to <code>flags</code>.
	 * The following flags may be specified:
	 * <ul>
	 * <li><code>FILTER_VALUE_LESS</code> to filter for values less than supplied
	 * value</li>
	 * <li><code>FILTER_VALUE_GREATER</code> to filter for values greater than
	 * supplied value</li>
	 * <li><code>FILTER_VALUE_NOT</code> to filter for values not equal to supplied
	 * value</li>
	 * <li><code>FILTER_IGNORE_CASE</code> for case insensitive comparison</li>
	 * </ul>
	 *
	 * @param ref Object to filter against
	 * @param flags flags to use on comparison
	 */
	public void addRel(AdmObject ref, int flags) {

		if (ref == null)
			throw new IllegalArgumentException();
		// Example: FILTER_VALUE_NOT (64) becomes 0x240 (576). The runtime class name of ref
		// becomes the attribute name.
		flags |= 0x200;
		add(ref.getClass().getName(), ref, flags);
	}

	/**
	 * Adds an object related to the filter object.
	 * The relationship flag (0x200) is added to <code>flags</code>.
	 * The following flags may be specified:
	 * <ul>
	 * <li><code>FILTER_VALUE_LESS</code> to filter for values less than supplied
	 * value</li>
	 * <li><code>FILTER_VALUE_GREATER</code> to filter for values greater than
	 * supplied value</li>
	 * <li><code>FILTER_VALUE_NOT</code> to filter for values not equal to supplied
	 * value</li>
	 * <li><code>FILTER_IGNORE_CASE</code> for case insensitive comparison</li>
	 * </ul>
	 *
	 * @param cc Class of objects that is related to <code>ref</code>.
	 * @param ref Object to filter against
	 * @param flags flags to use on comparison
	 */
	public void addRel(Class cc, String ref, int flags) {

		if ((cc == null) ||
			(ref == null))
			throw new IllegalArgumentException();

		// Keyed by the class name, as in addRel(AdmObject, int), with the string ref as the value.
		flags |= 0x200;
		add(cc.getName(), ref, flags);
	}

	/**
	 * Checks the passed object is an implementation of the definite
	 * type object.
	 *
	 * @param  val                   The object to attempt to determine if it
	 * is definite
	 * @return                       true if <var>val</var> is a definite Type
	 */
	private static boolean isDefiniteType(Object val) {
		if (val == null || !(val instanceof Type))
			return false;
		Type type = (Type) val;
		try {
			if (type.getAttrValue("-AdmAttrNames.product_name") == null ||
				type.getAttrValue("-AdmAttrNames.id") == null ||
				type.getAttrValue("-AdmAttrNames.parent_class") == null)
				return false;
		} catch(Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Removes all of the values from the user attributes in this filter.
	 * The filter will be empty after this call returns.
	 */
	public void clear() {
		// Empties orders and criteria together. Clearing only the criteria view leaves the orders
		// and m_hasUserAttrs as they are.
		m_orderBy.clear();
		m_orders.clear();

		m_attrs.clear();
		m_flags.clear();
		m_values.clear();

		m_hasUserAttrs	= false;
	}

	/**
	 * Gets a view of the collection of criteria in the filter.
	 * Any modifications to the collection are applied to the filter.
	 * <p>
	 * The criteria operation flags are organized as follows:
	 * <ul>
	 * <li>flags &amp; <code>FILTER_VALUE_LESS</code> for &lt; comparison</li>
	 * <li>flags &amp; <code>FILTER_VALUE_GREATER</code> for &gt; comparison</li>
	 * <li>flags &amp; <code>FILTER_VALUE_NOT</code> for &lt;&gt; comparison</li>
	 * <li>(flags &amp; (FILTER_VALUE_LESS | FILTER_VALUE_GREATER | FILTER_VALUE_NOT)) == 0</li>
	 *   for = comparison
	 * <li>flags &amp; <code>FILTER_IGNORE_CASE</code> for case insensitive filtering</li>
	 * </ul>
	 *
	 * @return Collection of criteria comprising the filter
	 */
	public Collection criteria() {
		// A fresh view per call that holds no state of its own; it reads and writes the filter's
		// lists.
		return new CritColl();
	}

	/**
	 * Gets a view of the collection of orders in the filter.
	 * Any modifications to the collection are applied to the filter.
	 * <p>
	 * The collection supports all operations except insertion
	 * of items that are not <code>FilterOrder</code>.
	 * <p>
	 * The order operation flags are organized as follows:
	 * <ul>
	 * <li>flags &amp; <code>FILTER_ASCENDING</code> for ascending order</li>
	 * <li>flags &amp; <code>FILTER_DESCENDING</code> for descending order</li>
	 * <li>flags &amp; <code>FILTER_IGNORE_CASE</code> for case-insensitive order</li>
	 * </ul>
	 *
	 * @return Collection of orders comprising the specification for ordering
	 * result items.
	 */
	public Collection orders() {
		return new OrdColl();
	}

	/**
	 * Creates a copy of this filter.
	 * @return Copy of this filter
	 */
	public Object clone() {
		// Vector clone is shallow: the copy gets its own lists but shares the stored values, Attr
		// objects and FilterOrder objects.
		FilterImpl ret	= new FilterImpl();
		ret.m_orderBy	= (Hashtable) ((Hashtable)getOrderBy()).clone();
		// The cast requires m_orders to stay a Vector.
		ret.m_orders	= (List) ((Vector)m_orders).clone();
		ret.m_attrs		= (Vector) ((Vector)getAttrs()).clone();
		ret.m_flags 	= (Vector) ((Vector)getFlags()).clone();
		ret.m_values	= (Vector) ((Vector)getValues()).clone();
		return ret;
	}

	/**
	 * Determines whether or not two filters are equivalent.
	 * @return true if the two filters represent the same filtering criteria and
	 * ordering requests.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof FilterImpl)) return false;

		FilterImpl f = (FilterImpl) o;

		// Orders are compared through m_orderBy, so filters with the same order attributes and
		// flags in a different sequence are equal.
		if (!cmp(f.getOrderBy(), getOrderBy())) 	return false;
		if (!cmp(f.getAttrs(), getAttrs()))			return false;
		if (!cmp(f.getFlags(), getFlags()))			return false;
		if (!cmp(f.getValues(), getValues()))		return false;
		return true;
	}

	private boolean cmp(Object o1, Object o2) {
		// Two nulls are equal; one null against a non-null is not.
		return (o1 != null && o2 != null) ? o1.equals(o2) : (o1 == o2);
	}

	private class CritColl extends AbstractCollection {

		public Iterator iterator() {
			return new CritItr();
		}

		public int size() {
			// Relies on the three criterion lists having equal length.
			return m_attrs.size();
		}

		/**
		 * Anything other than a FilterCriterion, including null, is refused by returning false.
		 * Accepted items go through FilterImpl.add, so its Attr handling and name check apply.
		 */
		public boolean add(Object o) {
			if ( ((o != null) && (o instanceof FilterCriterion)) ) {
				FilterCriterion	crit = (FilterCriterion) o;
				FilterImpl.this.add(crit.getAttrName(), crit.getValue(), crit.getFlags());
				return true;
			} else
				return false;
		}

		public void clear() {
			m_attrs.clear();
			m_values.clear();
			m_flags.clear();
		}
	}

	private class CritItr implements Iterator {
		int cursor			= 0;
		int lastRet			= -1;

		public boolean hasNext() {
			return (cursor != m_attrs.size());
		}

		public Object next() {
			try {
				// All three reads happen before the cursor advances, so a failed read leaves the
				// iterator where it was. Reading past the end gives NoSuchElementException.
				String nextAttr		= (String)m_attrs.get(cursor);
				Object nextValue	= m_values.get(cursor);
				int    nextFlags	= ((Integer)m_flags.get(cursor)).intValue();
				checkForComodification();
				lastRet	= cursor++;
				return new FilterCriterion(nextAttr, nextValue, nextFlags);
			} catch (IndexOutOfBoundsException e) {
				checkForComodification();
				throw new NoSuchElementException();
			}
		}

		public void remove() {
			if (lastRet == -1)
				throw new IllegalStateException();
			checkForComodification();

			try {
				// Removing the same index from all three lists keeps them aligned.
				m_attrs.remove(lastRet);
				m_values.remove(lastRet);
				m_flags.remove(lastRet);
				// Later criteria shift down one place, so the cursor follows them. For example,
				// after next() returns index 2 the cursor is 3, and after removal it is 2 again.
				if (lastRet < cursor)
					cursor--;
				// Reset so that a second remove() without a next() throws IllegalStateException.
				lastRet = -1;
			} catch (IndexOutOfBoundsException e) {
				throw new ConcurrentModificationException();
			}
		}

		final void checkForComodification() {}
	}

	private class OrdColl extends AbstractList {

		public int size() {
			return m_orders.size();
		}

		public Object get(int index) {
			return m_orders.get(index);
		}

		public Object set(int index, Object element) {
			return m_orders.set(index, element);
		}

		public void add(int index, Object element) {

			// AbstractList.add(Object) calls add(size(), element), so every insertion through
			// orders() passes this check.
			if (!(element instanceof FilterOrder))
				throw new UnsupportedOperationException();

			int newIndex = index;
			int existingIndex = -1;
			FilterOrder tmp = null;
			// Each attribute name appears at most once in m_orders, since an insertion first
			// removes any earlier entry for that name.
			for (int i = 0; (i < m_orders.size()) && (existingIndex == -1); i++) {
				tmp = (FilterOrder)m_orders.get(i);
				if (tmp.getAttrName().equals(((FilterOrder)element).getAttrName())) {
					existingIndex = i;
				}
			}
			// an order on the same attribute is replaced
			if (existingIndex != -1) {
				// Removing an earlier entry shifts later positions down. Example: adding a new c
				// at index 3 to [a, b, c] finds c at 2. After removal the list is [a, b], and
				// index 2 appends, while 3 would be out of range.
				if (newIndex > existingIndex) newIndex--;
				// This remove also drops the map entry, which is put back below with the new
				// flags.
				remove(existingIndex);
			}
			m_orders.add(newIndex, element);
			try {
				FilterOrder ord = (FilterOrder)element;
				// A failure here is only logged; the list already holds the new order.
				m_orderBy.put(ord.getAttrName(), new Integer(ord.getFlags()));
			} catch (Exception e) {
				Debug.println(e);
			}
		}

		public Object remove(int index) {
			try {
				// With an invalid index, the lookup failure is logged and the list removal below
				// then throws.
				FilterOrder ord = (FilterOrder)m_orders.get(index);
				m_orderBy.remove(ord.getAttrName());
			} catch (Exception e) {
				Debug.println(e);
			}
			return m_orders.remove(index);
		}
	}


	/**
	 * Returns a string representation of the object in the form suitable for
	 * debug printing.
	 */
	public String toString() {
		String ret = "FilterImpl(" + criteria().size() + "): [";
		Iterator it = criteria().iterator();
		int index = 0;
		while (it.hasNext()) {
			if (index > 0)
				ret += ", ";
			ret += "(";
			Object o = it.next();
			if (o instanceof FilterCriterion) {
				FilterCriterion fc = (FilterCriterion) o;
				ret += "name=\"" + fc.getAttrName() + "\" value=\"" + fc.getValue() + "\" flags=\"" + fc.getFlags() + "\"";
			} else {
				ret += o.toString();
			}
			ret += ")";
			index++;
		}
		ret += "]";
		return ret;
	}
}
