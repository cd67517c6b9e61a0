/*
 * Copies the per-role string arrays of a user-roles query result into a RoleInfo holder exposed as
 * the public role field. A null result leaves every array null, so the holder reports zero roles.
 */
package solsario.adm.dimensions.objects;

import com.serena.dmnet.PcmsUserRoles;

public class ShowRoles
{
    public RoleInfo role = null;

    public ShowRoles(PcmsUserRoles pcmsUserRoles) {

    	this.role = new RoleInfo();
	    // Without a result the arrays stay null; getRolesTotal then returns 0, but any indexed
	    // getter throws NullPointerException.
	    if(pcmsUserRoles != null){
            this.role.roleUsers     = pcmsUserRoles.getUserNames();
            this.role.roleCaps      = pcmsUserRoles.getCapIds();
            this.role.roleUsersFull = pcmsUserRoles.getFullNames();
            this.role.roleRoleNames = pcmsUserRoles.getRoleNames();
            this.role.roleAssigns   = pcmsUserRoles.getAssignTypes();
            this.role.roleParts     = pcmsUserRoles.getPartNames();
            this.role.roleFromTrees = pcmsUserRoles.getFromTrees();
        }
    }

    public class RoleInfo
    {
        private String[] roleRoleNames;
    	private String[] roleUsers;
    	private String[] roleUsersFull;
    	private String[] roleCaps;
    	private String[] roleAssigns;
    	private String[] roleParts;
    	private String[] roleFromTrees;

		/**
		 * The count comes from the role-name array alone. The other getters use the same position,
		 * so each array needs at least that many entries or its getter throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public int getRolesTotal() {
			return roleRoleNames == null ? 0 : roleRoleNames.length;
		}
		public String getRoleName(int pos) {
			return roleRoleNames[pos];
		}

		public String getRoleUser(int pos) {
			return roleUsers[pos];
		}

		public String getRoleCap(int pos) {
			return roleCaps[pos];
		}

		public String getRoleAssign(int pos) {
			return roleAssigns[pos];
		}

		public String getRolePart(int pos) {
			return roleParts[pos];
		}

		public String getRoleTree(int pos) {
			return roleFromTrees[pos];
		}

		public String getRoleUserFullName(int pos) {
			return roleUsersFull[pos];
		}
	}
}
