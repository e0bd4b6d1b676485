/*
 * An index session of type 0 whose files use the ".idx" extension, holding the FileListStore it
 * was created for.
 */
package unnamed;

class IndexFileInfo implements IndexSession {
    private final FileListStore owner;
    
    IndexFileInfo(final FileListStore fileListStore) {
        this.owner = fileListStore;
    }
    
    @Override
	public final int getType() {
        return 0;
    }
    
    @Override
	public final String getExtension() {
        return ".idx";
    }
}
