/*
 * Builds and runs the main window of a backup client: a tabbed frame with backup, restore and log
 * pages, a menu bar, a toolbar and a status bar. The constructor builds only the empty shell, and
 * finishInit later puts the real panels into the holder panels that the getters and handlers read,
 * so openMainWindow must call them in that order. The one instance is kept in
 * ContextFactory.mainFrame. Submenus that list backup sets are rebuilt from BackupSetRegistry each
 * time they open, menu actions are routed by action-command text, and toolbar buttons are routed
 * by source identity, with most work passed on to Cache.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MenuEvent;

public class BackupManagerFrame extends JFrame
{
  /**
   * Keys of the two extra labels in the status panel, one for quota and one for last backup;
   * createInfoPanel adds them and refreshInfoPanel updates them by the same key.
   */
  protected static String quotaKey = "sysval1";
  protected static String lastBackupKey = "sysval2";

  /**
   * One listener instance of each kind, shared by every control that registers it, so each handler
   * tells controls apart by event source or action command.
   */
  ButtonHandler buttonHandler = new ButtonHandler(this);
  MenuHandler menuHandler = new MenuHandler(this);
  MenuItemHandler menuItemHandler = new MenuItemHandler(this);

  /**
   * Icons loaded once from the classpath when the class loads and shared by menus, toolbar and
   * tabs.
   */
  static final ImageIcon newBackupSetIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/cmdNewBSet.gif"));
  static final ImageIcon deleteSetIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/cmdDeleteSet.gif"));
  static final ImageIcon saveIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/cmdSave.gif"));
  static final ImageIcon exitIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/cmdExit.gif"));

  static final ImageIcon fileSourceIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeBSet_File.gif"));
  static final ImageIcon lotusDominoIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeBSet_LDomino.gif"));
  static final ImageIcon lotusNotesIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeBSet_LNotes.gif"));
  static final ImageIcon exchangeServerIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeBSet_MSExchange.gif"));
  static final ImageIcon exchangeMailIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/node_BSet_MSExMail.gif"));
  static final ImageIcon mssqlIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeBSet_MSSQL.gif"));
  static final ImageIcon mysqlIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeBSet_MySQL.gif"));
  static final ImageIcon oracleIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeBSet_Oracle.gif"));
  static final ImageIcon sysStateIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeBSet_SysState.gif"));

  static final ImageIcon selectBackupSrcIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/cmdSelectBSrc.gif"));

  static final ImageIcon sourceIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeSource.gif"));
  static final ImageIcon lotusSourceIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeSource-Lotus.gif"));

  static final ImageIcon exchangeSourceIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeSource-MSExchange.gif"));
  static final ImageIcon exchangeSourceIconAlt = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeSource-MSExchange.gif"));
  static final ImageIcon dbSourceIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeDBSource.gif"));
  static final ImageIcon dbSourceIconAlt = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeDBSource.gif"));
  static final ImageIcon tablespaceIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/tablespace.gif"));
  static final ImageIcon exSysSourceIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/node_ex_ss.gif"));

  static final ImageIcon startBackupIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/cmdStartBackup.gif"));
  static final ImageIcon stopBackupIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/cmdStop.gif"));

  static final ImageIcon selectRestoreSrcIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/cmdSelectRSrc.gif"));

  static final ImageIcon unzipIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/cmdUnzip.gif"));
  static final ImageIcon decryptIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/cmdDecrypt.gif"));
  static final ImageIcon profileIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/nodeProfile.gif"));

  static final ImageIcon backupTabIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/ctrlBackup.gif"));
  static final ImageIcon restoreTabIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/ctrlRestore.gif"));
  static final ImageIcon logTabIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/ctrlLog.gif"));

  static final ImageIcon helpIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/cmdHelp.gif"));
  static final ImageIcon aboutIcon = new ImageIcon(BackupManagerFrame.class.getResource("/image/cmdAbout.gif"));

  /**
   * These labels do three jobs: button and item text, the exact action command of the matching
   * menu item, and the prefix of the action commands of the per-set items built in
   * handleMenuSelected.
   */
  static String saveLabel = UIRes.MESSAGES.getString("C_SAVE");
  static String backupStartLabel = UIRes.MESSAGES.getString("C_BACKUP_START");
  static String backupStopLabel = UIRes.MESSAGES.getString("C_BACKUP_STOP");
  static String restoreFilesLabel = UIRes.MESSAGES.getString("RESTORE_FILES");

  /**
   * Toolbar buttons; handleTabChanged relabels startBackupButton so the same button starts a
   * backup on the backup tab and a restore on the restore tab.
   */
  DeleteButton saveButton = new DeleteButton(saveIcon);
  DeleteButton startBackupButton = new DeleteButton(startBackupIcon);
  DeleteButton stopBackupButton = new DeleteButton(stopBackupIcon);

  /**
   * Holder panels for the three tabs; each is empty until finishInit adds the real panel as
   * component 0, which the get...Panel methods read.
   */
  JPanel backupPanel = new JPanel();
  JPanel restorePanel = new JPanel();
  JPanel logPanel = new JPanel();
  JLabel statusLabel = new JLabel();


  JMenuBar menuBar = new JMenuBar();
  JTabbedPane tabPane = new JTabbedPane();
  BorderLayout contentLayout = new BorderLayout();

  JMenu settingsMenu = new JMenu(UIRes.MESSAGES.getString("C_BSET"));
  JMenuItem saveItem = new JMenuItem(saveLabel);
  JMenuItem exitItem = new JMenuItem(UIRes.MESSAGES.getString("C_EXIT"));

  JMenu backupMenu = new JMenu(UIRes.MESSAGES.getString("C_BACKUP"));

  JMenu backupSourceMenu = new JMenu(UIRes.MESSAGES.getString("C_BSRC_SELECT"));

  JMenu restoreMenu = new JMenu(UIRes.MESSAGES.getString("C_RESTORE"));

  JMenu restoreSourceMenu = new JMenu(UIRes.MESSAGES.getString("C_RSRC_SELECT"));
  JMenuItem restoreFilesItem = new JMenuItem(restoreFilesLabel);

  JMenu toolsMenu = new JMenu(UIRes.MESSAGES.getString("MI_TOOLS"));
  JMenu viewMenu = new JMenu(UIRes.MESSAGES.getString("C_VIEW"));
  JMenuItem profileItem = new JMenuItem(UIRes.MESSAGES.getString("C_PROFILE"));
  JMenuItem backupItem = new JMenuItem(UIRes.MESSAGES.getString("C_BACKUP"));
  JMenuItem restoreItem = new JMenuItem(UIRes.MESSAGES.getString("C_RESTORE"));
  JMenuItem logItem = new JMenuItem(UIRes.MESSAGES.getString("C_LOG"));

  JMenuItem unzipItem = new JMenuItem(UIRes.MESSAGES.getString("UNZIPLC"));
  JMenuItem decryptItem = new JMenuItem(UIRes.MESSAGES.getString("DECRYP_WIZARD"));

  JToolBar toolBar = new JToolBar();
  JSeparator topSeparator = new JSeparator(JSeparator.HORIZONTAL);
  JSeparator bottomSeparator = new JSeparator(JSeparator.HORIZONTAL);
  JSeparator middleSeparator = new JSeparator(JSeparator.VERTICAL);
  JSeparator tabSeparator = new JSeparator(JSeparator.VERTICAL);

  JPanel toolbarPanel = new JPanel();
  BorderLayout toolbarLayout = new BorderLayout();
  JPanel buttonPanel = new JPanel();
  FlowLayout buttonFlowLayout = new FlowLayout();

  JMenu newSetMenu = new JMenu(UIRes.MESSAGES.getString("C_NEW"));
  JMenu deleteSetMenu = new JMenu(UIRes.MESSAGES.getString("B_DEL"));
  /**
   * Kept as submenus so each running or idle set can be listed as its own item when the menu
   * opens.
   */
  JMenu startBackupMenu = new JMenu(backupStartLabel);
  JMenu stopBackupMenu = new JMenu(backupStopLabel);

  JMenuItem newBackupSetItem = new JMenuItem(UIRes.MESSAGES.getString("C_NEW_BSET"));
  JMenuItem sysStateSetItem = new JMenuItem(UIRes.MESSAGES.getString("BSET_SYS_STATE"));
  JMenuItem lotusSetItem = new JMenuItem(UIRes.MESSAGES.getString("C_NEW_LOTUSBSET"));
  JMenuItem exchangeSetItem = new JMenuItem(UIRes.MESSAGES.getString("C_NEW_EXCHANGEBSET"));
  JMenuItem exchangeMailSetItem = new JMenuItem(UIRes.MESSAGES.getString("C_NEW_EXMAILBSET"));
  JMenuItem sqlSetItem = new JMenuItem(UIRes.MESSAGES.getString("C_NEW_SQLBSET"));
  /**
   * Its text is built from two formatted messages, and handleMenuAction rebuilds the same string
   * to recognise the item's default action command.
   */
  JMenuItem mysqlSetItem = new JMenuItem(UIRes.MESSAGES.format("NOUN_BSET", UIRes.MESSAGES.format("SPACE_B", "MySQL")));
  JMenuItem oracleSetItem = new JMenuItem(UIRes.MESSAGES.getString("C_NEW_ORACLEBSET"));

  BorderLayout backupLayout = new BorderLayout();
  BorderLayout restoreLayout = new BorderLayout();
  BorderLayout logLayout = new BorderLayout();

  JPanel bottomPanel = new JPanel();
  BorderLayout bottomLayout = new BorderLayout();

  /**
   * Help files found under the home folder's bin directory by finishInit; stays null if that
   * directory cannot be listed.
   */
  File[] helpFiles = null;

  JMenu helpMenu = new JMenu();
  JMenuItem helpTopicsItem = new JMenuItem();
  JMenuItem aboutItem = new JMenuItem();

  /**
   * Builds only the window shell; panels, status bar and fonts come later from finishInit, which
   * openMainWindow calls straight after. Errors during building are printed and the frame is still
   * created.
   */
  public BackupManagerFrame()
  {
    super();
    try
    {
      buildFrame();
      // Replaces the fixed title set in buildFrame with the title from ContextFactory.
      setTitle(ContextFactory.getTitle(true));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Sets up the frame, the three bottom-placed tabs and the border layout: tabs in the centre,
   * toolbar at the top, status holder at the bottom.
   */
  private final void buildFrame()
  {
    // Closing the window does nothing by itself; WindowHandler routes the event to
    // handleWindowClosing, so the user is asked about saving before exit.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setIconImage(ContextFactory.getIconImage(true));
    setJMenuBar(menuBar);
    setTitle("Example Data Vault");
    addWindowListener(new WindowHandler(this));
    getContentPane().setLayout(contentLayout);
    setSize(800, 600);

    tabPane.setTabPlacement(JTabbedPane.BOTTOM);
    // The tab strip takes no focus on click; handleTabFocus passes any focus it gets to the page
    // itself.
    tabPane.setRequestFocusEnabled(false);
    tabPane.addFocusListener(new FocusGainedAdapter(this));
    tabPane.addChangeListener(new TabChangeHandler(this));
    backupPanel.setLayout(backupLayout);
    restorePanel.setLayout(restoreLayout);
    logPanel.setLayout(logLayout);
    bottomPanel.setLayout(bottomLayout);
    helpMenu.setText(UIRes.MESSAGES.getString("HELP"));
    helpTopicsItem.setText(UIRes.MESSAGES.getString("HELP_TOPICS"));
    aboutItem.setText(UIRes.MESSAGES.getString("ABOUT"));
    getContentPane().add(tabPane, BorderLayout.CENTER);
    getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    getContentPane().add(toolbarPanel, BorderLayout.NORTH);
    tabPane.addTab(UIRes.MESSAGES.getString("C_BACKUP"), backupTabIcon, backupPanel);
    tabPane.addTab(UIRes.MESSAGES.getString("C_RESTORE"), restoreTabIcon, restorePanel);
    tabPane.addTab(UIRes.MESSAGES.getString("C_LOG"), logTabIcon, logPanel);

    buildMenuBar();
    buildToolBar();
  }

  /**
   * Adds the top menus and their fixed items; the listed submenus get the shared MenuHandler so
   * their items can be rebuilt in handleMenuSelected when they open.
   */
  private final void buildMenuBar()
  {
    menuBar.setBorderPainted(false);

    settingsMenu.addMenuListener(menuHandler);
    menuBar.add(settingsMenu);

    backupMenu.addMenuListener(menuHandler);
    menuBar.add(backupMenu);

    restoreMenu.addMenuListener(menuHandler);
    menuBar.add(restoreMenu);

    menuBar.add(toolsMenu);

    viewMenu.addMenuListener(menuHandler);
    menuBar.add(viewMenu);

    menuBar.add(helpMenu);

    newSetMenu.setIcon(newBackupSetIcon);
    settingsMenu.add(newSetMenu);

    deleteSetMenu.addMenuListener(menuHandler);
    deleteSetMenu.setIcon(deleteSetIcon);
    settingsMenu.add(deleteSetMenu);

    settingsMenu.addSeparator();

    saveItem.addActionListener(menuItemHandler);
    saveItem.setIcon(saveIcon);
    settingsMenu.add(saveItem);

    settingsMenu.addSeparator();

    exitItem.addActionListener(menuItemHandler);
    exitItem.setIcon(exitIcon);
    settingsMenu.add(exitItem);

    newBackupSetItem.addActionListener(menuItemHandler);
    newBackupSetItem.setIcon(fileSourceIcon);
    newSetMenu.add(newBackupSetItem);

    sysStateSetItem.addActionListener(menuItemHandler);
    sysStateSetItem.setIcon(sysStateIcon);
    // Without the enterprise flag the system state, Lotus, Exchange, Exchange mail and SQL Server
    // items are greyed out; MySQL and Oracle stay enabled either way.
    if (!SystemFlags.enterprise)
    {
      sysStateSetItem.setEnabled(false);
    }
    newSetMenu.add(sysStateSetItem);

    lotusSetItem.addActionListener(menuItemHandler);
    lotusSetItem.setIcon(lotusDominoIcon);
    newSetMenu.add(lotusSetItem);
    if (!SystemFlags.enterprise)
      lotusSetItem.setEnabled(false);

    exchangeSetItem.addActionListener(menuItemHandler);
    exchangeSetItem.setIcon(exchangeServerIcon);
    if (!SystemFlags.enterprise)
      exchangeSetItem.setEnabled(false);
    newSetMenu.add(exchangeSetItem);
    exchangeMailSetItem.addActionListener(menuItemHandler);
    exchangeMailSetItem.setIcon(exchangeMailIcon);
    if (!SystemFlags.enterprise)
      exchangeMailSetItem.setEnabled(false);
    newSetMenu.add(exchangeMailSetItem);
    sqlSetItem.addActionListener(menuItemHandler);
    sqlSetItem.setIcon(mssqlIcon);
    if (!SystemFlags.enterprise)
    {
      sqlSetItem.setEnabled(false);
    }
    newSetMenu.add(sqlSetItem);

    mysqlSetItem.addActionListener(menuItemHandler);
    mysqlSetItem.setIcon(mysqlIcon);
    newSetMenu.add(mysqlSetItem);
    oracleSetItem.addActionListener(menuItemHandler);
    oracleSetItem.setIcon(oracleIcon);
    newSetMenu.add(oracleSetItem);

    backupSourceMenu.addMenuListener(menuHandler);
    backupSourceMenu.setIcon(selectBackupSrcIcon);
    backupMenu.add(backupSourceMenu);
    backupMenu.addSeparator();

    startBackupMenu.addMenuListener(menuHandler);
    startBackupMenu.setIcon(startBackupIcon);
    backupMenu.add(startBackupMenu);
    stopBackupMenu.addMenuListener(menuHandler);
    stopBackupMenu.setIcon(stopBackupIcon);
    backupMenu.add(stopBackupMenu);

    restoreSourceMenu.addMenuListener(menuHandler);
    restoreSourceMenu.setIcon(selectRestoreSrcIcon);
    restoreMenu.add(restoreSourceMenu);
    restoreMenu.addSeparator();
    restoreFilesItem.addActionListener(menuItemHandler);
    // The restore item reuses the start-backup icon.
    restoreFilesItem.setIcon(startBackupIcon);
    restoreMenu.add(restoreFilesItem);

    unzipItem.addActionListener(menuItemHandler);
    unzipItem.setIcon(unzipIcon);
    toolsMenu.add(unzipItem);
    decryptItem.addActionListener(menuItemHandler);
    decryptItem.setIcon(decryptIcon);
    toolsMenu.add(decryptItem);

    profileItem.addActionListener(menuItemHandler);
    profileItem.setIcon(profileIcon);
    viewMenu.add(profileItem);
    viewMenu.addSeparator();

    backupItem.addActionListener(menuItemHandler);
    backupItem.setIcon(backupTabIcon);
    viewMenu.add(backupItem);
    restoreItem.addActionListener(menuItemHandler);
    restoreItem.setIcon(restoreTabIcon);
    viewMenu.add(restoreItem);
    logItem.addActionListener(menuItemHandler);
    logItem.setIcon(logTabIcon);
    viewMenu.add(logItem);

    helpTopicsItem.addActionListener(menuItemHandler);
    helpTopicsItem.setIcon(helpIcon);
    helpMenu.add(helpTopicsItem);

    helpMenu.addSeparator();

    aboutItem.addActionListener(menuItemHandler);
    aboutItem.setIcon(aboutIcon);
    helpMenu.add(aboutItem);
  }

  /**
   * Lays out the toolbar as a left-aligned row (2 px gap, no vertical gap) between two horizontal
   * separators at the top of the window.
   */
  private final void buildToolBar()
  {
    buttonPanel.setLayout(buttonFlowLayout);
    buttonFlowLayout.setAlignment(FlowLayout.LEFT);
    buttonFlowLayout.setHgap(2);
    buttonFlowLayout.setVgap(0);

    saveButton.setText(saveLabel);
    saveButton.addActionListener(buttonHandler);

    startBackupButton.setText(backupStartLabel);
    startBackupButton.addActionListener(buttonHandler);
    stopBackupButton.setText(backupStopLabel);
    stopBackupButton.addActionListener(buttonHandler);

    getContentPane().add(toolbarPanel, BorderLayout.NORTH);

    buttonPanel.add(toolBar);
    toolBar.setDoubleBuffered(true);
    toolBar.setBorderPainted(false);
    // A fixed, non-floating toolbar, so it cannot be dragged out of toolbarPanel.
    toolBar.setFloatable(false);
    toolbarPanel.setLayout(toolbarLayout);

    toolBar.add(saveButton);
    toolBar.add(middleSeparator);
    toolBar.add(startBackupButton);
    toolBar.add(stopBackupButton);
    toolBar.add(tabSeparator);

    toolbarPanel.add(buttonPanel, BorderLayout.CENTER);
    toolbarPanel.add(bottomSeparator, BorderLayout.SOUTH);
    toolbarPanel.add(topSeparator, BorderLayout.NORTH);
  }

  /**
   * Second building step, run once after the constructor: fills the tab holders and status bar,
   * styles the frame and decides whether help is offered.
   */
  private final void finishInit()
  {
    backupPanel.add(new BackupPanel(), BorderLayout.CENTER);
    restorePanel.add(new RestorePanel(), BorderLayout.CENTER);
    logPanel.add(new LogPanel(), BorderLayout.CENTER);
    bottomPanel.add(createInfoPanel(), BorderLayout.CENTER);
    // Must follow createInfoPanel, because refreshInfoPanel reads the StatusPanel back out of
    // bottomPanel and returns quietly if none is there.
    refreshInfoPanel();

    ComponentStyler.applyStyle(this);

    // Runs after ComponentStyler.applyStyle, so these items keep the default font whatever the
    // styler set.
    newSetMenu.setFont(FontSetup.DEFAULT_FONT);
    newBackupSetItem.setFont(FontSetup.DEFAULT_FONT);
    sysStateSetItem.setFont(FontSetup.DEFAULT_FONT);
    lotusSetItem.setFont(FontSetup.DEFAULT_FONT);
    exchangeSetItem.setFont(FontSetup.DEFAULT_FONT);
    exchangeMailSetItem.setFont(FontSetup.DEFAULT_FONT);
    sqlSetItem.setFont(FontSetup.DEFAULT_FONT);
    mysqlSetItem.setFont(FontSetup.DEFAULT_FONT);
    oracleSetItem.setFont(FontSetup.DEFAULT_FONT);
    deleteSetMenu.setFont(FontSetup.DEFAULT_FONT);
    saveItem.setFont(FontSetup.DEFAULT_FONT);
    exitItem.setFont(FontSetup.DEFAULT_FONT);
    backupSourceMenu.setFont(FontSetup.DEFAULT_FONT);
    startBackupMenu.setFont(FontSetup.DEFAULT_FONT);
    stopBackupMenu.setFont(FontSetup.DEFAULT_FONT);
    restoreSourceMenu.setFont(FontSetup.DEFAULT_FONT);
    restoreFilesItem.setFont(FontSetup.DEFAULT_FONT);
    unzipItem.setFont(FontSetup.DEFAULT_FONT);
    decryptItem.setFont(FontSetup.DEFAULT_FONT);
    profileItem.setFont(FontSetup.DEFAULT_FONT);
    backupItem.setFont(FontSetup.DEFAULT_FONT);
    restoreItem.setFont(FontSetup.DEFAULT_FONT);
    logItem.setFont(FontSetup.DEFAULT_FONT);
    helpTopicsItem.setFont(FontSetup.DEFAULT_FONT);
    aboutItem.setFont(FontSetup.DEFAULT_FONT);

    // listFiles returns null when the bin folder is missing or unreadable, and handled here and in
    // openHelp by the null check.
    helpFiles = new File(ContextFactory.getContext().getHomeDir(),
                             "bin").listFiles(new HelpFileFilter(this));
    ContextFactory.getContext();
    // Help Topics is enabled only when help is flagged available and at least one help file was
    // found; openHelp checks the same test again.
    if (Context.helpAvailable && helpFiles != null && helpFiles.length > 0)
    {
      helpTopicsItem.setEnabled(true);
    }
    else
    {
      helpTopicsItem.setEnabled(false);
    }
  }

  /**
   * Builds the status bar with a welcome message naming the product and two blank labels that
   * refreshInfoPanel fills.
   */
  private final Component createInfoPanel()
  {
    StatusPanel pan = new StatusPanel();
    pan.setStatusText(UIRes.MESSAGES.format("INFMSG_WELCOME", ContextFactory.getProductName()));
    pan.setBorder(new EmptyBorder(2, 0, 0, 0));
    pan.addLabel(quotaKey, "");
    pan.addLabel(lastBackupKey, "");
    return pan;
  }

  /**
   * Shows remaining and total quota and the last backup time from the context's JobInfo; does
   * nothing if the status panel or job info is missing.
   */
  public final void refreshInfoPanel()
  {
    StatusPanel pan = getInfoPanel();
    if (pan == null)
    {
      return;
    }
    JobInfo resp = ContextFactory.getContext().getJobInfo();
    if (resp == null)
    {
      return;
    }

    // quota
    long quota = resp.getTotalQuota();
    // Remaining quota counts both used and pending space: a 10 GB quota with 6 GB used and 1 GB
    // pending shows 3 GB remaining. It can go below zero if usage exceeds the quota.
    long leftQuota = quota - resp.getUsedQuota() - resp.getPendingQuota();

    String tmp = ByteUtil.formatSize(leftQuota) + " / " + ByteUtil.formatSize(quota);
    pan.updateLabel(quotaKey, UIRes.MESSAGES.format("V_QUOTA", tmp));

    // last backup
    String lastBackup;
    // A time at or before the epoch counts as "never backed up" and is shown as " - ".
    if (resp.getLastBackupTime().getTime() <= 0)
    {
      lastBackup = " - ";
    }
    else
    {
      Calendar cal = Calendar.getInstance();
      cal.setTime(resp.getLastBackupTime());
      // Formats as year-month-day hour:minute in local time; Calendar.MONTH counts from zero, so
      // one is added to get the calendar month.
      lastBackup = cal.get(Calendar.YEAR) + "-" + twoDigits(cal.get(Calendar.MONTH) + 1) + "-"
                      + twoDigits(cal.get(Calendar.DAY_OF_MONTH)) + " "
                      + twoDigits(cal.get(Calendar.HOUR_OF_DAY)) + ":"
                      + twoDigits(cal.get(Calendar.MINUTE));
    }
    pan.updateLabel(lastBackupKey, UIRes.MESSAGES.format("V_LASTBACKUP", lastBackup));
  }

  /**
   * Pads a one-character number with a leading zero, so 7 gives "07" and 12 stays "12"; longer
   * strings pass unchanged.
   */
  public final String twoDigits(int in)
  {
    String out = Integer.toString(in);
    if (out.length() == 1)
      out = "0" + out;
    return out;
  }

  /**
   * Returns the real backup panel from its tab holder. It needs finishInit to have run, since
   * getComponent(0) on an empty container throws rather than returning null; null is returned only
   * if component 0 is of another type.
   */
  protected final BackupPanel getBackupPanel()
  {
    Component c = backupPanel.getComponent(0);

    if (c != null && (c instanceof BackupPanel))
    {
      return (BackupPanel) c;
    }
    else
    {
      return null;
    }
  }

  /**
   * Same lookup as getBackupPanel for the restore tab holder, with the same need for finishInit.
   */
  protected final RestorePanel getRestorePanel()
  {
    Component c = restorePanel.getComponent(0);

    if (c != null && (c instanceof RestorePanel))
    {
      return (RestorePanel) c;
    }
    else
    {
      return null;
    }
  }

  /**
   * Same lookup for the log tab holder.
   */
  protected final LogPanel getLogPanel()
  {
    Component c = logPanel.getComponent(0);

    if (c != null && (c instanceof LogPanel))
    {
      return (LogPanel) c;
    }
    else
    {
      return null;
    }
  }

  /**
   * Same lookup for the status bar holder, which createInfoPanel filled.
   */
  protected final StatusPanel getInfoPanel()
  {
    Component c = bottomPanel.getComponent(0);

    if (c != null && (c instanceof StatusPanel))
    {
      return (StatusPanel) c;
    }
    else
    {
      return null;
    }
  }

  /**
   * Opens the single main window, or brings it forward if ContextFactory.mainFrame already holds
   * one.
   */
  public static final void openMainWindow()
  {
    if (ContextFactory.mainFrame != null)
    {
      // already opened, bring it to front
      ContextFactory.mainFrame.show();
    }
    else
    {
      // not opened yet, create it
      ContextFactory.mainFrame = new BackupManagerFrame();
      // finishInit must run before anything reads the panels. The cache is reloaded and the window
      // registered before it is shown, and the missing-set check runs last, after the window is
      // visible.
      ContextFactory.mainFrame.finishInit();
      Cache.reload(); // force cache to reload
      WindowRegistry.register(ContextFactory.mainFrame);
      ContextFactory.mainFrame.show();
      ContextFactory.mainFrame.createMissingSets();
    }
  }

  /**
   * Asks whether to save before exit. Cancel keeps the program running, Yes saves with feedback
   * and then exits, and No exits without saving. Closing the dialog returns CLOSED_OPTION, which
   * also takes the No path.
   */
  protected final void confirmExit()
  {
    int resu = JOptionPane.showConfirmDialog(this, UIRes.MESSAGES.getString("M_INF_SAVE"),
                                             ContextFactory.getProductName(),
                                             JOptionPane.YES_NO_CANCEL_OPTION,
                                             JOptionPane.WARNING_MESSAGE);
    if (resu == JOptionPane.CANCEL_OPTION)
    {
      return;
    }
    else if (resu == JOptionPane.YES_OPTION)
    {
      // Passing false means noFeedback is off, so Cache.save may report back to the user, unlike
      // the quiet saveProfile path.
      saveSettings(false);
    }
    else
    {
      // nothing to save for "no"
    }

    setVisible(false);
    dispose();
    // Ends the whole JVM, not just this window.
    System.exit(0);
  }

  /**
   * Opens the first help file found by finishInit, under the same test that enabled the Help
   * Topics item.
   */
  protected final void openHelp()
  {
    ContextFactory.getContext();
    if (Context.helpAvailable && helpFiles != null && helpFiles.length > 0)
    {
      openHelpFile(helpFiles[0]);
    }
    else
    {
      // not found
    }
  }

  /**
   * Opens a file with the hh.exe viewer as a separate process; any failure to start it is caught
   * and ignored.
   */
  public static final void openHelpFile(File in)
  {
    try
    {
      Runtime.getRuntime().exec(new String[]
                                {"hh.exe", in.getPath()});
    }
    catch (Exception ex)
    {
    }
  }

  /**
   * open unzip wizard
   */
  protected final void openUnzipWizard()
  {
    // Opens the settings dialog for the backup set that Cache has selected.
    new BackupSetSettingsDialog(this, Cache.findSet(Cache.getSelectedSetName())).setVisible(
                    true);
  }

  /**
   * open decryption wizard
   */
  protected final void openDecryptWizard()
  {
    new DecryptWizard(this).setVisible(true);
  }

  /**
   * run restore operation
   */
  protected final void restoreSelected()
  {
    // Without a restore panel there is nothing to restore, so nothing is shown.
    RestorePanel pan = getRestorePanel();
    if (pan == null)
    {
      return;
    }

    RestoreSetting rset = pan.getRestoreSetting();

    // A restore runs only if a setting exists and has at least one source; otherwise the user gets
    // a warning dialog instead.
    if (rset != null && rset.getSources().size() > 0)
    {
      new RunnerPanel(ContextFactory.getMainWindow(), pan.getRestoreSetting()).setVisible(true);
    }
    else
    {
      JOptionPane.showMessageDialog(this,
                                      UIRes.MESSAGES.getString("M_ERR_RESTORESOURCE"),
                                      UIRes.MESSAGES.getString("V_WARN"),
                                      JOptionPane.WARNING_MESSAGE);
    }
  }

  /**
   * Compares the local backup sets with the sets listed in the context's RemoteFile and opens one
   * MissingSetDialog for each local set name the remote side does not know. It is skipped when
   * there is no RemoteFile, and a null set list ends the loop at once.
   */
  protected final void createMissingSets()
  {
    RemoteFile resp = ContextFactory.getContext().getRemoteFile();
    if (resp == null)
    {
      return;
    }

    ArrayList bsets = BackupSetRegistry.getBackupSets();

    String setName;

    for (int i = 0; bsets != null && i < bsets.size(); i++)
    {
      setName = ( (BackupSet) bsets.get(i)).getName();
      if (resp.findSet(setName) == null)
      {
        new MissingSetDialog(this, setName).setVisible(true);
      }
    }
  }

  /**
   * Saves through Cache with feedback turned off; the toolbar Save button and the Save menu item
   * both use this path.
   */
  protected final void saveProfile()
  {
    saveSettings(true);
  }

  /**
   * Any exception from Cache.save is shown to the user through Cache.showError with its message,
   * not passed to the caller.
   */
  protected final void saveSettings(boolean noFeedback)
  {
    try
    {
      Cache.save(noFeedback);
    }
    catch (Exception ex)
    {
      Cache.showError(this, ex.getMessage());
    }
  }

  /**
   * Sets the status bar text, or does nothing if the status panel is not there yet.
   */
  public final void setInfoMessage(String in)
  {
    StatusPanel pan = getInfoPanel();
    if (pan != null)
    {
      pan.setStatusText(in);
    }
  }

  // internal callback from listeners

  public final void handleWindowClosing(WindowEvent in)
  {
    // The only exit path from the window close box, because buildFrame turned off the default
    // close action.
    confirmExit();
  }

  /**
   * Runs when a menu opens, before its items show: it enables or disables items for the current
   * state and rebuilds the per-set submenus from BackupSetRegistry, so their lists always match
   * the registry at that moment.
   */
  public final void handleMenuSelected(MenuEvent in)
  {
    Object obj = in.getSource();

    ArrayList bsets = BackupSetRegistry.getBackupSets();
    if (obj == settingsMenu)
    {
      // Delete is offered only when at least one backup set exists.
      if (bsets.size() <= 0)
      {
        deleteSetMenu.setEnabled(false);
      }
      else
      {
        deleteSetMenu.setEnabled(true);
      }

    }
    else if (obj == newSetMenu)
    {
      // System state sets can be created if any one of the three allow flags is set.
      if (SystemFlags.allowSysState || SystemFlags.allowSysStateB ||
          SystemFlags.allowSysStateC)
      {
        sysStateSetItem.setEnabled(true);
      }
      else
      {
        sysStateSetItem.setEnabled(false);
      }
    }
    else if (obj == deleteSetMenu)
    {
      // Cleared first so repeated openings do not pile up duplicates. Each item's action command
      // is the delete label followed by the set name, which handleMenuAction strips off again.
      deleteSetMenu.removeAll();

      BackupSet bset;
      JMenuItem menuItem;

      for (int i = 0; i < bsets.size(); i++)
      {
        bset = (BackupSet) bsets.get(i);
        menuItem = new JMenuItem(bset.getDisplayName());
        menuItem.addActionListener(menuItemHandler);
        menuItem.setFont(FontSetup.DEFAULT_FONT);
        menuItem.setIcon(BackupSetDetailPanel.getBackupSetIcon(bset));
        menuItem.setActionCommand(UIRes.MESSAGES.getString("C_BSET_DEL") + bset.getName());

        deleteSetMenu.add(menuItem);
      }
    }
    else if (obj == backupMenu)
    {
      if (bsets.size() <= 0)
      {
        backupSourceMenu.setEnabled(false);
        startBackupMenu.setEnabled(false);
      }
      else
      {
        backupSourceMenu.setEnabled(true);
        startBackupMenu.setEnabled(true);
      }

      // Stop is enabled only while Cache reports at least one running backup.
      if (Cache.runningCount() > 0)
      {
        stopBackupMenu.setEnabled(true);
      }
      else
      {
        stopBackupMenu.setEnabled(false);
      }

    }
    else if (obj == backupSourceMenu)
    {
      backupSourceMenu.removeAll();

      BackupSet bset;
      JMenuItem menuItem;

      for (int i = 0; i < bsets.size(); i++)
      {
        bset = (BackupSet) bsets.get(i);
        menuItem = new JMenuItem(bset.getDisplayName());
        menuItem.addActionListener(menuItemHandler);
        menuItem.setFont(FontSetup.DEFAULT_FONT);
        // Source lists use BackupSourceIcons, while the delete, start and stop lists use
        // BackupSetDetailPanel icons.
        menuItem.setIcon(BackupSourceIcons.getSourceIcon(bset));
        menuItem.setActionCommand(UIRes.MESSAGES.getString("C_BSRC_SELECT") + bset.getName());

        backupSourceMenu.add(menuItem);
      }
    }
    else if (obj == startBackupMenu)
    {
      startBackupMenu.removeAll();

      BackupSet bset;
      JMenuItem menuItem;

      for (int i = 0; i < bsets.size(); i++)
      {
        bset = (BackupSet) bsets.get(i);
        // Only idle sets are listed under Start, and the Stop list below takes only running ones,
        // so one set never appears in both at once.
        if (!Cache.isRunning(bset.getName()))
        {
          menuItem = new JMenuItem(bset.getDisplayName());
          menuItem.addActionListener(menuItemHandler);
          menuItem.setFont(FontSetup.DEFAULT_FONT);
          menuItem.setIcon(BackupSetDetailPanel.getBackupSetIcon(bset));
          // For a set named "Daily" the command is backupStartLabel + "Daily"; handleMenuAction
          // matches that prefix and strips it to get "Daily" back.
          menuItem.setActionCommand(backupStartLabel + bset.getName());

          startBackupMenu.add(menuItem);
        }
      }
    }
    else if (obj == stopBackupMenu)
    {
      stopBackupMenu.removeAll();

      BackupSet bset;
      JMenuItem menuItem;

      for (int i = 0; i < bsets.size(); i++)
      {
        bset = (BackupSet) bsets.get(i);
        if (Cache.isRunning(bset.getName()))
        {
          menuItem = new JMenuItem(bset.getDisplayName());
          menuItem.addActionListener(menuItemHandler);
          menuItem.setFont(FontSetup.DEFAULT_FONT);
          menuItem.setIcon(BackupSetDetailPanel.getBackupSetIcon(bset));
          menuItem.setActionCommand(backupStopLabel + bset.getName());

          stopBackupMenu.add(menuItem);
        }
      }
    }
    else if (obj == restoreMenu)
    {
      if (bsets.size() <= 0)
      {
        restoreSourceMenu.setEnabled(false);
      }
      else
      {
        restoreSourceMenu.setEnabled(true);
      }

      // Restore Files is enabled only when the restore panel exists and already has a restore
      // setting.
      RestorePanel pan = getRestorePanel();
      if (pan == null)
      {
        restoreFilesItem.setEnabled(false);
      }
      else
      {
        if (pan.getRestoreSetting() == null)
        {
          restoreFilesItem.setEnabled(false);
        }
        else
        {
          restoreFilesItem.setEnabled(true);
        }
      }
    }
    else if (obj == restoreSourceMenu)
    {
      restoreSourceMenu.removeAll();

      BackupSet bset;
      JMenuItem menuItem;

      for (int i = 0; i < bsets.size(); i++)
      {
        bset = (BackupSet) bsets.get(i);
        menuItem = new JMenuItem(bset.getDisplayName());
        menuItem.addActionListener(menuItemHandler);
        menuItem.setFont(FontSetup.DEFAULT_FONT);
        menuItem.setIcon(BackupSourceIcons.getSourceIcon(bset));
        menuItem.setActionCommand(UIRes.MESSAGES.getString("C_RSRC_SELECT") + bset.getName());

        restoreSourceMenu.add(menuItem);
      }
    }
    else if (obj == viewMenu)
    {
      // On any tab other than backup the profile item is enabled, since choosing it switches tabs.
      // On the backup tab it is disabled while the profile is already selected, and left as it is
      // if the backup panel is missing.
      if (backupPanel != tabPane.getSelectedComponent())
      {
        profileItem.setEnabled(true);
      }
      else
      {
        BackupPanel pan = getBackupPanel();
        if (pan == null)
        {
          return;
        }
        else
        {
          if (pan.isProfileSelected())
            profileItem.setEnabled(false);
          else
            profileItem.setEnabled(true);
        }
      }
    }
  }

  /**
   * Routes menu item clicks by action command. Fixed items carry their label text as command, the
   * Swing default when none is set, and per-set items carry a label prefix plus a set name. Exact
   * matches are tested first, so a top menu whose label equals a prefix falls into a no-op branch
   * before the prefix tests.
   */
  public final void handleMenuAction(ActionEvent in)
  {
    Object obj = in.getSource();

    // Toolbar buttons share some labels with menu items, so events that do not come from a
    // JMenuItem are left to handleButtonAction.
    if (!(obj instanceof JMenuItem))
    { // must be some button
      return;
    }

    String actionCmd = in.getActionCommand();

    if (actionCmd.equals(UIRes.MESSAGES.getString("C_NEW")))
    {// as a top menu, no operation
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("C_NEW_BSET")))
    {
      Cache.newBackupSet(false, true);
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("BSET_SYS_STATE")))
    {
      Cache.newSystemStateSet(false, true);
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("C_NEW_LOTUSBSET")))
    {
      Cache.newLotusSet(false, true);
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("C_NEW_EXCHANGEBSET")))
    {
      Cache.newExchangeSet(false, true);
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("C_NEW_EXMAILBSET")))
    {
      Cache.newExchangeMailSet(false, true);
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("C_NEW_SQLBSET")))
    {
      Cache.newSqlSet(false, true);
    }
    else if (actionCmd.equals(UIRes.MESSAGES.format("NOUN_BSET", UIRes.MESSAGES.format("SPACE_B", "MySQL"))))
    {
      Cache.newMySqlSet(false, true);
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("C_NEW_ORACLEBSET")))
    {
      Cache.newOracleSet(false, true);
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("B_DEL")))
    {// as a top menu, no operation
    }
    else if (actionCmd.equals(saveLabel))
    {
      saveProfile();
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("C_EXIT")))
    {
      confirmExit();
    }
    else if (actionCmd.equals(backupStartLabel))
    {// as a top menu, no operation
    }
    else if (actionCmd.equals(backupStopLabel))
    {// as a top menu, no operation
    }
    else if (actionCmd.equals(restoreFilesLabel))
    {
      restoreSelected();
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("UNZIPLC")))
    {
      openUnzipWizard();
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("DECRYP_WIZARD")))
    {
      openDecryptWizard();
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("C_PROFILE")))
    {
      // Switches to the backup tab first, then asks Cache to show the profile only if the backup
      // panel does not already have it selected.
      if (backupPanel != tabPane.getSelectedComponent())
      {
        tabPane.setSelectedComponent(backupPanel);
      }
      BackupPanel pan = getBackupPanel();
      if (pan == null)
      {
        return;
      }
      if (!pan.isProfileSelected())
        Cache.showProfile();
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("C_BACKUP")))
    {
      // Selecting the tab and then focusing the real panel puts keyboard focus on the page, not on
      // the tab strip.
      tabPane.setSelectedComponent(backupPanel);
      JComponent c = getBackupPanel();
      if (c != null)
      {
        c.requestFocus();
      }
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("C_RESTORE")))
    {
      tabPane.setSelectedComponent(restorePanel);
      JComponent c = getRestorePanel();
      if (c != null)
      {
        c.requestFocus();
      }
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("C_LOG")))
    {
      tabPane.setSelectedComponent(logPanel);
      JComponent c = getLogPanel();
      if (c != null)
      {
        c.requestFocus();
      }
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("ABOUT")))
    {
      new AboutDialog(this).setVisible(true);
    }
    else if (actionCmd.equals(UIRes.MESSAGES.getString("HELP_TOPICS")))
    {
      openHelp();
    }
    else if (actionCmd.startsWith(UIRes.MESSAGES.getString("C_BSET_DEL")))
    {
      // Removes the first occurrence of the delete prefix, leaving the bare set name, which is
      // passed to Cache.deleteBackupSet.
      Cache.deleteBackupSet(StringUtil.replaceFirst(actionCmd, UIRes.MESSAGES.getString("C_BSET_DEL"), "", 1));
    }
    else if (actionCmd.startsWith(UIRes.MESSAGES.getString("C_BSRC_SELECT")))
    {
      tabPane.setSelectedComponent(backupPanel);
      BackupPanel pan = getBackupPanel();
      if (pan != null)
      {
        pan.selectSource(StringUtil.replaceFirst(actionCmd, UIRes.MESSAGES.getString("C_BSRC_SELECT"), "", 1));
      }
    }
    else if (actionCmd.startsWith(backupStartLabel))
    {
      String setName = StringUtil.replaceFirst(actionCmd, backupStartLabel, "", 1);
      BackupPanel pan = getBackupPanel();
      if (pan != null)
      {
        // The source configuration comes from the backup panel, so a start from the menu is
        // skipped if that panel is missing.
        Cache.startBackup(setName, pan.getSourceConfig(setName));
      }
    }
    else if (actionCmd.startsWith(backupStopLabel))
    {
      Cache.stopBackup(StringUtil.replaceFirst(actionCmd, backupStopLabel, "", 1));
    }
    else if (actionCmd.startsWith(UIRes.MESSAGES.getString("C_RSRC_SELECT")))
    {
      tabPane.setSelectedComponent(restorePanel);
      RestorePanel pan = getRestorePanel();
      if (pan != null)
      {
        pan.selectSource(StringUtil.replaceFirst(actionCmd, UIRes.MESSAGES.getString("C_RSRC_SELECT"), "", 1));
      }
    }
  }

  /**
   * Routes toolbar clicks by source identity, not text, since startBackupButton changes its label
   * with the tab.
   */
  public final void handleButtonAction(ActionEvent in)
  {
    Object obj = null;

    obj = in.getSource();

    if (obj == saveButton)
    {
      saveProfile();
    }
    else if (obj == startBackupButton)
    {
    	// The start button acts on the selected tab: on the backup tab it starts the set selected
    	// in Cache, on the restore tab it runs restoreSelected, and on any other tab it does
    	// nothing.
    	Component selected = tabPane.getSelectedComponent();
    	if (selected == backupPanel) {	
      String setName = Cache.getSelectedSetName();
      BackupPanel pan = getBackupPanel();
      if (pan != null)
      {
        Cache.startBackup(setName, pan.getSourceConfig(setName));
      }
    	}
    	else if (selected == restorePanel) {
    		restoreSelected();
    	}
    }
    else if (obj == stopBackupButton)
    {
      // Stops whichever set Cache has selected.
      Cache.stopBackup(Cache.getSelectedSetName());
    }
  }

  /**
   * Keeps the View menu and toolbar in step with the selected tab: the current tab's View item is
   * disabled, the start/stop buttons are relabelled or hidden, and the new page is refreshed.
   */
  public final void handleTabChanged(ChangeEvent in)
  {
    Component curPanel = tabPane.getSelectedComponent();

    if (curPanel == backupPanel)
    {
      backupItem.setEnabled(false);
      restoreItem.setEnabled(true);
      logItem.setEnabled(true);

      startBackupButton.setText(backupStartLabel);
      startBackupButton.setVisible(true);
      stopBackupButton.setText(backupStopLabel);
      stopBackupButton.setVisible(true);
      tabSeparator.setVisible(true);

      // Entering the backup tab reloads the cache, so it shows changes made elsewhere.
      Cache.reload(); // force cache to reload
    }
    else if (curPanel == restorePanel)
    {
      backupItem.setEnabled(true);
      restoreItem.setEnabled(false);
      logItem.setEnabled(true);

      startBackupButton.setText(restoreFilesLabel);
      startBackupButton.setVisible(true);
      stopBackupButton.setVisible(false);
      tabSeparator.setVisible(true);

      // Re-enabled here because the same button serves as Restore Files on this tab.
      startBackupButton.setEnabled(true);
      RestorePanel pan = getRestorePanel();
      if (pan != null)
      {
        pan.refresh();
      }
    }
    else if (curPanel == logPanel)
    {
      backupItem.setEnabled(true);
      restoreItem.setEnabled(true);
      logItem.setEnabled(false);

      startBackupButton.setVisible(false);
      stopBackupButton.setVisible(false);
      tabSeparator.setVisible(false);

      LogPanel pan = getLogPanel();
      if (pan != null)
      {
        pan.refresh();
      }
    }
  }

  /**
   * Passes focus from the tab strip to the first child of the selected tab holder, which is the
   * real panel once finishInit has run; empty holders are skipped.
   */
  public final void handleTabFocus(FocusEvent in)
  {
    Component curPanel = tabPane.getSelectedComponent();
    if (curPanel != null && curPanel instanceof Container)
    {
      Container panel = (Container) curPanel;
      if (panel.getComponentCount() <= 0)
      {
        return;
      }
      panel.getComponent(0).requestFocus();
    }
  }

  /**
   * Starts the program on the home folder given as the argument, or else ~/.obm: the UI
   * defaults, the context with the user's profile, then the main window on the event thread.
   */
  public static void main(String[] args) throws IOException
  {
    // UI defaults and fonts are set before any component exists, and the context is loaded before
    // the window reads it.
    FontSetup.initUIDefaults();
    ContextFactory.loadContext(args.length > 0 ? args[0] : new File(System.getProperty("user.home"), ".obm").getPath());
    // Builds the window on the event dispatch thread, as Swing requires.
    SwingUtilities.invokeLater(BackupManagerFrame::openMainWindow);
  }
}
