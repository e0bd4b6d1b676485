package unnamed;

public class LocalizedException extends ConnectionException
{
	/**
	 * Falls back to the resource bundle's default message.
	 */
	public LocalizedException()
	{
		this( getResourceBundle().getMessage( ResourceKeys.DEFAULT_MESSAGE ) );
	}

	public LocalizedException( String excpn )
	{
		super( excpn );
	}
}
