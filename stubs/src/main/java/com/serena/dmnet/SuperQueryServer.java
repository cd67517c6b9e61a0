/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in: the server's super-query (SQML) part, on the base database of a
 * connection.
 * <p>
 * SQML is turned into SQL through the server's attribute dictionary, kept as
 * rows of the base database (see <code>/adm-stub-schema.sql</code>):
 * <ul>
 * <li><code>sq_classes</code>: per object class (class number as the client
 * sends it), the FROM part of its SQL (its row aliased <code>o</code>), the
 * expressions of its uid and specification, and its default order
 * ("attrNo flags" pairs, comma separated).</li>
 * <li><code>sq_attributes</code>: per class and attribute number, the name
 * of the attribute, its column expression and the column type, decode and
 * object class that the client's attribute map reads. Rows of class 0 serve
 * every class; in their expressions <code>$UID</code> and <code>$SPEC</code>
 * stand for the class's uid and specification.</li>
 * <li><code>sq_relationships</code>: per class and related class, the
 * condition that relates a row to the related objects whose uids replace
 * <code>:UIDS</code>.</li>
 * </ul>
 * Requests served: <code>setupFlags</code> (<code>objType</code>,
 * <code>addDef</code>, <code>getSql</code>; the other flags are recorded
 * with a saved query but do not change the SQL), <code>addSelect</code>,
 * <code>addWhere</code> (equality, operator 8, on a value or a list of
 * values, grouped by the <code>-QueryConstants.start/end and/or</code>
 * markers), <code>addOrder</code>, <code>addRel</code> by uid or uid list
 * (its relationship names are skipped: it relates by the condition of the
 * pair of classes, whatever relationship the names ask for) and
 * <code>getDefOrder</code>. A selected attribute that the dictionary does not
 * map for the class gets no column and no map line: the client leaves it to
 * the command. Any other request or operator, and a class, or an attribute of
 * a where, order or default order, that the dictionary does not map, fails
 * with an error.
 * <p>
 * Saved queries are rows of <code>users_queries</code> holding their SQML.
 */
final class SuperQueryServer {

    /** What the client asks for (setupFlags getSql). */
    private static final int GET_SQL = 1;
    private static final int GET_ISSUPPORTED = 3;
    private static final int GET_DEFAULTORDER = 4;
    private static final int GET_DEFAULTORDERFLAGS = 5;

    /** The equality operator of addWhere. */
    private static final int OP_EQUALS = 8;

    /** Request ids by the number of their token in a loaded query (1 on). */
    private static final List REQUESTS = Arrays.asList(new String[] {null, "addSelect", "addSelectLiteral",
        "addRel", "addWhere", "addOrder", "setupFlags", "addRelSQL", "addReport", "getItemSql", "getDefOrder"});
    private static final int UNKNOWN_REQUEST = 11;

    /** Parameter ids by the number of their token in a loaded query. */
    private static final List PARAMS = Arrays.asList(new String[] {"attrStr", "attrNo", "objType", "flags",
        "len", "spec", "type", "valStr", "valNum", "op", "literal", "scope", "scopeUid", "userUid", "optType",
        "addDef", "uid", "relSql", "getSql", "userBranch", "wsetBranch", "class", "bLatest", "attrType",
        "encode", "mulStr", "uidSpec", "scopeSpec", "userSpec", "reportType", "grpBy", "dateSpan"});
    private static final int UNKNOWN_PARAM = 32;

    private final Connection conn;

    SuperQueryServer(Connection conn) {
        this.conn = conn;
    }

    /**
     * A query turned into SQL: the SQL with its bind values (":I&lt;n&gt;" is
     * binds.get(n - 1)) and one map line per selected column.
     */
    static final class Translation {

        final StringBuffer sql = new StringBuffer();

        final List binds = new ArrayList();

        final List mapLines = new ArrayList();

        /** @return the SQL followed by the map lines */
        String[] lines() {
            List all = new ArrayList();
            all.add(sql.toString());
            all.addAll(mapLines);
            return (String[]) all.toArray(new String[all.size()]);
        }

        private String bind(String value) {
            binds.add(value);
            return ":I" + binds.size();
        }
    }

    /**
     * Answers rpcSuperQuery: the SQL and map lines (getSql 1), "T" if the
     * query can be run (3), or the default order of a class (4: attribute
     * numbers, 5: their order flags).
     */
    String[] answer(String sqml) throws SQLException {
        Element sq = parse(sqml);
        int getSql = (int) number(param(setupFlags(sq), "getSql", "1"), "getSql");
        if (getSql == GET_DEFAULTORDER || getSql == GET_DEFAULTORDERFLAGS) {
            Element rq = request(sq, "getDefOrder");
            if (rq == null) {
                throw error("Error: no getDefOrder request");
            }
            String[][] order = defaultOrder(number(param(rq, "class", null), "class"));
            String[] answer = new String[order.length];
            for (int i = 0; i < order.length; i++) {
                answer[i] = order[i][getSql == GET_DEFAULTORDER ? 0 : 1];
            }
            return answer;
        }
        Translation t = translate(sq);
        if (getSql == GET_ISSUPPORTED) {
            return new String[] {"T"};
        }
        if (getSql != GET_SQL) {
            throw error("Error: getSql " + getSql + " is not supported");
        }
        return t.lines();
    }

    /** Turns SQML into SQL. */
    Translation translate(String sqml) throws SQLException {
        return translate(parse(sqml));
    }

    private Translation translate(Element sq) throws SQLException {
        Element flags = setupFlags(sq);
        long objType = number(param(flags, "objType", null), "objType");
        String[] cls = row("SELECT from_sql, uid_expr, spec_expr, default_order FROM sq_classes WHERE class_no = ?",
                           new Object[] {Long.valueOf(objType)}, 4);
        if (cls == null) {
            throw error("Error: super queries of class " + objType + " are not supported");
        }
        Translation t = new Translation();
        List columns = new ArrayList();
        List orders = new ArrayList();
        // condition groups: each is {connector, parts}
        List groups = new ArrayList();
        groups.add(new Object[] {" AND ", new ArrayList()});
        NodeList rqs = sq.getElementsByTagName("rq");
        for (int i = 0; i < rqs.getLength(); i++) {
            Element rq = (Element) rqs.item(i);
            String id = rq.getAttribute("id");
            List parts = (List) ((Object[]) groups.get(groups.size() - 1))[1];
            if (id.equals("setupFlags")) {
                continue;
            }
            else if (id.equals("addSelect")) {
                String[] attr = find(objType, cls, param(rq, "attrNo", null));
                if (attr == null) {
                    continue;
                }
                String name = param(rq, "attrStr", null) != null ? param(rq, "attrStr", null) : attr[0];
                columns.add(attr[1]);
                t.mapLines.add(name + " " + (attr[4] == null ? "-" : attr[4]) + " " + attr[2] + " " + attr[3]);
            }
            else if (id.equals("addWhere") && param(rq, "attrNo", null) == null) {
                String marker = param(rq, "attrStr", "");
                if (marker.startsWith("-QueryConstants.start")) {
                    groups.add(new Object[] {marker.endsWith("or") ? " OR " : " AND ", new ArrayList()});
                }
                else if (marker.startsWith("-QueryConstants.end") && groups.size() > 1) {
                    Object[] group = (Object[]) groups.remove(groups.size() - 1);
                    List done = (List) group[1];
                    if (done.size() > 0) {
                        ((List) ((Object[]) groups.get(groups.size() - 1))[1]).add("(" + join(done, (String) group[0]) + ")");
                    }
                }
                else {
                    throw error("Error: where condition " + marker + " is not supported");
                }
            }
            else if (id.equals("addWhere")) {
                String[] attr = attribute(objType, cls, param(rq, "attrNo", null));
                String op = param(rq, "op", String.valueOf(OP_EQUALS));
                if (!op.equals(String.valueOf(OP_EQUALS))) {
                    throw error("Error: where operator " + op + " is not supported");
                }
                List values = params(rq, "valStr");
                values.addAll(params(rq, "valNum"));
                values.addAll(params(rq, "mulStr"));
                if (values.isEmpty()) {
                    parts.add(attr[1] + " IS NULL");
                }
                else {
                    StringBuffer in = new StringBuffer();
                    for (int v = 0; v < values.size(); v++) {
                        in.append(v == 0 ? "" : ", ").append(t.bind((String) values.get(v)));
                    }
                    parts.add(attr[1] + (values.size() == 1 ? " = " + in : " IN (" + in + ")"));
                }
            }
            else if (id.equals("addOrder")) {
                orders.add(orderBy(attribute(objType, cls, param(rq, "attrNo", null))[1], param(rq, "flags", "1")));
            }
            else if (id.equals("addRel")) {
                long relClass = number(param(rq, "objType", null), "objType");
                String[] rel = row("SELECT rel_sql FROM sq_relationships WHERE class_no = ? AND rel_class = ?",
                                   new Object[] {Long.valueOf(objType), Long.valueOf(relClass)}, 1);
                List uids = params(rq, "uid");
                uids.addAll(params(rq, "valNum"));
                if (rel == null || uids.isEmpty()) {
                    throw error("Error: relationships of class " + objType + " to class " + relClass
                                + (rel == null ? "" : " by specification") + " are not supported");
                }
                StringBuffer list = new StringBuffer();
                for (int u = 0; u < uids.size(); u++) {
                    list.append(u == 0 ? "" : ", ").append(number((String) uids.get(u), "uid"));
                }
                parts.add(rel[0].replace(":UIDS", list.toString()));
            }
            else {
                throw error("Error: super-query request " + id + " is not supported");
            }
        }
        if (groups.size() != 1) {
            throw error("Error: where conditions are not closed");
        }
        if (columns.isEmpty()) {
            throw error("Error: the super query selects no attribute");
        }
        if ("1".equals(param(flags, "addDef", "0"))) {
            String[][] order = defaultOrder(objType);
            for (int i = 0; i < order.length; i++) {
                orders.add(orderBy(attribute(objType, cls, order[i][0])[1], order[i][1]));
            }
        }
        t.sql.append("SELECT ").append(join(columns, ", ")).append(" FROM ").append(cls[0]);
        List where = (List) ((Object[]) groups.get(0))[1];
        if (where.size() > 0) {
            t.sql.append(" WHERE ").append(join(where, " AND "));
        }
        if (orders.size() > 0) {
            t.sql.append(" ORDER BY ").append(join(orders, ", "));
        }
        return t;
    }

    /**
     * Stores a query: under a new uid if queryUid is 0, else in place of the
     * saved query of that uid.
     *
     * @return the uid of the saved query
     */
    long save(int queryUid, long objType, boolean isPublic, String title, String sqml) throws SQLException {
        String userUid = param(setupFlags(parse(sqml)), "userUid", "-1");
        Object[] values = {title, Long.valueOf(objType), isPublic ? "Y" : "N", Long.valueOf(number(userUid, "userUid")),
            sqml, Long.valueOf(queryUid)};
        if (queryUid != 0) {
            if (update("UPDATE users_queries SET obj_id = ?, obj_class = ?, public_query = ?, user_uid = ?, sqml = ?"
                       + " WHERE obj_uid = ?", values) == 0) {
                throw error("Error: there is no saved query " + queryUid);
            }
            return queryUid;
        }
        String[] uid = row("SELECT obj_uid_seq.NEXTVAL FROM dual", new Object[0], 1);
        values[5] = Long.valueOf(uid[0]);
        update("INSERT INTO users_queries (obj_id, obj_class, public_query, user_uid, sqml, obj_uid)"
               + " VALUES (?, ?, ?, ?, ?, ?)", values);
        return Long.parseLong(uid[0]);
    }

    /**
     * Reads a saved query into tokens and values: a request is its negative
     * token; each of its parameters is a token (0 on) with its text in values.
     */
    void load(int queryUid, List tokens, List values) throws SQLException {
        String[] saved = row("SELECT sqml FROM users_queries WHERE obj_uid = ?",
                             new Object[] {Long.valueOf(queryUid)}, 1);
        if (saved == null || saved[0] == null) {
            throw error("Error: there is no saved query " + queryUid);
        }
        NodeList rqs = parse(saved[0]).getElementsByTagName("rq");
        for (int i = 0; i < rqs.getLength(); i++) {
            Element rq = (Element) rqs.item(i);
            int token = REQUESTS.indexOf(rq.getAttribute("id"));
            tokens.add(Integer.valueOf(-(token > 0 ? token : UNKNOWN_REQUEST)));
            NodeList pms = rq.getElementsByTagName("pm");
            for (int j = 0; j < pms.getLength(); j++) {
                Element pm = (Element) pms.item(j);
                int p = PARAMS.indexOf(pm.getAttribute("id"));
                tokens.add(Integer.valueOf(p >= 0 ? p : UNKNOWN_PARAM));
                values.add(pm.getTextContent());
            }
        }
    }

    /**
     * @return name, column expression, column type, decode and object class
     *         of an attribute of the class
     */
    private String[] attribute(long objType, String[] cls, String attrNo) throws SQLException {
        String[] attr = find(objType, cls, attrNo);
        if (attr == null) {
            throw error("Error: attribute " + attrNo + " of class " + objType + " is not supported");
        }
        return attr;
    }

    /** @return as {@link #attribute}, or null if the dictionary does not map the attribute */
    private String[] find(long objType, String[] cls, String attrNo) throws SQLException {
        Long no = Long.valueOf(number(attrNo, "attrNo"));
        String sql = "SELECT attr_name, column_expr, CAST(column_type AS INT), CAST(column_decode AS INT), obj_class"
                     + " FROM sq_attributes WHERE attr_no = ? AND class_no IN (?, 0) ORDER BY class_no DESC";
        String[] attr = row(sql, new Object[] {no, Long.valueOf(objType)}, 5);
        if (attr == null) {
            return null;
        }
        for (int i = 1; i <= 2; i++) {
            String key = i == 1 ? "$UID" : "$SPEC";
            if (attr[1].indexOf(key) != -1) {
                if (cls[i] == null) {
                    throw error("Error: objects of class " + objType + " have no " + key.substring(1).toLowerCase());
                }
                attr[1] = attr[1].replace(key, cls[i]);
            }
        }
        return attr;
    }

    /** @return an ORDER BY term: flags 2 orders down, any other up */
    private static String orderBy(String expr, String flags) {
        return "2".equals(flags) ? expr + " DESC" : expr;
    }

    /** @return the default order of a class: attribute number and order flags (1 if none given) */
    private String[][] defaultOrder(long objType) throws SQLException {
        String[] cls = row("SELECT default_order FROM sq_classes WHERE class_no = ?",
                           new Object[] {Long.valueOf(objType)}, 1);
        if (cls == null || cls[0] == null) {
            throw error("Error: class " + objType + " has no default order");
        }
        String[] terms = cls[0].split(",");
        String[][] order = new String[terms.length][];
        for (int i = 0; i < terms.length; i++) {
            String[] pair = terms[i].trim().split("\\s+");
            order[i] = new String[] {pair[0], pair.length > 1 ? pair[1] : "1"};
        }
        return order;
    }

    /** @return the first row of a query as strings, or null if none */
    private String[] row(String sql, Object[] args, int columns) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                return null;
            }
            String[] row = new String[columns];
            for (int i = 0; i < columns; i++) {
                row[i] = rs.getString(i + 1);
            }
            return row;
        }
        finally {
            ps.close();
        }
    }

    private int update(String sql, Object[] args) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps.executeUpdate();
        }
        finally {
            ps.close();
        }
    }

    private static Element parse(String sqml) throws SQLException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(sqml))).getDocumentElement();
        }
        catch (Exception e) {
            throw error("Error: invalid SQML (" + e.getMessage() + ")");
        }
    }

    private static Element setupFlags(Element sq) throws SQLException {
        Element rq = request(sq, "setupFlags");
        if (rq == null) {
            throw error("Error: no setupFlags request");
        }
        return rq;
    }

    private static Element request(Element sq, String id) {
        NodeList rqs = sq.getElementsByTagName("rq");
        for (int i = 0; i < rqs.getLength(); i++) {
            if (((Element) rqs.item(i)).getAttribute("id").equals(id)) {
                return (Element) rqs.item(i);
            }
        }
        return null;
    }

    /** @return the text of every parameter of the id, in order */
    private static List params(Element rq, String id) {
        List values = new ArrayList();
        NodeList pms = rq.getElementsByTagName("pm");
        for (int i = 0; i < pms.getLength(); i++) {
            if (((Element) pms.item(i)).getAttribute("id").equals(id)) {
                values.add(pms.item(i).getTextContent());
            }
        }
        return values;
    }

    private static String param(Element rq, String id, String dflt) {
        List values = params(rq, id);
        return values.isEmpty() ? dflt : (String) values.get(0);
    }

    private static long number(String value, String name) throws SQLException {
        try {
            return Long.parseLong(value.trim());
        }
        catch (RuntimeException e) {
            throw error("Error: " + name + " must be a number, not " + value);
        }
    }

    private static String join(List parts, String separator) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.size(); i++) {
            sb.append(i == 0 ? "" : separator).append(parts.get(i));
        }
        return sb.toString();
    }

    private static SQLException error(String message) {
        return new SQLException(message, "HY000", -1);
    }
}
