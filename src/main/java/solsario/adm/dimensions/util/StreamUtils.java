/*
 * Asks the server whether a workset spec names a stream by querying worksets in product scope for
 * one flag column and reading the first matching row.
 */
package solsario.adm.dimensions.util;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimConnectionException;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.server.query.SuperQuery;
import solsario.adm.exception.AdmObjectException;

public class StreamUtils {
    
    public static boolean isStream(String spec) throws AdmObjectException, DimConnectionException {
        
        boolean ret=false;
        
        if (spec!=null) {
            
            try {
                
                SuperQuery sq=new SuperQuery(2);
                sq.setObjectType(WorkSet.class);
                sq.setScope(new AdmBaseId(Product.class));
                sq.addSelect("-AdmAttrNames.wset_is_stream");
                sq.addWhere("-AdmAttrNames.object_spec", spec);
                
                sq.readStart();
                if (sq.read()) {
                    // Column 1 is the single selected attribute; any value other than "Y" leaves
                    // the result false.
                    if (sq.getString(1).equals("Y")) {
                        ret=true;
                    }
                }
            }
            catch (DBIOException dbioe) {
                // A database read error is logged and returns false, the same as a null spec or no
                // match; connection and object errors still propagate.
                Debug.println(dbioe);
            }
        }
        return ret;
    }
}
