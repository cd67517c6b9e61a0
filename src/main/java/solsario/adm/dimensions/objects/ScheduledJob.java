/*
 * Represents a scheduled job keyed by a single id string. The spec is parsed into attributes on
 * set and rebuilt from the id attribute on get, and getDisplayId returns that id or an empty
 * string. No command interfaces are registered here, so initInterfaces is whatever the base class
 * provides.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * 
 * This class is a placeholder implementation of Dimensions CM Scheduled Jobs. 
 * 
 */
public class ScheduledJob extends AdmUidObjectImpl {

    private static final String CLASS_NAME_SHORT = "Scheduled Job";
    
    @Override
	public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }
    
    public ScheduledJob() {
        super();
    }

    public ScheduledJob(AdmBaseId admBaseId) throws AdmObjectException {
        super(admBaseId);
    }

    public ScheduledJob(AdmSpec admSpec) throws AdmObjectException {
        super(admSpec);
    }
    
    public ScheduledJob(AdmUid admUid) throws AdmObjectException {
        super(admUid);
    }

    // standard constructor
    public ScheduledJob(String jobId) throws AdmObjectException {
        // The job id alone forms the spec, typed as ScheduledJob.
        this.setAdmSpec(new AdmSpec(jobId,ScheduledJob.class));
    }
    
    @Override
	public void setAdmSpec(AdmSpec admSpec)throws AdmObjectException {
        super.setAdmSpec(admSpec);
        
        if(admSpec == null){
            Debug.println("ScheduledJob.setAdmSpec(admSpec == null)");
            throw new AdmObjectException("Invalid specification parameter!");
        }
        
        // parseSpec fills the attributes from the spec string using the same flag pattern as the
        // other single-id objects in this package.
        AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
    }
    
    @Override
	public AdmSpec getAdmSpec() throws AdmObjectException {
        super.getAdmSpec();
        
        // Each call overwrites the stored spec string with the current id attribute; a null id
        // leaves a null spec string.
        String jobId = (String)this.getAttrValue("-AdmAttrNames.id");
        String spec = jobId;
        
        this._admSpec.setSpec(spec);
        this._admSpec.setObjType(this.getClass());
        return this._admSpec;
    }
    
    @Override
	public String getDisplayId() throws AdmObjectException {
        String spec = "";
        try{
        	// A null value makes toString() throw; the catch then logs it and the method returns
        	// the empty string.
        	String id = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.id").toString(); 
            spec = id;
        }catch(Exception e){
            Debug.println("ScheduledJob.getDisplayId(): Exception - "+e.toString());
        }
        return spec;
    }
}
