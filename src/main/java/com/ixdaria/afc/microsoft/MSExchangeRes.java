/*
 * Supplies the default English message patterns for Exchange backup progress and failure reports,
 * keyed by constants that callers pass to the inherited lookup and formatting methods. Each {0} is
 * filled with a name such as a server, storage group or file. Leading spaces nest the lines by
 * level: server, service, storage group, database, then files and logs.
 */
package com.ixdaria.afc.microsoft;

import java.util.Locale;

import unnamed.LocalizedResource;

public class MSExchangeRes extends LocalizedResource {
  
  /**
   * Keys are produced by createKey as the static fields initialize, in the order written here.
   */
  public static final String UNABLE_TO_LOAD_DLL = createKey();
  public static final String EXCHANGE_NOT_INSTALLED = createKey();
  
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
   * Every key declared above has exactly one row here, 19 in all, each pairing the key with its
   * pattern.
   */
  private static final Object[][] contents = {
    {
      UNABLE_TO_LOAD_DLL, "Unable to load \'\'{0}\'\' from library path"
    }, 
    {
      EXCHANGE_NOT_INSTALLED, "Exchange 2000/2003 cannot be found on this computer!"
    }, 
    {
      START_BACKUP, "Start Microsoft Exchange backup ..."
    }, 
    {
      END_BACKUP, "End Microsoft Exchange backup."
    }, 
    {
      START_BACKUP_SERVER, "[Start] Exchange Server - \"{0}\""
    }, 
    {
      END_BACKUP_SERVER, "[End] Exchange Server - \"{0}\""
    }, 
    {
      START_BACKUP_SERVICE, "  [Start] Service - \"{0}\""
    }, 
    {
      END_BACKUP_SERVICE, "  [End] Service - \"{0}\""
    }, 
    {
      START_BACKUP_STORAGE_GROUP, "    [Start] Storage Group - \"{0}\""
    }, 
    {
      END_BACKUP_STORAGE_GROUP, "    [End] Storage Group - \"{0}\""
    }, 
    {
      START_BACKUP_DATABASE, "      [Start] Database - \"{0}\""
    }, 
    {
      END_BACKUP_DATABASE, "      [End] Database"
    }, 
    {
      START_BACKUP_FILE, "        Backing up \'\'{0}\'\' ... "
    }, 
    {
      END_BACKUP_FILE, " "
    }, 
    {
      START_BACKUP_LOG, "      [Start] Backing up log files ..."
    }, 
    {
      END_BACKUP_LOG, "      [End]"
    }, 
    {
      START_TRUNCATE_LOG, "      [Start] Truncating log files ... "
    }, 
    {
      REMOVE_LOG_FILE, "        Removing \'\'{0}\'\' ..."
    }, 
    {
      END_TRUNCATE_LOG, "      [End]"
    }
  };
  
  /**
   * Leaves the choice of locale to the superclass.
   */
  public MSExchangeRes()
  {
  }
  
  /**
   * Selects messages for the given locale through the superclass.
   */
  public MSExchangeRes(Locale locale) {
    super(locale);
  }
  
  /**
   * Returns the shared static table itself, not a copy.
   */
  public Object[][] getContents() {
    return contents;
  }
}
