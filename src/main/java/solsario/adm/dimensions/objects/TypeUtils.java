/*
 * Static lookup tables that map the object classes of this package to a one-letter type flag, a
 * display class name and an integer class code, plus the reverse map from code back to class. Each
 * method matches the class exactly with equals, so subclasses are not matched. Each method throws
 * an IllegalArgumentException with no message for any class or code it does not list. The tables
 * do not all cover the same classes.
 */
package solsario.adm.dimensions.objects;

public class TypeUtils {

    /**
     * Item and ItemFile share "I", and ChangeDocument and SecChangeDocument share "C". Product and
     * Release have no flag here and throw.
     */
    public static final String getTypeFlag( Class typeClass ) {
        String retStr = null;
        if( Item.class.equals( typeClass ) || ItemFile.class.equals( typeClass ) ) {
            retStr = "I";
        } else if( ChangeDocument.class.equals( typeClass ) || SecChangeDocument.class.equals( typeClass ) ) {
            retStr = "C";
        } else if( Part.class.equals( typeClass ) ) {
            retStr = "P";
        } else if( Baseline.class.equals( typeClass ) ) {
            retStr = "B";
        } else if( WorkSet.class.equals( typeClass ) ) {
            retStr = "W";
        } else if( User.class.equals( typeClass ) ) {
            retStr = "U";
        } else {
            throw new IllegalArgumentException();
        }

        return retStr;
    }

    /**
     * This covers the same classes as getTypeFlag plus Product, which maps to "product". WorkSet
     * maps to "project" and ChangeDocument to "request". Release throws here.
     */
    public static final String getClassName( Class typeClass ) {
        String retStr = null;
        if( Item.class.equals( typeClass ) || ItemFile.class.equals( typeClass ) ) {
            retStr = "item";
        } else if( ChangeDocument.class.equals( typeClass ) || SecChangeDocument.class.equals( typeClass ) ) {
            retStr = "request";
        } else if( Part.class.equals( typeClass ) ) {
            retStr = "design part";
        } else if( Baseline.class.equals( typeClass ) ) {
            retStr = "baseline";
        } else if( WorkSet.class.equals( typeClass ) ) {
            retStr = "project";
        } else if( User.class.equals( typeClass ) ) {
            retStr = "user";
        } else if( Product.class.equals( typeClass ) ) {
            retStr = "product";
        } else {
            throw new IllegalArgumentException();
        }

        return retStr;
    }

    /**
     * Each code is a distinct power of two (1, 2, 4, 8, 16, 64, 256). Unlike the two methods
     * above, ItemFile and Product are not listed and throw, while Release gets 16.
     */
    public static final Integer getClassInt( Class typeClass ) {
        Integer retInt = null;
        if( Item.class.equals( typeClass ) ) {
            retInt = new Integer( 2 );
        } else if( ChangeDocument.class.equals( typeClass ) || SecChangeDocument.class.equals( typeClass ) ) {
            retInt = new Integer( 8 );
        } else if( Part.class.equals( typeClass ) ) {
            retInt = new Integer( 1 );
        } else if( Baseline.class.equals( typeClass ) ) {
            retInt = new Integer( 4 );
        } else if( WorkSet.class.equals( typeClass ) ) {
            retInt = new Integer( 64 );
        } else if( User.class.equals( typeClass ) ) {
            retInt = new Integer( 256 );
        } else if( Release.class.equals( typeClass ) ) {
            retInt = new Integer( 16 );
        } else {
            throw new IllegalArgumentException();
        }

        return retInt;
    }

    /**
     * This is the inverse of getClassInt, but 8 always returns ChangeDocument. A round trip from
     * SecChangeDocument (8) therefore comes back as ChangeDocument. Codes such as 0, 32 or 128
     * throw.
     */
    public static final Class getClassFromInt( int classInt ) {
        Class retClass = null;
        if( classInt == 2 ) {
            retClass = Item.class;
        } else if( classInt == 8 ) {
            retClass = ChangeDocument.class;
        } else if( classInt == 1 ) {
            retClass = Part.class;
        } else if( classInt == 4 ) {
            retClass = Baseline.class;
        } else if( classInt == 64 ) {
            retClass = WorkSet.class;
        } else if( classInt == 256 ) {
            retClass = User.class;
        } else if( classInt == 16 ) {
            retClass = Release.class;
        } else {
            throw new IllegalArgumentException();
        }

        return retClass;
    }
}
