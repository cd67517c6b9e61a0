package solsario.adm.dimensions.cmds.auditable;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.RoleDefinition;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.framework.Cmd;

public class HasRoleCmdTest {

  @BeforeClass
  public static void storeRoles() throws Exception {
    StandInLogin.storeUser("has_role_db");
    StandInLogin.loggedIn("has_role_db", "DMSYS");
    // Relation 91 gives ALICE (user 12) the REVIEWER role on item 71, and relation 92 gives BOB
    // (user 13) the CCB role on request 81. The role name is in attr_1.
    String[] rows = {
        "INSERT INTO obj_types (type_uid, product_id, type_name, type_flag, lifecycle_id) VALUES (61, 'QLARIUS', 'SRC', 'I', 'LC_SRC')",
        "INSERT INTO obj_types (type_uid, product_id, type_name, type_flag, lifecycle_id) VALUES (62, 'QLARIUS', 'CR', 'C', 'LC_CR')",
        "INSERT INTO life_cycles (lifecycle_id, doc_status, next_doc_status, norm_lc, role) VALUES ('LC_SRC', 'DRAFT', 'APPROVED', 'Y', 'REVIEWER')",
        "INSERT INTO life_cycles (lifecycle_id, doc_status, next_doc_status, norm_lc, role) VALUES ('LC_CR', 'RAISED', 'CLOSED', 'Y', 'CCB')",
        "INSERT INTO item_catalogue (obj_uid, obj_spec_uid, type_uid, originator) VALUES (71, 70, 61, 'DMSYS')",
        "INSERT INTO item_spec_catalogue (obj_spec_uid, product_id, obj_id, variant, type_uid) VALUES (70, 'QLARIUS', 'HELLO', 'A', 61)",
        "INSERT INTO cm_catalogue (ch_uid, type_uid, originator) VALUES (81, 62, 'ALICE')",
        "INSERT INTO cm_catalogue (ch_uid, type_uid, originator) VALUES (82, 62, 'BOB')",
        "INSERT INTO users_profile (user_uid, user_name) VALUES (12, 'ALICE')",
        "INSERT INTO users_profile (user_uid, user_name) VALUES (13, 'BOB')",
        "INSERT INTO sysobj_rels (rel_uid, obj_uid, related_uid, rel_class) VALUES (91, 71, 12, 11)",
        "INSERT INTO sysobjrel_attributes (rel_uid, attr_1, attr_4) VALUES (91, 'REVIEWER', 'N')",
        "INSERT INTO sysobj_rels (rel_uid, obj_uid, related_uid, rel_class) VALUES (92, 81, 13, 4)",
        "INSERT INTO sysobjrel_attributes (rel_uid, attr_1, attr_4) VALUES (92, 'CCB', 'N')"};
    for (int i = 0; i < rows.length; i++) {
      new DBIO(rows[i]).write();
    }
  }

  /**
   * The role is the command object; the scope object and the user are arguments.
   */
  private static Object hasRole(String role, AdmObject scope, String user) throws Exception {
    Cmd cmd = AdmCmd.getCmd("Auditable.HasRole", new RoleDefinition(role));
    cmd.setAttrValue("-CmdArguments.AdmScopeObject", scope);
    cmd.setAttrValue("-CmdArguments.user", new User(user));
    return cmd.execute();
  }

  @Test
  public void answersFromTheRolesDelegatedOnTheObject() throws Exception {
    Item item = new Item(new AdmUid(71, Item.class));
    ChangeDocument request = new ChangeDocument(new AdmUid(81, ChangeDocument.class));
    // Both users could be checked against LC_SRC, which names REVIEWER. Only ALICE has a
    // delegation on item 71, so the lifecycle role alone does not grant it.
    assertEquals(Boolean.TRUE, hasRole("REVIEWER", item, "ALICE"));
    assertEquals(Boolean.FALSE, hasRole("REVIEWER", item, "BOB"));
    // On the request the answer follows relation 92, which is the reverse of the item case.
    assertEquals(Boolean.TRUE, hasRole("CCB", request, "BOB"));
    assertEquals(Boolean.FALSE, hasRole("CCB", request, "ALICE"));
    // $ORIGINATOR is read from the request's row
    assertEquals(Boolean.TRUE, hasRole("$ORIGINATOR", request, "ALICE"));
    assertEquals(Boolean.FALSE, hasRole("$ORIGINATOR", request, "BOB"));
    ChangeDocument other = new ChangeDocument(new AdmUid(82, ChangeDocument.class));
    // The originator is read from each request's own row, so the same role gives the opposite
    // answer on request 82.
    assertEquals(Boolean.TRUE, hasRole("$ORIGINATOR", other, "BOB"));
    assertEquals(Boolean.FALSE, hasRole("$ORIGINATOR", other, "ALICE"));
  }
}
