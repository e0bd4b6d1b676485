package unnamed;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * A filter of a backup set. It applies to the files or folders (or both) under its top
 * directory whose names match one of its patterns: they are included in include mode and
 * excluded otherwise. With reverse others set, the other files or folders under the top
 * directory get the opposite. Saved with the profile by its properties.
 */
public class PathUtil {
	public static final String START_WITH = "START_WITH";
	public static final String END_WITH = "END_WITH";
	public static final String CONTAIN = "CONTAIN";
	public static final String REGULAR_EXPRESSION = "REGULAR_EXPRESSION";

	private String name = "";
	private String topDirectory = "";
	private boolean applyToFile = true;
	private boolean applyToDirectory;
	private String patternType = END_WITH;
	private ArrayList patterns = new ArrayList();
	private boolean includeMode = true;
	private boolean reverseOthers;

	/**
	 * Whether the filter includes (TRUE) or excludes (FALSE) the path, or null where it does not
	 * apply. Names are compared as the file system does: without case on Windows.
	 */
	public final Boolean isIncluded(String path, boolean directory) {
		// The top directory itself never gets a verdict, only what lies under it. A path outside
		// it, or a file or folder the filter does not apply to, gets null.
		if (!isUnder(path, topDirectory) || sameName(path, trim(topDirectory))
				|| (directory ? !applyToDirectory : !applyToFile))
			return null;
		// Only the last name is matched, never the folders above it.
		if (matches(FileUtil.getName(path)))
			return Boolean.valueOf(includeMode);
		// Without reverse others, a non-matching name gets null, meaning this filter gives no
		// answer.
		return reverseOthers ? Boolean.valueOf(!includeMode) : null;
	}

	private boolean matches(String fileName) {
		for (int i = 0; i < patterns.size(); i++) {
			String pattern = (String) patterns.get(i);
			// For the three plain types, case is folded on each comparison on Windows.
			String n = SystemFlags.isWindowsFileSystem ? fileName.toLowerCase() : fileName;
			String p = SystemFlags.isWindowsFileSystem ? pattern.toLowerCase() : pattern;
			// Any pattern type other than the three plain ones is taken as a regular expression.
			// It must match the whole name, ignoring case on Windows, and it is compiled again on
			// every call.
			if (START_WITH.equals(patternType) ? n.startsWith(p)
					: END_WITH.equals(patternType) ? n.endsWith(p)
							: CONTAIN.equals(patternType) ? n.indexOf(p) != -1
									: Pattern.compile(pattern, SystemFlags.isWindowsFileSystem
											? Pattern.CASE_INSENSITIVE : 0).matcher(fileName).matches())
				return true;
		}
		return false;
	}

	private static boolean sameName(String a, String b) {
		return SystemFlags.isWindowsFileSystem ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	private static String trim(String dir) {
		// Both kinds of trailing separator are stripped, so "C:\data\" gives "C:\data".
		return StringUtil.removeTrailing(StringUtil.removeTrailing(dir, "/"), "\\");
	}

	/** Whether the path is the folder or lies under it. */
	public static boolean isUnder(String path, String dir) {
		String d = trim(dir);
		// The prefix must end at a separator. "/data" and "/data/x" are under "/data", but
		// "/data2" is not.
		return path.length() >= d.length() && sameName(path.substring(0, d.length()), d)
				&& (path.length() == d.length() || "/\\".indexOf(path.charAt(d.length())) != -1);
	}

	/** Whether the path is one of the list's paths or lies under one of them. */
	public static boolean isInPathList(java.util.List paths, String path) {
		for (int i = 0; i < paths.size(); i++) {
			if (isUnder(path, (String) paths.get(i)))
				return true;
		}
		return false;
	}

	public static boolean isFileInPathList(java.util.List paths, java.io.File file) {
		return isInPathList(paths, file.getAbsolutePath());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTopDirectory() {
		return topDirectory;
	}

	public void setTopDirectory(String topDirectory) {
		this.topDirectory = topDirectory;
	}

	public boolean isApplyToFile() {
		return applyToFile;
	}

	public void setApplyToFile(boolean applyToFile) {
		this.applyToFile = applyToFile;
	}

	public boolean isApplyToDirectory() {
		return applyToDirectory;
	}

	public void setApplyToDirectory(boolean applyToDirectory) {
		this.applyToDirectory = applyToDirectory;
	}

	public String getPatternType() {
		return patternType;
	}

	public void setPatternType(String patternType) {
		this.patternType = patternType;
	}

	public ArrayList getPatterns() {
		return patterns;
	}

	public void setPatterns(ArrayList patterns) {
		this.patterns = patterns;
	}

	public boolean isIncludeMode() {
		return includeMode;
	}

	public void setIncludeMode(boolean includeMode) {
		this.includeMode = includeMode;
	}

	public boolean isReverseOthers() {
		return reverseOthers;
	}

	public void setReverseOthers(boolean reverseOthers) {
		this.reverseOthers = reverseOthers;
	}

	public String toString() {
		return name;
	}
}
