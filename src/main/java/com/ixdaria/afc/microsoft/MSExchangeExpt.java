package com.ixdaria.afc.microsoft;

/** A failure of the Exchange server backup. */
public class MSExchangeExpt extends Exception {
	/**
	 * This is made once with the class and used for every subclass's message lookup.
	 */
	private static final MSExchangeRes messages = new MSExchangeRes();

	public MSExchangeExpt(String msg) {
		super(msg);
	}

	static MSExchangeRes getMessages() {
		return messages;
	}
}
