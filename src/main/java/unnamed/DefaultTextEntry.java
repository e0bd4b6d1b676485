/*
 * Text entry whose two constructors defer entirely to TextEntry.
 */
package unnamed;

public class DefaultTextEntry extends TextEntry {
    public DefaultTextEntry(String text) {
        super(text);
    }

    public DefaultTextEntry() {
    }
}
