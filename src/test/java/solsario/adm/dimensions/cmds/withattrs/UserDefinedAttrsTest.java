package solsario.adm.dimensions.cmds.withattrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.userattrs.Attribute;
import solsario.adm.dimensions.objects.userattrs.AttributeDefinition;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.session.BaseSession;
import solsario.adm.dimensions.session.StandInLogin;
import solsario.adm.framework.Cmd;

/** User-defined attributes: their definitions on a type, and their values put on objects. */
public class UserDefinedAttrsTest {

  private BaseSession session;

  @BeforeClass
  public static void storeTypes() throws Exception {
    StandInLogin.storeUser("user_attrs_db");
    new DBIO("INSERT INTO obj_types (type_uid, product_id, type_name, type_flag) VALUES (41, 'QLARIUS', 'SRC', 'I')").write();
    new DBIO("INSERT INTO obj_types (type_uid, product_id, type_name, type_flag) VALUES (42, 'QLARIUS', 'DOC', 'I')").write();
    new DBIO("").commit();
  }

  @Before
  public void login() throws Exception {
    session = StandInLogin.loggedIn("user_attrs_db", "DMSYS");
  }

  private static AttributeDefinition definition(String name, String prompt, boolean multiValued) {
    AttributeDefinition def = new AttributeDefinition();
    def.setName(name);
    def.setPrompt(prompt);
    def.setisMultiValued(multiValued);
    return def;
  }

  private static void updateDefs(long typeUid, AttributeDefinition[] defs) throws Exception {
    Type type = new Type(new AdmUid(typeUid, Type.class));
    List names = new ArrayList();
    for (int i = 0; i < defs.length; i++) {
      type.setAttrDef(defs[i].getName(), defs[i]);
      names.add(defs[i].getName());
    }
    Cmd cmd = AdmCmd.getCmd("WithAttrs.UpdateDefs", type);
    cmd.setAttrValue("-CmdArguments.attributeNames", names);
    cmd.execute();
  }

  private static List rows(String sql) throws Exception {
    DBIO query = new DBIO(sql);
    query.readStart();
    List rows = new ArrayList();
    while (query.read()) {
      rows.add(query.getString(1));
    }
    return rows;
  }

  @Test
  public void definitionsAreWrittenForTheTypeAndReadBack() throws Exception {
    AttributeDefinition colour = definition("COLOUR", "Colour", false);
    AttributeDefinition owners = definition("OWNERS", "Owners", true);
    colour.setTypeOfAttr("CHAR");
    owners.setTypeOfAttr("DATE");
    updateDefs(41, new AttributeDefinition[] {colour, owners});
    assertEquals(Arrays.asList(new String[] {"COLOUR 1", "OWNERS 2"}),
        rows("SELECT variable_name || ' ' || attr_type FROM global_attributes ORDER BY attr_no"));
    assertEquals(Arrays.asList(new String[] {"QLARIUS:SRC 41 COLOUR Colour", "QLARIUS:SRC 41 OWNERS Owners"}),
        rows("SELECT product_id || ':' || type_name || ' ' || type_uid || ' ' || variable_name || ' ' || prompt"
            + " FROM user_obj_attributes WHERE type_uid = 41 ORDER BY attr_no"));

    Type type = new Type(new AdmUid(41, Type.class));
    Cmd cmd = AdmCmd.getCmd("WithAttrs.QueryDefs", type);
    cmd.setAttrValue("-CmdArguments.attributeNames", "-AdmAttrNames.user_defined_attributes");
    cmd.execute();
    assertEquals("Colour", ((AttributeDefinition) type.getAttrDef("COLOUR")).getPrompt());
    assertEquals(2, ((AttributeDefinition) type.getAttrDef("OWNERS")).getAttrNo());
    assertEquals("CHAR", ((AttributeDefinition) type.getAttrDef("COLOUR")).getTypeOfAttr());
    assertEquals("DATE", ((AttributeDefinition) type.getAttrDef("OWNERS")).getTypeOfAttr());
  }

  @Test
  public void aSecondDefinitionOfANameIsRefused() throws Exception {
    updateDefs(42, new AttributeDefinition[] {definition("COLOUR", "Colour", false)});
    try {
      updateDefs(42, new AttributeDefinition[] {definition("COLOUR", "Hue", false)});
      fail("COLOUR was defined twice on DOC");
    } catch (DimAlreadyExistsException e) {
      assertEquals("Error: Attribute \"COLOUR\" already exists on type \"DOC\"!", e.getMessage());
    }
    assertEquals(Arrays.asList(new String[] {"Colour"}), rows("SELECT prompt FROM user_obj_attributes WHERE type_uid = 42"));
  }

  private static void putValues(AdmObject obj, AttributeDefinition def, String[] values) throws Exception {
    Attribute attr = new Attribute();
    attr.getAttrValues().addAll(Arrays.asList(values));
    obj.setAttrDef(def.getName(), def);
    obj.setAttrValue(def.getName(), attr);
    Cmd cmd = AdmCmd.getCmd("PutUserDefinedAttrsCmd", obj);
    cmd.setAttrValue("-CmdArguments.attributeNames", def.getName());
    cmd.execute();
  }

  @Test
  public void valuesAreSentWithTheObjectsUpdateCommand() throws Exception {
    int sent = session.getConnection().getRemoteCommands().size();
    putValues(new Item("QLARIUS", "HELLO", "A", "SRC", "1"), definition("COLOUR", "Colour", false), new String[] {"RED"});
    putValues(new Baseline("QLARIUS", "BL_1"), definition("OWNERS", "Owners", true), new String[] {"ANNA", "BEN"});
    List cmds = session.getConnection().getRemoteCommands();
    assertEquals(Arrays.asList(new String[] {"UIA \"QLARIUS:HELLO.A-SRC;1\"  /ATTRIBUTES=(COLOUR=\"RED\")",
        "UBLA \"QLARIUS:BL_1\"  /ATTRIBUTES=(OWNERS=[\"ANNA\",\"BEN\"])"}), cmds.subList(sent, cmds.size()));
  }
}
