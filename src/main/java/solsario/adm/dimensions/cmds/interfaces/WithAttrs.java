package solsario.adm.dimensions.cmds.interfaces;

/**
 * Interface for commands which work with attributes.  Most commands
 * which deal with attributes tend to use the same argument and
 * attribute names.
 *
 */
public interface WithAttrs {
    /**
     * Values carry the "WithAttrs." prefix, so UPDATE here stays distinct from WithBody.UPDATE.
     */
    String GET            = "WithAttrs.Get";
    String GET_DEFS       = "WithAttrs.GetDefs";
    String QUERY          = "WithAttrs.Query";
    String QUERY_DEFS     = "WithAttrs.QueryDefs";
    String UPDATE         = "WithAttrs.Update";
    String UPDATE_DEFS    = "WithAttrs.UpdateDefs";
}
