/*
 * Writes message events to a log as a bracketed type title, then the extra text, then a
 * description of the exception and, when called for, its stack trace. The static helpers turn a
 * throwable into readable text and need no instance.
 */
package solsario.adm.i18n;

import java.io.IOException;
import java.io.PrintWriter;

public class MsgLog implements MsgListener {
    protected PvcsLog m_log;
    
    // Localized out-of-memory text, looked up once on first use.
    protected static String c_outOfMemoryText;

    public MsgLog() throws IOException {
        m_log = new PvcsLog("stdout");
    }

    public MsgLog(String logFile) throws IOException {
        m_log = new PvcsLog(logFile);
    }
    
    public MsgLog(PrintWriter out) {
        m_log = new PvcsLog(out);
    }
    
    /**
     * The log-only flag is not consulted; every event received is written.
     */
    public void message(MsgEvent msgEvent) {
        Throwable t = msgEvent.getException();

        // The title comes from the event's processor; an unknown type prints as [null].
        m_log.print("[" + msgEvent.getMessageTypeDescription() + "]" + " ", true);

        if (msgEvent.getAdditionalMessage() != null) {
            m_log.print(msgEvent.getAdditionalMessage(), false);
            m_log.println();
        }

        if (t != null) {
            // Log the description first, the call stack follows when needed.
            m_log.print(getDescriptiveMessage(t), false);
            m_log.println();
        }

        // Stack traces only when requested or for runtime exceptions and errors
        if (t != null && (msgEvent.getDisplayCallStack()
                || t instanceof RuntimeException || t instanceof Error)) {
            m_log.printStackTrace(t, false);
            m_log.println();
        }
    }
    
    public static String getDescriptiveMessage(Throwable t) {
        return getExceptionMessage(t);
    }
    
    public static String getExceptionMessage(Throwable t) {
        // Both error types map to one localized out-of-memory text rather than their own message.
        if ((t instanceof OutOfMemoryError) || (t instanceof NoClassDefFoundError)) {
            return outOfMemoryText();
        } else {
            // Try to get the message, unless there is none, then try
            // the class name.
            String exceptionMsg = t.getMessage();
            // A null or empty message falls back to the class name, e.g.
            // java.lang.IllegalStateException.
            if ((exceptionMsg == null) || (exceptionMsg.length() == 0)) {
                return t.getClass().getName();
            } else {
                return exceptionMsg;
            }
        }
    }
    
    public static String outOfMemoryText() {
        // Looked up once and cached, so later locale changes do not alter it.
        if (c_outOfMemoryText == null) {
            c_outOfMemoryText = I18n.getStr(MsgLog.class, "OUT_OF_MEMORY",
            "You have encountered an out of memory error. Please restart Version Manager and try the operation again. If you continue to have problems, contact your PVCS administrator for further assistance.");
        }
        
        return c_outOfMemoryText;
    }
    
}
