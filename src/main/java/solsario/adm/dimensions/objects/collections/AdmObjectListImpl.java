package solsario.adm.dimensions.objects.collections;

import java.util.Collection;
import java.util.Vector;

/**
 * <code>AdmObjectListImpl</code> implements <code>AdmObjectList</code>.
 */
public class AdmObjectListImpl extends Vector implements AdmObjectList {

	public AdmObjectListImpl() {
		super();
	}

	/**
	 * Constructs a list holding the elements of <code>objects</code>, in order.
	 *
	 * @param objects Collection of AdmObjects
	 */
	public AdmObjectListImpl(Collection objects) {
		super(objects);
	}
}
