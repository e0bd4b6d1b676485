package unnamed;

/**
 * A command run before or after a backup: its name, the command line and the folder it runs in.
 * Saved with the profile by its properties.
 */
public class CmdItem {
	/**
	 * Fields start empty, not null, so a new item has strings to show and save.
	 */
	private String name = "";
	private String command = "";
	private String workingDirectory = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getWorkingDirectory() {
		return workingDirectory;
	}

	public void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}
}
