/*
 * A restore listener that marks the DeltaRestorer it was built with as cancelled when a
 * stop-restore event arrives; the second constructor argument is not kept.
 */
package unnamed;

class StopRestoreHandler extends RestoreListenerAdapter {
    private final DeltaRestorer handler;
    
    private StopRestoreHandler(final DeltaRestorer deltaRestorer) {
        this.handler = deltaRestorer;
    }
    
    public final void doStopRestore(final ActivityEvent activityEvent) {
        DeltaRestorer.setCancelled(this.handler, true);
    }
    
    StopRestoreHandler(final DeltaRestorer deltaRestorer, final VersionDateComparator marker) {
        this(deltaRestorer);
    }
}
