/*
 * Pairs a tag name with a value; FMLMessaging.discoverTag uses the stored tag when documenting it.
 */
package solsario.adm.framework;

public class FMLElement {

	public FMLElement(String tag, Object value) {
		_tag = tag;
		_value = value;
	}

	public String getTag() {
		return _tag;
	}

	public Object getValue() {
		return _value;
	}

	/**
	 * Requires a non-null value.
	 */
	public String toString() {
		return _value.toString();
	}

	private String _tag = null;
	private Object _value = null;
} // FMLElement
