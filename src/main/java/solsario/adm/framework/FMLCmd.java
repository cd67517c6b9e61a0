/*
 * A command holding just an alias and an optional put value; it marks every attribute as validated
 * without checks, and executing it does nothing and returns null.
 */
package solsario.adm.framework;

import solsario.adm.exception.AdmException;

public class FMLCmd extends AbstractCmd {
	public FMLCmd(String alias, String put) {
		try {
			setAlias(alias);
			if(put != null)
				setAttrValue("put", put);
		} catch(Exception e) {
		}
	}

	public void validateAttr(String name, AttrDef attrDef, Object attrValue)
			throws AttrException {
		// No checks; every attribute is marked as validated
		setAttrDefValidationState(name, true);
	}

	public Object execute() throws AdmException {
		return null;
	}
} // FMLCmd
