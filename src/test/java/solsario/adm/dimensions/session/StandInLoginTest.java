package solsario.adm.dimensions.session;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.server.dbio.DBIO;

public class StandInLoginTest {

  static void write(String sql) throws Exception {
    new DBIO(sql).write();
  }

  /** Stores a user with a default product and project in the stand-in's database. */
  static void storeUser(String dbName) throws Exception {
    StandInLogin.session(dbName, "DMSYS");
    write("INSERT INTO users_profile (user_uid, user_name, def_product_id, def_ws_uid) VALUES (11, 'DMSYS', 'QLARIUS', 21)");
    write("INSERT INTO product_catalogue (obj_uid, product_id) VALUES (31, 'QLARIUS')");
    write("INSERT INTO ws_spec_catalogue (obj_spec_uid, product_id, obj_id) VALUES (22, 'QLARIUS', 'MAINLINE')");
    write("INSERT INTO ws_catalogue (obj_uid, obj_spec_uid, revision) VALUES (21, 22, '1')");
    write("INSERT INTO security_zones (user_uid, effective) VALUES (11, 'N')");
    write("INSERT INTO ws_user_dirs (ws_uid, user_name, user_dir) VALUES (21, 'DMSYS', '/home/dmsys/mainline')");
  }

  @Test
  public void loginBehindTheLicenceCheckSetsUserProjectAndProduct() throws Exception {
    storeUser("full_login_db");
    BaseSession session = StandInLogin.loggedIn("full_login_db", "DMSYS");
    assertEquals("DMSYS", session.getUserId());
    WorkSet project = (WorkSet) session.getCurRootObj(WorkSet.class);
    assertEquals(21, project.getAdmUid().getUid());
    assertEquals("QLARIUS:MAINLINE", project.getAdmSpec().getSpec());
    Product product = (Product) session.getCurRootObj(Product.class);
    assertEquals("QLARIUS", product.getAdmSpec().getSpec());
    assertEquals(31, product.getAdmUid().getUid());
  }
}
