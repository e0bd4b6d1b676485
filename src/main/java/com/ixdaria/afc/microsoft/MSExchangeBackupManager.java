package com.ixdaria.afc.microsoft;

import unnamed.SystemFlags;

/**
 * The Exchange server backup through the native msexbkup library, which is loaded on Windows
 * only; elsewhere no Exchange server is installed.
 */
public class MSExchangeBackupManager {
	static {
		// Off Windows the library is not loaded, so its native methods must not be called there.
		if (SystemFlags.isWindows)
			System.loadLibrary("msexbkup");
	}

	private final MSExchangeBackupEvent event;

	private MSExchangeBackupManager(MSExchangeBackupEvent event) {
		this.event = event;
	}

	public native boolean isExchangeInstalled();

	/** Spools the Exchange databases into the folder. */
	public native void backupDatabase(String folder);

	/** Spools the Exchange transaction logs into the folder. */
	public native void backupLogs(String folder);

	public static MSExchangeBackupManager getInstance(MSExchangeBackupEvent event)
			throws MSExchangeExpt$ExchangeNotInstalled {
		MSExchangeBackupManager manager = new MSExchangeBackupManager(event);
		// isWindows is tested first, so the native isExchangeInstalled is never called where
		// msexbkup was not loaded.
		if (!SystemFlags.isWindows || !manager.isExchangeInstalled())
			throw new MSExchangeExpt$ExchangeNotInstalled();
		return manager;
	}
}
