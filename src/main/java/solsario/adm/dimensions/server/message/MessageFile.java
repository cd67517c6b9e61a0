package solsario.adm.dimensions.server.message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solsario.adm.dimensions.exception.MessageFileNotFoundException;
import solsario.adm.dimensions.exception.MessageNotFoundException;

/**
 * The registry of the Dimensions Java message files. A message file is a
 * classpath resource <code>&lt;name&gt;.txt</code> in the package of this
 * class, in ISO-8859-1; it is read once, on first use, and its messages are
 * kept for the life of the JVM.
 * <p>
 * File format: lines starting with <code>#</code> and blank lines between
 * messages are ignored. Each message is
 * </p>
 * <pre>
 * MSG &lt;number&gt; &lt;NAME&gt;
 * DESC &lt;first description line&gt;
 * DESC &lt;further description lines, if any&gt;
 * SQL
 * &lt;SQL body lines, kept as they are&gt;
 * END
 * </pre>
 * <p>
 * The <code>SQL</code> section may be missing for messages that have no body
 * in this client; such messages are only loaded for the message compiler
 * (they give the constants of the generated class), otherwise looking them
 * up fails like an unknown message. Bodies use <code>:I&lt;n&gt;</code> bind
 * markers (1-based, by number).
 * </p>
 **/
//------------------------------------------------------------------------------

public class MessageFile
{
   //---------------------------------------------------------------------------
   // Constants
   //---------------------------------------------------------------------------

   private static final String EXTENSION = ".txt";
   private static final String ENCODING = "ISO-8859-1";

   private static final String KEY_MSG = "MSG";
   private static final String KEY_DESC = "DESC";
   private static final String KEY_SQL = "SQL";
   private static final String KEY_END = "END";

   //---------------------------------------------------------------------------
   // Data
   //---------------------------------------------------------------------------

   private static Map s_messages = new Hashtable();  // Integer -> Message
   private static Set s_loaded = new HashSet();     // names of the loaded files
   private static boolean s_isCompiler = false;

   private MessageFile() { } // prevent instantiation

   //---------------------------------------------------------------------------
   // Settings
   //---------------------------------------------------------------------------

   /**
    * Tells whether the messages are loaded for the message compiler, which
    * needs the names and descriptions and also the messages without body.
    * Changing the setting drops the messages loaded so far.
    */
   public static synchronized void setIsCompiler(boolean isCompiler)
   {
      if (isCompiler != s_isCompiler)
      {
         s_messages.clear();
         s_loaded.clear();
      }
      s_isCompiler = isCompiler;
   }
   //---------------------------------------------------------------------------

   //---------------------------------------------------------------------------
   // Loading
   //---------------------------------------------------------------------------

   /**
    * Loads the message file of the given name, unless it is already loaded.
    * @param name the base name of the message file, e.g. "wcm_sql"
    * @throws MessageFileNotFoundException if the file does not exist or
    *         cannot be read
    */
   public static synchronized void loadMsgFile(String name) throws MessageFileNotFoundException
   {
      if (s_loaded.contains(name))
         return;

      String fname = name + EXTENSION;
      URL url = MessageFile.class.getResource(fname);
      if (url == null)
         throw new MessageFileNotFoundException("Error: message file " + fname + " not found");

      Map msgs = new Hashtable();
      BufferedReader in = null;
      try
      {
         InputStream ist = url.openStream();
         in = new BufferedReader(new InputStreamReader(ist, ENCODING));
         parse(fname, in, msgs);
      }
      catch (IOException ex)
      {
         throw new MessageFileNotFoundException("Error: failed to read message file " + fname + " (" + ex.getMessage() + ")");
      }
      finally
      {
         if (in != null)
         {
            try { in.close(); } catch (IOException ex) { }
         }
      }
      s_messages.putAll(msgs);
      s_loaded.add(name);
   }
   //---------------------------------------------------------------------------

   private static void parse(String fname, BufferedReader in, Map msgs) throws IOException, MessageFileNotFoundException
   {
      int lineNo = 0;
      String line;
      while ((line = in.readLine()) != null)
      {
         lineNo++;
         String t = line.trim();
         if (t.length() == 0 || t.startsWith("#"))
            continue;

         // MSG <number> <NAME>
         String[] head = t.split("\\s+");
         if (head.length != 3 || !head[0].equals(KEY_MSG))
            throw badFile(fname, lineNo, "expected \"" + KEY_MSG + " <number> <name>\"");
         int number;
         try
         {
            number = Integer.parseInt(head[1]);
         }
         catch (NumberFormatException ex)
         {
            throw badFile(fname, lineNo, "invalid message number " + head[1]);
         }
         Integer key = Integer.valueOf(number);
         if (msgs.containsKey(key))
            throw badFile(fname, lineNo, "duplicate message number " + number);
         String msgName = head[2];

         // DESC lines, then SQL body or END
         List desc = new ArrayList();
         StringBuffer body = null;
         boolean ended = false;
         while (!ended && (line = in.readLine()) != null)
         {
            lineNo++;
            if (body != null)
            {
               if (line.trim().equals(KEY_END))
                  ended = true;
               else
               {
                  if (body.length() > 0) body.append('\n');
                  body.append(stripTrailing(line));
               }
            }
            else if (line.startsWith(KEY_DESC + " ") || line.trim().equals(KEY_DESC))
               desc.add(line.length() > KEY_DESC.length() ? line.substring(KEY_DESC.length() + 1).trim() : "");
            else if (line.trim().equals(KEY_SQL))
               body = new StringBuffer();
            else if (line.trim().equals(KEY_END))
               ended = true;
            else
               throw badFile(fname, lineNo, "expected " + KEY_DESC + ", " + KEY_SQL + " or " + KEY_END + " in message " + number);
         }
         if (!ended)
            throw badFile(fname, lineNo, "message " + number + " is not closed by " + KEY_END);

         String sql = (body == null) ? "" : body.toString().trim();
         if (s_isCompiler)
            msgs.put(key, new Message(number, msgName, (String[])desc.toArray(new String[desc.size()]), sql));
         else if (sql.length() > 0)
            msgs.put(key, new Message(number, null, null, sql));
      }
   }
   //---------------------------------------------------------------------------

   private static String stripTrailing(String s)
   {
      int end = s.length();
      while (end > 0 && Character.isWhitespace(s.charAt(end - 1)))
         end--;
      return s.substring(0, end);
   }
   //---------------------------------------------------------------------------

   private static MessageFileNotFoundException badFile(String fname, int lineNo, String what)
   {
      return new MessageFileNotFoundException("Error: invalid message file " + fname + " at line " + lineNo + ": " + what);
   }
   //---------------------------------------------------------------------------

   //---------------------------------------------------------------------------
   // Lookup
   //---------------------------------------------------------------------------

   /**
    * Returns the message of the given number from the loaded message files.
    * @throws MessageNotFoundException if no loaded file holds the message
    */
   public static Message getMsg(int number) throws MessageNotFoundException
   {
      Message m = (Message)s_messages.get(Integer.valueOf(number));
      if (m == null)
         throw new MessageNotFoundException("Error: message " + number + " not found");
      return m;
   }
   //---------------------------------------------------------------------------

   /**
    * Returns all loaded messages: keys are the message numbers
    * (<code>Integer</code>), values the {@link Message} objects.
    */
   public static Map getMessages()
   {
      return Collections.unmodifiableMap(s_messages);
   }
   //---------------------------------------------------------------------------

}
