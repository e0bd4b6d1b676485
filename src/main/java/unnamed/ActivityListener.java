package unnamed;

/**
 * Every outcome, including onSchedule, marks the owner node as cancelled.
 */
public class ActivityListener extends ActivityAdapter
{
	private final LocalBrowseNode owner;

	public ActivityListener( LocalBrowseNode node )
	{
		this.owner = node;
	}

	public final void onSchedule( ActivityEvent e )
	{
		LocalBrowseNode.setCancelledStatic( this.owner, true );
	}

	public final void onCancel( ActivityEvent e )
	{
		LocalBrowseNode.setCancelledStatic( this.owner, true );
	}

	public final void onComplete( ActivityEvent e )
	{
		LocalBrowseNode.setCancelledStatic( this.owner, true );
	}

	public final void onError( ActivityEvent e )
	{
		LocalBrowseNode.setCancelledStatic( this.owner, true );
	}
}
