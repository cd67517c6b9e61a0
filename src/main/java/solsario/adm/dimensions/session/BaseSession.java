/*
 * Maintains a logged-in client session to a remote server. logInInternal builds a
 * DmClntConnectionSpec from its arguments and from Options, then opens an LCNetClnt connection and
 * checks the returned license against the accepted types. postLogIn then records the identity and
 * seeds default root objects, after which the schema version is read, the escape character is set
 * and more defaults are queried. Root objects are kept per class in a current map and a default
 * map, and getCurRootObj falls back from the current map to the default one. execute sends
 * "command" entries over the same connection, while logout closes it and clears identity, root
 * objects and cache.
 */
package solsario.adm.dimensions.session;

import com.serena.dmfile.MetadataUtils;
import com.serena.dmfile.progress.CancelMonitor;
import com.serena.dmfile.progress.ProgressListener;
import com.serena.dmnet.AuthData;
import com.serena.dmnet.AuthPasswordData;
import com.serena.dmnet.CertificateProver;
import com.serena.dmnet.DmClntConnectionSpec;
import com.serena.dmnet.LCNetClnt;
import com.serena.dmnet.MSGErrHandler;
import com.serena.dmnet.RemoteCmdRet;

import java.io.IOException;
import java.net.ConnectException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.RPCCmd;
import solsario.adm.dimensions.exception.AuthPointInfoFailedException;
import solsario.adm.dimensions.exception.AuthPointInfoRequiredException;
import solsario.adm.dimensions.exception.CancelMonitorIsCancelledException;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimConnectionException;
import solsario.adm.dimensions.exception.DimDatabaseConnectException;
import solsario.adm.dimensions.exception.DimInvalidPropertyException;
import solsario.adm.dimensions.exception.DimInvalidUserException;
import solsario.adm.dimensions.exception.DimLoginException;
import solsario.adm.dimensions.exception.DimNoDefaultWorksetException;
import solsario.adm.dimensions.exception.MessageFileNotFoundException;
import solsario.adm.dimensions.exception.MessageNotFoundException;
import solsario.adm.dimensions.objects.BaseDatabase;
import solsario.adm.dimensions.objects.DimConnection;
import solsario.adm.dimensions.objects.NetBaseDatabase;
import solsario.adm.dimensions.objects.NetConfig;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.SecurityZone;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.system.AuthCertificateProver;
import solsario.adm.dimensions.system.AuthPointInfo;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.dimensions.system.PasswordAuthPointInfo;
import solsario.adm.dimensions.system.SessionBean;
import solsario.adm.dimensions.util.Cache;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.dimensions.util.Options;
import solsario.adm.dimensions.util.PVCSPath;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdFactory;
import solsario.adm.session.Session;

/**
 * Every public login overload funnels into logInInternal. Setters that touch the connection, such
 * as setClientOs and setClientSwitch, need a completed login because conn_ stays null until then.
 */
public class BaseSession extends Session implements SessionBean
{
    private String m_ssoToken;
    private String m_userId;
    private String m_hostName;
    private String m_dbName;
    private int m_clientOs;
    private int m_serverOs;
    private String m_serverCharEncoding;
    /**
     * Maps a class to its default root object. setDefRootObj creates it lazily, logout resets it
     * to null, and queryDefRootObj may store a null value under NetBaseDatabase.
     */
    private Map _defRootObjs;
    /**
     * Maps a class to its current root object. getCurRootObj reads this map before falling back to
     * the defaults, and logout clears it.
     */
    private Map _curRootObjs;
    /**
     * Session-scoped cache. getCache creates it on first use and logout drops it, so the next call
     * after logout gets a fresh empty cache.
     */
    private Cache _cache;
    /**
     * Null until logInInternal assigns it. setClientOs and setClientSwitch dereference it without
     * checking, while logout returns early when it is null.
     */
    private LCNetClnt conn_;

    /**
     * Filled from the sysobj_catalogue query in logInInternal. When several rows come back, the
     * last row read wins, and when none come back both fields stay null.
     */
    private String schemaVersion;
    private String schemaRevision;

    /**
     * Stays 0 until a login succeeds, because logInInternal throws when the connection reports 0.
     */
    private int m_licenseType = 0;

    /**
     * True only when the caller supplied no SSO token and the connection spec nevertheless holds
     * one after connecting.
     */
    private boolean m_ssoTokenIsObtainedFromServer = false;

    /**
     * Adapts the session's AuthCertificateProver to the CertificateProver interface the connection
     * spec expects, so certificate logins can answer the server's challenge.
     */
    static class AuthCertificateProverStub implements CertificateProver
    {
        AuthCertificateProver authCertificateProver;

        AuthCertificateProverStub(AuthCertificateProver authCertificateProver)
        {
            this.authCertificateProver = authCertificateProver;
        }

        public CertificateProver.SignResult sign(byte[] answer) throws Exception
        {
            // Delegates the signing, then copies the sign method and bytes into the library's
            // SignResultImpl, because the two SignResult types are unrelated.
            AuthCertificateProver.SignResult result = authCertificateProver.sign(answer);
            return new CertificateProver.SignResultImpl(result.getSignMethod(), result.getBytes());
        }
    }

    /**
     * Accepted license types used by getLicenseTypes for a null or unrecognised menu set. That
     * method returns this shared array itself rather than a new one.
     */
    private static final int[] defaultLicenseTypes = {1, 2};

    /**
     * Menu set names matched case-sensitively by getLicenseTypes. "Default" is never compared
     * there, so it gets the default array like any other value.
     */
    public final static String LOGIN_MENUSET_ALL = "All";
    public final static String LOGIN_MENUSET_ISSUE = "Issue";
    public final static String LOGIN_MENUSET_DEFAULT = "Default";

    /**
     * Client switch: update child metadata using the meta parameter field.
     */
    public static final int CLIENT_SWITCH_UPDATE_CHILD_METADATA_SET_META_PARAM = 1;

    /**
     * Client switch: update child metadata on the server side.
     */
    public static final int CLIENT_SWITCH_UPDATE_CHILD_METADATA_SERVER = 2;

    /**
     * Returns the BaseDatabase AdmObject.
     */
    public AdmObject getBaseDatabase()
    {
        // Usually resolves through the default map, because postLogIn stores a BaseDatabase keyed
        // by the database name.
        return (BaseDatabase)getCurRootObj(BaseDatabase.class);
    }

    /**
     * A BaseSession equals another BaseSession when it is the same object,
     * or when user id, host name, database name, schema version, schema
     * revision, client OS and server OS all match.
     */
    public boolean equals(Object otherObject)
    {
        boolean returnValue = false;

        if (otherObject != null && otherObject instanceof BaseSession)
        {
            BaseSession otherSession = (BaseSession)otherObject;

            if (this == otherSession)
            {
                returnValue = true;
            }
            else
            {
                // Each string field matches when both sides are null or when the non-null one
                // equals the other, so a null on only one side fails the comparison.
                if (((this.m_userId != null) && (this.m_userId.equals(otherSession.m_userId)))
                    || ((this.m_userId == null) & (otherSession.m_userId == null)))
                {
                    if (((this.m_hostName != null) && (this.m_hostName.equals(otherSession.m_hostName)))
                        || ((this.m_hostName == null) & (otherSession.m_hostName == null)))
                    {
                        if (((this.m_dbName != null) && (this.m_dbName.equals(otherSession.m_dbName)))
                            || ((this.m_dbName == null) & (otherSession.m_dbName == null)))
                        {
                            if (((this.schemaVersion != null) && (this.schemaVersion.equals(otherSession.schemaVersion)))
                                || ((this.schemaVersion == null) & (otherSession.schemaVersion == null)))
                            {
                                if (((this.schemaRevision != null) && (this.schemaRevision.equals(otherSession.schemaRevision)))
                                    || ((this.schemaRevision == null) & (otherSession.schemaRevision == null)))
                                {
                                    // OS codes are compared as plain ints. The SSO token, license
                                    // type and connection play no part in equality.
                                    if ((this.m_clientOs == otherSession.m_clientOs) && (this.m_serverOs == otherSession.m_serverOs))
                                    {
                                        returnValue = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return returnValue;
    }

    /**
     * Returns the SSOToken.
     *
     * @return String
     */
    public String getSSOToken()
    {
        return m_ssoToken;
    }

    /**
     * Returns whether the SSO token was obtained from the server.
     *
     * @return boolean
     */
    public boolean IsSSOTokenIsObtainedFromServer()
    {
        return (m_ssoTokenIsObtainedFromServer);
    }

    /**
     * Returns the DIM UserId for the DIM UserId entered in the login
     * dialog.
     */
    public String getUserId()
    {
        return m_userId;
    }

    /**
     * Returns the session's user object
     */
    public AdmUidObject getDBUser()
    {
        // Falls back to the default User that postLogIn creates from the upper-cased login id.
        return (User)getCurRootObj(User.class);
    }

    /**
     * Method getWorkSetUid.
     * @return AdmUid
     */
    public AdmUid getWorkSetUid()
    {
        // Returns null in two cases: when neither a current nor a default WorkSet exists, or when
        // reading its uid throws AdmObjectException.
        AdmUid ret = null;

        WorkSet wset = (WorkSet)getCurRootObj(WorkSet.class);

        if (wset == null)
        {
            return ret;
        }

        try
        {
            ret = wset.getAdmUid();
        }
        catch (AdmObjectException ex)
        {
            ret = null;
        }

        return ret;
    }

    /**
     * Returns the default root object of the specified class.
     * @param objClass the class
     * @return AdmObject
     * @exception NullPointerException
     */
    public synchronized AdmObject getDefRootObj(Class objClass)
    {
        // A null class is rejected explicitly rather than passed to the map lookup.
        if (objClass == null)
        {
            throw new NullPointerException();
        }

        // The default map is null before the first setDefRootObj and again after logout.
        if (_defRootObjs == null)
        {
            return null;
        }

        return (AdmObject)_defRootObjs.get(objClass);
    }

    /**
     * Returns the current root object of the specified class.
     */
    public AdmObject getCurRootObj(Class objClass)
    {
        return getCurRootObj(objClass, true);
    }

    /**
     * Returns the current root object of the specified class.
     * @param incDefault if true, then check its defaults if
     * no current root object is set
     * @see #setCurRootObj(AdmObject)
     */
    public synchronized AdmObject getCurRootObj(Class objClass, boolean incDefault)
    {
        if (objClass == null)
        {
            throw new NullPointerException();
        }

        if (_curRootObjs == null)
        {
            // With no current map at all, the result depends only on incDefault: the default
            // lookup when true, null when false.
            return incDefault ? getDefRootObj(objClass) : null;
        }

        AdmObject ret = (AdmObject)_curRootObjs.get(objClass);

        // A current entry that maps to null also falls through to the default when incDefault is
        // set.
        if ((ret == null) && incDefault)
        {
            ret = getDefRootObj(objClass);
        }

        return ret;
    }

    /**
     * Keys on the object's runtime class, so lookups must use that exact class; a null object
     * throws NullPointerException from getClass.
     */
    protected synchronized void setDefRootObj(AdmObject defObject)
    {
        if (_defRootObjs == null)
        {
            _defRootObjs = new HashMap();
        }

        _defRootObjs.put(defObject.getClass(), defObject);
    }

    /**
     * Same keying as setDefRootObj, so a later current object of the same runtime class replaces
     * the earlier one.
     */
    public synchronized void setCurRootObj(AdmObject curObject)
    {
        if (_curRootObjs == null)
        {
            _curRootObjs = new HashMap();
        }

        _curRootObjs.put(curObject.getClass(), curObject);
    }

    /**
     * Rebuilds one default root object by querying the server. Classes other than Product,
     * WorkSet, NetBaseDatabase and SecurityZone are ignored without error.
     */
    private void queryDefRootObj(Class objClass) throws DimBaseException, AdmException {
        if (objClass.equals(Product.class)) {
            // Asks for the current user's child products flagged as default and takes the first
            // id. With no such product it falls back to "$GENERIC".
            Cmd c = AdmCmd.getCmd("Relatable.QueryChildren", AdmCmd.getCurRootObj(User.class));
            c.setAttrValue("-CmdArguments.SecAdmObjectClass", Product.class);
            c.setAttrValue("-AdmAttrNames.rel_is_default", Boolean.TRUE);
            List ids = (List)c.execute();
            Product prodObj;
            if ((ids == null) || (ids.size() == 0)){
                prodObj = (Product)AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId("$GENERIC", Product.class));
            } else {
                prodObj = (Product)AdmHelperCmd.getObject((AdmBaseId)ids.get(0));
            }
            setDefRootObj(prodObj);
        } else if (objClass.equals(WorkSet.class)) {
            // Server.GetCws with rel_is_default true yields uids as Long, and the first one is
            // fetched. With none it uses "$GENERIC:$GLOBAL"; either way only the id, product name
            // and user directory attributes are loaded.
            Cmd c = AdmCmd.getCmd("Server.GetCws");
            c.setAttrValue("-AdmAttrNames.rel_is_default", Boolean.TRUE);
            List projects = (List)c.execute();
            String[] attrNames = {"-AdmAttrNames.id", "-AdmAttrNames.product_name", "-AdmAttrNames.wset_user_dir"};
            WorkSet wsObj;
            if ((projects == null) || (projects.size() == 0)){
                wsObj = (WorkSet)AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId("$GENERIC:$GLOBAL", WorkSet.class), Arrays.asList(attrNames));
            } else {
                wsObj = (WorkSet)AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId(((Long)projects.get(0)).longValue(), WorkSet.class), Arrays.asList(attrNames));
            }
            setDefRootObj(wsObj);
        } else if(objClass.equals(NetBaseDatabase.class)) {
                // Exactly one NetBaseDatabase child of NetConfig is expected. Zero or several
                // results take the else branch, so getDefRootObj later returns null for this
                // class.
                Cmd c = AdmCmd.getCmd("Relatable.QueryChildren", AdmCmd.getCurRootObj(NetConfig.class));
                c.setAttrValue("-CmdArguments.SecAdmObjectClass", NetBaseDatabase.class);
                List ids = (List)c.execute();
                if ((ids != null) && (ids.size() == 1)){
                    List attrNames = new ArrayList();
                    attrNames.add("-AdmAttrNames.netbasedb_contact");
                    attrNames.add("-AdmAttrNames.netbasedb_root_dir");
                    attrNames.add("-AdmAttrNames.cap_replicate");
                    attrNames.add("-AdmAttrNames.description");
                    attrNames.add("-AdmAttrNames.id");
                    attrNames.add("-AdmAttrNames.sender_id");
                    attrNames.add("-AdmAttrNames.version");
                    NetBaseDatabase dbObj = (NetBaseDatabase)AdmHelperCmd.getObject((AdmBaseId)ids.get(0), attrNames);
                    setDefRootObj(dbObj);
                } else {
                    Debug.println("Failed to query NetBaseDatabase object, check pcms_db_details table is correct.");
                    if (_defRootObjs == null) {
                        _defRootObjs = new HashMap();
                    }
                    // Stores an explicit null directly in the map, because setDefRootObj cannot
                    // key a null object by its class.
                    _defRootObjs.put(NetBaseDatabase.class, null);
                }
        } else if (objClass.equals(SecurityZone.class)) {
            // The security zone query result is stored as-is. setDefRootObj calls getClass on it,
            // so a null result throws NullPointerException.
            Cmd c = AdmCmd.getCmd("Server.QuerySecurityZone", AdmCmd.getCurRootObj(User.class));
            SecurityZone sz = (SecurityZone)c.execute();
            setDefRootObj(sz);
        }
    }

    /**
     * Refreshes the current root object; only WorkSet is handled, so other classes leave the
     * current map untouched.
     */
    private void queryCurRootObj(Class objClass) throws DimBaseException, AdmException {
        if (objClass.equals(WorkSet.class)) {
            Cmd c = AdmCmd.getCmd("Server.GetCws");
            // Same command as the default lookup but with rel_is_default false. A non-empty
            // result's second element is used directly as the WorkSet object.
            c.setAttrValue("-AdmAttrNames.rel_is_default", Boolean.FALSE);
            List projContext = (List)c.execute();
            String[] attrNames = {"-AdmAttrNames.id", "-AdmAttrNames.product_name", "-AdmAttrNames.wset_user_dir"};
            WorkSet wsObj;
            if ((projContext == null) || (projContext.size() == 0)){
                wsObj = (WorkSet)AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId("$GENERIC:$GLOBAL", WorkSet.class), Arrays.asList(attrNames));
            } else {
                wsObj = (WorkSet)projContext.get(1);
            }
            setCurRootObj(wsObj);
        }
    }

    /**
     * Refreshes the default first, then the current one, so a WorkSet refresh updates both maps;
     * other classes only update the default map.
     */
    public void refreshRootObj(Class objClass) throws DimBaseException, AdmException {
        queryDefRootObj(objClass);
        queryCurRootObj(objClass);
    }

    /**
     * Returns a cache object specific to this session.
     * @return Cache
     * @see DimSystem#getCache
     */
    public Cache getCache()
    {
        if (_cache == null)
        {
            _cache = new Cache();
        }

        return _cache;
    }

    /**
     * Fetches the server's PCMS_ESCAPE_CHAR symbol through the GetSymbol RPC and installs its
     * first character globally in Encoding.
     */
    private void setEscapeCharacter()
    {
        String result = null;

        try
        {
            CmdFactory factory = DimSystem.getSystem().getAdmCmdFactory();
            RPCCmd cmd = (RPCCmd)factory.getCmd("GetSymbol");
            cmd.setAttrValue("symbol", "PCMS_ESCAPE_CHAR");
            result = (String)cmd.execute();
        }
        catch (Exception ex)
        {
        }

        // A null or empty answer falls back to '@'. A longer answer, for example "#x", installs
        // only '#'.
        if ((result == null) || (result.length() == 0))
        {
            result = "@";
        }

        Encoding.setDimensionsEscapeChar(result.charAt(0));
    }

    /**
     * Method getClientOs.
     * @return int
     */
    public int getClientOs()
    {
        return m_clientOs;
    }

    /**
     * Method getServerOs.
     * @return int
     */
    public int getServerOs()
    {
        return m_serverOs;
    }

    public void setClientOs(String os)
    {
        // Converts the OS name through PVCSPath.getOSType, then pushes the code to the connection,
        // so it must be called after login.
        m_clientOs = PVCSPath.getOSType(os);

        conn_.setClientOS(m_clientOs);
    }

    /**
     * @see #getClientOs()
     * @param os an int
     */
    public void setClientOs(int os)
    {
        // Stores the code unchecked and pushes it to the connection; getClientOs returns this
        // value until the next call or login.
        m_clientOs = os;

        conn_.setClientOS(m_clientOs);
    }

    /**
     * Used to set special client switches.
     * @param switches an int
     */
    public void setClientSwitch(int switches)
    {
        // Passes the int unchanged to the connection, for example
        // CLIENT_SWITCH_UPDATE_CHILD_METADATA_SERVER. Nothing is stored in the session, and a
        // prior login is needed.
        conn_.setClientSwitches(switches);
    }

    /**
     * Method getHostName.
     * @return String
     */
    public String getHostName()
    {
        return m_hostName;
    }

    /**
     * Method logIn.
     * @param userID the Dimensions userID
     * @param password the Dimensions password
     * @param databaseName the Dimensions database name@connection string
     * @param databasePassword the Dimensions database password (unused)
     * @return boolean
     * @exception DimInvalidUserException
     * @exception DimNoDefaultWorksetException
     * @exception DimDatabaseConnectException
     * @exception DimInvalidPropertyException
     * @exception DimBaseCmdException
     * @exception AdmObjectException
     * @exception AttrException
     * @exception MessageFileNotFoundException
     * @exception MessageNotFoundException
     * @exception DBIOException
     * @exception IOException
     * @exception AdmException
     */
    public synchronized boolean login(String userID, String password, String databaseName, String databasePassword) throws DimInvalidUserException,
                                                                                                                           DimNoDefaultWorksetException,
                                                                                                                           DimDatabaseConnectException,
                                                                                                                           DimInvalidPropertyException,
                                                                                                                           DimBaseCmdException,
                                                                                                                           AdmObjectException,
                                                                                                                           AttrException,
                                                                                                                           MessageFileNotFoundException,
                                                                                                                           MessageNotFoundException,
                                                                                                                           DBIOException,
                                                                                                                           IOException,
                                                                                                                           AdmException
    {
        // Password login with a null hostname, so host and port come from Options. databaseName
        // may carry "@alias", databasePassword is ignored, and failures surface only as
        // exceptions, so true is the only return value.
        logInInternal(null, null, null, userID, password, (String)null, databaseName, (String)null, (String)null, (int[])null, (String)null);

        return true;
    }

    /**
     * Runs after the connection and license checks. It takes the values resolved by the connection
     * spec and seeds the default root objects that the later queryDefRootObj calls and getters
     * rely on.
     */
    private void postLogIn(String ssoToken, String userID, String password, String databaseName, String remoteConnAlias, String remoteHost, int remotePort) throws Exception,
                                                                                                                                   AdmException,
                                                                                                                                   DimBaseCmdException,
                                                                                                                                   AdmObjectException,
                                                                                                                                   AttrException,
                                                                                                                                   IOException
    {
        m_ssoToken = ssoToken;
        m_userId = userID;
        m_dbName = databaseName;
        m_hostName = remoteHost;

        // Creates defaults keyed by database name, upper-cased user id, remote host and the
        // "PCMS_SYS" network configuration. setDefRootObj files each under its runtime class.
        setDefRootObj(AdmHelperCmd.getObject(
                AdmHelperCmd.newAdmBaseId(databaseName, BaseDatabase.class)));
        setDefRootObj(AdmHelperCmd.getObject(
                AdmHelperCmd.newAdmBaseId(MetadataUtils.toSafeUpper(userID, true), User.class)));
        setDefRootObj(AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId(remoteHost, DimConnection.class)));
        setDefRootObj(AdmHelperCmd.getObject(AdmHelperCmd.newAdmBaseId("PCMS_SYS", NetConfig.class)));

        // Reads back the DimConnection just stored and copies the login values onto it. The db
        // user attribute receives the database name, the db password is cleared, and pcms_host
        // becomes "host:port", for example "srv:671".
        AdmObject obj = getDefRootObj(DimConnection.class);
        obj.setAttrValue("-AdmAttrNames.dimconn_osuser", userID);
        obj.setAttrValue("-AdmAttrNames.dimconn_ospasswd", password);
        obj.setAttrValue("-AdmAttrNames.dimconn_dbuser", databaseName);
        obj.setAttrValue("-AdmAttrNames.dimconn_dbpasswd", null);
        obj.setAttrValue("-AdmAttrNames.dimconn_pcms_host", remoteHost + ":" + remotePort);
        obj.setAttrValue("-AdmAttrNames.dimconn_two_task", remoteConnAlias);

        // Both OS codes start at 6. The server code is then replaced by the connection's answer,
        // while the client code stays 6 until setClientOs is called.
        m_clientOs = 6;
        m_serverOs = 6;
        m_serverOs = conn_.rpcPcmsGetOSType(null);
        // May be null; getServerCharEncoding then reports "UTF-8".
        m_serverCharEncoding = conn_.getCharEncoding();
    }

    /**
     * Maps a menu set name to the license types login will accept, in order. "Issue" gives {2, 1},
     * "All" gives {1}, and null or anything else gives the shared default {1, 2}.
     */
    public static int[] getLicenseTypes(String menuSet)
    {
        int licenseTypes[] = defaultLicenseTypes;

        if (menuSet != null)
        {
            if (menuSet.equals(LOGIN_MENUSET_ISSUE))
            {
                licenseTypes = new int[] {2, 1};
            }
            else if (menuSet.equals(LOGIN_MENUSET_ALL))
            {
                licenseTypes = new int[] {1};
            }
        }

        return licenseTypes;
    }

    /**
     * Certificate login: no user or password is passed, and the prover is wrapped in
     * AuthCertificateProverStub for the connection spec.
     */
    public void logIn(Certificate certificate, AuthCertificateProver authCertificateProver, String hostname, String databaseName, String datasourceAlias,
                      String clientNode, int[] licenseTypes, String appName)
    throws DimInvalidUserException, DimNoDefaultWorksetException,
           DimDatabaseConnectException, DimInvalidPropertyException,
           DimBaseCmdException, AdmObjectException,
           AttrException, MessageFileNotFoundException,
           MessageNotFoundException, DBIOException, IOException,
           AdmException
    {
        logInInternal(certificate, authCertificateProver, null, null, null, hostname, databaseName, datasourceAlias, clientNode, licenseTypes, appName);
    }

    /**
     * SSO login. An empty or null token makes logInInternal fall through to user/password fields,
     * which are null here.
     */
    public void logIn(String ssoToken, String hostname, String databaseName, String datasourceAlias,
                      String clientNode, int[] licenseTypes, String appName)
    throws DimInvalidUserException, DimNoDefaultWorksetException,
           DimDatabaseConnectException, DimInvalidPropertyException,
           DimBaseCmdException, AdmObjectException,
           AttrException, MessageFileNotFoundException,
           MessageNotFoundException, DBIOException, IOException,
           AdmException
    {
        logInInternal(null, null, ssoToken, null, null, hostname, databaseName, datasourceAlias, clientNode, licenseTypes, appName);
    }

    /**
     * Password login with an explicit host, database, alias, node, license list and application
     * name. Any of these may be null, in which case Options or the spec supply defaults.
     */
    public void logIn(String userID, String password, String hostname, String databaseName, String datasourceAlias,
                      String clientNode, int[] licenseTypes, String appName)
    throws DimInvalidUserException, DimNoDefaultWorksetException,
           DimDatabaseConnectException, DimInvalidPropertyException,
           DimBaseCmdException, AdmObjectException,
           AttrException, MessageFileNotFoundException,
           MessageNotFoundException, DBIOException, IOException,
           AdmException
    {
        logInInternal(null, null, null, userID, password, hostname, databaseName, datasourceAlias, clientNode, licenseTypes, appName);
    }

    /**
     * Order matters: spec set-up, connect, license check, postLogIn, schema read, escape
     * character, then defaults. queryDefRootObj runs after postLogIn has stored the User and
     * NetConfig defaults.
     */
    private void logInInternal(Certificate certificate, AuthCertificateProver authCcertificateProver, String ssoToken, String userID, String password, String hostname, String databaseName,
                               String datasourceAlias, String clientNode, int[] licenseTypes, String appName)
    throws DimInvalidUserException, DimNoDefaultWorksetException,
           DimDatabaseConnectException, DimInvalidPropertyException,
           DimBaseCmdException, AdmObjectException,
           AttrException, MessageFileNotFoundException,
           MessageNotFoundException, DBIOException, IOException,
           AdmException
    {
    try
        {
            // Registration is undone in the finally block, so it only spans the login itself,
            // whether it succeeds or fails.
            DimSystem.getSystem().registerSession(this);

            DmClntConnectionSpec cs = new DmClntConnectionSpec();

            cs.setCharEncoding(Options.getCharEncoding());
            cs.setClientCompatFlags(Options.getDimensionsClientCompatFlags());
            cs.setForceSSL(Options.getForceSSL ());
            cs.setForceChallengeConnType(Options.getForceChallengeConnType());
            // A null appName falls back to the configured application name; the version always
            // comes from Options.
            cs.setLocalAppName(appName != null ? appName : Options.getDimensionsAppName());
            cs.setLocalAppVer(Options.getDimensionsAppVer());

            // Credential priority: a certificate wins, then a non-empty SSO token, and only
            // otherwise the user and password, which may be null.
            if (certificate != null)
            {
                cs.setCertificate(certificate);
                cs.setCertificateProver(new AuthCertificateProverStub(authCcertificateProver));
            }
            else if (ssoToken != null && ssoToken.length() > 0)
            {
                cs.setSSOToken(ssoToken);
            }
            else
            {
                cs.setRemoteAuthUser(userID);
                cs.setRemoteAuthPassword(password);
            }

            if (databaseName != null && databaseName.length() != 0)
            {
              String remoteConnAlias = datasourceAlias;
              // Splits "name@alias" at the first '@', so "DB1@AL1" gives name "DB1" and alias
              // "AL1", overriding datasourceAlias. "a@b@c" gives name "a" and alias "b@c", and an
              // '@' at either end is rejected.
              int at = databaseName.indexOf('@');
              if(at == 0 || at == databaseName.length() - 1)
              {
                throw new DimLoginException("Invalid database name or database connection string format.");
              }
              if(at != -1)
              {
                remoteConnAlias = databaseName.substring(at + 1);
                databaseName = databaseName.substring(0, at);
              }
              cs.setRemoteAuthDBName(databaseName);
              // With no alias from either the string or the argument, the configured alias is
              // used. The database password is always sent as null.
              if (remoteConnAlias == null || remoteConnAlias.length() == 0)
              {
                remoteConnAlias = Options.getDimensionsConnAlias();
              }
              cs.setRemoteDBConnAlias(remoteConnAlias);
              cs.setRemoteAuthDBPassword(null);
            }

            if (licenseTypes != null)
            {
                cs.setLicenseTypes(licenseTypes);
            }
            else
            {
                // Reads back the spec's own default list, so the license check below always has an
                // array to compare against.
                licenseTypes = cs.getLicenseTypes();
            }

            if (clientNode != null)
            {
                cs.setLocalNode(clientNode);
            }
            else
            {
                // Node source priority: the argument, then Options, then whatever the spec already
                // holds.
                clientNode = Options.getDimensionsClientNode();

                if (clientNode != null)
                {
                    cs.setLocalNode(clientNode);
                }
                else
                {
                    clientNode = cs.getLocalNode();
                }
            }

            // The 671 default applies only when a hostname is given without ":port". An empty
            // hostname takes both host and port from Options.
            int port = 671;

            if (hostname == null || hostname.length() <= 0)
              {
                hostname = Options.getDimensionsHost();
                port = Options.getDimensionsPort();
            }
            else
              {
                // Splits "host:port" at the first ':', so "srv:1234" gives host "srv" and port
                // 1234. A ':' at either end, or a non-numeric port like "srv:x", throws
                // DimLoginException.
                int at = hostname.indexOf(':');
                if(at == 0 || at == hostname.length() - 1)
                  {
                    throw new DimLoginException("Invalid server name string format.");
                  }
                if(at != -1)
                  {
                    String portStr = hostname.substring(at + 1);
                    hostname = hostname.substring(0, at);
                    try
                      {
                        port = Integer.parseInt(portStr);
                      }
                    catch(NumberFormatException nfe)
                      {
                        throw new DimLoginException("Invalid port number format.");
                      }

                  }
              }

            cs.setRemoteNode(hostname);
            cs.setRemoteHost(hostname);
            cs.setRemotePort(port);
            conn_ = LCNetClnt.newConnection(cs);

            // A connection that did not reach the server reports its reason through the error
            // handler, which becomes the DimLoginException message.
            if (!conn_.connectedToDimensions())
            {
                MSGErrHandler err = conn_.getErrorHandler();
                throw new DimLoginException(err.get());
            }


            m_ssoTokenIsObtainedFromServer = (ssoToken == null || ssoToken.length() == 0) && cs.getSSOToken() != null;

            // The server-granted license must be non-zero and listed in licenseTypes. For example,
            // menu set "All" gives {1}, so a granted 2 is rejected.
            m_licenseType = conn_.getLicenseType();
            if (m_licenseType == 0)
            {
                throw new DimLicenseException("No license was returned.");
            }

            boolean licenseFound = false;
            for (int i = 0; i < licenseTypes.length; i++)
            {
                if (m_licenseType == licenseTypes[i])
                {
                    licenseFound = true;
                    break;
                }
            }
            if (!licenseFound)
            {
                throw new DimLicenseException("License returned was not of the required type.");
            }

            // Passes the spec's values rather than the raw arguments, so postLogIn sees the split
            // database name, the resolved alias and the host without its port.
            postLogIn(cs.getSSOToken(), cs.getRemoteAuthUser(), cs.getRemoteAuthPassword(), cs.getRemoteAuthDBName(),
                      cs.getRemoteDBConnAlias(), cs.getRemoteHost(), port);
            // Reads the schema description and revision; the loop keeps the values of the last row
            // returned.
            DBIO query = new DBIO("SELECT sc.description, sc.revision FROM sysobj_catalogue sc WHERE sc.obj_class=100");
            query.readStart();
            while (query.read()) {
                this.schemaVersion = query.getString(1);
                this.schemaRevision = query.getString(2);
            }

            setEscapeCharacter();
            queryDefRootObj(SecurityZone.class);
            queryDefRootObj(WorkSet.class);
            queryDefRootObj(Product.class);
            queryDefRootObj(NetBaseDatabase.class);
            // Marked as logged in only after every step above succeeded. Any exception skips this
            // and marks the session expired instead.
            setIsLoggedOut(false);
        }
        catch (ConnectException ce)
        {
            // Connection failures become DimConnectionException. Every other exception, including
            // the DimLoginException thrown above, is wrapped in AdmException.
            setIsExpired();
            throw new DimConnectionException(ce);
        }
        catch (Exception e)
        {
            setIsExpired();
            throw new AdmException(e);
        }
        finally
        {
            DimSystem.getSystem().unregisterSession();
        }
    }

    /**
     * Does nothing before any login. Otherwise it closes with true while still connected and false
     * when not, then clears identity, root objects and cache; host, OS codes and schema values are
     * kept.
     */
    public synchronized void logout()
    {
        if (conn_ == null)
        {
            return;
        }

        if (conn_.connectedToDimensions())
        {
            conn_.close(true);
        }
        else
        {
            conn_.close(false);
        }

        setIsLoggedOut(true);

        m_ssoToken = null;
        m_userId = null;
        m_dbName = null;
        _defRootObjs = null;
        _curRootObjs = null;
        _cache = null;

    }

    /**
     * Method execute.
     * @param cmds
     * @param authPointInfo
     * @param progressListener
     * @param cancelMonitor
     * @return Object
     * @exception DimBaseCmdException
     * @exception AuthPointInfoRequiredException
     * @exception AuthPointInfoFailedException
     * @exception DimConnectionException
     */
    public Object execute(Map cmds, AuthPointInfo authPointInfo,
                          Object progressListener,
                          Object cancelMonitor)
      throws
        DimBaseCmdException,
        AuthPointInfoRequiredException,
        AuthPointInfoFailedException,
        DimConnectionException
    {
        // Sends remote commands over the login connection and turns the outcome into a "SUCCESS: "
        // string or a typed exception.
        String line = null;
        MSGErrHandler errh = null;
        AuthData authData = null;

        // Only password auth points are translated; any other AuthPointInfo, or null, sends null
        // auth data.
        if (authPointInfo != null && authPointInfo instanceof PasswordAuthPointInfo) {
            AuthPasswordData authPasswordData = new AuthPasswordData();
            authPasswordData.setPassword((String)(((PasswordAuthPointInfo)authPointInfo).getData()));
            authData = authPasswordData;
        }

        // Only entries keyed "command" are sent. With several, each one runs, but ret, line and
        // errh end up holding the last one's outcome, and at least one is expected because errh
        // and ret are read below.
        Iterator it = cmds.entrySet().iterator();
        RemoteCmdRet ret = null;
        while (it.hasNext())
        {
            Map.Entry ent = (Map.Entry)it.next();
            String name = (String)ent.getKey();
            String val = (String)ent.getValue();

            if (name.equals("command"))
            {
                try
                {
                  // The listener and monitor are cast to the library types, so callers must pass
                  // ProgressListener and CancelMonitor instances or null.
                  ret = conn_.rpcPcmsRemoteCmd(val, authData,
                    (ProgressListener)progressListener, (CancelMonitor)cancelMonitor);

                }
                catch (IOException e)
                {
                    throw new DimConnectionException(e);
                }
                line = ret.getSuccess();
                errh = conn_.getErrorHandler();
            }
        }

        // The error handler's message is prefixed to the success text, for example "SUCCESS: " +
        // message + "done".
        String message = errh.get();

        if (line != null)
        {
            line = "SUCCESS: " + message  + line;
        }
        else
        {
            // Failure is classified by signature code: 1 means authentication is needed, -1 means
            // it failed. A cancelled run gets its own exception, and anything else becomes
            // DimBaseCmdException.
            if (ret.getSignatureCode() == 1)
            {
                throw new AuthPointInfoRequiredException("ERROR: " + message);
            }
            else if (ret.getSignatureCode() == -1)
            {
                throw new AuthPointInfoFailedException("ERROR: " + message);
            }
            else if (ret.wasCancelled())
            {
                throw new CancelMonitorIsCancelledException("ERROR: " + message);
            }
            else
            {
                throw new DimBaseCmdException("ERROR: " + message);
            }
        }

        return line;
    }

    public LCNetClnt getConnection()
    {
        return conn_;
    }

    public String getSchemaVersion() {
        return this.schemaVersion;
    }

    public String getSchemaRevision() {
        return this.schemaRevision;
    }

    /**
     * Logs out when the object is collected. Exceptions are printed rather than propagated, so
     * collection never fails over a bad connection.
     */
    public synchronized void finalize()
    {
        try
        {
            logout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public int getLicenseType() {
        return m_licenseType;
    }

    public String getServerCharEncoding() {
        // Falls back to "UTF-8" when no login has run or the connection reported no encoding.
        return m_serverCharEncoding == null ? "UTF-8" : m_serverCharEncoding;
    }
}
