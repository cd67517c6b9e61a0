/*
 * Holds the privilege names used by the dimensions commands and a shared lookup table that turns
 * each name into its numeric identifier. Each String constant's value is exactly its own
 * identifier, so a caller can pass either the constant or the literal text. The public static map
 * is built once during class initialization by the private populate method and is then read
 * through the field. Looking up a name returns a boxed Integer, or null for any name that was
 * never put. Adding a privilege means declaring the constant and also adding a matching put, or
 * lookups for it return null.
 */
package solsario.adm.dimensions.cmds;

import java.util.HashMap;

/**
 * Privilege names and the numeric identifiers they map to.
 */
public class PrivilegesCommandConstants {

	/**
	 * Administration privileges. Their identifiers fall into three bands: 0 to 8, 100 to 108 for
	 * creating, deleting and updating deploy, reference and work areas, and 200 to 217. For
	 * example, the create, delete and update entries for deploy areas are 100, 101 and 102.
	 */
	public static final String ADMIN_BRANCHMAN = "ADMIN_BRANCHMAN";
	public static final String ADMIN_BUILDMAN = "ADMIN_BUILDMAN";
	public static final String ADMIN_CHANGEMAN = "ADMIN_CHANGEMAN";
	public static final String ADMIN_CREATE_APP = "ADMIN_CREATE_APP";
	public static final String ADMIN_CREATE_DEPLOY_AREA = "ADMIN_CREATE_DEPLOY_AREA";
	public static final String ADMIN_CREATE_REF_AREA = "ADMIN_CREATE_REF_AREA";
	public static final String ADMIN_CREATE_WORK_AREA = "ADMIN_CREATE_WORK_AREA";
	public static final String ADMIN_CUSTDEFMAN = "ADMIN_CUSTDEFMAN";
	public static final String ADMIN_DELETE_DEPLOY_AREA = "ADMIN_DELETE_DEPLOY_AREA";
	public static final String ADMIN_DELETE_REF_AREA = "ADMIN_DELETE_REF_AREA";
	public static final String ADMIN_DELETE_WORK_AREA = "ADMIN_DELETE_WORK_AREA";
	public static final String ADMIN_EMAILNOTIFY_SUBSCRIBE = "ADMIN_EMAILNOTIFY_SUBSCRIBE";
	public static final String ADMIN_EMAILNOTIFY_PRIVATE = "ADMIN_EMAILNOTIFY_PRIVATE";
	public static final String ADMIN_EMAILNOTIFY_PUBLIC = "ADMIN_EMAILNOTIFY_PUBLIC";
	public static final String ADMIN_UI_PROFILES = "ADMIN_UI_PROFILES";
	public static final String ADMIN_FORMATMAN = "ADMIN_FORMATMAN";
	public static final String ADMIN_ITEMRELSMAN = "ADMIN_ITEMRELSMAN";
	public static final String ADMIN_LIFECYCLEMAN = "ADMIN_LIFECYCLEMAN";
	public static final String ADMIN_MOVER_DEPLOY = "ADMIN_MOVER_DEPLOY";
	public static final String ADMIN_NETWORK = "ADMIN_NETWORK";
	public static final String ADMIN_PRIVILEGEMAN = "ADMIN_PRIVILEGEMAN";
	public static final String ADMIN_PUBLICQUERIES = "ADMIN_PUBLICQUERIES";
	public static final String ADMIN_PUBLISHPREFS = "ADMIN_PUBLISHPREFS";
	public static final String ADMIN_REPL = "ADMIN_REPL";
	public static final String ADMIN_REPORTMAN = "ADMIN_REPORTMAN";
	public static final String ADMIN_ROLEMAN = "ADMIN_ROLEMAN";
	public static final String ADMIN_RUN_REPORT = "ADMIN_RUN_REPORT";
	public static final String ADMIN_TEMPLATEMAN = "ADMIN_TEMPLATEMAN";
	public static final String ADMIN_UPDATE_DEPLOY_AREA = "ADMIN_UPDATE_DEPLOY_AREA";
	public static final String ADMIN_UPDATE_REF_AREA = "ADMIN_UPDATE_REF_AREA";
	public static final String ADMIN_UPDATE_WORK_AREA = "ADMIN_UPDATE_WORK_AREA";
	public static final String ADMIN_UPLOADMAN = "ADMIN_UPLOADMAN";
	public static final String ADMIN_USERMAN = "ADMIN_USERMAN";
	public static final String ADMIN_IDMTOOLMAN = "ADMIN_IDMTOOLMAN";
	public static final String ADMIN_UPDATE_DBOPTIONS = "ADMIN_UPDATE_DBOPTIONS";

	/**
	 * Application and product privileges, all mapped into the 300 band (300 to 314). The PRODUCT_
	 * prefixed names are interleaved with APP_ names and share that band, so the prefix alone does
	 * not tell which band a name maps to.
	 */
	public static final String APP_DELETE = "APP_DELETE";
	public static final String APP_LIBRARYMAN = "APP_LIBRARYMAN";
	public static final String PRODUCT_OBJTYPEMAN = "PRODUCT_OBJTYPEMAN";
	public static final String APP_OVERRIDE_PROCESS_CHECK = "APP_OVERRIDE_PROCESS_CHECK";
	public static final String APP_PROJECTUPLOADMAN = "APP_PROJECTUPLOADMAN";
	public static final String APP_RENAME = "APP_RENAME";
	public static final String PRODUCT_REQUIREMENTMAN = "PRODUCT_REQUIREMENTMAN";
	public static final String APP_ROLE_ASSIGN = "APP_ROLE_ASSIGN";
	public static final String PRODUCT_RUN_MOVER_DEPLOY = "PRODUCT_RUN_MOVER_DEPLOY";
	public static final String APP_RUN_REFRESH_INBOXES = "APP_RUN_REFRESH_INBOXES";
	public static final String APP_RUN_REPORT = "APP_RUN_REPORT";
	public static final String APP_UPDATE = "APP_UPDATE";
	public static final String PRODUCT_VALIDSETMAN = "PRODUCT_VALIDSETMAN";
	public static final String APP_VIEW_USERS_PRIVS = "APP_VIEW_USERS_PRIVS";

	/**
	 * Baseline privileges, mapped to 800 through 812 with no gaps. BASELINE_BUILD takes the
	 * highest value (812) even though it is declared third.
	 */
	public static final String BASELINE_ACTION_ANYSTATE = "BASELINE_ACTION_ANYSTATE";
	public static final String BASELINE_ACTION_NEXTSTATE = "BASELINE_ACTION_NEXTSTATE";
	public static final String BASELINE_BUILD = "BASELINE_BUILD";
	public static final String BASELINE_CREATE = "BASELINE_CREATE";
	public static final String BASELINE_CREATE_ARCHIVE = "BASELINE_CREATE_ARCHIVE";
	public static final String BASELINE_DELETE = "BASELINE_DELETE";
	public static final String BASELINE_DELETE_ARCHIVE = "BASELINE_DELETE_ARCHIVE";
	public static final String BASELINE_DEPLOY_ANYSTAGE = "BASELINE_DEPLOY_ANYSTAGE";
	public static final String BASELINE_DEPLOY_NEXTSTAGE = "BASELINE_DEPLOY_NEXTSTAGE";
	public static final String BASELINE_RENAME = "BASELINE_RENAME";
	public static final String BASELINE_TRANSFER_IN = "BASELINE_TRANSFER_IN";
	public static final String BASELINE_TRANSFER_OUT = "BASELINE_TRANSFER_OUT";
	public static final String BASELINE_UPDATE = "BASELINE_UPDATE";

	/**
	 * Component privileges, mapped to 500 through 505; declaration order differs from value order,
	 * since COMP_UPDATE is 502 while COMP_RELATE_TO_COMP is 503.
	 */
	public static final String COMP_CREATE = "COMP_CREATE";
	public static final String COMP_DELETE = "COMP_DELETE";
	public static final String COMP_RELATE_TO_COMP = "COMP_RELATE_TO_COMP";
	public static final String COMP_RENAME = "COMP_RENAME";
	public static final String COMP_SUSPEND = "COMP_SUSPEND";
	public static final String COMP_UPDATE = "COMP_UPDATE";

	/**
	 * Item privileges, mapped to 700 through 715 with every value in that range used once.
	 */
	public static final String ITEM_ACTION_ANYSTATE = "ITEM_ACTION_ANYSTATE";
	public static final String ITEM_ACTION_NEXTSTATE = "ITEM_ACTION_NEXTSTATE";
	public static final String ITEM_ARCHIVE = "ITEM_ARCHIVE";
	public static final String ITEM_BROWSE = "ITEM_BROWSE";
	public static final String ITEM_CREATE = "ITEM_CREATE";
	public static final String ITEM_DELEGATE = "ITEM_DELEGATE";
	public static final String ITEM_DELETE = "ITEM_DELETE";
	public static final String ITEM_DEPLOY_ANYSTAGE = "ITEM_DEPLOY_ANYSTAGE";
	public static final String ITEM_DEPLOY_NEXTSTAGE = "ITEM_DEPLOY_NEXTSTAGE";
	public static final String ITEM_MOVE_COMP = "ITEM_MOVE_COMP";
	public static final String ITEM_RELATE_COMP = "ITEM_RELATE_COMP";
	public static final String ITEM_RELATE_ITEM = "ITEM_RELATE_ITEM";
	public static final String ITEM_RENAME = "ITEM_RENAME";
	public static final String ITEM_SUSPEND = "ITEM_SUSPEND";
	public static final String ITEM_UPDATE = "ITEM_UPDATE";
	public static final String ITEM_UPDATECONTENT = "ITEM_UPDATECONTENT";

	/**
	 * Project privileges, mapped into the 400 band (400 to 421, with 402 and 419 unused), except
	 * PROJECT_CREATE, which is put with 304.
	 */
	public static final String PROJECT_ACTION_ANYSTATE = "PROJECT_ACTION_ANYSTATE";
	public static final String PROJECT_ACTION_NEXTSTATE = "PROJECT_ACTION_NEXTSTATE";
	public static final String PROJECT_ADDFILE = "PROJECT_ADDFILE";
	public static final String PROJECT_ASSIGN_DEPLAREA = "PROJECT_ASSIGN_DEPLAREA";
	public static final String PROJECT_ASSIGN_REFAREA = "PROJECT_ASSIGN_REFAREA";
	public static final String PROJECT_AUDIT = "PROJECT_AUDIT";
	public static final String PROJECT_BUILD = "PROJECT_BUILD";
	public static final String PROJECT_BYPASSLOCKED = "PROJECT_BYPASSLOCKED";
	public static final String PROJECT_CREATE = "PROJECT_CREATE";
	public static final String PROJECT_CREATE_DIR = "PROJECT_CREATE_DIR";
	public static final String PROJECT_DELETE = "PROJECT_DELETE";
	public static final String PROJECT_DELETE_DIR = "PROJECT_DELETE_DIR";
	public static final String PROJECT_LOCK = "PROJECT_LOCK";
	public static final String PROJECT_POPULATEAREAS = "PROJECT_POPULATEAREAS";
	public static final String PROJECT_REMOVEFILE = "PROJECT_REMOVEFILE";
	public static final String PROJECT_RENAME = "PROJECT_RENAME";
	public static final String PROJECT_RENAME_DIR = "PROJECT_RENAME_DIR";
	public static final String PROJECT_RENAME_FILE = "PROJECT_RENAME_FILE";
	public static final String PROJECT_UPDATE = "PROJECT_UPDATE";
	public static final String PROJECT_DEPLOY_BASELINE_NEXTSTAGE = "PROJECT_DEPLOY_BASELINE_NEXTSTAGE";
	public static final String PROJECT_DEPLOY_BASELINE_ANYSTAGE = "PROJECT_DEPLOY_BASELINE_ANYSTAGE";

	/**
	 * Release privileges, mapped to 900, 901 and 902 in declaration order.
	 */
	public static final String RELEASE_CREATE = "RELEASE_CREATE";
	public static final String RELEASE_DELETE = "RELEASE_DELETE";
	public static final String RELEASE_FORWARD_CUSTOMER = "RELEASE_FORWARD_CUSTOMER";

	/**
	 * Request privileges, mapped into the 600 band (600 to 618). Three of these names,
	 * REQUEST_ADD_ACTION_DESC, REQUEST_EDIT_ACTION_DESC and REQUEST_RELATE_COMP, are never put
	 * into the map, so looking them up returns null.
	 */
	public static final String REQUEST_ACTION_ANYSTATE = "REQUEST_ACTION_ANYSTATE";
	public static final String REQUEST_ACTION_NEXTSTATE = "REQUEST_ACTION_NEXTSTATE";
	/**
	 * Declared but given no map entry; get on this name yields null rather than a number.
	 */
	public static final String REQUEST_ADD_ACTION_DESC = "REQUEST_ADD_ACTION_DESC";
	public static final String REQUEST_BROWSE = "REQUEST_BROWSE";
	public static final String REQUEST_CREATE = "REQUEST_CREATE";
	public static final String REQUEST_DELEGATE = "REQUEST_DELEGATE";
	public static final String REQUEST_DELETE = "REQUEST_DELETE";
	public static final String REQUEST_DEPLOY_ANYSTAGE = "REQUEST_DEPLOY_ANYSTAGE";
	public static final String REQUEST_DEPLOY_NEXTSTAGE = "REQUEST_DEPLOY_NEXTSTAGE";
	public static final String REQUEST_DETAILDESC = "REQUEST_DETAILDESC";
	/**
	 * Declared but given no map entry; get on this name yields null rather than a number.
	 */
	public static final String REQUEST_EDIT_ACTION_DESC = "REQUEST_EDIT_ACTION_DESC";
	public static final String REQUEST_MOVE = "REQUEST_MOVE";
	public static final String REQUEST_PRIME = "REQUEST_PRIME";
	public static final String REQUEST_RELATE_BASELINE = "REQUEST_RELATE_BASELINE";
	/**
	 * Declared but given no map entry; get on this name yields null rather than a number, unlike
	 * REQUEST_RELATE_ITEM and the other relate names.
	 */
	public static final String REQUEST_RELATE_COMP = "REQUEST_RELATE_COMP";
	public static final String REQUEST_RELATE_ITEM = "REQUEST_RELATE_ITEM";
	public static final String REQUEST_RELATE_PART = "REQUEST_RELATE_PART";
	public static final String REQUEST_RELATE_PROJECT = "REQUEST_RELATE_PROJECT";
	public static final String REQUEST_RELATE_REQUEST = "REQUEST_RELATE_REQUEST";
	public static final String REQUEST_RREPLIC_OPS = "REQUEST_RREPLIC_OPS";
	public static final String REQUEST_UPDATE = "REQUEST_UPDATE";
	public static final String REQUEST_UPDATE_ATTACH = "REQUEST_UPDATE_ATTACH";

	/**
	 * Shared lookup from privilege name to Integer identifier, filled when the class is first
	 * initialized. It is a raw HashMap, so get returns Object and callers cast to Integer; for
	 * example get(ITEM_BROWSE) gives 701. Because the field is public and not final, any code can
	 * put, remove or reassign it, and every reader sees that change. HashMap iteration order is
	 * unspecified, so walking the entries does not follow the order of the put calls.
	 */
	public static HashMap privilegesHashMap = populatePrivilegesHashMap();

	/**
	 * Builds the name-to-identifier table and returns it; it is only called from the field
	 * initializer above. It relies on the String constants already holding their values, which
	 * holds because they are compile-time constants; a new constant computed at run time and
	 * declared below the map field would still be null when this runs.
	 */
	private static HashMap populatePrivilegesHashMap() {
		// Assigns the static field directly before filling it, so the field and the returned
		// reference are the same object, and the initializer's assignment of the return value
		// leaves that object in place.
		privilegesHashMap = new HashMap();

		// Each put stores a freshly boxed Integer, so two lookups may return distinct objects with
		// equal values; compare with equals or intValue, not ==. A second put with the same key
		// would replace the first value, but every key here is put once and no two keys share a
		// number.
		privilegesHashMap.put(ADMIN_BRANCHMAN, new Integer(8));
        privilegesHashMap.put(ADMIN_BUILDMAN , new Integer(200));
        privilegesHashMap.put(ADMIN_CHANGEMAN,new Integer (214));
        privilegesHashMap.put(ADMIN_CREATE_APP , new Integer(2));
        privilegesHashMap.put(ADMIN_CREATE_DEPLOY_AREA , new Integer(100));
        privilegesHashMap.put(ADMIN_CREATE_REF_AREA , new Integer(103));
        privilegesHashMap.put(ADMIN_CREATE_WORK_AREA , new Integer(106));
        privilegesHashMap.put(ADMIN_CUSTDEFMAN , new Integer(201));
        privilegesHashMap.put(ADMIN_DELETE_DEPLOY_AREA , new Integer(101));
        privilegesHashMap.put(ADMIN_DELETE_REF_AREA , new Integer(104));
        privilegesHashMap.put(ADMIN_DELETE_WORK_AREA , new Integer(107));
        
        // Mail notification and UI profile privileges continue the 200 band at 210 to 213, after
        // the custom, build and network entries at 200 to 209.
        privilegesHashMap.put(ADMIN_EMAILNOTIFY_SUBSCRIBE , new Integer(210));
        privilegesHashMap.put(ADMIN_EMAILNOTIFY_PRIVATE , new Integer(211));
        privilegesHashMap.put(ADMIN_EMAILNOTIFY_PUBLIC , new Integer(212));
        privilegesHashMap.put(ADMIN_UI_PROFILES , new Integer(213));

        
        privilegesHashMap.put(ADMIN_FORMATMAN , new Integer(4));
        privilegesHashMap.put(ADMIN_ITEMRELSMAN , new Integer(207));
        privilegesHashMap.put(ADMIN_LIFECYCLEMAN , new Integer(5));
        privilegesHashMap.put(ADMIN_MOVER_DEPLOY , new Integer(202));
        privilegesHashMap.put(ADMIN_NETWORK , new Integer(203));
        privilegesHashMap.put(ADMIN_PRIVILEGEMAN , new Integer(1));
        privilegesHashMap.put(ADMIN_PUBLICQUERIES , new Integer(208));
        privilegesHashMap.put(ADMIN_PUBLISHPREFS , new Integer(209));
        privilegesHashMap.put(ADMIN_REPL , new Integer(204));
        privilegesHashMap.put(ADMIN_REPORTMAN , new Integer(205));
        privilegesHashMap.put(ADMIN_ROLEMAN , new Integer(6));
        privilegesHashMap.put(ADMIN_RUN_REPORT , new Integer(206));
        privilegesHashMap.put(ADMIN_TEMPLATEMAN , new Integer(3));
        privilegesHashMap.put(ADMIN_UPDATE_DEPLOY_AREA , new Integer(102));
        privilegesHashMap.put(ADMIN_UPDATE_REF_AREA , new Integer(105));
        privilegesHashMap.put(ADMIN_UPDATE_WORK_AREA , new Integer(108));
        privilegesHashMap.put(ADMIN_UPLOADMAN , new Integer(7));
        // ADMIN_USERMAN maps to 0, a real identifier; a caller that treats 0 as missing would
        // misread it, whereas an absent name yields null.
        privilegesHashMap.put(ADMIN_USERMAN , new Integer(0));
        // Put in the opposite order from their declarations; the order does not matter to the
        // HashMap, and the values 216 and 217 follow 214, leaving 215 unused.
        privilegesHashMap.put(ADMIN_UPDATE_DBOPTIONS , new Integer(216));
        privilegesHashMap.put(ADMIN_IDMTOOLMAN , new Integer(217));

        privilegesHashMap.put(APP_DELETE , new Integer(300));
        privilegesHashMap.put(APP_LIBRARYMAN , new Integer(303));
        privilegesHashMap.put(PRODUCT_OBJTYPEMAN , new Integer(305));
        privilegesHashMap.put(APP_OVERRIDE_PROCESS_CHECK , new Integer(310));
        privilegesHashMap.put(APP_PROJECTUPLOADMAN , new Integer(313));
        privilegesHashMap.put(APP_RENAME , new Integer(302));
        privilegesHashMap.put(PRODUCT_REQUIREMENTMAN , new Integer(314));
        privilegesHashMap.put(APP_ROLE_ASSIGN , new Integer(306));
        
        // PRODUCT_RUN_MOVER_DEPLOY takes 308, one above APP_RUN_REFRESH_INBOXES at 307, even
        // though it is put before it.
        privilegesHashMap.put(PRODUCT_RUN_MOVER_DEPLOY , new Integer(308));
        privilegesHashMap.put(APP_RUN_REFRESH_INBOXES , new Integer(307));
        privilegesHashMap.put(APP_RUN_REPORT , new Integer(309));
        privilegesHashMap.put(APP_UPDATE , new Integer(301));
        privilegesHashMap.put(PRODUCT_VALIDSETMAN , new Integer(311));
        privilegesHashMap.put(APP_VIEW_USERS_PRIVS , new Integer(312));

        privilegesHashMap.put(BASELINE_ACTION_ANYSTATE , new Integer(804));
        privilegesHashMap.put(BASELINE_ACTION_NEXTSTATE , new Integer(805));
        privilegesHashMap.put(BASELINE_BUILD , new Integer(812));
        privilegesHashMap.put(BASELINE_CREATE , new Integer(800));
        privilegesHashMap.put(BASELINE_CREATE_ARCHIVE , new Integer(806));
        privilegesHashMap.put(BASELINE_DELETE , new Integer(801));
        privilegesHashMap.put(BASELINE_DELETE_ARCHIVE , new Integer(807));
        privilegesHashMap.put(BASELINE_DEPLOY_ANYSTAGE , new Integer(810));
        privilegesHashMap.put(BASELINE_DEPLOY_NEXTSTAGE , new Integer(811));
        privilegesHashMap.put(BASELINE_RENAME , new Integer(803));
        privilegesHashMap.put(BASELINE_TRANSFER_IN , new Integer(808));
        privilegesHashMap.put(BASELINE_TRANSFER_OUT , new Integer(809));
        privilegesHashMap.put(BASELINE_UPDATE , new Integer(802));

        privilegesHashMap.put(COMP_CREATE , new Integer(500));
        privilegesHashMap.put(COMP_DELETE , new Integer(501));
        privilegesHashMap.put(COMP_RELATE_TO_COMP , new Integer(503));
        privilegesHashMap.put(COMP_RENAME , new Integer(504));
        privilegesHashMap.put(COMP_SUSPEND , new Integer(505));
        privilegesHashMap.put(COMP_UPDATE , new Integer(502));

        privilegesHashMap.put(ITEM_ACTION_ANYSTATE , new Integer(708));
        privilegesHashMap.put(ITEM_ACTION_NEXTSTATE , new Integer(709));
        privilegesHashMap.put(ITEM_ARCHIVE , new Integer(713));
        privilegesHashMap.put(ITEM_BROWSE , new Integer(701));
        privilegesHashMap.put(ITEM_CREATE , new Integer(700));
        privilegesHashMap.put(ITEM_DELEGATE , new Integer(704));
        privilegesHashMap.put(ITEM_DELETE , new Integer(702));
        privilegesHashMap.put(ITEM_DEPLOY_ANYSTAGE , new Integer(714));
        privilegesHashMap.put(ITEM_DEPLOY_NEXTSTAGE , new Integer(715));
        privilegesHashMap.put(ITEM_MOVE_COMP , new Integer(705));
        privilegesHashMap.put(ITEM_RELATE_COMP , new Integer(711));
        privilegesHashMap.put(ITEM_RELATE_ITEM , new Integer(710));
        privilegesHashMap.put(ITEM_RENAME , new Integer(707));
        privilegesHashMap.put(ITEM_SUSPEND , new Integer(706));
        privilegesHashMap.put(ITEM_UPDATE , new Integer(703));
        privilegesHashMap.put(ITEM_UPDATECONTENT , new Integer(712));

        privilegesHashMap.put(PROJECT_ACTION_ANYSTATE , new Integer(403));
        privilegesHashMap.put(PROJECT_ACTION_NEXTSTATE , new Integer(404));
        privilegesHashMap.put(PROJECT_ADDFILE , new Integer(409));
        privilegesHashMap.put(PROJECT_ASSIGN_DEPLAREA , new Integer(401));
        privilegesHashMap.put(PROJECT_ASSIGN_REFAREA , new Integer(400));
        privilegesHashMap.put(PROJECT_AUDIT , new Integer(417));
        privilegesHashMap.put(PROJECT_BUILD , new Integer(416));
        privilegesHashMap.put(PROJECT_BYPASSLOCKED , new Integer(407));
        
        // PROJECT_CREATE is the one project name put in the 300 band; 304 is not used by any APP_
        // or PRODUCT_ entry, so it does not collide with them.
        privilegesHashMap.put(PROJECT_CREATE , new Integer(304));
        privilegesHashMap.put(PROJECT_CREATE_DIR , new Integer(412));
        privilegesHashMap.put(PROJECT_DELETE , new Integer(405));
        privilegesHashMap.put(PROJECT_DELETE_DIR , new Integer(413));
        privilegesHashMap.put(PROJECT_LOCK , new Integer(406));
        privilegesHashMap.put(PROJECT_POPULATEAREAS , new Integer(418));
        privilegesHashMap.put(PROJECT_REMOVEFILE , new Integer(410));
        privilegesHashMap.put(PROJECT_RENAME , new Integer(408));
        privilegesHashMap.put(PROJECT_RENAME_DIR , new Integer(414));
        privilegesHashMap.put(PROJECT_RENAME_FILE , new Integer(411));
        privilegesHashMap.put(PROJECT_UPDATE , new Integer(415));
        // The two baseline deploy privileges of projects use 420 and 421, so a range check of 400
        // to 418 would miss them.
        privilegesHashMap.put(PROJECT_DEPLOY_BASELINE_NEXTSTAGE , new Integer(420));
        privilegesHashMap.put(PROJECT_DEPLOY_BASELINE_ANYSTAGE , new Integer(421));

        privilegesHashMap.put(RELEASE_CREATE , new Integer(900));
        privilegesHashMap.put(RELEASE_DELETE , new Integer(901));
        privilegesHashMap.put(RELEASE_FORWARD_CUSTOMER,new Integer(902));

        // Only 19 of the 22 request names are put here; the three description and
        // component-relation names are absent, so the 600 band has no entries for them.
        privilegesHashMap.put(REQUEST_ACTION_ANYSTATE , new Integer(607));
        privilegesHashMap.put(REQUEST_ACTION_NEXTSTATE , new Integer(608));
        privilegesHashMap.put(REQUEST_BROWSE , new Integer(602));
        privilegesHashMap.put(REQUEST_CREATE , new Integer(600));
        privilegesHashMap.put(REQUEST_DELEGATE , new Integer(606));
        privilegesHashMap.put(REQUEST_DELETE , new Integer(603));
        privilegesHashMap.put(REQUEST_DEPLOY_ANYSTAGE , new Integer(616));
        privilegesHashMap.put(REQUEST_DEPLOY_NEXTSTAGE , new Integer(617));
        privilegesHashMap.put(REQUEST_DETAILDESC , new Integer(609));
        privilegesHashMap.put(REQUEST_MOVE , new Integer(610));
        privilegesHashMap.put(REQUEST_PRIME , new Integer(601));
        privilegesHashMap.put(REQUEST_RELATE_BASELINE , new Integer(615));
        privilegesHashMap.put(REQUEST_RELATE_PART , new Integer(613));
        privilegesHashMap.put(REQUEST_RELATE_ITEM , new Integer(614));
        privilegesHashMap.put(REQUEST_RELATE_PROJECT , new Integer(618));
        privilegesHashMap.put(REQUEST_RELATE_REQUEST , new Integer(612));
        privilegesHashMap.put(REQUEST_RREPLIC_OPS , new Integer(611));
        privilegesHashMap.put(REQUEST_UPDATE , new Integer(604));
        privilegesHashMap.put(REQUEST_UPDATE_ATTACH , new Integer(605));

		// Returns the same object already stored in the field, which the field initializer then
		// stores again, leaving one populated map.
		return privilegesHashMap;
	}
}
