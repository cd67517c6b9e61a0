/*
 * Keeps strings and objects in two parallel Vectors, where index i of one pairs with index i of
 * the other. addStrWithObj appends to both so they stay aligned. indexOf matches strings by
 * compareTo equality and indexOfObj matches objects by identity; each returns the first match or
 * -1.
 */
package solsario.adm.i18n;

import java.util.Enumeration;
import java.util.Vector;

class ResourceList
{
    Vector strings = new Vector();
    Vector objects = new Vector();

    public ResourceList()
    {
    }

    public
    int count()
    {
        return strings.size();
    }

    public
    Object getObj(int index)
    {
        return objects.elementAt(index);
    }

    public
    void   addStrWithObj(String astr,Object aobj)
    {
        strings.addElement(astr);
        objects.addElement(aobj);
    }

    public
    int indexOf(String astr)
    {
        int index;
        Enumeration enumeration = strings.elements();
        for(index=0;enumeration.hasMoreElements();index++) {
            if(astr.compareTo((String)enumeration.nextElement())==0)
                return index;
        }
        return -1;
    }

    public
    int indexOfObj(Object aobj)
    {
        int index;
        Enumeration enumeration = objects.elements();
        for(index=0;enumeration.hasMoreElements();index++) {
            if(aobj==enumeration.nextElement())
                return index;
        }
        return -1;
    }
}
