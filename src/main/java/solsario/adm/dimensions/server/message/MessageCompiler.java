/*
 * Generates a Java source file from a loaded message file. main reads an optional -c flag and a
 * message name. With the flag, it logs a session in and registers it with the system singleton. It
 * then creates <name>.java, puts MessageFile into compiler mode and loads the messages. It writes
 * a header comment, a package line and a class whose body is each message's classString() text in
 * ascending key order. The session stays registered while messages are loaded and written, and is
 * unregistered only after the output is closed.
 */
package solsario.adm.dimensions.server.message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import solsario.adm.dimensions.exception.MessageFileNotFoundException;
import solsario.adm.dimensions.session.BaseSession;
import solsario.adm.dimensions.system.DimSystem;

/**
 * A program that generates a Java class from a Dimensions Java message file.
 * All the content of the class is generated, and manual edits and comments
 * are not preserved.
 * <p>
 * Note: This class does not perform any editing or validity checking of the
 * source message file, and assumes that the file is correct.
 * </p>
 **/
//------------------------------------------------------------------------------

public class MessageCompiler
{
   //---------------------------------------------------------------------------
   // Constants
   //---------------------------------------------------------------------------

   private static final String PACKAGE_NAME = MessageFile.class.getPackage().getName();
   /**
    * Default message name when none is given; the chosen name is used to load the messages and
    * also becomes the output file's base name and the generated class name.
    */
   private static final String CLASS_NAME = "wcm_sql";
   /**
    * Charset for the generated source; the writer substitutes a replacement for characters it
    * cannot encode.
    */
   private static final String ENCODING = "ISO-8859-1";

   //---------------------------------------------------------------------------
   // Usage
   //---------------------------------------------------------------------------

   private static void showUsage() { info("usage: MessageCompiler [-c] <message-file>"); }
   //---------------------------------------------------------------------------

   //---------------------------------------------------------------------------
   // Compile input file
   //---------------------------------------------------------------------------

   /**
    * The program entry point
    */
   public static void main(String[] args)
   {
      // Parse arguments: optional -c flag and message file name
      boolean checkValidity = false;
      String msgName = CLASS_NAME;
      // Accepted forms are no arguments, '-c', '<name>' and '-c <name>', so more than two
      // arguments is always a usage error.
      if (args.length > 2)
      {
         showUsage();
         return;
      }
      if (args.length == 2)
      {
         // With two arguments the flag must come first; '<name> -c' is rejected.
         if (!args[0].equals("-c"))
         {
            showUsage();
            return;
         }
         checkValidity = true;
         msgName = args[1];
      }
      else if (args.length == 1)
      {
         // A single argument is either the flag or a name, so 'MessageCompiler -c' checks the
         // default wcm_sql file.
         if (args[0].equals("-c")) checkValidity = true;
         else msgName = args[0];
      }

      // Connect if necessary
      if (checkValidity)
      {
         BaseSession conn = new BaseSession();
         try
         {
            // Logs in with fixed local connection settings, and registers the session with the
            // system singleton before any message is loaded.
            conn.logIn("dmsys", "<password>", "localhost", "intermediate", "dim10", "localhost", BaseSession.getLicenseTypes(null), null);
            DimSystem.getSystem().registerSession(conn);
         }
         catch (Exception ex)
         {
            // Any login or registration failure stops the run before an output file is created.
            error("Failed to connect to Dimensions", ex);
            return;
         }
      }

      // Open output file
      String fname = msgName + ".java";
      // Relative to the current working directory, e.g. wcm_sql.java for the default name.
      File f = new File(fname);
      FileOutputStream ost = null;
      PrintWriter out = null;
      try
      {
         // createNewFile returns false rather than throwing when the file already exists, and the
         // stream opened next truncates it either way.
         f.createNewFile();
      }
      catch (IOException ex)
      {
         error("Failed to create output file " + fname, ex);
         return;
      }
      try
      {
         ost = new FileOutputStream(f);
         // The fixed charset keeps the generated file independent of the platform's default
         // encoding.
         out = new PrintWriter(new OutputStreamWriter(ost, ENCODING));
      }
      catch (IOException ex)
      {
         error("Failed to open output file " + fname, ex);
         return;
      }

      // Set compiler flag in MessageFile static
      MessageFile.setIsCompiler(true);

      // Load the message file
      try
      {
         // Runs after the compiler flag is set, so the file is loaded in compiler mode.
         MessageFile.loadMsgFile(msgName);
      }
      catch (MessageFileNotFoundException ex)
      {
         error("Couldn't load message file " + msgName, ex);
         return;
      }

      // Write out the 'header' comments, package and class declaration
      out.println("/*");
      out.println(" *---------------------------------------------------------------------------");
      out.println(" * %HEADER%");
      out.println(" * Copyright (C) 2005, Acme Widgets Intl. All rights reserved.");
      out.println(" *---------------------------------------------------------------------------");
      out.println(" * No part of this software may be reproduced, stored, or transmitted, in any");
      out.println(" * form or by any means, without the prior permission in writing of Acme");
      out.println(" * Widgets Intl. and Acme Widgets Corp.");
      out.println(" *---------------------------------------------------------------------------");
      out.println(" * This Java source file was automatically generated using");
      out.println(" * class " + MessageCompiler.class.getName());
      // The generation time is stamped into the header, so two runs on the same input never
      // produce identical files.
      out.println(" * on " + new Date() + ".");
      out.println(" * Any manual edits or comments in this file are not preserved");
      out.println(" * and will be lost forever when this file is next regenerated.");
      out.println(" *---------------------------------------------------------------------------");
      out.println(" */");
      out.println();
      out.println("package " + PACKAGE_NAME + ";");
      out.println();
      // The message name is used verbatim as a public class name, so it must be a valid Java
      // identifier for the output to compile alongside its same-named file.
      out.println("public class " + msgName);
      out.println("{"); // class
      out.println("\tprivate " + msgName + "() { } // prevent instantiation");

      // Write out the message declarations
      Map msgs = MessageFile.getMessages();
      // Copied into a TreeSet so messages come out in ascending numeric order whatever the map's
      // own order; the cast below requires Integer keys.
      Set keys = new TreeSet(msgs.keySet());
      Iterator it = keys.iterator();
      while (it.hasNext())
      {
         Integer num = (Integer)it.next();
         Message m = (Message)msgs.get(num);
         // Each Message supplies its whole declaration text, and nothing is written between
         // entries.
         out.println(m.classString());
      }

      // Close the class
      out.println("}");

      // Flush & close the output
      out.flush();
      // Closing the writer also closes the underlying file stream.
      out.close();

      // Disconnect if necessary
      if (checkValidity)
      {
         DimSystem.getSystem().unregisterSession();
      }

      // Done
      info("Finished processing file " + msgName);
   }
   //---------------------------------------------------------------------------

   //---------------------------------------------------------------------------
   // Output helpers
   //---------------------------------------------------------------------------

   static void error(String s) { System.err.println(s); };
   /**
    * Prints the message, then the exception's class and message, then its full stack trace
    * captured through a StringWriter; a null throwable prints a marker line instead.
    */
   static void error(String s, Throwable t)
   {
      System.err.println(s);
      if (t != null)
      {
         StringWriter sw = new StringWriter();
         PrintWriter pw = new PrintWriter(sw);
         t.printStackTrace(pw);
         pw.close();
         String trace = sw.toString();
         System.err.println(t.getClass().getName() + ": " + t.getMessage());
         System.err.println(trace);
      }
      else
         System.err.println("null Throwable");
   }
   static void info(String s) { System.out.println(s); };
   //---------------------------------------------------------------------------

}
