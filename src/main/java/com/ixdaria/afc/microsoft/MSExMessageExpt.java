package com.ixdaria.afc.microsoft;

/**
 * An error of the Exchange message level backup.
 */
public class MSExMessageExpt extends Exception
{
	/**
	 * One resource instance is shared by all these exceptions. getMessages hands it out within
	 * this package only.
	 */
	private static final MSExMessageRes messages = new MSExMessageRes();

	public MSExMessageExpt(String msg)
	{
		super(msg);
	}

	public MSExMessageExpt(String msg, Throwable cause)
	{
		super(msg, cause);
	}

	static MSExMessageRes getMessages()
	{
		return messages;
	}
}
