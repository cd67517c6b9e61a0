package solsario.adm.dimensions.objects.collections;

import java.util.List;

/**
 * A List of AdmObjects, passed to commands as one argument
 * (e.g. <code>-CmdArguments.AdmObjectList</code>).
 */
public interface AdmObjectList extends List {
}
