package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * Extends AdmObjectImpl rather than AdmUidObjectImpl, so a connection has no AdmUid constructor.
 */
public class DimConnection extends AdmObjectImpl
{
	/** {@value} */	
	private static final String CLASS_NAME_SHORT = "Dimensions Connection";

	/** {@inheritDoc} */
	public String getShortClassName() {
		return CLASS_NAME_SHORT;
	}
	
	public DimConnection()
	{
		super();
	}
	
  	/**
	 * @param admBaseId 
	 *        Object ID.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */		
	public DimConnection(AdmBaseId admBaseId) throws AdmObjectException
	{
		super(admBaseId);
	}
	
	/**
	 * @param admSpec 
	 *        The object specification.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */	
	public DimConnection(AdmSpec admSpec) throws AdmObjectException
	{
		super(admSpec);
	}
	
	/**
	 * @param id A string representing the name of server to which your client must connect. The naming convention for this string is the same as the command-line interface DEFAULT_SERVER definition. This is the network node as seen from your client plus, on Windows servers, the port number.
	 * @throws AdmObjectException
	 *         Thrown by the constructor.
	 */	
	public DimConnection(String id) throws AdmObjectException
	{
		// The id is the server name in the same form as DEFAULT_SERVER, and it becomes the whole
		// spec.
		AdmSpec spec = new AdmSpec(id, DimConnection.class);
		this.setAdmSpec(spec);		
	}	
	
	/** {@inheritDoc} */
	public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException
	{
		super.setAdmSpec(admSpec);
		// The null check runs only after the superclass has already been given the spec.
		if (admSpec == null)
		{
			Debug.println("Floz: DimConnection.setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}

		// Only the id is taken from the spec.
		AdmObjectImpl.parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
	}
	
	/** {@inheritDoc} */
	public AdmSpec getAdmSpec() throws AdmObjectException
	{
		super.getAdmSpec();
		// The spec is rebuilt from the id alone, so it round-trips with the String constructor.
		String id = (String)getAttrValue("-AdmAttrNames.id");
		_admSpec.setSpec(id);
		_admSpec.setObjType(getClass());
		return _admSpec;
	}
	
	/** {@inheritDoc} */
	protected void initInterfaces()
	{
		try
		{
			// A connection registers only Relatable and WithAttrs, so it cannot be created or
			// deleted through these interfaces.
			addInterface(Relatable.class.toString());
			addInterface(WithAttrs.class.toString());
		}
		catch(AdmObjectException e)
		{
			Debug.println("Floz: initInterfaces() AdmObjectException - " + e.toString());
			System.err.println(e.toString());
		}
	}
}
