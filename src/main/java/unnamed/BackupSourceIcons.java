/*
 * Each test compares the set's type exactly with a BackupSet constant or "Lotus Notes", and the
 * first match wins. Lotus Domino and Lotus Notes share one icon, Exchange Mail and MySQL take the
 * alternate icons, and FILE or any unmatched type gets the plain source icon.
 */
package unnamed;

import javax.swing.Icon;

/**
 * The icon of a backup set's source, by the set's type, from the main window's icons.
 */
class BackupSourceIcons {
	static Icon getSourceIcon(BackupSet set) {
		String type = set.getType();
		if (BackupSet.LOTUS_DOMINO.equals(type) || "Lotus Notes".equals(type))
			return BackupManagerFrame.lotusSourceIcon;
		if (BackupSet.EXCHANGE_SERVER.equals(type))
			return BackupManagerFrame.exchangeSourceIcon;
		if (BackupSet.EXCHANGE_MAIL.equals(type))
			return BackupManagerFrame.exchangeSourceIconAlt;
		if (BackupSet.MSSQL.equals(type))
			return BackupManagerFrame.dbSourceIcon;
		if (BackupSet.MYSQL.equals(type))
			return BackupManagerFrame.dbSourceIconAlt;
		if (BackupSet.ORACLE.equals(type))
			return BackupManagerFrame.tablespaceIcon;
		if (BackupSet.SYSTEM_STATE.equals(type))
			return BackupManagerFrame.exSysSourceIcon;
		return BackupManagerFrame.sourceIcon;
	}
}
