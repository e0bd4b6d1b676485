/*
 * Tree-table model with four columns, the first drawn as the tree, followed by sender or
 * recipient, subject, and received or sent date. getValueAt reads mail fields from the data node
 * inside each ExchangeTreeNode, choosing recipient and sent date for nodes under the sent folder
 * and sender and received date otherwise. Computing a value also sets or clears the tooltip on
 * that column's renderer, depending on whether the text fits the current column width, so reading
 * a cell changes the renderers on the panel's treeTable. Only the tree column reports itself
 * editable, and setValueAt stores nothing.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode;
import com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageNode;
import com.ixdaria.afc.microsoft.ExMessageNodes$ExNode;
import com.ixdaria.obm.ui.UIRes;

import java.awt.Font;
import java.awt.font.FontRenderContext;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;

/**
 * This class define the model of the mail tree table.
 *
 *
 */
public class MailTreeModel extends DefaultTreeModel implements TreeTableModel
{
  /** names of column */
  protected String[] columnNames;

  /** classes of column */
  protected Class[] columnClasses;

  /**
   * Source of the treeTable whose column widths, fonts and renderers the tooltip logic reads and
   * changes.
   */
  private final ExchangeTreePanel panel;

  public MailTreeModel(ExchangeTreePanel panel, BackupTreeNode root)
  {
   super(root);
   this.panel = panel;

   // Two headers join two labels with " / "; the order must match the switch cases in getValueAt
   // and columnClasses.
   this.columnNames = new String[] {
     UIRes.MESSAGES.getString("MSEX_MAIL_NAME"), UIRes.MESSAGES.getString("MSEX_MAIL_FROM") + " / " + UIRes.MESSAGES.getString("MSEX_MAIL_TO"),
     UIRes.MESSAGES.getString("MSEX_MAIL_SUBJECT"),
     UIRes.MESSAGES.getString("MSEX_MAIL_RECEIVED") + " / " + UIRes.MESSAGES.getString("MSEX_MAIL_SENT")
   };

   // Marking column 0 with TreeTableModel.class makes it the tree column and the only one
   // isCellEditable accepts.
   this.columnClasses = new Class[] {
     TreeTableModel.class, String.class, String.class, String.class
   };
  }


  /** Return a count of column */
  public final int getColumnCount()
  {
   return columnNames.length;
  }

  /** Return column name, given a column number */
  public final String getColumnName(int column)
  {
   return this.columnNames[column];
  }

  /** Return column class */
  public final Class getColumnClass(int column)
  {
   return this.columnClasses[column];
  }

  /** Return column value */
  public final Object getValueAt(Object node, int column)
  {
   // Nodes that are not ExchangeTreeNode get null for every column.
   if(!(node instanceof ExchangeTreeNode))
    return null;

   ExchangeTreeNode exchangeTreeNode = (ExchangeTreeNode)node;
   ExMessageNodes$ExNode dataNode = exchangeTreeNode.getNode();

   try
   {
    switch(column)
    {
     // The tree renderer gets the full name as its tooltip, which is cleared when the text fits
     // the column.
     case 0:
      {
       String s = exchangeTreeNode.toString();

       Font f = null;
       FontRenderContext frc = null;
       int width = 0;

       //Show a tooltip when the text cannot be fitted to it's columns on list.

       TreeCellRenderer tableCellRenderer = panel.treeTable.getTree().getCellRenderer();
       if(tableCellRenderer instanceof JComponent)
       {
        ((JComponent)tableCellRenderer).setToolTipText(s);

        //Compare the length of text with the length of it's column plus 2.
        int colWidth = panel.treeTable.getColumnModel().getColumn(0).getWidth();
        // Estimated space before the text: a fixed 34 pixels plus 20 per level below the root; for
        // a path of length 3 that is 74, so 100-pixel text keeps the tooltip unless the column is
        // wider than 176.
        int thisWidth = 17 + 17 + ((exchangeTreeNode.getPath().length - 1) * 20);

        if(s != null)
        {
         f = panel.treeTable.getTree().getFont();
         frc = new FontRenderContext(f.getTransform(),false, false);
         width = (int)f.getStringBounds(s, frc).getWidth();
        }

        if(colWidth > thisWidth + width + 2) // ie. the content could be fitted into the column
        {
         ((JComponent)tableCellRenderer).setToolTipText(null); // ToolTipText = null means no tooltip
        }
        panel.treeTable.getTree().setCellRenderer(tableCellRenderer);
       }

       return s;
      }

     case 1:
      {
       if(dataNode instanceof com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode)
       {
        com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode mailNode = (com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode)dataNode;

        // Only mail nodes of type USR_ITEM_TYPE show a sender or recipient; every other node gets
        // an empty string and no tooltip.
        if("USR_ITEM_TYPE".equals(mailNode.getType()))
        {
         if(exchangeTreeNode.isUnderSentFolder())
         {
          String sTo = mailNode.getTo();

          // An empty recipient is returned as it is with no tooltip; otherwise it is prefixed with
          // the localized To label formatted through P_COLON.
          if("".equals(sTo))
          {
           this.updateColumnTooltip(1, null);
           return sTo;
          }
          else
          {
           sTo = UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("MSEX_MAIL_TO")) + " " + mailNode.getTo();

           this.updateColumnTooltip(1, sTo);
           return sTo;
          }
         }
         else
         {
          String sFrom = mailNode.getFrom();

          // Same rule as the recipient branch, using the From label.
          if("".equals(sFrom))
          {
           this.updateColumnTooltip(1, null);
           return sFrom;
          }
          else
          {
           sFrom = UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("MSEX_MAIL_FROM")) + " " + mailNode.getFrom();

           this.updateColumnTooltip(1, sFrom);
           return sFrom;
          }
         }
        }
       }

       this.updateColumnTooltip(1, null);
       return "";
      }

     case 2:
      {
       if(dataNode instanceof com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode)
       {
        // The subject is returned unchanged, whether empty or not; only its tooltip depends on it
        // being empty.
        String sSubject = ((com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode)dataNode).getSubject();

        if("".equals(sSubject))
        {
         this.updateColumnTooltip(2, null);
        }
        else
        {
         this.updateColumnTooltip(2, sSubject);
        }
        return sSubject;
       }

       this.updateColumnTooltip(2, null);
       return "";
      }

     case 3:
      {
       if(dataNode instanceof com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode)
       {
        com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode mailNode = (com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode)dataNode;

        // Date column follows the same pattern as column 1: sent date under the sent folder,
        // received date elsewhere, each prefixed with its label unless empty.
        if("USR_ITEM_TYPE".equals(mailNode.getType()))
        {
         if(exchangeTreeNode.isUnderSentFolder())
         {
          String sSentDate = mailNode.getSentDate();

          if("".equals(sSentDate))
          {
           this.updateColumnTooltip(3, null);
          }
          else
          {
           sSentDate = UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("MSEX_MAIL_SENT")) + " " + mailNode.getSentDate();
           this.updateColumnTooltip(3, sSentDate);
          }
          return sSentDate;
         }
         else
         {
          String sReceivedDate = mailNode.getReceivedDate();

          if("".equals(sReceivedDate))
          {
           this.updateColumnTooltip(3, null);
          }
          else
          {
           sReceivedDate = UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("MSEX_MAIL_RECEIVED")) + " " + mailNode.getReceivedDate();
           this.updateColumnTooltip(3, sReceivedDate);
          }
          return sReceivedDate;
         }
        }
       }

       this.updateColumnTooltip(3, null);
       return "";
      }
    }
   }
   catch (SecurityException se) { }

   // Reached for a column index outside 0 to 3, or after a caught SecurityException.
   return null;
  }

  /** Return true if the cell at row/col is editable,
            false if the cell isn't editable. */
  public final boolean isCellEditable(Object node, int column)
  {
   // Only the tree column is editable.
   return (getColumnClass(column) == TreeTableModel.class);
  }

  /** Values are not stored back into the model */
  public final void setValueAt(Object aValue, Object node, int column)
  {
  }

  /**
   * Sets or clears the tooltip for a column, then installs the renderer used for it back on the
   * column.
   */
  protected final void updateColumnTooltip(int columnIndex, String s)
  {
   int columnWidth = 0;
   int textWidth = 0;

   // Fallback renderer used when the column has none or its renderer is not a JComponent, so such
   // columns get a new DefaultTableCellRenderer on every call.
   JComponent tableCellRenderer = new DefaultTableCellRenderer();

   TableColumnModel columnModel = panel.treeTable.getColumnModel();

   if(columnModel != null)
   {
    TableColumn column = columnModel.getColumn(columnIndex);

    if(column != null)
    {
     // get table column width
     columnWidth = column.getWidth();

     // get JComponent being used to draw text
     TableCellRenderer cellRenderer = column.getCellRenderer();
     if(cellRenderer != null)
     {
      if(cellRenderer instanceof JComponent)
       tableCellRenderer = (JComponent)cellRenderer;
     }
    }
   }

   // get text length
   if(s != null)
   {
    Font font = panel.treeTable.getFont();
    FontRenderContext fontRenderContext = new FontRenderContext(font.getTransform(),false, false);
    textWidth = (int)font.getStringBounds(s, fontRenderContext).getWidth();
    // The 2-pixel margin means text measuring 120 pixels needs a column wider than 122 to drop the
    // tooltip; null text counts as 0 width, so any column wider than 0 clears it.
    textWidth += 2;
   }

   if(columnWidth > textWidth)
    tableCellRenderer.setToolTipText(null); // ToolTipText = null means no tooltip
   else
    tableCellRenderer.setToolTipText(s);

   // Installs the renderer, either the column's own or the new fallback, on the column, so the
   // tooltip decided above takes effect.
   panel.treeTable.getColumnModel().getColumn(columnIndex).setCellRenderer((TableCellRenderer)tableCellRenderer);
  }
}
