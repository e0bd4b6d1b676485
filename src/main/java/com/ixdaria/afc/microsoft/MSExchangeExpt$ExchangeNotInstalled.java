package com.ixdaria.afc.microsoft;

/** No Exchange server is installed on this computer. */
public class MSExchangeExpt$ExchangeNotInstalled extends MSExchangeExpt {
	public MSExchangeExpt$ExchangeNotInstalled() {
		// The text is looked up in the shared MSExchangeRes when the exception is made.
		super(MSExchangeExpt.getMessages().getString(MSExchangeRes.EXCHANGE_NOT_INSTALLED));
	}
}
