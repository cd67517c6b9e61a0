package solsario.adm.dimensions.util;

/**
 * Holds the settings of the command layer.
 * Each setting has a default and may be given as a system property
 * of the same name, e.g. <code>-Dadm.dimensions.host=localhost</code>.
 * The settings must not log through <code>Debug</code>: <code>Debug</code>
 * reads them while it initialises its loggers.
 */
public final class Options {

  private Options() {}

  private static String getString(String name, String def) {
    return System.getProperty(name, def);
  }

  private static int getInt(String name, int def) {
    return Integer.getInteger(name, def).intValue();
  }

  private static boolean getBoolean(String name, boolean def) {
    String value = System.getProperty(name);
    return value == null ? def : Boolean.valueOf(value).booleanValue();
  }

  /** @return the session cache timeout in minutes. */
  public static int getCacheTimeout() { return getInt("adm.cache.timeout", 5); }

  /** @return true if the log is written to a file. */
  public static boolean isLogFile() { return getBoolean("adm.log.file", false); }

  /** @return the path of the log file. */
  public static String getLogFilePath() { return getString("adm.log.file.path", "adm.log"); }

  /** @return true if the log file is appended to. */
  public static boolean isLogFileAppend() { return getBoolean("adm.log.file.append", true); }

  /** @return true if the log is written to System.err. */
  public static boolean isLogStderr() { return getBoolean("adm.log.stderr", false); }

  /** @return the client's character encoding, null for the default. */
  public static String getCharEncoding() { return getString("adm.charEncoding", null); }

  /** @return the client compatibility flags. */
  public static int getDimensionsClientCompatFlags() { return getInt("adm.dimensions.clientCompatFlags", 0); }

  /** @return true if SSL is forced on the connection. */
  public static boolean getForceSSL() { return getBoolean("adm.dimensions.forceSSL", false); }

  /** @return the forced challenge connection type, 0 for none. */
  public static int getForceChallengeConnType() { return getInt("adm.dimensions.forceChallengeConnType", 0); }

  /** @return the application name reported to the server. */
  public static String getDimensionsAppName() { return getString("adm.dimensions.appName", "ADM"); }

  /** @return the application version reported to the server. */
  public static String getDimensionsAppVer() { return getString("adm.dimensions.appVer", "1.0"); }

  /** @return the default database connection alias. */
  public static String getDimensionsConnAlias() { return getString("adm.dimensions.connAlias", "dim"); }

  /** @return the client node name, null for the local host name. */
  public static String getDimensionsClientNode() { return getString("adm.dimensions.clientNode", null); }

  /** @return the default server host. */
  public static String getDimensionsHost() { return getString("adm.dimensions.host", "localhost"); }

  /** @return the default server port. */
  public static int getDimensionsPort() { return getInt("adm.dimensions.port", 671); }

  /** @return the server host of the test drivers. */
  public static String getTestHost() { return getString("adm.test.host", "localhost"); }

  /** @return the server port of the test drivers. */
  public static int getTestPort() { return getInt("adm.test.port", 671); }

  /** @return the user of the test drivers. */
  public static String getTestUser() { return getString("adm.test.user", "dmsys"); }

  /** @return the password of the test drivers. */
  public static String getTestPassword() { return getString("adm.test.password", ""); }

  /** @return the base database of the test drivers. */
  public static String getTestBaseDB() { return getString("adm.test.baseDB", "cm_typical"); }

  /** @return the database connection alias of the test drivers. */
  public static String getTestConnAlias() { return getString("adm.test.connAlias", "dim"); }
}
