package unnamed;

/**
 * Sets the static FlagHolder flag on any of the four events. The stored holder is never read.
 */
class FlagResetListener extends ActivityAdapter {
    private final FlagHolder holder;

    FlagResetListener(FlagHolder flagHolder) {
        this.holder = flagHolder;
    }

    public final void onEventIv(ActivityEvent e) {
        FlagHolder.setFlag(true);
    }

    public final void onEventLv(ActivityEvent e) {
        FlagHolder.setFlag(true);
    }

    public final void onEventBv(ActivityEvent e) {
        FlagHolder.setFlag(true);
    }

    public final void onEventCv(ActivityEvent e) {
        FlagHolder.setFlag(true);
    }
}
