/*
 * Declares the message keys for Exchange message-level backup: two failure messages, start and end
 * markers for each backup level from server down to file and log, and keys for log truncation.
 * Keys come from createKey, and this class's own table is empty.
 */
package com.ixdaria.afc.microsoft;

import java.util.Locale;

import unnamed.LocalizedResource;

//-----------------------------------------------------------------------------
// MSExMessageRes
// The Microsoft Exchange resource class for message level backup.
//-----------------------------------------------------------------------------
public class MSExMessageRes extends LocalizedResource
{
    /**
     * Looked up through MSExMessageExpt.getMessages() by the no-argument constructors of
     * MSExMessageExpt$UnableToLoadLibrary and MSExMessageExpt$ExchangeNotInstalled.
     */
    public final static String UNABLE_TO_LOAD_DLL = createKey();
    public final static String EXCHANGE_NOT_INSTALLED = createKey();
    public static final String START_BACKUP = createKey();
    public static final String END_BACKUP = createKey();
    public static final String START_BACKUP_SERVER = createKey();
    public static final String END_BACKUP_SERVER = createKey();
    public static final String START_BACKUP_SERVICE = createKey();
    public static final String END_BACKUP_SERVICE = createKey();
    public static final String START_BACKUP_STORAGE_GROUP = createKey();
    public static final String END_BACKUP_STORAGE_GROUP = createKey();
    public static final String START_BACKUP_DATABASE = createKey();
    public static final String END_BACKUP_DATABASE = createKey();
    public static final String START_BACKUP_FILE = createKey();
    public static final String END_BACKUP_FILE = createKey();
    public static final String START_BACKUP_LOG = createKey();
    public static final String END_BACKUP_LOG = createKey();
    public static final String START_TRUNCATE_LOG = createKey();
    public static final String REMOVE_LOG_FILE = createKey();
    public static final String END_TRUNCATE_LOG = createKey();


	/**
	 * Holds no entries, so getContents returns an empty table for this class; the shared array is
	 * returned without copying.
	 */
	private static final Object[][] contents = new Object[][]
	{
	};

	/**
	 * Creates a new MSExMessageRes object.
	 */
	public MSExMessageRes()
	{
	}

	/**
	 * Creates a new MSExMessageRes object.
	 */
	public MSExMessageRes(Locale defLocale)
	{
		// Passes the default locale on to LocalizedResource.
		super(defLocale);
	}

	public final Object[][] getContents()
	{
		return contents;
	}
}
