/*
 * Runs a modal dialog that decrypts a backup set's files to either their original location or a
 * directory the user picks, using a key typed into a password field. The constructor lays out and
 * configures the components, then records the request and session id and shows the backup set's
 * name. Shared listener objects send radio, button, window and key events back to the on* methods,
 * which switch the destination controls, the Start button and the Stop button on and off. Start
 * hands the work to a separate thread through StartTrigger; Stop and closing the window pass a
 * stop request to the progress reporter when one is set.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class DecryptDialog extends JDialog {

    public DecryptDialog(Dialog owner, DecryptRequest _backupSet) {
        // The field initializers below run right after this call and before initialize, so every
        // component, layout and listener already exists when the layout is built.
        super(owner);

        //
        // Do some initialization work.
        //
        initialize(_backupSet);
    }

    /**
     * Only one button is selectable.
     */
    ButtonGroup radioGroup = new ButtonGroup();

    /**
     * Handles the item state changed event.
     */
    LocationRadioListener itemListener = new LocationRadioListener(this);

    /**
     * Handles button action event.
     */
    ActionForwarder actionListener = new ActionForwarder(this);

    /**
     * Pull data and display results.
     */
    ProgressReporter statusReporter = null;

    /**
     * Encrypted file info.
     */
    DecryptRequest backupSet = null;

    /**
     * Session ID.
     */
    static String sessionId = null;

    /**
     * File dialog for choosing a directory.
     */
    final static JFileChooser fileChooser = new JFileChooser();

    // User Interface
    // The list of gui components
    // Structural components
    JPanel mainPanel = new JPanel();

    JPanel topPanel = new JPanel();

    JPanel centerPanel = new JPanel();

    JPanel progressPanel = new JPanel();

    JPanel sourcePanel = new JPanel();

    JPanel buttonPanel = new JPanel();

    JPanel statusPanel = new JPanel();

    JPanel infoPanel = new JPanel();

    JPanel labelPanel = new JPanel();

    JPanel headerPanel = new JPanel();

    JPanel fieldPanel = new JPanel();

    JPanel destinationPanel = new JPanel();

    JPanel destinationOptionsPanel = new JPanel();

    JPanel destinationPathPanel = new JPanel();

    JPanel bottomPanel = new JPanel();

    // Functional components
    JButton browseButton = new JButton();

    JButton startButton = new JButton();

    JButton stopButton = new JButton();

    JRadioButton customLocationRadio = new JRadioButton();

    JRadioButton originalLocationRadio = new JRadioButton();

    ResultTable resultTable = new ResultTable();

    JTextField pathField = new JTextField();

    JPasswordField passwordField = new JPasswordField();

    // Text and information components
    JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);

    JLabel backupSetLabel = new JLabel();

    JLabel backupSetNameLabel = new JLabel();

    JLabel currentFileLabel = new JLabel(UIRes.MESSAGES.getString("DECRYPT_MGR_CURRENT_FILE_TITLE"));

    JLabel savedToLabel = new JLabel();

    /**
     * The key caption is the DECRYPT_KEY text passed through the P_COLON message pattern, the same
     * way the backup set caption is built.
     */
    JLabel keyLabel = new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("DECRYPT_KEY")));

    JLabel speedLabel = new JLabel(UIRes.MESSAGES.getString("DECRYPT_MGR_SPEED_TITLE"));

    JLabel downloadSpeedLabel = new JLabel();

    JLabel statusLabel = new JLabel();

    JLabel savingToTitleLabel = new JLabel(UIRes.MESSAGES.getString("RESTORE_MGR_SAVING_TO_TITLE"));

    JLabel totalLabel = new JLabel();

    JLabel totalTimeLabel = new JLabel(UIRes.MESSAGES.getString("DECRYPT_MGR_TOTAL_TIME_TITLE"));

    JLabel currentFileValue = new JLabel();

    // Layouts
    BorderLayout northLayout = new BorderLayout();

    BorderLayout topLayout = new BorderLayout();

    BorderLayout centerLayout = new BorderLayout();

    BorderLayout progressLayout = new BorderLayout();

    BorderLayout sourceLayout = new BorderLayout();

    BorderLayout statusLayout = new BorderLayout();

    BorderLayout headerLayout = new BorderLayout();

    BorderLayout fieldLayout = new BorderLayout();

    BorderLayout destinationLayout = new BorderLayout();

    BorderLayout bottomLayout = new BorderLayout();

    BorderLayout contentLayout = new BorderLayout();

    FlowLayout flowLayout = new FlowLayout();

    GridBagLayout gridBagLayout = new GridBagLayout();

    /**
     * Zero rows with one column lets the grid grow one row per added component; labelPanel and
     * infoPanel both use this form, so their rows line up side by side.
     */
    GridLayout infoGridLayout = new GridLayout(0, 1);

    GridLayout labelGridLayout = new GridLayout(0, 1);

    GridLayout optionGridLayout = new GridLayout(0, 1);

    JProgressBar progressBar = new JProgressBar();

    // User Interface
    final String userInterruptedMsg = UIRes.MESSAGES.getString("USER_INTERRUPTED");

    /**
     * These message texts are looked up once, when each dialog instance is created.
     */
    final String hourText = UIRes.MESSAGES.getString("HOUR");

    final String minuteText = UIRes.MESSAGES.getString("MINUTE");

    final String secondText = UIRes.MESSAGES.getString("SECOND");

    final String restoreStartMsg = UIRes.MESSAGES.getString("RESTORE_MGR_START_MSG");

    final String restoreEndMsg = UIRes.MESSAGES.getString("RESTORE_MGR_END_MSG");

    final String decryptFileDoneMsg = UIRes.MESSAGES.getString("DECRYPT_MGR_FILE_DECRYPTED");

    final String decryptingMsg = UIRes.MESSAGES.getString("DECRYPT_MGR_DECRYPTING");

    final String savingToMsg = UIRes.MESSAGES.getString("DECRYPT_MGR_SAVING_TO");

    final String totalTimeText = UIRes.MESSAGES.getString("DECRYPT_MGR_TOTAL_TIME");

    final String currentFileText = UIRes.MESSAGES.getString("DECRYPT_MGR_CURRENT_FILE");

    final String downloadSpeedText = UIRes.MESSAGES.getString("RESTORE_MGR_DOWNLOAD_SPEED");

    final String totalMsg = UIRes.MESSAGES.getString("DECRYPT_MGR_TOTAL_MSG");
    /**
     * Holds the Close button on the west and the Start/Stop button row in the center, and sits at
     * the south of mainPanel.
     */
    JPanel footerPanel = new JPanel();

    BorderLayout footerLayout = new BorderLayout();

    JButton closeButton = new JButton();

    /**
     * Initializes related objects and gets things ready.
     *
     * @param _backupSet  Encrypted file info.
     */
    private final void initialize(DecryptRequest _backupSet) {
        //
        // build the components
        //
        try {
            // component layout
            buildLayout();

            // customization
            configureDialog();
        } catch (Exception e) {
            // Any exception from layout or configuration is only printed; setup then goes on with
            // the backup set details below.
            e.printStackTrace();
        }

        //
        // check for recently-created backup set
        //
        if (_backupSet == null) {
            // A null request leaves backupSet null, so the dialog shows but Start has no effect.
            return;
        }

        // verify the backup manager
        RemoteFile rf = ContextFactory.getContext().getRemoteFile();

        // Without a remote file, neither the session id nor the request is stored, which also
        // leaves Start with no effect.
        if (rf == null) {
            return;
        }

        sessionId = rf.getSessionId();
        // The request is stored before the id check, so a request with an empty set id can still
        // be started; only the name label stays blank.
        backupSet = _backupSet;

        //
        // get the backup set, then set the display
        //
        String bSetId = _backupSet.getBackupSetId();

        // A null or empty id keeps the blank name label set in buildLayout.
        if ((bSetId == null) || "".equals(bSetId)) {
            return;
        }

        BackupSet bSet = BackupSetRegistry.getBackupSet(bSetId);
        String bSetName = "";

        if (bSet != null) {
            // A known set is shown as its name followed by its id in parentheses: a set named Docs
            // with id 42 shows "Docs (42)".
            bSetName = bSet.getName() + " (" + bSet.getId() + ")";
        } else {
            // An unregistered id is still shown, formatted into the unknown-set message.
            bSetName = UIRes.MESSAGES.format("UNKNOWN_BSET_NAME", bSetId);
        }

        backupSetNameLabel.setText(bSetName);
    }

    /**
     * The component layout.
     */
    private final void buildLayout()
    {
        // content pane
        getContentPane().setLayout(contentLayout);

        // status label
        statusLabel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(
                    BevelBorder.LOWERED, UIManager.getColor("Panel.background"), Color.white,
                    UIManager.getColor("Panel.background"),
                    new Color(148, 145, 140)), BorderFactory.createEmptyBorder(0, 2, 0, 2)));
        // A single space rather than an empty string keeps the status label's preferred height, so
        // the bottom bar does not collapse before the first message.
        statusLabel.setText(" ");

        // bottom panel
        bottomPanel.setLayout(bottomLayout);

        // main panel
        mainPanel.setLayout(northLayout);

        // bottom panel
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // buttonpanel
        buttonPanel.setLayout(flowLayout);

        // top panel
        topPanel.setLayout(topLayout);

        // Stop button
        stopButton.setText(UIRes.MESSAGES.getString("T_STOP"));
        // Start, Stop, Browse and Close all register the same forwarder, so the button fields must
        // stay the exact instances that onButtonAction compares against.
        stopButton.addActionListener(actionListener);

        // flowlayout buttonpanel
        flowLayout.setAlignment(FlowLayout.RIGHT);
        // The Start/Stop row is right-aligned with no vertical gap.
        flowLayout.setVgap(0);

        // startbutton
        startButton.setText(UIRes.MESSAGES.getString("T_START"));
        startButton.addActionListener(actionListener);

        //sourcePanel
        sourcePanel.setLayout(sourceLayout);

        // backupsetlabel
        backupSetLabel.setText(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("C_BSET")));
        backupSetNameLabel.setText("");

        // sourcelayout
        sourceLayout.setHgap(2);

        topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        destinationOptionsPanel.setLayout(optionGridLayout);
        destinationOptionsPanel.setBorder(
            BorderFactory.createCompoundBorder(
                new TitledBorder(
                    BorderFactory.createEtchedBorder(Color.white,
                        new Color(148, 145, 140)), UIRes.MESSAGES.getString("DECRYP_TO")), BorderFactory.createEmptyBorder(0, 5, 5, 5)));

        // center panel
        centerPanel.setLayout(centerLayout);

        // The custom radio has no text; the path field and Browse button placed beside it in
        // destinationPathPanel act as its caption.
        customLocationRadio.setText("");
        customLocationRadio.addItemListener(itemListener);
        originalLocationRadio.setText(UIRes.MESSAGES.getString("LOCATION_ORIGINAL"));
        originalLocationRadio.addItemListener(itemListener);
        destinationPathPanel.setLayout(gridBagLayout);
        pathField.setText("");
        pathField.addKeyListener(new PathKeyListener(this));

        // browse button
        browseButton.setText(UIRes.MESSAGES.getString("B_BROWSE"));
        browseButton.addActionListener(actionListener);

        progressPanel.setLayout(progressLayout);
        statusPanel.setLayout(statusLayout);

        // statuslayout
        statusLayout.setHgap(2);
        labelPanel.setLayout(labelGridLayout);
        infoPanel.setLayout(infoGridLayout);
        // As a modal dialog, showing it blocks the caller until closeDialog hides it.
        setModal(true);
        setTitle(UIRes.MESSAGES.getString("DECRYPTTITLE"));

        // window listener
        addWindowListener(
            new DialogWindowListener(this));
        destinationPanel.setLayout(destinationLayout);
        // Negative side insets widen the titled destination box by two pixels on each side.
        destinationPanel.setBorder(BorderFactory.createEmptyBorder(0, -2, 0, -2));
        centerLayout.setVgap(5);
        progressLayout.setVgap(5);
        headerPanel.setLayout(headerLayout);
        fieldLayout.setHgap(2);
        headerLayout.setVgap(5);
        fieldPanel.setLayout(fieldLayout);
        footerPanel.setLayout(footerLayout);
        closeButton.setText(UIRes.MESSAGES.getString("CLOSE"));
        closeButton.addActionListener(actionListener);
        footerPanel.setBorder(BorderFactory.createEmptyBorder(5, 7, 5, 2));

        // Nesting: the content pane holds mainPanel (topPanel in the center, footer at the south)
        // and the status bar at the south. topPanel holds the backup set row, then centerPanel.
        // centerPanel holds the header (destination box, key field, separator), the result table
        // and the progress area.
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        bottomPanel.add(statusLabel, BorderLayout.CENTER);
        sourcePanel.add(backupSetLabel, BorderLayout.WEST);
        buttonPanel.add(startButton);
        buttonPanel.add(stopButton);
        sourcePanel.add(backupSetNameLabel, BorderLayout.CENTER);
        destinationOptionsPanel.add(originalLocationRadio);
        destinationOptionsPanel.add(destinationPathPanel);
        topPanel.add(sourcePanel, BorderLayout.NORTH);
        // Column 0 of a one-row grid: the radio takes no extra width because its weightx is 0.0.
        destinationPathPanel.add(customLocationRadio,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        // Column 1 has weightx 1.0, so the path field receives all extra horizontal space when the
        // dialog is resized.
        destinationPathPanel.add(pathField,
            new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        // Column 2 keeps the Browse button at its own width, with a 5-pixel gap from the path
        // field.
        destinationPathPanel.add(browseButton,
            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 0), 0, 0));
        centerPanel.add(headerPanel, BorderLayout.NORTH);
        destinationPanel.add(destinationOptionsPanel, BorderLayout.CENTER);
        mainPanel.add(topPanel, BorderLayout.CENTER);
        topPanel.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(progressPanel, BorderLayout.SOUTH);
        statusPanel.add(labelPanel, BorderLayout.WEST);
        // These captions pair by row with the values added to infoPanel (total time, current file,
        // saving to, speed), so both lists must keep the same order.
        labelPanel.add(totalTimeLabel);
        labelPanel.add(currentFileLabel);
        labelPanel.add(savingToTitleLabel);
        labelPanel.add(speedLabel);
        statusPanel.add(infoPanel, BorderLayout.CENTER);
        // The value order here must match the caption order in labelPanel, row for row.
        infoPanel.add(totalLabel);
        infoPanel.add(currentFileValue);
        infoPanel.add(savedToLabel);
        infoPanel.add(downloadSpeedLabel);
        progressPanel.add(progressBar, BorderLayout.NORTH);
        progressPanel.add(statusPanel, BorderLayout.CENTER);
        centerPanel.add(resultTable, BorderLayout.CENTER);
        headerPanel.add(destinationPanel, BorderLayout.NORTH);
        headerPanel.add(fieldPanel, BorderLayout.CENTER);
        headerPanel.add(separator, BorderLayout.SOUTH);
        fieldPanel.add(keyLabel, BorderLayout.WEST);
        fieldPanel.add(passwordField, BorderLayout.CENTER);
        mainPanel.add(footerPanel, BorderLayout.SOUTH);
        footerPanel.add(buttonPanel, BorderLayout.CENTER);
        footerPanel.add(closeButton, BorderLayout.WEST);
    }

    /**
     * Gets things ready.
     */
    private final void configureDialog() {
        // The dialog opens at a fixed 600 by 500 pixels.
        setSize(600, 500);

        // radio button group
        radioGroup.add(customLocationRadio);
        // Once grouped, selecting one radio deselects the other, which fires a DESELECTED item
        // event that onItemChanged ignores.
        radioGroup.add(originalLocationRadio);

        // file chooser
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle(UIRes.MESSAGES.getString("T_SelectDir"));
        // The chooser is styled each time a dialog instance is configured.
        ComponentStyler.applyStyle(fileChooser);

        // original location is the default
        originalLocationRadio.setSelected(true);
        // With original location selected and the flag true, the path field and Browse are
        // disabled, Start is enabled and Stop is disabled.
        setDestinationEnabled(true);

        // start button is the default for now
        startButton.requestFocus();

        // center the dialog
        WindowUtil.centerWindow(this);
    }

    /**
     * Cleans up when the dialog disappears.
     */
    private final void closeDialog() {
        // clean up the reporter
        if (statusReporter != null) {
            // A running reporter is told to stop before the window is hidden and disposed.
            statusReporter.stop("Window Closed");
        }

        // Hiding the modal dialog returns control to the caller that showed it; dispose then
        // releases its window resources.
        setVisible(false);
        dispose();
    }

    /** The last status shown. */
    String status = "";

    /**
     * Sets the value to the status label in the bottom of the dialog.
     *
     * @param _status  The message.
     */
    protected final void setStatus(String _status) {
        // Null or empty messages are ignored, so the label keeps its previous text; to blank it,
        // pass a non-empty value such as a space.
        if ((_status == null) || "".equals(_status)) {
            return;
        }

        status = _status;
        statusLabel.setText(_status);
    }

    /**
     * Enables or disables components for a custom destination option.
     *
     * @param flag  If false, disables the button or fields.
     */
    protected final void setDestinationEnabled(boolean flag) {
        // True means the idle state, in which the destination can be edited; false means a run is
        // in progress and every destination control and Start are locked.
        customLocationRadio.setEnabled(flag);
        originalLocationRadio.setEnabled(flag);

        if (flag) {
            // With the custom radio selected, Start depends on the path text: an empty field
            // leaves Start disabled until a path is typed or browsed.
            if (customLocationRadio.isSelected()) {
                pathField.setBackground(UIManager.getColor("TextField.background"));
                pathField.setEnabled(true);
                browseButton.setEnabled(true);

                if ("".equals(pathField.getText())) {
                    startButton.setEnabled(false);
                } else {
                    startButton.setEnabled(true);
                }
            } else {
                // With original location selected, the path field takes the panel background and
                // is disabled along with Browse; no path is needed, so Start is enabled.
                pathField.setBackground(UIManager.getColor("Panel.background"));
                pathField.setEnabled(false);
                browseButton.setEnabled(false);
                startButton.setEnabled(true);
            }
        } else {
            // In the locked state, the path field's background colour is not changed, only its
            // enabled state.
            pathField.setEnabled(false);
            browseButton.setEnabled(false);
            startButton.setEnabled(false);
        }

        // Stop is enabled exactly when the other controls are locked, so Start and Stop are never
        // both enabled by this method.
        stopButton.setEnabled(!flag);
    }

    /**
     * Sets the path information for restoring file by having given a
     * dialog to choose a directory.
     */
    protected final void chooseDirectory() {
        //Handles browse button's action.
        if (fileChooser.showDialog(this, UIRes.MESSAGES.getString("B_OK")) == JFileChooser.APPROVE_OPTION) {
            // Only an approved choice changes anything; cancelling leaves the path field and Start
            // as they were.
            File file = fileChooser.getSelectedFile();
            pathField.setText(file.getAbsolutePath());
            // Start is enabled directly because an absolute directory path is never empty.
            startButton.setEnabled(true);
        }
    }

    /**
     * Starts the decryption in a separate thread.
     */
    protected final void startRestore() {
        // With no stored request there is nothing to decrypt, so the click is ignored.
        if (backupSet == null) {
            return;
        }

        // Detach the work from the current thread.
        new StartTrigger(this).start();
    }

    /**
     * Stops the restoration.
     */
    protected final void stopRestore() {
        // Before any reporter exists there is no run to interrupt, so the request is dropped.
        if (statusReporter == null) {
            return;
        }

        // pass the interrupt request to the reporter
        statusReporter.stop(UIRes.MESSAGES.getString("M_Inf_UserInterrupted"));
    }

    /**
     * Trigger the actions associated with the radio button.
     *
     * @param itemEvent  The occurred event.
     */
    public final void onItemChanged(ItemEvent itemEvent) {
        // Only selections are handled; the DESELECTED event fired for the other radio in the group
        // would otherwise undo the new state.
        if (itemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        Object source = itemEvent.getSource();

        // Applies the same control states as setDestinationEnabled(true) for a custom destination,
        // without touching the radios or Stop.
        if (source == customLocationRadio) {
            pathField.setBackground(UIManager.getColor("TextField.background"));
            pathField.setEnabled(true);
            browseButton.setEnabled(true);

            if ("".equals(pathField.getText())) {
                startButton.setEnabled(false);
            } else {
                startButton.setEnabled(true);
            }
        }

        else if (source == originalLocationRadio) {
            pathField.setBackground(UIManager.getColor("Panel.background"));
            pathField.setEnabled(false);
            browseButton.setEnabled(false);
            startButton.setEnabled(true);
        }
    }

    /**
     * Handles all the possible button actions including browsing destination,
     * starting and stopping the restoration and closing the window.
     *
     * @param actionEvent The possible event fired by a button.
     */
    public final void onButtonAction(ActionEvent actionEvent) {
        // Buttons are matched by identity against the fields; a source that matches none of them
        // is ignored.
        Object source = actionEvent.getSource();

        if (source == browseButton) {
            chooseDirectory();
        } else if (source == startButton) {
            startRestore();
        } else if (source == stopButton) {
            stopRestore();
        } else if (source == closeButton) {
            closeDialog();
        }
    }

    /**
     * Handles window events.
     *
     * @param windowEvent  The occurred event.
     */
    public final void onWindowClosing(WindowEvent windowEvent)
    {
        // Closing the window takes the same path as the Close button, so a running reporter is
        // also stopped here.
        closeDialog();
    }

    /**
     * Event trigger for enabling the start button in different conditions.
     *
     * @param keyEvent  The occurred event.
     */
    public final void onPathKeyReleased(KeyEvent keyEvent)
    {
        // Only an exactly empty field disables Start; a path of only spaces still enables it.
        if ("".equals(pathField.getText())) {
            startButton.setEnabled(false);
        } else {
            startButton.setEnabled(true);
        }
    }
}
