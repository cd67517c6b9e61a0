/*
 * Static logging facility that sends each message to every registered logger that is still
 * enabled. Default loggers are created lazily on the first isEnabled or log call, from the Options
 * settings: a file logger, a standard-error logger, both, or none. All access to the logger list
 * synchronizes on that list. Each logger opens its output only when its first message arrives, and
 * it disables itself for good if opening or writing fails. The println overloads turn throwables
 * (with stack trace) and other objects into text before sending it on.
 */
package solsario.adm.dimensions.util;

import com.serena.dmnet.DmNetFacade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Provides facilities for conditional logging to a file or PrintStream.
 * If the logs should be sent to a file the file is created only
 * when the first message is logged.
 * If the file cannot be created or opened it is disabled for the current
 * session.
 */
public final class Debug {
  /**
   * The volatile flag is checked both outside and inside the lock, so the defaults are added once
   * even when threads race, and later calls skip locking entirely.
   */
  private static final void addDefaultLoggers() {
    if (!_addedDefaultLoggers) {
      synchronized (_loggers) {
        if (!_addedDefaultLoggers) {
          if (Options.isLogFile()) {
            // Only the path is stored here; the file is created on the first logged message.
            Logger logger = new FileLogger(Options.getLogFilePath(),
                                            Options.isLogFileAppend());
            addLogger(logger);
          }
          if (Options.isLogStderr()) {
            Logger logger = new PrintStreamLogger(System.err);
            addLogger(logger);
          }
          _addedDefaultLoggers = true;
        }
      }
      _addedDefaultLoggers = true;
    }
  }

  static final void addLogger(Logger logger) {
    synchronized (_loggers) {
      _loggers.add(logger);
    }
  }

  static final void removeLogger(Logger logger) {
    synchronized (_loggers) {
      _loggers.remove(logger);
    }
  }

  /**
   * @return Returns true if any logger is enabled, false otherwise.
   */
  public static final boolean isEnabled() {
    if (!_addedDefaultLoggers) {
      addDefaultLoggers();
    }

    boolean ret = false;

    // The emptiness check is a lock-free shortcut; the iteration itself holds the list lock, so
    // addLogger and removeLogger cannot change the list mid-loop.
    if (!_loggers.isEmpty()) {
      synchronized (_loggers) {
        for (Iterator it = _loggers.iterator(); it.hasNext();) {
          Logger logger = (Logger) it.next();
          // A FileLogger that has not yet tried to open its file still counts as enabled, so true
          // here does not mean a file exists.
          if (logger.isEnabled()) {
            ret = true;
            break;
          }
        }
      }
    }

    return ret;
  }

  public static final void println(String s) {
    log(s);
  }
  
  public static final void println(Throwable e) {
    log(e);
  }

  public static final void println(Object o) {
    log(o);
  }
  
  public static final void setDmNetLogFile(String file, int logLevel) {
    // Goes straight to the DmNetFacade library's own debug log and bypasses the loggers in this
    // class.
    DmNetFacade.setDebugLogFile(file, logLevel);
  }
  
  private static final void log(String s) {
    if (!_addedDefaultLoggers) {
      addDefaultLoggers();
    }
    if (!_loggers.isEmpty()) {
      synchronized (_loggers) {
        for (Iterator it = _loggers.iterator(); it.hasNext();) {
          Logger logger = (Logger) it.next();
          // Every enabled logger receives the same text and adds its own prefix of thread name and
          // timestamp.
          if (logger.isEnabled()) {
            logger.log(s);
          }
        }
      }
    }
  }
  
  private static final void log(Throwable e) {
    if (e != null) {
      // Produces text such as Throwable(java.io.IOException)="msg", stacktrace=...; a null message
      // appears as "null" inside the quotes.
      log("Throwable("+e.getClass().getName()+")=\""
          +e.getMessage()+"\", stacktrace="+getStackTrace(e));
    } else {
      log("Throwable(null)");
    }
  }

  private static final void log(Object o) {
    if (o != null) {
      log("Object("+o.getClass().getName()+")=\""+o.toString()+"\"");
    } else {
      log("Object(null)");
    }
  }
  
  // hidden constructor
  private Debug() {
  }
  
  private static final String getStackTrace(Throwable e) {
    StringWriter stringWriter = new StringWriter();  
    PrintWriter printWriter = new PrintWriter(stringWriter);  
    // The trace is printed into an in-memory writer so it can be returned as one string.
    e.printStackTrace( printWriter );  
    printWriter.close();  
    try {
      stringWriter.close();
    } catch (IOException ioe) {
      // Should we really care	if this call fails? 
    }
    final String trace = stringWriter.toString();
    return trace;
  }

  private static final String getCurrentTime() {
    return _df.format(new Date());
  }
  
  /**
   * Calls coming through log run while the list lock is held, so on that path this shared
   * formatter is used by one thread at a time.
   */
  private static final DateFormat _df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss,SSSz", Locale.US);
  private static final List _loggers = new ArrayList();
  /**
   * Volatile so that the unlocked reads in isEnabled and log see the value written under the lock.
   */
  private static volatile boolean _addedDefaultLoggers = false;

  interface Logger {
    void log(String s);
    boolean isEnabled();
  }
  
  /**
   * Logger that appends lines to a file, opening it on first use, syncing the descriptor after
   * each line and shutting down permanently on any I/O error.
   */
  static final class FileLogger
    implements Logger
  {
    FileLogger(String fn, boolean append) {
      _fn = fn;
      _append = append;
    }
    
    public final synchronized void log(String s) {
      if (!_disabled) {
        try {
          if (_pw == null) {
            // If init fails it disposes the logger, and the current message is dropped.
            init();
            if (_disabled) {
              return;
            }
          }
          if (_pw != null) {
            _pw.println("[darius/"
                        +  Thread.currentThread().getName() + "/"
                        + Debug.getCurrentTime() + "] "
                        + s);
          }
          // Forces each line to disk; an IOException from getFD or sync is the failure caught
          // below, since PrintWriter itself does not throw.
          if (_os != null) {
            _os.getFD().sync();
          }
        } catch (IOException ioe) {
          System.err.println("darius: FileLogger exception "+ioe);
          dispose();
        }
      }
    }

    public final synchronized boolean isEnabled() {
      return !_disabled;
    }

    private final synchronized void dispose() {
      // Clearing the path and setting the disabled flag makes the shutdown final; nothing sets
      // _disabled back to false.
      _fn = null;
      _append = false;
      if (_pw != null) {
        _pw.close();
        _pw = null;
      }
      if (_os != null) {
        try {
          _os.close();
        } catch (IOException ioe2) {
        }
        _os = null;
      }
      _disabled = true;
    }
    
    private final synchronized void init() {
      // Stops a logger that is already disposed from trying to open the file again.
      if ((_pw==null) && _disabled) {
        return;
      }
      if (_fn==null||_fn.equals("")) {
        System.err.println("darius: FileLogger filename not specified");
        dispose();
        return;
      }

      File f = null;
      int index = 0;
      String fn = _fn;
      // on failure retry with a numbered file name
      while ((_pw == null) && (index < 100)) {
        try {
          f = new File(fn);
          f.createNewFile();
          _os = new FileOutputStream(fn, _append);
          // Autoflush is on, so each println pushes its UTF-8 bytes to the stream before sync
          // runs.
          _pw = new PrintWriter(StringUtils.createUTF8EncodingWriter(_os), true);
        } catch (Exception e) {
          f = null;
          _os = null;
          _pw = null;
          fn = _fn + Integer.toString(++index);
        }
      }
      fn = null;

      if (_pw == null) {
        dispose();
      }
    }

    private String _fn;
    private boolean _append;
    private FileOutputStream _os = null; 
    private PrintWriter _pw = null; 
    private boolean _disabled = false;
  }

  /**
   * Logger that writes lines to a print stream through a UTF-8 writer and flushes after each line.
   */
  static final class PrintStreamLogger
    implements Logger
  {
    PrintStreamLogger(PrintStream ps) {
      _ps = ps;
    }
    
    public final synchronized void log(String s) {
      if (!_disabled) {
        if (_pw == null) {
          init();
          if (_disabled) {
            return;
          }
        }
        if (_pw != null) {
          _pw.println("[darius|" + Thread.currentThread().getName() + "|"
                      + Debug.getCurrentTime()
                      + "] " + s);
          _pw.flush();
        }
      }
    }

    public final synchronized boolean isEnabled() {
      return !_disabled;
    }

    /**
     * Flushes but does not close, so the caller's stream, System.err by default, stays open for
     * other users.
     */
    private final synchronized void dispose() {
      _disabled = true;
      if (_pw != null) {
        _pw.flush();
        _pw = null;
      }
      if (_ps != null) {
        _ps = null;
      }
    }

    private final synchronized void init() {
      if (_ps == null) {
        System.err.println("darius: PrintStreamLogger stream not specified");
        dispose();
        return;
      }
      
      // If no writer can be made, _pw stays null and the check below disables the logger.
      Writer w = StringUtils.createUTF8EncodingWriter(_ps);
      if (w != null) {
        _pw = new PrintWriter(w, true);
        w = null;
      }

      if (_pw == null) {
        dispose();
      }
    }
    private boolean _disabled = false;
    /**
     * Static, so every PrintStreamLogger shares this stream and writer; each constructor call
     * replaces the stream.
     */
    private static PrintStream _ps = null;
    private static PrintWriter _pw = null;
  }
}
