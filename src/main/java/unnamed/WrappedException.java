/*
 * Carries a message and an underlying cause through the parent exception type.
 */
package unnamed;

public class WrappedException extends LotusException
{
	public WrappedException(String msg, Throwable exception) 
	{
		super(msg, exception);
	}
}
