package solsario.adm.dimensions.objects.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Base identifier of a Dimensions object: the object type plus an ordered
 * list of scope identifiers (the objects in whose context the object is
 * identified, e.g. the owning workset or lifecycle).
 * <p>
 * Subclasses add the identifying value itself: <code>AdmUid</code> the
 * numeric uid, <code>AdmSpec</code> the specification string. An
 * <code>AdmBaseId</code> on its own identifies a type only.
 * <p>
 * Ids are printed as and read back from short clone strings, see
 * {@link #toCloneString()} and {@link #fromCloneString(String)}.
 *
 * @see AdmBaseIdStrHelper
 */
public class AdmBaseId implements Cloneable {

	private Class _objType = null;

	private List _scopeObjects = new ArrayList(1);

	public AdmBaseId() {
	}

	/**
	 * Constructs an id for an object type, without uid or specification.
	 *
	 * @param objType The object type
	 */
	public AdmBaseId(Class objType) {
		_objType = objType;
	}

	/**
	 * Constructs an id for an object type within one scope.
	 *
	 * @param objType The object type
	 * @param scope   The scope id; null for none
	 */
	protected AdmBaseId(Class objType, AdmBaseId scope) {
		_objType = objType;
		if (scope != null)
			_scopeObjects.add(scope);
	}

	/**
	 * Constructs an id for an object type within the given scope ids.
	 *
	 * @param objType      The object type
	 * @param scopeObjects List of AdmBaseId scope ids, copied; null for none
	 */
	protected AdmBaseId(Class objType, List scopeObjects) {
		_objType = objType;
		if (scopeObjects != null)
			_scopeObjects.addAll(scopeObjects);
	}

	/*****************************************************************************************/
	//
	// Object type
	//
	/*****************************************************************************************/

	/**
	 * @return The object type, may be null
	 */
	public Class getObjType() {
		return _objType;
	}

	public void setObjType(Class objType) {
		_objType = objType;
	}

	/*****************************************************************************************/
	//
	// Scope ids
	//
	/*****************************************************************************************/

	/**
	 * Gets the (first) scope id.
	 *
	 * @return The first scope id, or null if the id has no scope
	 */
	public AdmBaseId getScope() {
		return get(0);
	}

	/**
	 * Sets the (first) scope id. The other scope ids are kept.
	 * A null scope removes all scope ids.
	 *
	 * @param scope The scope id, or null to remove the scope
	 */
	public void setScope(AdmBaseId scope) {
		if (scope == null)
			_scopeObjects.clear();
		else if (_scopeObjects.size() == 0)
			_scopeObjects.add(scope);
		else
			_scopeObjects.set(0, scope);
	}

	/**
	 * @return The list of AdmBaseId scope ids, in order; empty if there are none
	 */
	public List getScopeObjects() {
		return _scopeObjects;
	}

	/**
	 * @return The number of scope ids
	 */
	public int size() {
		return _scopeObjects.size();
	}

	/**
	 * @param index Position of the scope id
	 * @return The scope id at <code>index</code>, or null if there is none there
	 */
	public AdmBaseId get(int index) {
		if (index < 0 || index >= _scopeObjects.size())
			return null;
		return (AdmBaseId) _scopeObjects.get(index);
	}

	/**
	 * Appends a scope id.
	 *
	 * @param scope The scope id
	 */
	public void add(AdmBaseId scope) {
		_scopeObjects.add(scope);
	}

	/*****************************************************************************************/
	//
	// Clone strings
	//
	/*****************************************************************************************/

	/**
	 * Creates the short string form of this id, including its scope ids and twin.
	 *
	 * @return The clone string
	 */
	public String toCloneString() {
		return AdmBaseIdStrHelper.toCloneString(this);
	}

	/**
	 * Reads an id back from its clone string.
	 *
	 * @param s The clone string
	 * @return The id, or null if the string holds none
	 */
	public static AdmBaseId fromCloneString(String s) {
		if (s == null)
			return null;
		return AdmBaseIdStrHelper.fromCloneString(s);
	}

	/**
	 * Compares the ids held by two clone strings.
	 *
	 * @return true if both strings decode to equal ids
	 */
	public static boolean equalsCloneString(String s1, String s2) {
		return AdmBaseIdStrHelper.equals(fromCloneString(s1), fromCloneString(s2));
	}

	/*****************************************************************************************/
	//
	// Object methods
	//
	/*****************************************************************************************/

	/**
	 * Copies the id; the list of scope ids is copied, the scope ids themselves are shared.
	 */
	public Object clone() throws CloneNotSupportedException {
		AdmBaseId clone = (AdmBaseId) super.clone();
		clone._scopeObjects = new ArrayList(_scopeObjects);
		return clone;
	}

	/**
	 * Two ids are equal when they have the same object type, the same scope ids
	 * (for the object types that are identified within a scope) and the same uid
	 * or specification, either directly or through a twin.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof AdmBaseId))
			return false;
		return AdmBaseIdStrHelper.equals(this, (AdmBaseId) o);
	}

	/**
	 * Hashes the object type only, since a uid is equal to its specification twin.
	 */
	public int hashCode() {
		return _objType == null ? 0 : _objType.hashCode();
	}

	/**
	 * @return The name of the object type
	 */
	public String toString() {
		return _objType == null ? "" : _objType.getName();
	}
}
