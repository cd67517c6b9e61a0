package solsario.adm.dimensions.cmds.interfaces;

/**
 * Interface for objects which have revisions (e.g. baselines).
 *
 */
public interface Versionable {
}
