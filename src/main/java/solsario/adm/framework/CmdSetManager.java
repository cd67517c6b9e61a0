package solsario.adm.framework;

import java.io.InputStream;
import java.util.Iterator;

/**
 * The interface for a Command Set Manager.  These are the
 * managers of known commands to the framework services.
 */
public interface CmdSetManager {

  /**
   * Retrieve all the Cmds out in the Set; the AttrDefs are pre-defined at this
   * level.
   * <p>
   * Note: This creates nothing.
   * <p> 
   */  
  public Iterator iterator();
    
  /**
   *  Add a listener for command references being made available
   *  for retrieval.
   */
  public void addCmdListener(CmdListener l);

  /**
   *  Remove a listener for command references being made available
   *  for retrieval.
   */
  public void removeCmdListener(CmdListener l);
  
  /**
   * Add a reference to this Cmd Set from a file.
   * @param fileName - Concrete pathname to cmdfile to be added.
   */
  public void addCommands(String fileName) throws FMLException, Exception;
  
  /**
   * Add a reference to this Cmd Set from a stream.
   * @param in - The stream from which command references should be added.
   */
  public void addCommands(InputStream in) throws FMLException, Exception;
    
}
