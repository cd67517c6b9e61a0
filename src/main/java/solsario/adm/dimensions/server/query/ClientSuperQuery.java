package solsario.adm.dimensions.server.query;

import com.serena.dmnet.DmClntConnectionSpec;
import com.serena.dmnet.LCNetClnt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import solsario.adm.dimensions.exception.DimConnectionException;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.Options;

/**
 * Builds SQML super-query requests and sends them to the server.
 */
class ClientSuperQuery
{

	// **************************************************************** FIELDS IN
	// CLASS
	private final static int GET_SQL = 1;

	private final static int GET_ISSUPPORTED = 3;

	private final static int GET_DEFAULTORDER = 4;

	private final static int GET_DEFAULTORDERFLAGS = 5;

	private final static int COST_BASED_OPTIMISATION = 0;

	// ELEMENT & PM TAG IDs
	private final static String ELEM_SQ = "sq";
	private final static String ELEM_REQ = "rq";
	private final static String ELEM_PARAM = "pm";

	// RQ IDs
	private final static String RQID_ADDSELECT = "addSelect";
	private final static String RQID_ADDSELECTLITERAL = "addSelectLiteral";
	private final static String RQID_ADDREL = "addRel";
	private final static String RQID_ADDRELSQL = "addRelSQL";
	private final static String RQID_ADDWHERE = "addWhere";
	private final static String RQID_ADDORDER = "addOrder";
	private final static String RQID_GETITEMSQL = "getItemSql";
	private final static String RQID_SETUPFLAGS = "setupFlags";

	private final static String RQID_GETDEFORDER = "getDefOrder";
	private final static String RQID_ADDREPORT 	= "addReport";

	// PARAM IDs
	private final static String PMID_ATTRSTR= "attrStr";
	private final static String PMID_ATTRNO = "attrNo";
	private final static String PMID_LEN = "len";
	private final static String PMID_FLAGS = "flags";
	private final static String PMID_LITERAL = "literal";
	private final static String PMID_TYPE = "type";
	private final static String PMID_VALSTR = "valStr";
	private final static String PMID_MULTIVALSTR = "mulStr";
	private final static String PMID_VALNUM = "valNum";
	private final static String PMID_OP = "op";
	private final static String PMID_OBJTYPE = "objType";
	private final static String PMID_SPEC = "spec";
	private final static String PMID_UID = "uid";
	private final static String PMID_RELSQL = "relSql";
	private final static String PMID_SCOPE = "scope";
	private final static String PMID_SCOPEUID = "scopeUid";
	private final static String PMID_USERUID = "userUid";
	private final static String PMID_OPTTYPE = "optType";
	private final static String PMID_ADDDEF = "addDef";
	private final static String PMID_USERBRANCH = "userBranch";
	private final static String PMID_WSETBRANCH = "wsetBranch";

	private final static String PMID_GETSQLTYPE = "getSql";

	private final static String PMID_CLASS = "class";

	private final static String PMID_BRANCHLATEST = "bLatest";

	private final static String PMID_ATTRTYPE = "attrType";

	private final static String PMID_ENCODE = "encode";
	
	private final static String PMID_CHARTTYPE 	= "reportType";
	private final static String PMID_GROUPBY 	= "grpBy";
	private final static String PMID_DATESPAN 	= "dateSpan";

	// INTERNAL VARS
	private long m_ObjType = 0;

	private long m_iScope = 64;

	private long m_lScopeUid = 1;

	private long m_iFlags = 0;

	private long m_userUid = -1;

	private int m_OptimisationType = COST_BASED_OPTIMISATION;

	private int m_addDefault = 0;

	private int m_getType = GET_SQL;

	private LCNetClnt m_clientConn = null;

	private static final int CLIENT_REMOTEJAVA = 2;

	private static String SQML_HEADER = "<?xml version=\"1.0\"?><sq ver=\"2\">";

	private static String SQML_FOOTER = "</sq>";

	/**
	 * Holds the header and requests but never the footer; each send closes a copy.
	 */
	private String m_sqml = SQML_HEADER;

	private Vector m_attrMapEntryList = null;

	private List m_outputTypeList = null;

	/**
	 * Constructor for the ClientSuperQuery object
	 * 
	 * @param con
	 *            the client connection used for the server calls
	 */
	public ClientSuperQuery(LCNetClnt con)
	{
		// Every server call uses this connection; nothing in this class opens it, and only main
		// closes one.
		m_clientConn = con;
		init();
	}

	/**
	 * Resets the setup values to the same defaults as the field initialisers. m_sqml and the
	 * attribute map are left as they are.
	 */
	private void init()
	{
		// intialise vars to default values
		m_ObjType = 0;
		m_iScope = 64;
		m_lScopeUid = 1;
		m_iFlags = 0;
		m_userUid = -1;
		m_OptimisationType = COST_BASED_OPTIMISATION;
		m_addDefault = 0;
		m_getType = GET_SQL;
		// A fresh list drops all output types.
		m_outputTypeList = new ArrayList();
	}

	// *********************************************************** SQML
	// INTERFACE METHODS
	/**
	 * Sets the flags attribute of the ClientSuperQuery object
	 * 
	 * @param flags
	 *            The new flags value
	 */
	void setFlags(int flags)
	{
		m_iFlags = flags;
	}

	/**
	 * Sets the objectType attribute of the ClientSuperQuery object
	 * 
	 * @param objType
	 *            The new objectType value
	 */
	void setObjectType(long objType)
	{
		m_ObjType = objType;
	}

	/**
	 * Sets the userUid attribute of the ClientSuperQuery object
	 * 
	 * @param userUid
	 *            The new userUid value
	 */
	void setUserUid(long userUid)
	{
		m_userUid = userUid;
	}

	
	long getUserUid() {
		return m_userUid;
	}
	
	/**
	 * Sets the scope attribute of the ClientSuperQuery object
	 * 
	 * @param scope
	 *            The new scope value
	 */
	void setScope(long scope)
	{
		m_iScope = scope;
	}

	long getScope()
	{
		return m_iScope;
	}
	
	/**
	 * Sets the scopeUid attribute of the ClientSuperQuery object
	 * 
	 * @param scopeUid
	 *            The new scopeUid value
	 */
	void setScopeUid(long scopeUid)
	{
		m_lScopeUid = scopeUid;
	}

	long getScopeUid()
	{
		return m_lScopeUid;
	}
	
	/**
	 * Builds a parameter xml item
	 * 
	 * @param param
	 *            xml parameter id
	 * @param val
	 *            xml parameter value, escaped for xml
	 * @param dest
	 *            sqml base
	 * @return dest with the parameter appended
	 */
	private StringBuffer buildParamBuffer(String param, String val,
			StringBuffer dest)
	{
		// prealloc the buffer

		dest.ensureCapacity(dest.length() + param.length() + val.length() + 21);

		// The fixed tags take 15 characters, so the 21 reserved above leave 6 spare. Escaped
		// characters can still outgrow that, and the buffer then grows on its own.
		dest.append("<pm id=\"");
		dest.append(param);
		dest.append("\">");

		// Only the value is escaped. The five XML-special characters become entities, e.g. a<b is
		// sent as a&lt;b. Ids come only from the PMID constants and are written raw. val must not
		// be null.
		for (int i = 0; i < val.length(); i++)
		{
			char c = val.charAt(i);
			switch (c)
			{
			case '<':
			{
				dest.append("&lt;");
			}
				break;
			case '>':
			{
				dest.append("&gt;");
			}
				break;
			case '&':
			{
				dest.append("&amp;");
			}
				break;

			case '"':
			{
				dest.append("&quot;");
			}
				break;

			case '\'':
			{
				dest.append("&#39;");
			}
				break;

			default:
			{
				dest.append(c);
			}
				break;
			}
		}

		dest.append("</pm>");

		return dest;
	}

	/**
	 * Each call copies dest into a new buffer. Loops over many values use buildParamBuffer on one
	 * buffer instead.
	 */
	private String buildParam(final String param, final String val,
			final String dest)
	{
		StringBuffer bigBuffer = new StringBuffer(dest);
		bigBuffer = buildParamBuffer(param, val, bigBuffer);
		return bigBuffer.toString();
	}

	private String buildParam(final String param, final long val,
			final String dest)
	{
		StringBuffer bigBuffer = new StringBuffer(dest);
		bigBuffer = buildParamBuffer(param, Long.toString(val), bigBuffer);
		return bigBuffer.toString();
	}

	/**
	 * Setup flags go after all requests, just before the footer, and read the fields when called,
	 * so setters must run before the query is built or sent. Every parameter is sent, 0 and -1
	 * included.
	 */
	private String addSetupFlags(String dest)
	{
		dest += "<rq id=\"" + RQID_SETUPFLAGS + "\">";
		dest = buildParam(PMID_OBJTYPE, m_ObjType, dest);
		dest = buildParam(PMID_SCOPE, m_iScope, dest);
		dest = buildParam(PMID_SCOPEUID, m_lScopeUid, dest);
		dest = buildParam(PMID_FLAGS, m_iFlags, dest);
		dest = buildParam(PMID_USERUID, m_userUid, dest);
		dest = buildParam(PMID_OPTTYPE, m_OptimisationType, dest);
		dest = buildParam(PMID_ADDDEF, m_addDefault, dest);
		dest = buildParam(PMID_GETSQLTYPE, m_getType, dest);
		dest += "</rq>";
		return dest;
	}

	/**
	 * Add attribute detailed to return in results.
	 * 
	 * @param attr
	 *            number identifying the attribute
	 * @param flags
	 *            either 0 or groupflags (i.e.
	 *            SQMLReference.ESQQGF_GROUPBY/SQMLReference.ESQQGF_COUNT) if
	 *            aggregates are being used.
	 * @param userDefAttrName
	 *            name of a user-defined attribute, or null
	 * @return true
	 */
	boolean addSelect(int attr, int flags, String userDefAttrName)
	{
		m_sqml += "<rq id=\"" + RQID_ADDSELECT + "\">";
		m_sqml = buildParam(PMID_ATTRNO, attr, m_sqml);
		if (flags != 0)
		{
			m_sqml = buildParam(PMID_FLAGS, flags, m_sqml);
		}
		if (userDefAttrName != null)
		{
			m_sqml = buildParam(PMID_ATTRSTR, userDefAttrName, m_sqml);
		}
		m_sqml += "</rq>";

		// One output type per selected column, in select order: 2 for the attributes listed in
		// getColumnType, 6 for all others.
		m_outputTypeList.add(getColumnType(attr));
		return true;
	}

	// the listed attributes are numeric (2), all others are strings (6)
	private Integer getColumnType(int attr)
	{
		int colType = 6;
		switch (attr)
		{
		case -11:
		case -400:
		case -202:
		case -5253:
		case -5186:
		case -5185:
		case -5184:
		case -5303:
		case -5255:
		case -5328:
		case -5275:
		{
			colType = 2;
		}
			break;
		}
		return new Integer(colType);
	}
	
	
	/**
	 * Add an literal to the field list.
	 * 
	 * @param literal
	 *            String that defines the literal required
	 * @param flags
	 *            either 0 or SQMLReference.ESQQAF_BINARY
	 * @param type
	 *            literal type, sent only when flags are set
	 * @return true
	 */
	boolean addSelectLiteral(String literal, int flags, int type)
	{
		// Adds no output type; addOutPutString or addOutPutLong append one.
		m_sqml += "<rq id=\"" + RQID_ADDSELECTLITERAL + "\">";

		m_sqml = buildParam(PMID_LITERAL, literal, m_sqml);
		// Flags and type are sent together or not at all; with flags 0 the type is dropped.
		if (flags != 0)
		{
			m_sqml = buildParam(PMID_FLAGS, flags, m_sqml);
		}

		if (flags != 0)
		{
			m_sqml = buildParam(PMID_TYPE, type, m_sqml);
		}

		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Add attribute to the where list with searching criteria associated.
	 * 
	 * @param attr
	 *            attribute number
	 * @param value
	 *            String value to search for
	 * @param op
	 *            operation type to use for search
	 * @param attrType
	 *            Type of attribute like String, int, long, double, date_time
	 * @return true
	 */
	boolean addWhere(int attr, String value, int op, int attrType)
	{
		m_sqml += "<rq id=\"" + RQID_ADDWHERE + "\">";
		m_sqml = buildParam(PMID_ATTRNO, attr, m_sqml);
		if (value != null)
		{
			m_sqml = buildParam(PMID_VALSTR, value, m_sqml);
		}
		if (op != 0)
		{
			m_sqml = buildParam(PMID_OP, op, m_sqml);
		}
		if (attrType != 0)
		{
			// attrType is sent as the single character with that code, e.g. 65 becomes "A".
			m_sqml = buildParam(PMID_ATTRTYPE, String.valueOf((char) attrType),
					m_sqml);
		}
		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Adds a where request holding only an attribute string
	 * 
	 * @param operator
	 *            sent as the attrStr parameter
	 * @return true
	 */
	boolean addWhere(String operator)
	{
		// operator must not be null; it is escaped into the attrStr parameter.
		m_sqml += "<rq id=\"" + RQID_ADDWHERE + "\">";
		m_sqml = buildParam(PMID_ATTRSTR, operator, m_sqml);
		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Add attribute to the where list with searching criteria associated.
	 * 
	 * @param attr
	 *            attribute number
	 * @param values
	 *            List of numbers or strings to search for
	 * @param op
	 *            operation from SQMLDefs.ESQWO_XXXX
	 * @return true
	 */
	boolean addWhere(int attr, List values, int op)
	{
		m_sqml += "<rq id=\"" + RQID_ADDWHERE + "\">";
		m_sqml = buildParam(PMID_ATTRNO, attr, m_sqml);

		// A null or empty list sends only attrNo and, if set, op.
		if (values != null && values.size() > 0)
		{
			Object firstValue = values.get(0);

			StringBuffer bigBuffer = new StringBuffer(m_sqml);

			// The first element decides the kind for the whole list: Numbers go as valNum through
			// intValue, Strings as mulStr. Later elements must be the same kind or the cast
			// throws. If the first element is of any other kind, no values are sent.
			if (firstValue instanceof Number)
			{
				for (int i = 0; i < values.size(); i++)
				{
					bigBuffer = buildParamBuffer(PMID_VALNUM, Integer
							.toString(((Number) values.get(i)).intValue()),
							bigBuffer);
				}
			}
			else
			{
				if (firstValue instanceof String)
				{

					for (int i = 0; i < values.size(); i++)
					{
						bigBuffer = buildParamBuffer(PMID_MULTIVALSTR,
								(String) values.get(i), bigBuffer);
					}

				}
			}

			m_sqml = bigBuffer.toString();

		}

		if (op != 0)
		{
			m_sqml = buildParam(PMID_OP, op, m_sqml);
		}
		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Add relationship to the where list with searching criteria associated.
	 * 
	 * @param childObjType
	 *            long object type
	 * @param spec
	 *            String containing the relationship description
	 * @param flags
	 *            int 1 = filterObject, 2= Reverse relationship
	 * @param relType
	 *            relationship type or NULL if irrelevant
	 * @return true
	 */
	boolean addRel(long childObjType, String spec, int flags, String relType)
	{
		m_sqml += "<rq id=\"" + RQID_ADDREL + "\">";
		m_sqml = buildParam(PMID_OBJTYPE, childObjType, m_sqml);
		if (spec != null)
		{
			m_sqml = buildParam(PMID_SPEC, spec, m_sqml);
		}
		if (flags != 0)
		{
			m_sqml = buildParam(PMID_FLAGS, flags, m_sqml);
		}
		if (relType != null)
		{
			m_sqml = buildParam(PMID_VALSTR, relType, m_sqml);
		}
		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Add relationship to the where list with searching criteria associated.
	 * 
	 * @param childObjType
	 *            long object type
	 * @param uid
	 *            long uid to use
	 * @param flags
	 *            int 1 = filterObject, 2= Reverse relationship
	 * @param relType
	 *            relationship type or NULL if irrelevant
	 * @return true
	 */
	boolean addRel(long childObjType, long uid, int flags, String relType)
	{
		m_sqml += "<rq id=\"" + RQID_ADDREL + "\">";
		m_sqml = buildParam(PMID_OBJTYPE, childObjType, m_sqml);
		// A uid of 0 is left out, so 0 itself can never be sent as a uid.
		if (uid != 0)
		{
			m_sqml = buildParam(PMID_UID, uid, m_sqml);
		}
		if (flags != 0)
		{
			m_sqml = buildParam(PMID_FLAGS, flags, m_sqml);
		}
		if (relType != null)
		{
			m_sqml = buildParam(PMID_VALSTR, relType, m_sqml);
		}
		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Add relationship to the where list with searching criteria associated.
	 * 
	 * @param childObjType
	 *            long object type
	 * @param uidSet
	 *            List of longs to use in UID set
	 * @param flags
	 *            int 1 = filterObject, 2= Reverse relationship
	 * @param relType
	 *            relationship type or NULL if irrelevant
	 * @return true
	 */
	boolean addRel(long childObjType, List uidSet, int flags, String relType)
	{
		m_sqml += "<rq id=\"" + RQID_ADDREL + "\">";
		m_sqml = buildParam(PMID_OBJTYPE, childObjType, m_sqml);

		StringBuffer bigBuffer = new StringBuffer(m_sqml);
		// uidSet must not be null, and every element must be a Long; each one is sent as a valNum.
		for (int i = 0; i < uidSet.size(); i++)
		{
			bigBuffer = buildParamBuffer(PMID_VALNUM, Integer
					.toString(((Long) uidSet.get(i)).intValue()), bigBuffer);
		}
		m_sqml = bigBuffer.toString();

		if (flags != 0)
		{
			m_sqml = buildParam(PMID_FLAGS, flags, m_sqml);
		}
		if (relType != null)
		{
			m_sqml = buildParam(PMID_VALSTR, relType, m_sqml);
		}
		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Add relationship to the where list with searching criteria associated.
	 * 
	 * @param childObjType
	 *            object type
	 * @param relSQL
	 *            String containing the set of object UIDs
	 * @param flags
	 *            int 1 = filterObject, 2= Reverse relationship
	 * @param relType
	 *            relationship type or NULL if irrelevant
	 * @return true
	 */
	boolean addRelSQL(int childObjType, String relSQL, int flags, String relType)
	{
		m_sqml += "<rq id=\"" + RQID_ADDRELSQL + "\">";
		m_sqml = buildParam(PMID_OBJTYPE, childObjType, m_sqml);
		if (relSQL != null)
		{
			m_sqml = buildParam(PMID_RELSQL, relSQL, m_sqml);
		}
		if (flags != 0)
		{
			m_sqml = buildParam(PMID_FLAGS, flags, m_sqml);
		}
		if (relType != null)
		{
			m_sqml = buildParam(PMID_VALSTR, relType, m_sqml);
		}
		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Add relationship to the where list with searching criteria associated.
	 * 
	 * @param childObjType
	 *            long object type
	 * @param spec
	 *            String containing the relationship description
	 * @param flags
	 *            int 1 = filterObject, 2= Reverse relationship
	 * @return true
	 */
	boolean addRel(long childObjType, String spec, int flags)
	{
		return addRel(childObjType, spec, flags, (String) null);
	}

	/**
	 * Add relationship to the where list with searching criteria associated.
	 * 
	 * @param childObjType
	 *            long object type
	 * @param uid
	 *            long uid to use
	 * @param flags
	 *            int 1 = filterObject, 2= Reverse relationship
	 * @return true
	 */
	boolean addRel(long childObjType, long uid, int flags)
	{
		return addRel(childObjType, uid, flags, (String) null);
	}

	/**
	 * Add relationship to the where list with searching criteria associated.
	 * 
	 * @param childObjType
	 *            long object type
	 * @param uidSet
	 *            List of longs to use in UID set
	 * @param flags
	 *            int 1 = filterObject, 2= Reverse relationship
	 * @return true
	 */
	boolean addRel(long childObjType, List uidSet, int flags)
	{
		return addRel(childObjType, uidSet, flags, (String) null);
	}

	/**
	 * Add relationship to the where list with searching criteria associated.
	 * 
	 * @param childObjType
	 *            object type
	 * @param relSQL
	 *            String containing the sql
	 * @param flags
	 *            int 1 = filterObject, 2= Reverse relationship
	 * @return true
	 */
	boolean addRelSQL(int childObjType, String relSQL, int flags)
	{
		return addRelSQL(childObjType, relSQL, flags, (String) null);
	}

	/**
	 * Add relationship to the where list with searching criteria associated.
	 * 
	 * @param childObjType
	 *            long object type
	 * @param spec
	 *            String containing the relationship description
	 * @param flags
	 *            int 1 = filterObject, 2= Reverse relationship
	 * @param relNames
	 *            List of relationship names; null or empty names are skipped
	 * @return true
	 */
	boolean addUserRel(long childObjType, String spec, int flags, List relNames)
	{
		m_sqml += "<rq id=\"" + RQID_ADDREL + "\">";
		m_sqml = buildParam(PMID_OBJTYPE, childObjType, m_sqml);
		if (spec != null)
		{
			m_sqml = buildParam(PMID_SPEC, spec, m_sqml);
		}
		if (flags != 0)
		{
			m_sqml = buildParam(PMID_FLAGS, flags, m_sqml);
		}
		if (relNames != null && relNames.size() > 0)
		{
			String relName = "";
			for (int i = 0; i < relNames.size(); i++)
			{
				relName = (String) relNames.get(i);
				// Null and empty names are skipped, so a list holding only such names sends no
				// mulStr.
				if (relName != null && !relName.equals(""))
				{
					m_sqml = buildParam(PMID_MULTIVALSTR, relName, m_sqml);
				}
			}
		}
		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Add relationship to the where list with searching criteria associated.
	 * 
	 * @param childObjType
	 *            long object type
	 * @param uid
	 *            long container UID
	 * @param flags
	 *            int 1 = filterObject, 2= Reverse relationship
	 * @param relNames
	 *            List of relationship names; null or empty names are skipped
	 * @return true
	 */
	boolean addUserRel(long childObjType, long uid, int flags, List relNames)
	{
		m_sqml += "<rq id=\"" + RQID_ADDREL + "\">";
		m_sqml = buildParam(PMID_OBJTYPE, childObjType, m_sqml);
		if (uid != 0)
		{
			m_sqml = buildParam(PMID_UID, uid, m_sqml);
		}
		if (flags != 0)
		{
			m_sqml = buildParam(PMID_FLAGS, flags, m_sqml);
		}
		if (relNames != null && relNames.size() > 0)
		{
			String relName = "";
			for (int i = 0; i < relNames.size(); i++)
			{
				relName = (String) relNames.get(i);
				if (relName != null && !relName.equals(""))
				{
					m_sqml = buildParam(PMID_MULTIVALSTR, relName, m_sqml);
				}
			}
		}
		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Add relationship to the where list with searching criteria associated.
	 * 
	 * @param childObjType
	 *            long object type
	 * @param uidSet
	 *            List of UIDS to match
	 * @param flags
	 *            int 1 = filterObject, 2= Reverse relationship
	 * @param relNames
	 *            List of relationship names; null or empty names are skipped
	 * @return true
	 */
	boolean addUserRel(long childObjType, List uidSet, int flags, List relNames)
	{
		m_sqml += "<rq id=\"" + RQID_ADDREL + "\">";
		m_sqml = buildParam(PMID_OBJTYPE, childObjType, m_sqml);
		// Same rule as addRel: uidSet must not be null and must hold only Longs.
		for (int i = 0; i < uidSet.size(); i++)
		{
			m_sqml = buildParam(PMID_VALNUM, ((Long) uidSet.get(i)).intValue(),
					m_sqml);
		}
		if (flags != 0)
		{
			m_sqml = buildParam(PMID_FLAGS, flags, m_sqml);
		}
		if (relNames != null && relNames.size() > 0)
		{
			String relName = "";
			for (int i = 0; i < relNames.size(); i++)
			{
				relName = (String) relNames.get(i);
				if (relName != null && !relName.equals(""))
				{
					m_sqml = buildParam(PMID_MULTIVALSTR, relName, m_sqml);
				}
			}
		}
		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Add relationship to the where list with searching criteria associated.
	 * 
	 * @param childObjType
	 *            object type
	 * @param relSQL
	 *            String containing the relationship sql
	 * @param flags
	 *            int 1 = filterObject, 2= Reverse relationship
	 * @param relNames
	 *            List of relationship names
	 * @return true
	 */
	boolean addUserRelSQL(int childObjType, String relSQL, int flags, List relNames)
	{
		m_sqml += "<rq id=\"" + RQID_ADDRELSQL + "\">";
		m_sqml = buildParam(PMID_OBJTYPE, childObjType, m_sqml);
		if (relSQL != null)
		{
			m_sqml = buildParam(PMID_RELSQL, relSQL, m_sqml);
		}
		if (flags != 0)
		{
			m_sqml = buildParam(PMID_FLAGS, flags, m_sqml);
		}
		if (relNames != null)
		{
			// Unlike addUserRel, no name is skipped here; every element must be a non-null String.
			for (int i = 0; i < relNames.size(); i++)
			{
				m_sqml = buildParam(PMID_MULTIVALSTR, (String) relNames
						.get(i), m_sqml);
			}
		}
		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Define the order of a column value
	 * 
	 * @param attr
	 *            Number identifying the attribute
	 * @param isDescending
	 *            true for descending (flags 2), false for ascending (flags 1)
	 * @return true
	 */
	boolean addOrder(int attr, boolean isDescending)
	{
		int flags = 0;

		// Always 1 or 2, never 0, so addOrder(int,int) always sends flags.
		if (isDescending)
			flags = 2;
		else
			flags = 1;

		addOrder(attr, flags);

		return true;
	}

	/**
	 * Define the order of a column value
	 * 
	 * @param attr
	 *            Number identifying the attribute
	 * @param flags
	 *            order flags, omitted when 0
	 * @return true
	 */
	boolean addOrder(int attr, int flags)
	{
		m_sqml += "<rq id=\"" + RQID_ADDORDER + "\">";
		m_sqml = buildParam(PMID_ATTRNO, attr, m_sqml);
		if (flags != 0)
		{
			m_sqml = buildParam(PMID_FLAGS, flags, m_sqml);
		}
		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Define the order of a column value
	 * 
	 * @param attr
	 *            Number identifying the attribute
	 * @param flags
	 *            order flags, omitted when 0
	 * @param encode
	 *            encode value, always sent
	 * @return true
	 */
	boolean addOrder(int attr, int flags, int encode)
	{
		m_sqml += "<rq id=\"" + RQID_ADDORDER + "\">";
		m_sqml = buildParam(PMID_ATTRNO, attr, m_sqml);
		if (flags != 0)
		{
			m_sqml = buildParam(PMID_FLAGS, flags, m_sqml);
		}
		// encode is always sent, zero included
		m_sqml = buildParam(PMID_ENCODE, encode, m_sqml);
		m_sqml += "</rq>";
		return true;
	}

	/**
	 * Define the order of a column value
	 * 
	 * @param attr
	 *            Number identifying the attribute.
	 * @param flags
	 *            possible contain the following values, according to attribute
	 *            type: ESQQOF_BINARY, ESQQOF_IGNORECASE, ESQQOF_DIACRITICS
	 * @param encode
	 *            encode value, always sent
	 * @param userDefAttrName
	 *            name of a user-defined attribute, or null
	 * @return true
	 */
	boolean addOrder(int attr, int flags, long encode, String userDefAttrName)
	{
		m_sqml += "<rq id=\"" + RQID_ADDORDER + "\">";
		m_sqml = buildParam(PMID_ATTRNO, attr, m_sqml);
		if (flags != 0)
		{
			m_sqml = buildParam(PMID_FLAGS, flags, m_sqml);
		}
		// encode is always sent, zero included
		m_sqml = buildParam(PMID_ENCODE, encode, m_sqml);

		if (userDefAttrName != null)
		{
			m_sqml = buildParam(PMID_ATTRSTR, userDefAttrName, m_sqml);
		}
		m_sqml += "</rq>";
		return true;
	}

	// asks the server to add its default ordering
	void addDefaultOrder()
	{
		// Nothing sets this back to 0; init runs only from the constructor, so the default order
		// stays requested for the life of the instance.
		m_addDefault = 1;
	}

	/**
	 * Retrieves the default order from the server.
	 * 
	 * @param objClass
	 *            object class
	 * @param useBranchLatest
	 *            whether to use the branch latest
	 * @return the server results
	 */
	String[] getDefaultOrder(long objClass, boolean useBranchLatest)
			throws DimConnectionException
	{
		// **** local copy
		String sqml = SQML_HEADER;
		// Starts from the bare header, so the requests gathered in m_sqml are not sent; only
		// getDefOrder and the setup flags are.
		sqml += "<rq id=\"" + RQID_GETDEFORDER + "\">";

		sqml = buildParam(PMID_CLASS, objClass, sqml);
		sqml = buildParam(PMID_BRANCHLATEST, (useBranchLatest ? 1 : 0), sqml);

		sqml += "</rq>";

		// The request type is stored in the field, so it stays set after this call.
		m_getType = GET_DEFAULTORDER;

		sqml = addSetupFlags(sqml);
		sqml += SQML_FOOTER;

		String[] results = null;

		try
		{
			results = m_clientConn.rpcSuperQuery(sqml);
			return results;
		}
		catch (IOException ex)
		{
			// Only IOException is wrapped; other exceptions from the call pass through.
			throw new DimConnectionException(ex);
		}
	}

	/**
	 * Retrieves the default order flags from the server.
	 * 
	 * @param objClass
	 *            object class
	 * @param useBranchLatest
	 *            whether to use the branch latest
	 * @return the server results
	 */
	String[] getDefaultOrderFlags(long objClass, boolean useBranchLatest)
			throws DimConnectionException
	{

		// **** local copy
		String sqml = SQML_HEADER;
		sqml += "<rq id=\"" + RQID_GETDEFORDER + "\">";

		sqml = buildParam(PMID_CLASS, objClass, sqml);
		sqml = buildParam(PMID_BRANCHLATEST, (useBranchLatest ? 1 : 0), sqml);

		sqml += "</rq>";

		m_getType = GET_DEFAULTORDERFLAGS;

		sqml = addSetupFlags(sqml);
		sqml += SQML_FOOTER;

		String[] results = null;

		try
		{
			results = m_clientConn.rpcSuperQuery(sqml);
		}
		catch (IOException ex)
		{
			throw new DimConnectionException(ex);
		}
		return results;
	}

	/**
	 * Check if support on server-side
	 * 
	 * @return true if the server answers with 'T'
	 */
	boolean isSupported() throws DimConnectionException
	{
		// **** local copy (histo)
		String sqmlCopy = m_sqml;

		// m_getType keeps this value after the call; a later getSQML sends it.
		m_getType = GET_ISSUPPORTED;
		sqmlCopy = addSetupFlags(sqmlCopy);
		sqmlCopy += SQML_FOOTER;

		String[] results = null;
		try
		{
			results = m_clientConn.rpcSuperQuery(sqmlCopy);
		}
		catch (IOException ex)
		{
			throw new DimConnectionException(ex);
		}

		boolean retVal = false;

		// True only for exactly one result line whose first character is 'T'; a null array, more
		// lines or a null line all give false.
		if (results != null && results.length == 1 && results[0] != null
				&& results[0].charAt(0) == 'T')
		{
			retVal = true;
		}

		return retVal;
	}

	/**
	 * Sends the SQML to the server and returns the SQL it generates; the
	 * remaining result lines fill the attribute map.
	 * 
	 * @return the SQL, or "" if the server returned nothing
	 */
	String getSQL() throws DimConnectionException
	{
		// **** local copy (histo)
		String sqmlCopy = m_sqml;

		// Setup flags and footer go onto a copy, so m_sqml stays open for more requests and getSQL
		// can be called again.
		m_getType = GET_SQL;

		sqmlCopy = addSetupFlags(sqmlCopy);
		sqmlCopy += SQML_FOOTER;

		Debug.println("SQML sent to server :" + sqmlCopy);

		String[] results = null;
		try
		{
			results = m_clientConn.rpcSuperQuery(sqmlCopy);
		}
		catch (IOException ioEx)
		{
			Debug.println("problem retrieving sql from server :" + ioEx);
			throw new DimConnectionException(ioEx);
		}
		if (results == null)
		{
			return "";
		}
		Debug.println("SQL received from server :" + results[0]);
		for (int xx = 1; xx < results.length; xx++)
		{
			Debug.println(results[xx]);
		}
		generateAttrMap(results);
		return results[0];
	}

	// ************************************************************ INTERNAL
	// WORKINGS
		
	/**
	 * This method populates an internal vector that holds SuperQuery attribute
	 * mapping info.
	 * 
	 * @param results
	 *            set of text description which strip out the mapping required
	 *            between DB column and class attribute.
	 */
	public void generateAttrMap(String[] results)
	{
		// The map is rebuilt on every call; entries from an earlier getSQL are cleared, not
		// merged.
		if (m_attrMapEntryList == null)
		{
			m_attrMapEntryList = new Vector();
		}
		else
		{
			m_attrMapEntryList.clear();
		}
		// start from 1 not 0
		// 0 is the SQL
		for (int i = 1; i < results.length; i++)
		{
			// Each line holds up to four space-separated tokens: attribute name, class name,
			// column type, column decode, e.g. "name java.lang.String 6 0". Missing trailing
			// tokens leave those fields unset.
			AttributeMapEntry entry = new AttributeMapEntry();
			// stick in the name
			StringTokenizer st = new StringTokenizer(results[i], " ");
			if (st.hasMoreTokens())
			{
				entry.setAttrName(st.nextToken());
			}
			// stick in the class wrapper
			if (st.hasMoreTokens())
			{
				// put the obj type
				try
				{
					// An unknown class name gives a null object type instead of failing the whole
					// map.
					entry.setObjType(Class.forName(st.nextToken()));
				}
				catch (ClassNotFoundException ex)
				{
					entry.setObjType(null);
				}
			}
			if (st.hasMoreTokens())
			{
				// A non-numeric type or decode token throws NumberFormatException out of this
				// method.
				entry.setColumnType(Long.parseLong(st.nextToken()));
			}
			if (st.hasMoreTokens())
			{
				entry.setColumnDecode(Long.parseLong(st.nextToken()));
			}
			m_attrMapEntryList.add(entry);
		}
	}

	/**
	 * Returns the entry list for the SuperQuery instance.
	 * 
	 * @return the attribute map entries, or null before the first getSQL
	 */
	Vector getAttrMapEntryList()
	{
		return m_attrMapEntryList;
	}

	// ************************************************************** SQ SAVE /
	// LOAD
	/**
	 * Retrieves a superquery object from the database.
	 * 
	 * @param con
	 *            the client connection
	 * @param queryUid
	 *            The unique identifier for the query
	 * @return the loaded query
	 * @exception DimConnectionException
	 *                if the server call fails
	 */
	static RetrievedSQ load(LCNetClnt con, int queryUid) throws DimConnectionException
	{
		List tokens = new Vector();
		List values = new Vector();

		RetrievedSQ loaded = null;
		try {
			// Both lists start empty and are passed to RetrievedSQ after the call.
			con.rpcLoadSuperQuery(queryUid, tokens, values);
			loaded = new RetrievedSQ(tokens, values);
			return loaded;
		}
		catch (IOException ioEx)
		{
			throw new DimConnectionException(ioEx);
		}
	}

	/**
	 * Saves the superquery to the database.
	 * 
	 * @param title
	 *            title of the saved query
	 * @param publicQuery
	 *            whether the query is public
	 * @param queryUid
	 *            The unique identifier for the query
	 * @return true if the server returned 0
	 * @exception DimConnectionException
	 *                if the server call fails
	 */
	boolean save(String title, boolean publicQuery, int queryUid)
			throws DimConnectionException
	{
		boolean result = false;

		String sqmlCopy = null;

		sqmlCopy = m_sqml;
		m_getType = GET_SQL;
		sqmlCopy = addSetupFlags(sqmlCopy);
		sqmlCopy += SQML_FOOTER;

		try
		{
			// Saves under m_ObjType as the object class. A return of 0 means success; any other
			// value gives false.
			int retVal = m_clientConn.rpcSaveSuperQuery(queryUid, m_ObjType,
					publicQuery, title, sqmlCopy);

			if (retVal == 0)
			{
				result = true;
			}
		}
		catch (IOException ioEx)
		{
			throw new DimConnectionException(ioEx);
		}
		return result;
	}

	/**
	 * Saves the superquery to the database.
	 * 
	 * @param objClass
	 *            object class of the query
	 * @param SQML
	 *            SQML to save, or null to use the current query
	 * @param title
	 *            title of the saved query
	 * @param publicQuery
	 *            whether the query is public
	 * @param queryUid
	 *            The unique identifier for the query
	 * @return true if the server returned 0
	 * @exception DimConnectionException
	 *                if the server call fails
	 */
	boolean save(int objClass, String SQML, String title, boolean publicQuery,
			int queryUid) throws DimConnectionException
	{
		boolean result = false;

		String sqmlCopy = null;

		// without SQML, build it from the current query
		if (SQML == null)
		{
			sqmlCopy = m_sqml;
			m_getType = GET_SQL;
			sqmlCopy = addSetupFlags(sqmlCopy);
			sqmlCopy += SQML_FOOTER;
		}
		else
		{
			// A given SQML string is sent as it is, and m_getType is left unchanged.
			sqmlCopy = SQML;
		}

		try
		{
			int retVal = m_clientConn.rpcSaveSuperQuery(queryUid, objClass,
					publicQuery, title, sqmlCopy);

			if (retVal == 0)
			{
				result = true;
			}
		}
		catch (IOException ioEx)
		{
			throw new DimConnectionException(ioEx);
		}
		return result;
	}

	// ************************************************************** MAIN
	/**
	 * The main program for the ClientSuperQuery class for development and
	 * testing.
	 * 
	 * @param args
	 *            The command line arguments
	 */
	public static void main(String args[])
	{
		DmClntConnectionSpec cs = new DmClntConnectionSpec();
		LCNetClnt con = null;

		cs.setLocalNode("localhost");

		cs.setRemoteNode(Options.getTestHost());
		cs.setRemoteHost(Options.getTestHost());
		cs.setRemotePort(Options.getTestPort());

		cs.setRemoteAuthUser(Options.getTestUser());
		cs.setRemoteAuthPassword(Options.getTestPassword());
		cs.setRemoteAuthDBName(Options.getTestBaseDB());

		cs.setRemoteDBConnAlias(Options.getTestConnAlias());
		cs.setForceSSL(Options.getForceSSL());

		try
		{
			// open a connection
			con = LCNetClnt.newConnection(cs);

			// Test run: object type 4, two selects and one user relationship with two names, then
			// prints the SQL.
			ClientSuperQuery csq = new ClientSuperQuery(con);

			csq.setObjectType(4);
			csq.setScope(64);
			csq.setScopeUid(1);

			csq.addSelect(-11, 0, null);
			csq.addSelect(-218, 0, null);

			List userRels = new ArrayList();

			userRels.add("rel1");
			userRels.add("rel2");

			csq.addUserRel(64, 12345, 0, userRels);

			String results = csq.getSQL();

			if (results != null)
			{
				System.out.println("results:");
				// print results
				System.out.println(results);
			}
			else
			{
				System.out.println("no results!");
			}

			// close connection
			con.close(false);

		}
		catch (Exception ex)
		{
			System.out.println(ex.getMessage());
		}
		con = null;
		cs = null;
	}

	/**
	 * Unlike getSQMLEx, this keeps whatever m_getType the last call left, e.g. GET_DEFAULTORDER
	 * after getDefaultOrder, so the setup flags may ask for something other than SQL.
	 */
	String getSQML()
	{
		// **** local copy
		String sqmlCopy = m_sqml;

		sqmlCopy = addSetupFlags(sqmlCopy);
		sqmlCopy += SQML_FOOTER;

		return sqmlCopy;
	}

	String getSQMLEx()
	{
		// **** local copy
		String sqmlCopy = m_sqml;

		// Forces the SQL request type, so the text matches what getSQL would send.
		m_getType = GET_SQL;
		sqmlCopy = addSetupFlags(sqmlCopy);
		sqmlCopy += SQML_FOOTER;

		return sqmlCopy;
	}

	void addOutPutString()
	{
		m_outputTypeList.add(new Integer(6));
	}

	void addOutPutLong()
	{
		m_outputTypeList.add(new Integer(2));
	}

	List getOutputTypes()
	{
		return m_outputTypeList;
	}
	
	/**
	 * Adds a report request; each group-by attribute is sent with the flags at
	 * the same index.
	 */
	public boolean addReport(
							int reportType,
							int[] groupByAttrs, 
							int[] flags, 
							int dateSpan 
							) throws DimConnectionException
	{
		m_sqml += "<rq id=\"" + RQID_ADDREPORT + "\">";
		m_sqml = buildParam(PMID_CHARTTYPE, reportType, m_sqml);
		// flags must hold at least groupByAttrs.length entries. Each group-by attribute is
		// followed by its own flags parameter, in array order.
		for(int i=0 ; i<groupByAttrs.length ; i++) {
			m_sqml = buildParam(PMID_GROUPBY, groupByAttrs[i], m_sqml);
			m_sqml = buildParam(PMID_FLAGS, flags[i], m_sqml);
		}
		m_sqml = buildParam(PMID_DATESPAN, dateSpan, m_sqml);
		m_sqml += "</rq>";
		return true;
	}
}
