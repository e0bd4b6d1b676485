/*
 * Reports that the native library could not load; the no-argument form uses the localized
 * UNABLE_TO_LOAD_DLL text, and the others pass message and cause upward.
 */
package com.ixdaria.afc.microsoft;

public class SQLServerExpt$UnableToLoadLibrary extends SQLServerExpt {
  public SQLServerExpt$UnableToLoadLibrary() {
    this(SQLServerExpt._access$000().getString(SQLServerRes.UNABLE_TO_LOAD_DLL));
  }

  public SQLServerExpt$UnableToLoadLibrary(String msg) {
    super(msg);
  }

  public SQLServerExpt$UnableToLoadLibrary(String msg, Throwable cause) {
    super(msg, cause);
  }
}
