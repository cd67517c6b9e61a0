package solsario.adm.dimensions.cmds.interfaces;

/**
 * Interface for commands which work with the relationships between
 * objects: querying parents and children, and removing relationships.
 *
 */
public interface Relatable {
    String QUERY_CHILD    = "Relatable.QueryChild";
    String QUERY_CHILDREN = "Relatable.QueryChildren";
    String QUERY_PARENT   = "Relatable.QueryParent";
    String UNRELATE       = "Relatable.Unrelate";
}
