package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Form encoding of request values, in UTF-8.
 */
public final class UrlCodec {
	private UrlCodec() {
	}

	public static String encode(String s) {
		// Form encoding turns a space into "+", not "%20".
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
