package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;

/**
 * The base of a backup command: the commands run before and after it, the time stamp that names
 * its job, and the saving of the set's settings once it ends.
 */
public class BaseCmd {
	protected final BackupSetEvent event;

	public BaseCmd(BackupSetEvent event) {
		this.event = event;
	}

	/** A restore: it runs no commands and reports through its own handler. */
	public BaseCmd() {
		this(null);
	}

	/** The name of a restore's log: the time it starts. */
	public static String createLogPath() {
		// For example, yyyy-MM-dd-HH-mm-ss.log. Two restores started in the same second get the
		// same name.
		return newTimestamp() + ".log";
	}

	/** A restore needs nothing done before it starts. */
	protected void prepare() {
	}

	/** The name of a new job: the time now as yyyy-MM-dd-HH-mm-ss. */
	public static String newTimestamp() {
		// The name has one-second resolution, so two jobs in the same second get the same name.
		return DateUtil.format(new Date(), "yyyy-MM-dd-HH-mm-ss");
	}

	public final void runPreBackup(ArrayList commands) {
		runCommands(commands);
	}

	public final void runPostBackup(ArrayList commands) {
		runCommands(commands);
	}

	/**
	 * Runs each command in its working folder, through the system shell, and waits for it; its
	 * output goes to the log. A command that cannot run is logged as an error and the next one
	 * runs.
	 */
	private void runCommands(ArrayList commands) {
		// Commands run one at a time in list order. Each element must be a CmdItem: the cast sits
		// outside the try, so any other element stops the rest.
		for (int i = 0; i < commands.size(); i++) {
			CmdItem item = (CmdItem) commands.get(i);
			try {
				// The command line goes through the shell, so it may use that shell's pipes,
				// quoting and variables.
				ProcessBuilder builder = SystemFlags.isWindows ? new ProcessBuilder("cmd", "/c", item.getCommand())
						: new ProcessBuilder("sh", "-c", item.getCommand());
				// An empty working folder leaves the process in this program's current folder.
				if (!"".equals(item.getWorkingDirectory()))
					builder.directory(new File(item.getWorkingDirectory()));
				// Errors are merged into the output so both reach the log in the order written.
				// The output is read to its end before waitFor, so a full pipe cannot stall the
				// command.
				Process process = builder.redirectErrorStream(true).start();
				try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					for (String line; (line = out.readLine()) != null;)
						event.fireLogInfoEvent(line);
				}
				// The exit status is not checked; a command that exits non-zero is not logged as
				// an error.
				process.waitFor();
			} catch (Exception e) {
				event.fireLogErrorEvent(item.getName() + ": " + e.getMessage());
			}
		}
	}

	/** Saves the profile, with the set's new last backup time. */
	protected final void saveSettings(Context context) throws Exception {
		context.saveProfile();
	}

	/** Makes the set's working folder, where its work files are spooled. */
	protected final void prepareBackupSet(BackupSet set) {
		set.getWorkingDir().mkdirs();
	}

	/**
	 * Spools the System State into the file with the Windows backup tool, when the set asks for it
	 * on a Windows that has one.
	 */
	protected final void runSystemStateBackup(BackupSet set, String file, Context context) {
		// The System State is spooled only when the set selects it and at least one of the three
		// Windows flags is on.
		if (!set.isSystemStateSelected()
				|| !(SystemFlags.allowSysState || SystemFlags.allowSysStateB || SystemFlags.allowSysStateC))
			return;
		// The tool needs the target's folder to exist before it can write there.
		new File(file).getParentFile().mkdirs();
		CmdItem item = new CmdItem();
		item.setName("System State");
		item.setCommand("ntbackup backup systemstate /F \"" + file + "\"");
		// This runs like any other command, so the tool's output and any failure go to the job's
		// log.
		runCommands(new ArrayList(java.util.List.of(item)));
	}

	/** Refuses a set with nothing chosen to back up. */
	protected final void verifyBackupSet(BackupSet set) throws BackupException {
		// The exception carries only the set's name.
		if (set.getSelectedSourceList().isEmpty())
			throw new BackupException(set.getName());
	}
}
