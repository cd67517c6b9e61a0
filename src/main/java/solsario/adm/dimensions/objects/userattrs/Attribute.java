package solsario.adm.dimensions.objects.userattrs;

import java.util.Vector;

//
// Holds the value of one user-defined attribute: its values (one for a
// single-valued attribute, several for a multi-valued one) and the
// definition of the attribute they belong to.
//
public class Attribute {

    private Vector              _attrValues     = new Vector();
    private AttributeDefinition _attrDef        = null;
    private int                 _attrNo         = 0;

    public Attribute(){
    }

    /**
     * Creates a single-valued attribute.
     * @param value The value of the attribute.
     */
    public Attribute(String value){
        _attrValues.add(value);
    }

    /**
     * Returns the values of this attribute; the Vector is the one held by
     * this object, so changes to it change the attribute.
     */
    public Vector getAttrValues(){
        return _attrValues;
    }

    public AttributeDefinition getAttributeDefinition(){
        return _attrDef;
    }

    public void setAttributeDefinition(AttributeDefinition attrDef){
        _attrDef = attrDef;
    }

    public void setAttrNo(int attrNo){
        _attrNo = attrNo;
    }

    /**
     * Two attributes are equal when they hold the same values, in the same
     * order, compared by their string form.
     */
    public boolean equals(Object o){
        if( o == this )
            return true;
        if( !(o instanceof Attribute) )
            return false;
        Vector other = ((Attribute)o).getAttrValues();
        if( other.size() != _attrValues.size() )
            return false;
        for(int i=0;i<_attrValues.size();i++){
            if( !valueEquals(_attrValues.get(i),other.get(i)) )
                return false;
        }
        return true;
    }

    public int hashCode(){
        int hash = 1;
        for(int i=0;i<_attrValues.size();i++){
            Object value = _attrValues.get(i);
            hash = 31*hash + (value==null ? 0 : value.toString().hashCode());
        }
        return hash;
    }

    /**
     * Returns the (first) value of this attribute, or an empty string
     * when it has none.
     */
    public String toString(){
        if( _attrValues.size() == 0 || _attrValues.get(0) == null )
            return "";
        return _attrValues.get(0).toString();
    }

    private static boolean valueEquals(Object first,Object second){
        if( first == null || second == null )
            return first == second;
        return first.toString().equals(second.toString());
    }
}
