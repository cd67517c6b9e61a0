package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/** This class represents a Dimensions DM role_definition database
  * object.  
  */
public class RoleDefinition extends AdmUidObjectImpl {
    /**
     * The short name contains a space.
     */
    private static final String CLASS_NAME_SHORT = "Role Definition";
    
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    
    /**
      * Default constructor - construct a new Role Definition object.
      */
    public RoleDefinition() {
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
    public RoleDefinition(AdmBaseId admBaseId) throws AdmObjectException {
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
    public RoleDefinition(AdmSpec admSpec) throws AdmObjectException {
    	super(admSpec);
    }
    
    /**
      * Construct AdmObject using String role name.
      *
      * @param roleName Name of role.
      * @exception AdmObjectException Indicates problems initializing the object.
      */
    public RoleDefinition(String roleName) throws AdmObjectException {
        // The role name becomes the spec. setAdmSpec then parses it and sets product_name.
        setAdmSpec(new AdmSpec(roleName, RoleDefinition.class));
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
        // product_name is overwritten with "$GENERIC" after every successful parse, even when the
        // spec supplied one. RoleSection, by contrast, fills it only when it is missing.
        super.setAdmSpec(admSpec);

        if (admSpec == null) {
            Debug.println("RoleDefinition.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        
        // Any parse failure is rethrown as AdmObjectException carrying only the message. The
        // original exception goes to Debug.
        try {
            AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true,
                                    false, false, false);
        } catch (Exception e) {
            Debug.println(e);
            throw new AdmObjectException(e.getMessage());
        }

	// Set a default value for product_name
	setAttrValue("-AdmAttrNames.product_name", "$GENERIC");
    }

    /**
      * Get AdmSpec (object specification: full including session info).
      *
      * @return AdmSpec (object specification: full including session info).
      * @exception AdmObjectException Indicates problems with initializing
      *                               AdmObject.
      */
    public AdmSpec getAdmSpec() throws AdmObjectException {
        // The spec text is rebuilt from the id attribute only. product_name is not part of it.
        super.getAdmSpec();
        _admSpec.setSpec((String) getAttrValue("-AdmAttrNames.id"));
        _admSpec.setObjType(getClass());
        return _admSpec;
    }
   
    /**
      * Initialize interfaces this object implements.
      */
    protected void initInterfaces() {
        // If one addInterface throws, the later ones are skipped and the error is only logged.
        try {
            addInterface(Creatable.class.toString());
            addInterface(Deletable.class.toString());
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        } catch (solsario.adm.exception.AdmObjectException aoe) {
            Debug.println("RoleDefinition.initInterfaces(), AdmObjectException - " + aoe.toString());
            System.err.println(aoe.toString());
        }
    }
}
