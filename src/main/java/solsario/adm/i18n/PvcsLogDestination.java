/*
 * Sets an output target by name; two reserved names denote standard streams.
 */
package solsario.adm.i18n;

import java.io.IOException;

public interface PvcsLogDestination
{
    String STDOUT = "stdout";
    String STDERR = "stderr";


    public void setDestination(String destination) throws IOException;
}
