/*
 * Checks attribute values against their definitions and tracks, per attribute name, whether the
 * current value has passed. A new definition starts unvalidated, setAttrValue validates before
 * storing, and resetAttrs clears every flag. validateAllAttrs rechecks only unflagged attributes,
 * then runs the cross-dependency hook on all of them, either throwing the first failure or
 * gathering each phase's failures into one AttrExceptionArray.
 */
package solsario.adm.framework;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class ValidatedAttrContainerImpl extends AttrContainerImpl implements ValidatedAttrContainer{
    /**
     * Maps attribute name to a Boolean flag; it stays null until the first setAttrDef, so until
     * then the getter returns false and the setter does nothing.
     */
    private Hashtable _attrDefsValidated = null;

    public ValidatedAttrContainerImpl()
    {
        _attrDefsValidated = null;
    }

    public void setAttrValue(String attrName, Object value)
            throws AttrException{
        // A rejected value never reaches the superclass store, and its flag is left false.
        validateAttr(attrName,getAttrDef(attrName), value);
        super.setAttrValue(attrName, value);
    }

    public void setAttrDef(String attrName, AttrDef def)
            throws AttrException {
        super.setAttrDef(attrName, def);
        if(_attrDefsValidated == null) {
            _attrDefsValidated = new Hashtable();
            if(_attrDefsValidated == null)
                throw new AttrException("Unable to create attribute definition valitated store!");
        }
        // A null definition drops the entry; otherwise the flag restarts at false so the next
        // validateAllAttrs checks the value against the new definition.
        if(def == null)
            _attrDefsValidated.remove(attrName);
        else
            _attrDefsValidated.put(attrName, Boolean.FALSE);
    }

    public void resetAttrs(){
        super.resetAttrs();
        if(_attrDefsValidated != null) {
                String key= null;
                for(Enumeration keys= _attrDefsValidated.keys(); keys.hasMoreElements(); ) {
                    key = (String)keys.nextElement();
                    // Keys survive and only flags reset, so every defined attribute is checked
                    // again on the next full validation.
                    _attrDefsValidated.put(key, Boolean.FALSE);
                }
           }
    }

    public void setAttrDefValidationState(String attrName, boolean validated)
    {
        if(attrName != null && _attrDefsValidated != null)
            _attrDefsValidated.put(attrName, (validated)?Boolean.TRUE:Boolean.FALSE);
    }

    public boolean getAttrDefValidationState(String attrName)
    {
        if(attrName != null && _attrDefsValidated != null)
            return Boolean.TRUE.equals(_attrDefsValidated.get(attrName));
        else
            return false;
    }

    public void validateAllAttrs()
            throws AttrException, AttrExceptionArray {
        validateAllAttrs(true);
    }

    public void validateAllAttrs(boolean throwAll)
            throws AttrException, AttrExceptionArray{
        List attrDefs = getAllAttrDefs();
        if(attrDefs == null)
            return;
        int i;
        AttrDef attrDef = null;
        AttrExceptionArray ae = null;
        // Attributes already flagged are skipped. With throwAll false the first AttrException
        // propagates; otherwise failures accumulate, e.g. two bad values out of three give one
        // array with two entries.
        for(i=0; i<attrDefs.size(); i++) {
            attrDef = (AttrDef)attrDefs.get(i);
            if(attrDef != null) {
                try{
                   if(!getAttrDefValidationState(attrDef.getName())) {
                        validateAttr(attrDef.getName(), getAttrDef(attrDef.getName()),  getAttrValue(attrDef.getName()));
                   }
                }catch(AttrException e) {
                    if(!throwAll)
                        throw e;
                    if(ae ==null)
                        ae = new AttrExceptionArray("Error: when validating parameters!");
                    ae.add(e);
                }
            }
        }
        // Any failure here stops before the cross-dependency phase.
        if(ae != null)
            throw ae;

        // Runs for every definition, flagged or not; ae is always null on entry, so this phase's
        // failures get their own array.
        for(i=0; i<attrDefs.size(); i++) {
            attrDef = (AttrDef)attrDefs.get(i);
            if(attrDef != null) {
                try{
                    validateCrossDependancies(attrDef.getName(), getAttrDef(attrDef.getName()), getAttrValue(attrDef.getName()));
                }catch(AttrException e) {
                    if(!throwAll)
                        throw e;
                    if(ae ==null)
                        ae = new AttrExceptionArray("Error: when validating cross dependancies!");
                    ae.add(e);
                }
            }
        }

        if(ae != null)
            throw ae;
    }

    public void validateAttr(String attrName, AttrDef attrDef, Object attrValue)
            throws AttrException{
        // Cleared first so any exception below leaves the attribute unvalidated; a null name is
        // ignored by the setter.
        setAttrDefValidationState(attrName, false);
        if(attrName == null) {
            throw new AttrException("Null name for Attr", attrDef, attrValue);
        }
        if(attrDef ==null) {
            throw new AttrException("Null definition for Attr "+attrName, attrDef, attrValue);
        }
        // A null value passes; a null class type or a null valid set skips that check.
        if(attrValue != null) {
            if(attrDef.getClassType() != null && !attrDef.getClassType().isInstance(attrValue)) {
                throw new AttrException("Value is of invalid type ("+attrValue.getClass()+") for Attr "+attrName+" ("+attrDef.getClassType()+")", attrDef, attrValue);
            }
            if(attrDef.getValidSet() != null && !attrDef.getValidSet().contains(attrValue)) {
                throw new AttrException("Value is correct type, but not in valid set for Attr " +attrName, attrDef, attrValue );
            }
        }
        setAttrDefValidationState(attrName, true);
    }

    /**
     * Accepts every value; an override adds rules that are checked in the second phase of
     * validateAllAttrs.
     */
    public void validateCrossDependancies(String name, AttrDef def, Object value)
            throws AttrException{
    }
}
