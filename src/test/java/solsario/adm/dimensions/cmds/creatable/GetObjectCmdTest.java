package solsario.adm.dimensions.cmds.creatable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.Cmd;

public class GetObjectCmdTest {

  @BeforeClass
  public static void storeUser() throws Exception {
    StandInLogin.storeUser("get_object_db");
  }

  /**
   * The command is looked up by the object type of the id, so an AdmUid and an AdmSpec both work.
   * Anything that is not an AdmBaseId fails the cast.
   */
  private static AdmObject getObject(Object id, String[] attrNames) throws Exception {
    Cmd cmd = AdmCmd.getCmd("Creatable.GetObject", ((AdmBaseId) id).getObjType());
    cmd.setAttrValue("-CmdArguments.AdmBaseId", id);
    cmd.setAttrValue("-CmdArguments.attributeNames", Arrays.asList(attrNames));
    return (AdmObject) cmd.execute();
  }

  @Test
  public void objectComesBackWithTheStoredAttributes() throws Exception {
    // Only the attributes named here are asked for, and each one is checked.
    AdmObject project = getObject(new AdmUid(21, WorkSet.class),
        new String[] {"-AdmAttrNames.id", "-AdmAttrNames.product_name", "-AdmAttrNames.wset_user_dir"});
    assertEquals("MAINLINE", project.getAttrValue("-AdmAttrNames.id"));
    assertEquals("QLARIUS", project.getAttrValue("-AdmAttrNames.product_name"));
    assertEquals("/home/dmsys/mainline", project.getAttrValue("-AdmAttrNames.wset_user_dir"));

    // A user given by specification alone comes back with its uid filled in.
    AdmObject user = getObject(new AdmSpec("DMSYS", User.class), new String[] {"-AdmAttrNames.object_uid"});
    assertEquals(11, ((AdmUid) user.getAttrValue("-AdmAttrNames.object_uid")).getUid());
  }

  /**
   * The two kinds of id fail differently. An unknown uid raises DBIOException, and an unknown
   * specification raises AdmException, each with its own message.
   */
  @Test
  public void unknownIdsAreReported() throws Exception {
    try {
      getObject(new AdmUid(99, WorkSet.class), new String[] {"-AdmAttrNames.id"});
      fail("an unknown project was found");
    } catch (DBIOException e) {
      assertEquals("Query for specification failed!", e.getMessage());
    }
    try {
      getObject(new AdmSpec("NOBODY", User.class), new String[] {"-AdmAttrNames.object_uid"});
      fail("an unknown user was found");
    } catch (AdmException e) {
      assertEquals("Query for uid failed!", e.getMessage());
    }
  }
}
