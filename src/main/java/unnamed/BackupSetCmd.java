package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode;
import com.ixdaria.afc.microsoft.ExMessageNodes$ExNode;
import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;
import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;
import com.ixdaria.obc.core.bset.file.ShadowCopy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs the backup of a given {@link BackupSet} and logs its end to the
 * server.
 */
public class BackupSetCmd extends BaseCmd {
	/**
	 * Passed to the file copy and zip helpers on every new and updated entry; fixed once per
	 * process from the platform flag.
	 */
	private static final boolean sysFlag = SystemFlags.isWindows;

	/**
	 * Holds 26 slots, one per drive letter, and every slot starts out null.
	 */
	private String[][] volumeTable = new String[][] {
			null, null, null, null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null, null, null, null };

	/**
	 * Same as the full constructor with an empty shadow name suffix.
	 */
	public BackupSetCmd(Context context, String backupSetName,
			BackupSetEvent event, String convMode) {
		this(context, backupSetName, event, convMode, "");
	}

	/**
	 * The listener is registered and the log started here, so every instance must be run, which
	 * releases both in its finally block.
	 */
	public BackupSetCmd(Context context, String backupSetName,
			BackupSetEvent event, String convMode, String ssName) {
		super(event);
		this.context = context;
		backupSet = context.getJobInfo().getBackupSet(backupSetName);
		dataDir = context.getDataDir();
		this.event = event;
		statistics = new BackupStatistics();

		// Subscribe to events.
		event.addListener(backupSetListener);
		// Reads the same backup set again by name; both flags must be true, together with a VSS
		// platform, before a snapshot is taken.
		snapshotEnabled = context.getJobInfo().getBackupSet(backupSetName).isShadowCopyEnabled();
		snapshotAllowed = context.getJobInfo().isShadowCopyAllowed();

		// Must come before the RequestGenerator is built, because initLog sets the timestamp it
		// receives.
		this.initLog();

		// Setup dispatch facility.
		// Exchange mail sets send their items through the mail generator.
		this.taskRunner = BackupSet.EXCHANGE_MAIL.equals(backupSet.getType())
				? new FileBackupProcess(this.dispatchQueue, this.event, backupSet, this.timestamp, backupSet,
						statistics, context)
				: new RequestGenerator(this.fileSession, this.event,
				backupSet, BackupSetCmd.this.timestamp, this.dispatchQueue,
				statistics, context, convMode);

		// Suffix for the timestamp sub directory under the shadow directory.
		this.shadowNameSuffix = ssName;
	}

	/**
	 * Every exception is only logged and never rethrown; the listener and logger are released on
	 * every path.
	 */
	public final void run() {
		try {
			runBackupSet();
		} catch (Exception e) {
			e.printStackTrace();
			event.fireLogErrorEvent(e);
		} finally {
			releaseResources();
		}
	}

	/**
	 * The outer finally flushes and closes the trees, logs the end on the server and fires the
	 * completed event even after an early return or a failure.
	 */
	private final void runBackupSet() throws IOException, InterruptedException {
		shadowCopy = new ShadowCopy(event);

		if (SystemFlags.verifyBackupSet) {
			verifyBackupSet(backupSet);
		}
		// Lowers this thread's priority so the scan competes less with foreground work.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		String fullVersion = SystemFlags.version + " (" + SystemFlags.build + ")";
		String startMsg = res.format("BS_START", fullVersion, ContextFactory.getProductName());
		event.fireLogInfoEvent(startMsg);
		event.fireLogServerInfoEvent(startMsg);

		try {
			// Check the running file of another run of this backup set.
			File ipc = new File(dataDir, backupSetIpcPath);
			File ipcBSetDir = new File(ipc, backupSet.getName()); 
			File ipcBSetFile = new File(ipcBSetDir, "running"); 
			// A running file touched within the last 5 minutes (300,000 ms) means another run of
			// this set is live; an older file is taken as stale and ignored.
			if (ipcBSetFile.exists()
					&& ipcBSetFile.lastModified() > (System
							.currentTimeMillis() - 5 * 60 * 1000)) {
				PollingTimer parkTimer = new PollingTimer();
				parkTimer.sleep(1000);
				event.fireInterruptedByRunning("BS_STILL_RUNNING");
				return;
			} 
			// Only started once the running-file check has passed, so a refused run leaves that
			// file untouched.
			ipcThread.start();

			runPreBackup(backupSet.getPreCommands());

			try {
				int secLevel = 0;
				// secLevel is 1 only on VSS platforms; snapshot warnings and snapshot work both
				// depend on it.
				if (SystemFlags.isVssPlatform || SystemFlags.isVssServerPlatform) {
					secLevel = 1;
				}

				// The set asks for a shadow copy that the job does not permit, so the backup goes
				// on without one.
				if (this.snapshotEnabled == true
						&& this.snapshotAllowed == false && (secLevel == 1)) {
					event.fireLogWarnEvent(res.getString("SC_PAID_TO_ENABLE"));
				}

				// Shadow copy support.
				if (this.snapshotEnabled == true
						&& this.snapshotAllowed == true && (secLevel == 1)) {
					File ipc1 = new File(context.getWorkDir(), "ipc"
							+ File.separator + "ShadowCopy");
					File ipcBSetFile1 = new File(ipc1, "running"); // ipc/ShadowCopy/running

					if (ShadowCopy.isShadowCopySupported) {
						Collection hArray = backupSet.getSourcePaths();
						if (hArray.size() != 0) {
							ArrayList volumes = this.getVolumeList(hArray);
							if (volumes.size() != 0) {
								// Wait while another snapshot set is in progress.
								while (true) {
									if (cancelled) {
										return;
									}
									// The same 5-minute staleness rule as the backup set running
									// file; a stale ShadowCopy running file does not block.
									if (!ipcBSetFile1.exists()
											|| ipcBSetFile1.lastModified() <= (System
													.currentTimeMillis() - 5 * 60 * 1000)) {
										break;
									} else {
										event.fireLogWarnEvent(res
												.getString("VSS_E_SNAPSHOT_SET_IN_PROGRESS"));
										event.fireLogWarnEvent(res
												.getString("SC_WAITING"));
										// Polls once a minute and leaves early only on cancel, so
										// a fresh running file can block here indefinitely.
										new PollingTimer().sleep(60 * 1000);
									}
								}

								shadowCopyThread.start();

								event
										.fireStartSnapShotEvent("");
								shadowCopy.prepareSnapshot();

								shadowCopy.getVolumeShadowName(volumes,
										this.shadowNameSuffix);
							}
						} // hArray.size() != 0
					} // ShadowCopy.isShadowCopySupported
				}

				// The extra local copy is compared and written before the remote comparison, while
				// the remote tree is still being built on its own thread.
				if (backupSet.getExtraLocalSettings().isEnabled() == true) {
					buildRemoteTree();
					readLocalFiles();
					readExtraLocalFiles();
					processExtraLocalFiles();

					// remoteTree must be complete before FileListComparer reads it; the join is
					// skipped when buildRemoteTree returned early on cancel.
					if (remoteTreeThread != null) {
						// Make sure we are sync'd to the master thread.
						remoteTreeThread.join();
					}
				} else {
					// Build the remote tree on a separate thread.
					buildRemoteTree();

					// Concurrently read the local disk entries while filling
					// remote tree.
					readLocalFiles();

					if (remoteTreeThread != null) {
						// Make sure we are sync'd to the master thread.
						remoteTreeThread.join();
					}
				}

				// Compare them and compute adds/deletes.
				fileSession = new FileListComparer(backupSet, event, true);
				// Lists are loaded before persistTrees, and saveLists runs in the finally even
				// when the compare or the dispatch fails.
				fileSession.loadLists(); // Load up the backed up file lists.

				try {
					persistTrees();

					runDispatcher();
				} finally {
					// If we get an exception we still need to make sure to
					// commit lists.
					fileSession.saveLists();
				}
			} finally {
				// Post-backup commands run even when the backup fails, though not after the early
				// return for a set that is still running.
				runPostBackup(backupSet.getPostCommands());
			}
			// Stays false on any exception or early return.
			completed = true;
		} finally {

			// Make sure we flush the local tree commits.
			if (this.localTree != null) {
				localTree.flushTree();
			}

			// Make sure we close the remote tree, once its builder thread is done with it.
			if (this.remoteTree != null) {
				if (remoteTreeThread != null) {
					remoteTreeThread.join();
				}
				remoteTree.flushTree();
			}

			if (this.extraLocalTree != null) {
				extraLocalTree.flushTree();
			}

			// shadowCopy is never null here because it is assigned at the top of the method,
			// before the try.
			if (shadowCopy.IsSnapShotCreated()) {
				shadowCopy.SetBackupfinish(true);
			}

			// Logs the end of the backup on the server.
			logEndOfBackup();

			// The stop status is a resource key that is looked up here, while logEndOfBackup sends
			// the raw key.
			String stopStatus = res.getString(this.taskRunner.getStopStatus());
			event.fireCompletedEvent(stopStatus);
		}
	}

	/*
	 * Start the thread that builds a tree of all the remote backup set
	 * nodes.
	 */
	private final void buildRemoteTree() throws IOException {
		if(cancelled) {
			return; 
		}
		
		String namePart = backupSet.getStorePath();
		// The remote tree, local tree and extra local tree all derive their stores from the same
		// store path.
		FileListStore store = PathFileSet.createTree(new File(namePart));
		remoteTree = new PathFileSet(store, "ROOT");
		// Left open for update and filled by the builder thread; runBackupSet joins that thread
		// before the tree is used.
		remoteTree.beginUpdate();

		RemoteFileDownloadTask runner = new RemoteFileDownloadTask(this);
		remoteTreeThread = new Thread(runner, "Remote Tree Builder");
		remoteTreeThread.start();
	}

	/*
	 * Builds a tree of all the local backup set nodes.
	 */
	private final void readLocalFiles() throws IOException {
		if(cancelled) {
			return; 
		}
		
		String namePart = backupSet.getStorePath();
		FileListStore store = LocalBrowseNode.createTree(new File(namePart));
		localTree = new LocalBrowseNode(store);
		localTree.beginUpdate();

		event.fireLogInfoEvent(res.getString("BS_START_READ_LOCAL_FILES"));
		
		// Reassigned to the returned tree, so the store created above may not be the final tree.
		// An Oracle set walks its database folder; a MySQL set dumps its ticked databases.
		if (BackupSet.ORACLE.equals(backupSet.getType())) {
			localTree = new OracleDbFileTree(store, context).buildTree(backupSet, event);
		} else if (BackupSet.MYSQL.equals(backupSet.getType())) {
			LocalBrowseNode server = new LocalBrowseNode(store, "MySQL");
			localTree = new LocalBrowseNode(store, "ROOT");
			localTree.saveNode(server);
			new DatabaseLister(backupSet.getDbServer(), backupSet.getDbUser(), backupSet.getDbPassword(),
					backupSet.getWorkingDir().getAbsolutePath(),
					System.currentTimeMillis(), backupSet, event).dumpDatabases(server);
		} else if (BackupSet.EXCHANGE_MAIL.equals(backupSet.getType())) {
			localTree = new LocalBrowseNode(store, "ROOT");
			try {
				MSExchangeMessageBackupManager mail = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());
				for (Iterator i = backupSet.getSelectedSourceList().iterator(); i.hasNext();) {
					String path = (String) i.next();
					FileSource parent = localTree;
					// The folders above the ticked one, as the server lists them.
					for (int slash = path.indexOf('/'); slash > 0; slash = path.indexOf('/', slash + 1)) {
						LocalBrowseNode folder = new LocalBrowseNode(store, path.substring(0, slash));
						parent.saveNode(folder);
						parent = folder;
					}
					readMailFolder(parent, mail, path);
				}
			} catch (MSExMessageExpt e) {
				throw new IOException(e.getMessage(), e);
			}
		} else if (BackupSet.EXCHANGE_SERVER.equals(backupSet.getType()) || BackupSet.SYSTEM_STATE.equals(backupSet.getType())) {
			LocalBrowseNode spool = new LocalBrowseNode(store, backupSet.getType());
			localTree = new LocalBrowseNode(store, "ROOT");
			localTree.saveNode(spool);
			readSpooledFiles(spool, backupSet.getWorkingDir(), backupSet.getType());
		} else {
			localTree = localTree.buildTreeWithCopy(backupSet, shadowCopy, event);
		}

		event.fireLogInfoEvent(res.getString("BS_FINISH_READ_LOCAL_FILES"));
	}
	
	/*
	 * A mailbox or folder of an Exchange mail set and what the mail library lists in it: its
	 * folders, and the mails the set chooses.
	 */
	private final void readMailFolder(FileSource parent, MSExchangeMessageBackupManager mail,
			String path) throws IOException, MSExMessageExpt {
		LocalBrowseNode folder = new LocalBrowseNode(localTree.getTree(), path);
		parent.saveNode(folder);
		for (Iterator i = mail.list(path).iterator(); i.hasNext() && !cancelled;) {
			ExMessageNodes$ExNode node = (ExMessageNodes$ExNode) i.next();
			if (node.isDir())
				readMailFolder(folder, mail, node.getPath());
			else if (node instanceof ExMessageNodes$ExMessageMailNode && backupSet.isSelectedPath(node.getPath()))
				folder.putEntry(FileBase.mail((ExMessageNodes$ExMessageMailNode) node));
		}
	}

	/*
	 * The files an Exchange or System State backup spooled into the folders of the working folder
	 * (not its checksum and delta folders), recorded under the set's type.
	 */
	private final void readSpooledFiles(FileSource node, File dir, String path) throws IOException {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String child = path + File.separator + files[i].getName();
			if (files[i].isFile() && !dir.equals(backupSet.getWorkingDir())) {
				node.putEntry(new LocalFileSource(files[i], child));
			} else if (files[i].isDirectory() && !files[i].equals(backupSet.getChecksumFile(""))
					&& !files[i].equals(backupSet.getDeltaFile(""))) {
				LocalBrowseNode folder = new LocalBrowseNode(localTree.getTree(), child);
				node.saveNode(folder);
				readSpooledFiles(folder, files[i], child);
			}
		}
	}

	/*
	 * Builds a tree of all the extra local backup set nodes.
	 */	
	private final void readExtraLocalFiles() throws IOException{
		if(cancelled) {
			return; 
		}
		
		event.fireLogInfoEvent(res.getString("BS_EXTRA_LOCAL_BEGIN"));
		
		String namePart = backupSet.getStorePath();
		
		FileListStore store = LocalFileTree.createTree(new File(namePart));
		
		extraLocalTree = new LocalFileTree(store);
		extraLocalTree.beginUpdate();
		
		event.fireLogInfoEvent(res.getString("BS_EXTRA_LOCAL_START_READING_FILES"));
		
		extraLocalTree = (LocalFileTree)extraLocalTree.buildTree(backupSet, event);
		
		event.fireLogInfoEvent(res.getString("BS_EXTRA_LOCAL_FINISH_READING_FILES"));
	}

	/*
	 * Compares the remote and local trees and commits both of them.
	 */
	private final void persistTrees() throws IOException {
		if(cancelled) {
			return; 
		}
		
		// A compare failure ends the backup before the trees are committed or anything is
		// dispatched.
		try {
			fileSession.compareLists(remoteTree, localTree);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		localTree.commit();
		remoteTree.commit();

		// Asks for collection after the large trees are committed and before dispatch starts.
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
	}

	/* --------------------------- Dispatcher stuff -------------------------- */

	private final void runDispatcher() throws InterruptedException {
		if (cancelled) {
			return;
		}

		BackupSetDispatcher dispatcher = new BackupSetDispatcher(event,
				dispatchQueue);

		Thread dispatchThread = new Thread(dispatcher,
				"[Thread][BackupSet Dispatcher][" + backupSet.getId() + "]");
		dispatchThread.start(); // ...start multi-threaded dispatch.

		// A fixed delay with no handshake; the dispatcher has to tolerate work queued before it is
		// ready.
		Thread.sleep(500); // Just to give Dispatcher time to get up and running.

		taskRunner.setFileList(fileSession);

		// Runs on this thread and feeds dispatchQueue; the join then waits for the dispatcher
		// thread to finish.
		taskRunner.run();

		// Wait for the task dispatch to finish before continuing,
		dispatchThread.join();
	}

	/*
	 * Compares the extra local tree against the local tree and applies the
	 * changes to the extra local copy.
	 */
	private final void processExtraLocalFiles() throws IOException {
		if(cancelled) {
			return; 
		}
		
		// Compare them and compute adds/deletes.
		extraSession = new ExtraFileListComparer(backupSet, event, true);
		extraSession.loadLists(); // Load up the backed up file lists.
		
		try{
			// The extra tree is compared against the local tree, so the extra copy follows the
			// local disk rather than the server.
			extraSession.compareLists(extraLocalTree, localTree);
			
			extraLocalTree.commit();
			
			applyExtraLocalChanges();
			
			event.fireLogInfoEvent(res.getString("BS_EXTRA_LOCAL_END"));
		} finally{
			// If we get an exception we still need to make sure to
			// commit lists.
			extraSession.saveLists();
		}
		
	}
	
	/*
	 * Applies the new, updated, permission changed, moved and deleted entries
	 * to the extra local copy.
	 */
	private final void applyExtraLocalChanges() {
		// Changes are applied in order: new, updated, permission, moved, deleted. Cancel stops
		// between entries and leaves the copy partly applied.
		String extraFilesRootPath = backupSet.getExtraLocalSettings().getRootPath();
		boolean isUseCompression = backupSet.getExtraLocalSettings().isCompressed();
		
		// process the newly added files.
		Iterator newFiles = extraSession.getNewFiles();
		while (newFiles.hasNext()) {
			if (cancelled) {
				return;
			}
			
			FileBase fileEntry = (FileBase) newFiles.next();

			String relPath = fileEntry.getPath();
			// With a snapshot the data is read from the shadow path, but the destination path
			// always comes from the relative path.
			String volPath = snapshotEnabled == true ? shadowCopy
					.VolumeToShadowPath(relPath) : relPath;
			File readFile = new File(volPath);
			String absPath = LocalFileTree.buildPath(extraFilesRootPath, relPath);
			
			if(fileEntry.isDirectory()){ //process the directory restore case
				restoreDirectory(fileEntry, new File(absPath));
				continue;
			}
			
			try {
				if (isUseCompression) {
					// store the zipped files;
					absPath = absPath + ".zip";
					
					String message = res.format("BS_EXTRA_LOCAL_NEW_FILE_PROCESS",relPath,absPath);
					event.fireLogInfoEvent(message);
					
					FileUtil.zipFile(volPath, absPath, fileEntry.getZipLevel(), sysFlag);

					// update the file last modified time
					long modTime = readFile.lastModified();
					// lastModified returns 0 when the source cannot be read, so a 0 time is never
					// stamped on the copy.
					if (modTime > 0)
						new File(absPath).setLastModified(modTime);

					// apply the permission attributes for
					// windows(WIN)/Linux(LIN)
					String fileAttrString = fileEntry.getPermission();
					applyFileAttributes(fileAttrString, new File(absPath));

				} else {// only store the raw file
					absPath = absPath + ".nozip";
					
					String message = res.format("BS_EXTRA_LOCAL_NEW_FILE_PROCESS",relPath,absPath);
					event.fireLogInfoEvent(message);
					
					FileUtil.copyFile(volPath, absPath, sysFlag);

					
					// update the file last modified time
					long modTime = readFile.lastModified();
					if (modTime > 0)
						new File(absPath).setLastModified(modTime);
					// apply the permission attributes for
					// windows(WIN)/Linux(LIN)
					String fileAttrString = fileEntry.getPermission();
					applyFileAttributes(fileAttrString, new File(absPath));
				}
			} catch (IOException ie) {
				String message = res.format("BS_EXTRA_LOCAL_PROCESS_NEW_FILE_ERROR",relPath,absPath,ie.getMessage());
				event.fireLogErrorEvent(message);
			}
		}
		// end of processing the newly added files

		// process the updated files
		Iterator updatedFiles = extraSession.getUpdatedFiles();
		while (updatedFiles.hasNext()) {
			if (cancelled) {
				return;
			}
			
			FileBase fileEntry = (FileBase) updatedFiles.next();

			String relPath = fileEntry.getPath();
			String volPath = snapshotEnabled == true ? shadowCopy
					.VolumeToShadowPath(relPath) : relPath;
			File readFile = new File(volPath);
			String absPath = LocalFileTree.buildPath(extraFilesRootPath, relPath);
			
			if(fileEntry.isDirectory()){ // process the directory restore case
				restoreDirectory(fileEntry, new File(absPath));
				continue;
			}
			
			try {
				if (isUseCompression) {
					//store the zipped files
					absPath = absPath + ".zip";
					
					String message = res.format("BS_EXTRA_LOCAL_UPDATED_FILE_PROCESS",relPath,absPath);
					event.fireLogInfoEvent(message);
					
					FileUtil.zipFile(volPath, absPath, fileEntry.getZipLevel(), sysFlag);

					// update the file last modified time
					long modTime = readFile.lastModified();
					if (modTime > 0)
						new File(absPath).setLastModified(modTime);

					// apply the permission attributes for
					// windows(WIN)/Linux(LIN)
					String fileAttrString = fileEntry.getPermission();
					applyFileAttributes(fileAttrString, new File(absPath));

				} else {//store only the original form
					absPath = absPath + ".nozip";
					
					String message = res.format("BS_EXTRA_LOCAL_UPDATED_FILE_PROCESS",relPath,absPath);
					event.fireLogInfoEvent(message);
					
					FileUtil.copyFile(volPath, absPath, sysFlag);
					
					// update the file last modified time
					long modTime = readFile.lastModified();
					if (modTime > 0)
						new File(absPath).setLastModified(modTime);
					// apply the permission attributes for
					// windows(WIN)/Linux(LIN)
					String fileAttrString = fileEntry.getPermission();
					applyFileAttributes(fileAttrString, new File(absPath));
				}
			} catch (IOException ie) {
				String message = res.format("BS_EXTRA_LOCAL_PROCESS_UPDATED_FILE_ERROR",relPath,absPath,ie.getMessage());
				event.fireLogErrorEvent(message);
			}

		}
		// end of processing the updated files

		// process the permission updated files
		Iterator permUpdatedFiles = extraSession.getPermissionFiles();

		while (permUpdatedFiles.hasNext()) {
			if (cancelled) {
				return;
			}
			
			FileBase fileEntry = (FileBase) permUpdatedFiles.next();

			String fileAttrString = fileEntry.getPermission();

			String relPath = fileEntry.getPath();

			String absPath = LocalFileTree.buildPath(extraFilesRootPath, relPath);
			
			// A suffix is added only for zipped entries, and it follows the current compression
			// setting, not the form stored earlier.
			if(fileEntry.isZipped()){ //process zip-flag = true
				if(isUseCompression){
					absPath = absPath + ".zip";
				} else {
					absPath = absPath + ".nozip";
				}
			}

			String message = res.format("BS_EXTRA_LOCAL_UPDATED_PERMISSION_PROCESS",absPath);
			event.fireLogInfoEvent(message);

			applyFileAttributes(fileAttrString, new File(absPath));
		}
		// end of processing the permission updated files

		// process the moved files
		Iterator movedFiles = extraSession.getMovedFiles();
		while (movedFiles.hasNext()) {
			if (cancelled) {
				return;
			}
			
			FileBase fileEntry = (FileBase) movedFiles.next();
			String oldRelFileName = fileEntry.getPath();
			String newRelFileName = fileEntry.getNewPath();

			String oldName = LocalFileTree.buildPath(extraFilesRootPath,
					oldRelFileName);
			String newName = LocalFileTree.buildPath(extraFilesRootPath,
					newRelFileName);
			
			//process the directory restore
			if(fileEntry.isDirectory()){
				restoreDirectory(fileEntry, new File(newName));
				continue;
			}
			
			// The ".zip" name is tried first; if the rename fails or throws, the ".nozip" name is
			// tried.
			File sourceFile = new File(oldName + ".zip");
			File dstFile = new File(newName + ".zip");
			
			//create the new directory for the destination file
			File parentDir = sourceFile.getParentFile();
			// Replaces the source parent, so only the destination's directories are created.
			parentDir = dstFile.getParentFile();
			if(parentDir != null)
				parentDir.mkdirs();
			
			try {
				if (sourceFile.renameTo(dstFile)) {
					String message = res.format("BS_EXTRA_LOCAL_MOVED_FILE_PROCESS",sourceFile.getAbsolutePath(), dstFile.getAbsolutePath());
					
					event.fireLogInfoEvent(message);
					// Cleans up directories left empty by the move at the old location.
					FileUtil.removeEmptyParentDirs(sourceFile);

					String fileAttrString = fileEntry.getPermission();
					applyFileAttributes(fileAttrString, dstFile);
					continue;
				}
			} catch (Exception ee) {
				String message = res.format("BS_EXTRA_LOCAL_PROCESS_MOVED_FILE_ERROR",sourceFile.getPath(), dstFile.getPath(),ee.getMessage());
				event.fireLogErrorEvent(message);
			}
			//filename suffixed with .nozip
			sourceFile = new File(oldName + ".nozip");
			dstFile = new File(newName + ".nozip");
			try {
				if (sourceFile.renameTo(dstFile)) {
					String message = res.format("BS_EXTRA_LOCAL_MOVED_FILE_PROCESS",sourceFile.getAbsolutePath(), dstFile.getAbsolutePath());
					event.fireLogInfoEvent(message);
					FileUtil.removeEmptyParentDirs(sourceFile);

					String fileAttrString = fileEntry.getPermission();
					applyFileAttributes(fileAttrString, dstFile);
					continue;
				}
			} catch (Exception ee) {
				String message = res.format("BS_EXTRA_LOCAL_PROCESS_MOVED_FILE_ERROR",sourceFile.getPath(), dstFile.getPath(),ee.getMessage());
				event.fireLogErrorEvent(message);
			}

		}
		// end of processing the moved files

		// process the deleted files
		Iterator deletedFiles = extraSession.getDeletedFiles();
		while (deletedFiles.hasNext()) {
			if (cancelled) {
				return;
			}
			
			FileBase fileEntry = (FileBase) deletedFiles.next();

			String relPath = fileEntry.getPath();
			String absPath = LocalFileTree.buildPath(extraFilesRootPath, relPath);
			
			File delFile = new File(absPath);
			File parentDir = delFile.getParentFile();
			String zipFilePath = null;
			try {
				if(fileEntry.isDirectory()){//remove the directory
					
					String message = res.format("BS_EXTRA_LOCAL_DELETED_FILE_PROCESS",absPath);
					event.fireLogInfoEvent(message);
					
					// Directories are removed whole and without any suffix.
					FileUtil.deleteAll(new File(absPath));
					continue;
				}
				
				// Only one form is expected to exist; the ".nozip" delete runs only when deleting
				// the ".zip" file fails.
				zipFilePath = absPath + ".zip";
				if (new File(zipFilePath).delete()) {
					
					String message = res.format("BS_EXTRA_LOCAL_DELETED_FILE_PROCESS",zipFilePath);
					event.fireLogInfoEvent(message);
					continue;
				}

				zipFilePath = absPath + ".nozip";
				if (new File(zipFilePath).delete()) {
					String message = res.format("BS_EXTRA_LOCAL_DELETED_FILE_PROCESS",zipFilePath);
					event.fireLogInfoEvent(message);
				}

			} catch (Exception ee) {
				String message = res.format("BS_EXTRA_LOCAL_PROCESS_DELETED_FILE_ERROR",absPath,ee.getMessage());
				event.fireLogErrorEvent(message);
			}

		}
		// end of processing the deleted files
	}

	/* --------- Application specific init/dispose ----------- */

	private final void initLog() {
		// Also passed to the RequestGenerator and the server end log, so all three share one
		// timestamp.
		timestamp = BaseCmd.newTimestamp();
		this.logWriter = new BackupJobLogger(backupSet.getName(), timestamp, context);

		this.logWriter.startLogger();
	}

	/**
	 * Runs for every instance, even when the run was refused because another run of the set was
	 * still going.
	 */
	private final void releaseResources() {
		// Ends the watcher thread of the run, and waits until it has released the run's files.
		cancelled = true;
		waitTimer.signalAll();
		try {
			if (ipcThread.isAlive())
				ipcThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Unsubscribe from future events.
		event.removeListener(backupSetListener);
		if (this.logWriter != null) {
			this.logWriter.stop();
		}
	}

	/* ---------------------------- Private methods ---------------------------- */

	private final void logEndOfBackup() {
		JobInfo jobInfo = context.getJobInfo();
		String serverName = jobInfo.getServerName();
		String loginName = jobInfo.getLoginName();
		String stopStatus = taskRunner.getStopStatus();
		String backupSetName = backupSet.getName();

		try {
			BaseBackupFile basebackupfile = new BaseBackupFile(serverName,
					loginName, backupSetName, timestamp, statistics
							.getSummary(), stopStatus, context);
			basebackupfile.writeLog(event);

			// Reached only when writeLog succeeds, so a failed log leaves the last backup time as
			// it was.
			backupSet.setLastBackupTime(System.currentTimeMillis());
			saveSettings(context);

		} catch (Exception e) {
			String error = "[BackupSetCmd.doEndBackup]: Error logging end to server. Exception = '"
					+ e.getMessage() + "'";
			event.fireLogErrorEvent(e);
		}
	}

	/**
	 * Get list of volumes to be shadowed
	 * 
	 * @param hArray
	 * @return the list of volumes to be shadowed
	 */
	public final ArrayList getVolumeList(Collection hArray) {
		ArrayList result = new ArrayList();
		int matched = 0;
		String filePath;
		String tempName;
		HashMap volMap = new HashMap();
		String[] protectedDrives = ProtectedPaths.getVolumeRoots();

		// go through each backup source and get the list of protected volumes
		for (Iterator hIterator = hArray.iterator(); hIterator.hasNext();) {
			filePath = (String) hIterator.next();

			for (int i = 0; i < protectedDrives.length; i++) {
				matched = 0;
				tempName = ProtectedPaths.toVolumePath(protectedDrives[i]);

				// match in both directions to support wildcards
				if (filePath.startsWith(tempName) || tempName.startsWith(filePath))
					matched = 1;

				if (matched == 1) {
					String tempKey = tempName;
					volMap.put(tempKey, "");
					break;
				}

			}
		}

		for (Iterator iter = (volMap.entrySet()).iterator(); iter.hasNext();) {
			Map.Entry element = (Map.Entry) iter.next();
			String key = (String) element.getKey();

			// check if it is a valid volume
			if (ProtectedPaths.getDriveType(key) == 3)
			{
				// Keeps the drive-letter prefix, e.g. "C:\\" becomes "C:".
				result.add(key.substring(0, 2)); // only the first two characters
			} else {
				event.fireLogWarnEvent(res.format("SC_VOL_ERROR", key));
			}
		}

		return result;
	}

	/**
	 * Re-creates the directory if needed and applies its file attributes.
	 * 
	 * @param fe
	 * @param dir
	 */
	public final void restoreDirectory(FileBase fe, File dir) {
		if(!dir.exists()){//re-create the directory
			dir.mkdirs();
		}

		String fileAttrString = fe.getPermission();
		applyFileAttributes(fileAttrString, dir);
	}
	
	/**
	 * Change the file permission
	 * 
	 * @param fileAttrString
	 * @param restoredFile
	 */
	public final void applyFileAttributes(String fileAttrString,
			File restoredFile) {
		String OSVersion = fileAttrString.substring("OS=".length(),
				"OS=".length() + 3); // get OS version string

		if ("WIN".equals(OSVersion)) {
			// Windows attributes are applied only where traceEnabled is set; otherwise the entry
			// is silently left as is.
			if (traceEnabled) {
				// get file attribute
				String attrstr = fileAttrString.substring(fileAttrString
						.indexOf("ATTR=")
						+ "ATTR=".length(), fileAttrString.indexOf("SD="));

				int attribute = 0;
				// An empty field keeps the default of 0.
				if (attrstr != null && !"".equals(attrstr))
					attribute = Integer.parseInt(attrstr);

				// get the sd of the files or volume
				String sdstr = fileAttrString.substring(fileAttrString
						.indexOf("SD=")
						+ "SD=".length(), fileAttrString.length());

				// apply the permission
				if (isVolumeRoot(restoredFile.getAbsolutePath())) {
					windowsUtil.setVolumeSecurityDescriptor(restoredFile.getAbsolutePath(),
							sdstr);
				} else {
					windowsUtil.setFileAttrWithSecurityDescriptor(restoredFile
							.getAbsolutePath(), sdstr, attribute);
				}
			}
		} else if ("LIN".equals(OSVersion)) {
			// LIN attributes are applied only when running on Linux and ignored on other
			// platforms.
			if (SystemFlags.isLinux) {

				String gidstr = fileAttrString.substring(fileAttrString
						.indexOf("GID=")
						+ "GID=".length(), fileAttrString.indexOf("UID="));
				int gid = 0;
				if (gidstr != null && !"".equals(gidstr))
					gid = Integer.parseInt(gidstr);

				String uidstr = fileAttrString.substring(fileAttrString
						.indexOf("UID=")
						+ "UID=".length(), fileAttrString.indexOf("SD="));
				int uid = 0;
				if (uidstr != null && !"".equals(uidstr))
					uid = Integer.parseInt(uidstr);

				String sdstr = fileAttrString.substring(fileAttrString
						.indexOf("SD=")
						+ "SD=".length(), fileAttrString.length());
				int sd = 0;
				if (sdstr != null && !"".equals(sdstr))
					sd = Integer.parseInt(sdstr);
				// apply the permission
				linuxUtil.setFileModePermission(restoredFile.getAbsolutePath(),
						uid, gid, sd);
			}

		}

	}
	
	/**
	 * Check whether the given path is a volume root, based on the protected
	 * volume list.
	 * 
	 * @param path
	 *            The path which to be tested
	 * @return boolean value ('true' for volume root')
	 */
	public final boolean isVolumeRoot(String path) {
		String name = new File(path).getName();
		// Turns a two-character name such as "C_" into "C:\\" so it can match a volume root.
		if (Context.isUnderscoreDriveNames && name.length() == 2
				&& name.charAt(1) == '_') {
			name = name.substring(0, 1) + ":\\";
		}
		String[] vols = ProtectedPaths.getVolumeRoots();

		for (int i = 0; i < vols.length; i++) {
			if (name.equals(vols[i])) {
				return true;
			}
		}

		return false;
	}


	/**
	 * Fixed once per class from the platform flags.
	 */
	static private final boolean traceEnabled = SystemFlags.isVssPlatform
			|| SystemFlags.isVssServerPlatform || SystemFlags.hasSecurityDescriptors;
	private ObcRes res = Context.getResources();
	/* ---------------------------- Fields ---------------------------- */

	private boolean cancelled = false;
	private boolean completed = false;
	
	private Thread ipcThread = new BackupSetInterruptWatcher(this);
	private Thread shadowCopyThread = new ShadowCopyMonitorThread(this, "[Thread][ShadowCopy]");

	private PollingTimer waitTimer = new PollingTimer();
	private PollingTimer pollTimer = new PollingTimer();
	/**
	 * Shared by the RequestGenerator, which fills it, and the dispatcher, which drains it.
	 */
	private RequestQueue dispatchQueue = new DispatchQueueImpl(2);

	private RequestGenerator taskRunner;

	private BackupSet backupSet;
	private BackupSetEvent event;
	private BackupStatistics statistics;
	private String timestamp;
	private PathFileSet remoteTree;
	private LocalBrowseNode localTree;
	private LocalFileTree extraLocalTree;		
	private BackupJobLogger logWriter;
	private Thread remoteTreeThread;
	private FileListComparer fileSession;
	private FileListComparer extraSession;

	private Context context;
	private ShadowCopy shadowCopy;

	static private final String backupSetIpcPath = "ipc" + File.separator
			+ "BackupSet";

	private EventListener backupSetListener = new BackupSetLogListener(this);

	private boolean snapshotEnabled;
	private boolean snapshotAllowed;

	private File dataDir;

	private String shadowNameSuffix;
	
	// Platform helpers used to apply file permissions
	static protected WindowsUtil windowsUtil = null;
	static {
		if (SystemFlags.isWindows) {
			windowsUtil = new WindowsUtil();
		}
	}

	/**
	 * Stays null off Linux; it is used only behind the isLinux check.
	 */
	protected static LinuxUtil linuxUtil = null;
	static {
		if (SystemFlags.isLinux) {
			linuxUtil = new LinuxUtil();
		}
	}


	/* ---------------- Accessors for the run's threads and listeners ---------------- */

	static final Context getContext(BackupSetCmd cmd) {
		return cmd.context;
	}

	static final BackupSetEvent getEvent(BackupSetCmd cmd) {
		return cmd.event;
	}

	static final BackupSet getBackupSet(BackupSetCmd cmd) {
		return cmd.backupSet;
	}

	static final PathFileSet getRemoteTree(BackupSetCmd cmd) {
		return cmd.remoteTree;
	}

	static final PollingTimer getWaitTimer(BackupSetCmd cmd) {
		return cmd.waitTimer;
	}

	static final boolean isCancelled(BackupSetCmd cmd) {
		return cmd.cancelled;
	}

	static final boolean isCompleted(BackupSetCmd cmd) {
		return cmd.completed;
	}

	static final BackupJobLogger getLogger(BackupSetCmd cmd) {
		return cmd.logWriter;
	}

	static final ObcRes getResources(BackupSetCmd cmd) {
		return cmd.res;
	}

	static final void setStatus(BackupSetCmd cmd, String status) {
		cmd.taskRunner.stopStatus = status;
	}

	static final void setStopped(BackupSetCmd cmd, boolean stopped) {
		cmd.cancelled = stopped;
	}
} // BackupSetCmd
