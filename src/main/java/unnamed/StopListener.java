package unnamed;

/**
 * Sets the shared stopped flag whenever the activity ends, for any of the four end events.
 */
class StopListener extends ActivityAdapter
{
	private final DominoConst owner;

	StopListener(DominoConst driver) 
	{
		this.owner = driver;
	}

	public final void onUserStop(ActivityEvent event)
	{
		// The flag is static, so it is set for every driver, not just the owner given to this
		// listener.
		DominoConst.setStopped(true);
	}

	public final void onSchedulerStop(ActivityEvent event)
	{
		DominoConst.setStopped(true);
	}

	public final void onSystemErrorStop(ActivityEvent event)
	{
		DominoConst.setStopped(true);
	}

	public final void onCustomStop(ActivityEvent event)
	{
		DominoConst.setStopped(true);
	}
}
