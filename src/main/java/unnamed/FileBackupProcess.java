package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

/**
 * Turns the new-file list into batched requests on the request queue, one batch object at a time
 * held in currentBatch.
 */
public class FileBackupProcess extends RequestGenerator {
	
	public FileBackupProcess(RequestQueue requestQueue, BackupSetEvent eventSource, BackupSet parent, String backupSetName, BackupSet options, ConfigFactory serviceConfig, Context context) {
		// The item type passed to the parent is "F" for files.
		super(null, eventSource, parent, backupSetName, requestQueue, serviceConfig, context, "F"); // init the item type to files
	}
	
	
	/**
	 * Backs up the new files from the new file list.
	 */
	protected final void backupNewFiles() throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
		// The throwaway instance exists only to get the NewFileBatch class, which processNewFiles
		// then builds by reflection with the same six-argument constructor.
		processNewFiles(new NewUpdateFile("", "", "", "", 0, getContext()).getClass());
	}

	/**
	 * Backs up the new files from the new file list, using batches of the given class.
	 */
	protected final void processNewFiles(Class clazz) throws IllegalAccessException,
    														 InstantiationException,
    														 InterruptedException,
    														 NoSuchMethodException,
    														 InvocationTargetException {

		// Check for "stop now" event
		if (aborted) {
			// An abort before the first batch exists leaves currentBatch untouched and submits
			// nothing.
			return;
		}
    	Iterator iterFileList = fileList.getNewFiles();
    	// if there is no new file, just return
    	if (!iterFileList.hasNext())
    		return;
    	
        // Create the default request
		Class strClass = stringClass2 == null ? (stringClass2 = loadClass("java.lang.String")) : stringClass2;
		Class args[] = {
			strClass,
			strClass,
			strClass,
			strClass,
			Integer.TYPE,
			backupContext.getClass()
		};
		// The values must match the parameter types above in order: four strings, an int format
		// version (unboxed by reflection) and the context.
		Object args1[] = {ownerName, accountName, sourceName, backupSetName, new Integer(configFactory.getVersion()), backupContext};
		Constructor co = clazz.getConstructor(args);
		// The batch class must be a BaseUpdateFile with a public constructor of exactly this
		// signature, or getConstructor throws NoSuchMethodException.
		currentBatch = (BaseUpdateFile)co.newInstance(args1);
		
        // Loop through the file list and add the entries to the request queue
        FileBase fe;
        String fullPath;
        String dstName;
        long sz;
        long fDate;
        String catg;
        String itemType;
        String ownerGrp;
        String group;
		String permission;
		String dstKey;
		
        // Loop through the list
        while (iterFileList.hasNext()) {
			
			// Check for "stop now" event
			if (aborted) {
				// On abort the partly filled current batch is dropped, not submitted.
				return;
			}
			
			// Call System.gc() at a fixed interval
			if (SystemFlags.gcEnabled && (++gcCounter & 0x7f) == 0)
				System.gc();
    	
			fe = (FileBase) iterFileList.next();
		
			fullPath = fe.getPath();		// full file name
			dstName = fe.getDisplayName();	// destination file name
			sz = fe.getSize();					// file size
			fDate = fe.getLastModified();			// file date
			// a file record keeps no category, type, user group or destination key
			catg = "";			// category
			itemType = "";		// item type
			ownerGrp = fe.getOwner();		// owner group
			group = "";			// user group
			permission = fe.getPermission();	// permission
			dstKey = "";	// destination key
			String refId = fe.getMail();		// reference id: the mail's id and headers
			
			// A failure on one entry is logged and the loop moves on, so one bad file does not
			// stop the rest of the list.
			try {
		    	if (fe.isDirectory())
		    	{
		    		backupDirectory(clazz, fullPath, dstName, "BS_NEW_DIR_PROCESS", "T", sz, fDate, "", refId);
		    	}
		    	else 
		    	{
					// A mail is read from the copy the mail library makes of it in the working folder.
					File copy = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent())
							.getMailLocalCopyFile(dstName, options.getWorkingDir().getPath());
					try {
						backupFile(clazz, copy.getPath(), dstName, "BS_NEW_MAIL_PROCESS", "F", sz, fDate, catg, itemType, ownerGrp, group, permission, dstKey, "", refId);
					} finally {
						copy.delete();
					}
		    	}
		    }
		    catch (InterruptedException ex)
		    {
		        throw ex;
		    }
		    catch (Exception ex) 
		    {
		        String errmsg = resources.format("BS_PROCESS_NEW_MAIL_ERROR", dstName, ex.getMessage());
		        eventSource.fireLogErrorEvent(errmsg);
		    }
        }
			
        // submit the remaining entries of the current batch
        if (!currentBatch.isEmpty()) {
        	requestQueue.put(currentBatch);
        }
	}

	/**
	 * Backs up the updated files from the updated file list.
	 */
	protected final void backupUpdatedFiles() throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
		// As with new files, the instance only supplies the batch class.
		processUpdatedFiles(new ChangedUpdateFile("", "", "", "", 0, getContext()).getClass());
	}
	
	/**
	 * Removes the deleted folders and files of the deleted list.
	 */
	protected final void backupDeletedFiles() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
		processDeletedFiles(new FileBackupEntry("", "", "", "", 0, getContext()).getClass());
	}

	/**
	 * Moves the directories and files of the moved list.
	 */
	protected final void backupMovedFiles() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
		processMovedFiles(new MoveUpdateFile("", "", "", "", 0, getContext()).getClass());
	}
	
    /**
     * Backs up a directory.
     *
     * @param fullPath - The full path of the directory on the local
     * machine.
     * @param dstName - The name used for the directory in the backup.
     */
    private final void backupDirectory(Class clazz, String fullPath, String dstName, String statusCode, String itemType, long sz, long fileDate,
    					  String htmlTag, String refId) throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException {
    	
    	// Both flags are fixed to false here, so directories always take the plain entry path.
    	boolean permissionChanged = false;
    	boolean isSymbolicLink = false;
    	
    	createDirectoryEntry(clazz, fullPath, dstName, statusCode, itemType, permissionChanged, isSymbolicLink, sz, fileDate, htmlTag, refId);
    	
     }

    private final void backupFile(Class clazz, String fullPath, String dstName, String statusCode, String itemType, long sz, long fileDate,
    					  String category, String typeDesc, String owner, String userGroup, String permission, String destKey, String algo, String refId) throws NoSuchPaddingException, IOException,
    				      										   IllegalAccessException, InstantiationException, 
    				      										   InterruptedException, NoSuchMethodException, 
    				      										   InvocationTargetException, NoSuchAlgorithmException, 
    				      										   BackupException, java.security.InvalidKeyException { 
    	
		// With both flags false, processFileContents always opens the reader and takes the mode
		// code from the options.
		boolean permissionChanged = false;
		boolean isSymbolicLink = false;
   		processFileContents(clazz, fullPath, dstName, statusCode, itemType, permissionChanged, isSymbolicLink, sz, fileDate, category, typeDesc, owner, userGroup, permission, destKey,
						    algo, refId);
    }
    
    /**
     * Adds the entry of a directory to the current batch, submitting
     * the batch first when the entry does not fit into it.
     *
     * @param fullPath - The full path of the directory on the local
     *        machine.
     * @param dstName - The name used for the directory in the backup.
     */
    private final void createDirectoryEntry(Class clazz, String fullPath, String dstName, String statusCode, String itemType, boolean permissionChanged, boolean isSymbolicLink, 
    					 		   			long sz, long fileDate, String htmlTag, String refId) throws IllegalAccessException, InstantiationException, 
    					 		   																				   				   InterruptedException, NoSuchMethodException, InvocationTargetException {

    	// A directory always gets one entry with version 1.
    	long version = 1L;
		// Space left in the current batch; it decides whether the entry still fits before adding
		// it.
		long bytesLeftInBlock = blockCapacity - currentBatch.getSize();
		long bytesTotal;
		
		// Check for the "stop now" event
		if (aborted) {
			return;
		}
		
		// For item types "D" and "I" the total is the length of the local file; otherwise the size
		// from the list is used.
		if (("D".equals(itemType) || "I".equals(itemType)))
			bytesTotal = new File(fullPath).length();
		else
			bytesTotal = sz;
		
		byte[] content_ = new byte[8192];
		
		Class strClass = stringClass2 == null ? (stringClass2 = loadClass("java.lang.String")) : stringClass2;
		Class args[] = {
			strClass,
			strClass,
			strClass,
			strClass,
			Integer.TYPE,
			backupContext.getClass()
		};
		Constructor co = clazz.getConstructor(args);
		
		Object entry = null;
		int rn_type = -1;

		UpdateFileEntry fileNameEntry = null;
		
		fileNameEntry = new UpdateFileEntry(dstName, backupSetName, 0L, "0", "400", version, 0L, itemType, -1, htmlTag, "", refId, 0L);
		UpdateFileEntry md = fileNameEntry;
		
		String txt = resources.format("BS_NEW_DIR_PROCESS", dstName);
		eventSource.fireLogInfoEvent(txt);
		
		// Submit the current batch first if the entry does not fit into it
		if (md.getSize() > bytesLeftInBlock) {
			this.requestQueue.put(this.currentBatch);
			currentBatch = (BaseUpdateFile)co.newInstance(ownerName, accountName, sourceName, backupSetName, new Integer(configFactory.getVersion()), backupContext);
			bytesLeftInBlock = blockCapacity - currentBatch.getSize();
		}
		currentBatch.addEntry(md);
		bytesLeftInBlock -= md.getSize();
    }

	/**
	 * Reads the contents of a file and adds them to the batches, submitting
	 * each batch when it is full.
	 */
	private final void processFileContents(Class clazz, String fullPath, String dstName, String statusCode, String itemType, 
    			 				    		   boolean permissionChanged, boolean isSymbolicLink, long sz, long fileDate, 
    			 				    		   String catg, String itemTypeDesc, String owner, String userGroup, String permission, 
    			 				    		   String destKey, String algo, String refId) throws NoSuchPaddingException, IOException, 
    			 				    		   															 IllegalAccessException, InstantiationException,
    			 				    		   															 InterruptedException, NoSuchMethodException, 
    			 				    		   															 InvocationTargetException, NoSuchAlgorithmException, 
    			 				    		   															 BackupException, java.security.InvalidKeyException {
    	
    	// Version counts the blocks of one file, starting at 1; each new batch that carries more
    	// of the file raises it by one.
    	long version = 1L;
    	int dProcessedBytes;
    	// Remaining capacity of the current batch, recomputed whenever a new batch starts.
    	long bytesLeftInBlock = blockCapacity - currentBatch.getSize();
    	long bytesTotal;
    	ByteReader content = null;
    	FilterOutputStream output = null;
    	FileInputStream fis = null;

		// Check for the "stop now" event
		if (aborted) {
			return;
		}
		
		if (("D".equals(itemType) || "I".equals(itemType)))
			bytesTotal = new File(fullPath).length();
		else
			bytesTotal = sz;
		
		byte content_[] = new byte[8192];
		
		UpdateFileEntry entry = null;
		
		Class strClass = stringClass2 == null ? (stringClass2 = loadClass("java.lang.String")) : stringClass2;
		Class args[] = {
			strClass,
			strClass,
			strClass,
			strClass,
			Integer.TYPE,
			backupContext.getClass()
		};
		Constructor co = clazz.getConstructor(args);
		
		try {

			int type = -1;
			// choose the reader for the file
			if (permissionChanged) 
				content = new ChecksumReader(fullPath, sz);
			 else if (isSymbolicLink)
				content = new CheckedStreamReader(fullPath, sz);
			 else 
				content = options.openReader(fullPath, sz);
			String mod = null;
			
			// the mode number sent with the file contents
			if (permissionChanged) 
				mod = "0";
			else if (isSymbolicLink)
				mod = "8193";
			else
				mod = options.getCodec().getCodeName();
			
			// The entry for the first block is created before reading, so an empty file still ends
			// up as one entry with no data.
			entry = new UpdateFileEntry(dstName, backupSetName, fileDate, mod, "400", version, bytesTotal, itemType,
			                           type, algo, catg, itemTypeDesc, owner, userGroup, permission, destKey, "", refId, sz);
			
			dProcessedBytes = 0;
			int bufferSpace = 8192;
			int byteAvaliable;
		    // Reads land at offset dProcessedBytes so short reads pile up in content_ until the
		    // 8192-byte buffer is full or the batch runs out of room.
		    while ((byteAvaliable = content.read(content_, dProcessedBytes, bufferSpace)) != -1) {
		    	// Check for the "stop now" event
				if (aborted) 
					return;
   			
				// The reader may return 0 bytes, keep reading
				if (byteAvaliable == 0)
					continue;
   			
    			// Call System.gc() at a fixed interval
		    	if (SystemFlags.gcEnabled && ((version & 0x7fL) == 0L))
		    		System.gc();
   			
		    	// Example: with 10000 bytes left and a full 8192-byte buffer, the data is appended
		    	// and 1808 bytes remain, so the next full buffer goes to a new batch.
		    	if (byteAvaliable + dProcessedBytes < bytesLeftInBlock)
	        	{
	        		if (byteAvaliable < bufferSpace) {
	        		    // the buffer is not full yet, keep filling it
	        		    dProcessedBytes += byteAvaliable;
	        		    bufferSpace -= byteAvaliable;
	        		    continue;
	        		}
	        		// Here the buffer is full, so its whole content is appended to the current
	        		// block's entry.
	        		entry.append(content_, 0, byteAvaliable + dProcessedBytes);
	        		bytesLeftInBlock -= (long) (byteAvaliable + dProcessedBytes);
	        	}
		        else 
		        {
		        	// progress bar status
		        	float progress = content.getProgress();
                    String mesg2 = resources.format(statusCode, new Float(progress), dstName);
                    eventSource.fireLogInfoEvent(mesg2);

	        		// The entry is added before submitting so the finished batch carries the block
	        		// read so far.
	        		currentBatch.addEntry(entry);
	        		
	        		this.requestQueue.put(this.currentBatch);
	        		currentBatch = (BaseUpdateFile)co.newInstance(ownerName, accountName, sourceName, backupSetName, new Integer(configFactory.getVersion()), backupContext);
		        	
	        	    // count up the version for the blocks after the 1st
	        	    version++;
	        	    
	        	    entry = new UpdateFileEntry(dstName, backupSetName, fileDate, mod, "400", version, bytesTotal, itemType,
	        				               		type, algo, catg, itemTypeDesc, owner, userGroup, permission, destKey, "", refId, sz);
	        	    
	        	    // The buffered bytes that did not fit start the entry for the next block in
	        	    // the fresh batch, and take their room in it.
	        	    entry.append(content_, 0, byteAvaliable + dProcessedBytes);
	        	    bytesLeftInBlock = blockCapacity - currentBatch.getSize() - (byteAvaliable + dProcessedBytes);
			    }
		        // The buffer is reset only after its bytes have been appended, either to the
		        // current entry or to the new one.
		        dProcessedBytes = 0;
		        bufferSpace = 8192;
		   	}
			
			float progress = content.getProgress();
			String mesg2 = resources.format(statusCode, new Float(progress), dstName);
			eventSource.fireLogInfoEvent(mesg2);

			// write the remaining bytes in the file
			entry.append(content_, 0, dProcessedBytes);
			// set the number of bytes read and the checksum value
			entry.setBytesRead(content.getBytesRead());
			// For CheckedStreamReader this value is the CRC32 of the bytes read, not a byte count.
			entry.setBytesTotal(content.getBytesTotal());
			currentBatch.addEntry(entry);
			
		} finally {
			// The reader is closed on every path, including abort and exceptions; fis and output
			// are never assigned here, so only the reader is ever closed.
			if (content != null)
			{
				content.close();
				content = null;
			}
			
			if (fis != null) {
				fis.close();
				fis = null;
			}
			
			if (output != null)
			{
				output.close();
				output = null;
			}
		}

    }

	/**
	 * A missing class is turned into an Error, so callers need not handle ClassNotFoundException.
	 */
	static final Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Cached String class shared by all instances; the lazy fill is not synchronized.
	 */
	static Class stringClass2;
}
