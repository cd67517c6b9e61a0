package solsario.adm.dimensions.objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is a placeholder implementation of Security Zone
 * 
 *
 */
public class SecurityZone extends AdmObjectImpl {

    private List products;
    private boolean effective;
    
    /**
     * Class constructor.
     * @param effective true or false
     * @param products a List of Product objects
     */
   
    public SecurityZone(boolean effective,List products){
        // A non-effective zone keeps products as null. An effective zone always holds a non-null,
        // read-only list, empty when the input is null or empty.
        if(effective){
            this.effective = true;
            if(products == null || products.size() == 0){
                this.products = Collections.EMPTY_LIST;
            }else{
                // Copied so later changes to the caller's list do not reach this zone.
                List copy = new ArrayList(products);
                this.products = Collections.unmodifiableList(copy);
            }
        }else{
            this.effective = false;
            this.products = null;
        }
    }
    
    /**
     * @return a list of Product objects
     */
    public List getProducts(){
        // Null when the zone is not effective.
        return this.products;
    }
    
    /**
     * @return SecurityZone short class name
     */
    @Override
	public String getShortClassName() {
        return "SecurityZone";
    }

    /**
     * @return true or false indicating whether the security is effective
     */
    public boolean isEffective(){
        return this.effective;
    }
    
    /**
     * @return <b>true</b> if <i>isEffective()==true && products.length==0.</i> 
     */
    public boolean isEmpty(){
        // The effective check comes first, so products is only read for effective zones.
        return this.effective && this.products.isEmpty();
    }
}
