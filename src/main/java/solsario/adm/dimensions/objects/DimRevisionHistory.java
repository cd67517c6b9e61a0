package solsario.adm.dimensions.objects;

import solsario.adm.exception.AdmObjectException;

/**
 * A Dimensions RevisionHistoryRecord object.<br>
 * A revision history object represents a single record within the
 * revision history of another object.
 */
public class DimRevisionHistory extends DimHistoryImpl {

    /**
     * This object's short class name.
     * Used by the getShortClassName() method.
     *
     * @see #getShortClassName()
     */
    private final static String CLASS_NAME_SHORT = "Revision History";



    /**
     * Default constructor.
     */
    public DimRevisionHistory() {
    }

    /**
     * Returns the short name for this class.<br>
     * For example: "Revision History"
     *
     * @return a String describing this class.
     */
    public String getShortClassName() {
        return CLASS_NAME_SHORT;
    }

    /**
     * Returns the revision history type as a String.
     *
     * @return ARCHIVED, CREATED, DELEGATED, EXTRACTED, MERGED, UPDATED, DELETED, UNKNOWN - based on history type.
     * @exception AdmObjectException if getting the revision_history_type attribute fails.
     */
    public String getFullHistType()
	throws AdmObjectException {
	// The attribute must hold a Character; a value of any other type throws ClassCastException.
	Character t = (Character) getAttrValue("-AdmAttrNames.revision_history_type");
	// Codes are matched case-sensitively, so 'a' or 'X' gives "UNKNOWN". Note that 'D' is
	// DELEGATED, while DELETED is 'Z'.
	switch (t.charValue()) {
	case 'A': return "ARCHIVED";
	case 'C': return "CREATED";
	case 'D': return "DELEGATED";
	case 'E': return "EXTRACTED";
	case 'M': return "MERGED";
	case 'U': return "UPDATED";
	case 'Z': return "DELETED";
	default: return "UNKNOWN";
	}
    }


}
