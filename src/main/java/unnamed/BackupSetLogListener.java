/*
 * Passes a backup job's activity events to that job's logger, reaching the logger, resources and
 * status through static accessors on BackupSetCmd. Logged errors also set the job's status to the
 * error code, and both kinds of stop set its stopped flag.
 */
package unnamed;

class BackupSetLogListener extends ActivityAdapter {

    private final BackupSetCmd owner;

    BackupSetLogListener(BackupSetCmd job) {
        owner = job;
    }

    public final void doLogInfo(ActivityEvent activityevent) {
        BackupSetCmd.getLogger(owner).logInfo(activityevent.toString());
    }

    public final void doLogWarn(ActivityEvent activityevent) {
        BackupSetCmd.getLogger(owner).logWarn(activityevent.toString());
    }

    public final void doLogError(ActivityEvent activityevent) {
        Object data = activityevent.getData();
        // When the event carries an exception, its message is logged in place of the event's own
        // text.
        String message = (data instanceof Exception) ? ((Exception) data).getMessage() : activityevent.toString();
        BackupSetCmd.getLogger(owner).logError(message);
        BackupSetCmd.setStatus(owner, "BS_STOP_SUCCESS_WITH_ERROR");
    }

    public final void onStopSuccess(ActivityEvent activityevent) {
        String message = activityevent.toString();

        // Compares the stop message with the localized error and warning texts to choose the log
        // level, and any other message is logged as info.
        if (BackupSetCmd.getResources(owner).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(message)) {
            BackupSetCmd.getLogger(owner).logError(message);
        } else if (BackupSetCmd.getResources(owner).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(message)) {
            BackupSetCmd.getLogger(owner).logWarn(message);
        } else {
            BackupSetCmd.getLogger(owner).logInfo(message);
        }

        return;
    }

    public final void onSystemErrorStop(ActivityEvent activityevent) {
        BackupSetCmd.setStopped(owner, true);
    }

    public final void onUserStop(ActivityEvent activityevent) {
        BackupSetCmd.setStopped(owner, true);
    }
}
