package solsario.adm.dimensions.cmds.auditable;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Answers whether a user holds any role on a product, caching each answer per product, user and
 * role kind.
 */
public class HasAnyRoleCmd
    extends DBIOCmd
{   

    /**
     * @exception AttrException
     */
    public void validateAttr(String name, AttrDef attrDef, Object attrValue)
        throws AttrException
    {
        super.validateAttr(name, attrDef, attrValue);
        // Only a Product is accepted as the context object.
        if (name.equals("-CmdArguments.AdmObject"))
            if(!(attrValue instanceof Product))
                throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
    }

    /**
     * @exception AttrException
     */
    public HasAnyRoleCmd()
        throws AttrException
    {
        super();
        setAlias("Auditable.HasAnyRole");
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true,  AdmObject.class));
        // The default user is taken from getCurRootObj when the command is constructed, not when
        // it executes.
        setAttrDef(new CmdArgDef("-CmdArguments.user", false,  AdmCmd.getCurRootObj(User.class), User.class));
        // real has no default, so it stays null unless set.
        setAttrDef(new CmdArgDef("-CmdArguments.real", false,  Boolean.class));
    }

    /**
     * Generates caching key.
     * @param   admObj      the product context
     * @param   user        the user
     * @param   real        the real / conceptual context
     * @return              the key object
     * @exception DBIOException
     * @exception AdmException
     */
    public Object generateKey(AdmObject admObj, AdmObject user, Boolean real)
        throws DBIOException, AdmException
    {
        List ret = new ArrayList();
        // The constant tag keeps these keys from matching other list keys in the shared cache. A
        // null real forms a key separate from both TRUE and FALSE.
        ret.add("-Constants.has_any_role_cache_key");
        ret.add(admObj.getAdmBaseId().toCloneString());
        ret.add(user.getAdmBaseId().toCloneString());
        ret.add(real);
        return ret;
    }

    /**
     * Puts the object into the object cache.
     * @param key     the caching key
     * @param hasRole the has role value 
     * @return the object that was put in the cache
     */
    public Boolean putInCache(Object key, Boolean hasRole)
    {
        // Returning the stored value lets execute cache and return in one step.
        AdmCmd.getCache().put(key, hasRole);
        return hasRole; 
    }

    /**
     *  Checks whether the given user has a role (real/conceptual) in the given product.
     *  @return a <code>Boolean</code> value
     * @exception DBIOException
     * @exception AdmException
     */
    public Object execute()
        throws DBIOException, AdmException
    {
        validateAllAttrs();
        AdmObject admObj = (AdmObject) getAttrValue("-CmdArguments.AdmObject");
        AdmObject user = (User) getAttrValue("-CmdArguments.user");
        Boolean real =  (Boolean) getAttrValue("-CmdArguments.real");

        Object key = generateKey(admObj, user, real);
        // False answers are cached as well as true ones, so any hit skips the query.
        if (AdmCmd.getCache().contains(key))
            return (Boolean)AdmCmd.getCache().get(key);
                
        DBIO query = new DBIO(1257);
        query.bindInput(user.getAdmSpec().getSpec());
        query.bindInput(admObj.getAdmSpec().getSpec());
        // Role filter: true binds "R", false binds "CR", null binds "%".
        if (real != null)
        {
            if (real.booleanValue())
                query.bindInput("R");
            else 
                query.bindInput("CR");
        }
        else
            query.bindInput("%");
        query.readStart();
        // Only the presence of a first row matters; no column is read.
        boolean ret = query.read();
        query.close();
        return putInCache(key, ret);
    }
}
