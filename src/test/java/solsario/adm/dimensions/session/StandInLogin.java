package solsario.adm.dimensions.session;

import java.lang.reflect.Field;

import com.serena.dmnet.DmClntConnectionSpec;
import com.serena.dmnet.LCNetClnt;

import solsario.adm.dimensions.system.DimSystem;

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

  static void set(Object target, String name, Object value) throws Exception {
    Field field = BaseSession.class.getDeclaredField(name);
    field.setAccessible(true);
    field.set(target, value);
  }
}
