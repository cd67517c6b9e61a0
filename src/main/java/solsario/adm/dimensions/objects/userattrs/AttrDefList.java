package solsario.adm.dimensions.objects.userattrs;

import java.util.ArrayList;
import java.util.Vector;

//
// The valid set of a user-defined attribute: a list of single-valued
// Attribute objects, one for each value of the list of values.
//
public class AttrDefList extends ArrayList {

    public AttrDefList(){
    }

    /**
     * An Attribute with several values is in the valid set when each of
     * its values is; anything else is looked up as an element.
     */
    public boolean contains(Object o){
        if( o instanceof Attribute && ((Attribute)o).getAttrValues().size() > 1 ){
            Vector values = ((Attribute)o).getAttrValues();
            for(int i=0;i<values.size();i++){
                Object value = values.get(i);
                if( !super.contains(new Attribute(value==null ? null : value.toString())) )
                    return false;
            }
            return true;
        }
        return super.contains(o);
    }
}
