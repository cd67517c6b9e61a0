package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.exception.AdmObjectException;

/**
 * The class representing a Dimensions build project.
 */
public class BuildProject extends AdmUidObjectImpl
{
	/** {@value} */	
	private static final String CLASS_NAME_SHORT = "Build Project";

	/** {@inheritDoc} */
	public String getShortClassName() {
		return CLASS_NAME_SHORT;
	}
	
	public BuildProject()
	{
		super();
	}
	
	/**
	 * @param admBaseId 
	 *        Object ID.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */	
	public BuildProject(AdmBaseId admBaseId) throws AdmObjectException
	{
		super(admBaseId);
	}
	
	/**
	 * @param admSpec
	 *        Object specification.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */		
	public BuildProject(AdmSpec admSpec) throws AdmObjectException
	{
		super(admSpec);
	}
	
	/**
	 * @param admUid
	 *        Unique ID.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */		
	public BuildProject(AdmUid admUid) throws AdmObjectException
	{
		super(admUid);
	}
	
	/**
	 * @param id 
	 *        The build project id.
	 * @throws AdmObjectException
	 *         Thrown by the constructor.
	 */		
	public BuildProject(String id) throws AdmObjectException
	{
		// The id alone is the spec, with no product prefix.
		super(new AdmSpec(id, BuildProject.class));
	}	
	
	/** {@inheritDoc} */
	public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException
	{
		super.setAdmSpec(admSpec);
		// There is no null check here, so a null spec fails at admSpec.getSpec() once
		// super.setAdmSpec returns.
		AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
	}
	
	/** {@inheritDoc} */
	public AdmSpec getAdmSpec() throws AdmObjectException
	{
		super.getAdmSpec();
		// The spec is rebuilt from the id only. For example, id "BP1" gives spec "BP1".
		String nameStr = (String)getAttrValue("-AdmAttrNames.id");
		_admSpec.setSpec(nameStr);
		_admSpec.setObjType(this.getClass());		
		
		return _admSpec;	
	}
}
