package solsario.adm.dimensions.cmds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.collections.FilterOrder;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.message.wcm_sql;
import solsario.adm.dimensions.server.query.SuperQuery;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.dimensions.util.PVCSPath;
import solsario.adm.exception.AdmException;
import solsario.adm.session.Session;

/**
 * Utility functions shared by the commands: privilege checks of the current
 * user, schema version, uid lists, user attribute numbers and the translation
 * of filters into SuperQuery clauses.
 */
public class CmdUtils {

    private CmdUtils() {
    }

    //=========================================================================
    // Privileges
    //=========================================================================

    /**
     * Checks whether the current user has the given administration privilege.
     *
     * @param privilege the privilege name, e.g. <code>ADMIN_LIFECYCLEMAN</code>
     *                  (see {@link PrivilegesCommandConstants})
     * @return true if the privilege is granted
     * @exception AdmException
     */
    public static boolean hasCurrUserAdminPrivilege(String privilege)
        throws AdmException
    {
        return hasCurrUserPrivilege(privilege, null);
    }

    /**
     * Checks whether the current user has the given privilege in a product.
     *
     * @param privilege the privilege name, e.g. <code>PRODUCT_OBJTYPEMAN</code>
     *                  (see {@link PrivilegesCommandConstants})
     * @param productId the product id
     * @return true if the privilege is granted
     * @exception AdmException
     */
    public static boolean hasCurrUserApplicationPrivilege(String privilege, String productId)
        throws AdmException
    {
        return hasCurrUserPrivilege(privilege, productId);
    }

    /*
     * Looks up the privilege uid by its short description, then the privilege
     * rule scope assignments of that privilege for the current user in the
     * product ("%" for an administration privilege). Any assignment grants it.
     */
    private static boolean hasCurrUserPrivilege(String privilege, String productId)
        throws AdmException
    {
        if (privilege == null || !PrivilegesCommandConstants.privilegesHashMap.containsKey(privilege))
            throw new DimInvalidAttributeException("Error: Unknown privilege: " + privilege);

        AdmObject user = AdmCmd.getCurRootObj(User.class);
        if (user == null)
            throw new AdmException("Error: No current user!");
        String userName = user.getAdmSpec().getSpec();

        DBIO query = new DBIO(wcm_sql.RETRIEVE_PRIVILEGE_SHORT_DESC);
        query.bindInput(privilege);
        query.readStart();
        if (!query.read()) {
            query.close();
            return false;
        }
        long privUid = query.getLong(1);
        query.close();

        query = new DBIO(wcm_sql.GET_PRODUCT_PRIVILEGERULE_SCOPEASSIGNMENT_BYPRIV);
        query.bindInput(privUid);
        query.bindInput(userName);
        query.bindInput(productId != null ? productId : "%");
        query.readStart();
        boolean ret = query.read();
        query.close();
        return ret;
    }

    //=========================================================================
    // Schema version
    //=========================================================================

    /**
     * Gets the schema version of the database the session is connected to.
     *
     * @return the schema version, e.g. "10.1"
     * @exception AdmException
     */
    public static String getSchemaVersion()
        throws AdmException
    {
        Session session = (Session) DimSystem.getSystem().getSession();
        if (session == null)
            throw new AdmException("Error: Not logged in!");
        return session.getSchemaVersion();
    }

    /**
     * Compares two dotted version strings part by part ("10.1" &lt; "10.1.2" &lt; "10.10").
     * Missing parts count as 0; parts that are not numbers are compared as text.
     *
     * @param version1 the first version, <code>null</code> counts as "0"
     * @param version2 the second version, <code>null</code> counts as "0"
     * @return negative, zero or positive as <code>version1</code> is lower,
     *         equal or higher than <code>version2</code>
     */
    public static int compareVersions(String version1, String version2) {
        String[] parts1 = (version1 == null ? "0" : version1.trim()).split("\\.");
        String[] parts2 = (version2 == null ? "0" : version2.trim()).split("\\.");
        int len = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < len; i++) {
            String p1 = i < parts1.length ? parts1[i].trim() : "0";
            String p2 = i < parts2.length ? parts2[i].trim() : "0";
            int cmp;
            try {
                cmp = Long.compare(Long.parseLong(p1.length() == 0 ? "0" : p1),
                                   Long.parseLong(p2.length() == 0 ? "0" : p2));
            } catch (NumberFormatException e) {
                cmp = p1.compareTo(p2);
            }
            if (cmp != 0)
                return cmp < 0 ? -1 : 1;
        }
        return 0;
    }

    //=========================================================================
    // Object lists
    //=========================================================================

    /**
     * Gets the uids of the objects.
     *
     * @param admUidObjects list of <code>AdmUidObject</code>'s
     * @return list of the uids as <code>Long</code>'s, in the order of the objects
     * @exception AdmException
     */
    public static List getUidList(List admUidObjects)
        throws AdmException
    {
        List ret = new Vector();
        if (admUidObjects == null)
            return ret;
        for (int i = 0; i < admUidObjects.size(); i++) {
            AdmUid uid = ((AdmUidObject) admUidObjects.get(i)).getAdmUid();
            ret.add(Long.valueOf(uid.getUid()));
        }
        return ret;
    }

    /**
     * Finds the object with the given uid in a list.
     *
     * @param uid  the uid
     * @param objs list of <code>AdmUidObject</code>'s
     * @return the object, <code>null</code> if none has that uid
     * @exception AdmException
     */
    public static AdmObject getObjectFromList(Long uid, List objs)
        throws AdmException
    {
        if (uid == null || objs == null)
            return null;
        for (int i = 0; i < objs.size(); i++) {
            AdmUidObject obj = (AdmUidObject) objs.get(i);
            if (obj.getAdmUid().getUid() == uid.longValue())
                return obj;
        }
        return null;
    }

    //=========================================================================
    // User attributes and SuperQuery
    //=========================================================================

    /**
     * Builds the attribute number maps of the user attributes among the names.
     * Names starting with '-' are system attributes and are left out.
     * <ul>
     * <li><code>[0]</code>: attribute name to attribute number (<code>Integer</code>),
     * as taken by <code>SuperQuery.addSelect(List, Map)</code></li>
     * <li><code>[1]</code>: attribute number (<code>Integer</code>) to attribute name</li>
     * </ul>
     * Classes without user attributes give empty maps.
     *
     * @param objClass  the object class
     * @param attrNames the attribute names
     * @return the two maps
     * @exception AdmException
     */
    public static Map[] constructAttrMaps(Class objClass, List attrNames)
        throws AdmException
    {
        Map[] ret = new Map[] { new HashMap(), new HashMap() };
        String typeFlag = getUserAttrTypeFlag(objClass);
        if (typeFlag == null || attrNames == null)
            return ret;

        for (int i = 0; i < attrNames.size(); i++) {
            Object attrName = attrNames.get(i);
            if (!(attrName instanceof String))
                continue;
            String name = (String) attrName;
            if (name.length() == 0 || name.charAt(0) == '-' || ret[0].containsKey(name))
                continue;

            DBIO query = new DBIO("SELECT attr_no FROM global_attributes WHERE variable_name = UPPER(:I1) AND type_flag = :I2");
            query.bindInput(name);
            query.bindInput(typeFlag);
            query.readStart();
            if (query.read()) {
                Integer attrNo = Integer.valueOf(query.getInt(1));
                ret[0].put(name, attrNo);
                ret[1].put(attrNo, name);
            }
            query.close();
        }
        return ret;
    }

    /*
     * The global_attributes type flag of the user attributes of a class,
     * or null when the class has no user attributes.
     */
    private static String getUserAttrTypeFlag(Class objClass) {
        if (objClass == null)
            return null;
        if (Baseline.class.isAssignableFrom(objClass))
            return "B";
        if (ChangeDocument.class.isAssignableFrom(objClass))
            return "C";
        if (Item.class.isAssignableFrom(objClass))
            return "I";
        if (Part.class.isAssignableFrom(objClass) || Product.class.isAssignableFrom(objClass))
            return "P";
        if (WorkSet.class.isAssignableFrom(objClass))
            return "W";
        if (User.class.isAssignableFrom(objClass))
            return "U";
        return null;
    }

    /**
     * Adds the criteria and orders of a filter to a SuperQuery.
     * Criteria whose flags carry 0x200 are relationship criteria; the others
     * are attribute criteria.
     *
     * @param sq             the query
     * @param filter         the filter, may be <code>null</code>
     * @param skipAttrs      true to leave out the attribute criteria
     * @param skipRels       true to leave out the relationship criteria
     * @param skipOrders     true to leave out the orders
     * @param customCriteria true to add the criteria as custom criteria
     *                       (<code>SuperQuery.setCriteria</code>, which also resolves
     *                       user relationship types and identifier values), false
     *                       to add them as plain where clauses (<code>SuperQuery.setWhere</code>)
     * @exception AdmException
     */
    public static void processFilter(SuperQuery sq, FilterImpl filter, boolean skipAttrs,
                                     boolean skipRels, boolean skipOrders, boolean customCriteria)
        throws AdmException
    {
        if (sq == null)
            throw new AdmException("Error: Invalid query parameter!");
        if (filter == null)
            return;

        List names = new Vector();
        List values = new Vector();
        List flags = new Vector();
        List filterNames = filter.getAttrs();
        List filterValues = filter.getValues();
        List filterFlags = filter.getFlags();
        for (int i = 0; i < filterNames.size(); i++) {
            Integer flag = (Integer) filterFlags.get(i);
            boolean isRel = (flag.intValue() & 0x200) != 0;
            if ((isRel && skipRels) || (!isRel && skipAttrs))
                continue;
            names.add(filterNames.get(i));
            values.add(filterValues.get(i));
            flags.add(flag);
        }
        if (names.size() > 0) {
            if (customCriteria)
                sq.setCriteria(names, values, flags);
            else
                sq.setWhere(names, values, flags);
        }

        if (!skipOrders) {
            for (Iterator it = filter.orders().iterator(); it.hasNext();) {
                FilterOrder ord = (FilterOrder) it.next();
                sq.addOrder(ord.getAttrName(), ord.getFlags());
            }
        }
    }

    //=========================================================================
    // Objects
    //=========================================================================

    /**
     * Checks whether a user attribute is mandatory, from the attribute update
     * rules of its type (the rules object related to the type, its rule row
     * for the attribute number).
     *
     * @param attrDef the attribute definition (<code>LocalAttributeDefinition</code>)
     * @return true if a rule makes the attribute mandatory
     * @exception AdmException
     */
    public static boolean queryForIsMandatory(AdmObject attrDef)
        throws AdmException
    {
        if (attrDef == null)
            throw new DimInvalidAttributeException("Error: Attribute definition not specified");
        Long typeUid = (Long) AdmHelperCmd.getAttributeValue(attrDef, "-AdmAttrNames.attrdef_type_uid");
        Integer attrNo = (Integer) AdmHelperCmd.getAttributeValue(attrDef, "-AdmAttrNames.ATTRDEF_ATTRNO");
        if (typeUid == null || attrNo == null)
            throw new DimInvalidAttributeException("Error: Attribute definition has no type uid or attribute number");

        DBIO query = new DBIO("SELECT ca.obj_uid FROM cpl_attributes ca, cpl_rels cpr " +
                "WHERE cpr.obj_uid = :I1 " +
                "AND (cpr.rel_class=1 OR cpr.rel_class=50 OR cpr.rel_class=51 OR cpr.rel_class=53 OR cpr.rel_class=54) " +
                "AND ca.obj_uid = cpr.related_uid " +
                "AND ca.attr_1 = to_char(:I2) " +
                "AND ca.attr_4 = 'Y'");
        query.bindInput(typeUid.longValue());
        query.bindInput(attrNo.intValue());
        query.readStart();
        boolean ret = query.read();
        query.close();
        return ret;
    }

    /**
     * Gets the top design part of a product: the part that has the product
     * id as its id (its latest revision when there are several).
     *
     * @param product the product
     * @return the part, with spec and uid set
     * @exception AdmException
     */
    public static AdmObject getTopPartOfProduct(AdmObject product)
        throws AdmException
    {
        if (product == null)
            throw new DimInvalidAttributeException("Error: Product not specified");
        String productId = product.getId();

        DBIO query = new DBIO("SELECT oc.obj_uid, osc.variant, oc.revision " +
                "FROM part_catalogue oc, part_spec_catalogue osc " +
                "WHERE osc.product_id = :I1 AND osc.obj_id = :I2 " +
                "AND osc.obj_spec_uid = oc.obj_spec_uid " +
                "ORDER BY oc.obj_uid DESC");
        query.bindInput(productId);
        query.bindInput(productId);
        query.readStart();
        if (!query.read()) {
            query.close();
            throw new DimNotExistsException("Error: Top part of product " + productId + " not found");
        }
        long uid = query.getLong(1);
        String variant = query.getString(2);
        String revision = query.getString(3);
        query.close();

        Part part = new Part(productId, productId, variant, revision);
        part.setAdmUid(new AdmUid(uid, Part.class));
        return part;
    }

    /**
     * Checks whether an item path denotes a directory item, i.e. ends with a
     * directory separator.
     *
     * @param path the item file path
     * @return true for a directory item path
     */
    public static boolean isDirItemPath(String path) {
        if (path == null || path.length() == 0)
            return false;
        char last = path.charAt(path.length() - 1);
        return last == PVCSPath.PVCS_DIR_SEP || last == '\\';
    }
}
