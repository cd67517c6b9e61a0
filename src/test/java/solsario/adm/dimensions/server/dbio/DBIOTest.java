package solsario.adm.dimensions.server.dbio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.MessageNotFoundException;
import solsario.adm.dimensions.server.message.wcm_sql;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.exception.AdmException;

public class DBIOTest {

  @Before
  public void login() throws Exception {
    StandInLogin.session("dbio_db", "DMSYS");
  }

  private static String readDescription(long uid) throws Exception {
    DBIO query = new DBIO("SELECT description FROM sysobj_catalogue WHERE obj_uid = :I1");
    query.bindInput(uid);
    query.readStart();
    String ret = query.read() ? query.getString(1) : null;
    query.close();
    return ret;
  }

  @Test
  public void systemStartsWithItsFactoryAndExceptionHandler() {
    assertNotNull(DimSystem.getSystem().getAdmCmdFactory());
    assertNotNull(DimSystem.getSystem().getExceptionHandler());
  }

  @Test
  public void transactionWritesCommitsAndReadsBack() throws Exception {
    new DBIOTransactionManager().execute(new DBIOTransactionManager.DBIOTransaction() {
      public void execute(DBIO dbio) throws Exception {
        dbio.resetSQL("INSERT INTO sysobj_catalogue (obj_uid, obj_class, obj_id, description) VALUES (:I2, 100, :I1, :I3)");
        dbio.bindInput("CM_TYPICAL");
        dbio.bindInput(7001L);
        dbio.bindInput("base database");
        assertEquals(1, dbio.write(DBIO.DB_DONT_COMMIT));
      }
    });
    assertEquals("base database", readDescription(7001));
  }

  @Test
  public void failingStatementRollsTheTransactionBackAndTheNextIsCommitted() throws Exception {
    DBIOTransactionManager manager = new DBIOTransactionManager();
    try {
      manager.execute(new DBIOTransactionManager.DBIOTransaction() {
        public void execute(DBIO dbio) throws Exception {
          dbio.resetSQL("INSERT INTO sysobj_catalogue (obj_uid, obj_class, description) VALUES (:I1, 100, 'first')");
          dbio.bindInput(7002L);
          dbio.write(DBIO.DB_DONT_COMMIT);
          dbio.resetSQL("INSERT INTO no_such_table (obj_uid) VALUES (:I1)");
          dbio.bindInput(7003L);
          dbio.write(DBIO.DB_DONT_COMMIT);
        }
      });
      fail("a statement on a missing table succeeded");
    } catch (AdmException e) {
      assertTrue(e.getCause() instanceof DBIOException);
    }
    assertEquals(null, readDescription(7002));
    manager.execute(new DBIOTransactionManager.DBIOTransaction() {
      public void execute(DBIO dbio) throws Exception {
        dbio.resetSQL("INSERT INTO sysobj_catalogue (obj_uid, obj_class, description) VALUES (:I1, 100, 'second')");
        dbio.bindInput(7005L);
        dbio.write(DBIO.DB_DONT_COMMIT);
      }
    });
    new DBIO("").rollback();
    assertEquals("second", readDescription(7005));
  }

  @Test
  public void aPlainWriteInATransactionWaitsForItsCommit() throws Exception {
    try {
      new DBIOTransactionManager().execute(new DBIOTransactionManager.DBIOTransaction() {
        public void execute(DBIO dbio) throws Exception {
          dbio.resetSQL("INSERT INTO sysobj_catalogue (obj_uid, obj_class, description) VALUES (:I1, 100, 'plain')");
          dbio.bindInput(7006L);
          dbio.write();
          dbio.resetSQL("INSERT INTO no_such_table (obj_uid) VALUES (:I1)");
          dbio.bindInput(7007L);
          dbio.write();
        }
      });
      fail("a statement on a missing table succeeded");
    } catch (AdmException e) {
      assertTrue(e.getCause() instanceof DBIOException);
    }
    assertEquals(null, readDescription(7006));
  }

  @Test
  public void messageNumberTakesItsSqlFromTheMessageFile() throws Exception {
    DBIO query = new DBIO(wcm_sql.GET_NEW_UID);
    assertEquals("SELECT obj_uid_seq.NEXTVAL FROM DUAL", query.viewSQL().trim());
    query.readStart();
    assertTrue(query.read());
    long first = query.getLong(1);
    assertFalse(query.read());
    query.resetMessage(wcm_sql.GET_NEW_UID);
    query.readStart();
    query.read();
    assertEquals(first + 1, query.getLong(1));
    query.close();
    try {
      new DBIO(99999);
      fail("an unknown message number gave SQL");
    } catch (MessageNotFoundException e) {
      assertTrue(e.getMessage().contains("99999"));
    }
  }
}
