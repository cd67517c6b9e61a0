package solsario.adm.dimensions.cmds.interfaces;

/**
 * Interface for commands which delete objects.
 *
 */
public interface Deletable {
    String DELETE    = "Deletable.Delete";
    String UI_DELETE = "Deletable.UiDelete";
}
