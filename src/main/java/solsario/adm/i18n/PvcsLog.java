/*
 * Writes text and stack traces to a PrintWriter, which is either handed in or opened from a
 * destination name. The output methods that take a header flag first print the current time and
 * date plus a space, then the text. Each of those methods does nothing unless the log is enabled
 * and has a writer. Writers opened by setDestination flush automatically on println.
 */
package solsario.adm.i18n;

import java.io.BufferedWriter;
import java.io.FileDescriptor;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PvcsLog implements PvcsLogDestination
{
    protected PrintWriter m_out;
    protected boolean     m_enabled = true;
    protected int         m_maxSize = -1;


    public PvcsLog(PrintWriter out)
    {
        this();

        m_out = out;
    }

    public PvcsLog(String destination) throws IOException
    {
        this();

        setDestination(destination);
    }

    /**
     * Leaves the writer null, so enabled() stays false and guarded output is dropped until a
     * writer or destination is set.
     */
    public PvcsLog()
    {
        super();
    }


    public void setDestination(String destination) throws IOException
    {
        // Names match regardless of case, so "STDOUT" also selects standard output. Any other
        // string is a file path opened for appending, and if opening fails the IOException
        // propagates and the earlier writer stays in place.
        if(destination.equalsIgnoreCase(PvcsLog.STDOUT))
            m_out =  new PrintWriter(new BufferedWriter(new FileWriter(FileDescriptor.out)),true);
        else if(destination.equalsIgnoreCase(PvcsLog.STDERR))
            m_out =  new PrintWriter(new BufferedWriter(new FileWriter(FileDescriptor.err)),true);
        else
            m_out = new PrintWriter(new BufferedWriter(new FileWriter(destination,true)),true);
    }

    public PrintWriter getWriter()
    {
        return m_out;
    }

    public void print(String s)
    {
        print(s,true);
    }

    public void print(String s,boolean showHeader)
    {
        if(enabled()) {
            if(showHeader)
                printHeader();

            m_out.print(s);
        }
    }

    /**
     * Writes a bare line separator without checking enabled() and without a header.
     */
    public void println()
    {
        m_out.println();
    }

    public void println(String s)
    {
        println(s,true);
    }

    public void println(String s,boolean showHeader)
    {
        if(enabled()) {
            if(showHeader)
                printHeader();

            m_out.println(s);
        }
    }

    public void printHeader()
    {
        m_out.print(getCurrentDateTime() + " ");
    }

    public void printStackTrace(Throwable t)
    {
        printStackTrace(t,true);
    }

    public void printStackTrace(Throwable t,boolean showHeader)
    {
        if(enabled()) {
            if(showHeader)
                printHeader();

            t.printStackTrace(m_out);
        }
    }


    public void enable()
    {
        m_enabled = true;
    }

    public void disable()
    {
        m_enabled = false;
    }

    public boolean enabled()
    {
        return m_enabled && m_out != null;
    }

    /**
     * Builds a new formatter on every call, so no formatter instance is shared between threads.
     * The pattern gives 24-hour time, then the default locale's short month name, the day and a
     * two-digit year.
     */
    protected String getCurrentDateTime()
    {
        String          format    = "HH:mm:ss MMM.dd.yy";
        DateFormat formatter = new SimpleDateFormat(format,Locale.getDefault());

        formatter.setTimeZone(TimeZone.getDefault());

        return formatter.format(new Date(System.currentTimeMillis()));
    }
}
