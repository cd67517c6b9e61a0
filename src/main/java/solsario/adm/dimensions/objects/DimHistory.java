package solsario.adm.dimensions.objects;

import solsario.adm.exception.AdmObjectException;

/**
 * A shared attribute get/set contract for history records. Interface methods are implicitly public
 * and abstract, so setAttrValue is public even without the modifier.
 */
public interface DimHistory
{
	/** 
	* Set an attribute value. 
	* The attribute name must be one of the names defined in AdmAttrNames, its value must match the data type for the corresponding attribute, and the set must be supported for the attribute.
	*
	* @param name The attribute name. Use the attribute constants defined in solsario.adm.dimensions.cmds.AdmAttrNames.
	* @param value Set the attribute to this value.
	* @throws AdmObjectException Thrown if the specified value is not a valid definition for this attribute.
	*/
	abstract void setAttrValue(String name, Object value) throws AdmObjectException;
	
	/**
	* Get an attribute value. 
	* The attribute name must be one of the names defined in AdmAttrNames, its value must match the data type for the corresponding attribute, and the get must be supported for the attribute.
	* The object doesn't have to be connected based on the assumption of a cached connection with the data needed to get the value already having been cached. 
	* @param name The attribute name. Use the attribute constants defined in solsario.adm.dimensions.cmds.AdmAttrNames.
	* @return The current attribute value.
	* @throws AdmObjectException Thrown if the value could not be determined.
	*/
	public abstract Object getAttrValue(String name) throws AdmObjectException;
}
