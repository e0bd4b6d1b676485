/*
 * Checked exception for delta errors; the no-argument form uses a fixed message.
 */
package unnamed;

public class DeltaException extends Exception
{
	public DeltaException()
	{
		super( "Unspecified Delta Exception" );
	}
	
	public DeltaException( String str )
	{
		super( str );
	}
}
