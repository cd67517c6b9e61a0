package solsario.adm.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.w3c.dom.Element;

import solsario.adm.dimensions.factory.AdmCmdFactory;
import solsario.adm.exception.AdmException;

public class FrameWorkTest {

  /** A command with one mandatory String argument and one optional Integer. */
  static class TwoArgCmd extends AbstractCmd {
    /**
     * Both arguments are defined before any value is set, so the undefined name in attributeRules
     * is refused for lack of a definition.
     */
    TwoArgCmd() throws AttrException {
      setAttrDef(new CmdArgDef("-CmdArguments.userName", true, String.class));
      setAttrDef(new CmdArgDef("-CmdArguments.count", false, Integer.class));
    }

    public Object execute() throws AdmException {
      // Fails with AttrExceptionArray while the mandatory userName has no value; the optional
      // count may stay unset.
      validateAllAttrs();
      return getAttrValue("-CmdArguments.userName");
    }
  }

  @Test
  public void applicationFileRegistersAdmCmdFactory() throws Exception {
    // Building the framework from this file must leave an AdmCmdFactory in the root container
    // under its class name.
    new FrameWork("/AdmApplication.xml");
    Service factory = FrameWork.getRootServiceContainer().getService(AdmCmdFactory.class.getName());
    assertTrue(factory instanceof AdmCmdFactory);
  }

  @Test
  public void attributeRules() throws Exception {
    TwoArgCmd cmd = new TwoArgCmd();
    try {
      // A String for an Integer argument is refused when it is set, not later at execute.
      cmd.setAttrValue("-CmdArguments.count", "three");
      fail("a String was taken for an Integer argument");
    } catch (AttrException e) {
      assertTrue(e.getMessage().startsWith("Value is of invalid type"));
    }
    try {
      cmd.setAttrValue("-CmdArguments.undefined", "x");
      fail("an undefined argument was taken");
    } catch (AttrException e) {
      assertTrue(e.getMessage().startsWith("Null definition for Attr"));
    }
    try {
      cmd.execute();
      fail("the mandatory argument was not asked for");
    } catch (AttrExceptionArray e) {
      assertTrue(e.getMessage().contains("Mandatory value not specified for Attr -CmdArguments.userName"));
    }
    cmd.setAttrValue("-CmdArguments.userName", "DMSYS");
    assertEquals("DMSYS", cmd.execute());
    assertNotNull(cmd.getAttrDef("-CmdArguments.count"));
  }

  @Test
  public void beanIsBuiltWithItsArgs() throws Exception {
    // The args are passed to the bean's constructor, so the StringBuilder starts with QLARIUS.
    FMLApplication app = new FMLApplication(new ByteArrayInputStream(
        "<fml><bean class=\"java.lang.StringBuilder\"><args><string>QLARIUS</string></args></bean></fml>".getBytes("UTF-8")));
    Element bean = (Element) app.getRootElement().getElementsByTagName("bean").item(0);
    assertEquals("QLARIUS", String.valueOf(app.getObjectFromElement(bean)));
  }
}
