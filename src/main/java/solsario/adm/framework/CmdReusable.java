package solsario.adm.framework;

/**
 * Reusable Command Interface
 */
public interface CmdReusable {
  
}
