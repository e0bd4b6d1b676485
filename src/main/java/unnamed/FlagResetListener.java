package unnamed;

/**
 * Sets the static FlagHolder flag on any of the four events. The stored holder is never read.
 */
class FlagResetListener extends ActivityAdapter {
    private final FlagHolder holder;

    FlagResetListener(FlagHolder flagHolder) {
        this.holder = flagHolder;
    }

    public final void onUserStop(ActivityEvent e) {
        FlagHolder.setFlag(true);
    }

    public final void onSchedulerStop(ActivityEvent e) {
        FlagHolder.setFlag(true);
    }

    public final void onSystemErrorStop(ActivityEvent e) {
        FlagHolder.setFlag(true);
    }

    public final void onCustomStop(ActivityEvent e) {
        FlagHolder.setFlag(true);
    }
}
