package unnamed;

import java.security.GeneralSecurityException;

/**
 * A security error; DefaultTextEntry stands beside the cipher errors in throws clauses.
 */
public class TextEntry extends GeneralSecurityException {
    /**
     * Without a message, getMessage returns null.
     */
    public TextEntry() {
    }

    public TextEntry(String text) {
        super(text);
    }
}
