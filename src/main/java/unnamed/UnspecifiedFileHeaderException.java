/*
 * Header exception whose no-argument form carries a fixed "Unspecified" message id.
 */
package unnamed;

public class UnspecifiedFileHeaderException extends FileHeaderException {
    public UnspecifiedFileHeaderException(String msgId) {
        super(msgId);
    }

    public UnspecifiedFileHeaderException() {
        super("Unspecified [FileHeader.Expt]");
    }
}
