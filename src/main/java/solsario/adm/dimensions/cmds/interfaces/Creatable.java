package solsario.adm.dimensions.cmds.interfaces;

/**
 * Interface for commands which create objects, rename them or get
 * them from their identifiers.
 *
 */
public interface Creatable {
    String CREATE      = "Creatable.Create";
    String GET_OBJECT  = "Creatable.GetObject";
    String GET_OBJECTS = "Creatable.GetObjects";
    String RENAME      = "Creatable.Rename";
}
