package solsario.adm.dimensions.objects;

import java.util.Hashtable;

import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;


/**
 * Provides basic implementation for the DimHistory interface. <p>
 * Extend this class to add implementation specific functionality. <p>
 * @see DimHistory
 * @see AdmObjectException
 */
public abstract class DimHistoryImpl implements DimHistory
{
    /**
     * Created by the first setAttrValue call, so null here means no attribute has been set yet.
     * Keys are attribute names and values are never null.
     */
    private Hashtable _attrValues = null;

    /**
     * Default constructor.
     */
    public DimHistoryImpl() {
    }

    /**
     * Sets the value of the named attribute of this object.
     * A null value removes the attribute.
     * @param AttrName The attribute name to set the value of.
     * @param value The value to be assigned to this attribute.
     * @exception AdmObjectException If a problem with object attributes occurred.
     * @see getAttrValue(String)
     */
    public void setAttrValue(String AttrName, Object value)
	throws AdmObjectException {

	// Hashtable rejects null keys, so a null name is reported as an AdmObjectException before the
	// store is touched.
	if (AttrName == null) {
	    Debug.println("Brix: DimHistoryImpl.setAttrValue(name == null)");
	    throw new AdmObjectException("Invalid attribute name parameter!");
	}

	if (_attrValues == null) {
	    // create attribute LUT
	    _attrValues = new Hashtable();
	    if (_attrValues == null) {
		Debug.println("Brix: DimHistoryImpl.setAttrValue(): _attrValues == null");
		throw new AdmObjectException("Unable to create attribute store!");
	    }
	}
	
	// Removing instead of storing keeps null values out of the Hashtable, which would throw on
	// them.
	if (value == null) {
	    // discard values of attributes (re)set to null.
	    _attrValues.remove(AttrName);
	} else {
	    // add or overwrite
	    _attrValues.put(AttrName,value);
	}
    }

    /**
     * Retrieves the value of the named attribute of this object from
     * the locally held attribute values.
     * 
     * @param AttrName The name of the attribute to retrieve the value of.
     * @return The object value of the requested attribute or null if the attribute is not set.
     * @exception AdmObjectException If a problem with object attributes occurred.
     * @see setAttrValue(String,Object)
     */
    public Object getAttrValue(String AttrName)
	throws AdmObjectException {

	if (AttrName == null) {
	    Debug.println("Brix: DimHistoryImpl.getAttrValue(name == null)");
	    throw new AdmObjectException("Invalid attribute name parameter!");
	}
	// With no store, nothing was ever set, so every name reads as null.
	if (_attrValues == null) return null;
	return _attrValues.get(AttrName);
    }

}
