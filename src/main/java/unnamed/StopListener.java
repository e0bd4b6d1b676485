/*
 * Turns every stop notification it handles, whether user, scheduler, system error or custom, into
 * one action: setting OracleDbFileTree's static stopped flag, which is class-wide rather than tied
 * to one instance.
 */
package unnamed;

class StopListener extends ActivityAdapter
{
	private final OracleDbFileTree owner;

	StopListener(OracleDbFileTree driver) 
	{
		this.owner = driver;
	}

	public final void onUserStop(ActivityEvent event)
	{
		OracleDbFileTree.setStopped(true);
	}

	public final void onSchedulerStop(ActivityEvent event)
	{
		OracleDbFileTree.setStopped(true);
	}

	public final void onSystemErrorStop(ActivityEvent event)
	{
		OracleDbFileTree.setStopped(true);
	}

	public final void onCustomStop(ActivityEvent event)
	{
		OracleDbFileTree.setStopped(true);
	}
}
