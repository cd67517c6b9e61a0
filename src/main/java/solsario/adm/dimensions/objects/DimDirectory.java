/*
 * Directory objects keep their path as two attributes, the parent directory and the last path
 * segment as id. setAdmSpec splits a spec path into these two attributes with FileUtils.
 * getAdmSpec joins them back into a path that always ends in a slash.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.interfaces.Creatable;
import solsario.adm.dimensions.cmds.interfaces.Deletable;
import solsario.adm.dimensions.cmds.interfaces.Relatable;
import solsario.adm.dimensions.cmds.interfaces.WithAttrs;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.FileUtils;
import solsario.adm.exception.AdmObjectException;

/**
 * Class representing The directory object in Dimensions.
 */

public class DimDirectory extends AdmUidObjectImpl
{
	/** {@value} */	
	private static final String CLASS_NAME_SHORT = "Directory";

	/** {@inheritDoc} */
	public String getShortClassName() {
		return CLASS_NAME_SHORT;
	}

	public DimDirectory()
	{
		super();
	}
	
  	/**
	 * @param admBaseId 
	 *        Object ID.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */		
	 public DimDirectory(AdmBaseId admBaseId) throws AdmObjectException
	 {
		super(admBaseId);
	 }	

  	 /**
	 * @param admSpec
	 *        Object specification.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */		
	 public DimDirectory(AdmSpec admSpec) throws AdmObjectException
	 {
		super(admSpec);
	 }	
	 
 	 /**
	 * @param admUid
	 *        Unique ID.
	 * @throws AdmObjectException
	 *         Thrown by setAdmSpec().
	 */		
	public DimDirectory(AdmUid admUid) throws AdmObjectException
	{
		super(admUid);
	}	 
	 
	/** {@inheritDoc} */
	public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException
	{
		super.setAdmSpec(admSpec);
		if (admSpec == null)
		{
			Debug.println("Floz: DimDirectory.setAdmSpec(admSpec == null)");
			throw new AdmObjectException("Invalid specification parameter!");
		}
		
		// The path is normalised by FileUtils first, then split: the stem becomes the parent
		// directory name and the tail becomes the id.
		String dirUni = FileUtils.convertToUniDir(admSpec.getSpec());
		setAttrValue("-AdmAttrNames.parent_dir_name", FileUtils.getUniDirectoryStem(dirUni));
		setAttrValue("-AdmAttrNames.id", FileUtils.getUniDirectoryTail(dirUni));
	}
	
	/** {@inheritDoc} */
	public AdmSpec getAdmSpec() throws AdmObjectException
	{
		super.getAdmSpec();
	
		String spec = null;
		String parentDirName = (String) getAttrValue("-AdmAttrNames.parent_dir_name");
		String id = (String) getAttrValue("-AdmAttrNames.id");		
		
		// When either part is null or empty, the spec falls back to the id alone, or to nothing if
		// the id is also null.
		if (parentDirName == null || parentDirName.length() == 0 ||
		     id == null || id.length() == 0)
		{
			if (id != null)
				spec = id;
		}
		else
		{
			// The two parts are joined by exactly one slash: parent "src" with id "lib" gives
			// "src/lib", and parent "src/" gives the same result.
			if (parentDirName.charAt(parentDirName.length()-1) != '/')
				spec = parentDirName+'/'+id;
			else
				spec = parentDirName+id;
		}
		
		// A null spec becomes empty here, so the check below turns it into "/".
		if (spec == null)
			spec = "";
			
		// Every result gets a trailing slash: "src/lib" becomes "src/lib/", while "src/lib/" is
		// left as it is.
		if (spec.length() > 0)
		{
			if (spec.charAt(spec.length()-1) != '/')
				spec += '/';
		}
		else
			spec += '/';
	
		_admSpec.setSpec(spec);
		_admSpec.setObjType(this.getClass());
		return _admSpec;
	}
	
	/** {@inheritDoc} */
	protected void initInterfaces()
	{
		// Failures are logged to the debug output and stderr, not thrown, so interfaces after a
		// failing one are skipped.
		try
		{
			addInterface(Creatable.class.toString());
			addInterface(Deletable.class.toString());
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
