/*
 * Static helpers for text: counted replacement, tokenizing, and removing a single prefix or
 * suffix.
 */
package unnamed;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * String helpers for paths and messages.
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static String replaceAll(String s, String from, String to) {
		return replaceFirst(s, from, to, Integer.MAX_VALUE);
	}

	/** Replaces the first count occurrences of from. */
	public static String replaceFirst(String s, String from, String to, int count) {
		StringBuffer sb = new StringBuffer();
		int start = 0;
		// Each match is copied with the text before it, and the search resumes after the match, so
		// inserted text is never rescanned. For example, replaceFirst("a.b.c", ".", "/", 1) gives
		// "a/b.c", with the rest appended unchanged.
		for (int i = s.indexOf(from); i != -1 && count > 0; i = s.indexOf(from, start), count--) {
			sb.append(s, start, i).append(to);
			start = i + from.length();
		}
		return sb.append(s.substring(start)).toString();
	}

	/** The non-empty tokens of s between the characters of delim. */
	public static String[] split(String s, String delim) {
		ArrayList list = new ArrayList();
		// Runs of delimiters yield no empty tokens, so split("/a//b/", "/") gives just a and b.
		for (StringTokenizer st = new StringTokenizer(s, delim); st.hasMoreTokens();)
			list.add(st.nextToken());
		return (String[]) list.toArray(new String[list.size()]);
	}

	public static String removeLeading(String s, String prefix) {
		// Removes at most one copy of the prefix; text without it is returned unchanged.
		return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
	}

	public static String removeTrailing(String s, String suffix) {
		return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
	}
}
