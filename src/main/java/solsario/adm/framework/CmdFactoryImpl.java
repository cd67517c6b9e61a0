package solsario.adm.framework;

/**
 * Implementation of a command factory
 */
public class CmdFactoryImpl extends AbstractCmdFactory {
    
  // ----------------------
  // FrameWorkAlias Methods
  // ----------------------
  
  /**
   * FrameWorkAlias getAlias() implementation, this returns the
   * classname of the interface that this implements. 
   */
  @Override
  public String getAlias() {
    // Reports the interface name, not this class's name, so the alias is the same for any
    // CmdFactory implementation that does this.
    return CmdFactory.class.getName();
  }
  
  // ----------------------  

  private String _category;  
  /**
   * The category is "*" until setCategory is called.
   */
  public CmdFactoryImpl() { _category = "*"; }  
  public void setCategory(String category) { _category = category; }
  @Override
  public String getCategory() { return _category; }      
  

}
