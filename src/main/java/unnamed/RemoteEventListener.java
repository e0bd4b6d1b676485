package unnamed;

/**
 * Event listener owned by a backup run.
 */
class RemoteEventListener
	  extends ActivityAdapter
{
	private final BackupSetCmd owner;
   
	/**
	 * Keeps its owner but overrides no adapter callbacks.
	 */
	RemoteEventListener(BackupSetCmd owner)
	{
		this.owner = owner;
	}
}
