package solsario.adm.dimensions.session;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.server.dbio.DBIO;

public class StandInLoginTest {

  @Test
  public void loginBehindTheLicenceCheckSetsUserProjectAndProduct() throws Exception {
    StandInLogin.storeUser("full_login_db");
    BaseSession session = StandInLogin.loggedIn("full_login_db", "DMSYS");
    assertEquals("DMSYS", session.getUserId());
    WorkSet project = (WorkSet) session.getCurRootObj(WorkSet.class);
    assertEquals(21, project.getAdmUid().getUid());
    assertEquals("QLARIUS:MAINLINE", project.getAdmSpec().getSpec());
    Product product = (Product) session.getCurRootObj(Product.class);
    assertEquals("QLARIUS", product.getAdmSpec().getSpec());
    assertEquals(31, product.getAdmUid().getUid());
  }

  @Test
  public void userWithoutDefaultProjectGetsTheGlobalProject() throws Exception {
    StandInLogin.session("global_login_db", "NOPROJ");
    String[] rows = {"INSERT INTO users_profile (user_uid, user_name) VALUES (15, 'NOPROJ')",
        "INSERT INTO ws_spec_catalogue (obj_spec_uid, product_id, obj_id) VALUES (3, '$GENERIC', '$GLOBAL')",
        "INSERT INTO ws_catalogue (obj_uid, obj_spec_uid, revision) VALUES (2, 3, '1')",
        "INSERT INTO ws_user_dirs (ws_uid, user_name, user_dir) VALUES (2, 'NOPROJ', '/home/noproj')",
        "INSERT INTO ws_user_dirs (ws_uid, user_name, user_dir) VALUES (2, 'DMSYS', '/home/dmsys')",
        "INSERT INTO security_zones (user_uid, effective) VALUES (15, 'N')"};
    for (int i = 0; i < rows.length; i++) {
      new DBIO(rows[i]).write();
    }
    WorkSet project = (WorkSet) StandInLogin.loggedIn("global_login_db", "NOPROJ").getCurRootObj(WorkSet.class);
    assertEquals("$GENERIC:$GLOBAL", project.getAdmSpec().getSpec());
    assertEquals("/home/noproj", project.getAttrValue("-AdmAttrNames.wset_user_dir"));
  }
}
