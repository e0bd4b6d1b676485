package unnamed;

/** The listener a restore command keeps on its progress handler while it runs. */
class RestoreEventListener extends RestoreListenerAdapter {
	RestoreEventListener(OnlineRestoreCmd cmd) {
	}
}
