package solsario.adm.dimensions.objects.core;

import java.util.List;

import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;

/**
 * A Dimensions object: an identifier plus a local store of attribute values
 * and attribute definitions. Attribute names are of the form
 * <code>"-AdmAttrNames.name"</code> (see AdmAttrNames).
 *
 * @see solsario.adm.dimensions.objects.AdmObjectImpl
 */
public interface AdmObject {

	/**
	 * @param name The attribute name
	 * @return The attribute value, or null if it is not set
	 */
	Object getAttrValue(String name) throws AdmObjectException;

	/**
	 * @param name  The attribute name
	 * @param value The attribute value; null removes it
	 */
	void setAttrValue(String name, Object value) throws AdmObjectException;

	/**
	 * @return The identifier of the object: its uid where known, else its specification
	 */
	AdmBaseId getAdmBaseId() throws AdmObjectException;

	/**
	 * @return The specification of the object
	 * @throws AdmObjectException when the specification is not defined
	 */
	AdmSpec getAdmSpec() throws AdmObjectException;

	/**
	 * @return The id of the object (<code>-AdmAttrNames.id</code>)
	 */
	String getId() throws AdmObjectException;

	/**
	 * @return A textual surrogate of the object for display
	 */
	String getDisplayId() throws AdmObjectException;

	/**
	 * @return The short, readable name of the object class
	 */
	String getShortClassName();

	/**
	 * @param name The attribute name
	 * @return The attribute definition, or null if there is none
	 */
	AttrDef getAttrDef(String name) throws AdmObjectException;

	/**
	 * @param name The attribute name
	 * @param def  The attribute definition; null removes it
	 */
	void setAttrDef(String name, AttrDef def) throws AdmObjectException;

	/**
	 * @return List of all attribute definitions, or null if there are none
	 */
	List getAllAttrDefs();

	/**
	 * Adds a value to a List attribute.
	 *
	 * @param name  The name of a List attribute
	 * @param value The value to add
	 */
	void addToListAttr(String name, Object value) throws AdmObjectException;

	/**
	 * Adds a value to a List attribute unless the List already contains it.
	 *
	 * @param name  The name of a List attribute
	 * @param value The value to add
	 */
	void addToListAttrUnique(String name, Object value) throws AdmObjectException;
}
