package solsario.adm.dimensions.util;

/**
 * General utils for file names and directories.
 * <p>
 * A path given by a user may use either '/' or '\' as separator; a
 * "uni" directory is one that uses '/' only, as the server stores it.
 */
public class FileUtils {

  /**
   * This class is not supposed to be used on its own, just as a set of static
   * functions.
   */
  private FileUtils() { }

  /**
   * Returns the file name part of a path: what follows the last separator.
   * @param path file path, '/' or '\' separated
   * @return the file name, or null if path is null
   */
  public static String getFilename(String path) {
    if (path == null) return null;
    return path.substring(lastSeparator(path) + 1);
  }

  /**
   * Returns the directory part of a path, up to and including the last
   * separator (so "a/b/" for "a/b/c.txt" and "/" for "/c.txt").
   * @param path file path, '/' or '\' separated
   * @return the directory, or null if the path has no directory part
   */
  public static String getDirectory(String path) {
    if (path == null) return null;
    int pos = lastSeparator(path);
    if (pos < 0) return null;
    return path.substring(0, pos + 1);
  }

  /**
   * Converts a directory to the '/' separated form.
   * @param dir directory, '/' or '\' separated
   * @return the same directory with '/' separators, or null if dir is null
   */
  public static String convertToUniDir(String dir) {
    if (dir == null) return null;
    return dir.replace('\\', '/');
  }

  /**
   * Returns the parent of a '/' separated directory, with its trailing '/'
   * ("a/b/" for "a/b/c/"), or "" for a top level directory.
   * @param uniDir '/' separated directory, with or without trailing '/'
   * @return the parent directory, or null if uniDir is null
   */
  public static String getUniDirectoryStem(String uniDir) {
    if (uniDir == null) return null;
    String dir = stripTrailingSlashes(uniDir);
    int pos = dir.lastIndexOf('/');
    if (pos < 0) return "";
    return dir.substring(0, pos + 1);
  }

  /**
   * Returns the last component of a '/' separated directory, without
   * slashes ("c" for "a/b/c/").
   * @param uniDir '/' separated directory, with or without trailing '/'
   * @return the last directory name, or null if uniDir is null
   */
  public static String getUniDirectoryTail(String uniDir) {
    if (uniDir == null) return null;
    String dir = stripTrailingSlashes(uniDir);
    return dir.substring(dir.lastIndexOf('/') + 1);
  }

  private static int lastSeparator(String path) {
    return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
  }

  private static String stripTrailingSlashes(String dir) {
    int len = dir.length();
    while (len > 0 && dir.charAt(len - 1) == '/') len--;
    return dir.substring(0, len);
  }
}
