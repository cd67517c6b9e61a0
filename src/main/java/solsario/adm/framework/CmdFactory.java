package solsario.adm.framework;

/**
 * Each factory reports one category through getCategory and hands out commands by name.
 */
public interface CmdFactory {

  /**
   * Get the category associated with this factory.
   */
  String getCategory();
  
  /**
   * Get the command with the specified name from this factory.
   */
  Cmd getCmd(String name);

  /**
   * Get the command with the specified name from this factory,
   * calling it as the defaultCmd.
   */
  Cmd getCmd(String name, Cmd defaultCmd);  

}
