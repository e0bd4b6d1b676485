/*
 * Holds a fixed text that toString returns, so the item shows as that text wherever it is
 * displayed.
 */
package unnamed;

public class LabelItem {
    private String text;

    public LabelItem(String text) {
        this.text = text;
    }

    public final String toString() {
        return this.text;
    }
}
