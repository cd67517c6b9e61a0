package solsario.adm.dimensions.session;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.WorkSet;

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
}
