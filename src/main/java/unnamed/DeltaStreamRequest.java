package unnamed;

/**
 * Asks the backup server for the last checksum the server holds for a file, as raw bytes.
 */
public class DeltaStreamRequest extends ServerRequest {
	public DeltaStreamRequest(String ownerName, String accountName, String sourceName, String version, String fileName, int part,
			Context context, String deltaType) {
		// The form names the set, the job version, the file and the delta type the checksum was
		// made for.
		super(context, "/obs/backup/deltaStream.do");
		form.put("SET", sourceName);
		form.put("VERSION", version);
		form.put("FILE", fileName);
		form.put("TYPE", deltaType);
	}
}
