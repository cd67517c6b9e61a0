/*
 * Identifies a command by up to four parts (alias, interface, object type and secondary object
 * type), either parsed from one combined key string or given separately. The combined string joins
 * interface, alias and object type with '.' and puts a space before the secondary object type.
 * Ordering, equality and hashing use only the four parts and ignore the combined string, so keys
 * built in different ways but with the same parts are equal and find each other in hashed maps.
 */
package solsario.adm.dimensions.factory;

import java.util.Objects;

public class AdmCmdKey implements Comparable {

    /**
     * Attribute names that AdmCmdFactory reads from a command's XML element to build its key.
     */
    public final static String INTERFACE = "interface";
    public final static String OBJTYPE = "objtype";
    public final static String SECOBJTYPE = "secobjtype";

    private String _cmdKey = null;
    public String getCmdKey() {
        return _cmdKey;
    }

    private String _alias = null;
    public String getAlias() {
        return _alias;
    }

    private String _iface = null;
    public String getInterface() {
        return _iface;
    }

    private String _objtype = null;
    public String getObjType() {
        return _objtype;
    }

    private String _secobjtype = null;
    public String getSecObjType() {
        return _secobjtype;
    }

    public AdmCmdKey() {
    }

  /**
   * Example: "Dims.create.Item Req" gives interface "Dims", alias "create", object type "Item" and
   * secondary "Req"; "create" alone gives only an alias. A null key throws NullPointerException at
   * indexOf.
   */
  public AdmCmdKey( String cmdKey) {
    _cmdKey = cmdKey;
    int iFaceTerminator = cmdKey.indexOf('.');
    if (iFaceTerminator == -1) {
      // No interface name, only alias
      _alias = cmdKey;
    } else {
      // A leading dot, as in ".create", leaves the interface null and still reads the alias.
      if (iFaceTerminator > 0) {
        _iface = cmdKey.substring(0, iFaceTerminator);
      }
      if (iFaceTerminator < cmdKey.length()-1) {
        int objTypeTerminator = cmdKey.indexOf('.', iFaceTerminator+1);
        if (objTypeTerminator == -1) {
          // No objtype name, only interface and alias
          _alias = cmdKey.substring(iFaceTerminator+1, cmdKey.length());
        } else {
          // An empty segment leaves its field null; "Dims..Item" has no alias but still gets
          // object type "Item".
          if (objTypeTerminator > iFaceTerminator+1) {
            _alias = cmdKey.substring(iFaceTerminator+1, objTypeTerminator);
          }
          if (objTypeTerminator < cmdKey.length()-1) {
            // After the alias only a space ends the object type, so "Dims.create.a.b" gives object
            // type "a.b".
            int secObjTerminator = cmdKey.indexOf(' ', objTypeTerminator+1);
            if (secObjTerminator == -1) {
              // No secObj, only alias and objtype
              _objtype = cmdKey.substring(objTypeTerminator+1, cmdKey.length());
            } else {
              if (secObjTerminator > objTypeTerminator+1) {
                _objtype = cmdKey.substring(objTypeTerminator+1, secObjTerminator);
              }
              if (secObjTerminator < cmdKey.length()-1) {
                // We've got something for secobjtype; get it!
                _secobjtype = cmdKey.substring(secObjTerminator+1, cmdKey.length());
              }
            }
          }
        }
      }
    }
  }

  public AdmCmdKey( String iface, String alias) {
    _cmdKey = iface + "." + alias;
    _alias = alias;
    _iface = iface;
  }

  public AdmCmdKey( String iface, String alias , String objtype) {
    _cmdKey = iface + "." + alias + "." + objtype;
    _alias = alias;
    _iface = iface;
    _objtype = objtype;
  }

  public AdmCmdKey( String iface, String alias , String objtype, String secobjtype) {
    _cmdKey = iface + "." + alias + "." + objtype + " " + secobjtype;
    _alias = alias;
    _iface = iface;
    _objtype = objtype;
    _secobjtype = secobjtype;
  }

	/**
	 * Only the first dot of iFacePlusAlias splits interface from alias, and everything after it
	 * becomes the alias. The object type is the full class name, and a null class throws
	 * NullPointerException.
	 */
	public AdmCmdKey(String iFacePlusAlias, Class objClass) {
    _objtype = objClass.getName();
    _cmdKey = iFacePlusAlias + "." + _objtype;
    int iFaceTerminator = iFacePlusAlias.indexOf('.');
    if (iFaceTerminator == -1) {
      // No interface name, only alias
      _alias = iFacePlusAlias;
    } else {
      if (iFaceTerminator > 0) {
        _iface = iFacePlusAlias.substring(0, iFaceTerminator);
      }
      if (iFaceTerminator < iFacePlusAlias.length()-1) {
        _alias = iFacePlusAlias.substring(iFaceTerminator+1, iFacePlusAlias.length());
      }
    }
	}

  public AdmCmdKey(String iFacePlusAlias, Class objClass, Class secObjClass) {
    _objtype = objClass.getName();
    _secobjtype = secObjClass.getName();
    _cmdKey = iFacePlusAlias + "." + _objtype + " " + _secobjtype;
    int iFaceTerminator = iFacePlusAlias.indexOf('.');
    if (iFaceTerminator == -1) {
      // No interface name, only alias
      _alias = iFacePlusAlias;
    } else {
      if (iFaceTerminator > 0) {
        _iface = iFacePlusAlias.substring(0, iFaceTerminator);
      }
      if (iFaceTerminator < iFacePlusAlias.length()-1) {
        _alias = iFacePlusAlias.substring(iFaceTerminator+1, iFacePlusAlias.length());
      }
    }
  }


    /**
     * Null sorts before any string, and two nulls are equal, so missing parts compare
     * consistently.
     */
    private static final int cmpStr(String s1, String s2) {
        int ret = 0;
        if (s1 == null) {
            if (s2 == null) {
                ret = 0;
            } else {
                ret = -1;
            }
        } else {
            if (s2 == null) {
                ret = 1;
            } else {
                ret = s1.compareTo(s2);
            }
        }
        return ret;
    }

    /**
     * Compares alias first, then interface, object type and secondary object type. Anything that
     * is not an AdmCmdKey, null included, ranks as smaller, so equals returns false for it.
     */
    public int compareTo(Object otherOne) {
        if (!(otherOne instanceof AdmCmdKey)) {
            return 1;
        }
        AdmCmdKey other = (AdmCmdKey)otherOne;
        int ret = 0;
        ret = cmpStr(this.getAlias(), other.getAlias());
        if (ret == 0) {
            ret = cmpStr(this.getInterface(), other.getInterface());
            if (ret == 0) {
                ret = cmpStr(this.getObjType(), other.getObjType());
                if (ret == 0) {
                    ret = cmpStr(this.getSecObjType(), other.getSecObjType());
                }
            }
        }
        return ret;
    }

    public boolean equals(Object other) {
        return compareTo(other) == 0;
    }

    // Consistent with equals, so hashed lookups find equal keys.
    public int hashCode() {
        return Objects.hash(getAlias(), getInterface(), getObjType(), getSecObjType());
    }
}
