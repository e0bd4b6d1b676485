package unnamed;

import java.io.IOException;

/** Asks on the console for an encryption key; an empty answer gives up. */
public class KeyPrompt {
	private final String message;

	public KeyPrompt(String message) {
		this.message = message;
	}

	/** The line typed, read byte by byte so that no later question loses its answer. */
	public String prompt() throws IOException {
		System.out.print(message + " ");
		StringBuilder line = new StringBuilder();
		// Ends at a newline or at end of input and drops carriage returns; each byte becomes one
		// char.
		for (int c = System.in.read(); c != -1 && c != '\n'; c = System.in.read())
			if (c != '\r')
				line.append((char) c);
		return line.toString();
	}
}
