package solsario.adm.dimensions.cmds.creatable;

import java.util.Arrays;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.AdmResult;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.UpdateRulesObject;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Creates the attribute update rules object of a type.
 * <p>
 * The rules object is a catalogue entry (<code>cpl_catalogue</code>, id <code>CM_AUR_<i>type</i></code>)
 * related to the type (<code>cpl_rels</code>); its rules are <code>cpl_attributes</code> rows.
 * Catalogue and relationship class follow the class of the type: 1 request, 50 item,
 * 51 design part, 53 baseline, 54 user.
 * <p>
 * The following attributes are required:
 * <p>
 * -AdmAttrNames.type - the Type object
 * <p>
 * Returns an AdmResult whose user data is the uid (AdmBaseId) of the new rules object.
 */
public class CreateUpdateRulesObjectCmd extends DBIOCmd {

    /**
     * command construct
     */
    public CreateUpdateRulesObjectCmd() throws AttrException {
        super();
        setAlias("Creatable.Create");
        setAttrDef(new CmdArgDef("-AdmAttrNames.type", true, AdmObject.class));
    }

    public void validateAttr(String name, AttrDef attrDef, Object attrValue) throws AttrException {
        super.validateAttr(name, attrDef, attrValue);
        if (name.equals("-AdmAttrNames.type") && attrValue != null && !(attrValue instanceof Type)) {
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
        }
    }

    /**
     * execute command
     *
     * @return AdmResult object containing success string and the uid of the rules object
     * @throws DBIOException
     * @throws DimBaseException
     * @throws AdmException
     */
    @Override
    public Object execute() throws DBIOException, DimBaseException, AdmException {

        // validate the command attributes
        validateAllAttrs();

        AdmObject typeObj = (AdmObject)getAttrValue("-AdmAttrNames.type");
        List attrs = AdmHelperCmd.getAttributeValues(typeObj, Arrays.asList(new String[] {
                "-AdmAttrNames.product_name", "-AdmAttrNames.id", "-AdmAttrNames.parent_class" }));
        final String productName = (String)attrs.get(0);
        final String typeName = (String)attrs.get(1);
        Class parentClass = (Class)attrs.get(2);
        final long typeUid = ((AdmUidObject)typeObj).getAdmUid().getUid();

        // security check
        if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", productName)) {
            throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", productName);
        }

        final int ruleClass = getRuleClass(parentClass);

        // a type has one rules object
        DBIO query = new DBIO("SELECT cr.related_uid FROM cpl_rels cr, cpl_catalogue cc " +
                "WHERE cr.obj_uid = :I1 AND cr.rel_class = :I2 AND cc.obj_uid = cr.related_uid AND cc.obj_class = :I2");
        query.bindInput(typeUid);
        query.bindInput(ruleClass);
        query.readStart();
        boolean exists = query.read();
        query.close();
        if (exists) {
            throw new DimAlreadyExistsException("Error: type " + productName + ":" + typeName + " already has attribute update rules.");
        }

        final String userName = AdmCmd.getCurRootObj(User.class).getId();
        final long[] ruleUid = new long[1];
        (new DBIOTransactionManager()).execute(new DBIOTransactionManager.DBIOTransaction() {

            public void execute(DBIO dbCtx) throws Exception {
                ruleUid[0] = getNewUid(dbCtx);

                dbCtx.resetSQL("INSERT INTO cpl_catalogue (obj_uid, obj_id, obj_class, product_id, originator, create_date, user_name, update_date) " +
                        "VALUES (:I1, :I2, :I3, :I4, :I5, SYSDATE, :I5, SYSDATE)");
                dbCtx.bindInput(ruleUid[0]);
                dbCtx.bindInput("CM_AUR_" + typeName);
                dbCtx.bindInput(ruleClass);
                dbCtx.bindInput(productName);
                dbCtx.bindInput(userName);
                dbCtx.write(65536);
                dbCtx.close(131072);

                long relUid = getNewUid(dbCtx);
                dbCtx.resetSQL("INSERT INTO cpl_rels (rel_uid, obj_uid, related_uid, rel_class) VALUES (:I1, :I2, :I3, :I4)");
                dbCtx.bindInput(relUid);
                dbCtx.bindInput(typeUid);
                dbCtx.bindInput(ruleUid[0]);
                dbCtx.bindInput(ruleClass);
                dbCtx.write(65536);
                dbCtx.close(131072);
            }
        });

        return new AdmResult("Operation completed", AdmHelperCmd.newAdmBaseId(ruleUid[0], UpdateRulesObject.class));
    }

    /**
     * Returns the catalogue and relationship class of the rules object of a type class.
     */
    private static int getRuleClass(Class parentClass) throws DimInvalidAttributeException {
        if (ChangeDocument.class.equals(parentClass)) {
            return 1;
        }
        if (Item.class.equals(parentClass)) {
            return 50;
        }
        if (Part.class.equals(parentClass) || Product.class.equals(parentClass)) {
            return 51;
        }
        if (Baseline.class.equals(parentClass)) {
            return 53;
        }
        if (User.class.equals(parentClass)) {
            return 54;
        }
        throw new DimInvalidAttributeException("Error: types of class " + parentClass + " have no attribute update rules.");
    }
}
