/*
 * Ties one browse node to a job's stop notifications through the adapter's four stop callbacks;
 * the event argument is ignored, and each callback only sets the node's cancelled flag through the
 * static setter.
 */
package unnamed;

/**
 * Every stop event, whoever stops the job, marks the owner node as cancelled.
 */
public class ActivityListener extends ActivityAdapter
{
	private final LocalBrowseNode owner;

	public ActivityListener( LocalBrowseNode node )
	{
		this.owner = node;
	}

	public final void onUserStop( ActivityEvent e )
	{
		LocalBrowseNode.setCancelledStatic( this.owner, true );
	}

	public final void onSchedulerStop( ActivityEvent e )
	{
		LocalBrowseNode.setCancelledStatic( this.owner, true );
	}

	public final void onSystemErrorStop( ActivityEvent e )
	{
		LocalBrowseNode.setCancelledStatic( this.owner, true );
	}

	public final void onCustomStop( ActivityEvent e )
	{
		LocalBrowseNode.setCancelledStatic( this.owner, true );
	}
}
