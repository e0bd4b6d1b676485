package com.ixdaria.afc.microsoft;

/**
 * This is a class which represents an exception of the case when
 * the Exchange Server is not installed.
 */
public class MSExMessageExpt$ExchangeNotInstalled extends MSExMessageExpt
{
	/**
	 * The default message is looked up in MSExMessageRes under EXCHANGE_NOT_INSTALLED.
	 */
	public MSExMessageExpt$ExchangeNotInstalled()
	{
		this(MSExMessageExpt.getMessages().getString(
			MSExMessageRes.EXCHANGE_NOT_INSTALLED));
	}

	public MSExMessageExpt$ExchangeNotInstalled(String msg)
	{
		super(msg);
	}

	public MSExMessageExpt$ExchangeNotInstalled(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
