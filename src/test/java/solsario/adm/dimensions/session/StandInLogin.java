package solsario.adm.dimensions.session;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.serena.dmnet.DmClntConnectionSpec;
import com.serena.dmnet.LCNetClnt;

import solsario.adm.dimensions.objects.NetBaseDatabase;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.SecurityZone;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.session.Session;

/**
 * Test helper: gives a <code>BaseSession</code> the server stand-in's connection and the
 * user id the way a granted login would, and registers it with <code>DimSystem</code> for
 * the current thread. The licence check in <code>BaseSession.logIn</code> stays in force:
 * the stand-in refuses every licence, so tests start behind it.
 */
public final class StandInLogin {

  private StandInLogin() {
  }

  public static BaseSession session(String dbName, String userId) throws Exception {
    DmClntConnectionSpec cs = new DmClntConnectionSpec();
    cs.setRemoteAuthUser(userId);
    cs.setRemoteAuthDBName(dbName);
    cs.setRemoteHost("localhost");
    LCNetClnt conn = LCNetClnt.newConnection(cs);
    if (!conn.connectedToDimensions()) {
      throw new IllegalStateException(conn.getErrorHandler().get());
    }
    BaseSession session = new BaseSession();
    set(session, "conn_", conn);
    set(session, "m_userId", userId);
    set(session, "m_dbName", dbName);
    DimSystem.getSystem().unregisterSession();
    DimSystem.getSystem().registerSession(session);
    return session;
  }

  /**
   * Gives the session its connection as {@link #session} does, then runs what
   * <code>BaseSession.logIn</code> runs after the licence is granted: <code>postLogIn</code>, the
   * schema-version query, <code>setEscapeCharacter</code> and the default root objects.
   */
  public static BaseSession loggedIn(String dbName, String userId) throws Exception {
    BaseSession session = session(dbName, userId);
    call(session, "postLogIn", new Class[] {String.class, String.class, String.class, String.class,
        String.class, String.class, int.class}, new Object[] {null, userId, null, dbName, "dim",
        "localhost", Integer.valueOf(671)});
    DBIO query = new DBIO("SELECT sc.description, sc.revision FROM sysobj_catalogue sc WHERE sc.obj_class=100");
    query.readStart();
    while (query.read()) {
      set(session, "schemaVersion", query.getString(1));
      set(session, "schemaRevision", query.getString(2));
    }
    call(session, "setEscapeCharacter", new Class[0], new Object[0]);
    Class[] rootClasses = {SecurityZone.class, WorkSet.class, Product.class, NetBaseDatabase.class};
    for (int i = 0; i < rootClasses.length; i++) {
      call(session, "queryDefRootObj", new Class[] {Class.class}, new Object[] {rootClasses[i]});
    }
    call(session, "setIsLoggedOut", new Class[] {boolean.class}, new Object[] {Boolean.FALSE});
    return session;
  }

  static void write(String sql) throws Exception {
    new DBIO(sql).write();
  }

  /** Stores a user with a default product and project in the stand-in's database. */
  public static void storeUser(String dbName) throws Exception {
    session(dbName, "DMSYS");
    write("INSERT INTO users_profile (user_uid, user_name, def_product_id, def_ws_uid) VALUES (11, 'DMSYS', 'QLARIUS', 21)");
    write("INSERT INTO product_catalogue (obj_uid, product_id) VALUES (31, 'QLARIUS')");
    write("INSERT INTO ws_spec_catalogue (obj_spec_uid, product_id, obj_id) VALUES (22, 'QLARIUS', 'MAINLINE')");
    write("INSERT INTO ws_catalogue (obj_uid, obj_spec_uid, revision) VALUES (21, 22, '1')");
    write("INSERT INTO security_zones (user_uid, effective) VALUES (11, 'N')");
    write("INSERT INTO ws_user_dirs (ws_uid, user_name, user_dir) VALUES (21, 'DMSYS', '/home/dmsys/mainline')");
  }

  static void call(BaseSession session, String name, Class[] types, Object[] args) throws Exception {
    Method method;
    try {
      method = BaseSession.class.getDeclaredMethod(name, types);
    } catch (NoSuchMethodException e) {
      method = Session.class.getDeclaredMethod(name, types);
    }
    method.setAccessible(true);
    try {
      method.invoke(session, args);
    } catch (InvocationTargetException e) {
      throw (Exception) e.getCause();
    }
  }

  static void set(Object target, String name, Object value) throws Exception {
    Field field = BaseSession.class.getDeclaredField(name);
    field.setAccessible(true);
    field.set(target, value);
  }
}
