/*
 * Carries one message from MsgProcessor to its listeners: an optional exception, optional text, a
 * message type and flags asking for a call stack or for logging only. The source is always a
 * MsgProcessor, which getMsgProcessor relies on when casting and which getMessageTypeDescription
 * asks for the type's localized title.
 */
package solsario.adm.i18n;

import java.util.EventObject;

public class MsgEvent extends EventObject
{
  private Throwable m_exception;
  private String m_additionalMessage;
  private int m_msgType;
  private boolean m_displayCallStack;
  private boolean m_logOnly;  // This message should only be logged, not displayed to user.

  public MsgEvent( MsgProcessor source, Throwable exceptionObj, String additionalMessage, boolean displayCallStack, boolean logOnly, int msgType )
  {
    super( source );
    m_exception = exceptionObj;
    m_additionalMessage = additionalMessage;
    m_msgType = msgType;
    m_displayCallStack = displayCallStack;
    m_logOnly = logOnly;
  }

  public MsgProcessor getMsgProcessor()
  {
    return ( ( MsgProcessor )getSource() );
  }

  public Throwable getException()
  {
    return( m_exception );
  }

  public String getAdditionalMessage()
  {
    return( m_additionalMessage );
  }

  public int getMessageType()
  {
    return( m_msgType );
  }

  public boolean getDisplayCallStack()
  {
    return( m_displayCallStack );
  }

  public boolean getLogOnly()
  {
    return ( m_logOnly );
  }

  public String getMessageTypeDescription()
  {
    // Unknown type codes yield null.
    return( getMsgProcessor().getMessageTypeDescription( m_msgType ) );
  }
}
