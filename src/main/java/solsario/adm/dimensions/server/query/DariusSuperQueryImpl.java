/*
 * Builds and runs server queries by forwarding calls to a ClientSuperQuery that is opened on the
 * current session's connection. Attribute names and object classes are turned into the numbers
 * that ClientSuperQuery expects, using lookup tables that the static initializer fills by
 * reflection. Callers set the object type, scope, selects, where clauses, relationships and
 * ordering, then call readStart, call read repeatedly, take each row's columns through the getX
 * accessors, and finally call close. Reading goes through a DBIO that getDBIO creates once; query
 * type 2 feeds it SQML text instead of SQL. Answers from isSupported are cached per object class
 * and scope class in a static map that all instances share.
 */
package solsario.adm.dimensions.server.query;

import com.serena.dmnet.DmClntConnectionSpec;
import com.serena.dmnet.LCNetClnt;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimConnectionException;
import solsario.adm.dimensions.objects.BaseDatabase;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.ItemFile;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmAttrNames;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.Attribute;
import solsario.adm.dimensions.objects.userattrs.AttributeDefinition;
import solsario.adm.dimensions.server.core.Constants;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.Options;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.session.Session;

class DariusSuperQueryImpl {

	/**
	 * The client query that every builder method writes into; it is created once in the
	 * constructor, so all calls on one instance build up a single query.
	 */
	private ClientSuperQuery csq=null;
	/**
	 * Created on the first getDBIO call and reused after that; init resets it to null.
	 */
	private DBIO m_DBIO;
	/**
	 * Holds the class given to setObjectType, with ItemFile replaced by Item; isSupported
	 * dereferences it, so setObjectType must be called first.
	 */
	private Class m_objType;
	private int m_flags;
	/**
	 * The uid of the scope object that setScope resolved, or null when it could not be resolved.
	 */
	private AdmUid m_scope;
	/**
	 * Starts as 1; the value 2 makes getDBIO and readStart use SQML text instead of SQL.
	 */
	private int m_queryType;

	/**
	 * Maps each attribute name string (the value of an AdmAttrNames constant) to its Integer
	 * number; addSelect, addWhere, addOrder and readStartWithAttrs all look names up here, and a
	 * name that is not present is ignored.
	 */
	static Hashtable admAttrNumberTable;
	/**
	 * Maps an upper-case class simple name, taken from an OC_ field name without its prefix, to a
	 * Long class number; only mapClassToConstant reads it.
	 */
	private static Hashtable admClassNumberTable;
	/**
	 * The reverse of admAttrNumberTable, mapping attribute number to attribute name.
	 */
	static Hashtable admNumberAttrTable;

	static {
		// A missing class or an inaccessible field is only logged, so the tables can stay empty or
		// partly filled; lookups then give null, and mapClassToConstant gives -1.
		try {
			/*
			 * this block of code extracts the mapping between attribute names (for
			 * example, "-AdmAttrNames.project") and attribute numbers, and between
			 * class names and class numbers, from AdmAttrNames and
			 * AdmSchemaServerMappings.
			 */
			admAttrNumberTable = new Hashtable();
			admClassNumberTable = new Hashtable();
			admNumberAttrTable = new Hashtable();

			// getDeclaredFields also returns non-public fields, and getInt(null) and getLong(null)
			// below only work on static fields.
			Class schemaNames = Class.forName("solsario.adm.dimensions.server.query.AdmSchemaServerMappings");
			Field[] fields = schemaNames.getDeclaredFields();
			Class admAttrNames = Class.forName("solsario.adm.dimensions.objects.core.AdmAttrNames");

			// The empty anonymous subclass is an AdmAttrNames instance to pass to Field.get; for a
			// static field that argument is ignored.
			AdmAttrNames attrNameRef = new AdmAttrNames() {
			};

			for (int i = 0; i < fields.length; i++) {
				Field schemaField = fields[i];
				String fieldName = schemaField.getName();
				// A field SA_X with value n is linked to the public constant AdmAttrNames.X, and
				// that constant's string value and n are then stored in both tables.
				if (fieldName.startsWith("SA_")) {
					fieldName = fieldName.substring(3); // remove "SA_" prefix
					int fieldValue = schemaField.getInt(null);
					try {
						// getField only finds public fields; when there is no match,
						// NoSuchFieldException is logged and this SA_ field adds nothing to either
						// table.
						Field f = admAttrNames.getField(fieldName);
						String attrName = (String) f.get(attrNameRef);
						Integer attrNumber = new Integer(fieldValue);

						// put replaces an earlier mapping for the same key, so the later field
						// wins; the check throws only when the replaced value equals the new one.
						Object prev = admAttrNumberTable.put(attrName, attrNumber);
						if ((prev != null) && prev.equals(attrNumber)) {
							throw new IllegalStateException("Field with duplicate value in AdmAttrNames: " + attrName + "=" + attrNumber);
						}

						prev = admNumberAttrTable.put(attrNumber, attrName);
						if ((prev != null) && prev.equals(attrName)) {
							throw new IllegalStateException("Field with duplicate number: " + attrName + "=" + attrNumber);
						}

					} catch (NoSuchFieldException nsfe) {
						Debug.println("Field " + fieldName + " not found in AdmAttrNames");
						Debug.println(nsfe);
					}
				}
				Object prev = null;
				if (fieldName.startsWith("OC_")) {
					fieldName = fieldName.substring(3); // remove OC_ prefix
					// OC_ values are read as long and stored under the rest of the name, so a
					// field OC_X with value n becomes "X" -> n.
					long fieldValue = schemaField.getLong(null);
					Long value = new Long(fieldValue);
					prev = admClassNumberTable.put(fieldName, value);
					if ((prev != null) && prev.equals(value)) {
						throw new IllegalStateException("Class " + fieldName + " = " + value + " defined more than once");
					}
				}
			}
		} catch (ClassNotFoundException cnfe) {
			Debug.println(cnfe);
		} catch (IllegalAccessException iae) {
			Debug.println(iae);
		}
	}

	/**
	 * One cached isSupported answer and the absolute time in milliseconds after which it is stale.
	 */
	private static class SupportedCacheEntry {
		private Boolean value;
		private long timeout;

		public long getTimeout() {
			return timeout;
		}

		public void setTimeout(long timeout) {
			this.timeout = timeout;
		}

		public Boolean getValue() {
			return value;
		}

		public void setValue(Boolean value) {
			this.value = value;
		}
	}

	/**
	 * Takes the text after the last '.', upper-cases it with Locale.US so the default locale
	 * cannot change the key, and looks it up; for example "solsario.adm.dimensions.objects.Item"
	 * becomes the key "ITEM". It returns -1 when there is no entry, and for any exception,
	 * including a null argument.
	 */
	public static long mapClassToConstant(String classStr) {
		long retVal = -1;
		try {
			String objName = classStr.substring(classStr.lastIndexOf('.') + 1);
			objName = objName.toUpperCase(Locale.US);
			Long classNum = (Long) admClassNumberTable.get(objName);
			if (classNum != null) {
				retVal = classNum.longValue();
			}
		} catch (Exception ex) {
			retVal = -1;
		}

		return retVal;
	}

	/**
	 * Needs a current session with a connection and a current root User object; init sends that
	 * user's uid to the client query.
	 */
	public DariusSuperQueryImpl() throws AdmObjectException {
		csq = new ClientSuperQuery(((Session) DimSystem.getSystem().getSession()).getConnection());
		init();
		m_queryType = 1;
	}

	/**
	 * The delegated constructor sets the query type to 1, and the line below overwrites it.
	 */
	public DariusSuperQueryImpl(int sqType) throws AdmObjectException {
		this();
		m_queryType = sqType;
	}

	/**
	 * The DBIO is created lazily while holding this object's lock. For type 2, the SQML and output
	 * types given to the DBIO constructor are those present at the first call, but readStart sends
	 * the query text again each time.
	 */
	DBIO getDBIO() throws DBIOException {
		synchronized (this) {
			if (m_DBIO == null) {
				try {
					if (m_queryType == 2) {
						m_DBIO = new DBIO(csq.getSQMLEx(), csq.getOutputTypes());
					} else {
						m_DBIO = new DBIO();
					}
				} catch (DBIOException ex) {
					// DBIOException passes through unchanged; any other exception is logged and
					// wrapped in a DBIOException built from its toString.
					throw ex;
				} catch (Exception ex) {
					Debug.println(ex);
					throw new DBIOException(ex.toString());
				}
			}
		}
		return m_DBIO;
	}

	public void setFlags(int flag) {
		m_flags = flag;
		csq.setFlags(m_flags);
	}

	private void init() throws AdmObjectException {
		m_objType = null;
		m_flags = 0;
		m_scope = null;
		m_DBIO = null;
		// Takes the current root object for User.class from the session bean and sends its numeric
		// uid to the client query.
		csq.setUserUid(((User) DimSystem.getSystem().getSessionBean().getCurRootObj(User.class)).getAdmUid().getUid());
	}

	/**
	 * Returns the client query's own vector after its names have been converted in place.
	 */
	public Vector getAttrMapList() {
		Vector v = csq.getAttrMapEntryList();
		convertAttrMapList(v);
		return v;
	}

	/**
	 * For each entry whose name matches a public field of AdmAttrNames, the name is replaced with
	 * that field's string value; entries that fail the lookup or the cast keep their name, and
	 * nothing is reported. The same vector is returned.
	 */
	private Vector convertAttrMapList(Vector v) {
		try {
			AdmAttrNames attrNameRef = new AdmAttrNames() {
			};

			Class admAttrNames = Class.forName("solsario.adm.dimensions.objects.core.AdmAttrNames");

			for (int i = 0; i < v.size(); i++) {
				try {
					AttributeMapEntry ame = (AttributeMapEntry) v.get(i);
					Field f = admAttrNames.getField(ame.getAttrName());
					ame.setAttrName((String) f.get(attrNameRef));
				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {
			Debug.println(ex.getMessage());
		}
		return v;
	}

	/**
	 * ItemFile is queried as Item; an unknown class sends -1 as its class number.
	 */
	public void setObjectType(Class c) {
		if (c.equals(ItemFile.class)) {
			m_objType = Item.class;
		} else {
			m_objType = c;
		}
		csq.setObjectType(mapClassToConstant(m_objType.getName()));
	}

	public Class getObjectClass() {
		return m_objType;
	}

	public void setScope(AdmBaseId bid) {
		try {
			/*
			 * Need to get the root object corresponding to the specified scope bid
			 * and drop down to client layer to get the admuid of the scoping object.
			 * Cases this doesn't handle: a) When this is called, scope must have
			 * already been applied to DB object. So, to set newly added scope, we
			 * have to re-initialize query. b) This assumes that scoping to an
			 * existing object is valid scoping.
			 */
			m_scope = null;
			// m_scope stays null for an id that is not an AdmUid, for a lookup that throws
			// AdmException (which is swallowed), and for an object that is not an AdmUidObject;
			// nothing is then sent to the client query.
			if ((bid != null) && (bid instanceof AdmUid)) {
				AdmObject obj = AdmHelperCmd.getObject(bid);
				if ((obj != null) && (obj instanceof AdmUidObject)) {
					m_scope = ((AdmUidObject) obj).getAdmUid();
				}
			}
		} catch (AdmException e) {
		}

		if (m_scope != null) {
			Class c = m_scope.getObjType();
			if (c != null) {
				// The class number of the scope object's type is sent only when that type is
				// known, and the scope uid is then sent as well.
				csq.setScope(mapClassToConstant(m_scope.getObjType().getName()));
			}

			long l = 1; // Project UID, or 1 for base.
			if (m_scope != null) {
				l = m_scope.getUid();
			}
			csq.setScopeUid(l);
		}
	}

	public AdmBaseId getScope() {
		return m_scope;
	}

	public boolean addSelect(String attr) {
		return addSelect(attr, 0);
	}

	/**
	 * 0x400 is always OR-ed into the caller's flags. A name not found in the table returns false
	 * without reaching the client query, and any exception is logged and also gives false.
	 */
	boolean addSelect(String attr, int flags) {
		boolean result = false;
		try {
			Integer attrVal = (Integer) admAttrNumberTable.get(attr);
			if (attrVal != null) {
				result = csq.addSelect(attrVal.intValue(), flags | 0x400, null);
			}
		} catch (Exception ex) {
			Debug.println(ex);
			result = false;
		}

		return result;
	}

	/**
	 * Selects by the definition's attribute number with the same 0x400 flag; no name is passed.
	 */
	public boolean addSelect(AttributeDefinition def) {
		return csq.addSelect(def.getAttrNo(), 0x400, null);
	}

	/**
	 * Returns the entries that could not be selected, or null when attrs is null.
	 * AttributeDefinition entries use their number; strings that are empty or start with '-' go
	 * through the name table; other strings must appear in nameToNum and are passed on with their
	 * own name; anything else is returned at once. For example, ["-AdmAttrNames.id", "PRIORITY",
	 * 5] with a nameToNum that lacks PRIORITY returns ["PRIORITY", 5] if the first entry succeeds.
	 */
	public List addSelect(List attrs, Map nameToNum) {
		if (attrs == null)
			return null;
		
		List remains = new ArrayList();
		
		Object attr = null;

		for (int i = 0; i < attrs.size(); i++) {
			attr = attrs.get(i);
			if (attr instanceof AttributeDefinition) {
				if (!addSelect((AttributeDefinition) attr))
					remains.add(attr);
			} else if (attr instanceof String) {
				if (((String) attr).length() != 0 && ((String) attr).charAt(0) != '-') {
					if (nameToNum == null) {
						remains.add(attr);
					} else if (nameToNum.get(attr) == null) {
						remains.add(attr);
					} else if (!csq.addSelect(((Integer) nameToNum.get(attr)).intValue(), 0x400, (String) attr)) {
						remains.add(attr);
					}
				} else {
					if (!addSelect((String)attr, 0))
						remains.add(attr);
				}
			} else {
				remains.add(attr);
			}
		}

		return remains;
	}

	public void addOutputString() {
		csq.addOutPutString();
	}

	public void addOutputLong() {
		csq.addOutPutLong();
	}

	/**
	 * The four group markers are passed to the client query as text. Any other name is turned into
	 * its number and added with operator 8 and type code 0; an unknown name is skipped without any
	 * report.
	 */
	public void addWhere(String attr, String value) {
		if (attr.equals("-QueryConstants.startand") || attr.equals("-QueryConstants.endand") || attr.equals("-QueryConstants.startor") || attr.equals("-QueryConstants.endor")) {
			csq.addWhere(attr);
		} else {
			try {
				Integer attrVal = (Integer) admAttrNumberTable.get(attr);
				if (attrVal != null) {
				    csq.addWhere(attrVal.intValue(), value, 8, 0);
				}
			} catch (Exception ex) {
				Debug.println(ex);
			}
		}
	}

	/**
	 * Walks three parallel lists by the index of names, so values and flags need at least as many
	 * entries, and each flags entry must be an Integer. Null values are skipped. Flag 0x200 marks
	 * a relationship, Attribute values become user-attribute clauses, the type name expands into
	 * product and type-name clauses, and anything else becomes a string clause that uses iflags as
	 * its operator.
	 */
	public void setWhere(List names, List values, List flags) {

		for (int i = 0; i < names.size(); i++) {
			String attr = (String)names.get(i);
			Object value = values.get(i);
			int iflags = ((Integer)flags.get(i)).intValue();
			if (value == null)
				continue;
			if ((iflags & 0x200) != 0) {
				if (value instanceof AdmObject) {
					addRel((AdmObject)value, iflags);
				} else {
					addRel(attr, value.toString(), iflags);
				}
			} else if (value instanceof Attribute) {
				// An Attribute with more than one value uses the list form of addWhere; otherwise
				// its toString is the value.
				if (((Attribute)value).getAttrValues().size() > 1) {
					addWhere(((Attribute)value).getAttributeDefinition(), ((Attribute)value).getAttrValues(), iflags);
				} else {
					addWhere(((Attribute)value).getAttributeDefinition(), value.toString(), iflags);
				}
			} else if ("-AdmAttrNames.type".equals(attr)) {
				// With a Type object, each of the two clauses is tried on its own; a failure to
				// read either value is swallowed and that clause is skipped.
				if (value instanceof Type) {
					Type type = (Type)value;
					try {
						String productName = (String)type.getAttrValue("-AdmAttrNames.product_name");
						if (productName != null)
							addWhere("-AdmAttrNames.product_name", productName, iflags);
					} catch (Exception e) {
					}
					try {
						String typeName = (String)type.getAttrValue("-AdmAttrNames.id");
						if (typeName != null)
							addWhere("-AdmAttrNames.type_name", typeName, iflags);
					} catch (Exception e) {
					}
				} else {
					try {
						// A type given as a string is first loaded as a Type object. Its two
						// clauses are then wrapped in a group marker pair, an OR group when 0x40
						// is set and an AND group otherwise; failures are logged.
						AdmObject dummy = AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId((String) value, Type.class));
						if ((iflags & 0x40) == 0) {
							addWhere("-QueryConstants.startand", (String)null, 0);
						} else {
							addWhere("-QueryConstants.startor", (String)null, 0);
						}
						addWhere("-AdmAttrNames.product_name", (String) dummy.getAttrValue("-AdmAttrNames.product_name"), iflags);
						addWhere("-AdmAttrNames.type_name", (String) dummy.getAttrValue("-AdmAttrNames.id"), iflags);
						if ((iflags & 0x40) == 0) {
							addWhere("-QueryConstants.endand", (String)null, 0);
						} else {
							addWhere("-QueryConstants.endor", (String)null, 0);
						}
					} catch (Exception e) {
						Debug.println(e);
					}
				}
			} else {
				addWhere(attr, value.toString(), iflags);
			}
		}
	}
	/**
	 * The reltype_id defined for user relationships will not be a distinguishing factor 
	 * to process it as predefined relationship or a custom relationship, so the name is
	 * compared with the RELTYPE_ID_ values defined in Constants.
	 * 
	 * @param relName - the attrName of the relationship
	 * @return true - if the relName is one of the ones defined in Constants
	 */
	private boolean isRelNameSystemDefined(String relName) {
		// Scans the public fields of Constants whose names begin with RELTYPE_ID_ and compares
		// each value to relName using relName.equals, so relName must not be null. field.get(null)
		// needs static fields, and a reflection failure or no match gives false.
		try{
			Class clsConstants = Class.forName(Constants.class.getName());
			Field [] fieldArray = clsConstants.getFields();
			List fieldList = Arrays.asList(fieldArray);
			Iterator fieldIter = fieldList.iterator();
			while(fieldIter.hasNext()){
				Field field = (Field)fieldIter.next();
				if(field.getName().startsWith("RELTYPE_ID_")){
					if(relName.equals(field.get(null))){
						return true;
					}
				}
			}
		}catch ( ClassNotFoundException cnfe ) {
			return false;
		} catch (IllegalAccessException iae) {
			return false;
		}
		return false;
	}
	
    /**
     * Works like setWhere except for relationship entries (flag 0x200). For those, a List value is
     * judged by its first element, values that are not ids fall back to the string form of addRel,
     * and the constituent flags are adjusted. The names "Pending" and "Any Relationship" count as
     * unnamed. Unnamed and system-defined names go to addRel, and all other names go to
     * addUserRel.
     */
    public void setCriteria(List names, List values, List flags) {

        for (int i = 0; i < names.size(); i++) {
            String attr = (String)names.get(i);
            Object value = values.get(i);
            int iflags = ((Integer)flags.get(i)).intValue();
            if (value == null)
                continue;
            if ((iflags & 0x200) != 0) {

                List valueList = null;
                
				// An empty list leaves value as the list itself, which fails the id test below and
				// is sent to addRel as its toString.
				if (value instanceof List) {
					valueList = (List)value;
					if ( valueList != null && valueList.size() > 0 )
						value = (Object)valueList.get(0);
				}
				//If value is not of type of AdmbaseId or AdmObject then treat this invalid and 
				//set relname and relspec using addrel method insead of using adduserrel method
				if (!(value instanceof AdmBaseId)&&!(value instanceof AdmObject)) {
					//treat this as invalid object type
					Debug.println("Type of related object '" + value.toString() + "' is invalid");
					addRel(attr, value.toString(), iflags);
				}else{ 
	                // clear the exclude/include constituent flags when exclusion was asked for,
	                // otherwise require all unless constituents are explicitly included
	                if ((iflags & 0x20) != 0) {
	                	// Worked flags: 0x220 becomes 0x200 because both constituent bits are
	                	// cleared; 0x200 becomes 0x8200; 0x20000200 stays as it is.
	                	iflags &= ~0x20;
	                	iflags &= ~(0x20000000);
					} else if ( ( iflags & 0x20000000) == 0 ) {
	                        iflags |= 0x8000;

	                }
	                
	                if ( "Pending".equals(attr) || "Any Relationship".equals(attr) ) { 
	                    //do not need to use adduserrel for Pending
	                    attr = "";
	                }
	                
					// An AdmUid is loaded as its object; if loading throws, the value keeps its id
					// form and is handled by the AdmBaseId branches below.
					if (value instanceof AdmUid) {
						try {
							value = AdmHelperCmd.getObject((AdmBaseId)value);
						} catch (AdmException e) {
							//do nothing here
						}
					}

	                // A non-null valueList takes priority over the single value, so the whole list
	                // is used even when its first element was loaded as an object. The id branches
	                // cast to AdmSpec to get the spec text.
	                if (attr == null || attr.equals("")) {
	                    if ( valueList != null )
		                    addRel(valueList,iflags);
		                else if ( value instanceof AdmObject )
	                        addRel( ((AdmObject)value),iflags );
	                    else if ( value instanceof AdmBaseId )
		                    addRel(((AdmBaseId)value).getObjType().getName(),((AdmSpec)value).getSpec(),iflags);
	                } else {                          
	                	if ( isRelNameSystemDefined(attr) ) {
	                		if ( valueList != null ) {
		                		addRel(valueList,iflags,attr);
		                	} else if ( value instanceof AdmObject ){
		                    	addRel(((AdmObject)value),iflags, attr);
		                	} else if ( value instanceof AdmBaseId ) {
		                		addRel(((AdmBaseId)value).getObjType().getName(),((AdmSpec)value).getSpec(),iflags, attr);
		                	}
	                	} else {		                    
		                	// A custom relationship name is passed as a one-element list because
		                	// addUserRel takes a list of names.
		                	List relTypeList = new ArrayList(1);
		                	relTypeList.add( attr );
		                	
		                	if ( valueList != null ) {
		                		addUserRel(valueList,iflags,relTypeList);
		                	} else if ( value instanceof AdmObject ) {
		                		addUserRel(((AdmObject)value),iflags, relTypeList);
		                	} else if ( value instanceof AdmBaseId ) {
		                		addUserRel(((AdmBaseId)value).getObjType().getName(),((AdmSpec)value).getSpec(),iflags, relTypeList);
		                	}
	                	}  
	                }
	            }
            } else if (value instanceof Attribute) {
				if (((Attribute)value).getAttrValues().size() > 1) {
					addWhere(((Attribute)value).getAttributeDefinition(), ((Attribute)value).getAttrValues(), iflags);
				} else {
					addWhere(((Attribute)value).getAttributeDefinition(), value.toString(), iflags);
				}
			} else if ("-AdmAttrNames.type".equals(attr)) {
				if (value instanceof Type) {
					Type type = (Type)value;
					try {
						String productName = (String)type.getAttrValue("-AdmAttrNames.product_name");
						if (productName != null)
							addWhere("-AdmAttrNames.product_name", productName, iflags);
					} catch (Exception e) {
					}
					try {
						String typeName = (String)type.getAttrValue("-AdmAttrNames.id");
						if (typeName != null)
							addWhere("-AdmAttrNames.type_name", typeName, iflags);
					} catch (Exception e) {
					}
				} else {
					try {
						AdmObject dummy = AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId((String) value, Type.class));
						if ((iflags & 0x40) == 0) {
							addWhere("-QueryConstants.startand", (String)null, 0);
						} else {
							addWhere("-QueryConstants.startor", (String)null, 0);
						}
						addWhere("-AdmAttrNames.product_name", (String) dummy.getAttrValue("-AdmAttrNames.product_name"), iflags);
						addWhere("-AdmAttrNames.type_name", (String) dummy.getAttrValue("-AdmAttrNames.id"), iflags);
						if ((iflags & 0x40) == 0) {
							addWhere("-QueryConstants.endand", (String)null, 0);
						} else {
							addWhere("-QueryConstants.endor", (String)null, 0);
						}
					} catch (Exception e) {
						Debug.println(e);
					}
				}
			} else {
				addWhere(attr, value.toString(), iflags);
			}
		}
	}

	/**
	 * Same as the two-argument form, but uses the caller's operator instead of 8.
	 */
	public void addWhere(String attr, String value, int operator) {
		if (attr.equals("-QueryConstants.startand") || attr.equals("-QueryConstants.endand") || attr.equals("-QueryConstants.startor") || attr.equals("-QueryConstants.endor")) {
			csq.addWhere(attr);
		} else {
			try {
				Integer attrVal = (Integer) admAttrNumberTable.get(attr);
				if (attrVal != null) {
					csq.addWhere(attrVal.intValue(), value, operator, 0);
				}
			} catch (Exception ex) {
				Debug.println(ex);
			}
		}
	}

	/**
	 * The list form sends no attribute type code.
	 */
	public void addWhere(String attr, List l, int operator) {
		if (attr.equals("-QueryConstants.startand") || attr.equals("-QueryConstants.endand") || attr.equals("-QueryConstants.startor") || attr.equals("-QueryConstants.endor")) {
			csq.addWhere(attr);
		} else {
			try {
				Integer attrVal = (Integer) admAttrNumberTable.get(attr);
				if (attrVal != null) {
					csq.addWhere(attrVal.intValue(), l, operator);
				}
			} catch (Exception ex) {
				Debug.println(ex);
			}
		}
	}

	public void addWhere(String operator) {
		csq.addWhere(operator);
	}

	/**
	 * The type code is the first character of getTypeOfAttr as an int, so a type string that
	 * starts with 'C' sends 67.
	 */
	void addWhere(AttributeDefinition def, String value, int operator) {
		int type = def.getTypeOfAttr().charAt(0);
		csq.addWhere(def.getAttrNo(), value, operator, type);
	}

	void addWhere(AttributeDefinition def, List l, int operator) {
		csq.addWhere(def.getAttrNo(), l, operator);
	}

	/**
	 * Uses operator 8, the same default as addWhere(String, String).
	 */
	public void addWhere(AttributeDefinition def, String value) {
		addWhere(def, value, 8);
	}

	/**
	 * The first matching bit wins, checked in the order BUILT, USAGE, INFO, so 0x820000 gives
	 * "BUILT". Flags of 0, or flags with none of these bits, give null.
	 */
	private String convertRelNumToName(int flags) {
		if (flags == 0)
			return null;
		if ((flags & 0x20000) != 0)
			return "BUILT";
		if ((flags & 0x800000) != 0)
			return "USAGE";
		if ((flags & 0x1000000) != 0)
			return "INFO";

		return null;
	}

	/**
	 * cstr must name a class that can be loaded, and ItemFile is replaced by Item. A class with no
	 * mapping is still sent as -1. The relationship name comes from the flags, and any exception
	 * is logged.
	 */
	void addRel(String cstr, String spec, int flags) {
		try {
			Class cs = Class.forName(cstr);
			if (cs.equals(Class.forName("solsario.adm.dimensions.objects.ItemFile"))) {
				cstr = "solsario.adm.dimensions.objects.Item";
			}
			long classNum = mapClassToConstant(cstr);

			csq.addRel(classNum, spec, flags, convertRelNumToName(flags));
		} catch (Exception ex) {
			Debug.println(ex);
		}
	}

	/**
	 * A BaseDatabase is always sent with uid 0, even when its class number is -1. Other objects
	 * are sent only when their class is known and they carry a uid; otherwise nothing is added.
	 */
	public void addRel(AdmObject obj, int flags) {
		Class cs = null;
		if (obj instanceof ItemFile) {
			cs = Item.class;
		} else {
			cs = obj.getClass();
		}
		long classNum = mapClassToConstant(cs.getName());

		if (obj instanceof BaseDatabase) {
			csq.addRel(classNum, 0L, flags, convertRelNumToName(flags));
		} else {
			try {
				if (classNum != -1 && obj instanceof AdmUidObject) {
					csq.addRel(classNum, ((AdmUidObject) obj).getAdmUid().getUid(), flags, convertRelNumToName(flags));
				}
			} catch (Exception ex) {
				Debug.println(ex);
			}
		}
	}

	public void addRel(AdmObject obj) {
		addRel(obj, 0);
	}

	public void addRel(List l) {
		addRel(l, 0);
	}

	/**
	 * The first element decides the class number for the whole list, and an empty list or a first
	 * element that is not an AdmObject adds nothing. Each element is turned into a Long uid,
	 * elements that fail are logged, and no relationship name is passed.
	 */
	public void addRel(List l, int flags) {
		if (l.size() > 0 && l.get(0) instanceof AdmObject) {
			AdmObject obj = (AdmObject) l.get(0);

			Class cs = null;
			if (obj instanceof ItemFile) {
				cs = Item.class;
			} else {
				cs = obj.getClass();
			}
			long classNum = mapClassToConstant(cs.getName());

			if (classNum != -1) {
				Vector newList = new Vector();
				for (int i = 0; i < l.size(); i++) {
					try {
						AdmUidObject idObj = (AdmUidObject) l.get(i);
						long val = idObj.getAdmUid().getUid();
						newList.add(i, new Long(val));
					} catch (Exception ex) {
						Debug.println(ex);
					}
				}
				csq.addRel(classNum, newList, flags);
			}
		}
	}
	/**
	 * Same as the three-argument string form, but the caller supplies the relationship name
	 * instead of deriving it from the flags.
	 */
	void addRel(String cstr, String spec, int flags, String sysRel) {
		try {
			Class cs = Class.forName(cstr);
			if (cs.equals(Class.forName("solsario.adm.dimensions.objects.ItemFile"))) {
				cstr = "solsario.adm.dimensions.objects.Item";
			}
			long classNum = mapClassToConstant(cstr);

			csq.addRel(classNum, spec, flags, sysRel);
		} catch (Exception ex) {
			Debug.println(ex);
		}
	}

	/**
	 * Same rules as addRel(AdmObject, int), with the caller's relationship name.
	 */
	public void addRel(AdmObject obj, int flags, String sysRel) {
		Class cs = null;
		if (obj instanceof ItemFile) {
			cs = Item.class;
		} else {
			cs = obj.getClass();
		}
		long classNum = mapClassToConstant(cs.getName());

		if (obj instanceof BaseDatabase) {
			csq.addRel(classNum, 0L, flags, sysRel);
		} else {
			try {
				if (classNum != -1 && obj instanceof AdmUidObject) {
					csq.addRel(classNum, ((AdmUidObject) obj).getAdmUid().getUid(), flags, sysRel);
				}
			} catch (Exception ex) {
				Debug.println(ex);
			}
		}
	}

	public void addRel(AdmObject obj, String sysRel) {
		addRel(obj, 0, sysRel);
	}

	public void addRel(List l, String sysRel) {
		addRel(l, 0, sysRel);
	}

	/**
	 * The first element decides whether the list holds AdmObjects or AdmUids, and which class they
	 * belong to; every element is read the same way and turned into a Long uid.
	 */
	public void addRel(List l, int flags, String sysRel) {
		if (l.size() > 0) {
			boolean isAdmObject = false;
			boolean isAdmUid = false;

			Object obj = l.get(0);

			if (obj instanceof AdmObject) {
				isAdmObject = true;
			} else if (obj instanceof AdmUid) {
				isAdmUid = true;
			}

			Class cs = null;
			if (isAdmObject) {
				if (obj instanceof ItemFile) {
					cs = Item.class;
				} else {
					cs = ((AdmObject) obj).getClass();
				}
			} else if (isAdmUid) {
				cs = ((AdmUid) obj).getObjType();
			}

			long classNum = mapClassToConstant(cs.getName());

			if (classNum != -1) {
				Vector newList = new Vector();
				for (int i = 0; i < l.size(); i++) {
					try {
						long val = -1;
						if (isAdmObject) {
							AdmUidObject idObj = (AdmUidObject) l.get(i);
							val = idObj.getAdmUid().getUid();
						} else if (isAdmUid) {
							val = ((AdmUid) l.get(i)).getUid();
						}
						newList.add(i, new Long(val));
					} catch (Exception ex) {
						Debug.println(ex);
					}
				}
				csq.addRel(classNum, newList, flags, sysRel);
			}
		}
	}
	
	/**
	 * Same as the string form of addRel, but sends a list of custom relationship names instead of
	 * one name.
	 */
	void addUserRel(String cstr, String spec, int flags, List userRels) {
		try {
			Class cs = Class.forName(cstr);
			if (cs.equals(Class.forName("solsario.adm.dimensions.objects.ItemFile"))) {
				cstr = "solsario.adm.dimensions.objects.Item";
			}
			long classNum = mapClassToConstant(cstr);

			csq.addUserRel(classNum, spec, flags, userRels);
		} catch (Exception ex) {
			Debug.println(ex);
		}
	}

	/**
	 * Same rules as addRel(AdmObject, int): a BaseDatabase is sent as uid 0, and other objects
	 * need a known class and a uid.
	 */
	public void addUserRel(AdmObject obj, int flags, List userRels) {
		Class cs = null;
		if (obj instanceof ItemFile) {
			cs = Item.class;
		} else {
			cs = obj.getClass();
		}
		long classNum = mapClassToConstant(cs.getName());

		if (obj instanceof BaseDatabase) {
			csq.addUserRel(classNum, 0L, flags, userRels);
		} else {
			try {
				if (classNum != -1 && obj instanceof AdmUidObject) {
					csq.addUserRel(classNum, ((AdmUidObject) obj).getAdmUid().getUid(), flags, userRels);
				}
			} catch (Exception ex) {
				Debug.println(ex);
			}
		}
	}

	public void addUserRel(AdmObject obj, List userRels) {
		addUserRel(obj, 0, userRels);
	}

	public void addUserRel(List l, List userRels) {
		addUserRel(l, 0, userRels);
	}

	/**
	 * Mirrors addRel(List, int, String), but the uids go to addUserRel together with the list of
	 * custom relationship names.
	 */
	public void addUserRel(List l, int flags, List userRels) {
		if (l.size() > 0) {
			boolean isAdmObject = false;
			boolean isAdmUid = false;

			Object obj = l.get(0);

			if (obj instanceof AdmObject) {
				isAdmObject = true;
			} else if (obj instanceof AdmUid) {
				isAdmUid = true;
			}

			Class cs = null;
			if (isAdmObject) {
				if (obj instanceof ItemFile) {
					cs = Item.class;
				} else {
					cs = ((AdmObject) obj).getClass();
				}
			} else if (isAdmUid) {
				cs = ((AdmUid) obj).getObjType();
			}

			long classNum = mapClassToConstant(cs.getName());

			if (classNum != -1) {
				Vector newList = new Vector();
				for (int i = 0; i < l.size(); i++) {
					try {
						long val = -1;
						if (isAdmObject) {
							AdmUidObject idObj = (AdmUidObject) l.get(i);
							val = idObj.getAdmUid().getUid();
						} else if (isAdmUid) {
							val = ((AdmUid) l.get(i)).getUid();
						}
						newList.add(i, new Long(val));
					} catch (Exception ex) {
						Debug.println(ex);
					}
				}
				csq.addUserRel(classNum, newList, flags, userRels);
			}
		}
	}

	/**
	 * Ascending order sends flag 1 and descending sends 2; an attribute name not in the table is
	 * ignored.
	 */
	public void addOrder(String attr, boolean isDescending) {
		int flags = 0;
		if (isDescending) {
			flags = 2;
		} else {
			flags = 1;
		}

		try {
			Integer attrVal = (Integer) admAttrNumberTable.get(attr);
			if (attrVal != null) {
				csq.addOrder(attrVal.intValue(), flags);
			}
		} catch (Exception ex) {
			Debug.println(ex);
		}
	}

	public void addOrder(String attr, int flags) {
		try {
			Integer attrVal = (Integer) admAttrNumberTable.get(attr);
			if (attrVal != null) {
				csq.addOrder(attrVal.intValue(), flags);
			}
		} catch (Exception ex) {
			Debug.println(ex);
		}
	}

	/**
	 * Takes a raw attribute number and passes the arguments in the client query's order: flags,
	 * encode, then var.
	 */
	public void addOrder(int attr_no, String var, int flags, long encode) {
		csq.addOrder(attr_no, flags, encode, var);
	}

	public void addDefaultOrder() {
		csq.addDefaultOrder();
	}

	/**
	 * Fifteen minutes, that is 900000 ms.
	 */
	private static long SUPPORTED_CACHE_TIMEOUT = 1000 * 60 * 15;
	/**
	 * A static Hashtable, so cached answers are shared by all instances and threads.
	 */
	private static Map supportedMap = new Hashtable();

	/**
	 * Returns false at once, without caching, when the object class has no number. The cache key
	 * is the object class name, followed by ":" and the scope class name when a scope is set. A
	 * live entry has its expiry pushed 15 minutes ahead on each hit, so an answer used often never
	 * expires; an expired entry is removed and the server is asked again.
	 */
	public boolean isSupported() throws DimConnectionException {
		boolean retVal = false;

		if (mapClassToConstant(m_objType.getName()) == -1) {
			return retVal;
		}

		StringBuffer kbuf = new StringBuffer();
		kbuf.append(m_objType.getName());
		if (m_scope != null) {
			kbuf.append(":");
			kbuf.append(m_scope.getObjType().getName());
		}
		String key = kbuf.toString();

		SupportedCacheEntry thisEntry = (SupportedCacheEntry) supportedMap.get(key);

		if (thisEntry != null) {
			long to = System.currentTimeMillis();
			if (thisEntry.getTimeout() < to) {
				supportedMap.remove(key);
				thisEntry = null;
			} else {
				thisEntry.setTimeout(to + SUPPORTED_CACHE_TIMEOUT);
				retVal = thisEntry.getValue().booleanValue();
			}
		}

		if (thisEntry == null) {
			retVal = csq.isSupported();
			SupportedCacheEntry sqe = new SupportedCacheEntry();
			sqe.setValue(Boolean.valueOf(retVal));
			sqe.setTimeout(System.currentTimeMillis() + SUPPORTED_CACHE_TIMEOUT);
			supportedMap.put(key, sqe);
		}

		return retVal;
	}

	public String getSQL() throws DimConnectionException {
		return csq.getSQL();
	}

	public String getSQML() {
		return csq.getSQML();
	}

	/**
	 * Creates the DBIO if it does not exist yet.
	 */
	public String viewSQL() throws DBIOException {
		return getDBIO().viewSQL();
	}

	/**
	 * Opens a separate client query on the session connection and copies the returned names into a
	 * Vector. Any exception, including a null result array, gives null.
	 */
	public static List getDefaultOrder(Class cs) {
		ClientSuperQuery q = null;
		String[] results = null;
		Vector v = null;
		try {
			q = new ClientSuperQuery(((Session) DimSystem.getSystem().getSession()).getConnection());
			results = q.getDefaultOrder(mapClassToConstant(cs.getName()), true);

			v = new Vector();

			for (int i = 0; i < results.length; i++) {
				v.add(results[i]);
			}
			return v;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Same as getDefaultOrder, but for the default order flags.
	 */
	public static List getDefaultOrderFlags(Class cs) {
		ClientSuperQuery q = null;
		String[] results = null;
		Vector v = null;
		try {
			q = new ClientSuperQuery(((Session) DimSystem.getSystem().getSession()).getConnection());
			results = q.getDefaultOrderFlags(mapClassToConstant(cs.getName()), true);

			v = new Vector();

			for (int i = 0; i < results.length; i++) {
				v.add(results[i]);
			}
			return v;
		} catch (Exception ex) {
			return null;
		}
	}

	public boolean save(String title, boolean publicQuery, int queryUid) throws DimConnectionException {
		return csq.save(title, publicQuery, queryUid);
	}

	public boolean saveSQML(int objClass, String SQML, String title, boolean publicQuery, int queryUid) throws DimConnectionException {
		return csq.save(objClass, SQML, title, publicQuery, queryUid);
	}

	public boolean addReport(int reportType, int[] groupByAttrs, int[] flags, int dateSpan) throws DimConnectionException {
		return csq.addReport(reportType, groupByAttrs, flags, dateSpan);
	}

	/**
	 * Type 2 sends the SQML text and the others send SQL, and then the read starts. For type 2 the
	 * returned SQML results also build the attribute map that getAttrMapList and
	 * readStartWithAttrs read.
	 */
	public void readStart(int flags) throws DBIOException, AdmObjectException, DimConnectionException {
		if (m_queryType == 2){
			getDBIO().setSQL(csq.getSQMLEx());
		} else {
			getDBIO().setSQL(getSQL());
		}
		getDBIO().readStart(flags);
		
		if (m_queryType == 2) {
		     String results[] = getDBIO().getSQMLresults();
		     if (results != null) {
		         csq.generateAttrMap(results);
		     }
		}
	}

	public void readStart() throws DBIOException, AdmObjectException, DimConnectionException {
		readStart(0);
	}

	  /**
	   * Runs the query, then removes from a copy of attrs every entry that the attribute map
	   * covers and returns what remains. Names starting with '-' are matched by number: the entry
	   * name with SA_ in front is looked up as a public field of the mappings, and that field's
	   * value is compared with the table number. Other strings must equal the entry name exactly.
	   */
	  public List readStartWithAttrs(List attrs, int flags) 
	       throws DBIOException, AdmObjectException, DimConnectionException {
	     List remains = new ArrayList(attrs);

	     readStart(flags);

	     Vector v = csq.getAttrMapEntryList();
	     try {
		  Object attr = null;
		  Class schemaNames = Class.forName("solsario.adm.dimensions.server.query.AdmSchemaServerMappings");
		  for (int i=0; i < v.size(); i++) {
		      AttributeMapEntry ame = (AttributeMapEntry)v.get(i);
		      boolean entryIsSystemAttr = true;

		      String fieldName = null;
		      Field f = null;
		      try {
			  fieldName = "SA_" + ame.getAttrName();
			  f = schemaNames.getField(fieldName); 
		      } catch (Exception ex) {
			  // An entry with no matching SA_ field cannot match any '-' name, and f stays null,
			  // which is why f is read only when this flag is true.
			  entryIsSystemAttr = false;
		      }

		      for (int j=0; j < attrs.size(); j++) {
			  attr = attrs.get(j);
			  if (attr instanceof String) {
			      if (((String)attr).charAt(0) == '-' && entryIsSystemAttr) {
				  Integer attrVal = (Integer) admAttrNumberTable.get(attr);
				  if (attrVal != null) {
				      Integer myAttrNo = (Integer)f.get(null);
				      if (myAttrNo.equals(attrVal)) 
					  remains.remove(attr);
				  }
			      } else {
				  if (((String)attr).equals(ame.getAttrName())) {
				      remains.remove(attr);
			          }
			      }
			  }
		      }
		  }
		  return remains;
	     } catch (ClassNotFoundException e) {
		  Debug.println(e);
		  throw new DBIOException(e.toString());
	     } catch (IllegalAccessException e) {
		  Debug.println(e);
		  throw new DBIOException(e.toString());
	     }
        }

	public boolean read(int flags) throws DBIOException, AdmObjectException, DimConnectionException {
		return getDBIO().read(flags);
	}

	public boolean read() throws DBIOException, AdmObjectException, DimConnectionException {
		return getDBIO().read(0);
	}

	public void close() throws DBIOException, AdmObjectException {
		getDBIO().close();
	}

	public Object getObject(int pos) throws DBIOException, AdmObjectException {
		return getDBIO().getObject(pos);
	}

	public String getString(int pos) throws DBIOException, AdmObjectException {
		return getDBIO().getString(pos);
	}

	public long getLong(int pos) throws DBIOException, AdmObjectException {
		return getDBIO().getLong(pos);
	}

	public int getInt(int pos) throws DBIOException, AdmObjectException {
		return getDBIO().getInt(pos);
	}
	
	/**
	 * Standalone check: builds a connection spec from the test settings in Options, opens a
	 * connection, asks for the default order of class number 2, prints it, and closes the
	 * connection.
	 */
	public static void main(String [] args) {
		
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

		try {
			con = LCNetClnt.newConnection(cs);
			ClientSuperQuery csq = new ClientSuperQuery(con);
			
			String [] results = csq.getDefaultOrder(2L, false);
			
			if (results != null){
			    System.out.println("results:");
				for(int i=0;i<results.length;i++)
					System.out.println(results[i]);
			} else
				System.out.println("no results!");
			
			con.close(false);
		
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		con = null;
		cs = null;
	}
}
