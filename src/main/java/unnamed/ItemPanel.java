/*
 * Edits a backup set's schedule list. The combo mirrors the list item for item, so a combo index
 * is also a list index. Each add, edit or remove is followed by reload, which rebuilds the combo
 * from the list, picks an index and refreshes the name and day labels. Selections the user makes
 * refresh the labels through the item listener.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.text.DateFormatSymbols;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The schedules of a backup set: one is chosen in the combo and shown below it; Add, Remove and
 * Properties edit the list.
 */
public class ItemPanel extends BasePanel {
	private final BackupSet backupSet;
	/**
	 * Removals and index lookups act on this list, so the combo has to be rebuilt after any change
	 * to it.
	 */
	private final ArrayList schedules;
	private final JComboBox scheduleCombo = new JComboBox();
	private final JLabel nameValue = new JLabel();
	private final JLabel daysValue = new JLabel();

	public ItemPanel(BackupSet backupSet) {
		super(new ImageIcon(ItemPanel.class.getResource("/image/nodeSettingE.gif")),
				UIRes.MESSAGES.getString("T_SCHEDULE") + " (" + backupSet.getName() + ")");
		this.backupSet = backupSet;
		this.schedules = backupSet.getSchedules();
		JButton add = new JButton(UIRes.MESSAGES.getString("B_ADD"));
		JButton remove = new JButton(UIRes.MESSAGES.getString("B_DEL"));
		JButton properties = new JButton(UIRes.MESSAGES.getString("B_PROPERTIES"));
		add.addActionListener(e -> edit(null));
		remove.addActionListener(e -> removeSelected());
		properties.addActionListener(e -> {
			if (scheduleCombo.getSelectedIndex() >= 0)
				edit((WeeklySchedule) schedules.get(scheduleCombo.getSelectedIndex()));
		});
		scheduleCombo.addItemListener(new ScheduleComboListener(this));
		JPanel details = new JPanel(new BorderLayout(5, 5));
		details.add(nameValue, BorderLayout.NORTH);
		details.add(daysValue, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(add);
		buttons.add(remove);
		buttons.add(properties);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		content.add(scheduleCombo, BorderLayout.NORTH);
		content.add(details, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		JPanel north = new JPanel(new BorderLayout());
		north.add(content, BorderLayout.NORTH);
		add(north);
		ComponentStyler.applyStyle(content);
		// Starts on the last schedule, or with nothing selected (index -1) when the list is empty.
		reload(schedules.size() - 1);
	}

	private void edit(WeeklySchedule schedule) {
		new StandardPanelDialog(ContextFactory.getMainWindow(), backupSet, UIRes.MESSAGES.getString("T_SCHEDULE"),
				schedule).setVisible(true);
		// After the dialog's setVisible returns, adding a schedule selects the list's last entry
		// and editing one keeps the current index.
		reload(schedule == null ? schedules.size() - 1 : scheduleCombo.getSelectedIndex());
	}

	private void removeSelected() {
		int index = scheduleCombo.getSelectedIndex();
		// Nothing is removed when there is no selection or the confirm dialog returns anything but
		// 0.
		if (index < 0 || Cache.showConfirmDialog(UIRes.MESSAGES.format("M_INF_CONFIRM_DEL",
				((WeeklySchedule) schedules.get(index)).getName()), UIRes.MESSAGES.format("T_CONFIRM_DEL",
						UIRes.MESSAGES.getString("T_SCHEDULE"))) != 0)
			return;
		schedules.remove(index);
		// Keeps the same position or moves to the new last one: removing index 2 of 3 selects
		// index 1, and removing the only schedule leaves -1.
		reload(Math.min(index, schedules.size() - 1));
	}

	private void reload(int selected) {
		scheduleCombo.removeAllItems();
		for (int i = 0; i < schedules.size(); i++)
			scheduleCombo.addItem(new ScheduleItem(this, (WeeklySchedule) schedules.get(i)));
		scheduleCombo.setSelectedIndex(selected);
		// Called directly because selecting -1, or an index that is already selected, may fire no
		// SELECTED event.
		showSelected();
	}

	final void handleItemEvent(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED)
			showSelected();
	}

	private void showSelected() {
		int index = scheduleCombo.getSelectedIndex();
		nameValue.setText(index < 0 ? "" : ((WeeklySchedule) schedules.get(index)).getName());
		StringBuffer days = new StringBuffer();
		String[] dayNames = new DateFormatSymbols().getWeekdays();
		// Day i, from 0 to 6, is named by weekdays entry i + 1, because the array from
		// DateFormatSymbols runs from 1 (Sunday) to 7 and leaves index 0 empty. Days 1 and 3 give
		// "Monday, Wednesday" in an English locale.
		for (int i = 0; index >= 0 && i < 7; i++) {
			if (((WeeklySchedule) schedules.get(index)).isDayEnabled(i))
				days.append(days.length() > 0 ? ", " : "").append(dayNames[i + 1]);
		}
		daysValue.setText(days.toString());
	}
}
