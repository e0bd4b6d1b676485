package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A batch of entries of one kind for a set's job, sent to the backup server in one request. Its
 * body is the login, the set (the source name), the job, the kind and the entries.
 */
public class BaseUpdateFile implements RequestBody {
	protected final String ownerName;
	protected final String accountName;
	protected final String sourceName;
	protected final String jobName;
	protected final int version;
	protected final Context context;
	private final ArrayList entries = new ArrayList();
	/**
	 * 256 is counted for the header. The total is a sum of the entries' own sizes, not the length
	 * of the body.
	 */
	private long size = 256;
	private byte[] body;

	public BaseUpdateFile(String ownerName, String accountName, String sourceName, String jobName, int version,
			Context context) {
		this.ownerName = ownerName;
		this.accountName = accountName;
		this.sourceName = sourceName;
		this.jobName = jobName;
		this.version = version;
		this.context = context;
	}

	/** NEW, CHANGED, MOVED, DELETED, PERMISSION or EXTRA. */
	protected String getKind() {
		return "NEW";
	}

	public final boolean isEmpty() {
		return entries.isEmpty();
	}

	public final long getSize() {
		return size;
	}

	public final void addEntry(UpdateFileEntry entry) {
		entries.add(entry);
		size += entry.getSize();
		// The cached body is dropped so the next read includes the new entry.
		body = null;
	}

	private byte[] body() throws IOException {
		if (body == null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// This field order is the request's format. writeUTF refuses any string longer than
			// 65535 encoded bytes.
			out.writeUTF(accountName);
			// The password is read from the context each time the body is built; it is not kept in
			// the batch.
			out.writeUTF(context.getPassword());
			out.writeUTF(sourceName);
			out.writeUTF(jobName);
			out.writeInt(version);
			out.writeUTF(getKind());
			// The count goes before the entries so the reader knows how many to expect.
			out.writeInt(entries.size());
			for (int i = 0; i < entries.size(); i++)
				((UpdateFileEntry) entries.get(i)).writeTo(out);
			out.flush();
			body = bytes.toByteArray();
		}
		return body;
	}

	public final int getLength() {
		try {
			return body().length;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void writeTo(OutputStream out) throws IOException {
		out.write(body());
	}

	/** Sends the batch; the server's reply is returned. */
	public final String send() throws IOException {
		String server = context.getServer();
		// The server must be "host:port", split at the last colon. For example, "h:80" gives host
		// "h" and port "80". A server with no colon throws.
		int colon = server.lastIndexOf(':');
		try (InputStream in = new HttpPostClient().postStream(server.substring(0, colon), server.substring(colon + 1),
				"/obs/backup/upload.do", this)) {
			// The whole reply is read and returned as UTF-8 text.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
