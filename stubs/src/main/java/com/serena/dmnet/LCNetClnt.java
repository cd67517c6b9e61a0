/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

import com.serena.dmfile.progress.CancelMonitor;
import com.serena.dmfile.progress.ProgressListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Stand-in: the client's connection to the server.
 * <p>
 * No socket is opened: the host and port of the connection spec are only
 * recorded, and the part of the server the project talks to runs in this
 * process.
 * <ul>
 * <li>SQL: the server runs the SQL the client sends on its base database.
 * Here every base database (by the name of
 * {@link DmClntConnectionSpec#getRemoteAuthDBName()}, "cm_typical" if none)
 * is an embedded H2 in-memory database in Oracle mode,
 * <code>jdbc:h2:mem:&lt;name&gt;;MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE</code>, kept
 * while the program runs, so every connection to the same base database sees
 * the same committed rows. Its tables are created on first use from the
 * classpath resource <code>/adm-stub-schema.sql</code> (statements end with
 * ';' at the end of a line, lines starting with "--" are comments; without the
 * resource the database starts empty). Each connection has its own
 * transaction: commit and rollback cover everything it wrote since the last
 * one.</li>
 * <li>Command lines: the server's command interpreter is not rebuilt. Every
 * command line succeeds with no output and is kept, in order, for
 * {@link #getRemoteCommands()}. Only <code>VERSION</code> (with or without
 * <code>/DISPLAY</code>) answers: the first line of its reply is the
 * stand-in's own name and version, {@link #SERVER_VERSION}.</li>
 * <li>File commands: the lines that move file bodies (UI, FI, BC, PUTF,
 * DELIVER, DOWNLOAD, UL) are kept too, but carried out on bodies kept in the
 * base database, and fail where a user file or a stored body is missing;
 * see {@link FileCommands}.</li>
 * <li>Super queries: SQML is turned into SQL through the attribute
 * dictionary kept in the base database and run like other SQL; queries are
 * saved in and loaded from it. What is answered and what is refused:
 * {@link SuperQueryServer}.</li>
 * <li>Licence: the server gives no licence; {@link #getLicenseType()} is
 * always 0.</li>
 * </ul>
 */
public class LCNetClnt {

    /** Base database used when the connection spec names none. */
    private static final String DEFAULT_DB_NAME = "cm_typical";

    /** The script that creates the tables of a new base database. */
    private static final String SCHEMA_RESOURCE = "/adm-stub-schema.sql";

    /** Character set of the server's text (clobs are sent in it). */
    private static final String SERVER_CHAR_ENCODING = "UTF-8";

    /** The name and version this stand-in answers to a VERSION command. */
    public static final String SERVER_VERSION = "ADM server stand-in 1.0";

    /** DBMS code of Oracle, the dialect of the server's database. */
    private static final String DBMS_ORACLE = "5";

    /** PVCSPath operating system codes. */
    private static final int OS_UNIX = 1;
    private static final int OS_WIN = 6;

    /** Bind-argument types of {@link #newInput}. */
    private static final int ARG_INT = 2;
    private static final int ARG_STRING = 6;
    private static final int ARG_STRING_LITERAL = 7;
    private static final int ARG_CLOB = 8;
    private static final int ARG_BLOB = 9;

    /** SQLSTATE of errors found by the client library itself. */
    private static final String CLIENT_SQL_STATE = "HY000";

    /** Names of the base databases whose tables have been created. */
    private static final Set createdDatabases = new HashSet();

    private final String remoteHost;

    private final int remotePort;

    private final String dbName;

    private Connection dbConn;

    private boolean connected;

    private final MSGErrHandler errorHandler = new MSGErrHandler();

    private int clientOS;

    private int clientSwitches;

    /** Qids not closed yet. */
    private final List openQids = new ArrayList();

    /** Command lines sent with rpcPcmsRemoteCmd, in order. */
    private final List remoteCommands = new ArrayList();

    private LCNetClnt(String remoteHost, int remotePort, String dbName) {
        this.remoteHost = remoteHost;
        this.remotePort = remotePort;
        this.dbName = dbName;
    }

    /**
     * Logs in to the server described by the connection spec and opens its
     * base database.
     *
     * @param cs the connection properties
     * @return the connection; if the login was refused it is not connected
     *         and its error handler holds the reason
     */
    public static LCNetClnt newConnection(DmClntConnectionSpec cs) throws IOException {
        String name = cs.getRemoteAuthDBName();
        if (name == null || name.length() == 0) {
            name = DEFAULT_DB_NAME;
        }
        LCNetClnt conn = new LCNetClnt(cs.getRemoteHost(), cs.getRemotePort(), name);
        conn.open();
        return conn;
    }

    private void open() {
        if (dbName.indexOf(';') != -1) {
            errorHandler.set("Error: invalid base database name " + dbName);
            return;
        }
        Connection c = null;
        try {
            c = DriverManager.getConnection("jdbc:h2:mem:" + dbName + ";MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE", "sa", "");
            c.setAutoCommit(false);
            createSchema(c, dbName);
            dbConn = c;
            connected = true;
        }
        catch (SQLException e) {
            errorHandler.set("Error: failed to connect to base database " + dbName + " (" + e.getMessage() + ")");
            if (c != null) {
                try {
                    c.close();
                }
                catch (SQLException e2) {
                    // already failed
                }
            }
        }
    }

    /**
     * Creates the tables of a base database the first time it is used. If
     * the script fails, whatever it created is dropped again, so that the
     * next login tries anew (and fails the same way).
     */
    private static void createSchema(Connection c, String name) throws SQLException {
        synchronized (createdDatabases) {
            if (createdDatabases.contains(name)) {
                return;
            }
            List statements;
            try {
                statements = readSchema();
            }
            catch (IOException e) {
                throw new SQLException("Error: failed to read " + SCHEMA_RESOURCE + " (" + e.getMessage() + ")");
            }
            Statement stmt = c.createStatement();
            String sql = null;
            try {
                for (Iterator it = statements.iterator(); it.hasNext();) {
                    sql = (String) it.next();
                    stmt.execute(sql);
                }
                c.commit();
            }
            catch (SQLException e) {
                c.rollback();
                stmt.execute("DROP ALL OBJECTS");
                c.commit();
                throw new SQLException("Error: failed to create the tables of " + name + " with \"" + sql
                                       + "\" (" + e.getMessage() + ")", e.getSQLState(), e.getErrorCode(), e);
            }
            finally {
                stmt.close();
            }
            createdDatabases.add(name);
        }
    }

    /**
     * @return the statements of the schema script; empty if there is none
     */
    private static List readSchema() throws IOException {
        List statements = new ArrayList();
        InputStream in = LCNetClnt.class.getResourceAsStream(SCHEMA_RESOURCE);
        if (in == null) {
            return statements;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            StringBuffer current = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.startsWith("--")) {
                    continue;
                }
                current.append(line).append('\n');
                if (trimmed.endsWith(";")) {
                    String sql = current.toString().trim();
                    sql = sql.substring(0, sql.length() - 1).trim();
                    if (sql.length() > 0) {
                        statements.add(sql);
                    }
                    current.setLength(0);
                }
            }
            String rest = current.toString().trim();
            if (rest.length() > 0) {
                statements.add(rest);
            }
        }
        finally {
            reader.close();
        }
        return statements;
    }

    /**
     * @return true while the connection is logged in
     */
    public boolean connectedToDimensions() {
        return connected;
    }

    /**
     * @return the messages of the last call
     */
    public MSGErrHandler getErrorHandler() {
        return errorHandler;
    }

    /**
     * @return the licence granted by the server: always 0, no licence. The
     *         stand-in is the licence source and refuses every licence.
     */
    public int getLicenseType() {
        return 0;
    }

    /** Tells the server the operating system of the client (PVCSPath code). */
    public void setClientOS(int clientOS) {
        this.clientOS = clientOS;
    }

    /** Tells the server the client's switches (bit flags). */
    public void setClientSwitches(int clientSwitches) {
        this.clientSwitches = clientSwitches;
    }

    /**
     * @param unused not used
     * @return the operating system of the server as a PVCSPath code: 6 on
     *         Windows, 1 (Unix) otherwise
     */
    public int rpcPcmsGetOSType(String unused) throws IOException {
        checkConnected();
        errorHandler.clear();
        String os = System.getProperty("os.name", "");
        return os.startsWith("Windows") ? OS_WIN : OS_UNIX;
    }

    /**
     * @return the character set of the server's text
     */
    public String getCharEncoding() {
        return SERVER_CHAR_ENCODING;
    }

    /**
     * Ends the connection: open queries are closed and work not committed
     * is rolled back.
     *
     * @param logout true for an orderly logout, false to just drop the
     *        connection
     */
    public synchronized void close(boolean logout) {
        for (Iterator it = new ArrayList(openQids).iterator(); it.hasNext();) {
            ((Qid) it.next()).close();
        }
        openQids.clear();
        if (dbConn != null) {
            try {
                if (logout) {
                    dbConn.rollback();
                }
                dbConn.close();
            }
            catch (SQLException e) {
                errorHandler.set("Error: failed to close the connection (" + e.getMessage() + ")");
            }
            dbConn = null;
        }
        connected = false;
    }

    /**
     * Sends a command line to the server's command interpreter. The
     * interpreter is not rebuilt: the command succeeds with no output and is
     * kept for {@link #getRemoteCommands()}; VERSION answers
     * {@link #SERVER_VERSION}; a file command is also carried out by
     * {@link FileCommands}.
     */
    public synchronized RemoteCmdRet rpcPcmsRemoteCmd(String cmd, AuthData authData,
                                                     ProgressListener progress, CancelMonitor cancel)
        throws IOException {
        checkConnected();
        errorHandler.clear();
        remoteCommands.add(cmd);
        if (FileCommands.carriesOut(cmd)) {
            return new FileCommands(dbConn, errorHandler).run(cmd);
        }
        if (cmd.trim().toUpperCase().matches("VERSION( +/DISPLAY)?")) {
            return new RemoteCmdRet(SERVER_VERSION + "\n", 0, false);
        }
        return new RemoteCmdRet("", 0, false);
    }

    /**
     * @return the command lines sent with rpcPcmsRemoteCmd on this
     *         connection, oldest first
     */
    public synchronized List getRemoteCommands() {
        return new ArrayList(remoteCommands);
    }

    /**
     * Queries the default context of a project. The server keeps no project
     * defaults: the context returned has none (all its values are "").
     *
     * @param ipctx the project and the values asked for
     * @param rootProjects receives the root projects (none)
     */
    public ProjectContext rpcQueryProjectContext(ProjectContext ipctx, List rootProjects) throws IOException {
        checkConnected();
        errorHandler.clear();
        return new ProjectContext();
    }

    /**
     * Queries the default request of a work set. The server keeps no project
     * defaults: the answer is "" (none).
     */
    public String rpcPcmsGetWsDefChdoc(String wsSpec) throws IOException {
        checkConnected();
        errorHandler.clear();
        return "";
    }

    /**
     * Runs a super query: see {@link SuperQueryServer#answer}.
     *
     * @return the answer, or null with the error in the error handler
     */
    public synchronized String[] rpcSuperQuery(String sqml) throws IOException {
        checkConnected();
        errorHandler.clear();
        try {
            return new SuperQueryServer(dbConn).answer(sqml);
        }
        catch (SQLException e) {
            errorHandler.set(e.getMessage());
            return null;
        }
    }

    /**
     * Loads a saved super query into the token and value lists that
     * RetrievedSQ reads (see {@link SuperQueryServer#load}).
     *
     * @return 0, or -1 (failed) with the error in the error handler
     */
    public synchronized int rpcLoadSuperQuery(int queryUid, List tokens, List values) throws IOException {
        checkConnected();
        errorHandler.clear();
        try {
            new SuperQueryServer(dbConn).load(queryUid, tokens, values);
            return 0;
        }
        catch (SQLException e) {
            errorHandler.set(e.getMessage());
            return -1;
        }
    }

    /**
     * Saves a super query, under a new uid if queryUid is 0, in the
     * connection's transaction.
     *
     * @return 0 (saved), or -1 (failed) with the error in the error handler
     */
    public synchronized int rpcSaveSuperQuery(int queryUid, long objType, boolean isPublic, String title, String sqml)
        throws IOException {
        checkConnected();
        errorHandler.clear();
        try {
            new SuperQueryServer(dbConn).save(queryUid, objType, isPublic, title, sqml);
            return 0;
        }
        catch (SQLException e) {
            errorHandler.set(e.getMessage());
            return -1;
        }
    }

    /**
     * Starts a query given as SQML: it is turned into SQL, which runs as
     * {@link #rpcDBreadStart} runs it.
     *
     * @param holder receives one String[]: the SQL, then one attribute map
     *        line per column
     * @return the query, or null with the error in st
     */
    public synchronized Qid rpcDBReadStartSqEx(String sqml, int flags, List inArgs, List outArgs, List holder,
                                               SQLState st)
        throws IOException {
        checkConnected();
        errorHandler.clear();
        SuperQueryServer.Translation t;
        try {
            t = new SuperQueryServer(dbConn).translate(sqml);
        }
        catch (SQLException e) {
            fail(st, e);
            return null;
        }
        List binds = new ArrayList();
        for (Iterator it = t.binds.iterator(); it.hasNext();) {
            binds.add(newInput(ARG_STRING, (String) it.next()));
        }
        Qid qid = rpcDBreadStart(t.sql.toString(), flags, binds, st);
        if (qid != null) {
            holder.add(t.lines());
        }
        return qid;
    }

    /**
     * Makes the descriptor of a bind argument.
     *
     * @param type 2 (int)
     * @param value the value
     */
    public Object newInput(int type, int value) {
        return new Arg(type, Integer.valueOf(value));
    }

    /**
     * Makes the descriptor of a bind argument.
     *
     * @param type 6 (string bound as a value) or 7 (string literal: put
     *        into the SQL text as it is, "NULL" being SQL NULL)
     * @param value the value
     */
    public Object newInput(int type, String value) {
        return new Arg(type, value);
    }

    /**
     * Makes the descriptor of a bind argument.
     *
     * @param type 8 (clob, in the server's character set) or 9 (blob)
     * @param value the bytes
     */
    public Object newInput(int type, byte[] value) {
        return new Arg(type, value);
    }

    /**
     * Makes the descriptor of an output column of an SQML query.
     */
    public Object newOutput(int type, int n) {
        return new Arg(type, Integer.valueOf(n));
    }

    /**
     * Starts a query.
     *
     * @param sql the SELECT; ":I&lt;n&gt;" outside quoted text stands for
     *        inArgs.get(n - 1)
     * @param flags read flags (not used by the server)
     * @param inArgs the bind arguments from newInput
     * @param st receives the error
     * @return the query, or null on error
     */
    public synchronized Qid rpcDBreadStart(String sql, int flags, List inArgs, SQLState st) throws IOException {
        checkConnected();
        errorHandler.clear();
        PreparedStatement ps = null;
        try {
            ps = prepare(sql, inArgs);
            ResultSet rs = ps.executeQuery();
            Qid qid = new Qid(ps, rs);
            openQids.add(qid);
            return qid;
        }
        catch (SQLException e) {
            closeQuietly(ps);
            fail(st, e);
            return null;
        }
    }

    /**
     * Fetches the next row of a query; its values are then read with
     * {@link Qid#getObject(int)}.
     *
     * @return 1 if there is a row, 0 at the end, -1 on error
     */
    public synchronized int rpcDBread(Qid qid, int flags, SQLState st) throws IOException {
        checkConnected();
        errorHandler.clear();
        if (qid == null || qid.closed) {
            st.fail(-1, CLIENT_SQL_STATE, "Error: the query is not open");
            return -1;
        }
        try {
            return qid.next() ? 1 : 0;
        }
        catch (SQLException e) {
            fail(st, e);
            return -1;
        }
    }

    /**
     * Closes a query.
     *
     * @param flags close flags (not used by the server)
     * @return 1 (closed); -1 only if qid is null
     */
    public synchronized int rpcDBclose(Qid qid, int flags, SQLState st) throws IOException {
        errorHandler.clear();
        if (qid == null) {
            st.fail(-1, CLIENT_SQL_STATE, "Error: no query to close");
            return -1;
        }
        qid.close();
        openQids.remove(qid);
        return 1;
    }

    /**
     * Runs an INSERT, UPDATE, DELETE or other statement that returns no rows,
     * in the connection's transaction.
     *
     * @return the number of rows affected, or -1 on error
     */
    public synchronized int rpcDBwrite(String sql, int flags, List inArgs, SQLState st) throws IOException {
        checkConnected();
        errorHandler.clear();
        PreparedStatement ps = null;
        try {
            ps = prepare(sql, inArgs);
            return ps.executeUpdate();
        }
        catch (SQLException e) {
            fail(st, e);
            return -1;
        }
        finally {
            closeQuietly(ps);
        }
    }

    /**
     * Commits everything the connection wrote since its last commit or
     * rollback.
     *
     * @return 1, or -1 on error
     */
    public synchronized int rpcDBcommit(SQLState st) throws IOException {
        checkConnected();
        errorHandler.clear();
        try {
            dbConn.commit();
            return 1;
        }
        catch (SQLException e) {
            fail(st, e);
            return -1;
        }
    }

    /**
     * Rolls back everything the connection wrote since its last commit or
     * rollback.
     *
     * @return 1, or -1 on error
     */
    public synchronized int rpcDBrollback(SQLState st) throws IOException {
        checkConnected();
        errorHandler.clear();
        try {
            dbConn.rollback();
            return 1;
        }
        catch (SQLException e) {
            fail(st, e);
            return -1;
        }
    }

    /**
     * @param key "DBMSINFO" for the DBMS code of the database
     * @return "5" (Oracle) for DBMSINFO; null with the error in st for
     *         anything else
     */
    public String rpcDBinfoString(String key, SQLState st) throws IOException {
        checkConnected();
        errorHandler.clear();
        if ("DBMSINFO".equals(key)) {
            return DBMS_ORACLE;
        }
        st.fail(-1, CLIENT_SQL_STATE, "Error: unknown database information " + key);
        return null;
    }

    /**
     * Reads bytes of the large object of the current row.
     *
     * @param pos the column of the large object: getColumnCount() + 1
     * @param offset the first byte, from 0
     * @param len the number of bytes
     * @return the bytes (fewer at the end of the object), or null on error
     */
    public synchronized byte[] rpcDBreadBlobBytes(Qid qid, int chunk, int pos, int offset, int len, SQLState st)
        throws IOException {
        checkConnected();
        errorHandler.clear();
        Object lob = currentLob(qid, pos, st);
        if (lob == null) {
            return null;
        }
        return slice(lob instanceof byte[] ? (byte[]) lob : ((String) lob).getBytes(SERVER_CHAR_ENCODING),
                     offset, len);
    }

    /**
     * Reads the character large object of the current row as bytes in the
     * server's character set.
     *
     * @param pos the column of the large object: getColumnCount() + 1
     * @param offset the first byte, from 0
     * @param len the number of bytes
     * @return the bytes (fewer at the end of the object), or null on error
     */
    public synchronized byte[] rpcDBreadClobBytes(Qid qid, int chunk, int pos, int offset, int len, SQLState st)
        throws IOException {
        return rpcDBreadBlobBytes(qid, chunk, pos, offset, len, st);
    }

    /**
     * Reads characters of the character large object of the current row.
     *
     * @param pos the column of the large object: getColumnCount() + 1
     * @param offset the first character, from 0
     * @param len the number of characters
     * @return the characters (fewer at the end of the object), or null on
     *         error
     */
    public synchronized String rpcDBreadClob(Qid qid, int chunk, int pos, int offset, int len, SQLState st)
        throws IOException {
        checkConnected();
        errorHandler.clear();
        Object lob = currentLob(qid, pos, st);
        if (lob == null) {
            return null;
        }
        String text = lob instanceof String ? (String) lob : new String((byte[]) lob, SERVER_CHAR_ENCODING);
        int start = Math.min(Math.max(offset, 0), text.length());
        int end = len < 0 ? text.length() : (int) Math.min((long) start + len, text.length());
        return text.substring(start, end);
    }

    private Object currentLob(Qid qid, int pos, SQLState st) {
        if (qid == null || qid.closed || qid.row == null) {
            st.fail(-1, CLIENT_SQL_STATE, "Error: no current row");
            return null;
        }
        if (!qid.hasLob || pos != qid.columnCount + 1) {
            st.fail(-1, CLIENT_SQL_STATE, "Error: column " + pos + " is not a large object");
            return null;
        }
        if (qid.lob == null) {
            // SQL NULL: an empty object
            return new byte[0];
        }
        return qid.lob;
    }

    private static byte[] slice(byte[] bytes, int offset, int len) {
        int start = Math.min(Math.max(offset, 0), bytes.length);
        int end = len < 0 ? bytes.length : (int) Math.min((long) start + len, bytes.length);
        byte[] part = new byte[end - start];
        System.arraycopy(bytes, start, part, 0, part.length);
        return part;
    }

    /**
     * Prepares a statement: every ":I&lt;n&gt;" outside quoted text is
     * replaced by the text of a string literal (type 7) or by a JDBC
     * parameter bound to inArgs.get(n - 1). Arguments the SQL does not name
     * are ignored.
     */
    private PreparedStatement prepare(String sql, List inArgs) throws SQLException, UnsupportedEncodingException {
        List binds = new ArrayList();
        StringBuffer jdbcSql = new StringBuffer(sql.length());
        int s = sql.length();
        for (int i = 0; i < s; i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                // copy a quoted string as it is ('' inside is two strings in a row)
                int end = sql.indexOf('\'', i + 1);
                if (end == -1) {
                    end = s - 1;
                }
                jdbcSql.append(sql, i, end + 1);
                i = end;
            }
            else if (c == ':' && i + 2 < s && sql.charAt(i + 1) == 'I' && Character.isDigit(sql.charAt(i + 2))) {
                int j = i + 2;
                int n = 0;
                for (; j < s && Character.isDigit(sql.charAt(j)); j++) {
                    n = n * 10 + Character.digit(sql.charAt(j), 10);
                }
                if (inArgs == null || n < 1 || n > inArgs.size()) {
                    throw new SQLException("Error: no input value for parameter :I" + n, "07001");
                }
                Object o = inArgs.get(n - 1);
                if (!(o instanceof Arg)) {
                    throw new SQLException("Error: invalid input value for parameter :I" + n, "07006");
                }
                Arg arg = (Arg) o;
                if (arg.type == ARG_STRING_LITERAL) {
                    jdbcSql.append(arg.value == null ? "NULL" : (String) arg.value);
                }
                else {
                    jdbcSql.append('?');
                    binds.add(arg);
                }
                i = j - 1;
            }
            else {
                jdbcSql.append(c);
            }
        }

        PreparedStatement ps = dbConn.prepareStatement(jdbcSql.toString(), ResultSet.TYPE_FORWARD_ONLY,
                                                       ResultSet.CONCUR_READ_ONLY,
                                                       ResultSet.HOLD_CURSORS_OVER_COMMIT);
        try {
            for (int k = 0; k < binds.size(); k++) {
                Arg arg = (Arg) binds.get(k);
                int p = k + 1;
                switch (arg.type) {
                case ARG_INT:
                    ps.setInt(p, ((Integer) arg.value).intValue());
                    break;
                case ARG_STRING:
                    ps.setString(p, (String) arg.value);
                    break;
                case ARG_CLOB:
                    ps.setString(p, new String((byte[]) arg.value, SERVER_CHAR_ENCODING));
                    break;
                case ARG_BLOB:
                    ps.setBytes(p, (byte[]) arg.value);
                    break;
                default:
                    throw new SQLException("Error: invalid input type " + arg.type, "07006");
                }
            }
        }
        catch (SQLException e) {
            ps.close();
            throw e;
        }
        return ps;
    }

    private void fail(SQLState st, SQLException e) {
        st.fail(e.getErrorCode(), e.getSQLState(), e.getMessage());
        errorHandler.set(e.getMessage());
    }

    private static void closeQuietly(Statement stmt) {
        if (stmt != null) {
            try {
                stmt.close();
            }
            catch (SQLException e) {
                // nothing more to do
            }
        }
    }

    private void checkConnected() throws IOException {
        if (!connected) {
            throw new IOException("Error: not connected to the server " + remoteHost + ":" + remotePort);
        }
    }

    /**
     * A bind argument or output column descriptor.
     */
    private static final class Arg {

        private final int type;

        private final Object value;

        Arg(int type, Object value) {
            this.type = type;
            this.value = value;
        }
    }

    /**
     * An open query. Its regular columns are read from the current row with
     * {@link #getObject(int)}; if the last column of the SELECT is a large
     * object (CLOB or BLOB) it is not one of them but is read with the
     * rpcDBread*Bytes / rpcDBreadClob calls at position getColumnCount() + 1.
     */
    public static class Qid {

        private final PreparedStatement stmt;

        private final ResultSet rs;

        private final int columnCount;

        private final boolean hasLob;

        private Object[] row;

        private Object lob;

        private boolean closed;

        private Qid(PreparedStatement stmt, ResultSet rs) throws SQLException {
            this.stmt = stmt;
            this.rs = rs;
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            int lastType = n > 0 ? md.getColumnType(n) : Types.NULL;
            hasLob = lastType == Types.CLOB || lastType == Types.NCLOB || lastType == Types.BLOB;
            columnCount = hasLob ? n - 1 : n;
        }

        /**
         * @return the number of regular columns of the result
         */
        public int getColumnCount() {
            return columnCount;
        }

        /**
         * @param col the column, from 1
         * @return the value in the current row: a String, a Number, or null
         *         for SQL NULL (dates and other types as String); null if
         *         there is no current row
         */
        public Object getObject(int col) {
            if (row == null || col < 1 || col > columnCount) {
                return null;
            }
            return row[col - 1];
        }

        private boolean next() throws SQLException {
            row = null;
            lob = null;
            if (!rs.next()) {
                return false;
            }
            Object[] values = new Object[columnCount];
            for (int i = 1; i <= columnCount; i++) {
                values[i - 1] = value(i);
            }
            if (hasLob) {
                int n = columnCount + 1;
                lob = rs.getMetaData().getColumnType(n) == Types.BLOB ? (Object) rs.getBytes(n) : rs.getString(n);
            }
            row = values;
            return true;
        }

        private Object value(int col) throws SQLException {
            Object o = rs.getObject(col);
            if (o == null || o instanceof String) {
                return o;
            }
            if (o instanceof BigDecimal) {
                return number((BigDecimal) o);
            }
            if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte
                || o instanceof BigInteger || o instanceof Double || o instanceof Float) {
                return o;
            }
            return rs.getString(col);
        }

        /** An Oracle NUMBER as the smallest fitting Number. */
        private static Number number(BigDecimal d) {
            BigDecimal stripped = d.signum() == 0 ? BigDecimal.ZERO : d.stripTrailingZeros();
            if (stripped.scale() <= 0) {
                BigInteger i = stripped.toBigInteger();
                return i.bitLength() < 64 ? (Number) Long.valueOf(i.longValue()) : i;
            }
            return stripped;
        }

        private void close() {
            if (closed) {
                return;
            }
            closed = true;
            row = null;
            lob = null;
            try {
                rs.close();
            }
            catch (SQLException e) {
                // closing the statement below closes it too
            }
            closeQuietly(stmt);
        }
    }

    /**
     * The error of the last failed database call, one per DBIO object.
     */
    public static class SQLState {

        private int sqlCode;

        private String sqlState = "00000";

        private String sqlMessage = "";

        public SQLState() {
        }

        /** Clears the error. */
        public void reset() {
            sqlCode = 0;
            sqlState = "00000";
            sqlMessage = "";
        }

        /** @return the vendor error code */
        public int getSQLCode() {
            return sqlCode;
        }

        /** @return the SQLSTATE */
        public String getSQLState() {
            return sqlState;
        }

        /** @return the error message */
        public String getSQLMessage() {
            return sqlMessage;
        }

        private void fail(int code, String state, String message) {
            sqlCode = code;
            sqlState = state;
            sqlMessage = message;
        }
    }
}
