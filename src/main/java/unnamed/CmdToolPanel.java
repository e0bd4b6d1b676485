/*
 * Swing panel that edits a backup set's pre-commands (mode 0) or post-commands (any other mode). A
 * combo box lists command names, and two labels show the selected command and its working
 * directory. Add, Remove and Properties act through listeners created in the constructor. The
 * combo mirrors the items list index for index. When there are no commands, it instead holds the
 * single noCommandText placeholder, and Remove and Properties are disabled. The public methods
 * bring the combo and labels back in step after items changes.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class CmdToolPanel
    extends JPanel
{
    protected int mode;
    /**
     * Holds CmdItem entries taken from the backup set. Entry i matches combo entry i, and
     * deleteSelected removes entries from this list itself.
     */
    protected ArrayList items;
    protected Broadcaster dispatcher = new Broadcaster();

    JPanel topPanel = new JPanel();
    JPanel leftPanel = new JPanel();
    JPanel fieldsPanel = new JPanel();
    JPanel comboPanel = new JPanel();
    JComboBox commandCombo = new JComboBox();
    JPanel inputPanel = new JPanel();
    JPanel labelPanel = new JPanel();
    JLabel commandLabel = new JLabel();
    JLabel workDirLabel = new JLabel();
    JPanel valuePanel = new JPanel();
    JLabel commandValue = new JLabel();
    JLabel workDirValue = new JLabel();
    JLabel spacerLabel = new JLabel();
    JPanel buttonPanel = new JPanel();
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JButton propertiesButton = new JButton();

    /**
     * Placeholder shown as the only combo entry while no commands exist. The methods below detect
     * that empty state by comparing combo entry 0 with this text.
     */
    public static final String noCommandText = UIRes.MESSAGES.getString("M_ERR_CMD");

    public CmdToolPanel(BackupSet backupSet, int mode)
    {
        this.mode = mode;
        // Mode 0 selects the pre-command list; every other mode value selects the post-command
        // list.
        items = (mode == 0) ? backupSet.getPreCommands() : backupSet.getPostCommands();

        setLayout(new BorderLayout(0, 0));
        setSize(300, 270);
        topPanel.setLayout(new BorderLayout(0, 0));

        add("North", topPanel);
        leftPanel.setLayout(new BorderLayout(0, 0));
        topPanel.add("West", leftPanel);
        fieldsPanel.setLayout(new BorderLayout(0, 5));
        leftPanel.add("North", fieldsPanel);
        comboPanel.setLayout(new BorderLayout(0, 0));
        fieldsPanel.add("North", comboPanel);
        comboPanel.add("Center", commandCombo);
        inputPanel.setLayout(new BorderLayout(5, 0));
        fieldsPanel.add("Center", inputPanel);
        labelPanel.setLayout(new GridLayout(0, 1, 0, 5));
        inputPanel.add("West", labelPanel);
        commandLabel.setText("Command:");
        labelPanel.add(commandLabel);
        workDirLabel.setText("Working Directory:");
        labelPanel.add(workDirLabel);
        valuePanel.setLayout(new GridLayout(0, 1, 0, 5));
        inputPanel.add("Center", valuePanel);
        valuePanel.add(commandValue);
        valuePanel.add(workDirValue);
        leftPanel.add("Center", spacerLabel);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        leftPanel.add("South", buttonPanel);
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

        ComponentStyler.applyStyle(this);
        // These localized resource strings replace the English texts assigned during layout above.
        commandLabel.setText(UIRes.MESSAGES.getString("F_CMD"));
        workDirLabel.setText(UIRes.MESSAGES.getString("F_WORKDIR"));
        addButton.setText(UIRes.MESSAGES.getString("B_ADD"));
        removeButton.setText(UIRes.MESSAGES.getString("B_DEL"));
        propertiesButton.setText(UIRes.MESSAGES.getString("B_PROPERTIES"));

        fieldsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        spacerLabel.setPreferredSize(new Dimension(300, 1));
        comboPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
        inputPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
        buttonPanel.setBorder(new EmptyBorder(0, 5, 0, 5));

        DefaultComboBoxModel commandModel = new DefaultComboBoxModel();
        commandCombo.setModel(commandModel);
        // The combo starts with the placeholder; reloadItems replaces it only when items is
        // non-empty.
        commandModel.addElement(noCommandText);

        addButton.addActionListener(new AddActionListener(this));
        propertiesButton.addActionListener(new PropertiesActionListener(this));
        removeButton.addActionListener(new RemoveActionListener(this));
        commandCombo.addItemListener(new ItemSelectListener(this));

        dispatcher.addListener(new CmdChangeListener(this));

        reloadItems();
    }

    public final void reloadItems()
    {
        int count = items.size();
        // An empty list keeps the placeholder and leaves Remove and Properties disabled, as the
        // constructor set them.
        if (count <= 0)
            return;

        DefaultComboBoxModel commandModel = (DefaultComboBoxModel)
                                            commandCombo.getModel();

        commandModel.removeAllElements();
        for (int i = 0; i < count; i++)
        {
            commandModel.addElement( ( (CmdItem) items.get(i)).getName());
        }

        commandCombo.setSelectedIndex(0);

        propertiesButton.setEnabled(true);
        removeButton.setEnabled(true);
    }

    public final void updateDisplay()
    {
        int index = commandCombo.getSelectedIndex();
        if (index < 0)
            return;

        // With the placeholder selected, there is no command to show, so both value labels are
        // cleared.
        if (index == 0 && commandCombo.getItemAt(0).equals(noCommandText))
        {
            commandValue.setText("");
            workDirValue.setText("");
            return;
        }

        // Combo entries without a matching list entry are ignored, so items.get cannot go out of
        // range.
        if (index >= items.size())
            return;

        CmdItem item = (CmdItem) items.get(index);
        commandValue.setText(item.getCommand());
        workDirValue.setText(item.getWorkingDirectory());
    }

    /**
     * Appends only the newest item, and only when items is exactly one entry longer than the combo
     * shows. With just the placeholder, items must hold 1 entry; otherwise, for example, a combo
     * of 3 entries requires 4 items. Any other mismatch changes nothing, so a repeated call adds
     * no duplicate.
     */
    public final void addLastItem()
    {
        int count = items.size();

        int comboCount = commandCombo.getItemCount();
        if (comboCount == 1 && commandCombo.getItemAt(0).equals(noCommandText))
        {
            if (count != 1)
                return;
        }
        else
        {
            if (count - 1 != comboCount)
                return;
        }

        CmdItem item = (CmdItem) items.get(count - 1);
        addComboItem(item.getName());
    }

    private final void addComboItem(String text)
    {
        // Replacing the placeholder with the first real entry is also the point where Remove and
        // Properties become usable.
        if (commandCombo.getItemCount() == 1 &&
              commandCombo.getItemAt(0).equals(noCommandText))
        {
            commandCombo.removeAllItems();

            propertiesButton.setEnabled(true);
            removeButton.setEnabled(true);
        }

        commandCombo.addItem(text);
        // The new entry becomes the selection, so it is the one shown.
        commandCombo.setSelectedIndex(commandCombo.getItemCount() - 1);
    }

    public final void updateSelectedItem()
    {
        int index = commandCombo.getSelectedIndex();
        if (index < 0 || index >= items.size())
            return;

        CmdItem item = (CmdItem) items.get(index);

        // The entry is removed and reinserted so the combo shows the item's current name. It is
        // then selected again, because removal moves the selection.
        commandCombo.removeItemAt(index);
        commandCombo.insertItemAt(item.getName(), index);
        commandCombo.setSelectedIndex(index);
    }

    public final void deleteSelected()
    {
        int index = commandCombo.getSelectedIndex();
        if (index < 0 || index >= items.size())
            return;

        CmdItem item = (CmdItem) items.get(index);
        // Nothing is removed unless the confirm dialog returns 0.
        if (Cache.showConfirmDialog(UIRes.MESSAGES.format("M_INF_CONFIRM_DEL",
                             item.getName()),
                  UIRes.MESSAGES.format("T_CONFIRM_DEL",
                             UIRes.MESSAGES.getString("T_CMDTOOL"))) !=
      /*QUESTION_YES*/
            0)
            return;

        // The list entry and the combo entry are removed at the same index, keeping the two
        // aligned.
        items.remove(index);
        removeComboItem(index);
    }

    private final void removeComboItem(int index)
    {
        if (index < 0 || index >= commandCombo.getItemCount())
            return;

        commandCombo.removeItemAt(index);
        // Once the combo is empty, addComboItem puts the placeholder back. It finds nothing to
        // strip, because the count is 0, so Remove and Properties are disabled here instead.
        // Otherwise the labels are refreshed for whatever entry is now selected.
        if (commandCombo.getItemCount() == 0)
        {
            addComboItem(noCommandText);

            propertiesButton.setEnabled(false);
            removeButton.setEnabled(false);
        }
        else
        {
            updateDisplay();
        }
    }
}
