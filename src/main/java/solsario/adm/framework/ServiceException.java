package solsario.adm.framework;

import java.util.Locale;

import solsario.adm.i18n.I18n;

/**
 * An exception Service implementations should
 * throw.
 * 
 */

public class ServiceException
    extends FrameworkBaseException
{
    /**
     * Constructor.
     */
    public ServiceException()
    {
	super();
    }
    
    /**
     * Constructor.
     *
     * @param text The explanation for the Exception.
     */
    public ServiceException( String text )
    {
	super( text );
    }

    /**
     * Get the language specific message for the error.
     *
     * @param locale The locale.
     *
     * @return A single line description for the err
     * in the chosen locale.
     */
    @Override
    public String getLocalizedMessage( Locale locale )
	{
	// Every instance returns the same localized text. The explanation given to the constructor is
	// not part of it.
	return( I18n.getStr( ServiceException.class, "FW_E_SERVICE_EXCEPTION", "Framework Service operation failed", locale ) );
	}
}
