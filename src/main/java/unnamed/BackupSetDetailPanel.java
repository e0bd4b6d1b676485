/*
 * Builds the detail view of one backup set: an icon and a title from the set, then a settings
 * panel picked by the set's type, held in a scroll pane. SQL Server, MySQL and Oracle sets get
 * their own settings subclasses, and every other type gets the base settings panel. The static
 * icon lookup is also usable on its own; it loads a type's icon on the first request and keeps it
 * in a static field for every later call.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class BackupSetDetailPanel extends BasePanel
{

    /**
     * One cached icon per set type, null until getBackupSetIcon first needs it, and shared by all
     * panels.
     */
    protected static ImageIcon fileIcon = null;
    protected static ImageIcon lotusDominoIcon = null;
    protected static ImageIcon lotusNotesIcon = null;
    protected static ImageIcon exchangeServerIcon = null;
    protected static ImageIcon exchangeMailIcon = null;
    protected static ImageIcon mssqlIcon = null;
    protected static ImageIcon mysqlIcon = null;
    protected static ImageIcon oracleIcon = null;
    protected static ImageIcon systemStateIcon = null;

    public BackupSetDetailPanel(BackupSet backupSet)
    {
        // A null set leaves the panel with no icon, title or content rather than failing.
        if(backupSet == null)
            return;
        setPanelIcon(getBackupSetIcon(backupSet));
        // The title is the localised C_BSET text, a dash and the set's name; for example, a set
        // named Docs ends in " - Docs".
        setPanelTitle(UIRes.MESSAGES.getString("C_BSET") + " - " + backupSet.getName());
        String type = backupSet.getType();
        BackupSetSettingsPanel settingsPanel;
        // These literals match BackupSet.MSSQL, MYSQL and ORACLE; equals is case-sensitive, so a
        // type spelled any other way gets the base panel.
        if("Microsoft SQL Server".equals(type))
            settingsPanel = new MsSqlSettingsPanel(backupSet);
        else
        if("MySQL".equals(type))
            settingsPanel = new MySQLSettingsPanel(backupSet);
        else
        if("Oracle Database Server".equals(type))
            settingsPanel = new OracleSettingsPanel(backupSet);
        else
            settingsPanel = new BackupSetSettingsPanel(backupSet);
        if(settingsPanel == null)
            return;
        JScrollPane scrollPane = new JScrollPane(settingsPanel);
        scrollPane.setBorder(new EmptyLineBorder());
        add(scrollPane);
    }

    public static final ImageIcon getBackupSetIcon(BackupSet backupSet)
    {
        // Each branch loads its icon only on the first call for that type. "Lotus Notes" has a
        // branch here although BackupSet has no such constant, and FILE or any unmatched type
        // takes the last branch.
        ImageIcon icon = null;
        // Throws NullPointerException if backupSet is null.
        String type = backupSet.getType();
        if("Lotus Domino".equals(type))
        {
            if(lotusDominoIcon == null)
                lotusDominoIcon = new ImageIcon(BackupSetDetailPanel.class.getResource("/image/nodeBSet_LDomino.gif"));
            icon = lotusDominoIcon;
        } else
        if("Lotus Notes".equals(type))
        {
            if(lotusNotesIcon == null)
                lotusNotesIcon = new ImageIcon(BackupSetDetailPanel.class.getResource("/image/nodeBSet_LNotes.gif"));
            icon = lotusNotesIcon;
        } else
        if("Microsoft Exchange Server".equals(type))
        {
            if(exchangeServerIcon == null)
                exchangeServerIcon = new ImageIcon(BackupSetDetailPanel.class.getResource("/image/nodeBSet_MSExchange.gif"));
            icon = exchangeServerIcon;
        } else
        if("Microsoft Exchange Mail".equals(type))
        {
            if(exchangeMailIcon == null)
                exchangeMailIcon = new ImageIcon(BackupSetDetailPanel.class.getResource("/image/node_BSet_MSExMail.gif"));
            icon = exchangeMailIcon;
        } else
        if("Microsoft SQL Server".equals(type))
        {
            if(mssqlIcon == null)
                mssqlIcon = new ImageIcon(BackupSetDetailPanel.class.getResource("/image/nodeBSet_MSSQL.gif"));
            icon = mssqlIcon;
        } else
        if("MySQL".equals(type))
        {
            if(mysqlIcon == null)
                mysqlIcon = new ImageIcon(BackupSetDetailPanel.class.getResource("/image/nodeBSet_MySQL.gif"));
            icon = mysqlIcon;
        } else
        if("Oracle Database Server".equals(type))
        {
            if(oracleIcon == null)
                oracleIcon = new ImageIcon(BackupSetDetailPanel.class.getResource("/image/nodeBSet_Oracle.gif"));
            icon = oracleIcon;
        } else
        if("System State".equals(type))
        {
            if(systemStateIcon == null)
                systemStateIcon = new ImageIcon(BackupSetDetailPanel.class.getResource("/image/nodeBSet_SysState.gif"));
            icon = systemStateIcon;
        } else
        {
            if(fileIcon == null)
                fileIcon = new ImageIcon(BackupSetDetailPanel.class.getResource("/image/nodeBSet_File.gif"));
            icon = fileIcon;
        }
        return icon;
    }
}
