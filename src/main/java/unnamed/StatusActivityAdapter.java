package unnamed;

/**
 * Any of the four activity events marks the panel for refresh. The events are not told apart.
 */
class StatusActivityAdapter extends ActivityAdapter {
    private final StatusPanel panel;

    StatusActivityAdapter(StatusPanel statusPanel) {
        this.panel = statusPanel;
    }

    public final void onEventIv(ActivityEvent e) {
        StatusPanel.setRefreshing(this.panel, true);
    }

    public final void onEventLv(ActivityEvent e) {
        StatusPanel.setRefreshing(this.panel, true);
    }

    public final void onEventBv(ActivityEvent e) {
        StatusPanel.setRefreshing(this.panel, true);
    }

    public final void onEventCv(ActivityEvent e) {
        StatusPanel.setRefreshing(this.panel, true);
    }
}
