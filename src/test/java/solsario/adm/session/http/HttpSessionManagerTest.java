package solsario.adm.session.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.junit.Test;

import solsario.adm.dimensions.session.BaseSession;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.dimensions.system.DimSystem;

public class HttpSessionManagerTest {

  /** The container's part: attributes in a map, their listeners told on bind and unbind, nothing answered once invalid. */
  private static HttpSession httpSession() {
    final Map attrs = new HashMap();
    // An array, so the anonymous handler can change the flag held by a final local.
    final boolean[] valid = {true};
    return (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(), new Class[] {HttpSession.class},
        new InvocationHandler() {
          public Object invoke(Object http, Method method, Object[] args) {
            if (!valid[0]) {
              throw new IllegalStateException("the session is invalidated");
            }
            String name = method.getName();
            if (name.equals("getAttribute")) {
              return attrs.get(args[0]);
            }
            // Values taken out by invalidate, or by a set or remove of their name; their listeners
            // are told only after a new value is bound.
            Map unbound = new HashMap();
            if (name.equals("invalidate")) {
              valid[0] = false;
              unbound.putAll(attrs);
              attrs.clear();
            } else if (attrs.containsKey(args[0])) {
              unbound.put(args[0], attrs.remove(args[0]));
            }
            if (name.equals("setAttribute")) {
              attrs.put(args[0], args[1]);
              if (args[1] instanceof HttpSessionBindingListener) {
                ((HttpSessionBindingListener) args[1]).valueBound(new HttpSessionBindingEvent((HttpSession) http, (String) args[0]));
              }
            }
            for (Iterator i = unbound.entrySet().iterator(); i.hasNext();) {
              Map.Entry e = (Map.Entry) i.next();
              if (e.getValue() instanceof HttpSessionBindingListener) {
                ((HttpSessionBindingListener) e.getValue()).valueUnbound(new HttpSessionBindingEvent((HttpSession) http, (String) e.getKey()));
              }
            }
            return null;
          }
        });
  }

  @Test
  public void unboundSessionIsLoggedOutOnceNoThreadHoldsIt() throws Exception {
    // Two logins of the same user on one base database, giving two separate sessions.
    StandInLogin.storeUser("http_session_db");
    BaseSession first = StandInLogin.loggedIn("http_session_db", "DMSYS");
    BaseSession second = StandInLogin.loggedIn("http_session_db", "DMSYS");
    HttpSession firstHttp = httpSession();
    HttpSession secondHttp = httpSession();
    HttpSessionManager.setSessionWrapperOnHttpSession(firstHttp, new SessionWrapper(first));
    HttpSessionManager.setSessionWrapperOnHttpSession(secondHttp, new SessionWrapper(second));
    // The HTTP session already holds a wrapper, so this one must not replace it; second stays the
    // session found below.
    HttpSessionManager.setSessionWrapperOnHttpSession(secondHttp, new SessionWrapper(first));
    assertSame(second, HttpSessionManager.getSessionOnHttpSession(secondHttp));

    // Invalidating unbinds the wrapper, and first is logged out at once.
    firstHttp.invalidate();
    assertTrue(first.isLoggedOut());
    assertNull(HttpSessionManager.getSessionOnHttpSession(firstHttp));

    // While the current thread still holds second, unbinding alone must not log it out. The logout
    // follows only once unregisterSession releases it.
    secondHttp.removeAttribute(HttpSessionManager.SESSION_ATTRIBUTE_NAME);
    assertFalse(second.isLoggedOut());
    DimSystem.getSystem().unregisterSession();
    assertTrue(second.isLoggedOut());
  }
}
