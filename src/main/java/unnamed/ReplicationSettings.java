package unnamed;

import java.util.Properties;

/**
 * Where and how a sender replicates: the receiver's host and port, the client id and version it
 * logs in with, whether files are compressed, and the send and receive limits in bytes a second
 * (sendLimit, receiveLimit; -1 or none is no limit).
 */
public class ReplicationSettings implements RateLimit {
	private final Properties values;

	public ReplicationSettings(Properties values) {
		this.values = values;
	}

	public String getHost() {
		return values.getProperty("host", "127.0.0.1");
	}

	public int getPort() {
		// There is no default; a missing port throws NumberFormatException.
		return Integer.parseInt(values.getProperty("port"));
	}

	public String getClientId() {
		return values.getProperty("clientId");
	}

	public String getClientVersion() {
		return values.getProperty("clientVersion");
	}

	public boolean isCompressionEnabled() {
		// On unless set to something other than "true". parseBoolean ignores case.
		return Boolean.parseBoolean(values.getProperty("compression", "true"));
	}

	public RateLimit getRateLimit() {
		return this;
	}

	public long getLimit(byte direction) {
		// Direction 0 is send and any other value is receive. Missing means -1, no limit.
		return Long.parseLong(values.getProperty(direction == 0 ? "sendLimit" : "receiveLimit", "-1"));
	}
}
