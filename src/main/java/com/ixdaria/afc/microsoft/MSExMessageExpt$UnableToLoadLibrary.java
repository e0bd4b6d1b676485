package com.ixdaria.afc.microsoft;

/**
 * This is a class which represents an exception of the case when
 * unable to load the DLL.
 */
public class MSExMessageExpt$UnableToLoadLibrary extends MSExMessageExpt
{
	/**
	 * The default message is the localized UNABLE_TO_LOAD_DLL resource string from MSExMessageRes.
	 */
	public MSExMessageExpt$UnableToLoadLibrary()
	{
		this(MSExMessageExpt.getMessages().getString(MSExMessageRes.UNABLE_TO_LOAD_DLL));
	}

	public MSExMessageExpt$UnableToLoadLibrary(String msg)
	{
		super(msg);
	}

	public MSExMessageExpt$UnableToLoadLibrary(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
