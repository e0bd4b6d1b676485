/*
 * Exception whose no-argument form takes its message from the resources under the default message
 * key.
 */
package unnamed;

public class LocalizedException extends ConnectionException
{
	public LocalizedException()
	{
		this( getResources().getString( ResourceKeys.DEFAULT_MESSAGE_KEY ) );
	}

	public LocalizedException( String excpn )
	{
		super( excpn );
	}
}
