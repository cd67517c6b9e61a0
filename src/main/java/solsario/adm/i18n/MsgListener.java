package solsario.adm.i18n;

import java.util.EventListener;

/**
 * Called on the sender's thread, once per message, in registration order.
 */
public interface MsgListener extends EventListener
{
    /**
    * Called with message events from the MsgProcessor.
    */
    public void message( MsgEvent msgEvent );
}
