package solsario.adm.dimensions.objects.core;

import java.util.List;

/**
 * Identifies a Dimensions object by its specification string, kept as given,
 * e.g. <code>[product:]id[.variant][-type][;revision]</code> for items or
 * <code>PRODUCT:ID</code> for worksets and baselines. The object classes split
 * the specification into its parts (see <code>AdmObjectImpl.parseSpec</code>).
 */
public class AdmSpec extends AdmBaseId {

	private String _spec = null;

	public AdmSpec() {
	}

	/**
	 * @param spec    The object specification
	 * @param objType The object type
	 */
	public AdmSpec(String spec, Class objType) {
		super(objType);
		_spec = spec;
	}

	/**
	 * @param spec    The object specification
	 * @param objType The object type
	 * @param scope   The scope id; null for none
	 */
	public AdmSpec(String spec, Class objType, AdmBaseId scope) {
		super(objType, scope);
		_spec = spec;
	}

	/**
	 * @param spec         The object specification
	 * @param objType      The object type
	 * @param scopeObjects List of AdmBaseId scope ids, copied; null for none
	 */
	public AdmSpec(String spec, Class objType, List scopeObjects) {
		super(objType, scopeObjects);
		_spec = spec;
	}

	/**
	 * @return The object specification, may be null
	 */
	public String getSpec() {
		return _spec;
	}

	public void setSpec(String spec) {
		_spec = spec;
	}

	/**
	 * @return The object specification
	 */
	public String toString() {
		return _spec;
	}
}
