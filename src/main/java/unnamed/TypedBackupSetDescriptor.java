/*
 * Prefixes the inherited description with the backup set's type.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

class TypedBackupSetDescriptor 
	extends BackupSetDescriptor 
{
	private final BackupSet owner;
	
	public TypedBackupSetDescriptor(BackupSet backupSet, ProgressHandler handler) 
	{
		super(backupSet, handler);
		this.owner = backupSet;
	}

	protected final String getDescription() 
	{
		// DATABASE, DIFFERENTIAL and LOG are replaced by their localised messages and any other
		// type passes through as is; for LOG the result is the V_LOG text, the P_SEMICOLON text,
		// then the base description.
		String type = super.backupSet.getType();
		if ("DATABASE".equals(type))
		{
			type = UIRes.MESSAGES.getString("V_DATABASE");
		}
		else if ("DIFFERENTIAL".equals(type))
		{
			type = UIRes.MESSAGES.getString("V_DIFFERENTIAL");
		}
		else if ("LOG".equals(type))
		{
			type = UIRes.MESSAGES.getString("V_LOG");
		}

		String desc = type + UIRes.MESSAGES.getString("P_SEMICOLON");
		return desc + super.getDescription();
	}
}
