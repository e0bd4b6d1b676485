package unnamed;

/**
 * Sets the walk's static stop flag on any of the four events. The stored walk is never read.
 */
class FlagResetListener extends ActivityAdapter {
    private final OracleDbFileTree holder;

    FlagResetListener(OracleDbFileTree flagHolder) {
        this.holder = flagHolder;
    }

    public final void onUserStop(ActivityEvent e) {
        OracleDbFileTree.setStopped(true);
    }

    public final void onSchedulerStop(ActivityEvent e) {
        OracleDbFileTree.setStopped(true);
    }

    public final void onSystemErrorStop(ActivityEvent e) {
        OracleDbFileTree.setStopped(true);
    }

    public final void onCustomStop(ActivityEvent e) {
        OracleDbFileTree.setStopped(true);
    }
}
