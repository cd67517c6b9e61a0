package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;

/**
 * A Dimensions file area filter rule.
 * The object specification has the form "filterUid:ruleUid".
 */
public class FileAreaFilterRule extends AdmUidObjectImpl {

    /**
     * This object's short class name.
     * Used by the getShortClassName() method.
     *
     * @see #getShortClassName()
     */
    private final static String CLASS_NAME_SHORT = "Area Filter Rule";

    /**
     * Returns the short name for this class.<br>
     * For example: "Area Filter Rule"
     *
     * @return a String describing this class.
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * Default constructor.
     */
    public FileAreaFilterRule() {
    }

    /**
     * Constructor that creates a new FileAreaFilterRule object from an AdmBaseId object.
     * @param admBaseId an AdmBaseId object that serves as the basis for the new FileAreaFilterRule.
     * @exception AdmObjectException If an error occurs while processing the admBaseId parameter.
     * @see AdmSpec
     */
    public FileAreaFilterRule(AdmBaseId admBaseId)
	throws AdmObjectException {
	super(admBaseId);
    }

    /**
     * Constructor that creates a new FileAreaFilterRule object from an AdmSpec.
     *
     * @param admSpec An AdmSpec object of type FileAreaFilterRule.
     * @exception AdmObjectException If an error occurs while processing 
     * the admSpec parameter.
     * @see AdmSpec
     */
    public FileAreaFilterRule(AdmSpec admSpec)
	throws AdmObjectException {
	super(admSpec);
    }

    /**
     * Constructor that creates a new FileAreaFilterRule object from an AdmUid.
     * @param admUid An AdmUid object of type FileAreaFilterRule.
     * @exception AdmObjectException If an error occurs while processing the admUid parameter.
     * @see AdmUid
     */
    public FileAreaFilterRule(AdmUid admUid)
	throws AdmObjectException {
	super(admUid);
    }

    /**
     * Constructor that creates a new FileAreaFilterRule object from a filter and id.
     * @param filterId a String containing the uid of the parent area filter.
     * @param id a String containing the uid of the rule within the area filter.
     * @exception AdmObjectException If an error occurs while processing the parameters.
     * @see AdmSpec
     */
    public FileAreaFilterRule(String filterId, String id)
	throws AdmObjectException {
	// For example, filterId "12" and id "10" give "12:10". The overridden setAdmSpec then splits
	// this back into two Long uids.
	setAdmSpec(new AdmSpec(filterId + ":" + id, FileAreaFilterRule.class));        
    }

    /**
     * Sets the object specification for this FileAreaFilterRule.
     * @param admSpec An object specification for this FileAreaFilterRule.
     * @exception AdmObjectException If an error occurs while processing the admSpec parameter.
     * @see AdmSpec
     */    
    public void setAdmSpec(AdmSpec admSpec)
	throws AdmObjectException {
	super.setAdmSpec(admSpec);

	String spec = admSpec.getSpec();
	// A null spec text raises NullPointerException, not AdmObjectException, and nothing is stored.
	if (spec == null) {
	    Debug.println("FileAreaFilterRule.setAdmSpec() Error: object specification is null.");
	    throw new NullPointerException("FileAreaFilterRule.setAdmSpec() Error: object specification is null.");
	}

	// Only the first colon splits the text. "12:10:5" gives the rule part "10:5", which then fails
	// to parse as a number.
	int colonIndex = spec.indexOf(':');
	if (colonIndex == -1) {
	    throw new IllegalArgumentException("FileAreaFilterRule.setAdmSpec() Error: invalid object specification format.");
	}
	String areaFilterUidStr = null;
	String areaFilterRuleUidStr = null;

	// Both sides must be non-empty: ":10" leaves the filter part null and "12:" leaves the rule
	// part null, and both are rejected below.
	if (colonIndex > 0)
	    areaFilterUidStr = spec.substring(0, colonIndex);
	if (colonIndex < spec.length()-1)
	    areaFilterRuleUidStr = spec.substring(colonIndex+1);

	if ((areaFilterUidStr == null) || (areaFilterRuleUidStr == null)) {
	    throw new IllegalArgumentException("FileAreaFilterRule.setAdmSpec() Error: invalid object specification format.");            
	}
        
	try {
	    // Both parts must parse as long values; "a:10" is rejected. Nothing is stored unless both
	    // parse.
	    Long areaFilterUid = new Long(areaFilterUidStr);
	    Long areaFilterRuleUid = new Long(areaFilterRuleUidStr);

	    // Stored as Long, the type getAdmSpec and getDisplayId turn back into text.
	    setAttrValue("-AdmAttrNames.area_filter_uid", areaFilterUid);
	    setAttrValue("-AdmAttrNames.area_filter_rule_uid", areaFilterRuleUid);	    
	} catch (NumberFormatException nfe) {
	    // Format errors are raised as unchecked IllegalArgumentException, so a caller catching
	    // only AdmObjectException will not see them.
	    throw new IllegalArgumentException("FileAreaFilterRule NumberFormatException: invalid object specification format.");            	    
	}
    }

    /**
     * Returns the AdmSpec that identifies this object.<br>
     * Overrides the getAdmSpec method in AdmObjectImpl.
     *
     * @exception AdmObjectException If an error occurs while getting the object
     * specification type or specification.
     * @return AdmSpec containing the id and object type.
     * @see AdmSpec
     */
    public AdmSpec getAdmSpec() 
	throws AdmObjectException {
	super.getAdmSpec();

	// the uids are stored as Long values by setAdmSpec
	Object areaFilterUid = getAttrValue("-AdmAttrNames.area_filter_uid");
	Object areaFilterRuleUid = getAttrValue("-AdmAttrNames.area_filter_rule_uid");

	// The text is rebuilt from the stored uids, e.g. 12 and 10 give "12:10". If either uid is
	// unset, string concatenation writes "null" in its place.
	String spec = areaFilterUid + ":" + areaFilterRuleUid;
	_admSpec.setSpec(spec);
	_admSpec.setObjType(this.getClass());
	return _admSpec;
    }

    
    /**
     * Get the unique identifier for this filter rule.
     * An example of object specification is "12:10".
     * 
     * @return the filter rule id, or an empty String if it could not be retrieved.
     * @exception AdmObjectException If an error occurs.
     * @see AdmSpec
     */
    public String getDisplayId()
	throws AdmObjectException {
	String spec = "";
	// The uids are fetched through AdmHelperCmd rather than from the local store.
	try {
	    String areaFilterUid = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.area_filter_uid").toString();
	    String areaFilterRuleUid = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.area_filter_rule_uid").toString();
	    spec = areaFilterUid + ":" + areaFilterRuleUid;
	} catch (AdmException admEx) {
	    Debug.println("FileAreaFilterRule.getDisplayId(): Exception - " + admEx.toString());
	}
	return spec;
    }

}
