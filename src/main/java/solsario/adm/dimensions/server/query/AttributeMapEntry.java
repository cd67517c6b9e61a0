/*
 * Holds one mapping from an attribute name to a table and column, together with how the column
 * value is decoded and what type it represents. Decode and type are stored as long codes, and the
 * ByString setters translate string IDs into them, falling back to the string codes for any
 * unknown name. A scope class, an object type class, SQL text and a complex flag are set
 * separately. Three lists of names, values and entry-order markers are created only on their first
 * add, so their getters return null until then. Most setters are package-private, while the
 * attribute name, object type, decode and type have public getters.
 */
package solsario.adm.dimensions.server.query;

import java.util.Vector;

/**
* This class defines an entry in an AttributeMap. Each entry uniquely defines
* the mapping between an Dimensions object attribute, and the column in the repository in
* which the corresponding attribute value is stored.
*
* This class also defines constants for configuring the map.
*
* Constructors have package visibility.
*
**/

//----------------------------------------------------------------------

public class AttributeMapEntry
{

  //--------------------------------------------------------------------

  // Constants to control the ColumnDecode field.
  //
  public static final long DECODE_UID_DATE     = 1;
  public static final long DECODE_UID_NUMBER   = 2;
  public static final long DECODE_UID_STRING   = 3;

  /**
   * Names accepted by setColumnDecodeByString; each maps to the DECODE_UID code with the same
   * suffix.
   */
  public static final String DECODE_ID_DATE   = "date";
  public static final String DECODE_ID_NUMBER = "number";
  public static final String DECODE_ID_STRING = "string";

  // Constants to control the ColumnType field.
  //
  public static final long TYPE_UID_ADMSPEC  = 1;
  public static final long TYPE_UID_ADMUID   = 2;
  public static final long TYPE_UID_SPECOBJ  = 3;
  public static final long TYPE_UID_UIDOBJ   = 4;
  public static final long TYPE_UID_BOOLEAN  = 5;
  public static final long TYPE_UID_INT      = 6;
  public static final long TYPE_UID_LONG     = 7;
  public static final long TYPE_UID_OBJECT   = 8;
  public static final long TYPE_UID_STRING   = 9;
  public static final long TYPE_UID_CLASS    = 10;

  /**
   * IDs matched exactly and case-sensitively by setColumnTypeByString; each maps to the TYPE_UID
   * code with the same suffix.
   */
  public static final String TYPE_ID_ADMSPEC  = "admspec";
  public static final String TYPE_ID_ADMUID   = "admuid";
  public static final String TYPE_ID_SPECOBJ  = "specobj";
  public static final String TYPE_ID_UIDOBJ   = "uidobj";
  public static final String TYPE_ID_BOOLEAN  = "boolean";
  public static final String TYPE_ID_CLASS    = "class";
  public static final String TYPE_ID_INT      = "int";
  public static final String TYPE_ID_LONG     = "long";
  public static final String TYPE_ID_OBJECT   = "object";
  public static final String TYPE_ID_STRING   = "string";

  /**
   * Boxed so they can be stored in the entry-order Vector, which only holds objects.
   */
  public static final Long ENTRY_ATTR   = new Long(1);
  public static final Long ENTRY_VALUE  = new Long(2);
    
  //--------------------------------------------------------------------

  // Attributes
  //
  private String m_attrName;
  private String m_tableName;
  private String m_columnName;
  /**
   * Hold a DECODE_UID code and a TYPE_UID code respectively; both constructors start them at the
   * string codes.
   */
  private long   m_colDecode;
  private long   m_colType;

  private Class m_scope;
  private Class m_objType;
  private String m_sql;
  private boolean m_isComplex;

  /**
   * Created by the add methods on first use, so null here means nothing was added rather than an
   * empty list.
   */
  private Vector m_nameList;
  private Vector m_valueList;
  private Vector m_entryOrder;
    
  //--------------------------------------------------------------------

  // Constructors
  //
  //
  AttributeMapEntry()
  {
    // Leaves every name null; they must be set through the setters before the entry is usable.
    m_attrName        = null;
    m_tableName       = null;
    m_columnName      = null;
    m_colDecode       = DECODE_UID_STRING;
    m_colType         = TYPE_UID_STRING;

    m_scope           = null;
    m_objType         = null;
    m_sql             = null;
    m_isComplex       = false;

    m_nameList        = null;
    m_valueList       = null;
    m_entryOrder      = null;
  }

  //--------------------------------------------------------------------
    
  AttributeMapEntry(String attr, String table, String col)
  {
    // Same defaults as the no-argument constructor apart from the three location names.
    m_attrName        = attr;
    m_tableName       = table;
    m_columnName      = col;
    m_colDecode       = DECODE_UID_STRING;
    m_colType         = TYPE_UID_STRING;

    m_scope           = null;
    m_objType         = null;
    m_sql             = null;
    m_isComplex       = false;

    m_nameList        = null;
    m_valueList       = null;
    m_entryOrder      = null;
  }
    
  //--------------------------------------------------------------------

  // Methods
  //
  //
  // Field accessors.
  //
  Class getScope()                             { return m_scope;       }
  void setScope(Class scope)                   { m_scope = scope;      }
  void setScopeByString(String scope)
  { 
    try
    {
      // Loads by fully qualified name; a missing class or null name throws an exception that is
      // swallowed, which leaves the previous scope in place.
      m_scope = Class.forName(scope);
    }
    catch (Exception ex)
    {
    }
  }
    
  public Class getObjType()                          { return m_objType;     }
  void setObjType(Class objType)               { m_objType = objType;  }
  void setObjTypeByString(String objType)
  {
    try
    {
      // Same lookup as setScopeByString, so on failure the earlier object type stays.
      m_objType = Class.forName(objType);
    }
    catch (Exception ex)
    {
    }
  }
    
  String getSQL()                              { return m_sql;         }
  void setSQL(String sql)                      { m_sql = sql;          }

  boolean isComplex()                          { return m_isComplex;   }
  void setComplex(boolean complex)             { m_isComplex = complex;}
    
    
    
  //--------------------------------------------------------------------

  // Methods
  //
  // Basic field accessors.
  //
    
  public  String getAttrName()                    { return m_attrName;    }
  String  getTableName()                   { return m_tableName;   }
  String  getColumnName()                  { return m_columnName;  }
  public long    getColumnDecode()               { return m_colDecode;  }
  public long    getColumnType()                 { return m_colType;    }
    
  //--------------------------------------------------------------------

  // Basic field accessors.
  //
  void setAttrName(String attrName)        { m_attrName   = attrName;   }
  void setTableName(String tableName)      { m_tableName  = tableName;  }
  void setColumnName(String columnName)    { m_columnName = columnName; }
  void setColumnDecode(long decode)        { m_colDecode  = decode;     }
  void setColumnType(long type)            { m_colType    = type;       }
    
  //--------------------------------------------------------------------

  // Constant encodings are resolved into constant values by setting the
  // appropriate field to the constant value defined as a 'long'.
  //
  void setColumnDecodeByString(String decode)
  {
    // A null string keeps the current decode, whereas an unknown string resets it to string
    // decoding.
    if (decode == null) return;

    // The comparison is case-sensitive, so 'Date' is not recognised and ends as DECODE_UID_STRING.
    if (decode.equals(DECODE_ID_DATE))
    {
      setColumnDecode(DECODE_UID_DATE);
    }
    else if (decode.equals(DECODE_ID_NUMBER))
    {
      setColumnDecode(DECODE_UID_NUMBER);
    }
    else
    {
      setColumnDecode(DECODE_UID_STRING);
    }
  }
    
  //--------------------------------------------------------------------

  // Constant encodings are resolved into constant values by setting the
  // appropriate field to the constant value defined as a 'long'.
  //
  void setColumnTypeByString(String type)
  {
    // As with the decode, null keeps the current type.
    if (type == null) return;

    // An unmatched ID such as 'integer' ends as TYPE_UID_STRING (9), and 'string' reaches the same
    // code through the final branch.
    if (type.equals(TYPE_ID_ADMSPEC))
    {
      setColumnType(TYPE_UID_ADMSPEC);
    }
    else if (type.equals(TYPE_ID_ADMUID))
    {
      setColumnType(TYPE_UID_ADMUID);
    }
    else if (type.equals(TYPE_ID_SPECOBJ))
    {
      setColumnType(TYPE_UID_SPECOBJ);
    }
    else if (type.equals(TYPE_ID_UIDOBJ))
    {
      setColumnType(TYPE_UID_UIDOBJ);
    }
    else if (type.equals(TYPE_ID_BOOLEAN))
    {
      setColumnType(TYPE_UID_BOOLEAN);
    }
    else if (type.equals(TYPE_ID_CLASS))
    {
      setColumnType(TYPE_UID_CLASS);
    }
    else if (type.equals(TYPE_ID_INT))
    {
      setColumnType(TYPE_UID_INT);
    }
    else if (type.equals(TYPE_ID_LONG))
    {
      setColumnType(TYPE_UID_LONG);
    }
    else if (type.equals(TYPE_ID_OBJECT))
    {
      setColumnType(TYPE_UID_OBJECT);
    }
    else
    {
      setColumnType(TYPE_UID_STRING);
    }			
  }
    
  //--------------------------------------------------------------------

  // For debugging purposes.
  //
  public String toString()
  {
    // Decode, scope, object type, complex flag and the lists are left out; the type prints as its
    // numeric code, e.g. 'Type:   9' for a string column.
    StringBuffer buf = new StringBuffer();

    buf.append("Attr:   " + getAttrName() 	 + "\n");
    buf.append("Table:  " + getTableName() 	 + "\n");
    buf.append("Column: " + getColumnName() + "\n");
    buf.append("Type:   " + getColumnType() + "\n");
    buf.append("SQL:    " + getSQL()        + "\n");

    return buf.toString();
  }

  //--------------------------------------------------------------------

  void addAttr(String s)
  {
    // Names keep insertion order and duplicates are kept.
    if(m_nameList == null)
      m_nameList = new Vector();
    m_nameList.add(s);
  }

  //--------------------------------------------------------------------

  void addValue(String s)
  {
    if(m_valueList == null)
      m_valueList = new Vector();
    // Values are stored in a list separate from the names.
    m_valueList.add(s);
  }

  //--------------------------------------------------------------------

  void addEntryOrder(Long order)
  {
    if(m_entryOrder == null)
      m_entryOrder = new Vector();
    // Any Long is accepted, including null and values other than the ENTRY_ constants.
    m_entryOrder.add(order);
  }

  //--------------------------------------------------------------------

  Vector getAttrs()
  {
    // Returns the live list rather than a copy, so callers' changes alter this entry; it is null
    // if addAttr was never called.
    return m_nameList;
  }

  //--------------------------------------------------------------------

  Vector getValues()
  {
    // Live list, null until addValue is first called.
    return m_valueList;
  }

  //--------------------------------------------------------------------

  Vector getEntryOrders()
  {
    // Live list, null until addEntryOrder is first called.
    return m_entryOrder;
  }
    
  //--------------------------------------------------------------------

  //--------------------------------------------------------------------
}
