/*
 * Turns AdmBaseId objects, with their scope lists and twins, into a compact delimited string and
 * back, and compares two ids. Encoding starts at toCloneString and recurses through appendBaseId,
 * which writes a 'U' or 'S' record, then an optional 'C...]' scope list, and for a twin a 'T'
 * prefix plus the partner record closed by ']'. Decoding runs decodeBaseIds, which dispatches on
 * each record's first letter to decodeUid or decodeSpec and threads a string index through every
 * step. Both directions share the CLASS_ABBREV table, and records whose class cannot be resolved
 * are left out of the result rather than reported.
 */
package solsario.adm.dimensions.objects.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class for converting AdmBaseId objects (and subclasses) to and from
 * short clone strings. Abbreviations for class names are used to reduce the size
 * of the string. Spec strings are encoded to escape special characters.
 * 
 * Examples:
 * <ul>
 * <li>AdmUid[uid=0,objtype=Item] -&gt; U0,.R]</li>
 * <li>AdmUid[uid=1,objtype=Integer] -&gt; U1,java.lang.Integer]</li>
 * </ul>
 */
class AdmBaseIdStrHelper {

	/**
	 * No instances; every member is static.
	 */
	private AdmBaseIdStrHelper() {}

	/*****************************************************************************************/
	//
	// Testing/debugging
	//
	/*****************************************************************************************/

	public static void main(String[] args) {
		String ITEMFILE_CLASS = "solsario.adm.dimensions.objects.ItemFile";
		String WORKSET_CLASS = "solsario.adm.dimensions.objects.WorkSet";

		AdmUidTwin uid = null;
		AdmSpecTwin spec;
		AdmUidTwin uidscope;
		AdmSpecTwin specscope;
		try {
			// Builds a uid and a spec linked to each other as twins, with the uid scoped by a
			// second twin pair, as the round-trip sample.
			uid = new AdmUidTwin(6969L, Class.forName(ITEMFILE_CLASS));
			spec = new AdmSpecTwin("FS:CABIN@$ C-SRC.A;impulse#4", Class.forName(ITEMFILE_CLASS));
			uid.setTwin(spec);
			spec.setTwin(uid);
			uidscope = new AdmUidTwin(7171L, Class.forName(WORKSET_CLASS));
			specscope = new AdmSpecTwin("FS:FLIGHT_SIM_WS1", Class.forName(WORKSET_CLASS));
			uidscope.setTwin(specscope);
			specscope.setTwin(uidscope);
			uid.setScope(uidscope);
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		}

		printBaseId("", uid, true);
		System.out.println();

		// For this sample the string starts with 'T' and the uid record "U6969,.F]", then a 'C'
		// scope list holding the workset pair, then ',' and the spec record, in which '$' is
		// written as "$24", and a closing ']'.
		String str = toCloneString(uid);
		System.out.println(str);
		System.out.println();

		// Decoding builds fresh objects, so printing them beside the original shows whether uid,
		// spec, type, scope and twin survived the round trip.
		AdmBaseId bid = AdmBaseIdStrHelper.fromCloneString(str);
		printBaseId("", bid, true);
		System.out.println();

		/*
		 * Remove scope, encode, and decode again
		 */

		uid.setScope(null); 
		printBaseId("", uid, true);
		System.out.println();

		str = toCloneString(uid);
		System.out.println(str);
		System.out.println();

		bid = AdmBaseIdStrHelper.fromCloneString(str);
		printBaseId("", bid, true);
		System.out.println();


		/*
		 * Malformed input tests
		 */

		bid = AdmBaseIdStrHelper.fromCloneString("TUppes,esting it d]Coent fall]Uver");
		// When no record survives decoding, fromCloneString returns null and printBaseId prints
		// "(null object)".
		printBaseId("", bid, true);
		System.out.println();

		/* Some random string */
		bid = AdmBaseIdStrHelper.fromCloneString("eowjgo;'q5e,bhth!!(]7859sr");
		printBaseId("", bid, true);
		System.out.println();

		/* Too many right-delimiters */
		bid = AdmBaseIdStrHelper.fromCloneString("TTTTTTTTTT]]]]]]]]]]]]]]]]]]");
		// Each 'T' opens a nested twin group; the innermost sees ']', which is no record letter,
		// and stops with no entries, so every group has fewer than two and nothing is returned.
		printBaseId("", bid, true);
		System.out.println();

		/* Spec without a class name */
		bid = AdmBaseIdStrHelper.fromCloneString("SEC_ID:1--9");
		// With no ',' in the text, decodeSpec returns before setting spec or type, and the loop
		// then stops because the next character is not a comma.
		printBaseId("", bid, true);
		System.out.println();

		/* Spec with an abbreviated class name */
		bid = AdmBaseIdStrHelper.fromCloneString("SENTRY_LEVEL,.BDB]");
		// ".BDB" resolves through the abbreviation table to BaseDatabase.
		printBaseId("", bid, true);
		System.out.println();

		/* Uid with an abbreviated class name */
		bid = AdmBaseIdStrHelper.fromCloneString("U14971,.SEC]");
		printBaseId("", bid, true);
		System.out.println();

		/* Uid with a scope, using Class Integer */
		bid = AdmBaseIdStrHelper.fromCloneString("U1,java.lang.Integer]C1,java.lang.Integer]");
		// The 'C' after the class ']' is read by decodeScope, and its entry is attached to the uid
		// as scope.
		printBaseId("", bid, true);
		System.out.println();
		
		/* Unknown class names in twins and scopes */
		bid = AdmBaseIdStrHelper.fromCloneString("TU1,X]CU2,X]],U3,X]CU4,X]]CU5,X]]");
		// If "X" fails to load, each record naming it is left out, and a twin group left with
		// fewer than two entries ends the decode of its list.
		printBaseId("", bid, true);
		System.out.println();

		/* Compare a twin with scope against a plain uid with scope */
		
		String s1 = null;
		String s2 = null;

		try {
			uid = new AdmUidTwin(6969L, Class.forName(ITEMFILE_CLASS));
			spec = new AdmSpecTwin("FS:CABIN C-SRC.A;impulse#4", Class.forName(ITEMFILE_CLASS));
			uid.setTwin(spec);
			spec.setTwin(uid);
			uidscope = new AdmUidTwin(7171L, Class.forName(WORKSET_CLASS));
			specscope = new AdmSpecTwin("FS:FLIGHT_SIM_WS1", Class.forName(WORKSET_CLASS));
			uidscope.setTwin(specscope);
			specscope.setTwin(uidscope);
			uid.setScope(uidscope);
			s1 = uid.toCloneString();
			AdmUid uid2 = new AdmUid(6969L, Class.forName(ITEMFILE_CLASS));
			AdmUid uidscope2 = new AdmUid(7171L, Class.forName(WORKSET_CLASS));
			uid2.setScope(uidscope2);
			s2 = uid2.toCloneString();
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		}

		System.out.println("------------------------------------------------");
		// Prints both strings and AdmBaseId.equalsCloneString's verdict; s1 comes from a twin with
		// a scope, and s2 from plain uids with the same numbers and types.
		System.out.println("s1=" + s1 + "; s2=" + s2 + "; " + AdmBaseId.equalsCloneString(s1, s2));
		System.out.println();
	}

	// Recursive print method for debugging
	private static void printBaseId(String prefix, Object obj, boolean printTwin) {
		if (obj == null) {
			System.out.println(prefix + "class=(null object)");
			return;
		}
		System.out.println(prefix + "class=" + obj.getClass().getName());
		if (! (obj instanceof AdmBaseId)) {
			System.out.println(prefix + "object=" + obj.toString());
			return;
		}
		AdmBaseId bid = (AdmBaseId) obj;
		Class objtype = bid.getObjType();
		System.out.println(prefix + "objtype=" + (objtype == null ? "(null)" : objtype.getName()) );
		if (bid instanceof AdmUid)
			System.out.println(prefix+ "luid=" + ((AdmUid)bid).getUid());
		if (bid instanceof AdmSpec)
			System.out.println(prefix + "spec=" + ((AdmSpec)bid).getSpec());
		for (int i=0; i < bid.size(); ++i) {
			System.out.println(prefix + "scope[" + i + "]={");
			printBaseId(prefix + "    ", bid.get(i), true);
			System.out.println(prefix + "}");
		}
		// The twin is printed with printTwin false, so its link back to this object is not
		// followed and the recursion ends.
		if (printTwin && (bid instanceof AdmTwin)) {
			Object twin = ((AdmTwin)bid).getTwin();
			if (printTwin) {
				System.out.println(prefix + "twin={");
				printBaseId(prefix + "    ", twin, false);
				System.out.println(prefix + "}");
			}
		}
	}

	/*****************************************************************************************/
	//
	// Top-level encode/decode methods
	//
	/*****************************************************************************************/

	/**
	 * Creates a shortened string representation of an AdmBaseId, including
	 * any scope objects and twins.
	 * @param bid
	 * @return
	 */
	static String toCloneString(AdmBaseId bid) {
		// SCOPE_ALL writes scope entries together with their own twins.
		StringBuffer sb = new StringBuffer();
		appendBaseId(sb, bid, false, SCOPE_ALL);
		return sb.toString();
	}

	static AdmBaseId fromCloneString(String s) { 
		// Only the first top-level record is returned; an empty result gives null.
		List ids = new ArrayList(1);
		decodeBaseIds(s, 0, s.length(), false, ids);
		return ids.size() == 0 ? null : (AdmBaseId) ids.get(0);
	}

	static List listFromCloneString(String s) { 
		// Returns every top-level record in the comma-separated run at the start of s, in order;
		// decoding stops at the first character that is neither a record nor a comma.
		List ids = new ArrayList();
		decodeBaseIds(s, 0, s.length(), false, ids);
		return ids;
	}
	

	/*****************************************************************************************/
	//
	// Encode methods
	//
	/*****************************************************************************************/


	/* Recursive helper method */
	private static void appendBaseId(StringBuffer sb, AdmBaseId bid, boolean ignoreTwin, int scopeFlags) {
		// 'N' stands for a null entry; decodeBaseIds turns it back into a null list element.
		if (bid == null) {
			sb.append('N');
			return;
		}
		// 'T' opens a twin group that the ']' written after the partner record closes.
		if (! ignoreTwin  &&  bid instanceof AdmTwin)
			sb.append('T');
		if (bid instanceof AdmUid)
			appendUid(sb, (AdmUid)bid);
		else if (bid instanceof AdmSpec)
			appendSpec(sb, (AdmSpec)bid);
		// Scope entries are copied through size() and get(i) into a list for appendScope.
		List ids = new ArrayList(bid.size());
		for (int i=0; i < bid.size(); ++i) {
			ids.add(bid.get(i));
		}
		if (scopeFlags != SCOPE_NONE)	
			appendScope(sb, ids, scopeFlags);
		if (! ignoreTwin  &&  bid instanceof AdmTwin) {
			Object twin = ((AdmTwin)bid).getTwin();
			sb.append(',');
			// The partner is written with ignoreTwin true, so it gets no 'T' and its back-link is
			// not followed; without this the mutually linked pair would recurse without end.
			// Example: uid 6969 of ItemFile twinned with spec "A", neither with scope entries,
			// gives "TU6969,.F],SA,.F]]".
			appendBaseId(sb, (AdmBaseId)twin, true, scopeFlags);
			sb.append(']');
		}
	}

	private static void appendUid(StringBuffer sb, AdmUid uid) {
		// Layout is 'U', the uid as decimal text (with a minus sign if negative), ',', the class
		// name and ']'.
		sb.append('U');
		sb.append(String.valueOf(uid.getUid()));
		sb.append(',');
		appendClassName(sb, uid.getObjType());
		sb.append(']');
	}

	private static void appendSpec(StringBuffer sb, AdmSpec spec) {
		sb.append('S');
		String s = spec.getSpec();
		for (int l=s.length(), i=0; i < l; ++i) {
			// Only letters, digits and the listed symbols pass unchanged; ',' and ']' are always
			// escaped, so the decoder can find the field separator and record end with plain
			// indexOf, and '$' and '*' are escaped so they are never read as escape starts.
			// Example: '$' (36) becomes "$24", and ',' (44) becomes "$2c", since forDigit gives
			// lower-case digits.
			char ch = s.charAt(i);
			// Look for most ASCII symbols, numbers, and letters
			if (   (ch >= 'A' && ch <= 'Z') 
				|| (ch >= 'a' && ch <= 'z')
				|| (ch >= '0' && ch <= '9')
				|| ":-.;#_@ ".indexOf(ch) != -1) {
				sb.append(ch);
				continue;
			}
			// Escape other chars as hex: '$' plus 2 digits or '*' plus 4 digits
			int n = (int) ch;
			if (n >= 0x0 && n <= 0xFF) {
				sb.append('$');
				sb.append(Character.forDigit((n/16) % 16, 16));
				sb.append(Character.forDigit(n % 16, 16));
			}
			// Everything above 0xFF that a char can hold uses '*' and four hex digits; for example
			// 0x100 becomes "*0100".
			if (n >= 0x100 && n <= 0xFFFF) {
				sb.append('*');
				sb.append(Character.forDigit((n/4096) % 16, 16));
				sb.append(Character.forDigit((n/256) % 16, 16));
				sb.append(Character.forDigit((n/16) % 16, 16));
				sb.append(Character.forDigit(n % 16, 16));
			}
		}
		
		sb.append(',');
		appendClassName(sb, spec.getObjType());
		sb.append(']');
	}

	/**
	 * Pairs of abbreviation (even index) and full class name (odd index). Abbreviations are
	 * written after a '.', which a fully qualified name cannot start with, so the decoder tells
	 * the two forms apart by the first character; changing an entry makes strings written before
	 * the change decode to another class or not at all.
	 */
	private static final String[] CLASS_ABBREV = {
		// Abbrev			class name
		"C",				"solsario.adm.dimensions.objects.ChangeDocument",
		"F", 				"solsario.adm.dimensions.objects.ItemFile",
		"D", 				"solsario.adm.dimensions.objects.DimDirectory",
		"R", 				"solsario.adm.dimensions.objects.Item",
		"W", 				"solsario.adm.dimensions.objects.WorkSet",
		"BLN", 				"solsario.adm.dimensions.objects.Baseline",
		"DPT", 				"solsario.adm.dimensions.objects.Part",
		"BDB", 				"solsario.adm.dimensions.objects.BaseDatabase",
		"PRD", 				"solsario.adm.dimensions.objects.Product",
		"TYP", 				"solsario.adm.dimensions.objects.Type",
		"RSP", 				"solsario.adm.dimensions.objects.Relationship",
		"RST", 				"solsario.adm.dimensions.objects.RelationshipType",
		"LCY", 				"solsario.adm.dimensions.objects.LifeCycle",
		"USR", 				"solsario.adm.dimensions.objects.User",
		"ATT", 				"solsario.adm.dimensions.objects.Attachment",
		"CUS", 				"solsario.adm.dimensions.objects.Customer",
		"DCN", 				"solsario.adm.dimensions.objects.DimConnection",
		"FMT", 				"solsario.adm.dimensions.objects.Format",
		"PQY", 				"solsario.adm.dimensions.objects.PersistentQuery",
		"RLS", 				"solsario.adm.dimensions.objects.Release",
		"SEC", 				"solsario.adm.dimensions.objects.SecChangeDocument",
		"RLA", 				"solsario.adm.dimensions.objects.RoleAssignment",
		"RLD", 				"solsario.adm.dimensions.objects.RoleDefinition",
		"NNO", 				"solsario.adm.dimensions.objects.NetNode",
		"NCN", 				"solsario.adm.dimensions.objects.NetNodeConnection",
		"NCT", 				"solsario.adm.dimensions.objects.NetContact",
		"NFS", 				"solsario.adm.dimensions.objects.NetFileSys",
		"NCS", 				"solsario.adm.dimensions.objects.NetCodeSet",
		"NOS", 				"solsario.adm.dimensions.objects.NetOpSys",
		"UEN", 				"solsario.adm.dimensions.objects.UploadEnvironment",
		"UPR", 				"solsario.adm.dimensions.objects.UploadProject",
		"UIN", 				"solsario.adm.dimensions.objects.UploadInclusion",
		"UEX", 				"solsario.adm.dimensions.objects.UploadExclusion",
		"LCS", 				"solsario.adm.dimensions.objects.LifeCycleState",
		"LCT", 				"solsario.adm.dimensions.objects.LifeCycleStateTransition",
	};

	private static void appendClassName(StringBuffer sb, Class objtype) {
		// Requires a non-null objtype. Scans the pairs in order and writes '.' plus the
		// abbreviation for the first match, else the full name; ItemFile gives ".F", while
		// java.lang.Integer stays as is.
		String name = objtype.getName();
		boolean foundAbbrev = false; 
		for (int i=0; i < CLASS_ABBREV.length; i+=2) {
			if (name.equals(CLASS_ABBREV[i+1])) {
				foundAbbrev = true;
				sb.append('.');
				sb.append(CLASS_ABBREV[i]);
				break;
			}
		}
		if (! foundAbbrev) 
			sb.append(name);
	}

	/**
	 * SCOPE_NONE writes no scope list and SCOPE_ALL writes scope entries with their twins; any
	 * other value, such as SCOPE_NOTWINS, writes them without twins, because ignoreTwin is set
	 * whenever the flags differ from SCOPE_ALL.
	 */
	private static final int SCOPE_NONE = 0;
	private static final int SCOPE_NOTWINS = 1;
	private static final int SCOPE_ALL = 3;

	private static void appendScope(StringBuffer sb, List ids, int scopeFlags) {
		// An empty scope writes nothing at all, so a 'C' written here always has at least one
		// entry before its ']'.
		if (scopeFlags == SCOPE_NONE || ids.size() == 0)
			return;
		sb.append('C');
		boolean ignoreTwin = scopeFlags != SCOPE_ALL;
		for (Iterator it = ids.iterator(); it.hasNext(); ) {
			appendBaseId(sb, (AdmBaseId)it.next(), ignoreTwin, scopeFlags);
			if (it.hasNext()) 
				sb.append(',');
		}
		sb.append(']');
	}


	/*****************************************************************************************/
	//
	// Decode methods
	//
	/*****************************************************************************************/

	private static int decodeBaseIds(String s, int pos0, int pos1, boolean twinClasses, List v) {
		// Reads comma-separated records from s between pos0 and the bound pos1, appends them to v,
		// and returns the index where it stopped, which callers use to step past closing brackets.
		// twinClasses makes U and S records into twin subclasses and is set only inside a 'T'
		// group. A start out of range returns pos0 with nothing added.
		if (pos0 < 0 || pos0 >= pos1 || pos0 >= s.length())
			return pos0;

		int ptr = pos0;
		while (ptr >= 0 && ptr < pos1) {
			if (s.charAt(ptr) == 'U') {
				AdmUid uid = twinClasses ? new AdmUidTwin() : new AdmUid();
				ptr = decodeUid(s, ptr + 1, pos1, uid);
				// A uid whose class did not resolve is left out, but ptr has still moved past its
				// text, so the following records are read.
				if (ptr >= 0 && uid.getObjType() != null)
					v.add(uid);
			}
			else if (s.charAt(ptr) == 'S') {
				AdmSpec spec = twinClasses ? new AdmSpecTwin() : new AdmSpec();
				ptr = decodeSpec(s, ptr + 1, pos1, spec);
				if (ptr >= 0 && spec.getSpec() != null && spec.getObjType() != null)
					v.add(spec);
			}
			else if (s.charAt(ptr) == 'T') {
				List twins = new ArrayList(2);
				// The pair is read as its own list, which ends at the ']' closing the group, since
				// that character is not a ','.
				ptr = decodeBaseIds(s, ptr + 1, pos1, true, twins);
				// A group must hold exactly two records; otherwise decoding of this list ends and
				// nothing from the group is kept.
				if (ptr < 0 || twins.size() != 2)
					break;
				// Bind twins
				Object twin0 = twins.get(0);
				Object twin1 = twins.get(1);
				// Each side is linked to the other; only the first record goes into v, and the
				// second is reached through getTwin.
				if (twin0 instanceof AdmUidTwin) {
					((AdmUidTwin)twin0).setTwin(twin1);
				} else if (twin0 instanceof AdmSpecTwin) {
					((AdmSpecTwin)twin0).setTwin(twin1);
				}
				if (twin1 instanceof AdmUidTwin) {
					((AdmUidTwin)twin1).setTwin(twin0);
				} else if (twin1 instanceof AdmSpecTwin) {
					((AdmSpecTwin)twin1).setTwin(twin0);
				}
				v.add(twin0);
				// Eat the closing char of the twin pair
				if (ptr < pos1 && s.charAt(ptr) == ']') {
					++ptr;
				}
			} else if (s.charAt(ptr) == 'N') {
				v.add(null);
				++ptr;
			} else
				break; // unknown field
			// Only a ',' continues the list; any other character, such as the ']' ending a scope
			// or twin group, ends it and is left for the caller.
			if (ptr >= 0 && ptr < pos1 && s.charAt(ptr) == ',') {
				++ptr; // skip the separator
				continue;
			}
			break;
		}
		return ptr;
	}

	private static int decodeUid(String s, int pos0, int pos1, AdmUid uid) {
		if (pos0 < 0 || pos0 >= pos1 || pos0 >= s.length())
			return pos0;
		// The ',' is searched from pos0 across the whole string, so a separator found past pos1 is
		// rejected here.
		int sep = s.indexOf(',', pos0); if (sep < 0 || sep >= pos1 || sep >= s.length())
			return pos0; // missing delimeter between fields
		// An unparsable uid becomes -1, and the record is still kept if its class resolves.
		long luid = -1;
		try {
			luid = Long.parseLong(s.substring(pos0, sep));
		} catch(NumberFormatException e) {
			// ignore erroneous uids
		}
		uid.setUid(luid);
		// The class name runs to the next ']', and any scope starts right after it. Example
		// "U14971,.SEC]": uid 14971, class from ".SEC", and decodeScope starts at index 12, the
		// end, and returns 12.
		int clo = s.indexOf(']', sep + 1);
		decodeClassName(s, sep + 1, clo, uid);
		return decodeScope(s, clo + 1, pos1, uid);
	}

	private static int decodeSpec(String s, int pos0, int pos1, AdmSpec spec) {
		if (pos0 < 0 || pos0 >= pos1 || pos0 >= s.length())
			return pos0;
		int sep = s.indexOf(',', pos0); if (sep < 0 || sep >= pos1 || sep >= s.length())
			return pos0; // missing delimeter between fields
		// The spec text is unescaped; class name and scope follow as for a uid.
		String specStr = s.substring(pos0, sep);
		spec.setSpec(decodeSpecStr(specStr));
		int clo = s.indexOf(']', sep + 1);
		decodeClassName(s, sep + 1, clo, spec);
		return decodeScope(s, clo + 1, pos1, spec);
	}

	private static String decodeSpecStr(String s) {
		// Nothing to unescape
		if (s.indexOf('$') == -1 && s.indexOf('*') == -1)
			return s;

		// Reverses appendSpec's escaping: a '$' with two more chars after it and a '*' with four
		// are always consumed as escapes, and a marker too near the end is copied as is. A non-hex
		// digit counts as -1, which can push n below zero, and then nothing is appended. Example:
		// "$24" gives 2*16+4 = 36, the char '$'.
		StringBuffer sb = new StringBuffer();
		for (int i=0, l=s.length(); i < l;) {
			char ch = s.charAt(i);
			if (ch == '$' && i+2 < l) {
				int n = Character.digit(s.charAt(i+1), 16) * 16 + Character.digit(s.charAt(i+2), 16);
				if (n >= 0x0 && n < 0x100)
					sb.append((char)n);
				i += 3;
			} else if (ch == '*' && i+4 < l) {
				int n = Character.digit(s.charAt(i+1), 16) * 4096
					+ Character.digit(s.charAt(i+2), 16) * 256
					+ Character.digit(s.charAt(i+3), 16) * 16
					+ Character.digit(s.charAt(i+4), 16);
				if (n >= 0x0 && n < 0x10000)
					sb.append((char)n);
				i += 5;
			} else {
				sb.append(ch);
				++i;
			}
		}
		return sb.toString();
	}

	/**
	 * Sets the object type of bid from a full or abbreviated class name.
	 */
	private static int decodeClassName(String s, int pos0, int pos1, AdmBaseId bid) {
		if (pos0 < 0 || pos0 >= pos1 || pos0 >= s.length())
			return pos0;
		// Sets bid's type from s between pos0 and pos1, the closing ']'; an empty, unknown or
		// unloadable name returns pos0 and leaves the type unset.
		Class objtype = null;
		if (s.charAt(pos0) == '.') {
			// Abbreviation case: ".BDB" looks up "BDB" and loads BaseDatabase.
			String strAbbrev = s.substring(pos0 + 1, pos1);
			try {
				for (int i=0; i < CLASS_ABBREV.length; i+=2) {
					if (strAbbrev.equals(CLASS_ABBREV[i])) {
						objtype = Class.forName(CLASS_ABBREV[i+1]);
						break;
					}
				}
				if (objtype == null) {
					return pos0;
				}
			} catch(ClassNotFoundException e) {
				// The class names in CLASS_ABBREV[] are hardcoded, so this is not expected
				return pos0;
			}
			bid.setObjType(objtype);
			return pos0 + 2;
		} else {
			try {
				// Full-name case: Class.forName loads and initializes the named class.
				objtype = Class.forName(s.substring(pos0, pos1));
			} catch(ClassNotFoundException e) {
				return pos0;
			}
			bid.setObjType(objtype);
			return pos1;
		}
	}

	private static int decodeScope(String s, int pos0, int pos1, AdmBaseId bid) {
		if (pos0 < 0 || pos0 >= pos1 || pos0 >= s.length())
			return pos0;
		// A scope list starts with 'C'; anything else means no scope, and pos0 is returned so the
		// caller reads on from there.
		if (s.charAt(pos0) == 'C') {
			List ids = new ArrayList(1);
			int ptr = decodeBaseIds(s, pos0 + 1, pos1, false, ids);
			// If the list ran to the bound without reaching its ']', return without attaching the
			// entries.
			if (ptr < 0 || ptr >= pos1) // ptr could == pos1
				return ptr;
			// Entries are attached in written order, and the following ']' is consumed so the
			// caller sees the next ',' or the enclosing group's ']'.
			for (Iterator it = ids.iterator(); it.hasNext(); ) {
				bid.add((AdmBaseId) it.next());
			}
			if (s.charAt(ptr) == ']')
				++ptr;
			return ptr;
		}
		return pos0;
	}


	/*****************************************************************************************/
	//
	// equals() methods
	//
	/*****************************************************************************************/

	/**
	 * Compares two ids by object type, scope objects (where applicable), and uid or spec,
	 * also looking at their twins.
	 */
	static boolean equals(AdmBaseId o1, AdmBaseId o2) {
		// Two nulls are equal; null against non-null is not.
		if (o1 == null) {
			return (o2 == null);
		}
		if (o2 == null) {
			return false;
		}

		Class c1 = o1.getObjType();
		Class c2 = o2.getObjType();

		// Types must both be null or be equal.
		if (c1 == null  &&  c2 != null)
			return false;
		if (c2 == null  &&  c1 != null)
			return false;
		if (c1 != null  &&  c2 != null) {
			if (! c1.equals(c2))
				return false;
		}

		// Scope lists are compared with List.equals only when useScopeObjects allows it for this
		// type; c1 and c2 are equal by now, so checking c1 is enough.
		if (useScopeObjects(c1)) {
			List scope1 = o1.getScopeObjects();
			List scope2 = o2.getScopeObjects();
			if (scope1 != null && !scope1.equals(scope2))
				return false;
			if (scope1 == null && scope2 != null)
				return false;
		}

		// When both are uids or both are specs, their values decide and twins are not consulted.
		if ((o1 instanceof AdmUid) && (o2 instanceof AdmUid)) {
			return ((AdmUid)o1).getUid() == ((AdmUid)o2).getUid();
		} else if ((o1 instanceof AdmSpec) && (o2 instanceof AdmSpec)) {
			String spec1 = ((AdmSpec)o1).getSpec();
			String spec2 = ((AdmSpec)o2).getSpec();
			return (spec1 == null ? spec2 == null : spec1.equals(spec2));
		} else if (o1 instanceof AdmTwin) {
			Object t1 = ((AdmTwin)o1).getTwin();
			if ((t1 instanceof AdmUid) && (o2 instanceof AdmUid)) {
				return ((AdmUid)t1).getUid() == ((AdmUid)o2).getUid();
			} else if ((t1 instanceof AdmSpec) && (o2 instanceof AdmSpec)) {
				String spec1 = ((AdmSpec)t1).getSpec();
				String spec2 = ((AdmSpec)o2).getSpec();
				return (spec1 == null ? spec2 == null : spec1.equals(spec2));
			}
		} else if (o2 instanceof AdmTwin) {
			Object t2 = ((AdmTwin)o2).getTwin();
			if ((t2 instanceof AdmUid) && (o1 instanceof AdmUid)) {
				return ((AdmUid)o1).getUid() == ((AdmUid)t2).getUid();
			} else if ((t2 instanceof AdmSpec) && (o1 instanceof AdmSpec)) {
				String spec1 = ((AdmSpec)o1).getSpec();
				String spec2 = ((AdmSpec)t2).getSpec();
				return (spec1 == null ? spec2 == null : spec1.equals(spec2));
			}
		}
		// Last resort when both are twins: their partners are compared by kind.
		if (o1 instanceof AdmTwin  &&  o2 instanceof AdmTwin) {
			Object t1 = ((AdmTwin)o1).getTwin();
			Object t2 = ((AdmTwin)o2).getTwin();
			if ((t1 instanceof AdmUid) && (t2 instanceof AdmUid)) {
				return ((AdmUid)t1).getUid() == ((AdmUid)t2).getUid();
			} else if ((t1 instanceof AdmSpec) && (t2 instanceof AdmSpec)) {
				String spec1 = ((AdmSpec)t1).getSpec();
				String spec2 = ((AdmSpec)t2).getSpec();
				return (spec1 == null ? spec2 == null : spec1.equals(spec2));
			}
		}
		// No comparable pair of uids or specs was found.
		return false;
	}
	
	/**
	 * A special case for certain object types.  These types of objects will not have their
	 * scope objects compared.
	 * 
	 * @param	objectType	The object type in question
	 * 
	 * @return	If <code>false</code>, then the scope objects for this object type should
	 * 			not be compared.
	 */
	static boolean useScopeObjects(Class objectType) {
		// A null type gives false; any other type gives true unless its full name is in the list
		// below, compared as strings so none of these classes has to be loaded. ItemFile gives
		// true, WorkSet false.
		boolean useScopeObjects = false;
		if (objectType != null) {
			useScopeObjects =
				!objectType.getName().equals("solsario.adm.dimensions.objects.ChangeDocument") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.WorkSet") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.Baseline") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.Part") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.Product") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.Type") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.BaseDatabase") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.UserReportDefinition") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.UserReportFile") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.Stage") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.BuildTarget") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.ProjectStage") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.NetObject") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.FileArea") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.NetNode") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.PrivilegeRule") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.ProfileView") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.ProfileOperation") &&
				!objectType.getName().equals("solsario.adm.dimensions.objects.RequestProvider");
		}
		return useScopeObjects;
	}

}
