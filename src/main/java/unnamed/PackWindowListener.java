/*
 * Re-packs the owning dialog on every update event, whatever the event holds.
 */
package unnamed;

class PackWindowListener implements UpdateListener
{

	private final ContentDialog owner;

	PackWindowListener(ContentDialog owner)
	{
		this.owner = owner;
	}

	public final void handleEvent(UpdateEvent event)
	{
		owner.pack();
	}
}
