package unnamed;

/**
 * Asks the backup server for the type of the last checksum the server holds for a file (root F, its J the type).
 */
public class ChecksumInfoRequest extends ServerRequest {
	public ChecksumInfoRequest(String ownerName, String accountName, String sourceName, String version, String fileName, int part,
			Context context, String deltaType) {
		// The server is asked by set, version, file name and delta type only.
		super(context, "/obs/backup/checksumInfo.do");
		form.put("SET", sourceName);
		form.put("VERSION", version);
		form.put("FILE", fileName);
		form.put("TYPE", deltaType);
	}
}
