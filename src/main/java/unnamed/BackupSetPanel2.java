package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

/**
 * Panel for one backup set, with the icon and title for its type and a settings panel that fits
 * that type.
 */
public class BackupSetPanel2 extends BasePanel
{

    protected static ImageIcon fileIcon = null;
    protected static ImageIcon lotusDominoIcon = null;
    protected static ImageIcon lotusNotesIcon = null;
    protected static ImageIcon exchangeServerIcon = null;
    protected static ImageIcon exchangeMailIcon = null;
    protected static ImageIcon mssqlIcon = null;
    protected static ImageIcon mysqlIcon = null;
    protected static ImageIcon oracleIcon = null;
    protected static ImageIcon systemStateIcon = null;

    public BackupSetPanel2(BackupSet backupset)
    {
        // A null backup set leaves the panel empty, with no icon or title.
        if(backupset == null)
            return;
        setPanelIcon(getBackupSetIcon(backupset));
        setPanelTitle((new StringBuffer()).append(UIRes.MESSAGES.getString("C_BSET")).append(" - ").append(backupset.getName()).toString());
        Object obj = null;
        String s = backupset.getType();
        BackupSetSettingsPanel bspanel;
        // Only SQL Server, MySQL and Oracle have their own settings panels; every other type,
        // Exchange included, uses the generic one.
        if("Microsoft SQL Server".equals(s))
            bspanel = new MsSqlSettingsPanel(backupset);
        else
        if("MySQL".equals(s))
            bspanel = new MySQLSettingsPanel(backupset);
        else
        if("Oracle Database Server".equals(s))
            bspanel = new OracleSettingsPanel(backupset);
        else
            bspanel = new BackupSetSettingsPanel(backupset);
        if(bspanel == null)
            return;
        JScrollPane jscrollpane = new JScrollPane(bspanel);
        jscrollpane.setBorder(new EmptyLineBorder());
        add(jscrollpane);
    }

    /**
     * Icons are loaded the first time they are needed and cached in static fields; the check and
     * the assignment are not synchronized.
     */
    public static final ImageIcon getBackupSetIcon(BackupSet backupset)
    {
        ImageIcon imageicon = null;
        // Throws NullPointerException if backupset is null.
        String s = backupset.getType();
        Object obj = null;
        if("Lotus Domino".equals(s))
        {
            if(lotusDominoIcon == null)
                lotusDominoIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_LDomino.gif"));
            imageicon = lotusDominoIcon;
        } else
        if("Lotus Notes".equals(s))
        {
            if(lotusNotesIcon == null)
                lotusNotesIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_LNotes.gif"));
            imageicon = lotusNotesIcon;
        } else
        if("Microsoft Exchange Server".equals(s))
        {
            if(exchangeServerIcon == null)
                exchangeServerIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_MSExchange.gif"));
            imageicon = exchangeServerIcon;
        } else
        if("Microsoft Exchange Mail".equals(s))
        {
            if(exchangeMailIcon == null)
                exchangeMailIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/node_BSet_MSExMail.gif"));
            imageicon = exchangeMailIcon;
        } else
        if("Microsoft SQL Server".equals(s))
        {
            if(mssqlIcon == null)
                mssqlIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_MSSQL.gif"));
            imageicon = mssqlIcon;
        } else
        if("MySQL".equals(s))
        {
            if(mysqlIcon == null)
                mysqlIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_MySQL.gif"));
            imageicon = mysqlIcon;
        } else
        if("Oracle Database Server".equals(s))
        {
            if(oracleIcon == null)
                oracleIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_Oracle.gif"));
            imageicon = oracleIcon;
        } else
        if("System State".equals(s))
        {
            if(systemStateIcon == null)
                systemStateIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_SysState.gif"));
            imageicon = systemStateIcon;
        } else
        {
            // Any type not listed, null included, gets the file backup icon.
            if(fileIcon == null)
                fileIcon = new ImageIcon(BackupSetPanel2.class.getResource("/image/nodeBSet_File.gif"));
            imageicon = fileIcon;
        }
        return imageicon;
    }
}
