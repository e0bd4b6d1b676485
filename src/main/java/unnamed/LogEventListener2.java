package unnamed;

/**
 * Forwards activity events to the job's logger and records stop and error state on the job.
 */
class LogEventListener2 extends ActivityAdapter {

    private final BackupJob owner;

    LogEventListener2(BackupJob job) {
        owner = job;
    }

    public final void doLogInfo(ActivityEvent activityevent) {
        BackupJob.getLogger(owner).logInfo(activityevent.toString());
    }

    public final void doLogWarn(ActivityEvent activityevent) {
        BackupJob.getLogger(owner).logWarn(activityevent.toString());
    }

    public final void doLogError(ActivityEvent activityevent) {
        Object obj = activityevent.getData();
        // An exception attached to the event is logged by its message; otherwise the event text is
        // used.
        String s = (obj instanceof Exception) ? ((Exception) obj).getMessage() : activityevent.toString();
        BackupJob.getLogger(owner).logError(s);
        BackupJob.setStatus(owner, "BS_STOP_SUCCESS_WITH_ERROR");
    }

    public final void onStopSuccess(ActivityEvent activityevent) {
        String s = activityevent.toString();

        // The stop text is compared with the resolved messages, so the level chosen follows the
        // localized status text.
        if (BackupJob.getResources(owner).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(s)) {
            BackupJob.getLogger(owner).logError(s);
        } else if (BackupJob.getResources(owner).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(s)) {
            BackupJob.getLogger(owner).logWarn(s);
        } else {
            BackupJob.getLogger(owner).logInfo(s);
        }

        return;
    }

    public final void onSystemErrorStop(ActivityEvent activityevent) {
        BackupJob.setStopped(owner, true);
    }

    public final void onUserStop(ActivityEvent activityevent) {
        BackupJob.setStopped(owner, true);
    }
}
