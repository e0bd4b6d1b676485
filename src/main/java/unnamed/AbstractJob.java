package unnamed;

import java.util.Iterator;

/** A restore job: the profile it runs in and what it restores. */
public class AbstractJob {
	protected final Context context;
	protected final RestoreSetting settings;

	public AbstractJob(Context context, RestoreSetting settings) {
		this.context = context;
		this.settings = settings;
	}

	public AbstractJob(Context context, RestoreSetting settings, JobResultHandler handler) {
		this(context, settings);
	}

	/** The set's backup jobs that have a job log here. */
	public JobList getJobList() {
		BackupSet set = BackupSetRegistry.getBackupSet(settings.getBackupSetId());
		return new JobList(BackupJobLogger.listLogNames(set == null ? "" : set.getName(), context));
	}

	/**
	 * The chosen files of the set as the server holds them at the setting's job, each with the
	 * versions it is rebuilt from: its full file, and the delta on it if it has one.
	 */
	public FileSet loadFileSet(String restoreJobId, JobResultHandler handler) throws Exception {
		LocalFile list = listServerFiles(restoreJobId);
		FileSet fileSet = new FileSet(FileSet.createStore(settings.getStorePath(), new ExchangeBackupInfo()), "ROOT",
				null);
		fileSet.init();
		for (Iterator i = list.iterator(); i.hasNext();) {
			Entry entry = (Entry) i.next();
			if (!isChosen(entry.getPath()))
				continue;
			// A mail keeps its id and headers, and makes the set's files mail.
			boolean mail = !"".equals(entry.getMail("MailId"));
			ExchangeBackupInfo info = new ExchangeBackupInfo(entry.getPath(), "", "", "", entry.getMail("Subject"),
					entry.getMail("From"), entry.getMail("To"), entry.getMail("Received"), entry.getMail("MailId"),
					mail ? FileUtil.getParentPath(entry.getPath()) : "", 0);
			if (mail)
				fileSet.setType(BackupSet.EXCHANGE_MAIL);
			info.addEntry(version(entry, "F", entry.getFullVersion(), entry.getFullItemName(), ""));
			// A "D" entry also gets its delta version, whose previous key is the full item's name.
			if ("D".equals(entry.getType()))
				info.addEntry(version(entry, "D", entry.getDeltaVersion(), entry.getDeltaItemName(),
						entry.getFullItemName()));
			fileSet.addBackupInfo(info);
		}
		list.dispose();
		return fileSet;
	}

	/** The set's files as the server holds them at the setting's job, one row each. */
	LocalFile listServerFiles(String restoreJobId) throws Exception {
		return new RestoreJob(context, context.getServer(), context.getLoginName(), context.getPassword(),
				restoreJobId, settings.getBackupSetId(), "", settings.getJobId()).startRestore();
	}

	private static BlockEntry version(Entry entry, String type, String job, String key, String prevKey) {
		String path = entry.getPath();
		return new BlockEntry(path, type, path, "Current", 0, job, false, path, entry.getSize(),
				entry.getBackupTime().getTime(), "", 0, 0, entry.getPermission(), "", entry.getFullVersion(),
				FileUtil.getParentPath(path), "", "", "", key, prevKey, 0);
	}

	/** A path is chosen when it or a folder above it is chosen and not unticked; none chosen is all. */
	private boolean isChosen(String path) {
		// An untick wins over a choice: a file inside a chosen folder but itself unticked is left
		// out.
		return (settings.getSources().isEmpty() || PathUtil.isInPathList(settings.getSources(), path))
				&& !PathUtil.isInPathList(settings.getDeselectedFiles(), path);
	}
}
