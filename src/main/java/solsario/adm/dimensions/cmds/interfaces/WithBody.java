package solsario.adm.dimensions.cmds.interfaces;

/**
 * Interface for commands which work with the contents or body of
 * objects.  Most classes which have a body tend to use the same
 * argument and attribute names.
 *
 */
public interface WithBody {
    /**
     * Values carry the "WithBody." prefix, so UPDATE here stays distinct from WithAttrs.UPDATE
     * even where a class implements both interfaces.
     */
    String BROWSE           = "WithBody.Browse";
    String FETCH            = "WithBody.Fetch";
    String EDIT             = "WithBody.Edit";
    String UPDATE           = "WithBody.Update";
    String GET_CONTENT_TYPE = "WithBody.GetContentType";
    String UPLOAD           = "WithBody.Upload";
    String DOWNLOAD         = "WithBody.Download";
    String DELIVER          = "WithBody.Deliver";
}
