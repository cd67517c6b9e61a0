/*
 * Adds validation to an attribute container: a validated flag per attribute, checks of one value
 * against its definition, checks across attributes, and one call that validates all attributes.
 */
package solsario.adm.framework;

public interface ValidatedAttrContainer extends AttrContainer
{
	void setAttrDefValidationState(String attrName, boolean validated);

	boolean getAttrDefValidationState(String attrName);

	void validateAllAttrs() throws AttrException, AttrExceptionArray;

	void validateAllAttrs(boolean immediatelyThrow) throws AttrException, AttrExceptionArray;

	void validateAttr(String attrName, AttrDef def, Object value) throws AttrException;

	void validateCrossDependancies(String attrName, AttrDef def, Object value) throws AttrException;
}
