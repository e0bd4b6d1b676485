package unnamed;

/**
 * Event listener owned by a remote job runner.
 */
class RemoteEventListener
	  extends ActivityAdapter
{
	private final RemoteJobRunner owner;
   
	/**
	 * Keeps its owner but overrides no adapter callbacks.
	 */
	RemoteEventListener(RemoteJobRunner owner)
	{
		this.owner = owner;
	}
}
