/*
 * An ApplicationException whose default message is a fixed generic text.
 */
package unnamed;

public class UnspecifiedException 
	   extends ApplicationException 
{
	public UnspecifiedException()
	{
		super("Unspecified Expt.");
	}
	
	public UnspecifiedException(String errMsg)
	{
		super(errMsg);
	}
}
