package solsario.adm.dimensions.objects;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmComplexSpec;
import solsario.adm.dimensions.objects.core.AdmComplexSpecTwin;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmTwin;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrException;

/** This class represents a Dimensions DM role_assignment database
  * object.  
  */
public class RoleAssignment extends AdmObjectImpl {
    /**
     * The short name contains a space.
     */
    private static final String CLASS_NAME_SHORT = "Role Assignment";
    
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }


    
    /**
      * Get array of spec component attribute names for this spec type.
      *
      * @return array of spec component attribute names.
      */
    private List getSpecComponentAttrNames() {
	// Order is positional: the first spec component fills role_assign_username, the second
	// role_assign_role, and so on through role_assign_group_uid, ten names in all. Reordering this
	// list changes which value lands in which attribute.
	List ret = new Vector();

	ret.add("-AdmAttrNames.role_assign_username");
        ret.add("-AdmAttrNames.role_assign_role");
        ret.add("-AdmAttrNames.role_assign_product");
        ret.add("-AdmAttrNames.role_assign_workset");
        ret.add("-AdmAttrNames.role_assign_part_id");
        ret.add("-AdmAttrNames.role_assign_part_var");
        ret.add("-AdmAttrNames.role_assign_part_pcs");

        ret.add("-AdmAttrNames.role_assign_cap");
        ret.add("-AdmAttrNames.role_assign_type");
        ret.add("-AdmAttrNames.role_assign_group_uid");

	return ret;
    }
    
    /**
      * Default constructor - construct a new Role Assignment object.
      */
    public RoleAssignment() {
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
    public RoleAssignment(AdmBaseId admBaseId) throws AdmObjectException {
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
    public RoleAssignment(AdmSpec admSpec) throws AdmObjectException {
    	super(admSpec);
    }
    
    /**
     * Builds a complex spec directly, so the parsing branch in setAdmSpec is skipped.
     */
    public RoleAssignment(List specComponents) throws AdmObjectException {
	setAdmSpec(new AdmComplexSpec(specComponents, RoleAssignment.class));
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
            Debug.println("Quill: RoleAssignment.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        
	// A plain spec is parsed without space masking or quote stripping, unlike
	// RequirementCollection and Requirement. A twin is kept.
	if (!(admSpec instanceof AdmComplexSpec)) {
	    List specComponents = Encoding.parseSpecList(admSpec.getSpec());

			
	    AdmSpec complexId = null;
                
	    if (admSpec instanceof AdmTwin) {
		complexId = new AdmComplexSpecTwin(specComponents, RoleAssignment.class, admSpec.getScopeObjects());
		((AdmComplexSpecTwin)complexId).setTwin(((AdmTwin)admSpec).getTwin());
	    } else {
		complexId = new AdmComplexSpec(specComponents, RoleAssignment.class, admSpec.getScopeObjects());
	    }
		
	    super.setAdmSpec(complexId);	
	}
	
	// Fills the ten role attributes from the stored components, using the names in list order.
	AdmObjectImpl.populateSpecAttrs(this, ((AdmComplexSpec)(getAdmSpec())).getSpecComponents(), getSpecComponentAttrNames());
    }

    /**
      * Get AdmSpec (object specification: full including session info).
      *
      * @return AdmSpec (object specification: full including session info).
      * @exception AdmObjectException Indicates problems with initializing
      *                               AdmObject.
      */
    public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();

	_admSpec.setObjType(getClass());
	
        return _admSpec;
    }

    /**
      * Initialize interfaces this object implements.
      */
    protected void initInterfaces() {
        try {
            addInterface(Creatable.class.toString());
            addInterface(Deletable.class.toString());
            addInterface(Relatable.class.toString());
            addInterface(WithAttrs.class.toString());
        } catch (solsario.adm.exception.AdmObjectException aoe) {
            Debug.println("Quill: initInterfaces() AdmObjectException - " +
                          aoe.toString());
	    System.err.println(aoe.toString());
        }
    }


    /* 
       Returns the 'display id' of this object.  This is a more human
       readable version of the spec for the object.
    */
    public String getDisplayId()
	throws AdmObjectException {

	// Both attributes must be set, or toString throws NullPointerException. Role "DEV" with user
	// "USER1" gives "DEV (USER1)".
	String roleName = getAttrValue("-AdmAttrNames.role_assign_role").toString();
	String userName = getAttrValue("-AdmAttrNames.role_assign_username").toString();
	return  roleName  + " (" + userName + ")";

    }	



    /**
     * Only role_assign_group_uid is rewritten: it returns a group display name instead of the raw
     * uid. Every other name, including null, passes straight to the base class.
     */
    public Object getAttrValue(String name)
	throws AdmObjectException {


	if (name !=null && name.equals("-AdmAttrNames.role_assign_group_uid")) {
	    Object value = super.getAttrValue(name);

	    // An unset group uid reads as an empty string.
	    if (value == null) {
		return "";
	    }


	    // we expect a uid to be returned -- which is in one of two 
	    //  formats.  the java Long binary format
	    // OR..
	    //  a string of decimal digits
	    long groupUid = 0;

	    // A String that is not a decimal long makes Long.valueOf throw NumberFormatException,
	    // which escapes this method. Values of any other type leave groupUid at 0.
	    if (value instanceof String) {
		groupUid = Long.valueOf((String)value).longValue();
	    }
	    else if (value instanceof Long) {
		groupUid =  ((Long)value).longValue();
	    }
	    

	    // A uid of 0 means no group and reads as an empty string.
	    if (groupUid == 0) {
		return "";
	    } 
	    else {
		// groupUid is valid -- look up the group object for this uid
		//  to get the name of the group
		AdmBaseId baseId = AdmCmd.newAdmBaseId(groupUid, Group.class);
		// Returned when the lookup throws. For example, uid 42 gives "unknown baseId (42)".
		String groupName = "unknown baseId (" + groupUid + ")";

		try {
		    AdmObject groupObj = AdmCmd.getObject(baseId);
		    
		    groupName = groupObj.getDisplayId();
		}
		catch (AttrException ae) {
		    ae.printStackTrace();
		}
		catch (DimBaseException exc) {
		    exc.printStackTrace();
		}
		catch (AdmObjectException exc) {
		    exc.printStackTrace();
		}
		catch(AdmException exc) {
		    exc.printStackTrace();
		}

		return groupName;
	    }
	}
	

	return super.getAttrValue(name);
    }
		


}
