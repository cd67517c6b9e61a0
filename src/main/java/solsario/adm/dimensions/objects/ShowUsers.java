/*
 * Copies the per-user string arrays of a show-users query result into a UserInfo holder exposed as
 * the public user field; each getter reads one array at a given position.
 */
package solsario.adm.dimensions.objects;

import com.serena.dmnet.PcmsShowUsers;

public class ShowUsers
{
    public UserInfo user = null;

    public ShowUsers(PcmsShowUsers pcmsShowUsers) {

    	this.user = new UserInfo();
	    // A null result leaves every array null, so getUsersTotal reports 0 and the indexed
	    // getters throw NullPointerException.
	    if(pcmsShowUsers != null){
            this.user.userNames = pcmsShowUsers.getUserNames();
            this.user.capIds    = pcmsShowUsers.getCapIds();
            this.user.fullNames = pcmsShowUsers.getFullNames();
            this.user.siteNames = pcmsShowUsers.getSiteNames();
            this.user.deptNames = pcmsShowUsers.getDeptNames();
            this.user.phoneNums = pcmsShowUsers.getPhoneNos();
            this.user.roleNames = pcmsShowUsers.getRoleNames();
        }
    }

    public class UserInfo
    {
        private String[] userNames;
        private String[] roleNames;
    	private String[] capIds;
    	private String[] fullNames;
    	private String[] siteNames;
    	private String[] deptNames;
    	private String[] phoneNums;

		/**
		 * The total is the user-name array length. The same position is used across all arrays, so
		 * a shorter array makes its getter throw ArrayIndexOutOfBoundsException.
		 */
		public int getUsersTotal() {
			if(userNames != null){
				return userNames.length;
			}
			else {
				return 0;
			}
		}

		public String getUserName(int pos) {
			return userNames[pos];
		}

		public String getRoleName(int pos) {
			return roleNames[pos];
		}

		public String getCapId(int pos) {
			return capIds[pos];
		}

		public String getFullName(int pos) {
			return fullNames[pos];
		}

		public String getSiteName(int pos) {
			return siteNames[pos];
		}

		public String getDeptName(int pos) {
			return deptNames[pos];
		}

		public String getPhoneNum(int pos) {
			return phoneNums[pos];
		}
	}
}
