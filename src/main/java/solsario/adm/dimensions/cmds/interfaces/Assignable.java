package solsario.adm.dimensions.cmds.interfaces;

/**
 * Interface for objects which can be assigned to users or roles
 * (e.g. change documents).
 *
 */
public interface Assignable {
}
