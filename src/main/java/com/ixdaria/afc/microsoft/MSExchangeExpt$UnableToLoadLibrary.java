package com.ixdaria.afc.microsoft;

/** The Exchange backup library could not be loaded. */
public class MSExchangeExpt$UnableToLoadLibrary extends MSExchangeExpt {
	public MSExchangeExpt$UnableToLoadLibrary() {
		// Like the other MSExchangeExpt errors, it takes its text from the shared resource.
		super(MSExchangeExpt.getMessages().getString(MSExchangeRes.UNABLE_TO_LOAD_DLL));
	}
}
