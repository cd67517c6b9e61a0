/*
 * Holds process-wide access and event logs, created without writers and so silent until given a
 * destination; errors go through MsgProcessor.
 */
package solsario.adm.i18n;

public class PvcsLogger
{
    protected static PvcsLog c_accessLog = new PvcsLog();
    protected static PvcsLog c_eventLog = new PvcsLog();


    public static MsgProcessor getErrorLog()
    {
        return MsgProcessor.getMsgProcessor();
    }

    public static PvcsLog getAccessLog()
    {
        return c_accessLog;
    }

    public static PvcsLog getEventLog()
    {
        return c_eventLog;
    }
}
