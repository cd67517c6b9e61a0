package solsario.adm.dimensions.cmds.interfaces;

/**
 * Interface for commands which action objects through their lifecycle.
 *
 */
public interface Actionable {
    String SUSPEND = "Actionable.Suspend";
}
