/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in: the server's part of the command lines that move file bodies
 * between the client's machine and the server. {@link LCNetClnt} hands these
 * lines here (and keeps them like every other line). The bodies are kept in
 * the table <code>file_bodies</code> of the base database, by kind and key, so
 * that what one command stores the others find:
 * <ul>
 * <li><code>UI <i>item</i> /USER_FILENAME=<i>file</i></code> stores the user's
 * file as the body of the item (by its spec); <code>FI <i>item</i>
 * /USER_FILENAME=<i>file</i></code> writes that body to the user's file.</li>
 * <li><code>BC <i>request</i> /FILENAME=<i>file</i></code> writes the body of
 * the change document to the user's file, <code>BC <i>request</i>
 * /ATTACHMENTS=([FILENAME=<i>name</i>, USER_FILE=<i>file</i>], ...)</code>
 * those of its attachments (bodies put in the table).</li>
 * <li><code>PUTF /FILENAME=<i>a</i> /FILENAME1=<i>b</i></code> copies a to b:
 * if a body of the file-area file a is stored, it is written to the user's
 * file b; otherwise the user's file a is stored as the file-area file b.</li>
 * <li><code>DELIVER /USER_FILELIST=<i>list</i></code> stores each file of the
 * list (a path per line, or the &lt;path&gt; of each &lt;file&gt; of an XML
 * list) in the project of <code>/STREAM</code> or <code>/WORKSET</code>, under
 * its path relative to <code>/USER_DIRECTORY</code> (the list's folder if
 * there is none).</li>
 * <li><code>DOWNLOAD /WORKSET=<i>project</i></code> writes the project's
 * stored files (those of <code>/USER_FILELIST</code> if given) under
 * <code>/USER_DIRECTORY</code> (the working folder if there is none);
 * <code>DOWNLOAD /USER_ITEMLIST=<i>list</i></code> writes the body of each item
 * of the list (lines "<i>item</i>&lt;tab&gt;<i>file</i>") to its file.
 * <code>UL</code>, the download of a stream, is carried out as DOWNLOAD, with
 * the same qualifiers; its <code>/WORKSET</code> names the stream.</li>
 * </ul>
 * DELIVER and DOWNLOAD write the log file of <code>/LOGFILE</code>: a line per
 * file, or with <code>/XML</code> a &lt;log&gt; document with a global
 * &lt;message&gt; and a &lt;file-action&gt; per file (&lt;path&gt;,
 * &lt;ws-path&gt;, &lt;state&gt;, &lt;status&gt;, &lt;message&gt;); they fail
 * if any file failed. A user file that exists is replaced by FI, PUTF and
 * DOWNLOAD only if the line carries <code>/OVERWRITE</code>. A user file that
 * does not exist or a body never stored fails the command: the answer has no
 * output and the message is in the error handler. What a command stores is
 * committed with the connection's transaction.
 */
final class FileCommands {

    /** The server's escape character in command lines. */
    private static final char ESCAPE = '@';

    /** The command lines carried out here. */
    private static final List VERBS = Arrays.asList(new String[] {"UI", "FI", "BC", "PUTF", "DELIVER", "DOWNLOAD", "UL"});

    /** Kinds of stored bodies. */
    private static final String ITEM = "I";
    private static final String CHANGE_DOC = "C";
    private static final String AREA_FILE = "F";
    private static final String PROJECT_FILE = "P";

    private final Connection dbConn;

    private final MSGErrHandler errorHandler;

    /** The verb, then the parameters of the line. */
    private final List params = new ArrayList();

    /** The qualifiers of the line, by upper-case name; "" if it has no value. */
    private final Hashtable qualifiers = new Hashtable();

    FileCommands(Connection dbConn, MSGErrHandler errorHandler) {
        this.dbConn = dbConn;
        this.errorHandler = errorHandler;
    }

    /**
     * @return true if the command line is one of those carried out here
     */
    static boolean carriesOut(String cmd) {
        String verb = cmd.trim().split("\\s", 2)[0];
        return VERBS.contains(verb.toUpperCase());
    }

    /**
     * Carries out a command line.
     *
     * @return the answer: success with no output, or failed with the message
     *         in the error handler
     */
    RemoteCmdRet run(String cmd) {
        parse(cmd);
        String verb = ((String) params.get(0)).toUpperCase();
        String message = null;
        try {
            if (verb.equals("UI")) {
                store(ITEM, param(1), null, read(qualifier("USER_FILENAME")));
            }
            else if (verb.equals("FI")) {
                write(qualifier("USER_FILENAME"), load(ITEM, param(1), null), qualifiers.containsKey("OVERWRITE"));
            }
            else if (verb.equals("BC")) {
                fetchChangeDoc();
            }
            else if (verb.equals("PUTF")) {
                copyAreaFile();
            }
            else if (verb.equals("DELIVER")) {
                deliver();
            }
            else {
                download();
            }
        }
        catch (IOException e) {
            message = e.getMessage();
        }
        catch (SQLException e) {
            message = "Error: " + e.getMessage();
        }
        try {
            // what was stored stays stored, also if a later file failed
            dbConn.commit();
        }
        catch (SQLException e) {
            message = "Error: " + e.getMessage();
        }
        if (message != null) {
            errorHandler.set(message);
            return new RemoteCmdRet(null, 0, false);
        }
        return new RemoteCmdRet("", 0, false);
    }

    private void fetchChangeDoc() throws IOException, SQLException {
        String request = param(1);
        String list = (String) qualifiers.get("ATTACHMENTS");
        if (list == null) {
            write(qualifier("FILENAME"), load(CHANGE_DOC, request, null), true);
            return;
        }
        int n = list.length();
        Hashtable attachment = new Hashtable();
        for (int i = 0; i < n;) {
            char c = list.charAt(i);
            if (c == ']' && !attachment.isEmpty()) {
                write((String) attachment.get("USER_FILE"),
                      load(CHANGE_DOC, request, (String) attachment.get("FILENAME")), true);
                attachment.clear();
            }
            if (!Character.isLetter(c)) {
                i++;
                continue;
            }
            int j = nameEnd(list, i);
            String name = list.substring(i, j).toUpperCase();
            StringBuffer value = new StringBuffer();
            j = skipBlanks(list, j);
            if (j < n && list.charAt(j) == '=') {
                j = value(list, skipBlanks(list, j + 1), value);
            }
            attachment.put(name, value.toString());
            i = j;
        }
    }

    private void copyAreaFile() throws IOException, SQLException {
        String from = qualifier("FILENAME");
        String to = qualifier("FILENAME1");
        byte[] body = find(AREA_FILE, from, null);
        if (body != null) {
            write(to, body, qualifiers.containsKey("OVERWRITE"));
        }
        else {
            store(AREA_FILE, to, null, read(from));
        }
    }

    private void deliver() throws IOException, SQLException {
        String project = (String) qualifiers.get("STREAM");
        if (project == null) {
            project = qualifier("WORKSET");
        }
        String listName = qualifier("USER_FILELIST");
        List names = readList(listName);
        String dir = (String) qualifiers.get("USER_DIRECTORY");
        Path base = (dir != null ? new File(dir) : new File(listName).getAbsoluteFile().getParentFile())
            .toPath().toAbsolutePath().normalize();
        List log = new ArrayList();
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.get(i);
            Path file = base.resolve(name).normalize();
            String path = base.relativize(file).toString().replace(File.separatorChar, '/');
            try {
                if (path.startsWith("../")) {
                    throw new IOException("Error: " + name + " is not in " + base);
                }
                store(PROJECT_FILE, project, path, read(file.toString()));
                log.add(new String[] {name, path, "Delivered " + name + " to " + path + " in " + project});
            }
            catch (IOException e) {
                log.add(new String[] {name, null, e.getMessage()});
            }
        }
        writeLog(log, "Delivered", " to " + project);
    }

    private void download() throws IOException, SQLException {
        String itemList = (String) qualifiers.get("USER_ITEMLIST");
        String project = itemList != null ? (String) qualifiers.get("WORKSET") : qualifier("WORKSET");
        String dir = (String) qualifiers.get("USER_DIRECTORY");
        File base = new File(dir != null ? dir : ".");
        boolean overwrite = qualifiers.containsKey("OVERWRITE");
        List log = new ArrayList();
        List files;
        if (itemList != null) {
            files = readList(itemList);
        }
        else if (qualifiers.containsKey("USER_FILELIST")) {
            files = readList(qualifier("USER_FILELIST"));
        }
        else {
            files = new ArrayList();
            PreparedStatement ps = dbConn.prepareStatement(
                "SELECT file_path FROM file_bodies WHERE body_kind = ? AND owner_spec = ? ORDER BY file_path");
            try {
                ps.setString(1, PROJECT_FILE);
                ps.setString(2, project);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    files.add(rs.getString(1));
                }
            }
            finally {
                ps.close();
            }
        }
        for (int i = 0; i < files.size(); i++) {
            String path = (String) files.get(i);
            String file = path;
            try {
                byte[] body;
                if (itemList != null) {
                    String[] fields = path.split("\t", 2);
                    path = fields[0];
                    file = fields.length > 1 ? fields[1] : "";
                    body = load(ITEM, path, null);
                }
                else {
                    body = load(PROJECT_FILE, project, path);
                }
                file = new File(file).isAbsolute() ? file : new File(base, file).getPath();
                write(file, body, overwrite);
                log.add(new String[] {file, path, "Downloaded " + path + " to " + file});
            }
            catch (IOException e) {
                log.add(new String[] {file, path, e.getMessage()});
            }
        }
        writeLog(log, "Downloaded", project != null ? " from " + project : "");
    }

    /**
     * Writes the log of /LOGFILE: the message of each file a line, or with
     * /XML a &lt;log&gt; document; fails if a file failed.
     *
     * @param log per file: the user's file, its path on the server (null if
     *        not known) and its message (starting with "Error: " if it
     *        failed)
     * @param action what was done to the files ("Delivered")
     * @param where where to or from (" to P"), for the global message
     *        ("Delivered 2 of 2 files to P")
     */
    private void writeLog(List log, String action, String where) throws IOException {
        String logFile = qualifier("LOGFILE");
        int done = 0;
        for (int i = 0; i < log.size(); i++) {
            if (!((String[]) log.get(i))[2].startsWith("Error: ")) {
                done++;
            }
        }
        String message = action + " " + done + " of " + log.size() + " files" + where;
        OutputStream out = new FileOutputStream(logFile);
        try {
            if (qualifiers.containsKey("XML")) {
                out.write(logDocument(log, message));
            }
            else {
                for (int i = 0; i < log.size(); i++) {
                    out.write((((String[]) log.get(i))[2] + "\n").getBytes("UTF-8"));
                }
            }
        }
        finally {
            out.close();
        }
        if (done < log.size()) {
            throw new IOException("Error: " + message);
        }
    }

    private static byte[] logDocument(List log, String message) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("log");
            doc.appendChild(root);
            addText(root, "message", message);
            for (int i = 0; i < log.size(); i++) {
                String[] entry = (String[]) log.get(i);
                boolean ok = !entry[2].startsWith("Error: ");
                Element action = doc.createElement("file-action");
                root.appendChild(action);
                addText(action, "path", entry[0]);
                if (entry[1] != null) {
                    addText(action, "ws-path", entry[1]);
                }
                addText(action, "state", ok ? "RESOLVED" : "ERROR");
                addText(action, "status", String.valueOf(ok));
                addText(action, "message", entry[2]);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.transform(new DOMSource(doc), new StreamResult(bytes));
            return bytes.toByteArray();
        }
        catch (Exception e) {
            throw new IOException("Error: failed to write the XML log (" + e.getMessage() + ")");
        }
    }

    private static void addText(Element parent, String name, String text) {
        Element e = parent.getOwnerDocument().createElement(name);
        e.appendChild(parent.getOwnerDocument().createTextNode(text));
        parent.appendChild(e);
    }

    /**
     * @return the lines of a list file (UTF-8), or the &lt;path&gt; of each
     *         &lt;file&gt; if it is an XML list
     */
    private static List readList(String name) throws IOException {
        byte[] bytes = read(name);
        List entries = new ArrayList();
        String text = new String(bytes, "UTF-8");
        if (text.trim().startsWith("<")) {
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(bytes));
                NodeList files = doc.getDocumentElement().getElementsByTagName("file");
                for (int i = 0; i < files.getLength(); i++) {
                    NodeList paths = ((Element) files.item(i)).getElementsByTagName("path");
                    if (paths.getLength() > 0) {
                        entries.add(paths.item(0).getTextContent());
                    }
                }
            }
            catch (Exception e) {
                throw new IOException("Error: failed to read the file list " + name + " (" + e.getMessage() + ")");
            }
            return entries;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes), "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.length() > 0) {
                entries.add(line);
            }
        }
        return entries;
    }

    private static byte[] read(String name) throws IOException {
        File file = new File(name);
        if (!file.isFile()) {
            throw new IOException("Error: file " + name + " does not exist");
        }
        return Files.readAllBytes(file.toPath());
    }

    private static void write(String name, byte[] body, boolean overwrite) throws IOException {
        File file = new File(name);
        if (file.exists() && !overwrite) {
            throw new IOException("Error: file " + name + " already exists");
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Files.write(file.toPath(), body);
    }

    /**
     * @return the stored body
     * @throws IOException if none is stored
     */
    private byte[] load(String kind, String owner, String path) throws IOException, SQLException {
        byte[] body = find(kind, owner, path);
        if (body == null) {
            throw new IOException("Error: nothing is stored for " + owner + (path != null ? " " + path : ""));
        }
        return body;
    }

    /**
     * @return the stored body, or null if there is none
     */
    private byte[] find(String kind, String owner, String path) throws SQLException {
        PreparedStatement ps = dbConn.prepareStatement("SELECT body FROM file_bodies" + where(path));
        try {
            bind(ps, kind, owner, path);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getBytes(1) : null;
        }
        finally {
            ps.close();
        }
    }

    /** Stores a body, replacing the one stored under the same key. */
    private void store(String kind, String owner, String path, byte[] body) throws SQLException {
        PreparedStatement ps = dbConn.prepareStatement("DELETE FROM file_bodies" + where(path));
        try {
            bind(ps, kind, owner, path);
            ps.executeUpdate();
        }
        finally {
            ps.close();
        }
        ps = dbConn.prepareStatement("INSERT INTO file_bodies (body_kind, owner_spec, file_path, body) VALUES (?, ?, ?, ?)");
        try {
            ps.setString(1, kind);
            ps.setString(2, owner);
            ps.setString(3, path);
            ps.setBytes(4, body);
            ps.executeUpdate();
        }
        finally {
            ps.close();
        }
    }

    private static String where(String path) {
        return " WHERE body_kind = ? AND owner_spec = ? AND file_path " + (path == null ? "IS NULL" : "= ?");
    }

    private static void bind(PreparedStatement ps, String kind, String owner, String path) throws SQLException {
        ps.setString(1, kind);
        ps.setString(2, owner);
        if (path != null) {
            ps.setString(3, path);
        }
    }

    private String param(int i) throws IOException {
        if (i >= params.size()) {
            throw new IOException("Error: " + params.get(0) + " needs a parameter");
        }
        return (String) params.get(i);
    }

    private String qualifier(String name) throws IOException {
        String value = (String) qualifiers.get(name);
        if (value == null || value.length() == 0) {
            throw new IOException("Error: " + params.get(0) + " needs /" + name);
        }
        return value;
    }

    /**
     * Splits a command line into its verb and parameters and its qualifiers
     * (<code>/NAME</code> or <code>/NAME=value</code>, blanks allowed around
     * '=').
     */
    private void parse(String cmd) {
        int n = cmd.length();
        for (int i = skipBlanks(cmd, 0); i < n; i = skipBlanks(cmd, i)) {
            StringBuffer value = new StringBuffer();
            if (cmd.charAt(i) != '/') {
                i = value(cmd, i, value);
                params.add(value.toString());
                continue;
            }
            int j = nameEnd(cmd, i + 1);
            String name = cmd.substring(i + 1, j).toUpperCase();
            i = skipBlanks(cmd, j);
            if (i < n && cmd.charAt(i) == '=') {
                i = value(cmd, skipBlanks(cmd, i + 1), value);
            }
            else {
                i = j;
            }
            qualifiers.put(name, value.toString());
        }
    }

    /**
     * Reads a value: quoted (the escape character keeps the next character,
     * "@n" is a new line), in parentheses (kept as it is, without them), or
     * up to a blank, '/', ',' or ']'.
     *
     * @return the index after the value
     */
    private static int value(String s, int i, StringBuffer value) {
        int n = s.length();
        if (i >= n) {
            return i;
        }
        char quote = s.charAt(i);
        if (quote == '"' || quote == '\'') {
            for (i++; i < n && s.charAt(i) != quote; i++) {
                char c = s.charAt(i);
                if (c == ESCAPE && i + 1 < n) {
                    c = s.charAt(++i);
                    c = c == 'n' ? '\n' : c;
                }
                value.append(c);
            }
            return i + 1;
        }
        if (quote == '(') {
            int depth = 0;
            int start = i;
            for (; i < n; i++) {
                char c = s.charAt(i);
                if (c == ESCAPE) {
                    i++;
                }
                else if (c == '(') {
                    depth++;
                }
                else if (c == ')' && --depth == 0) {
                    break;
                }
            }
            value.append(s, start + 1, Math.min(i, n));
            return i + 1;
        }
        for (; i < n && " \t/,]".indexOf(s.charAt(i)) == -1; i++) {
            value.append(s.charAt(i));
        }
        return i;
    }

    private static int nameEnd(String s, int i) {
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) {
            i++;
        }
        return i;
    }

    private static int skipBlanks(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }
}
