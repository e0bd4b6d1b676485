/*
 * Reports that SQL Server is absent; the no-argument form uses the localized MSSQL_NOT_INSTALLED
 * text, and the others pass message and cause to SQLServerExpt.
 */
package com.ixdaria.afc.microsoft;

public class SQLServerExpt$SQLServerNotInstalled extends SQLServerExpt {
  public SQLServerExpt$SQLServerNotInstalled() {
    this(SQLServerExpt._access$000().getString(SQLServerRes.MSSQL_NOT_INSTALLED));
  }

  public SQLServerExpt$SQLServerNotInstalled(String msg) {
    super(msg);
  }

  public SQLServerExpt$SQLServerNotInstalled(String msg, Throwable cause) {
    super(msg, cause);
  }
}
