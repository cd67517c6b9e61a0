/*
 * Looks up localized strings in per-package resource bundles, with the caller's class choosing the
 * package and a default text used whenever lookup is disabled or fails. Every getStr overload
 * reduces to getStrInternal, which temporarily installs a requested locale, reads the key from a
 * cached bundle, converts newline tokens, then fills MessageFormat placeholders when arguments are
 * given. The enable switch, cached default locale and bundle cache are static and shared by all
 * callers.
 */
package solsario.adm.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18n {

    /**
     * When false every lookup returns the given default text without touching bundles or locales.
     */
    public static boolean c_enabled = false;

    private static Locale c_currentLocale = null;

    /**
     * Literal marker that bundle texts use in place of line breaks; convertToNewlines swaps it in
     * either direction.
     */
    private static String c_newlineToken = "<NEWLINE_TOKEN>";

    protected static boolean m_displayErrors = false;  // whether missing keys are reported

    /**
     * Bundle cache: each entry pairs a file-and-locale key with its loaded bundle, or with null
     * when loading failed.
     */
    protected static ResourceList m_rblist = new ResourceList();

    public static void setEnable(boolean enabled) {
        c_enabled = enabled;
    }

    // normally use to determine whether an error should be reported when a missing key is encountered
    public static void setDisplayErrors(boolean displayErrors) {
        m_displayErrors = displayErrors;
    }

    // lets the application determine whether to display an error for a missing key
    public static boolean getDisplayErrors() {
        return m_displayErrors;
    }

    public static String getStr(Object obj, String key, String value) {
        // A null array makes getStrInternal return the text without MessageFormat processing.
        return getStr(obj, key, value, (Object[]) null);
    }

    public static String getStr(Class classRef, String key, String val) {
        return getStrInternal(classRef.getName(), key, val, null, null);
    }

    public static String getStr(Object obj, String key, String val, Locale loc) {
        return getStrInternal(obj.getClass().getName(), key, val, null, loc);
    }

    public static String getStr(Class classRef, String key, String val, Locale loc) {
        return getStrInternal(classRef.getName(), key, val, null, loc);
    }

    public static String getStr(String className, String key, String value) {
        return getStrInternal(className, key, value, null, null);
    }

    public static String getStr(Object obj, String key, String value, String arg) {
        // The single argument is wrapped in an array so the text goes through MessageFormat, e.g.
        // "Missing {0}" with "x" becomes "Missing x".
        Object[] args = { arg };
        return getStr(obj.getClass(), key, value, args);
    }

    public static String getStr(Class classRef, String key, String value, String arg) {
        return getStr(classRef.getName(), key, value, arg);
    }

    public static String getStr(Object obj, String key, String value, String arg,
            Locale loc) {
        Object[] args = { arg };
        return getStr(obj.getClass(), key, value, args, loc);
    }

    public static String getStr(Class classRef, String key, String val, String arg,
            Locale loc) {
        Object[] args = { arg };
        return getStrInternal(classRef.getName(), key, val, args, loc);
    }

    public static String getStr(String className, String key, String value, String arg) {
        Object[] args = { arg };
        return getStrInternal(className, key, value, args, null);
    }

    public static String getStr(Object obj, String key, String val, Object[] args) {
        if (obj == null) {
            return getStrInternal("", key, val, args, null);
        } else {
            return getStrInternal(obj.getClass().getName(), key, val, args, null);
        }
    }

    public static String getStr(Class classRef, String key, String value, Object[] args) {
        return getStrInternal(classRef.getName(), key, value, args, null);
    }

    public static String getStr(Object obj, String key, String val, Object[] args,
            Locale loc) {
        if (obj != null) {
            return getStrInternal(obj.getClass().getName(), key, val, args, loc);
        } else {
            return getStrInternal("", key, val, args, loc);
        }
    }

    public static String getStr(Class classRef, String key, String value, Object[] args,
            Locale loc) {
        return getStrInternal(classRef.getName(), key, value, args, loc);
    }

    public static String getStr(String className, String key, String value, Object[] args) {
        return getStrInternal(className, key, value, args, null);
    }

    private static String getStrInternal(String className, String key, String value, Object[] args,
            Locale locale) {
        String lookupString;
        if (c_enabled) {
            try {
                // Without a class scope no package can be derived, so the result is a fixed error
                // text, still formatted with any arguments.
                if (className.length() == 0) {
                    lookupString = "Error: I18n.getStr() called without a class scope";
                } else {
                    // c_currentLocale may still be null here, so lock on the class
                    synchronized (I18n.class) {
                        // The locale to restore afterwards; on first use it comes from getDefault,
                        // which also installs it as the JVM default.
                        Locale defaultLocale = c_currentLocale;
                        if (defaultLocale == null) {
                            defaultLocale = getDefault();
                        }
                        if (locale != null) {
                            // Bundles are resolved through Locale.getDefault, so a requested
                            // locale is installed only for this lookup; holding the class lock
                            // keeps other lookups here from running under it.
                            Locale.setDefault(locale);
                        }
                        try {
                        // The package is the class name up to its last dot, e.g.
                        // solsario.adm.i18n.MsgLog gives solsario.adm.i18n.
                        String packageName = className.substring(0, className
                        .lastIndexOf('.'));
                        ResourceBundle rb = getPackageRB(packageName);
                        if (rb != null) {
                            // getString throws MissingResourceException for an absent key, handled
                            // below by falling back to the default text.
                            lookupString = (String) rb.getString(key);
                            lookupString = convertToNewlines(lookupString, true);
                        } else {
                            lookupString = value;
                        }
                        } finally {
                        // Restored in finally so a failed lookup does not leave the JVM default
                        // changed.
                        if (locale != null) {
                            Locale.setDefault(defaultLocale);
                        }
                        }
                    }
                }
            } catch (MissingResourceException e) {
                if (m_displayErrors) {  // only report when enabled
                    MsgProcessor.getMsgProcessor().log(getStr(I18n.class.getName(),
                    "MISSING_KEY_ERROR", "Missing Key \"{0}\" (Using default)",
                    e.getKey()), MsgProcessor.INFORMATION);
                }
                lookupString = value;
            }
        } else {
            lookupString = value;
        }

        // Without arguments the text is returned untouched, so braces and apostrophes stay
        // literal; with arguments MessageFormat treats them as pattern syntax.
        if (args == null)
          return lookupString;

        MessageFormat m = new MessageFormat(lookupString);

        try {
          return m.format(args);
        } catch (NullPointerException e) {
          // On a NullPointerException during formatting, null entries in args are replaced by
          // empty strings and formatting is retried.
          for (int i=0; i < args.length; i++)
              if (args[i] == null)
                  args[i] = "";
          return m.format(args);
        }
    }

    public static String convertToNewlines(String val, boolean toNewlines) {
        if (toNewlines) {
            // Convert from literal newline token to newlines
            return convertBetweenNewlines(val, c_newlineToken, S.CR);
        } else {
            // Convert from literal newlines to newline token
            return convertBetweenNewlines(val, "\n", c_newlineToken);
        }
    }

    private static String convertBetweenNewlines(String val, String from, String to)
    {
        // Each pass replaces the first remaining match and searches again from the start; e.g.
        // with from "X" and to "Y", "aXbX" becomes "aYbX" and then "aYbY".
        int ix = val.indexOf(from);
        while (ix >= 0) {
            String prefix;
            if (ix == 0) {
                prefix = to;
            } else {
                prefix = val.substring(0, ix) + to;
            }
            ix = ix + from.length();
            if (ix < val.length()) {
                val = prefix + val.substring(ix);
            } else {
                val = prefix;
            }
            ix = val.indexOf(from);
        }

        return val;
    }

    private static ResourceBundle getPackageRB(String packageName) {
        // The suffix keeps its leading dot, so package solsario.adm.i18n yields file
        // solsario.adm.i18n.i18n-strings and a cache key ending in the current default locale,
        // such as _en_US_EURO.
        String temp = packageName
        .substring(packageName.lastIndexOf('.'));
        String strfile = packageName + temp + "-strings";
        ResourceBundle arb;
        String cacheKey = strfile + "_" + Locale.getDefault();
        int i = m_rblist.indexOf(cacheKey);
        if (i == -1) {
            arb = LoadRB(strfile);
            // Null results are cached too, so the failure below is logged only on the first
            // attempt for this file and locale.
            m_rblist.addStrWithObj(cacheKey, arb);

            if (arb == null)
                MsgProcessor.getMsgProcessor().log(getStr(I18n.class.getName(),
                "I18N_LOADED_STR_FILE_LOAD_FAILED",
                "Failed to load property file: {0}", strfile), MsgProcessor.INFORMATION);
            return arb;
        } else {
            return (ResourceBundle) (ResourceBundle) m_rblist.getObj(i);
        }
    }

    private static ResourceBundle LoadRB(String valuefile) {
        try {
            ResourceBundle arb = ResourceBundle.getBundle(valuefile);
            return arb;

        } catch (MissingResourceException e) {
            // A missing bundle becomes null, which getStrInternal treats as a reason to use the
            // default text.
            return (ResourceBundle) null;
        }
    }

    // Returns the default locale, adding a EURO variant to it when missing.
    public final static Locale getDefault() {
        // Runs only until c_currentLocale is set: a variant lacking EURO gets it appended, e.g.
        // de_DE becomes de_DE_EURO and de_DE_X becomes de_DE_X_EURO, and the result is also made
        // the JVM default.
        try {
            if (c_currentLocale == null) {
                System.err.println("%%%%%%%Initializing default locale");
                Locale locale = Locale.getDefault();

                if (locale.getVariant().indexOf("EURO") < 0) {
                    locale = new Locale(locale.getLanguage(), locale.getCountry(),
                    locale.getVariant().length() > 0 ?
                    locale.getVariant() + "_EURO" : "EURO");
                    Locale.setDefault(locale);
                }
                c_currentLocale = locale;
            }
        } catch (Exception e) {
            // Failures are printed and the cached value, possibly still null, is returned.
            System.err.println("Exception in I18N.getDefault: " + e);
            e.printStackTrace();
        }
        return c_currentLocale;
    }


}
