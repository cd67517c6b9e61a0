package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmObjectException;

/**
 * The OpenAdm API class PrivilegeRuleScope extends AdmUidObjectImpl.
 */

public class PrivilegeRuleScope extends AdmUidObjectImpl {
		/**
		 * The ADM object "short" class name.
		 */
		private static final String CLASS_NAME_SHORT = "PrivilegeRule Scope";

		/**
		 * Get "short" class name.
		 * @return the "short" class name.
		 */
		public String getShortClassName() {
				return CLASS_NAME_SHORT;
		} //-- getShortClassName

		/**
		 * The PrivilegeRuleScope constructor.
		 */
		public PrivilegeRuleScope() {
		} //-- PrivilegeRuleScope

		/**
		 * The PrivilegeRuleScope constructor with parameter.
		 * @param admBaseId  the adm base identifier.
		 * @throws AdmObjectException  the specification parameter is invalid format.
		 */
		public PrivilegeRuleScope(AdmBaseId admBaseId) throws AdmObjectException {
				super(admBaseId);
		} //-- PrivilegeRuleScope

		/**
		 * The PrivilegeRuleScope constructor with parameter.
		 * @param admSpec  the adm specification.
		 * @throws AdmObjectException  the specification parameter is invalid format.
		 */
		public PrivilegeRuleScope(AdmSpec admSpec) throws AdmObjectException {
				super(admSpec);
		} //-- PrivilegeRuleScope

    /**
     * The PrivilegeRuleScope constructor with parameter.
     * @param admUid  the adm unique identifier.
     * @throws AdmObjectException  the specification parameter is invalid format.
     */
    public PrivilegeRuleScope(AdmUid admUid) throws AdmObjectException {
				super(admUid);
		} //-- PrivilegeRuleScope

		/**
		 * The PrivilegeRuleScope constructor with parameter.
		 * @param privilegeRuleScopeId  the adm identifier.
		 * @throws AdmObjectException  the specification parameter is invalid format.
		 */
		public PrivilegeRuleScope(String privilegeRuleScopeId) throws AdmObjectException {
				// The whole spec is the scope id. A bare identifier like this goes through the
				// same parseSpec flags as Privilege.
				setAdmSpec(new AdmSpec(privilegeRuleScopeId, PrivilegeRuleScope.class));
		} //-- PrivilegeRuleScope

		/**
		 * Sets PrivilegeRuleScope specification.
		 * 
		 * @param admSpec the adm specification.
		 * @throws AdmObjectException when admSpec is null or invalid.
		 */
		public void setAdmSpec(AdmSpec admSpec) throws AdmObjectException {
				super.setAdmSpec(admSpec);
				// A null spec ends in AdmObjectException. Any other spec goes on to parseSpec.
				if (admSpec == null) { 
						Debug.println("Robin: PrivilegeRuleScope.setAdmSpec(admSpec == null)");
						throw new AdmObjectException("Invalid specification parameter!");
				}

				parseSpec(admSpec.getSpec(), this, false, true, false, false, false);
		} //-- setAdmSpec


		/**
		 * Returns PrivilegeRuleScope specification.
		 * 
		 * @return the adm specification of this object.
		 * @throws AdmObjectException when the object has no valid specification.
		 */
		public AdmSpec getAdmSpec() throws AdmObjectException {
				// The base result is not used. The spec is the id attribute itself, so an unset id
				// leaves it null rather than the text "null".
				super.getAdmSpec();
				String privilegeRuleScopeId = (String)this.getAttrValue("-AdmAttrNames.id");
				String spec = privilegeRuleScopeId;

				// This changes and returns the object's own _admSpec instance, so callers share
				// it.
				_admSpec.setSpec(spec);
				_admSpec.setObjType(this.getClass());
				return _admSpec;
		} //-- getAdmSpec

		/**
		 * Return user viewable object identifier.
		 *
		 * @return gets user viewable identifier.
		 */
		public String getDisplayId() throws AdmObjectException {
				String spec = "";
				try {
						// If the read fails or the value is null, the exception is logged and ""
						// is returned instead of being thrown.
						spec = AdmHelperCmd.getAttributeValue(this, "-AdmAttrNames.id").toString();
				} catch (Exception e) {
					 Debug.println("PrivilegeRuleScope.getDisplayId(): Exception - " + e.toString());
				} 

				return spec;
		} //-- getDisplayId

} //-- Class PrivilegeRuleScope
