/*
 * Pairs each SQL Server message key with its English text in one static table, which getContents
 * hands out for lookup.
 */
package com.ixdaria.afc.microsoft;

import java.util.Locale;

import unnamed.LocalizedResource;

/**
 * Localized message texts for SQL Server backup progress.
 */
public class SQLServerRes extends LocalizedResource {

  /**
   * Each key declared here has exactly one row in contents below, so adding a message needs both a
   * key and a row.
   */
  public static final String UNABLE_TO_LOAD_DLL = createKey();
  public static final String MSSQL_NOT_INSTALLED = createKey();
  public static final String START_BACKUP = createKey();
  public static final String END_BACKUP = createKey();
  public static final String START_BACKUP_DATABASE = createKey();
  public static final String END_BACKUP_DATABASE = createKey();
  public static final String START_BACKUP_LOG = createKey();
  public static final String END_BACKUP_LOG = createKey();

  /**
   * The start and end texts bracket the whole backup and then each database or log inside it; the
   * two leading spaces set the per-item lines under the overall ones.
   */
  private static final Object[][] contents = {
    { UNABLE_TO_LOAD_DLL, "Unable to load ''{0}'' from library path" },
    { MSSQL_NOT_INSTALLED, "Microsoft SQL Server cannot be found on this computer!" },
    { START_BACKUP, "Start Microsoft SQL Server backup ... {0}" },
    { END_BACKUP, "End Microsoft SQL Server backup. {0}" },
    { START_BACKUP_DATABASE, "  [Start] Database - \"{0}\"" },
    { END_BACKUP_DATABASE, "  [End] Database - \"{0}\"" },
    { START_BACKUP_LOG, "  [Start] Transaction Log - \"{0}\"" },
    { END_BACKUP_LOG, "  [End] Transaction Log - \"{0}\"" }
  };

  public SQLServerRes() {
  }

  public SQLServerRes(Locale locale) {
    super(locale);
  }

  /**
   * Returns the static array itself rather than a copy, so a change to it would reach every
   * instance.
   */
  public Object[][] getContents() {
    return contents;
  }
}
