package solsario.adm.dimensions.util;

import com.serena.dmfile.FilePath;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;

/**
 * 
 * A PVCS path getter/prover class
 */
public class PVCSPath {
    
    /**
     * OS unix
     */
    public static final int OS_UNIX = 0x1;

    /**
     * OS Vms
     */
    public static final int OS_VMS = 0x2;

    /**
     * OS Windows
     */
    public static final int OS_WIN = 0x6;

    /**
     * OS Mac
     */
    public static final int OS_MAC = 0x7;

    /**
     * OS OS390
     */
    public static final int OS_OS390 = 0x9;

    /**
     * Generic
     */
    public static final int OS_PVCS = 0xa;

    /**
     * make dir options
     */
    public static final int PVCS_MAKE_DIR = 0x1;

    /**
     * Makes append change this path in place and return it, instead of returning a changed copy.
     */
    public static final int PVCS_MAKE_INPLACE = 0x4;

    /**
     * Makes getNode fall back to the local host name when the path carries no node.
     */
    public static final int PVCS_RETURN_MY_NODE = 0x8;

    /**
     * append options
     */
    public static final int PVCS_PATH_AT_FRONT = 0x1;

    public static final int PVCS_PATH_AT_TAIL = 0x2;

    /**
     * An OS that the local OS knows about
     */
    public static int OS_THIS = 0;

    /**
     * UNIX pvcs path separator
     */
    public static final char PVCS_DIR_SEP = '/';

    /**
     * Host name cached by the first successful getLocalNode; a failed lookup leaves it null, so
     * the next call tries again.
     */
    private static String m_thisNode = null;

    /**
     * Held with '/' separators whatever the source OS; a trailing '/' marks a directory, and ""
     * stands for the root or an empty path.
     */
    private String m_PVCSPath;

    private String m_nodeName;

    private String m_driveName;

    /**
     * The OS the text was parsed from; toOS writes the drive only when the target OS is this same
     * one.
     */
    private int m_fromOs;

    /**
     * Empty public constructor in case you know what you're doing
     */
    public PVCSPath() {
        init();
    }

    /**
     * Create a PVCSPath with a specified OS (OS_ID)
     * 
     * @param text
     *            text
     * @param os
     *            os
     */
    public PVCSPath(String text, int os) {
        // Runs first so OS_THIS is resolved and every field is reset before parsing.
        init();
        m_fromOs = os;
        if (text == null)
            return;

        // node delimiter
        int pos = text.indexOf("::");
        // A "node::" prefix is stored without the "::" and parsing continues on the rest.
        if (pos != -1) {
            m_nodeName = text.substring(0, pos);
            text = text.substring(pos + 2, text.length());
        }

        // Drive
        if (os == OS_WIN) {
            // The drive is the first letter plus ':', so "C:\src\a.c" gives drive "C:" and text
            // "\src\a.c".
            if (text.length() > 1 && text.charAt(1) == ':') {
                StringBuffer driveBuilder = new StringBuffer();
                driveBuilder.append(text.charAt(0));
                driveBuilder.append(':');
                m_driveName = driveBuilder.toString();
                text = text.substring(2, text.length());
            }
        } else if (os == OS_VMS) {
            // The VMS device is everything before the first ':', stored without the colon; toOS
            // adds the colon back.
            int dpos = text.indexOf(':');
            if (dpos != -1) {
                m_driveName = text.substring(0, dpos);
                text = text.substring(dpos + 1, text.length());
            }
        }
        // Nothing left after the node and drive means an empty path.
        if (text.length() == 0) {
            m_PVCSPath = "";
            return;
        }

        char sep = getDirSep(os);

        // get it to turn everything into unix and turn ourselves into unix also

        // PVCS treats these two as '.' OS390 is '(', mac is ':'
        String current = null;
        // Each OS's spelling of the current directory; a path that is only that becomes "".
        switch (os) {
        case OS_VMS:
            current = "[]";
            break;
        case OS_MAC:
            current = ":";
            break;
        case OS_OS390:
        default:
            current = ".";
            break;
        }

        if (text.equals(current)) {
            m_PVCSPath = "";
            return; // it will always be the 'root' path
        }
        int lastpos;
        int startpos = 0;
        StringBuffer ret = new StringBuffer();
        if (os == OS_VMS) {
            // A VMS directory sits in [] or <>, with the file name after the closing brace;
            // "[SRC.LIB]A.C" becomes "/SRC/LIB/A.C".
            char bracestyle = text.charAt(0);
            if (bracestyle == '[' || bracestyle == '<') {
                if (text.charAt(1) != '.') {
                    // absolute. Can we assume we start from the root?
                    ret.append('/');
                } else
                    // relative back one
                    startpos++;
                char endbrace;
                if (bracestyle == '[')
                    endbrace = ']';
                else
                    endbrace = '>';

                // With no closing brace the path is left as "".
                int lastBrace = text.lastIndexOf(endbrace);
                if (lastBrace == -1) {
                    // something weird here
                    m_PVCSPath = "";
                    return;
                }
                // turn dots into '/'s
                for (int i = startpos; i < lastBrace; i++) {
                    char c = text.charAt(i);
                    if (c == sep)
                        ret.append('/');
                    else if (c != bracestyle && c != endbrace)
                        ret.append(c);
                }
                ret.append('/');
                // finish off the end
                ret.append(text.substring(lastBrace + 1, text.length()));
            } else
                ret.append(text);
        } else if (os == OS_OS390) {
            // For OS390 the separator is '(', which becomes '/', while ')' is dropped and '.' is
            // kept, so "A.B(MEM)" becomes "A.B/MEM".
            for (int i = startpos; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == sep)
                    ret.append('/');
                else if (c != ')')
                    ret.append(c);
            }
        } else {
            // Every separator up to the last becomes '/' and the part after it is copied as is; on
            // Windows "\src\a.c" becomes "/src/a.c".
            lastpos = text.lastIndexOf(sep);
            if (lastpos != -1) {
                for (int i = startpos; i < lastpos; i++) {
                    char c = text.charAt(i);
                    if (c == sep)
                        ret.append('/');
                    else
                        ret.append(c);
                }
                ret.append('/');
                ret.append(text.substring(lastpos + 1, text.length()));
            } else
                ret.append(text);
        }
        m_PVCSPath = ret.toString();
    }

    /**
     * Should only be used when you know what you are doing. If path is actually
     * a _dir it _must_ contain a trailing pvcspath separator. i.e. .../src/
     * 
     * @param text
     *            text
     *  
     */
    public PVCSPath(String text) {
        init();
        // Stored verbatim with no conversion, so the caller must already use '/' separators.
        m_PVCSPath = text;
        m_fromOs = OS_PVCS; //we don't know anything about the os nor node or drive
    }

    private void init() {
        // OS_THIS is static and resolved once, by the first constructor to run; a missing or empty
        // os.name counts as OS_UNIX.
        if (OS_THIS == 0) {
            String osProperty = System.getProperty("os.name");
            if ((osProperty != null) && (!osProperty.equals(""))) {
                OS_THIS = getOSType(osProperty);
            } else
                OS_THIS = OS_UNIX;
        }
        m_PVCSPath = null;
        m_nodeName = null;
        m_driveName = null;
        m_fromOs = 0;
    }

    /**
     * Get full drive name
     * 
     * @return full drive name
     */
    public String getDrive() {
        return m_driveName;
    }

    void setDrive(String drive) {
        m_driveName = drive;
    }

    void setNode(String node) {
        m_nodeName = node;
    }

    void setFullPath(String fullPath) {
        m_PVCSPath = fullPath;
    }

    /**
     * Get the OS platform this PVCSPath is based on
     * 
     * @return OS platform
     */
    int getFromOS() {
        return m_fromOs;
    }

    /**
     * Is this entight a true file?
     * 
     * @return true if true file
     */
    public boolean isFile() {
        // Only the trailing '/' decides; isDirectory is the inverse, and both are false for null
        // or "".
        if (m_PVCSPath == null || m_PVCSPath.length() == 0)
            return false; // an invalid name
        else if (m_PVCSPath.charAt(m_PVCSPath.length() - 1) == '/')
            return false;
        else
            return true;
    }

    /**
     * Is this pvcspath a directory?
     * 
     * @return true if is directory
     */
    public boolean isDirectory() {
        if (m_PVCSPath == null || m_PVCSPath.length() == 0)
            return false; // an invalid name
        else if (m_PVCSPath.charAt(m_PVCSPath.length() - 1) == '/')
            return true;
        else
            return false;
    }

    /**
     * Get the name of the localhost
     * 
     * @return name of the localhost
     */
    public static String getLocalNode() {
        if (m_thisNode != null)
            return m_thisNode;
        InetAddress addr = null;
        try {
            addr = InetAddress.getLocalHost();
        } catch (UnknownHostException ex) {
            // On failure null is returned and nothing is cached.
            return null;
        }
        m_thisNode = addr.getHostName();
        return m_thisNode;
    }

    /**
     * Does a string contain a nodename?
     * 
     * @param text
     *            text to parse
     * @return true if there is a nodename
     */
    public static boolean hasNodeName(String text) {
        // node delimiter
        int pos = text.indexOf("::");
        if (pos != -1)
            return true;
        else
            return false;
    }

    /**
     * Does this PVCSpath have a node name?
     * 
     * @return true if there is a name
     */
    public boolean hasNodeName() {
        if (m_nodeName != null)
            return true;
        else
            return false;
    }

    /**
     * Is this remote path, a remote path?
     * 
     * @param text
     *            text to test
     * @return true if remote
     */
    public static boolean isRemote(String text) {
        return FilePath.isRemote(text);
    }

    /**
     * Is this PVCSpath being accessed from a remote node
     * 
     * @return true if this remote
     */
    public boolean isRemote() {
        boolean ret = false;
        // Only a node that differs from the local host name, ignoring case, makes the path remote.
        if (m_nodeName != null)
            if (m_nodeName.compareToIgnoreCase(getLocalNode()) != 0)
                ret = true;
        return ret;
    }

    /**
     * Behavior same as toOS(OS_THIS)
     * 
     * @return path formatted to local OS
     */
    public String toOS()

    {
        return toOS(OS_THIS);
    }

    private String toUnixPath(String text) {
        if (text == null || text.length() == 0)
            return text;
        else
            return text.replace('\\', '/');
    }

    /**
     * Translate to a certain OS path. The OS must be defined in this class.
     * 
     * @param os
     *            destination os
     * @return formatted path
     */
    public String toOS(int os)

    {
        int pos, nextpos;
        char sep = getDirSep(os);
        char unisep = getPVCSPathSep(); // almost guaranteed to be '/'
        StringBuffer ret = new StringBuffer();

        // An empty path produces just the node and drive prefix.
        if (m_PVCSPath == null || m_PVCSPath.equals("")) {
            if (m_nodeName != null) {
                ret.append(m_nodeName);
                ret.append("::");
            }
            // is this the same os?
            if (m_fromOs == os && m_driveName != null) {
                ret.append(m_driveName);
                if (os == OS_VMS)
                    ret.append(":");
            }
            return ret.toString();
        }

        // OS390 output joins directories with '.', puts the last name in parentheses without its
        // extension, and uppercases a-z; "/src/lib/a.c" becomes "SRC.LIB(A)".
        if (os == OS_OS390) {
            int oldpos = 0;
            pos = 0;
            nextpos = 0;
            while (true) {
                pos = m_PVCSPath.indexOf(unisep, oldpos);
                nextpos = m_PVCSPath.indexOf(unisep, pos + 1);
                if (pos == -1) {
                    ret.append(makeAZUpper(m_PVCSPath.substring(oldpos, m_PVCSPath.length())));
                    break;
                } else if (pos == 0) {
                    oldpos++;
                } else {
                    ret.append(makeAZUpper(m_PVCSPath.substring(oldpos, pos)));
                    if (nextpos == -1) {
                        // see if we have an extension
                        int theend = m_PVCSPath.lastIndexOf('.');
                        if (theend == -1 || theend < pos) {
                            theend = m_PVCSPath.length();
                        }
                        // A path ending in '/' is a directory and gets no member in parentheses.
                        if (pos != m_PVCSPath.length() - 1) {
                            ret.append("(");
                            ret.append(makeAZUpper(m_PVCSPath.substring(pos + 1, theend)));
                            ret.append(")");
                        }
                        break;
                    }
                    ret.append(".");

                    oldpos = pos + 1;
                    pos = nextpos + 1;
                }
            }
        } else {

            // if this starts with a / and if its os != unix then it must be a root dir

            if (m_PVCSPath.length() == 1 && m_PVCSPath.charAt(0) == unisep) {
                // return the root dir
                if (os == OS_VMS) {
                    // this could be sticky.
                    if (m_nodeName != null) {
                        ret.append(m_nodeName);
                        ret.append("::");
                    }

                    if (m_fromOs == os && m_driveName != null) {
                        ret.append(m_driveName);
                        if (os == OS_VMS)
                            ret.append(":");
                    }
                    ret.append("[000000]");

                } else {
                    if (m_nodeName != null) {
                        ret.append(m_nodeName);
                        ret.append("::");
                    }
                    if (m_fromOs == os && m_driveName != null) {
                        ret.append(m_driveName);
                        if (os == OS_VMS)
                            ret.append(":");
                    }
                    ret.append(sep);
                }
                return ret.toString();
            }

            int oldpos = 0;
            pos = 0;
            nextpos = 0;
            // VMS directories go inside brackets, "[" for an absolute path and "[." for a relative
            // one, and everything is uppercased; "/src/lib/a.c" becomes "[SRC.LIB]A.C".
            if (os == OS_VMS) {
                if (m_PVCSPath.indexOf(unisep) != -1) {
                    // in this case one path is divided into blah more directories
                    // in other words: It's a PVCSPath
                    if (m_PVCSPath.charAt(0) == unisep) {
                        ret.append("[");
                        oldpos = 1;
                        pos = 1;
                    } else
                        ret.append("[.");
                }
            }

            // For other OSes each '/' becomes the OS separator; on Windows "/src/a.c" becomes
            // "\src\a.c".
            while (true) {
                pos = m_PVCSPath.indexOf(unisep, oldpos);
                if (pos == -1) {
                    nextpos = -1;
                    if (os == OS_VMS)
                        ret.append(m_PVCSPath.substring(oldpos, m_PVCSPath.length()).toUpperCase());
                    else
                        ret.append(m_PVCSPath.substring(oldpos, m_PVCSPath.length()));
                    break;
                }
                if (pos + 1 < m_PVCSPath.length())
                    nextpos = m_PVCSPath.indexOf(unisep, pos + 1);
                else
                    nextpos = -1;

                if (os == OS_VMS)
                    ret.append(m_PVCSPath.substring(oldpos, pos).toUpperCase());
                else
                    ret.append(m_PVCSPath.substring(oldpos, pos));
                if (nextpos == -1) {
                    if (os == OS_VMS)
                        ret.append("]");
                    else
                        ret.append(sep);
                    // The name after the last '/' is written after the closing bracket or
                    // separator; a trailing '/' writes no name.
                    if (pos + 1 < m_PVCSPath.length()) {
                        String lastPart = m_PVCSPath.substring(pos + 1, m_PVCSPath.length());
                        if (os == OS_UNIX)
                            lastPart = toUnixPath(lastPart);
                        if (os == OS_VMS)
                            ret.append(lastPart.toUpperCase());
                        else
                            ret.append(lastPart);
                    }
                    break;
                }
                ret.append(sep);

                oldpos = pos + 1;
                pos = nextpos + 1;
            }
        }
        // The node and drive prefix is built last and put in front of the converted path.
        StringBuffer newret = new StringBuffer();
        if (m_nodeName != null) {
            newret.append(m_nodeName);
            newret.append("::");
        }
        // is this the same os?
        if (m_fromOs == os && m_driveName != null) {
            newret.append(m_driveName);
            if (os == OS_VMS)
                newret.append(":");
        }

        newret.append(ret);
        return newret.toString();
    }

    /**
     * Only ASCII a-z change; any other character passes through unchanged, unlike the toUpperCase
     * used for VMS.
     */
    private static String makeAZUpper(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch >= 'a' && ch <= 'z')
                ch = Character.toUpperCase(ch);
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Split a pvcspath into its parts
     * 
     * @param text
     *            text
     * @return pvcspath as a vector. Each separator shows as a "".
     */
    public static Vector pathToVector(String text) {
        // Every separator becomes its own "" element and names sit between them: "/a/b/" gives
        // ["", "a", "", "b", ""], "a//b" gives ["a", "", "", "b"], and "" gives an empty vector.
        if (text == null)
            return null;
        char unisep = getPVCSPathSep();
        Vector parts = new Vector();
        int pos = 0;
        int oldpos = 0;
        while (true) {
            pos = text.indexOf(unisep, oldpos);
            if (pos == -1) {
                // add the last one to it
                if (text.length() == 0 || oldpos == text.length()) // nothing left after the last separator
                    break;
                parts.add(text.substring(oldpos, text.length()));
                break;
            }
            if (oldpos != pos)
                parts.add(text.substring(oldpos, pos));
            parts.add("");
            oldpos = pos + 1;
        }
        return parts;
    }

    /**
     * Joins the parts of a pvcspath back into a path
     * 
     * @param v
     *            path parts, "" for a separator
     * @return pvcspath
     */
    public static String vectorToPath(Vector v) {
        // The inverse of pathToVector: a null or "" element writes '/', any other element is
        // written as is.
        if (v == null)
            return null;
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < v.size(); i++) {
            String s = (String) v.elementAt(i);
            if (s == null || s.length() == 0)
                buf.append('/');
            else
                buf.append(s);
        }
        return buf.toString();
    }

    /**
     * clean a PVCSPath
     */
    public void clean() {
        if (m_PVCSPath == null)
            return;
        //turn it into a vector
        //if a nullstring is split by two other nullstrings
        // then a '/' was detected in between
        // if that location is a -1 or has a non null drive letter we don't 
        // append a '/' 

        int os = getFromOS();
        Vector parts = pathToVector(m_PVCSPath);
        Vector cleaned = new Vector();
        // A "" directly followed by another "" is dropped, so "a//b" becomes "a/b"; only a leading
        // "//" on a Windows path without a drive survives.
        for (int i = 0; i < parts.size(); i++) {
            String element = (String) parts.elementAt(i);
            if (element == null || element.length() == 0) {
                if (i + 1 < parts.size()) {
                    String e1 = (String) parts.elementAt(i + 1);
                    if (e1 == null || e1.length() == 0) {
                        if ((m_driveName == null || m_driveName.length() == 0) && os == OS_WIN && i == 0)
                            cleaned.add(element);
                    } else
                        cleaned.add(element);
                } else
                    cleaned.add(element);
            } else
                cleaned.add(element);
        }
        m_PVCSPath = vectorToPath(cleaned);
    }

    /** 
     * test 2 pvcspaths for equivalence ignoring options
     * 
     * @param o
     *            object to compare to
     * @return true if equal
     */
    public boolean equals(Object o) {
        if (o == null)
            return (this == null);

        if (!(o instanceof PVCSPath))
            return false;

        PVCSPath other = (PVCSPath) o;
        // Nodes are compared with the local host fallback, so a path without a node equals one
        // naming this host exactly; the source OS is not compared.
        if (!Objects.equals(other.getNode(PVCS_RETURN_MY_NODE), this.getNode(PVCS_RETURN_MY_NODE))) { return false; }
        if (!Objects.equals(other.getFullPath(), this.getFullPath())) { return false; }
        if (!Objects.equals(other.getDrive(), this.getDrive())) { return false; }
        return true;
    }

    /**
     * clone
     * 
     * @return cloned object
     */
    protected Object clone()

    {
        // Copies node (without the local host fallback), path and drive, but not the source OS;
        // append sets that afterwards.
        PVCSPath ret = new PVCSPath();
        ret.setNode(getNode(0));
        ret.setFullPath(getFullPath());
        ret.setDrive(getDrive());
        return ret;
    }

    /**
     * 
     * 
     * @param path
     *            append another PVCSPath to this PVCSPath
     * @param options
     *            options Allowable options: PVCS_PATH_AT_FRONT,
     *            PVCS_PATH_AT_TAIL, PVCS_MAKE_INPLACE Will append beyond the
     *            extension
     * @return appended PVCSPath
     */
    public PVCSPath append(PVCSPath path, int options) {
        if (path == null) {
            if ((options & PVCS_MAKE_INPLACE) != 0)
                return this;
            else {
                PVCSPath ret = this;
                return ret;
            }
        }
        PVCSPath ret;
        StringBuffer fullUni = new StringBuffer();
        // The two paths are joined with '/' and clean then removes doubled separators, so "src/"
        // plus "a.c" gives "src/a.c".
        fullUni.append(getFullPath());
        if (fullUni.length() > 0)
            fullUni.append('/');
        fullUni.append(path.getFullPath());
        // PVCS_PATH_AT_FRONT adds a trailing '/', so the result is a directory.
        if ((options & PVCS_PATH_AT_FRONT) != 0)
            fullUni.append('/');
        if ((options & PVCS_MAKE_INPLACE) != 0) {
            setFullPath(fullUni.toString());
            clean();
            return this;
        } else {
            ret = (PVCSPath) clone();
            ret.m_fromOs = m_fromOs;
            ret.setFullPath(fullUni.toString());
            ret.clean();
            return ret;
        }
    }

    /**
     * get the node name of this pvcs path
     * 
     * @param options
     *            options Allowable options: PVCS_RETURN_MY_NODE
     * @return node name or null
     */
    public String getNode(int options) {
        if (m_nodeName != null)
            return m_nodeName;
        if ((options & PVCS_RETURN_MY_NODE) != 0)
            return getLocalNode();
        return null;
    }

    /**
     * Get a nodename from a formatted path
     * 
     * @param text
     *            text
     * @param options
     *            options Allowable options: PVCS_RETURN_MY_NODE
     * @return node name or null
     */
    public static String getNode(String text, int options) {
        if (text == null || !hasNodeName(text)) {
            if ((options & PVCS_RETURN_MY_NODE) != 0)
                return getLocalNode();
            return null;
        }
        // node delimiter
        int pos = text.indexOf("::");
        if (pos != -1)
            return text.substring(0, pos);
        return null;
    }

    /**
     * Get a path of a PVCSPath
     * 
     * @return path portion of the PVCSPath
     */
    public String getPath() {
        return getPath(0);
    }

    /**
     * Get a different portion of your PVCSPath
     * 
     * @param options
     *            options Allowable options: 0 = full path, 1 = everything up to
     *            the last '/' 2 = get after the '/'
     * @return portion of a pvcspath
     */
    public String getPath(int options) {
        if (m_PVCSPath == null)
            return null;
        if (options == 0)
            return m_PVCSPath;
        // A trailing '/' moves the split to the previous '/': for "src/lib/" option 1 gives "src"
        // and option 2 gives "lib/". Without any '/' the whole path is returned.
        int pos = m_PVCSPath.lastIndexOf('/');
        if (pos == -1)
            return m_PVCSPath;
        if (pos == m_PVCSPath.length() - 1) {
            String head = m_PVCSPath.substring(0, Math.max(pos - 1, 0));
            pos = head.lastIndexOf('/');
            if (pos == -1)
                return m_PVCSPath;
        }
        if (options == 1)
            return m_PVCSPath.substring(0, pos);
        else if (options == 2)
            return m_PVCSPath.substring(pos + 1, m_PVCSPath.length());
        else
            return null;
    }

    /**
     * Get just the filename of the PVCSPath
     * 
     * @return filename or null
     */
    public String getFile() {
        int pos;
        if (m_PVCSPath == null)
            return null;
        // A directory has no file name, so "" is returned.
        if (!isFile())
            return "";
        pos = m_PVCSPath.lastIndexOf('/');
        if (pos == -1)
            return m_PVCSPath;
        else
            return m_PVCSPath.substring(pos + 1, m_PVCSPath.length());
    }

    /**
     * Get the fullpath (minus the node) of the path
     * 
     * @return full path
     */
    public String getFullPath() {
        return m_PVCSPath;
    }

    /**
     * get the separator character of this class
     * 
     * @return separator character
     */
    public static char getPVCSPathSep() {
        return PVCS_DIR_SEP;
    }

    /**
     * get the separator character of an OS
     * 
     * @param os
     *            os
     * @return os separator
     */
    public static char getDirSep(int os) {
        // Indexed by os - 1, so OS_WIN (6) gets a backslash and OS_MAC (7) gets ':'; values
        // outside 1 to the string's length fall back to '/'.
        String separators = "/.\\\\\\\\:\\(/";

        if (os >= OS_UNIX && os <= separators.length())
            return separators.charAt(os - 1);
        else
            return PVCS_DIR_SEP;
    }

    /**
     * Translate a PVCSPath to a String (unique style)
     * 
     * @return fullpath
     */
    public String toString() {
        return m_PVCSPath;
    }

    /**
     * Get the OS type of a os.name identifier
     * 
     * @param osString
     *            os.name String
     * @return OS_ID
     */
    public static int getOSType(String osString) {
        int ret = OS_UNIX;
        // Locale.US keeps the lowercasing independent of the default locale; "windows" may appear
        // anywhere in the name, the others must match exactly, and anything else counts as
        // OS_UNIX.
        String osName = osString.toLowerCase(Locale.US);
        if (osName.indexOf("windows") > -1 || osName.equals("win") || osName.equals("nt") || osName.equals("dos"))
            ret = OS_WIN;
        else if (osName.equals("os/2"))
            ret = OS_WIN;
        else if (osName.equals("os390") || osName.equals("mvs")) // OS390
            ret = OS_OS390;
        else if (osName.equals("vms") || osName.equals("vax") || osName.equals("vme"))
            ret = OS_VMS;
        return ret;
    }

    /**
     * Convert the OS ID to a known os.name, This method will always return the
     * same string
     * 
     * @param os
     *            OS_ID
     * @return os.name
     */
    public static String getOSName(int os) {
        // OS_PVCS and unknown ids also report "UNIX".
        String ret = null;
        switch (os) {
        case OS_VMS:
            ret = "VMS";
            break;
        case OS_WIN:
            ret = "NT";
            break;
        case OS_MAC:
            ret = "MAC";
            break;
        case OS_OS390:
            ret = "OS390";
            break;
        case OS_UNIX: // Any other OS
        default:
            ret = "UNIX";
            break;
        }
        return ret;
    }

    /**
     * path minus the root
     * 
     * @param root
     *            the root part of the path
     * @param path
     *            the path you would like to subtract root from
     * @return returns the remainder of the path once the root path is removed.
     */
    public static String subPath(PVCSPath root, PVCSPath path) {
        // Nodes and drives must both be absent or equal ignoring case, otherwise null; there is no
        // local host fallback here.
        String part = path.getNode(0);
        String otherPart = root.getNode(0);
        //compare nodes
        if (part == null) {
            if (otherPart != null)
                return null;
        } else if (otherPart == null)
            return null;
        else if (part.compareToIgnoreCase(otherPart) != 0)
            return null;

        //compare drives
        part = path.getDrive();
        otherPart = root.getDrive();
        if (part == null) {
            if (otherPart != null)
                return null;
        } else if (otherPart == null)
            return null;
        else if (part.compareToIgnoreCase(otherPart) != 0)
            return null;

        // Root components must match path components one by one, case-sensitively only when the
        // root was parsed from UNIX.
        Vector pathParts = PVCSPath.pathToVector(path.getPath());
        Vector rootParts = PVCSPath.pathToVector(root.getPath());

        if (rootParts.size() > pathParts.size())
            return null;

        for (int i = 0; i < rootParts.size(); i++) {
            part = (String) pathParts.get(i);
            otherPart = (String) rootParts.get(i);
            if (part == null) {
                if (otherPart != null)
                    return null;
            } else if (otherPart == null)
                return null;
            else if (root.getFromOS() == PVCSPath.OS_UNIX) {
                if (!part.equals(otherPart))
                    return null;
            } else if (part.compareToIgnoreCase(otherPart) != 0)
                return null;
        }
        Vector resultParts = new Vector();

        int pos;
        String rpath = root.getPath(0);

        // If root lacks a trailing '/', the separator after it is skipped too: root "src" or
        // "src/" with path "src/a.c" both give "a.c".
        if (rpath.equals("") || rpath.charAt(rpath.length() - 1) != '/')
            pos = rootParts.size() + 1;
        else
            pos = rootParts.size();
        for (int i = pos; i < pathParts.size(); i++)
            resultParts.add(pathParts.get(i));

        return PVCSPath.vectorToPath(resultParts);
    }

    /**
     * Get the extension of a file
     * 
     * @param filename
     *            filename
     * @return extension
     */
    public static String getFileExtension(String filename) {
        String extension = null;
        // null when there is no '.', otherwise the text after the last one: "a.tar.gz" gives "gz"
        // and "a." gives "".
        int pos = filename.lastIndexOf('.');
        if (pos != -1)
            extension = filename.substring(pos + 1);
        return extension;
    }
}
