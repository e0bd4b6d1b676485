/*
 * An exception subtype that supplies a fixed default message when created without one, and
 * otherwise passes the given message on.
 */
package unnamed;

public class UnspecifiedFileHeaderException2 extends UnspecifiedFileHeaderException
{

	public UnspecifiedFileHeaderException2()
	{
		super("Unspecified [FileHeader.Expt]");
	}

	public UnspecifiedFileHeaderException2(String msg)
	{
		super(msg);
	}
}
