package solsario.adm.dimensions.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Static lookups keyed by product and type, read from a properties file that is loaded on first
 * use.
 */
public class ChangeDocMIME {

    /**
     * Attempt to retrieve a string property
     */
    private static String getStringProperty(String key, String def) {
		init();
		String str = null;
		if (null != props && key != null)
			str = props.getProperty(key);
		// An empty value falls back to def unless def is null. Values holding '$' get system
		// properties substituted.
		if (null==str || (str.length()==0 && def != null))
			return def;
		if (str.indexOf('$') < 0)
			return str;
		return StringUtils.replaceSystemProperties(str);
    }

    /**
     * Look up whether content type is text or not
     *
     * @param product	product name, form "SOLSARIO" or "PVSOG"
     * @param type  type name, form "SRC" or "DESIGN"
     * @return true for text
     */
    public static Boolean getContentType(String product, String type) {
		// The key is product_type_TYPE, e.g. "SOLSARIO_SRC_TYPE". Null means the value is unset or
		// is not one of text, ascii, binary or bin.
		StringBuffer sb = new StringBuffer(product);
		// add underscore separator
		sb.append('_');
		sb.append(type);
		// add suffix
		sb.append(CONTENT_TYPE);
		String str = getStringProperty(sb.toString(),null);
		if (null==str || str.length()==0) return null;
		// parse type
		if (str.equalsIgnoreCase("text") || str.equalsIgnoreCase("ascii"))
			return Boolean.TRUE;
		if (str.equalsIgnoreCase("binary") || str.equalsIgnoreCase("bin"))
			return Boolean.FALSE;
		return null;
    }


    /**
     * Look up the MIME type
     *
     * @param product	product name, form "SOLSARIO" or "PVSOG"
     * @param type  type name, form "SRC" or "DESIGN"
     * @return the MIME type string
     */
    public static String getMIMEType(String product, String type) {
		StringBuffer sb = new StringBuffer(product);
		// add underscore separator
		sb.append('_');
		sb.append(type);
		// add suffix
		sb.append(MIME_TYPE);
		String str = getStringProperty(sb.toString(),null);
		// A value without '/' is not taken as a MIME type.
		if (null==str || str.length()==0 || str.indexOf('/')<0) return null;
		return str;
    }

	private ChangeDocMIME() {}


    private static Properties props = null;
    private static final String PROPS_FILE = "/AdmChangeDocType.properties";
    private static final String OLD_PROPS_FILE = "/solsario/adm/dimensions/ChangeDocumentContent.properties";


    private static final String CONTENT_TYPE = "_TYPE";
    private static final String MIME_TYPE = "_MIME";

    private static synchronized void init() {
        if (null == props)
            refresh();
    }

    private static synchronized void refresh() {
        // The current file name wins; the older path is tried only when it is absent.
        URL res = Options.class.getResource(PROPS_FILE);
        if (res == null) {
            res = Options.class.getResource(OLD_PROPS_FILE);
            if (res == null)
                System.err.println("darius: cannot find "+
                                   "Dimensions request type properties file");
        }
        
        Properties newProps = new Properties();
        if (res != null) {
            try {
                InputStream is = res.openStream();
                newProps.load(is);
                is.close();
            } catch (IOException e) {
                System.err.println("darius: cannot load Dimensions request type properties from \""+
                                   res + "\"");
                // props is left as it was, so a failed first load is retried on the next lookup. A
                // missing file instead leaves empty properties for good.
                return;
            }
	}

        props = newProps;
    }
}
