package solsario.adm.dimensions.objects.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solsario.adm.dimensions.util.Encoding;

/**
 * Specification made of several components, for objects that are identified
 * by more than one value (e.g. a profile assignment by profile and user).
 * <p>
 * The specification string is the components escaped with
 * <code>Encoding.escapeSpec</code> and joined with commas, so that
 * <code>Encoding.parseSpecList</code> turns it back into the components.
 * <code>setSpec</code> replaces the string only; the components are kept.
 */
public class AdmComplexSpec extends AdmSpec {

	private List _specComponents = new ArrayList();

	public AdmComplexSpec() {
	}

	/**
	 * @param specComponents List of the specification components, copied
	 * @param objType        The object type
	 */
	public AdmComplexSpec(List specComponents, Class objType) {
		super(joinSpecComponents(specComponents), objType);
		setComponents(specComponents);
	}

	/**
	 * @param specComponents List of the specification components, copied
	 * @param objType        The object type
	 * @param scope          The scope id; null for none
	 */
	public AdmComplexSpec(List specComponents, Class objType, AdmBaseId scope) {
		super(joinSpecComponents(specComponents), objType, scope);
		setComponents(specComponents);
	}

	/**
	 * @param specComponents List of the specification components, copied
	 * @param objType        The object type
	 * @param scopeObjects   List of AdmBaseId scope ids, copied; null for none
	 */
	public AdmComplexSpec(List specComponents, Class objType, List scopeObjects) {
		super(joinSpecComponents(specComponents), objType, scopeObjects);
		setComponents(specComponents);
	}

	/**
	 * @return The List of specification components, in order
	 */
	public List getSpecComponents() {
		return _specComponents;
	}

	private void setComponents(List specComponents) {
		if (specComponents != null)
			_specComponents.addAll(specComponents);
	}

	/**
	 * Builds the specification string from its components.
	 */
	private static String joinSpecComponents(List specComponents) {
		StringBuffer sb = new StringBuffer();
		if (specComponents == null)
			return sb.toString();
		for (Iterator it = specComponents.iterator(); it.hasNext(); ) {
			Object component = it.next();
			sb.append(Encoding.escapeSpec(component == null ? "" : component.toString()));
			if (it.hasNext())
				sb.append(',');
		}
		return sb.toString();
	}
}
