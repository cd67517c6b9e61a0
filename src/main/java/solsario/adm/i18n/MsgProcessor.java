/*
 * Fans messages out to registered listeners as MsgEvents, optionally formatting the text with
 * MessageFormat first. show variants ask for display without a stack, showWithStack adds the
 * call-stack flag, and log variants mark the event log-only with the stack flag also set. A lazily
 * created shared instance logs to stdout, and each instance looks up localized titles for the four
 * message types once, at construction.
 */
package solsario.adm.i18n;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

public class MsgProcessor implements PvcsLogDestination
{
  /**
   * Type codes passed with every message; getMessageTypeDescription maps them to titles.
   */
  public static final int CONFIRMATION = 1;
  public static final int WARNING      = 2;
  public static final int ERROR        = 3;
  public static final int INFORMATION  = 4;

  public static MsgProcessor c_msgProcessor = null;

  /**
   * Listeners in registration order; each event is delivered to all of them in that order.
   */
  private Vector m_msgListeners = new Vector();

  private String m_confirmationTitle;
  private String m_warningTitle;
  private String m_errorTitle;
  private String m_informationTitle;

  public MsgProcessor()
  {
    initStrings();
  }

  // Convenience constructors that register a listener directly.
  public MsgProcessor( MsgLog log )
  {
    initStrings();
    addMessageListener( log );
  }

  public MsgProcessor( MsgListener log )
  {
    initStrings();
    addMessageListener( log );
  }

  public MsgProcessor( String destination )
  {
    // If the log cannot be opened the instance keeps no listener and the failure is only reported
    // on standard error.
    try {
      setDestination( destination );
    }
    catch ( IOException e ) {
      System.err.println( "Error: Failed to create console log for messages." );
    }
    initStrings();
  }

  static public MsgProcessor getMsgProcessor()
  {
    // Unsynchronized fast path; createMsgProcessor repeats the null check while holding the class
    // lock.
    if ( c_msgProcessor != null ) return( c_msgProcessor );

    return( createMsgProcessor() );
  }

  synchronized static private MsgProcessor createMsgProcessor()
  {
    if ( c_msgProcessor != null ) return( c_msgProcessor );
    // The shared instance writes through a MsgLog opened on the destination name stdout.
    c_msgProcessor = new MsgProcessor( "stdout" );
    return( c_msgProcessor );
  }

  public void setDestination( String destination )
    throws IOException
  {
    // Each call adds another MsgLog, so calling twice with one destination logs every message
    // twice.
    addMessageListener( new MsgLog( destination ) );
  }

  public String getMessageTypeDescription( int msgType )
  {
    switch( msgType )
    {
      case CONFIRMATION:
        return( m_confirmationTitle );
      case WARNING:
        return ( m_warningTitle );
      case ERROR:
        return ( m_errorTitle );
      case INFORMATION:
        return ( m_informationTitle );
        // Any other code gives null, which MsgLog prints as [null].
        default:
          return ( null );
    }
  }

  public void show( String msg, int msgType )
  {
    notifyListeners( null, msg, msgType );
  }


  public void log( String msg, int msgType )
  {
    notifyListenersLogOnly( null, msg, msgType );
  }


  public void show( String msg, String arg1, int msgType )
  {
    // The text is a MessageFormat pattern: {0} takes arg1, e.g. "Cannot open {0}" with "a.txt"
    // gives "Cannot open a.txt", and apostrophes act as quotes.
    MessageFormat m = new MessageFormat( msg );
    Object[] t = new Object[]{ arg1 };
    notifyListeners( null, m.format( t ), msgType );
  }

  public void log( String msg, String arg1, int msgType )
  {
    MessageFormat m = new MessageFormat( msg );
    Object[] t = new Object[]{ arg1 };
    notifyListenersLogOnly( null, m.format( t ), msgType );
  }


  public void show( String msg, Object[] args, int msgType )
  {
    MessageFormat m = new MessageFormat( msg );
    notifyListeners( null, m.format( args ), msgType );
  }

  public void log( String msg, Object[] args, int msgType )
  {
    MessageFormat m = new MessageFormat( msg );
    notifyListenersLogOnly( null, m.format( args ), msgType );
  }



  /**
   * Log-only events carry no text of their own; a listener such as MsgLog builds it from the
   * throwable.
   */
  public void log( Throwable e, int msgType )
  {
    notifyListenersLogOnly( e, null, msgType );
  }

  public void show( Throwable e, int msgType )
  {
    notifyListeners( e, null, msgType );
  }


  public void showWithStack( Throwable e, int msgType )
  {
    notifyListenersWithStack( e, null, msgType );
  }


  public void show( Throwable e, String msg, int msgType )
  {
    notifyListeners( e, msg, msgType );
  }

  public void showWithStack( Throwable e, String msg, int msgType )
  {
    notifyListenersWithStack( e, msg, msgType );
  }

  public void show( Throwable e, String msg, String arg1, int msgType )
  {
    MessageFormat m = new MessageFormat( msg );
    Object[] t = new Object[]{ arg1 };
    notifyListeners( e, m.format( t ), msgType );
  }

  public void showWithStack( Throwable e, String msg, String arg1, int msgType )
  {
    MessageFormat m = new MessageFormat( msg );
    Object[] t = new Object[]{ arg1 };
    notifyListenersWithStack( e, m.format( t ), msgType );
  }

  public void show( Throwable e, String msg, Object[] args, int msgType )
  {
    MessageFormat m = new MessageFormat( msg );
    notifyListeners( e, m.format( args ), msgType );
  }

  public void showWithStack( Throwable e, String msg, Object[] args, int msgType )
  {
    MessageFormat m = new MessageFormat( msg );
    notifyListenersWithStack( e, m.format( args ), msgType );
  }

  /**
   * Duplicates are allowed, and each copy is notified separately.
   */
  public synchronized void addMessageListener( MsgListener msgListener )
  {
    m_msgListeners.addElement( msgListener );
  }

  /**
   * Removes only the first occurrence and reports whether one was found.
   */
  public synchronized boolean removeMessageListener( MsgListener msgListener )
  {
    return( m_msgListeners.removeElement( msgListener ) );
  }

  private void initStrings()
  {
    // Titles are fixed at construction, so a later locale change does not update them.
    m_confirmationTitle = I18n.getStr( this, "MSG_COFIRMATION_TITLE", "Confirmation" );
    m_warningTitle = I18n.getStr( this, "MSG_WARNING_TITLE", "Warning" );
    m_errorTitle = I18n.getStr( this, "MSG_ERROR_TITLE", "Error" );
    m_informationTitle = I18n.getStr( this, "MSG_INFORMATION_TITLE", "Info" );

  }

  private void notifyListeners( Throwable e, String msg, int msgType )
  {
    int i;
    // A fresh event per call with no stack and no log-only flag; listeners run on the caller's
    // thread.
    MsgEvent msgEvent = new MsgEvent( this, e, msg, false, false, msgType );

    for( i = 0; i < m_msgListeners.size(); i++ )
    {
      (( MsgListener ) ( m_msgListeners.elementAt( i ) )).message( msgEvent );
    }
  }

  private void notifyListenersWithStack( Throwable e, String msg, int msgType )
  {
    int i;
    MsgEvent msgEvent = new MsgEvent( this, e, msg, true, false, msgType );

    for( i = 0; i < m_msgListeners.size(); i++ )
    {
      (( MsgListener ) ( m_msgListeners.elementAt( i ) )).message( msgEvent );
    }
  }

  // This message should only be logged, not displayed to user.
  private void notifyListenersLogOnly( Throwable e, String msg, int msgType )
  {
    int i;
    // Log-only events always request the call stack as well.
    MsgEvent msgEvent = new MsgEvent( this, e, msg, true, true, msgType );

    for( i = 0; i < m_msgListeners.size(); i++ )
    {
      (( MsgListener ) ( m_msgListeners.elementAt( i ) )).message( msgEvent );
    }
  }


}
