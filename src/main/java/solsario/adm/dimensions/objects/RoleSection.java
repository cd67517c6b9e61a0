package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * Parsed like RoleDefinition, except that a spec with a colon uses another flag, and product_name
 * is defaulted only when absent. Interfaces and getAdmSpec are inherited.
 */
public class RoleSection extends AdmObjectImpl
{
    private static final String CLASS_NAME_SHORT = "Role Section";
    
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    
    /**
      * Default constructor - construct a new Role Section object.
      */
    public RoleSection() {
        super();
    }

    /**
      * Construct AdmObject using AdmBaseId (object id including session
      * info).
      *
      * @param admBaseId admBaseId AdmBaseId (object uid + session id).
      * @exception AdmObjectException Indicates problems with initializing
      *                               AdmObject.
      */
    public RoleSection(AdmBaseId admBaseId) throws AdmObjectException {
    	super(admBaseId);
    }
    
    /**
      * Construct AdmObject using AdmSpec (object spec including session
      * info).
      *
      * @param admSpec AdmSpec (full/partial object specification including
      *                session info).
      * @exception AdmObjectException Indicates problems with initializing
      *                               AdmObject.
      */
    public RoleSection(AdmSpec admSpec) throws AdmObjectException {
    	super(admSpec);
    }
    
    /**
      * Construct AdmObject using String role name.
      *
      * @param roleName Name of role.
      * @exception AdmObjectException Indicates problems initializing the object.
      */
    public RoleSection(String roleName) throws AdmObjectException {
        // The role name becomes the spec and goes through setAdmSpec.
        setAdmSpec(new AdmSpec(roleName, RoleSection.class));
    }

    /**
      * Set AdmSpec (object specification: full/partial including session
      * info).
      *
      * @param admSpec AdmSpec (full/partial object specification including
      *                session info).
      * @exception AdmObjectException Indicates problems with initializing
      *                               AdmObject.
      */
    public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
        super.setAdmSpec(admSpec);

        if (admSpec == null) {
            Debug.println("Quill: RoleDefinition.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        
        try {
            // A ':' anywhere in the spec switches the third parseSpec flag to true. Without one,
            // the call matches RoleDefinition's.
            int hasColon = admSpec.getSpec().indexOf (':');
            if (hasColon == -1)
            {
        	
                AdmObjectImpl.parseSpec(
                    admSpec.getSpec(), 
                    this, 
                    false, 
                    true,
                    false, false, false);
            }
            else
            {
                
                AdmObjectImpl.parseSpec(
                    admSpec.getSpec(), 
                    this, 
                    true, 
                    true,
                    false, 
                    false, 
                    false);                
            }
        } catch (Exception e) {
            // Rethrown as AdmObjectException with the message only. The original exception is
            // logged.
            Debug.println(e);
            throw new AdmObjectException(e.getMessage());
        }

        // A product_name set by the spec is kept. Only a missing value becomes "$GENERIC".
        if (getAttrValue("-AdmAttrNames.product_name") == null)
        {
            // Set a default value for product_name if parseSpec() did not set one
            setAttrValue("-AdmAttrNames.product_name", "$GENERIC");
        }	
    }


}
