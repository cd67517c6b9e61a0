/*
 * Wraps I18n lookups for one owner object, whose class picks the resource package, and reads a
 * localized preferred size from keys named after the owner's simple class name, keeping the given
 * defaults when lookup is disabled or a value is not an integer.
 */
package solsario.adm.i18n;

import java.awt.Dimension;

public class I18nBorland {

    private Object m_class;

    public I18nBorland(Object parent) {
        m_class = parent;
    }

    public String getString(String key, String value) {
        return I18n.getStr(m_class, key, value);
    }

    public Dimension getPreferredSize(int defaultWidth, int defaultHeight) {
        if (I18n.c_enabled) {
            // The package prefix is dropped, so an owner of class a.b.LoginDialog reads
            // LoginDialog.WIDTH and LoginDialog.HEIGHT.
            String className = m_class.getClass().getName();
            int index = className.lastIndexOf('.');
            if (index > -1  &&  (index + 1) <= className.length()) {
                className = className.substring(index + 1, className.length());
            }

            String widthString = I18n.getStr(m_class, className + ".WIDTH", Integer.toString(defaultWidth));
            try {
                defaultWidth = Integer.parseInt(widthString);
            } catch (NumberFormatException e) {
                // Use the default
            }

            String heightString = I18n.getStr(m_class, className + ".HEIGHT", Integer.toString(defaultHeight));
            try {
                defaultHeight = Integer.parseInt(heightString);
            } catch (NumberFormatException e) {
                // Use the default
            }
        }

        return new Dimension(defaultWidth, defaultHeight);
    }
}
