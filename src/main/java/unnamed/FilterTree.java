/*
 * Swing panel that shows the details of one filter, picked from a combo box, out of the filter
 * list obtained from a backup set, with Add, Remove and Properties buttons. The combo box and the
 * filters list are kept index-aligned: combo item i is filters.get(i), except when there are no
 * filters and the combo holds a single placeholder message instead. Listener objects created in
 * the constructor route button clicks, combo selections and filterModel events back to this panel.
 * showSelectedFilter fills the read-only labels, onFilterAdded appends the newest filter,
 * refreshSelectedFilter re-inserts an edited one, and removeFilter deletes one after the user
 * confirms.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Panel showing the filters of a backup set
 *
 *
 */
public class FilterTree extends JPanel
{
   /**
    * List obtained from the backup set; removeFilter removes from it directly, and its indexes
    * must match the combo box items for every lookup by selected index.
    */
   protected ArrayList filters;
   /**
    * Event list that the constructor registers a ClientEventListener on.
    */
   protected FilterListenerList filterModel = new FilterListenerList();

   JPanel contentPanel = new JPanel();
   JPanel leftPanel = new JPanel();
   JPanel topFieldPanel = new JPanel();
   JPanel filterComboPanel = new JPanel();
   JComboBox filterCombo = new JComboBox();
   JPanel topDirPanel = new JPanel();
   JLabel topDirLabel = new JLabel();
   JLabel topDirValue = new JLabel();
   JPanel applyToPanel = new JPanel();
   JPanel applyToRow = new JPanel();
   JLabel applyToLabel = new JLabel();
   JLabel applyToValue = new JLabel();
   JPanel patternPanel = new JPanel();
   JPanel typePanel = new JPanel();
   JPanel typeRow = new JPanel();
   JLabel typeLabel = new JLabel();
   JLabel typeValue = new JLabel();
   JPanel patternRow = new JPanel();
   JLabel patternLabel = new JLabel();
   JScrollPane patternScroll = new JScrollPane();
   JList patternList = new JList();
   JPanel modeRow = new JPanel();
   JLabel modeLabel = new JLabel();
   JLabel modeValue = new JLabel();
   JLabel previewLabel = new JLabel();
   JPanel buttonPanel = new JPanel();
   JButton addButton = new JButton();
   JButton removeButton = new JButton();
   JButton propertiesButton = new JButton();

   /**
    * Placeholder combo item for an empty filter list; several methods detect the empty state by
    * checking whether item 0 equals this string.
    */
   public static final String filterErrorMessage = UIRes.MESSAGES.getString("M_ERR_FILTER");
   /**
    * Shown as the only pattern list entry when the selected filter has no patterns.
    */
   public static final String patternErrorMessage = UIRes.MESSAGES.getString("M_ERR_PATTERN");

   /**
    * Builds nested BorderLayout panels, fills them with labels and buttons, wires the listeners,
    * then loads the backup set's filters into the combo box.
    */
   public FilterTree(BackupSet backupSet)
   {
      filters = backupSet.getFilters();
      setLayout(new BorderLayout(0,0));
      setSize(300,270);
      contentPanel.setLayout(new BorderLayout(0,0));
      add("North",contentPanel);
      leftPanel.setLayout(new BorderLayout(0,0));
      contentPanel.add("West",leftPanel);
      topFieldPanel.setLayout(new BorderLayout(0,5));
      leftPanel.add("North",topFieldPanel);
      filterComboPanel.setLayout(new BorderLayout(0,0));
      topFieldPanel.add("North",filterComboPanel);
      filterComboPanel.add("Center",filterCombo);
      topDirPanel.setLayout(new BorderLayout(5,0));
      topFieldPanel.add("Center",topDirPanel);
      topDirLabel.setText("Top Directory:");
      topDirPanel.add("West",topDirLabel);
      topDirPanel.add("Center",topDirValue);
      applyToPanel.setLayout(new BorderLayout(0,5));
      topFieldPanel.add("South",applyToPanel);
      applyToRow.setLayout(new BorderLayout(5,0));
      applyToPanel.add("North",applyToRow);
      applyToLabel.setText("Apply To:");
      applyToRow.add("West",applyToLabel);
      applyToRow.add("Center",applyToValue);
      patternPanel.setLayout(new BorderLayout(0,0));
      applyToPanel.add("Center",patternPanel);
      typePanel.setLayout(new BorderLayout(0,5));
      patternPanel.add("Center",typePanel);
      typeRow.setLayout(new BorderLayout(5,0));
      typePanel.add("North",typeRow);
      typeLabel.setText("Type:");
      typeRow.add("West",typeLabel);
      typeRow.add("Center",typeValue);
      patternRow.setLayout(new BorderLayout(5,0));
      typePanel.add("Center",patternRow);
      patternLabel.setVerticalAlignment(SwingConstants.TOP);
      patternLabel.setText("Pattern:");
      patternRow.add("West",patternLabel);
      patternScroll.setOpaque(true);
      patternRow.add("Center",patternScroll);
      patternList.setVisibleRowCount(3);
      patternScroll.getViewport().add(patternList);
      patternList.setBounds(0,0,256,48);
      modeRow.setLayout(new BorderLayout(5,0));
      applyToPanel.add("South",modeRow);
      modeLabel.setText("Filter Mode:");
      modeRow.add("West",modeLabel);
      modeRow.add("Center",modeValue);
      leftPanel.add("Center",previewLabel);
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT , 5 , 5));
      leftPanel.add("South",buttonPanel);
      addButton.setText("Add");
      addButton.setActionCommand("Add");
      buttonPanel.add(addButton);
      removeButton.setText("Remove");
      removeButton.setActionCommand("Remove");
      removeButton.setEnabled(false);
      buttonPanel.add(removeButton);
      propertiesButton.setText("Properties");
      propertiesButton.setActionCommand("Properties");
      propertiesButton.setEnabled(false);
      buttonPanel.add(propertiesButton);

      // Styling is applied before the localized texts and borders below, and those setText calls
      // replace the literal captions set above.
      ComponentStyler.applyStyle(this);

      topDirLabel.setText(UIRes.MESSAGES.getString("F_TOPDIR"));
      applyToLabel.setText(UIRes.MESSAGES.getString("F_APPLYTO"));
      typeLabel.setText(UIRes.MESSAGES.getString("F_TYPE"));
      patternLabel.setText(UIRes.MESSAGES.getString("F_PATTERN"));
      modeLabel.setText(UIRes.MESSAGES.getString("F_FMODE"));
      addButton.setText(UIRes.MESSAGES.getString("B_ADD"));
      removeButton.setText(UIRes.MESSAGES.getString("B_DEL"));
      propertiesButton.setText(UIRes.MESSAGES.getString("B_PROPERTIES"));

      topFieldPanel.setBorder(new EmptyBorder(5,5,5,5));
      // Gives the center of leftPanel a preferred width of 300 pixels while taking only 1 pixel of
      // height.
      previewLabel.setPreferredSize(new Dimension(300,1));
      filterComboPanel.setBorder(new EmptyBorder(5,5,0,5));
      topDirPanel.setBorder(new EmptyBorder(0,5,0,5));
      applyToRow.setBorder(new EmptyBorder(0,5,0,5));
      patternPanel.setBorder(Cache.createTitledBorder(UIRes.MESSAGES.getString("T_PMATCH")));
      typePanel.setBorder(new EmptyBorder(0,5,5,5));
      modeRow.setBorder(new EmptyBorder(0,5,0,5));
      buttonPanel.setBorder(new EmptyBorder(0,5,0,5));

      //Default Selections
      DefaultComboBoxModel model = new DefaultComboBoxModel();
      filterCombo.setModel(model);
      // Starts the combo with the placeholder so it is never empty; Remove and Properties stay
      // disabled until a real filter is added.
      model.addElement(filterErrorMessage);

      DefaultComboBoxModel model1 = new DefaultComboBoxModel();
      patternList.setModel(model1);

      addButton.addActionListener(new ShowDialogListener(this));
      propertiesButton.addActionListener(new PropertiesButtonListener(this));
      removeButton.addActionListener(new RemoveButtonListener(this));
      // Attached after the placeholder is added, so that first insertion reaches no item listener,
      // while the later loadFilters changes do.
      filterCombo.addItemListener(new OwnerStateListener(this));
      filterModel.addListener(new ClientEventListener(this));

      // Replaces the placeholder only when the backup set has at least one filter.
      loadFilters();
   }

   /**
    * Load a list of filters to the filter combo
    *
    */
   public final void loadFilters()
   {
      // Rebuilds the combo from the filters list in order, so combo index i holds filters.get(i),
      // then selects the first one and enables Remove and Properties.
      int count = this.filters.size();

      // With no filters the method returns early and leaves the combo and the buttons as they are,
      // which after construction is the placeholder with both buttons disabled.
      if(count <= 0)
         return;
      DefaultComboBoxModel model = (DefaultComboBoxModel)this.filterCombo.getModel();

      // clear combo and filter set
      model.removeAllElements();

      // add filters, if any
      for(int i = 0; i < count; i++)
      {
         model.addElement(this.filters.get(i));
      }
      this.filterCombo.setSelectedIndex(0);
      this.propertiesButton.setEnabled(true);
      this.removeButton.setEnabled(true);
   }

   /**
    * Show selected filters
    *
    */
   public final void showSelectedFilter()
   {
      // Reads the combo's selected index and uses it to look up the same position in filters,
      // relying on the two staying aligned.
      PathUtil filter = null;
      int index = this.filterCombo.getSelectedIndex();
      String temp;

      // return if index is invalid (list is empty)
      if(index < 0)
         return;

      // if list is empty
      if(index == 0 && this.filterCombo.getItemAt(0).equals(filterErrorMessage))
      {
         // Placeholder selected: every detail label and the pattern list are cleared instead of
         // reading a filter.
         this.topDirValue.setText("");
         this.applyToValue.setText("");
         this.typeValue.setText("");
         DefaultComboBoxModel model = (DefaultComboBoxModel)this.patternList.getModel();
         model.removeAllElements();
         this.modeValue.setText("");
         return;
      }

      // Guards against a combo index that has no matching entry in filters.
      if(index >= filters.size())
         return;

      filter = (PathUtil)filters.get(index);

      this.topDirValue.setText(filter.getTopDirectory());

      temp = "";
      // Both file and directory map to one combined text; if neither flag is set the label stays
      // empty.
      if (filter.isApplyToFile() && filter.isApplyToDirectory()) // both file & dir are selected
         temp = UIRes.MESSAGES.getString("V_FILE_DIR");
      else if (filter.isApplyToFile())
         temp = UIRes.MESSAGES.getString("V_FILE");
      else if (filter.isApplyToDirectory())
         temp = UIRes.MESSAGES.getString("V_DIR");

      this.applyToValue.setText(temp);

      temp = ""; // reset temp
      // START_WITH, END_WITH and CONTAIN are formatted with the V_TEXT word; any other pattern
      // type falls through to the V_RE text.
      if (filter.getPatternType().equals("START_WITH"))
         temp = UIRes.MESSAGES.format("V_STARTS", UIRes.MESSAGES.getString("V_TEXT"));
      else if (filter.getPatternType().equals("END_WITH"))
         temp = UIRes.MESSAGES.format("V_ENDS", UIRes.MESSAGES.getString("V_TEXT"));
      else if (filter.getPatternType().equals("CONTAIN"))
         temp = UIRes.MESSAGES.format("V_CONTAINS", UIRes.MESSAGES.getString("V_TEXT"));
      else
         temp = UIRes.MESSAGES.getString("V_RE");
      this.typeValue.setText(temp);

      ArrayList listPatterns = filter.getPatterns();
      int count = listPatterns.size();
      DefaultComboBoxModel model = (DefaultComboBoxModel)this.patternList.getModel();
      model.removeAllElements();
      // A filter with no patterns shows patternErrorMessage as the single list entry instead of an
      // empty list.
      if (count != 0) {
        for(int i = 0; i < count; i++)
        {
           model.addElement(listPatterns.get(i));
        }
      }
      else {
        model.addElement(this.patternErrorMessage);
      }
      temp = ""; // reset temp.
      String but = "";
      String other = "";
      // The mode template gets two extra arguments that are empty unless reverse-others is set;
      // for example include mode with reverse-others formats V_MINCLUDE with V_BUT and
      // V_EXCLUDE_OTHERS, while exclude mode without it formats V_MEXCLUDE with two empty strings.
      if (filter.isIncludeMode()) // is "mInclude" mode?
      {
        if (filter.isReverseOthers()) {
          but = UIRes.MESSAGES.getString("V_BUT");
          other = UIRes.MESSAGES.getString("V_EXCLUDE_OTHERS");
        }
        temp = UIRes.MESSAGES.format("V_MINCLUDE", but, other);
      }
      else {
        if (filter.isReverseOthers()) {
          but = UIRes.MESSAGES.getString("V_BUT");
          other = UIRes.MESSAGES.getString("V_INCLUDE_OTHERS");
        }
        temp = UIRes.MESSAGES.format("V_MEXCLUDE", but, other);
      }

      this.modeValue.setText(temp);
   }

   /**
    * Handle filter added event. Update combo box item list.
    *
    */
   public final void onFilterAdded()
   {

      // Expects the new filter to be already appended to filters, and adds it to the combo only
      // when the combo lags by exactly one item.
      int fSize = this.filters.size(); // size of filter set
      int cCount = this.filterCombo.getItemCount(); // count items in filter combo box
      // With only the placeholder shown, the combo counts as holding zero filters, so the new
      // filter is added only when filters now has exactly one entry.
      if(cCount == 1 && this.filterCombo.getItemAt(0).equals(filterErrorMessage))
      {
         if(fSize != 1)
            return;
      }
      else if((fSize - 1) != cCount)
      {
         return;
      }

      this.addFilterItem(this.filters.get(fSize - 1));
   }

   /**
    * Add filter item to combo box list.
    *
    * @param filter the filter.
    */
   private final void addFilterItem(Object filter)
   {
      //Any filter list before ?
      if(this.filterCombo.getItemCount() == 1 && this.filterCombo.getItemAt(0).equals(filterErrorMessage))
      {
         // Dropping the placeholder before adding the first real filter keeps combo index 0
         // matched to filters index 0.
         this.filterCombo.removeAllItems(); // clear the item
         this.propertiesButton.setEnabled(true);
         this.removeButton.setEnabled(true);
      }

      this.filterCombo.addItem(filter); // simply add this new filter to be in visual view
      // Selects the newly added filter, which is always the last combo item.
      this.filterCombo.setSelectedIndex(this.filterCombo.getItemCount() - 1); //set the new filter as selected one
   }

   /**
    * Refresh the selected path infomation after edit from the Dialog.
    *
    */
   public final void refreshSelectedFilter()
   {
      // Removes and reinserts the edited filter at the same index so the combo redraws its text,
      // then restores the selection that the removal changed.
      int index = this.filterCombo.getSelectedIndex();

      // do nothing while invalid index
      if(index < 0 || index >= this.filters.size())
         return;

      PathUtil filter = (PathUtil)this.filters.get(index);

      this.filterCombo.removeItemAt(index); // remove the old one(s) from combo box
      this.filterCombo.insertItemAt(filter, index); // add the new filter
      this.filterCombo.setSelectedIndex(index); // set the new filter as selected item
   }

   /**
    * Remove filter
    *
    */
   public final void removeFilter()
   {
      PathUtil filter = null;
      int confirm = 0;
      int index = this.filterCombo.getSelectedIndex(); // get the selected filter index

      // return if index is invalid (list is empty)
      if(index < 0 || index >= this.filters.size())
         return;

      // The filter's name is shown in the confirmation text; anything other than a Yes answer
      // leaves both the list and the combo unchanged.
      filter = (PathUtil)this.filters.get(index); // get the selected filter

      // confirm deletion
      confirm = Cache.showConfirmDialog(UIRes.MESSAGES.format("M_INF_CONFIRM_DEL", filter.getName()), UIRes.MESSAGES.format("T_CONFIRM_DEL",
        UIRes.MESSAGES.getString("T_FILTER")));
      if(confirm != JOptionPane.YES_OPTION)
         return;

      // Removing from filters first and then from the combo at the same index keeps the two
      // aligned.
      this.filters.remove(index); // remove filter
      this.removeFilterItem(index);
   }

   /**
    * Remove filter from combo box list.
    *
    * @param index the filter index.
    */
   private final void removeFilterItem(int index)
   {
      // do nothing while invalid index given
      if(index < 0 || index >= this.filterCombo.getItemCount())
         return;

      // Removes the item at the index that was just deleted from filters.
      this.filterCombo.removeItemAt(index); // remove the filter item from the visual view of combo box

      // update combo box if it is empty
      if(this.filterCombo.getItemCount() == 0)
      {
         // The combo is empty here, so addFilterItem skips its placeholder check, then appends and
         // selects the placeholder; the buttons are disabled afterwards because addFilterItem does
         // not do that.
         this.addFilterItem(this.filterErrorMessage); // show the placeholder item
         this.propertiesButton.setEnabled(false);
         this.removeButton.setEnabled(false);
      }
      else
      {
         // Refreshes the labels for whichever item the combo selected after the removal.
         this.showSelectedFilter();
      }
   }
}
