/*
 * Marks a StatusPanel as refreshing on any of four stop events, whether from the user, the
 * scheduler, a system error or a custom source. It uses StatusPanel's static setter.
 */
package unnamed;

class StatusActivityAdapter extends ActivityAdapter {
    private final StatusPanel panel;

    StatusActivityAdapter(StatusPanel statusPanel) {
        this.panel = statusPanel;
    }

    public final void onUserStop(ActivityEvent e) {
        StatusPanel.setRefreshing(this.panel, true);
    }

    public final void onSchedulerStop(ActivityEvent e) {
        StatusPanel.setRefreshing(this.panel, true);
    }

    public final void onSystemErrorStop(ActivityEvent e) {
        StatusPanel.setRefreshing(this.panel, true);
    }

    public final void onCustomStop(ActivityEvent e) {
        StatusPanel.setRefreshing(this.panel, true);
    }
}
