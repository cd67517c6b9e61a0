package solsario.adm.dimensions.cmds;

import java.util.ArrayList;
import java.util.List;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.core.Constants;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.message.wcm_sql;
import solsario.adm.dimensions.util.Cache;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;

/**
 * Base class of the commands that work on the database directly through <code>DBIO</code>.
 * <p>
 * Subclasses create their own <code>DBIO</code> objects (or receive one from a
 * <code>DBIOTransactionManager</code>); the connection is the one of the current session.
 */
public abstract class DBIOCmd extends AdmCmd {

    /**
     * Constructs the command.
     * @throws AttrException if an argument definition cannot be stored
     */
    public DBIOCmd() throws AttrException {
        super();
    }

    /**
     * Generates a new unique identifier, using the given database context so that the
     * query runs inside the caller's transaction. The context is left open for further use.
     * @param dbCtx the database context of the running transaction
     * @return the new uid
     * @throws AdmException if no uid could be generated
     */
    protected long getNewUid(DBIO dbCtx) throws AdmException {
        dbCtx.resetMessage(wcm_sql.GET_NEW_UID);
        dbCtx.readStart();
        long uid = dbCtx.read(DBIO.DB_DONT_CLOSE) ? dbCtx.getLong(1) : 0;
        dbCtx.close(DBIO.DB_DONT_RELEASE);
        if (uid <= 0)
            throw new DBIOException("Error: Failed to generate a new uid.");
        return uid;
    }

    /**
     * Generates a new unique identifier.
     * @return the new uid
     * @throws AdmException if no uid could be generated
     */
    protected long getNewUid() throws AdmException {
        DBIO query = new DBIO(wcm_sql.GET_NEW_UID);
        query.readStart();
        long uid = query.read() ? query.getLong(1) : 0;
        query.close();
        if (uid <= 0)
            throw new DBIOException("Error: Failed to generate a new uid.");
        return uid;
    }

    /**
     * Checks whether the current user holds the PCMS consultant role in the given product.
     * The answer is kept in the session cache.
     * @param productName the product
     * @return <code>true</code> if the current user has the role
     * @throws AdmException if the database query fails
     */
    protected boolean hasPcmsConsultantRole(String productName) throws AdmException {
        AdmObject user = AdmCmd.getCurRootObj(User.class);
        if (user == null)
            return false;

        List key = new ArrayList();
        key.add(Constants.HAS_ROLE_CACHE_KEY);
        key.add(user.getAdmBaseId().toCloneString());
        key.add(Constants.ROLE_PCMS_CONSULTANT);
        key.add(productName);

        Cache cache = AdmCmd.getCache();
        if (cache.contains(key))
            return ((Boolean) cache.get(key)).booleanValue();

        DBIO query = new DBIO(wcm_sql.HAS_ROLE);
        query.bindInput(user.getAdmSpec().getSpec());
        query.bindInput(Constants.ROLE_PCMS_CONSULTANT);
        query.bindInput(productName != null ? productName : "%");
        query.bindInput("%"); // part id
        query.bindInput("%"); // part variant
        query.bindInput("%"); // workset
        query.bindInput("%"); // capability
        query.bindInput("%"); // real / conceptual
        query.readStart();
        boolean ret = query.read();
        query.close();

        cache.put(key, Boolean.valueOf(ret));
        return ret;
    }
}
