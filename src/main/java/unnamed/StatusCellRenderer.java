/*
 * Renders the log table's cells from the label that DefaultTableCellRenderer prepares. In the
 * column headed by the localized type title, the value picks an info, warning or error icon and
 * tooltip, and the text is cleared. Other columns show their text with horizontal padding and a
 * tooltip repeating it. The same label is reused for every cell, so both branches reset the icon,
 * tooltip and border.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of the log table, showing an icon in the type column.
 */
class StatusCellRenderer extends DefaultTableCellRenderer
{
    /**
     * Only the font of this panel's component is read, once per rendered cell.
     */
    private final LogPanel status;

    public StatusCellRenderer(LogPanel status) { this.status = status; }
    public StatusCellRenderer(LogPanel status, int alignment) { this(status); setHorizontalAlignment(alignment); }

    public final Component getTableCellRendererComponent(final JTable table,
                                                               final Object value,
                                                               final boolean isSelected,
                                                               final boolean hasFocus,
                                                               final int row,
                                                               final int column)
    {
        // The superclass call supplies the text and selection colours.
        final JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Every cell takes the font of the table of the LogPanel given at construction,
        // not of the row's own level.
        c.setFont(status.component.getFont());

        // Matched by the localized header text, not by column index, so it follows the resource
        // string.
        if (table.getColumnName(column).equals(UIRes.MESSAGES.getString("T_TYPE")))
        {
            // Compared by identity, so the cell value must be the LogPanel constant object itself.
            // Anything else, including null, falls through to the error icon.
            if (value == LogPanel.INFO)
            {
                c.setIcon(LogPanel.getInfoIcon());
                c.setToolTipText(UIRes.MESSAGES.getString("V_INFO"));
            }
            else if (value == LogPanel.WARN)
            {
                c.setIcon(LogPanel.getWarnIcon());
                c.setToolTipText(UIRes.MESSAGES.getString("V_WARN"));
            }
            else
            {
                c.setIcon(LogPanel.getErrorIcon());
                c.setToolTipText(UIRes.MESSAGES.getString("V_ERRO"));
            }
            c.setText(""); // only the icon is shown

            // The one-pixel top border applies to the icon column only.
            c.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
        }
        else
        {
            // Clearing the icon matters because the label may still carry one from an earlier
            // type-column cell.
            c.setIcon(null);
            // The tooltip repeats the cell text, which lets a clipped value be read in full.
            c.setToolTipText(c.getText());
            c.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        }
        return c;
    }
}
