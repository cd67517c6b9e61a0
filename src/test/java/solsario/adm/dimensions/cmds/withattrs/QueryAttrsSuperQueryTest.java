package solsario.adm.dimensions.cmds.withattrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.Requirement;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.collections.AdmObjectListImpl;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.query.RetrievedSQ;
import solsario.adm.dimensions.server.query.SuperQuery;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.framework.Cmd;

/** WithAttrs.Query of attributes that reach the server as super queries. */
public class QueryAttrsSuperQueryTest {

  @BeforeClass
  public static void storeRows() throws Exception {
    StandInLogin.storeUser("super_query_db");
    // Logs in before writing, then commits all rows once after the loop.
    StandInLogin.loggedIn("super_query_db", "DMSYS");
    // Project 21 gets type DEVELOPMENT through spec 22 and status ACTIVE. Type SRC has lifecycle
    // LC_SRC and DOC has none. Revisions 75 and 76 of HELLO have formats C and JAVA, each mapped
    // to a MIME type. The requirements exist only by their rtm_proj_id.
    String[] rows = {
        "INSERT INTO users_profile (user_uid, user_name, description, email_addr) VALUES (12, 'ANNA', 'Release manager', 'anna@example.org')",
        "INSERT INTO users_profile (user_uid, user_name, description, email_addr) VALUES (13, 'BEN', 'Developer', 'ben@example.org')",
        "INSERT INTO obj_types (type_uid, product_id, type_name, type_flag, lifecycle_id) VALUES (41, 'QLARIUS', 'SRC', 'I', 'LC_SRC')",
        "INSERT INTO obj_types (type_uid, product_id, type_name, type_flag, lifecycle_id) VALUES (42, 'QLARIUS', 'DEVELOPMENT', 'W', 'LC_WS')",
        "INSERT INTO obj_types (type_uid, product_id, type_name, type_flag) VALUES (43, 'QLARIUS', 'DOC', 'I')",
        "UPDATE ws_spec_catalogue SET type_uid = 42 WHERE obj_spec_uid = 22",
        "UPDATE ws_catalogue SET status = 'ACTIVE' WHERE obj_uid = 21",
        "INSERT INTO lifecycle_desc (lifecycle_id, is_gsl) VALUES ('LC_GSL', 'Y')",
        "INSERT INTO lifecycle_desc (lifecycle_id, is_gsl) VALUES ('LC_SRC', 'N')",
        "INSERT INTO item_spec_catalogue (obj_spec_uid, product_id, obj_id, variant, type_uid) VALUES (74, 'QLARIUS', 'HELLO', 'A', 41)",
        "INSERT INTO item_catalogue (obj_uid, obj_spec_uid, revision, type_uid, format) VALUES (75, 74, '1', 41, 'C')",
        "INSERT INTO item_catalogue (obj_uid, obj_spec_uid, revision, type_uid, format) VALUES (76, 74, '2', 41, 'JAVA')",
        "INSERT INTO item_formats (format_name, mime_type) VALUES ('C', 'text/x-c')",
        "INSERT INTO item_formats (format_name, mime_type) VALUES ('JAVA', 'text/x-java')",
        "INSERT INTO rtm_object (rtm_proj_id, req_obj_uid, description) VALUES ('REQ_1', 101, 'Log in')",
        "INSERT INTO rtm_object (rtm_proj_id, req_obj_uid, description) VALUES ('REQ_2', 102, 'Log out')"};
    for (int i = 0; i < rows.length; i++) {
      new DBIO(rows[i]).write();
    }
    new DBIO("").commit();
  }

  /**
   * Fills the attribute into the objects passed in, whether one object or a list. For a list only
   * the first element's value is returned, so callers read the others themselves.
   */
  private static Object query(Object target, String attrName) throws Exception {
    boolean isList = target instanceof List;
    Cmd cmd = isList ? AdmCmd.getCmd("WithAttrs.Query", (List) target) : AdmCmd.getCmd("WithAttrs.Query", target);
    cmd.setAttrValue("-CmdArguments.attributeNames", attrName);
    cmd.execute();
    return ((AdmObject) (isList ? ((List) target).get(0) : target)).getAttrValue(attrName);
  }

  @Test
  public void attributesComeFromTheStoredRows() throws Exception {
    assertEquals("Release manager", query(new User(new AdmUid(12, User.class)), "-AdmAttrNames.description"));
    // A user given by name alone is found by its specification.
    assertEquals("ben@example.org", query(new User(new AdmSpec("BEN", User.class)), "-AdmAttrNames.email"));
    User anna = new User(new AdmUid(12, User.class));
    User ben = new User(new AdmUid(13, User.class));
    // One query over a list fills every element of it.
    query(new AdmObjectListImpl(Arrays.asList(new Object[] {anna, ben})), "-AdmAttrNames.email");
    assertEquals("anna@example.org", anna.getAttrValue("-AdmAttrNames.email"));
    assertEquals("ben@example.org", ben.getAttrValue("-AdmAttrNames.email"));

    WorkSet project = new WorkSet(new AdmUid(21, WorkSet.class));
    assertEquals("ACTIVE", query(project, "-AdmAttrNames.status"));
    assertEquals("DEVELOPMENT", query(project, "-AdmAttrNames.type_name"));
    // Querying by uid also fills in the project's specification.
    assertEquals("QLARIUS:MAINLINE", ((AdmObject) project).getAdmSpec().getSpec());

    Type type = new Type("QLARIUS", "SRC", Item.class);
    // The type is addressed by product, name and class. object_uid comes back as an AdmUid.
    assertEquals(41, ((AdmUid) query(type, "-AdmAttrNames.object_uid")).getUid());
    assertEquals("LC_SRC", query(type, "-AdmAttrNames.lifecycle_id"));
    // is_gsl is stored as 'Y' or 'N' and comes back as a Boolean.
    assertEquals(Boolean.TRUE, query(new LifeCycle("LC_GSL"), "-AdmAttrNames.is_gsl"));
    assertEquals(Boolean.FALSE, query(new LifeCycle("LC_SRC"), "-AdmAttrNames.is_gsl"));
  }

  @Test
  public void typeOfAnItemCarriesItsLifecycleIfItHasOne() throws Exception {
    // The item's type comes back as a Type with uid and lifecycle filled in.
    Type src = (Type) query(new Item("QLARIUS", "HELLO", "A", "SRC", "1"), "-AdmAttrNames.type");
    assertEquals(41, ((AdmUid) src.getAttrValue("-AdmAttrNames.object_uid")).getUid());
    assertEquals("LC_SRC", src.getAttrValue("-AdmAttrNames.lifecycle_id"));
    // For README.A-DOC, whose type DOC has no lifecycle_id, the attribute is null.
    assertNull(query(new Item("QLARIUS", "README", "A", "DOC", "1"), "-AdmAttrNames.type"));
  }

  @Test
  public void requirementGivenBySpecificationAlone() throws Exception {
    // A Requirement is found from its specification alone, without a uid.
    assertEquals("Log in", query(new Requirement(new AdmSpec("REQ_1", Requirement.class)), "-AdmAttrNames.description"));
    assertEquals("Log out", query(new Requirement(new AdmSpec("REQ_2", Requirement.class)), "-AdmAttrNames.description"));
  }

  @Test
  public void translationRules() throws Exception {
    // Drives a SuperQuery directly: the email of users whose object_uid is 12 or 13, ordered by
    // user_name. Operator code 8 is used with the list of uids.
    SuperQuery sq = new SuperQuery(SuperQuery.USE_SQML);
    sq.setObjectType(User.class);
    sq.addSelect("-AdmAttrNames.email");
    sq.addWhere("-AdmAttrNames.object_uid", Arrays.asList(new Object[] {Long.valueOf(12), Long.valueOf(13)}), 8);
    sq.addOrder("-AdmAttrNames.user_name", true);
    sq.readStart();
    List emails = new ArrayList();
    while (sq.read()) {
      emails.add(sq.getString(1));
    }
    // User 13's email comes first, so the order flag true sorts user_name in descending order.
    assertEquals(Arrays.asList(new String[] {"ben@example.org", "anna@example.org"}), emails);

    // a selected attribute the dictionary does not map is left to the command, which refuses what it does not serve
    assertEquals("text/x-c", query(new Item(new AdmUid(75, Item.class)), "-AdmAttrNames.mime_type"));
    assertEquals("text/x-java", query(new Item(new AdmUid(76, Item.class)), "-AdmAttrNames.mime_type"));
    try {
      // status is a known attribute name but is not served for users. The error names it.
      query(new User(new AdmUid(12, User.class)), "-AdmAttrNames.status");
      fail("an attribute no code serves was answered");
    } catch (DimInvalidAttributeException e) {
      assertTrue(e.getMessage(), e.getMessage().indexOf("-AdmAttrNames.status") != -1);
    }
    try {
      query(new User(new AdmUid(12, User.class)), "-AdmAttrNames.no_such_attribute");
      fail("an unknown attribute was answered");
    } catch (DimInvalidAttributeException e) {
      assertTrue(e.getMessage(), e.getMessage().indexOf("-AdmAttrNames.no_such_attribute") != -1);
    }

    // A query saved with false is stored with public_query 'N'. The object class is stored as 256
    // and load returns the same value.
    assertTrue(sq.save("MY USERS", false, 0));
    DBIO saved = new DBIO("SELECT obj_uid, obj_class, public_query FROM users_queries WHERE obj_id = 'MY USERS'");
    saved.readStart();
    assertTrue(saved.read());
    assertEquals(256, saved.getInt(2));
    assertEquals("N", saved.getString(3));
    RetrievedSQ loaded = SuperQuery.load(saved.getInt(1));
    assertEquals(256, loaded.getObjectType());
    // Attributes are stored as numbers: email is -506, object_uid is -11 and user_name is -7.
    assertEquals(-506, ((RetrievedSQ.SelectClause) loaded.getSelects().get(0)).getAttrNo());
    assertEquals(-11, ((RetrievedSQ.WhereClause) loaded.getWheres().get(0)).getAttrNo());
    assertEquals(-7, ((RetrievedSQ.OrderClause) loaded.getOrders().get(0)).getAttrNo());
  }

  @Test
  public void savedQueryWithAWideScopeUidIsLoaded() throws Exception {
    SuperQuery sq = new SuperQuery(SuperQuery.USE_SQML);
    sq.setObjectType(User.class);
    sq.addSelect("-AdmAttrNames.email");
    assertTrue(sq.save("WIDE SCOPE", false, 0));
    // Rewrites the stored scope uid to 3000000000, which is above Integer.MAX_VALUE (2147483647),
    // so load must read it as a long.
    new DBIO("UPDATE users_queries SET sqml = REPLACE(sqml, '<pm id=\"scopeUid\">1<', '<pm id=\"scopeUid\">3000000000<') "
        + "WHERE obj_id = 'WIDE SCOPE'").write();
    DBIO saved = new DBIO("SELECT obj_uid FROM users_queries WHERE obj_id = 'WIDE SCOPE'");
    saved.readStart();
    assertTrue(saved.read());
    assertEquals(3000000000L, SuperQuery.load(saved.getInt(1)).getScopeUid());
  }
}
