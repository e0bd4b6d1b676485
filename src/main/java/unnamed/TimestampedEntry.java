/*
 * A file entry holding a stream id and a path, plus a long timestamp.
 */
package unnamed;

public class TimestampedEntry extends FileEntry3 {
    private long timestamp;
    
    public TimestampedEntry(String streamId, String path, long timestamp) {
        super(streamId, path);
        this.timestamp = timestamp;
    }
}
