/*
 * Runs SQL statements through RPC calls on the session's connection, tracking each statement with
 * an integer state machine that goes from INITIAL to PREPARED, EXECUTED, GOT_ROW or NO_MORE_ROWS,
 * and then CLOSED. Callers supply SQL directly or by message number and bind inputs in order into
 * two parallel item and flag lists. They then call readStart followed by read and the column
 * getters, or they call write. Before the first execution, processInputArguments rewrites every
 * parameter marker into ':I<n>' form and expands List inputs into between and in clauses, adding
 * new bound inputs as it goes. Each RPC failure logs the shared SQLState, calls rollback (which
 * also closes) and throws DBIOException, and an IOException becomes DimConnectionException.
 */
package solsario.adm.dimensions.server.dbio;

import com.serena.dmnet.LCNetClnt;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimConnectionException;
import solsario.adm.dimensions.exception.DimDatabaseConnectException;
import solsario.adm.dimensions.exception.DimInvalidPropertyException;
import solsario.adm.dimensions.exception.MessageFileNotFoundException;
import solsario.adm.dimensions.exception.MessageNotFoundException;
import solsario.adm.dimensions.server.message.MessageFile;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.session.Session;

/*
  -----------------------------------------------------------------------------
  DBIOThruRPC
  
  DBIO implementation that runs SQL statements through RPC calls on the
  session's LCNetClnt connection.
  -----------------------------------------------------------------------------
*/

class DBIOThruRPC implements DBIOImp
{
   // DBIO states as a finite state machine:
   private static final int INITIAL      = 0;
   /**
    * Set once processInputArguments has rewritten the SQL; later executions skip the rewrite
    * because the state is no longer INITIAL.
    */
   private static final int PREPARED     = 1;
   private static final int EXECUTED     = 2;
   private static final int GOT_ROW      = 3;
   /**
    * Reached only when a read passes flag 0x200; without that flag the end of rows closes the
    * query and the state goes straight to CLOSED.
    */
   private static final int NO_MORE_ROWS = 4;
   /**
    * Follows close, commit or rollback; close returns at once in this state, while readResultList
    * and readAllResults start the query again from here.
    */
   private static final int CLOSED       = 5;
   
   /**
    * Taken from the session by initConnection and left null if that lookup fails; with a null
    * connection, close only marks the state, and commit and rollback do nothing.
    */
   private LCNetClnt m_conn = null;
   /**
    * -1 means the DBMS type has not been fetched yet; getDBType stores the first accepted value
    * here and returns it afterwards.
    */
   private int m_dbType = -1;
   /**
    * Holds one of the state constants above; each RPC method checks or sets it.
    */
   private int m_state;          // Current query state
   
   /**
    * Handle of the open server-side query. It is null before readStart and after close, which is
    * how close decides whether an RPC close is needed.
    */
   private LCNetClnt.Qid m_query;    // Current ResultSet
   /**
    * Column values of the latest fetched row, indexed from 0. The array is allocated on the first
    * cached row and reused, and only init or reset clears it, so closing leaves the last row
    * readable.
    */
   private Object[] m_current_row; // cached row
   /**
    * Kept as a StringBuffer because processInputArguments rewrites parameters in place.
    */
   private StringBuffer m_SQL;   // Current SQL statement
   
   /**
    * Parallel with m_bindFlags: item k (0-based) is parameter number k+1 in the SQL. Both lists
    * are cleared after each successful readStart or write.
    */
   private ArrayList m_bindItems;     // List of SQL input parameters
   private ArrayList m_bindFlags;     // List of modifier on SQL input parameters
   
   /**
    * Letter that must follow ':' in a parameter: 'Z' for the no-argument constructors, matching
    * the text addInput returns, and 'I' otherwise. Any other letter after ':' outside quotes is
    * rejected.
    */
   private char m_paramMarker;
   private boolean m_autoCommit = true; // false: a write waits for commit()
   
   /**
    * Fetches the connection from the current session; a failure is only logged, leaving m_conn
    * null rather than throwing.
    */
   private synchronized void initConnection() throws DBIOException
   {
       // Get a connection to the database.
       try 
       {
           m_conn = ((Session) DimSystem.getSystem().getSession()).getConnection();
       }
       catch (Exception e) 
       {
           Debug.println("SQL: could not get a connection");
           Debug.println(e);
       }
   }
   
   /**
    * Shared out-parameter for every RPC call. The error paths read its code, state and message,
    * and init and reset clear it before a new statement.
    */
   private LCNetClnt.SQLState sqlState = new LCNetClnt.SQLState();

   /**
    * Message file from which the int constructor and resetMessage load SQL text by message number.
    */
   private static String s_messagefile = "wcm_sql";
   
   /**
    * Counts parameter markers in the current SQL without changing it. Text inside single quotes is
    * skipped, and each ':' must be followed by m_paramMarker and optional digits, otherwise
    * DBIOException is thrown. Example with marker 'I': "a = :I1 and b = ':x' and c = :I2" gives 2.
    * The inner loop consumes the whole buffer, so the outer loop body runs once.
    */
   public int getNoToBind() throws DBIOException
   {
       int s = m_SQL.length();
       
       int numArgs = 0;
       for (int i = 0; i < s; i++)
       {
           char c;
           for (; i < s; i++)
           {
               c = m_SQL.charAt(i);           
               switch (c)
               {
               // A quote with no closing quote runs the scan to the end of the buffer.
               case '\'':
                   // Move past a quoted string:
                   for (i++; i < s && m_SQL.charAt(i) != '\''; i++) {}
                   break;
               
               case ':':
                   // Need to check what the next char is:
                   c = m_SQL.charAt(++i);
                   if (c == m_paramMarker)
                   {
                       // We have found an SQL parameter! Move past the parameter:
                       for (i++; i < s && Character.isDigit(m_SQL.charAt(i)); i++) {}
                       
                       // This is parameter number numArgs.
                       numArgs++;
                   }
                   else
                   {
                       throw new DBIOException("Invalid parameter marker");
                   }
                   break;
               }
           }
       }
       
       return numArgs;
   }   
   
   
   /*
     -------------------------------------------------------------------------
     processInputArguments()
       
       Process any Lists that have been added to the input arguments
       by the input binding methods. A List parameter must be used as
       "<column> = <param>"; it is expanded into a range check on the
       smallest and largest list values plus an "in" list of all values.
       Every other parameter is renumbered to the ":Iddd" form.
     -------------------------------------------------------------------------
   */
   
   private void processInputArguments() throws DBIOException, AdmObjectException
   {
       int s = m_SQL.length();
       
       int numArgs = 0;
       for (int i = 0; i < s; i++)
       {
           char c = m_SQL.charAt(i);
           
           switch (c)
           {
           case '\'':
               // Move past a quoted string:
               for (i++; i < s && m_SQL.charAt(i) != '\''; i++) {}
               break;
               
           case ':':
               // The basic approach is to work out the type and amount of of
               // the input parameter *before* passing in the query to the DB:
               
               int b = i;
               
               // Need to check what the next char is:
               c = m_SQL.charAt(++i);
               // b still holds the index of the ':', so the whole marker (':' plus letter plus
               // digits) can be replaced once i has moved past it. With marker 'Z', ":Z3" is
               // accepted here; a ':' inside quotes never reaches this point.
               if (c == m_paramMarker)
               {
                   // This is an SQL parameter! Move past the parameter specifier:
                   i++;
                   
                   // n accumulates the decimal digits after the letter, so ":I12" gives n = 12 and
                   // leaves i on the first non-digit, which is the exclusive end of the marker.
                   int n = 0;
                   
                   // "Slurp" up the input parameter number:
                   for (; i < s; i++)
                   {
                       c = m_SQL.charAt(i);
                       if (!Character.isDigit(c))
                       {
                           // End of the input parameter number:
                           break;
                       }
                       n = n * 10 + Character.digit(c, 10);
                   }

                   // Take a look at the input parameter. If it is a List, then
                   //
                   //   <foo> = <param>
                   // 
                   // is turned into
                   // 
                   //   <foo> between <min> and <max> and <foo> in (v1,v2,...)
                   Object oe = m_bindItems.get(n-1);
                   // n is 1-based into m_bindItems, so a marker numbered 0 or beyond the bound
                   // items throws IndexOutOfBoundsException.
                   if (oe instanceof java.util.List)
                   {
                       // Only Lists of two or more items arrive here, because bindInput unwraps
                       // single-element Lists; an empty List fails at v.get(0) below.
                       java.util.List v = (java.util.List) m_bindItems.get(n-1);
                       
                       // Second, we need to somehow extract the column name
                       // which is part of what we are going to replace:
                       //
                       b--;
                       // Walks back from just before the ':' over spaces. Only the space character
                       // is skipped, and the first other character must be '='.
                       for (; m_SQL.charAt(b) == ' '; b--) {}
                       if (m_SQL.charAt(b) != '=')
                       {
                           throw new DBIOException("Array bound element must use '='");
                       }
                       b--;
                       // Skips spaces between the '=' and the column name; e is then one past the
                       // last character of the name.
                       for (; m_SQL.charAt(b) == ' '; b--) {}
                       // This char is inclusive so move up by 1:
                       int e = b+1;
                       // Count the characters the column name is made from:
                       for (b--; ; b--)
                       {
                           // Column name characters are letters, digits, '.', '_' and '$', so a
                           // qualified name such as t.col_1 is taken whole.
                           c = m_SQL.charAt(b);
                           if (Character.isLetter(c)) continue;
                           if (Character.isDigit(c)) continue;                          
                           if (c == '.') continue;
                           if (c == '_') continue;
                           if (c == '$') continue;
                           break;
                       }
                       // The b is not inclusive so move up by 1 to point at the first valid char:
                       b++;
                       
                       // Now, we have found the column name in the query. Time to replace it 
                       // with the actual query bits. Warn about a large number of elements
                       // in the array:
                       String colName = m_SQL.substring(b, e);
                       
                       // Each list element is bound again as a new input at the end of m_bindItems
                       // and referenced by its new number. min and max are tracked with compareTo,
                       // so the elements must be mutually Comparable or a ClassCastException
                       // follows.
                       StringBuffer values = new StringBuffer();
                       Object min = v.get(0);
                       Object max = min;
                       for (int j = 0; j < v.size(); j++)
                       {
                           Object o = v.get(j);
                           Comparable co = (Comparable) o;
                           
                           if (co.compareTo(max) > 0) max = o;
                           if (co.compareTo(min) < 0) min = o;
                           
                           if (j > 0) values.append(',');
                           // bindInput appends, so m_bindItems.size() right after it is the
                           // 1-based number of the element just bound.
                           bindInput(o);
                           values.append(":I" + m_bindItems.size());
                       }
                       
                       if (Debug.isEnabled())
                       {
                           if (v.size() >= 256)
                           {
                               Debug.println("DBIOThruRPC.processInputArguments: warning input param " + n + 
                                     " is java.util.List of size " + v.size());
                           }
                       }
                       
                       // Restrict the column to the range of the list values as well as the list itself.
                       String newSQL = ":X1 between :I" + (m_bindItems.size()+1) + " and :I" + (m_bindItems.size()+2) + " and :X2 in (:X3)";
                       // The between bounds are numbered size+1 and size+2 before addInput appends
                       // min and max, so the numbers line up. Example: "a.id = :I1" with item 1 =
                       // [5, 3, 9] binds the elements as :I2, :I3 and :I4, min 3 as :I5 and max 9
                       // as :I6, giving "a.id between :I5 and :I6 and a.id in (:I2,:I3,:I4)".
                       addInput(min);
                       addInput(max);
                       // Kludge: We have actually added *more* input parameters
                       // to the list then originally started with:
                       numArgs += v.size() + 2;

                       // The column name is substituted twice, once for the range check and once
                       // for the in list.
                       newSQL = StringUtils.replace(newSQL, ":X1", colName);
                       newSQL = StringUtils.replace(newSQL, ":X2", colName);
                       newSQL = StringUtils.replace(newSQL, ":X3", values.toString()); 
                       
                       // Replaces everything from the start of the column name to the end of the
                       // marker, so the '=' and its spaces go too. The List itself stays at
                       // position n-1 of m_bindItems and is later sent by bindInputs as a zero
                       // integer, although its marker is gone.
                       m_SQL.replace(b, i, newSQL);
                       
                       // Resumes scanning after the inserted text. The scan must skip that text,
                       // because with marker 'Z' its ':I' markers would be rejected.
                       i = b + newSQL.length() - 1;
                   }
                   else
                   {
                       // We need to alter the generate sql query to 
                       // look like this: ":In" where n is the sequence
                       // number. To do this we need to play with the indices
                       String newSQL = ":I" + n;

                       // Replace the characters b through i with the new
                       // substring (newSQL).
                       m_SQL.replace(b, i, newSQL);
                       
                       numArgs++;
                       
                       // The marker is normalised to ':I' plus its number, so ":Z3" becomes ":I3";
                       // with marker 'I' the text keeps the same length. Scanning resumes on the
                       // last inserted character.
                       i = b + newSQL.length() - 1;
                   }
                   // Every rewrite changes the buffer length, so the loop bound must be refreshed.
                   s = m_SQL.length(); // Refresh the length of the m_SQL buffer
               }
               else
               {
                   throw new DBIOException("Invalid parameter marker");
               }
               break;
           }
       }
   }
   
   /*
     -------------------------------------------------------------------------
     Initialise ready for a new query.
       
       init() called by the constructors only (close does the work)
       
     -------------------------------------------------------------------------
   */

   private void init() throws DimDatabaseConnectException, DimInvalidPropertyException, 
                              AdmObjectException, DBIOException
   {
      // Starts a fresh state: a connection from the session, no query, no row, empty bind lists
      // and a cleared SQL state. m_autoCommit keeps its field default of true.
      m_state = INITIAL;
      initConnection();
      m_query = null;
      m_current_row = null;           // no current row
      m_bindItems = new ArrayList();   // no bind parameters
      m_bindFlags = new ArrayList();
      sqlState.reset();
   }
   /**
    * Same as init() but also sets whether write commits on its own.
    */
   private void init(boolean autoCommit) throws DimDatabaseConnectException, DimInvalidPropertyException, 
                                                AdmObjectException, DBIOException
   {
      m_autoCommit = autoCommit;
      m_state = INITIAL;
      initConnection();
      m_query = null;
      m_current_row = null;           // no current row
      m_bindItems = new ArrayList();   // no bind parameters
      m_bindFlags = new ArrayList();
      sqlState.reset();
   }
   
   
   /*
     -------------------------------------------------------------------------
     Reset to a clean state ready for a new query.
       
       reset() called by the public resetSQL and resetMessage methods.
               Basically, this method is the same as init() except that
               it also closes the current query and keeps the connection.
     -------------------------------------------------------------------------
   */

   private void reset() throws DimDatabaseConnectException, DimInvalidPropertyException, 
                               AdmObjectException, DBIOException
   {
      // Closes any open query first, passing these flags on to the server. m_conn, m_autoCommit
      // and m_dbType are kept, m_SQL must already be set by the caller, and m_paramMarker is left
      // for the caller to set.
      close(131072);
      
      m_state = INITIAL;
      m_query = null;
      m_current_row = null;
      m_bindItems = new ArrayList();
      m_bindFlags = new ArrayList();
      
      sqlState.reset();
   }
   
   /**
    * Starts with no SQL and marker 'Z', for SQL assembled from the ':Z<n>' strings that addInput
    * returns. setSQL must supply the text before the statement is prepared.
    */
   public DBIOThruRPC() throws DimDatabaseConnectException, DimInvalidPropertyException, 
                               AdmObjectException, DBIOException
   {
      m_SQL = null;
      init();
      m_paramMarker = 'Z';
   }
   
   /**
    * As the no-argument constructor, but with autoCommit false a write leaves its transaction open
    * until commit is called.
    */
   public DBIOThruRPC(boolean autoCommit) throws DimDatabaseConnectException, DimInvalidPropertyException, 
                               AdmObjectException, DBIOException
   {
      m_SQL = null;
      init(autoCommit);
      m_paramMarker = 'Z';
   }
   
   /**
    * Takes the SQL directly and expects ':I<n>' markers in it.
    */
   public DBIOThruRPC(String query) throws DimInvalidPropertyException, 
                               DimDatabaseConnectException, DBIOException, AdmObjectException
   {
      m_SQL = new StringBuffer(query);
      init();
      m_paramMarker = 'I';
   }

   
   /**
    * Loads the body of message msgNum from the message file as the SQL; markers there must use
    * ':I'.
    */
   public DBIOThruRPC(int msgNum) throws MessageFileNotFoundException, MessageNotFoundException, 
                              DimDatabaseConnectException, DimInvalidPropertyException, 
                              DBIOException, AdmObjectException
   {
      MessageFile.loadMsgFile(s_messagefile);
      m_SQL = new StringBuffer(MessageFile.getMsg(msgNum).getMsgBody());
      init();
      m_paramMarker = 'I';
   }

   /**
    * Switches this object to another message's SQL, closing any open query and dropping bound
    * inputs; the connection is kept.
    */
   public void resetMessage(int msgNum) throws MessageFileNotFoundException, MessageNotFoundException, 
                              DimDatabaseConnectException, DimInvalidPropertyException, 
                              DBIOException, AdmObjectException
   {
      MessageFile.loadMsgFile(s_messagefile);
      m_SQL = new StringBuffer(MessageFile.getMsg(msgNum).getMsgBody());
      reset();
      m_paramMarker = 'I';
   }
   
   /**
    * Replaces only the SQL text; state, bound inputs and marker are unchanged. If the state is no
    * longer INITIAL, the new text is executed as given, without the parameter rewrite.
    */
   public void setSQL(String SQL)
   {
      m_SQL = new StringBuffer(SQL);
   }
   
   /**
    * Replaces the SQL, closes any open query, clears the inputs and switches the marker to 'I'.
    */
   public void resetSQL(String SQL) throws DBIOException, DimDatabaseConnectException, 
                                           DimInvalidPropertyException, AdmObjectException
   {
      m_SQL = new StringBuffer(SQL);
      reset();
      m_paramMarker = 'I';
   }
   
   /**
    * After preparation this shows the rewritten text, with ':I' markers and expanded lists.
    */
   public String viewSQL()
   {
      return m_SQL.toString();
   }
   
   /**
    * Return the framework's current prepared SQL statement.
    * This is exactly equivalent to viewSQL() with the exception
    * that all of the bind parameters are replaced with the values
    * in the current DBIO object.  This is useful for debugging.
    */
   public String getPreparedSQL()
   {
       // In INITIAL state this prepares the statement, rewriting m_SQL and moving to PREPARED, so
       // a later readStart or write uses the rewritten text and does not rewrite it again.
       String ret = null;
       try {
           if (m_state == INITIAL) {
               prepareSQL();
           }
           ret = m_SQL.toString();
           String search = "";
           // Each bound item replaces the first occurrence of its ':I<k>' marker, where k is its
           // 1-based position. Example: items "abc" and Long 7 turn "x = :I1 and y = :I2" into "x
           // = 'abc' and y = 7".
           for (int i=0; i<m_bindItems.size(); i++) {
               Object o = m_bindItems.get(i);
               search = ":I" + String.valueOf(i+1);
               int z = ret.indexOf(search);
               if (z >= 0) {
                   String val = null;
                   String objval = o.toString();
                   // Values longer than 26 characters are cut to 22 characters plus "...", for
                   // display only.
                   if (objval.length() > 26)
                       objval = objval.substring(0,22) + "...";
                   if (o instanceof String     || o instanceof Date  ||
                       o instanceof Time       || o instanceof Timestamp) {
                       val = "'" + objval + "'";
                   } else if (o instanceof Long || o instanceof Integer) {
                       val = objval;
                   } else {
                       val = "<" + o.getClass().getName() + " value:" + objval + ">";
                   }
                   ret = ret.substring(0, z) + val + ret.substring(z+search.length());
               }
           }
       } catch (Exception e) {
           // Any exception is logged and the text built so far is returned; this is null if it
           // failed before m_SQL was read.
           Debug.println(e);
       }
       return ret;
   }
   
   
   /*
     -------------------------------------------------------------------------
     Close the current query, passing the flags on to the server.
     -------------------------------------------------------------------------
   */
   public void close(int flags) throws DBIOException
   {
       // Repeat calls are no-ops once CLOSED.
       if (m_state == CLOSED)
       {
           // All ready closed down
           return;
       }
       
       if (m_conn != null)
       {
           try 
           {
                if (m_query != null)
                {
                    int ret = m_conn.rpcDBclose(m_query,
                                                flags,
                                                sqlState);

                    if (ret != 1)
                    {
                        logSQLError("Error: LCNetClnt.rpcDBClose() failed.");
                        String message = sqlState.getSQLMessage();
                        // m_query is cleared before rollback, because rollback calls close(0) in
                        // its finally block; that nested call then finds no query and just sets
                        // CLOSED. The DBIOException thrown here is caught below and rewrapped in
                        // the close-failure text.
                        m_query = null;
                        rollback();
                        throw new DBIOException(message);
                    }
                   m_query = null;
                }
           }
           catch (Exception e)
           {
               throw new DBIOException("Error: Failed to close database connection. (" + e.getMessage() + ")");
           }
       }
       // Also reached with no connection or no open query, so closing an object that never ran a
       // query just marks it CLOSED.
       m_state = CLOSED;
   }

   public void bindInput(Object value, Class objClass) throws DBIOException, AdmObjectException
   {
       // A null whose intended type is String is bound as the text "NULL" with flag 5. Other nulls
       // go through with flag 0, and bindInputs sends them as the same "NULL" input.
       if (value == null && String.class.equals(objClass))
       {
           bindInput("NULL", 5);
       }
       else
       {
           bindInput(value);
       }
   }
   
   public String getCharEncoding()
   {
       return m_conn.getCharEncoding();
   }
   
   /**
    * Null or empty content is bound as the "NULL" text; otherwise flag 7 makes bindInputs send the
    * bytes as input type 8.
    */
   public void bindClob(byte[] value) throws DBIOException, AdmObjectException
   {
       if (value == null || value.length == 0)
       {
           bindInput("NULL", 5);
       }
       else
       {
           bindInput(value, 7);
       }
   }

   /**
    * Null or empty content is bound as the "NULL" text; otherwise flag 9 makes bindInputs send the
    * bytes as input type 9.
    */
   public void bindBlob(byte[] value) throws DBIOException, AdmObjectException
   {
       if (value == null || value.length == 0)
       {
           bindInput("NULL", 5);
       }
       else
       {
           bindInput(value, 9);
       }
   }
   
   /**
    * Boxes the value with flag 0; bindInputs later sends it through intValue().
    */
   public void bindInput(long value) throws DBIOException, AdmObjectException
   {
       bindInput(new Long(value), 0);
   }

   public String addInput(long value) throws DBIOException, AdmObjectException
   {
       return addInput(new Long(value), 0);
   }

   public void bindInput(Object value) throws DBIOException, AdmObjectException
   {
        bindInput(value, 0);
   }

   public String addInput(Object value) throws DBIOException, AdmObjectException
   {
        return addInput(value, 0);
   }

   public void bindInput(Object value, int flags) throws DBIOException, AdmObjectException
   {
       /*
        * A List holding a single element is bound as
        * that element; only Lists with more elements
        * are kept for the special handling in
        * processInputArguments().
        */
       if (value instanceof List && ((List) value).size() == 1)
           m_bindItems.add(((List) value).get(0));
       else
           m_bindItems.add(value);
       // The flag is added in step with the item, so both lists keep the same index.
       m_bindFlags.add(new Integer(flags));
   }

   /**
    * Binds the value and returns its marker text ':Z<k>', where k is the value's 1-based position
    * after the add; after two earlier binds it returns ":Z3". processInputArguments accepts this
    * text only when m_paramMarker is 'Z', that is, for the no-argument constructors.
    */
   public String addInput(Object value, int flags) throws DBIOException, AdmObjectException
   {
       bindInput(value, flags);
       
       // This is where we do something quite gross. We return the representation
       // of the parameter so that it is always unique:
       return ":Z" + Integer.toString(m_bindItems.size());
   }

   /**
    * Renders the bound inputs for the debug log. Nulls appear as NULL, flag-5 strings in double
    * quotes and other strings in single quotes, numbers as they are, and anything else as {class:
    * value}, all separated by commas.
    */
   private void bindInputsDebug(StringBuffer sb)
   {
       Iterator iti = m_bindItems.iterator();
       Iterator itf = m_bindFlags.iterator();

       while (    iti.hasNext()
               && itf.hasNext())
       {
           Object  item = iti.next();
           int     flag = ((Integer) itf.next()).intValue();

           if (item == null)
           {
               sb.append("NULL");
           }
           else if (item instanceof String)
           {
               sb.append(flag == 5 ? '"' : '\'');
               sb.append((String) item);
               sb.append(flag == 5 ? '"' : '\'');
           }
           else if (item instanceof Number)
           {
               sb.append(item.toString());
           }
           else
           {
               sb.append('{');
               sb.append(item.getClass().getName());
               sb.append(": ");
               sb.append(item.toString());
               sb.append('}');
           }

           if (iti.hasNext() && itf.hasNext())
           {
               sb.append(", ");
           }
       }
   }
   
   /**
    * Converts each bound item, in order, to an RPC input. The flag is checked before the type, so
    * an item with flag 7 or 9 must be a byte array.
    */
   private void bindInputs(List inArgs) throws DBIOException
   {
       // Convert every bound item into an RPC input argument
       for (int i=0;i<m_bindItems.size();i++)
       {
           Object o = m_bindItems.get(i);        
           int bindFlags = ((Integer) m_bindFlags.get(i)).intValue();
           
           if (bindFlags == 7)
           {
               inArgs.add(m_conn.newInput(8, (byte[]) o));
           } 
           else if (bindFlags == 9)
           {
               inArgs.add(m_conn.newInput(9, (byte[]) o));
           } 
           else if (o instanceof String)
           {
               if (bindFlags == 5)
               {
                   inArgs.add(m_conn.newInput(7, (String) o));
               }
               else
               {
                   inArgs.add(m_conn.newInput(6, (String) o));
               }
           } 
           else if (o instanceof java.lang.Number)
           {
               // Every Number, including a Long, is sent as an int through intValue(), so values
               // outside the int range lose their high bits.
               inArgs.add(m_conn.newInput(2, ((java.lang.Number) o).intValue()));
           }
           else if (o instanceof List)
           {
               // A List here is one that processInputArguments has already expanded. Its slot is
               // still filled with a zero integer, keeping one argument per bound item in the same
               // order as the ':I' numbers.
               inArgs.add(m_conn.newInput(2, 0));
           }
           else
           {
               // Null is sent as the text "NULL" with type 7; any other type, such as a Date,
               // throws.
               if (o != null)
               {
                   throw new DBIOException("Invalid datatype for input binding");
               }
               inArgs.add(m_conn.newInput(7, "NULL"));
           }
       }
   }

   /**
    * This is the only place where the state moves from INITIAL to PREPARED, so the rewrite happens
    * once per statement until reset returns the state to INITIAL.
    */
   private void prepareSQL() throws DBIOException, AdmObjectException
   {
       /*
         ------------------------------------------------------------------
         Process the common input arguments at one central location. This
         is so that the worker can call methods like
         bindInput(java.util.List) without having to futz around with
         gory query rewriting:
         ------------------------------------------------------------------
       */
       processInputArguments();
      
       // We have now prepared the statement
       m_state = PREPARED;
      
       return;
   }
   
   /**
    * Starts a query: it prepares the SQL while still INITIAL, sends it with the bound inputs and
    * stores the returned handle. No state check is made, so it can also re-run already rewritten
    * SQL with newly bound inputs.
    */
   public void readStart(int flags) throws DBIOException, AdmObjectException, 
                                           DimConnectionException
   {
      List inArgs = new ArrayList(m_bindItems.size());
   
      // Check if we've already prepared the SQL statement:
      if (m_state == INITIAL)
      {
          prepareSQL();
      }
      // The timing and SQL dump are built only when debugging is on.
      boolean isDebug = Debug.isEnabled();
      long t0 = 0;
      if (isDebug)
      {
          t0 = System.currentTimeMillis();

          StringBuffer sb = new StringBuffer();
          sb.append("DBIOThruRPC.readStart: SQL [\"");
          sb.append(m_SQL.toString());
          sb.append("\"], input params [");

          bindInputsDebug(sb);

          sb.append(']');
               
          Debug.println(sb.toString());
      }

      /*
       -----------------------------------------------------------------
       Pass the bind input parameters over to the DB. The field *must*
       be readily accessible as java.lang.Object so that the right
       datatype can be pushed across:
       -----------------------------------------------------------------
      */
      
      bindInputs(inArgs);

      try
      {
          // flags are passed to the server unchanged.
          m_query = m_conn.rpcDBreadStart(m_SQL.toString(), 
                                          flags,
                                          inArgs,
                                          sqlState);
      }
      catch (IOException e)
      {
          throw new DimConnectionException(e);
      }
   
      // A null handle means failure. The message is copied from sqlState before rollback, because
      // rollback reuses sqlState and its close(0) leaves the state CLOSED.
      if (m_query == null)
      {
          logSQLError("DBIOThruRPC.readStart: LCNetClnt.rpcDBreadStart() failed");
          String message = "Error: failed to query database. (" + sqlState.getSQLMessage() + ")";
          rollback();
          throw new DBIOException(message);
      }
      
      // The inputs are cleared below only on success, so a failed call leaves them bound.
      m_state = EXECUTED;
      
      if (isDebug)
      {
          long td = System.currentTimeMillis() - t0;
          Debug.println("DBIOThruRPC.readStart: successful [time taken " + td + " ms]");
      }
      
      // Wipe the old values always:
      m_bindItems.clear();
      m_bindFlags.clear();
   }
   
   /**
    * Runs a non-query statement. Bit 0x10000 of flags keeps the transaction open: it is stripped
    * before the RPC. When it is set, or auto commit is off, the state stays EXECUTED so more
    * writes can follow; otherwise commit closes the object.
    */
   public int write(int flags) throws DBIOException, AdmObjectException,
                                      DimConnectionException
   {
      List inArgs = new ArrayList(m_bindItems.size());
      
      if (m_state == INITIAL)
      {
          prepareSQL();
      }
      // Writes are allowed only before any read or after an uncommitted write. After a commit the
      // state is CLOSED, so a second write on the same object throws here unless resetSQL or
      // resetMessage is called first.
      if (m_state != PREPARED && m_state != EXECUTED)
      {
          throw new DBIOException("DBIOThruRPC.write: call sequence error");
      }
      
      /*
       -----------------------------------------------------------------
       Pass the bind input parameters over to the DB. The field *must*
       be readily accessible as java.lang.Object so that the right
       datatype can be pushed across:
       -----------------------------------------------------------------
      */
     
      bindInputs(inArgs);
     
      int result;
      boolean isDebug = Debug.isEnabled();
      long t0 = 0;
      
      if (isDebug)
      {
          t0 = System.currentTimeMillis();

          StringBuffer sb = new StringBuffer();
          sb.append("DBIOThruRPC.readStart: SQL [\"");
          sb.append(m_SQL.toString());
          sb.append("\"], input params [");

          bindInputsDebug(sb);

          sb.append(']');

          Debug.println(sb.toString());
      }
      try
      {
          // Example: flags 0x10001 are sent as 0x1, and no commit follows.
          result = m_conn.rpcDBwrite(m_SQL.toString(), flags & ~0x10000, inArgs, sqlState);
      }
      catch (IOException e)
      {
          throw new DimConnectionException(e);
      }
      
      
      // -1 signals failure and any other value is returned to the caller. The message is copied
      // before rollback overwrites sqlState.
      if (result == -1)
      {
          logSQLError("DBIOThruRPC.write: LCNetClnt.rpcDBwrite() failed");
          String message = "Error: failed to update database. (" + sqlState.getSQLMessage() + ")";
          rollback();
          throw new DBIOException(message);
      }

      // Commit unless the caller asked to keep the transaction open, or built
      // this object without auto commit
      if ((flags & 0x10000) == 0 && m_autoCommit)
      {
          // commit ends with close(0), so the state becomes CLOSED here.
          commit();
      }
      else
      {
          m_state = EXECUTED;
      }
      
      if (isDebug)
      {
          long td = System.currentTimeMillis() - t0;
          Debug.println("DBIOThruRPC.write: successful [time taken " + td + " ms]");
      }
      
      // Wipe the old values always:
      m_bindItems.clear();
      m_bindFlags.clear();

      return result;
   }
   
   /**
    * Commits the connection's open transaction and then, in finally, closes the current query,
    * whether or not the commit worked. A -1 result throws inside the try and is rewrapped by the
    * catch, so callers see the commit-failure text with the SQL message inside. An exception from
    * close(0) in finally replaces any earlier one.
    */
   public void commit() throws DBIOException
   {
      if (m_conn != null)
      {
           try 
           {
                int ret = m_conn.rpcDBcommit(sqlState);
                if (ret == -1)
                {
                    logSQLError("Error: LCNetClnt.rpcDBCommit() failed.");
                    throw new DBIOException(sqlState.getSQLMessage());
                }
           }
           catch (Exception e)
           {
               throw new DBIOException("Error: Failed to commit changes to the database. (" + e.getMessage() + ")");
           }
           finally
           {
                close(0);
           }
       }
   }
   
   /**
    * Rolls back and then always closes, in the same way as commit. The error paths elsewhere call
    * it only after copying the sqlState message, because this call reuses sqlState.
    */
   public void rollback() throws DBIOException
   {
      if (m_conn != null)
      {
           try 
           {
                int ret = m_conn.rpcDBrollback(sqlState);
                if (ret == -1)
                {
                    logSQLError("Error: LCNetClnt.rpcDBRollback() failed.");
                    throw new DBIOException(sqlState.getSQLMessage());
                }
           }
           catch (Exception e)
           {
               throw new DBIOException("Error: Failed to rollback changes to the database. (" + e.getMessage() + ")");
           }
           finally
           {
               close(0);
           }
       }
   }
   
   /**
    * Fetches the next row of m_query. The RPC is always sent with flags 0; flags only decide what
    * happens at the end of rows.
    */
   private void getNextRow(int flags) throws DBIOException, AdmObjectException, 
                                             DimConnectionException
   {
       int ret;
       try
       {
           ret = m_conn.rpcDBread(m_query,
                                  0, /* flags */
                                  sqlState);
       }
       catch (IOException e)
       {
           throw new DimConnectionException(e);
       }
       
       // 1 means a row is ready and -1 means an error; any other value ends the rows.
       if (ret == 1)
       {
           m_state = GOT_ROW;
       }
       else if (ret == -1)
       {
           logSQLError("Error: LCNetClnt.rpcDBread() failed.");
           String message = "Error: failed to query database. (" + sqlState.getSQLMessage() + ")";
           rollback();
           throw new DBIOException(message);
       }
       else
       {
           // No more rows:
           if ((flags & 0x200) == 0)
           {
                // Without flag 0x200 the query is closed at once and the state becomes CLOSED;
                // with it the state becomes NO_MORE_ROWS and the handle stays open for a later
                // close.
                close(0);
           }
           else
           {
                m_state = NO_MORE_ROWS;
           }
       }
      
       return;
   }
   
   /**
    * Copies every column of the current row through the 1-based getObject into the 0-based cache,
    * so cache index i holds column i+1.
    */
   private void cacheCurrentRow() throws DBIOException, AdmObjectException
   {
       if (m_state != GOT_ROW)
       {
           throw new DBIOException("Error: no row to cache");
       }

       int cc = m_query.getColumnCount();
      
       // Sized from the first row cached and reused for later rows of the same query.
       if (m_current_row == null)
       {
           m_current_row = new Object[cc];
       }
      
       for (int i = 0; i<cc; i++)
       {
           m_current_row[i] = m_query.getObject(i+1);
       }
      
       return;
   }
   
   /**
    * Advances one row and reports whether a row was cached. In PREPARED, NO_MORE_ROWS or CLOSED
    * state no RPC is made and false is returned.
    */
   public boolean read(int flags) throws DBIOException, AdmObjectException, 
                                         DimConnectionException
   {
      if (m_state == EXECUTED || m_state == GOT_ROW)
      {
          getNextRow(flags);
      }
   
      if (m_state != GOT_ROW)
      {
          return false;
      }
      
      cacheCurrentRow();
      
      // Flag 0x20 closes the query right after caching, which suits single-row lookups; the row
      // stays readable from the cache. The full flags value is passed on to close.
      if ((flags & 0x20) != 0)
      {
          close(flags);
      }
      return true;
   }
   
   /**
    * pos is 1-based and only its upper bound is checked, so pos 0 fails with
    * ArrayIndexOutOfBoundsException. The cache is checked rather than the state, so the last row
    * stays readable after the query closes.
    */
   public Object getObject(int pos) throws DBIOException, AdmObjectException
   {
      if (m_current_row == null)
      {
          throw new DBIOException("Get column when no row available");
      }
      else if (pos > m_current_row.length)
      {
          throw new DBIOException("Column index out of range");
      }
      return m_current_row[pos - 1];
   }
   
   /**
    * NULL columns give null, strings and numbers give toString() (a Long 42 gives "42"), and any
    * other type throws.
    */
   public String getString(int pos) throws DBIOException, AdmObjectException
   {
      if (m_current_row == null)
      {
          throw new DBIOException("Get column when no row available");
      }
      else if (pos > m_current_row.length)
      {
          throw new DBIOException("Column index out of range");
      }
      else if (m_current_row[pos - 1] == null)
      {
          return null;
      }
      else if (m_current_row[pos - 1] instanceof String) 
      {
          return m_current_row[pos - 1].toString();
      }
      else if (m_current_row[pos - 1] instanceof Number) 
      {
          return m_current_row[pos - 1].toString();
      }
      throw new DBIOException("Result column is wrong type");
   }
   
   /**
    * Reads a slice of a large-object column directly from the server instead of from the cache.
    * The column must be the one just after the cached columns: with 3 cached columns, pos must be
    * 4. offset and len are passed through together with the fixed value 512.
    */
   public byte[] getBlob(int pos, int offset, int len) throws DBIOException, AdmObjectException,
                                                              DimConnectionException
   {
       if (m_state != GOT_ROW)
       {
           throw new DBIOException("Get column when no row available");
       }
       if (m_current_row == null)
       {
           throw new DBIOException("Get column when no row available");
       }
       if (pos != m_current_row.length + 1)
       {
           throw new DBIOException("Column index out of range");
       }

       byte[] retVal;
       try
       {
           retVal = m_conn.rpcDBreadBlobBytes(m_query,
                                              512,
                                              pos,
                                              offset,
                                              len,
                                              sqlState);
       }
       catch (IOException e)
       {
           throw new DimConnectionException(e);
       }
       // A null result is treated as failure: the error is logged, the transaction is rolled back
       // and DBIOException is thrown.
       if (retVal != null)
       {
           return retVal;
       }
       else
       {
           logSQLError("Error: LCNetClnt.rpcDBreadBlobBytes() failed.");
           String message = "Error: failed to query database. (" + sqlState.getSQLMessage() + ")";
           rollback();
           throw new DBIOException(message);
       }
   }

   /**
    * Same checks and error handling as getBlob, but reads character large-object content as bytes.
    */
   public byte[] getClobAsBytes(int pos, int offset, int len) throws DBIOException, AdmObjectException,
                                                              DimConnectionException
   {
       if (m_state != GOT_ROW)
       {
           throw new DBIOException("Get column when no row available");
       }
       if (m_current_row == null)
       {
           throw new DBIOException("Get column when no row available");
       }
       if (pos != m_current_row.length + 1)
       {
           throw new DBIOException("Column index out of range");
       }

       byte[] retVal;
       try
       {
           retVal = m_conn.rpcDBreadClobBytes(m_query,
                                              512,
                                              pos,
                                              offset,
                                              len,
                                              sqlState);
       }
       catch (IOException e)
       {
           throw new DimConnectionException(e);
       }
       if (retVal != null)
       {
           return retVal;
       }
       else
       {
           logSQLError("Error: LCNetClnt.rpcDBreadClobBytes() failed.");
           String message = "Error: failed to query database. (" + sqlState.getSQLMessage() + ")";
           rollback();
           throw new DBIOException(message);
       }
   }
   
   /**
    * As getClobAsBytes, except that the RPC returns the content as a String.
    */
   public String getClob(int pos, int offset, int len) throws DBIOException, AdmObjectException,
                                                              DimConnectionException
   {
       if (m_state != GOT_ROW)
       {
           throw new DBIOException("Get column when no row available");
       }
       if (m_current_row == null)
       {
           throw new DBIOException("Get column when no row available");
       }
       if (pos != m_current_row.length + 1)
       {
           throw new DBIOException("Column index out of range");
       }

       String retVal;
       try
       {
           retVal = m_conn.rpcDBreadClob(m_query,
                                         512,
                                         pos,
                                         offset,
                                         len,
                                         sqlState);
       }
       catch (IOException e)
       {
           throw new DimConnectionException(e);
       }
       if (retVal != null)
       {
           return retVal;
       }
       else
       {
           logSQLError("Error: LCNetClnt.rpcDBreadClobBytes() failed.");
           String message = "Error: failed to query database. (" + sqlState.getSQLMessage() + ")";
           rollback();
           throw new DBIOException(message);
       }
   }
   
   /**
    * NULL columns read as 0, Numbers convert with longValue(), and Strings are parsed, so
    * non-numeric text throws NumberFormatException.
    */
   public long getLong(int pos) throws DBIOException, AdmObjectException
   {
      if (m_current_row == null)
      {
          throw new DBIOException("Get column when no row available");
      }
      else if (pos > m_current_row.length)
      {
          throw new DBIOException("Column index out of range");
      }

      else if (m_current_row[pos - 1] == null)
      {
          return 0;
      }
      else if (m_current_row[pos - 1] instanceof Number) 
      {
          return ((Number)m_current_row[pos - 1]).longValue();
      }
      else if (m_current_row[pos - 1] instanceof String) 
      {
          return Long.parseLong((String)m_current_row[pos - 1]);
      }
      throw new DBIOException("Result column is wrong type");
   }
   
   /**
    * As getLong but narrows with intValue(), so a Long of 2147483648 comes back as -2147483648.
    */
   public int getInt(int pos) throws DBIOException, AdmObjectException
   {
      if (m_current_row == null)
      {
          throw new DBIOException("Get column when no row available");
      }
      else if (pos > m_current_row.length)
      {
          throw new DBIOException("Column index out of range");
      }
      else if (m_current_row[pos - 1] == null)
      {
          return 0;
      }
      else if (m_current_row[pos - 1] instanceof Number) 
      {
          return ((Number)m_current_row[pos - 1]).intValue();
      }
      else if (m_current_row[pos - 1] instanceof String) 
      {
          return Integer.parseInt((String)m_current_row[pos - 1]);
      }
      throw new DBIOException("Result column is wrong type");
   }
   
   /**
    * Collects column pos from every remaining row, starting the query first when none has run or
    * the last one closed. Each read(0) lacks flag 0x200, so the end of rows closes the query, and
    * a later call runs it again with whatever inputs are then bound.
    */
   public List readResultList(int pos, Class kind) throws AdmObjectException, DBIOException, DimConnectionException
   {
      if (m_state == INITIAL || m_state == CLOSED)
         readStart(0);

      ArrayList ret = new ArrayList();

      // Long and Integer kinds go through getLong and getInt, so NULLs become 0; any other kind
      // except String collects the raw column objects.
      if (kind == String.class)
      {
          while (read(0))
          {
              ret.add(getString(pos));
          }
      }
      else if (kind == Long.class)
      {
          while (read(0))
          {
              ret.add(new Long(getLong(pos)));
          }
      }
      else if (kind == Integer.class)
      {
          while (read(0))
          {
              ret.add(new Integer(getInt(pos)));
          }
      }
      else 
      {
          while (read(0))
          {
              ret.add(getObject(pos));
          }
      }
   
      return ret;
   }
   
   /**
    * Reads the first column.
    */
   public List readResultList(Class kind) throws AdmObjectException, DBIOException, DimConnectionException
   {
       return readResultList(1, kind);
   }
   
   /**
    * Reads every remaining row and returns one list per entry of kindArray, column by column: list
    * i holds column i+1 from each row. Example: rows ("a", 1) and ("b", 2) with {String, Long}
    * give [["a","b"],[1,2]]. Arrays.asList makes the outer list fixed-size.
    */
   public List readAllResults(Class[] kindArray) 
               throws AdmObjectException, DBIOException, DimConnectionException
   {
      if (m_state == INITIAL || m_state == CLOSED)
         readStart(0);

      int nc = kindArray.length;
      List[] retArray = new ArrayList[nc];
   
      for (int i = 0; i<nc; i++)
      {
          retArray[i] = new ArrayList();
      }
   
      while (read(0))
      {
         for (int pos = 0; pos < nc; pos++)
         {
             Class kind = kindArray[pos];
             List ret = retArray[pos];

             if (kind == String.class)
             {
                 ret.add(getString(pos + 1));
             }
             else if (kind == Long.class)
             {
                 ret.add(new Long(getLong(pos + 1)));
             }
             else if (kind == Integer.class)
             {
                 ret.add(new Integer(getInt(pos + 1)));
             }
             else 
             {
                 ret.add(getObject(pos + 1));
             }
         }
      }
   
      return Arrays.asList(retArray);
   }

   /**
    * Reads from the open query handle, so readStart must have run with no close since.
    */
   public int getColumnCount()
   {
      return m_query.getColumnCount();
   }
   
   /**
    * Labels are generated rather than read from the server: column 2 is labelled "Column2".
    */
   public String getColumnLabel(int col)
   {
      return "Column"+col;
   }

   /**
    * Asks the server once and caches the result in m_dbType. The reply is trimmed and parsed, and
    * only 5, 4 and 2 are accepted.
    */
   public int getDBType() throws DBIOException, DimConnectionException
   {
       if (m_conn == null)
       {
           throw new DBIOException("No connection to database");
       }
       if (m_dbType == -1)
       {
           String dbInfoString;
           try
           {
               dbInfoString = m_conn.rpcDBinfoString("DBMSINFO", sqlState);
           }
           catch (IOException e)
           {
               throw new DimConnectionException(e);
           }
           if (dbInfoString == null)
           {
               logSQLError("Error: LCNetClnt.rpcDBinfoString() failed.");
               String message = "Error: failed to query database type. (" + sqlState.getSQLMessage() + ")";
               rollback();
               throw new DBIOException(message);
           }

           dbInfoString = dbInfoString.trim();
           try
           {
               int dbType = Integer.parseInt(dbInfoString);
               // The unsupported-type exception is not a NumberFormatException, so it passes the
               // catch below unchanged; m_dbType stays -1 and the next call asks again.
               if (dbType != 5 &&
                   dbType != 4 &&
                   dbType != 2)
               {
                   throw new DBIOException("Unsupported DBMS type " + dbInfoString);
               }
               else
               {
                   m_dbType = dbType;
               }
           }
           catch (NumberFormatException e)
           {
               throw new DBIOException("Failed to quert database type");
           }
       }
       return m_dbType;
   }

   /**
    * Writes the message and the SQL code, state and message from sqlState, but only when debugging
    * is on.
    */
   private void logSQLError(String message)
   {
       if (Debug.isEnabled())
       {
          // Concatenating with "" turns the code into a String, so MessageFormat inserts it as
          // text rather than applying locale number formatting to it.
          Object[] args = { "" + sqlState.getSQLCode(), 
                          sqlState.getSQLState(), 
                          sqlState.getSQLMessage()
                        };
          Debug.println(message + MessageFormat.format(" SQL Code: {0}, SQL State: {1}, SQL Message: {2}", args));
       }
   }
   /**
    * Always returns null.
    */
   public String[] getSQMLresults() 
   {
        return null;
   }
}
