/*
 * An exception of the SQL Server backup, with a message and an optional cause, sharing one
 * SQLServerRes.
 */
package com.ixdaria.afc.microsoft;

/**
 * An error of the SQL Server backup.
 */
public class SQLServerExpt extends Exception {
  private static final SQLServerRes res = new SQLServerRes();

  public SQLServerExpt(String msg) {
    super(msg);
  }

  public SQLServerExpt(String msg, Throwable cause) {
    super(msg, cause);
  }

  /**
   * Package-level access to that shared SQLServerRes.
   */
  static SQLServerRes _access$000() {
    return res;
  }
}
