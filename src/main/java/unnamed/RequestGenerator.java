/*
 * Walks the change lists of a FileListComparer and turns them into BaseUpdateFile batches placed
 * on a RequestQueue; it runs as a Runnable. The phases run in a fixed order: new files, updated
 * files, permissions, moved files, deleted files, then a subclass hook. Each batch is built by
 * reflection from a batch class that has a (String, String, String, String, int, context-class)
 * constructor, filled with owner, account, source, backup set name, config version and the
 * context. File data goes through transferFile, which reads in 8192-byte chunks and splits a file
 * into numbered parts across batches when blockCapacity would be exceeded. Updated files may
 * instead send a delta computed against a checksum fetched from the server.
 */
package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Iterator;

/**
 * <p>Title: RequestGenerator</p>
 * <p>Description: RequestGenerator goes through the file list and generates the
 * {@link BaseUpdateFile} batches that are put into the {@link RequestQueue}.  Additional
 * batches may also be created when deltas or checksums are sent.</p>
 */
public class RequestGenerator implements Runnable {
    /**
     * Registered with the event source in the constructor; both run and execute remove it in their
     * finally blocks.
     */
    private LogEventListener listener = new StopStatusListener(this);
    /**
     * Given to every CipherProvider created while generating a delta for an updated file.
     */
    private DeltaListener deltaListener = new DeltaLogListener(this);

    /**
     * Shared message bundle; every log text here comes from its format or getString methods by
     * key.
     */
    protected static ObcRes resources = Context.getResources();

    protected BackupSet options;
    protected String ownerName;
    protected String accountName;
    protected String sourceName;
    protected String backupSetName;
    /**
     * Copied once from the backup set's block size in the constructor; each batching loop measures
     * its free space as blockCapacity minus the batch's current getSize().
     */
    protected long blockCapacity;

    protected RequestQueue requestQueue;
    protected ConfigFactory configFactory;
    protected FileListComparer fileList;
    protected BackupSetEvent eventSource;

    /**
     * Read at the start of every process method, on each loop turn and on each read in
     * transferFile; when true, work stops and any partly filled batch is left unqueued.
     */
    protected boolean aborted = false;
    /**
     * Returned unchanged by getStopStatus unless something outside this class writes the public
     * field.
     */
    public String stopStatus = "BS_STOP_SUCCESS";

    /**
     * Shared by all phase loops and only incremented when SystemFlags.gcEnabled is true, because
     * the && short-circuits; (n & 127) == 0 fires on n = 128, 256, 384 and so on.
     */
    protected int gcCounter = 0;
    /**
     * Batch being filled for new and updated files; transferFile appends to it and swaps in a
     * fresh batch when it is full. The deleted, moved and permission phases use a local variable
     * of the same name instead.
     */
    protected BaseUpdateFile currentBatch;
    protected Context backupContext;
    /**
     * Holds "F", "D", "I" or "" as tested below; an empty value is replaced with the backup set's
     * delta type the first time a delta is built, and that replacement persists for later files.
     */
    private String deltaType;
    /**
     * Set from the new-file count in processNewFiles; index is reset there too.
     */
    protected int fileCount;
    protected int index;

    /**
     * RequestGenerator constructor with the following arguments.
     * @param fileList      The client file list to go through.
     * @param eventSource   The event source used for logging.
     * @param options       The backup set options to use for the backup process.
     * @param backupSetName The name of the backup set
     * @param requestQueue  The queue where the requests are sent to
     * @param configFactory The configuration used when creating the batches.
     * @param context       The context of the backup.
     * @param deltaType     The delta type to generate.
     */
    public RequestGenerator(FileListComparer fileList, BackupSetEvent eventSource, BackupSet options,
            String backupSetName, RequestQueue requestQueue, ConfigFactory configFactory, Context context,
            String deltaType) {
        this.options = options;
        this.fileList = fileList;
        // Read once, so later changes to the block size in options do not affect this generator.
        this.blockCapacity = options.getBlockSize();
        this.eventSource = eventSource;
        this.requestQueue = requestQueue;
        this.backupContext = context;

        ownerName = context.getJobInfo().getOwnerName();
        this.accountName = context.getJobInfo().getLoginName();
        this.sourceName = options.getSourceName();
        this.backupSetName = backupSetName;
        this.configFactory = configFactory;
        // Must happen before run, so that events fired during the phases reach the listener.
        this.eventSource.addListener(listener);
        this.deltaType = deltaType;
    }

    /**
     * Implements runnable {@link RequestGenerator#execute}
     */
    public final void run() {
        try {
            execute();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            String logMsg = "[RequestGenerator.run]: Fatal Exception '" + ie.getMessage() + "'";
            // The error event carries the exception object itself rather than a formatted message.
            eventSource.fireLogErrorEvent(ie);
        } finally {
            // Detaches the listener however run ends, so it does not outlive this generator.
            eventSource.removeListener(listener);
        }
    }

    public final String getStopStatus() {
        return stopStatus;
    }

    protected final boolean isStopped() {
        return aborted;
    }

    /**
     * <p>Go through the <i>file list</i> and generates the {@link BaseUpdateFile} batches
     * to put into the {@link RequestQueue}.</p>
     * <p>The logging of each step of the event is done here.</p>
     */
    private final void execute() throws InterruptedException {
        // Phases run strictly in this order; an exception thrown out of one phase skips every
        // later phase, and a stop makes each remaining phase return at once.
        try {
            backupNewFiles();
            backupUpdatedFiles();
            backupPermissions();
            backupMovedFiles();
            backupDeletedFiles();

            // run all extra processing in subclass
            runExtraProcessing();

        } catch (Exception e) {
            e.printStackTrace();
            String logMsg = "[RequestGenerator.execute]: Fatal Exception = '" + e.getMessage()
                    + "'";
            eventSource.fireLogErrorEvent(e);
        } finally {
            // Fires on every exit path, including abort and failure, so the end of requests is
            // always signalled.
            eventSource.fireNoMoreRequestEvent("");
            eventSource.removeListener(listener);
        }
    }

    /**
     * <p>This method process the new file list of the {@link FileListComparer}</p>
     */
    protected void backupNewFiles() throws NoSuchPaddingException, IOException,
            IllegalAccessException, InstantiationException, InterruptedException,
            NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException,
            InvalidKeyException {
        // Subclasses may override this to pass another batch class; it needs a public constructor
        // taking four Strings, an int and exactly the runtime class of the context.
        processNewFiles(NewUpdateFile.class);
    }

    /**
     * Sends each new entry: directories as data-less "T" entries, files either in full or in full
     * together with a freshly computed checksum file. Per-file errors are logged and the loop
     * moves on; the last partial batch is queued at the end.
     */
    protected void processNewFiles(Class batchClass) throws NoSuchPaddingException, IOException,
            IllegalAccessException, InstantiationException, InterruptedException,
            NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException,
            InvalidKeyException {
        if (aborted) {
            return;
        }

        Iterator fileIt = fileList.getNewFiles();
        fileCount = fileList.getNewFileCount();
        // With no new files no batch is created, so nothing is queued for this phase.
        if (!fileIt.hasNext()) {
            return;
        }
        index = 0;
        // getConstructor matches parameter types exactly, so the last type is the context's
        // runtime class; a constructor declared with a supertype would cause
        // NoSuchMethodException.
        Class parameterTypes[] = { String.class, String.class, String.class, String.class,
                int.class, backupContext.getClass() };

        // The int version is boxed here; Constructor.newInstance unwraps it for the int parameter.
        Object args[] = { ownerName, accountName, sourceName, backupSetName, new Integer(
                configFactory.getVersion()), backupContext };

        Constructor ctor = batchClass.getConstructor(parameterTypes);
        // Stored in the field so that transferFile appends to this same batch and may replace it.
        currentBatch = (BaseUpdateFile) ctor.newInstance(args);

        while (fileIt.hasNext()) {
            if (aborted) {
                return;
            }

            if (SystemFlags.gcEnabled && (++gcCounter & 127) == 0) {
                System.gc();
            }

            FileBase entry = (FileBase) fileIt.next();
            String fileName = entry.getLocalPath();
            String failedLogFileName = entry.getDisplayName();

            // A directory carries no data: zero length, zero time and only permission and owner.
            if (entry.isDirectory()) {
                processFile(batchClass, fileName, failedLogFileName, "BS_NEW_FILE_PROCESS", "T", 0,
                        0, "", entry.getPermission(), entry.getOwner(), 0);
            } else {
                boolean isDeltaEnabled = options.isDeltaEnabled();
                long fileSize = entry.getSize();
                long lastModTime = entry.getLastModified();

                // A strict comparison for new files, while updated files use >=; with a minimum of
                // 1024, a 1024-byte new file gets no checksum but a 1024-byte updated file can.
                // fileSize > 0 always excludes empty files.
                boolean isExceedMinSize = fileSize > options.getMinDeltaFileSize() && fileSize > 0;
                boolean isDelta = isDeltaEnabled && isExceedMinSize;

                try {
                    // For a new file the "delta" path still uploads the whole file, but writes a
                    // checksum to baseFile while reading it and then uploads that checksum file,
                    // so later updates can be sent as deltas.
                    if (isDelta) {
                        // The checksum file path is derived from the file's temp name through the
                        // backup set options.
                        File baseFile = options.getChecksumFile(FileUtil.toTempName(fileName));
                        try {
                            processLocalFile(batchClass, fileName, failedLogFileName,
                                    "BS_NEW_FILE_PROCESS", isDelta, baseFile, "F",
                                    entry.getSize(), entry.getLastModified(), "", entry.getPermission(), entry
                                            .getOwner(), entry.getSize());
                            processChecksum(batchClass, baseFile.getPath(),
                                    failedLogFileName, baseFile.length(), baseFile
                                            .lastModified(), "");
                        } finally {
                            // The checksum file is removed even when the upload or checksum
                            // transfer throws.
                            baseFile.delete();
                        }
                    } else {
                        processFile(batchClass, fileName, failedLogFileName,
                                "BS_NEW_FILE_PROCESS", "F", fileSize, lastModTime, "", entry.getPermission(), entry.getOwner(), entry.getSize());
                    }
                    // Skipped after a stop, so the source file of an interrupted transfer is kept.
                    if (!isStopped()) {
                        deleteTempFile(fileName);
                    }
                } catch (FileNotFoundException fnfe) {
                    String logMsg = resources.format("BS_FILE_REMOVED_AFTER_BACKUP_STARTED",
                            failedLogFileName);
                    eventSource.fireLogInfoEvent(logMsg);
                    eventSource.fireLogServerInfoEvent(logMsg);
                } catch (Exception e) {
                    String logMsg = resources.format("BS_PROCESS_NEW_FILE_ERROR", failedLogFileName,
                            e.getMessage());
                    eventSource.fireLogErrorEvent(logMsg);
                }
            }
        }

        // Now loading complete, but may still have extra entries to be sent to the server
        if (!currentBatch.isEmpty()) {
            requestQueue.put(currentBatch);
        }
    }

    /**
     * <p>This method process the updated file list of the {@link FileListComparer}</p>
     */
    protected void backupUpdatedFiles() throws IllegalAccessException, InstantiationException,
            InterruptedException, NoSuchMethodException, InvocationTargetException {
        processUpdatedFiles(ChangedUpdateFile.class);
    }

    /**
     * Chooses per updated file between a delta against the server's checksum, a full file plus a
     * new checksum, or a plain full file, logging why delta was not used. Failures are logged per
     * file and the loop continues.
     */
    protected final void processUpdatedFiles(Class batchClass) throws IllegalAccessException,
            InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException {
        if (aborted) {
            return;
        }

        Iterator fileIt = fileList.getUpdatedFiles();
        // No updated files means no batch is created or queued for this phase.
        if (!fileIt.hasNext()) {
            return;
        }

        Class parameterTypes[] = { String.class, String.class, String.class, String.class,
                int.class, backupContext.getClass() };

        Object args[] = { ownerName, accountName, sourceName, backupSetName, new Integer(
                configFactory.getVersion()), backupContext };

        Constructor ctor = batchClass.getConstructor(parameterTypes);
        currentBatch = (BaseUpdateFile) ctor.newInstance(args);

        while (fileIt.hasNext()) {
            if (aborted) {
                return;
            }

            if (SystemFlags.gcEnabled && (++gcCounter & 127) == 0) {
                System.gc();
            }

            FileBase entry = (FileBase) fileIt.next();
            String fileName = entry.getLocalPath();
            String failedLogFileName = entry.getDisplayName();
            long fileSize = entry.getSize();
            long lastModTime = entry.getLastModified();
            boolean isDeltaEnabled = options.isDeltaEnabled();
            // True when the list entry holds a checksum from an earlier backup, which a delta
            // needs.
            boolean isCreateNewChecksum = entry.hasChecksum();
            boolean isExceedMinSize = fileSize >= options.getMinDeltaFileSize() && fileSize > 0;
            // A maximum of -1 means unlimited. With a maximum of 5, an entry already at 5 deltas
            // is over the limit and gets a full copy with a new checksum instead.
            boolean isMaxDeltaExceeded = entry.getDeltaCount() >= options.getMaxDeltaCount()
                    && options.getMaxDeltaCount() != -1;
            // A delta needs all four: delta enabled, under the delta count limit, an earlier
            // checksum and a large enough, non-empty file.
            boolean isDelta = isDeltaEnabled && (!isMaxDeltaExceeded) && isCreateNewChecksum
                    && isExceedMinSize;
            // Whenever delta is enabled and the size qualifies, a full upload at least refreshes
            // the checksum, so a later backup can use a delta.
            boolean isCompleteChecksum = isDeltaEnabled && isExceedMinSize;
            // Whether the job reports delta support; it overrides the per-file decision below.
            boolean isContextDeltaEnabled = backupContext.getJobInfo().isDeltaSupported();
            boolean isDiffOrIncr = "D".equals(deltaType) || "I".equals(deltaType);

            try {
                // Only the first matching case applies; each explains why the file is sent whole.
                // With job-level delta off, the file falls back to the full-file-plus-checksum
                // path with a warning.
                if (isDelta && !isContextDeltaEnabled) {
                    isDelta = false;
                    isCompleteChecksum = true;
                    String logMsg = resources.getString("BS_DELTA_BLOCK_NOT_ENABLED");
                    eventSource.fireLogWarnEvent(logMsg);
                    eventSource.fireLogServerWarnEvent(logMsg);
                } else if (isDeltaEnabled && isExceedMinSize && isMaxDeltaExceeded) {
                    Object arg[] = { failedLogFileName,
                            Integer.toString(options.getMaxDeltaCount()) };
                    String logMsg = resources.format("BS_DELTA_BLOCK_EXCEEDED_MAX_DELTA", arg);
                    eventSource.fireLogInfoEvent(logMsg);
                    eventSource.fireLogServerInfoEvent(logMsg);
                } else if (isDeltaEnabled && isExceedMinSize && !isCreateNewChecksum) {
                    Object arg[] = { failedLogFileName };
                    String logMsg = resources.format("BS_DELTA_BLOCK_NO_CHECKSUM", arg);
                    eventSource.fireLogInfoEvent(logMsg);
                    eventSource.fireLogServerInfoEvent(logMsg);
                }

                if (isDelta) {
                    // Generate the delta file
                    File baseFile = options.getChecksumFile(FileUtil.toTempName(fileName));
                    // Type "F" sends the whole file plus a new checksum, like the
                    // complete-checksum path, but takes length and time from the file on disk
                    // rather than from the list entry.
                    if ("F".equals(deltaType)) {
                        try {
                            File file = new File(fileName);
                            processLocalFile(batchClass, fileName, failedLogFileName,
                                    "BS_UPDATED_FILE_PROCESS", isDelta, baseFile,
                                    "F", file.length(), file.lastModified(), "",
                                    entry.getPermission(), entry.getOwner(), entry.getSize());
                            processChecksum(batchClass, baseFile.getPath(),
                                    failedLogFileName, baseFile.length(), baseFile
                                            .lastModified(), "");
                        } finally {
                            baseFile.delete();
                        }
                    } else {
                        String logMsg = "";
                        // Temporary output file for the generated delta; it is deleted in the
                        // finally block below in every case.
                        File deltaFile = options.getDeltaFile(FileUtil.toTempName(fileName));
                        Entry hister = null;
                        String checksumType = "";
                        try {
                            // Updates the field, so every later updated file in this run uses the
                            // same resolved type.
                            if ("".equals(deltaType)) {
                                deltaType = options.getDeltaType();
                            }
                            CipherProvider cipherProvider = new CipherProvider();
                            cipherProvider.setListener(deltaListener);
                            InputStream checksumIn = null;

                            // If either the checksum info or the delta stream cannot be obtained,
                            // checksumIn stays null and logMsg holds the no-checksum message,
                            // which sends the file whole below.
                            try {
                                hister = fetchChecksum(failedLogFileName, entry.getDeltaFileName(), deltaType);
                                checksumType = hister.getChecksumType();
                                checksumIn = openDeltaStream(failedLogFileName, entry
                                        .getDeltaFileName(), deltaType);
                            } catch (Exception e) {
                                logMsg = resources.format("BS_DELTA_BLOCK_NO_CHECKSUM",
                                        failedLogFileName);
                            }

                            // Delta generation runs only when the server stream opened; otherwise
                            // the fallback branch handles the file.
                            if (checksumIn != null) {
                                String arg = "";
                                // "D" is labelled differential; any other type, including a value
                                // taken from options, is labelled incremental.
                                if ("D".equals(deltaType)) {
                                    arg = resources.getString("DELTA_DIFFERENTIAL");
                                } else {
                                    arg = resources.getString("DELTA_INCREMENTAL");
                                }
                                String logMsg2 = resources.format("DELTA_GEN_DELTA_FILE", arg,
                                        checksumType);
                                eventSource.fireLogInfoEvent(logMsg2);
                                eventSource.fireLogServerInfoEvent(logMsg2);
                                try {
                                    // baseFile is opened for writing and handed to the generator
                                    // through BufferSizeConfig, with the checksum block size
                                    // recorded for this file.
                                    File parent = baseFile.getParentFile();
                                    if (!parent.exists()) {
                                        parent.mkdirs();
                                    }
                                    int checksumSize = entry.getChecksumBlockSize();
                                    BufferSizeConfig config = new BufferSizeConfig(checksumSize,
                                            new DataOutputStream(new FileOutputStream(baseFile)));
                                    DeltaGenerator task = new DeltaGenerator(config, cipherProvider,
                                            fileName, fileSize, failedLogFileName, deltaFile,
                                            checksumIn);
                                    task.generate();
                                } catch (DeltaException de) {
                                    logMsg = resources.format("DS_DELTA_CORRUPT",
                                            failedLogFileName);
                                } finally {
                                    checksumIn.close();
                                }
                            }

                            boolean hasDelta = false;
                            long deltaSize = 0;
                            long deltaPercent = 0;

                            // log the generating delta summary
                            if ("".equals(logMsg)) {
                                deltaSize = deltaFile.length();
                                // Integer percentage of delta to file size; fileSize is above zero
                                // because isExceedMinSize requires it. Example: a 300 KB delta of
                                // a 1000 KB file gives 30.
                                deltaPercent = deltaSize * 100L / fileSize;

                                Object summaryArgs[] = { ByteUtil.formatSize(deltaSize),
                                        ByteUtil.formatSize(fileSize),
                                        Long.toString(deltaPercent) };
                                String logMsg2 = resources.format("DB_DELTA_GENERATE_SUMMARY", summaryArgs);
                                eventSource.fireLogInfoEvent(logMsg2);
                                eventSource.fireLogServerInfoEvent(logMsg2);

                                // if the delta ratio is reached, use the full file instead of the delta
                                hasDelta = deltaPercent < options.getMaxDeltaRatio();
                            }

                            if (hasDelta) {
                                // send the delta file to the server
                                DateUtil.format(new Date(
                                        lastModTime), "yyyy-MM-dd-hh-mm-ss");
                                try {
                                    // The delta goes with the resolved delta type as its backup
                                    // type and the server checksum type, followed by the new
                                    // checksum marked "DeltaChk".
                                    processDelta(batchClass, deltaFile.getPath(),
                                            failedLogFileName, deltaSize, lastModTime, deltaType,
                                            checksumType, entry.getPermission(), entry.getOwner(), entry
                                                    .getSize());
                                    processChecksum(batchClass, baseFile.getPath(),
                                            failedLogFileName, baseFile.length(), baseFile
                                                    .lastModified(), "DeltaChk");
                                } finally {
                                    baseFile.delete();
                                }
                            } else {
                                // Reached on a ratio overrun or on any earlier delta error; logs
                                // whichever applies, then sends the whole file.
                                Object arg[];
                                String logMsg2;
                                if ("".equals(logMsg)) {
                                    // if just over delta ratio, log it.
                                    arg = new Object[] { failedLogFileName,
                                            Integer.toString(options.getMaxDeltaRatio()),
                                            Long.toString(deltaPercent) };
                                    logMsg2 = resources.format("DB_OVER_DELTA_RATIO", arg);
                                } else {
                                    // log the previous logMsg for error message
                                    logMsg2 = logMsg;
                                }
                                eventSource.fireLogInfoEvent(logMsg2);
                                eventSource.fireLogServerInfoEvent(logMsg2);

                                // In the fallback, an error is warned about and then goes on to the
                                // per-file error handler, so deleteTempFile does not run.
                                try {
                                    // process normal file if delta generate error
                                    File file = new File(fileName);
                                    // isDelta is true here, so the full read also rewrites
                                    // baseFile with a new checksum, which is then sent.
                                    processLocalFile(batchClass, fileName, failedLogFileName,
                                            "BS_UPDATED_FILE_PROCESS", isDelta, baseFile,
                                            "F", file.length(), file.lastModified(), "",
                                            entry.getPermission(), entry.getOwner(), entry.getSize());
                                    processChecksum(batchClass, baseFile.getPath(),
                                            failedLogFileName, baseFile.length(), baseFile
                                                    .lastModified(), "");
                                } catch (Exception e) {
                                    eventSource.fireLogWarnEvent(e.getMessage());
                                    // Rethrown after the warning so the per-file handler below
                                    // logs it as an error.
                                    throw e;
                                }
                            }
                        } finally {
                            // Runs on every path out of the delta branch; baseFile may already be
                            // gone after the delta upload.
                            deltaFile.delete();
                            baseFile.delete();
                        }
                    }

                } else if (isCompleteChecksum) {
                    File baseFile = options.getChecksumFile(FileUtil.toTempName(fileName));
                    try {
                        processLocalFile(batchClass, fileName, failedLogFileName,
                                "BS_UPDATED_FILE_PROCESS", isCompleteChecksum, baseFile, "F",
                                fileSize, lastModTime, "", entry.getPermission(), entry.getOwner(), entry
                                        .getSize());
                        processChecksum(batchClass, baseFile.getPath(),
                                failedLogFileName, baseFile.length(), baseFile.lastModified(),
                                "");
                    } finally {
                        baseFile.delete();
                    }
                } else {
                    processFile(batchClass, fileName, failedLogFileName,
                            "BS_UPDATED_FILE_PROCESS", "F", fileSize, lastModTime, "", entry.getPermission(), entry.getOwner(), entry.getSize());
                }

                // Not run after a stop, and deleteTempFile acts only for database-type sources
                // with temp deletion enabled.
                if (!isStopped()) {
                    // delete the temporary file after it is sent to the server
                    deleteTempFile(fileName);
                }
            } catch (FileNotFoundException fnfe) {
                String logMsg = resources.format("BS_FILE_REMOVED_AFTER_BACKUP_STARTED",
                        failedLogFileName);
                eventSource.fireLogInfoEvent(logMsg);
                eventSource.fireLogServerInfoEvent(logMsg);
            } catch (Exception e) {
                String logMsg = resources.format("BS_PROCESS_UPDATED_FILE_ERROR", failedLogFileName,
                        e.getMessage());
                eventSource.fireLogErrorEvent(logMsg);
            }
        }

        // Queues whatever remains after the last updated file.
        if (!currentBatch.isEmpty()) {
            this.requestQueue.put(currentBatch);
        }
    }

    /**
     * <p>This method process the deleted file list of the {@link FileListComparer}</p>
     */
    protected void backupDeletedFiles() throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException {
        // The empty instance is only used to obtain its runtime class for reflective batch
        // creation.
        FileBackupEntry entry = new FileBackupEntry("", "", "", "", 0, backupContext);

        processDeletedFiles(entry.getClass());
    }

    /**
     * Sends one metadata-only entry per deleted path, splitting batches by size or after 25
     * entries; no file data is read.
     */
    protected final void processDeletedFiles(Class batchClass)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            InterruptedException, NoSuchMethodException, InvocationTargetException {
        if (aborted) {
            return;
        }

        Iterator fileIt = fileList.getDeletedFiles();
        if (!fileIt.hasNext()) {
            return;
        }
        // Class.forName("java.lang.String") gives String.class, so the signature matches the other
        // phases.
        Class[] parameterTypes = { Class.forName("java.lang.String"),
                Class.forName("java.lang.String"), Class.forName("java.lang.String"),
                Class.forName("java.lang.String"), int.class, backupContext.getClass() };
        Object[] args = { ownerName, accountName, sourceName, backupSetName,
                new Integer(configFactory.getVersion()), backupContext };
        Constructor constructor = batchClass.getConstructor(parameterTypes);
        // Local variable: this phase leaves the currentBatch field untouched.
        BaseUpdateFile currentBatch = (BaseUpdateFile) constructor.newInstance(args);
        int count = 0;
        long availableBytes = blockCapacity - currentBatch.getSize();

        while (fileIt.hasNext()) {
            if (aborted) {
                return;
            }

            if (SystemFlags.gcEnabled && (++gcCounter & 127) == 0) {
                System.gc();
            }

            FileBase entry = (FileBase) fileIt.next();
            String fileName = entry.getDisplayName();
            String fileType = "F";
            // The message defaults to file, a directory switches it and the type to "T", and a
            // non-empty mail id switches the message again while keeping the type.
            String logMsg = resources.format("BS_DELETED_FILE_PROCESS", fileName);
            if (entry.isDirectory()) {
                logMsg = resources.format("BS_DELETED_DIRECTORY_PROCESS", fileName);
                fileType = "T";
            }
            if (!"".equals(entry.getMailId())) {
                logMsg = resources.format("BS_DELETED_MAIL_PROCESS", fileName);
            }
            eventSource.fireLogInfoEvent(logMsg);
            long lastModTime = entry.getLastModified();
            UpdateFileEntry batchEntry = new UpdateFileEntry(fileName, backupSetName,
                    lastModTime, "400", fileType);

            //Check count <> 0, or there is problem
            if (batchEntry.getSize() > availableBytes || count % 25 == 0 && count != 0) {
                requestQueue.put(currentBatch);
                // Same constructor and arguments as the first batch, passed through varargs.
                currentBatch = (BaseUpdateFile) constructor.newInstance(ownerName,
                        accountName, sourceName, backupSetName, new Integer(
                                configFactory.getVersion()), backupContext);
                count = 0;
                availableBytes = blockCapacity - currentBatch.getSize();
            }
            currentBatch.addEntry(batchEntry);
            availableBytes -= batchEntry.getSize();
            ++count;
        }

        // Queues the final batch of deleted entries, if it holds any.
        if (!currentBatch.isEmpty()) {
            requestQueue.put(currentBatch);
        }
    }

    /**
     * <p>This method process the moved file list of the {@link FileListComparer}</p>
     */
    protected void backupMovedFiles() throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException {
        // The empty instance supplies the batch class; only its runtime class is used.
        MoveUpdateFile entry = new MoveUpdateFile("", "", "", "", 0, backupContext);

        processMovedFiles(entry.getClass());
    }

    /**
     * <p>This method process the moved file list of the {@link FileListComparer}</p>
     */
    protected final void processMovedFiles(Class batchClass) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, InterruptedException,
            NoSuchMethodException, InvocationTargetException {
        if (aborted) {
            return;
        }

        Iterator fileIt = fileList.getMovedFiles();
        if (!fileIt.hasNext()) {
            return;
        }
        Constructor constructor = batchClass.getConstructor(Class.forName("java.lang.String"),
                Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class
                        .forName("java.lang.String"), int.class, backupContext.getClass());
        BaseUpdateFile currentBatch = (BaseUpdateFile) constructor.newInstance(ownerName,
                accountName, sourceName, backupSetName, new Integer(configFactory.getVersion()),
                backupContext);
        int count = 0;
        long availableBytes = blockCapacity - currentBatch.getSize();

        while (fileIt.hasNext()) {
            if (aborted) {
                return;
            }

            if (SystemFlags.gcEnabled && (++gcCounter & 127) == 0) {
                System.gc();
            }

            FileBase entry = (FileBase) fileIt.next();
            String srcFileName = entry.getDisplayName();
            String toFileName = entry.getNewPath();
            String attribute = entry.getPermission();
            String logMsg = resources.format("BS_MOVED_FILE_PROCESS", srcFileName,
                    toFileName);
            if (!"".equals(entry.getMailId())) {
                logMsg = resources.format("BS_MOVED_FILE_PROCESS", srcFileName,
                        toFileName);
            }
            eventSource.fireLogInfoEvent(logMsg);
            long lastModTime = entry.getLastModified();
            // Unlike deleted entries, a move entry carries the destination path and the permission
            // attribute.
            UpdateFileEntry batchEntry = new UpdateFileEntry(backupSetName, srcFileName,
                    toFileName, lastModTime, "400", attribute);

            //Check count <> 0, or there is problem
            if (batchEntry.getSize() > availableBytes || count % 10 == 0 && count != 0) {
                requestQueue.put(currentBatch);
                currentBatch = (BaseUpdateFile) constructor.newInstance(ownerName,
                        accountName, sourceName, backupSetName, new Integer(
                                configFactory.getVersion()), backupContext);
                count = 0;
                availableBytes = blockCapacity - currentBatch.getSize();
            }
            currentBatch.addEntry(batchEntry);
            availableBytes -= batchEntry.getSize();
            ++count;
        }

        // Queues the final batch of move entries, if it holds any.
        if (!currentBatch.isEmpty()) {
            requestQueue.put(currentBatch);
        }
    }

    /**
     * Hook run after all standard phases inside execute's try, so its exceptions are caught and
     * logged there like the others.
     */
    protected void runExtraProcessing() throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException {
        // this is for anything extra to back up
        processExtra(ExtraUpdateFile.class);
    }

    /**
     * <p>This method process the extra backup stuff; it does nothing unless overridden.</p>
     */
    protected void processExtra(Class batchClass) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, InterruptedException,
            NoSuchMethodException, InvocationTargetException {
    }

    /**
     * <p>This method process the base checksum file send to the server.</p>
     */
    private final void processChecksum(Class batchClass, String fileName,
            String failedLogFileName, long fileLength, long lastModTime, String backupType)
            throws NoSuchPaddingException, IOException, IllegalAccessException,
            InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException, NoSuchAlgorithmException, InvalidKeyException {
        // A checksum that follows a delta is typed "CD"; otherwise "C". Both go through the
        // checked-stream reader, so they get task type "8193" instead of the codec name and carry
        // no permission or owner.
        if ("DeltaChk".equals(backupType)) {
            transferFile(batchClass, fileName, failedLogFileName, "BS_CHECKSUM_FILE_PROCESS",
                    false, null, "CD", false, true, fileLength, lastModTime, "", "", "",
                    fileLength);
        } else {
            transferFile(batchClass, fileName, failedLogFileName, "BS_CHECKSUM_FILE_PROCESS",
                    false, null, "C", false, true, fileLength, lastModTime, "", "", "",
                    fileLength);
        }
    }

    /**
     * <p>This method process the delta file send to the server.</p>
     */
    private final void processDelta(Class batchClass, String fileName, String failedLogFileName,
            long fileLength, long lastModTime, String backupType, String checksumType,
            String attribute, String ownerName, long originalLength)
            throws NoSuchPaddingException, IOException, IllegalAccessException,
            InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException, NoSuchAlgorithmException, InvalidKeyException {
        // A delta is read through the backup set's ordinary reader; its backup type is the delta
        // type, and for "D" or "I" transferFile takes the length from the delta file on disk.
        transferFile(batchClass, fileName, failedLogFileName,
                "BS_DELTA_FILE_PROCESS", false, null, backupType, false,
                false, fileLength, lastModTime, checksumType, attribute, ownerName, originalLength);
    }

    /**
     * <p>This method process the new or updated file 'fileName' and add the contents into
     * the {@link RequestQueue}.</p>
     */
    private final void processFile(Class batchClass, String fileName, String failedLogFileName,
            String outputMsg, String backupType, long fileLength, long lastModTime,
            String extraData, String attribute, String ownerName, long originalLength)
            throws NoSuchPaddingException, IOException, IllegalAccessException,
            InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException, NoSuchAlgorithmException, InvalidKeyException {
        // Plain transfer: no checksum output is written while reading.
        transferFile(batchClass, fileName, failedLogFileName, outputMsg, false, null,
                backupType, false, false, fileLength, lastModTime, extraData, attribute,
                ownerName, originalLength);
    }

    private final void processLocalFile(Class batchClass, String fileName,
            String failedLogFileName, String outputMsg, boolean isFile, File baseFile,
            String backupType, long fileLength, long lastModTime, String extraData,
            String attribute, String ownerName, long originalLength)
            throws NoSuchPaddingException, IOException, IllegalAccessException,
            InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException, NoSuchAlgorithmException, InvalidKeyException {
        // With isFile true the file is read through a checksum reader that writes to baseFile
        // while the data is sent; with false baseFile is unused.
        transferFile(batchClass, fileName, failedLogFileName, outputMsg, isFile, baseFile,
                backupType, false, false, fileLength, lastModTime, extraData, attribute,
                ownerName, originalLength);
    }

    /**
     * <p>This is the base method for sending the file 'fileName' to the server by putting the
     * contents into the {@link RequestQueue}.</p>
     */
    private final void transferFile(Class batchClass, String fileName, String failedLogFileName,
            String outputMsg, boolean isFile, File baseFile, String backupType,
            boolean isChecksum, boolean isCheckedStream, long fileLength,
            long lastModTime, String checksumName, String attribute, String ownerName,
            long originalLength)
            throws NoSuchPaddingException, IOException, IllegalAccessException,
            InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException, NoSuchAlgorithmException, InvalidKeyException {
        // Reads one file through a chosen ByteReader and appends its bytes to part entries in
        // currentBatch, queuing the batch and starting a new part whenever the next chunk would
        // not fit. The final part stays in currentBatch for the caller to queue.
        ByteReader rin = null;
        DataOutputStream out = null;
        try {
            if (isStopped()) {
                return;
            }
            // sequence number of each part of the file
            long entryCount = 1;
            // space left in the current batch before it is pushed into the RequestQueue
            long availableBytes = blockCapacity - currentBatch.getSize();
            // For "D" and "I" the recorded length is that of the local file being sent; other
            // types record the length passed in.
            long localFileLength = fileLength;
            if ("D".equals(backupType) || "I".equals(backupType)) {
                File localFile = new File(fileName);
                localFileLength = localFile.length();
            }

            final int MAX_READ_BYTES = 8192;
            byte[] buffer = new byte[MAX_READ_BYTES];

            Class parameterTypes[] = { String.class, String.class, String.class, String.class,
                    int.class, backupContext.getClass() };
            // Used to create each new batch when a file spills over.
            Constructor constructor = batchClass.getConstructor(parameterTypes);

            // Stays -1 unless a checksum is written, in which case it comes from the min transfer
            // size and file length.
            int bufferSize = -1;
            if ("T".equals(backupType)) {
                // a directory only gets an entry without any data
                UpdateFileEntry batchEntry = new UpdateFileEntry(failedLogFileName, backupSetName,
                        0, "0", "400", entryCount, 0, backupType, bufferSize,
                        checksumName, attribute, ownerName, 0);

                String logMsg = resources.format("BS_NEW_DIR_PROCESS", failedLogFileName);
                eventSource.fireLogInfoEvent(logMsg);

                // A directory entry opens a new batch only if it does not fit; it then returns
                // without opening any reader.
                if (batchEntry.getSize() > availableBytes) {
                    this.requestQueue.put(currentBatch);
                    this.currentBatch = (BaseUpdateFile) constructor.newInstance(
                            this.ownerName, accountName, sourceName, backupSetName, new Integer(
                                    configFactory.getVersion()), backupContext);
                    availableBytes = blockCapacity - currentBatch.getSize();
                }
                currentBatch.addEntry(batchEntry);
                availableBytes -= batchEntry.getSize();
                return;
            }

            if (isFile) {
                int minSingleTransferSize = options.getMinTransferSize();

                BufferSizeConfig config = new BufferSizeConfig(minSingleTransferSize);
                bufferSize = config.computeBufferSize(fileLength);
                File parent = baseFile.getParentFile();
                // The parent directory is created only when the path has one.
                if ((parent != null) && !parent.exists()) {
                    parent.mkdirs();
                }
                // Owned here and closed in the finally block after the reader.
                out = new DataOutputStream(new FileOutputStream(baseFile));
            }

            // isChecksum takes precedence over isCheckedStream; with neither set, isFile picks the
            // options reader that also writes the checksum to out, and otherwise the plain options
            // reader.
            if (isFile) {
                if (isChecksum) {
                    rin = new ChecksumReader(fileName, fileLength);
                } else if (isCheckedStream) {
                    rin = new CheckedStreamReader(fileName, fileLength);
                } else {
                    rin = options.openChecksumReader(fileName, fileLength, out, bufferSize);
                }
            } else {
                if (isChecksum) {
                    rin = new ChecksumReader(fileName, fileLength);
                } else if (isCheckedStream) {
                    rin = new CheckedStreamReader(fileName, fileLength);
                } else {
                    rin = options.openReader(fileName, fileLength);
                }
            }

            // The same task type is written into every part of the file.
            String taskType = "";
            if (isChecksum) {
                taskType = "0";
            } else if (isCheckedStream) {
                taskType = "8193";
            } else {
                taskType = options.getCodec().getCodeName();
            }
            UpdateFileEntry batchEntry = new UpdateFileEntry(failedLogFileName, backupSetName,
                    lastModTime, taskType, "400", entryCount, localFileLength,
                    backupType, bufferSize, checksumName, attribute, ownerName,
                    originalLength);
            availableBytes = blockCapacity - currentBatch.getSize();

            // currentPointer counts bytes buffered but not yet appended; readLength is the space
            // left in the buffer, so the two always sum to 8192.
            int currentPointer = 0;
            int readLength = MAX_READ_BYTES;
            int bytesRead;

            // Each read fills the buffer from currentPointer onward; -1 ends the file.
            while ((bytesRead = rin.read(buffer, currentPointer, readLength)) != -1) {
                if (isStopped()) {
                    // On a stop the part being built is dropped; finally still closes the streams.
                    return;
                }

                // A zero-byte read appends nothing and the loop reads again.
                if (bytesRead == 0) {
                    continue;
                }

                // Keyed on the part number, so it holds on every read while the file is on part
                // 128, 256 and so on.
                if (SystemFlags.gcEnabled && (entryCount & 0x7f) == 0) {
                    System.gc();
                }

                // Example with 20000 bytes free: reads of 5000 then 3192 fill the buffer, 8192 is
                // appended and 11808 remain; another full 8192 leaves 3616; the next full read
                // reaches 3616, so the batch is queued and those 8192 bytes start part two.
                if (currentPointer + bytesRead < availableBytes) { // still have capacity for the full tmp array
                    // A short read only advances the pointer, so data is appended in whole
                    // 8192-byte buffers.
                    if (bytesRead < readLength) { // tmp array not full yet
                        currentPointer += bytesRead;
                        readLength -= bytesRead;
                    } else { // bytesAvailable == MAX_READ_BYTES
                        // put data into the binaryData
                        batchEntry.append(buffer, 0, currentPointer + bytesRead);
                        availableBytes -= currentPointer + bytesRead;

                        currentPointer = 0;
                        readLength = MAX_READ_BYTES;
                    }
                } else { // this is for currentPointer + bytesRead >= availableBytes
                    // Progress is logged once for each batch that a file fills.
                    float progress = rin.getProgress();
                    String logMsg = resources.format(outputMsg, new Float(progress),
                            failedLogFileName);
                    eventSource.fireLogInfoEvent(logMsg);

                    //Add temporary batchEntry to the batch
                    currentBatch.addEntry(batchEntry);
                    requestQueue.put(currentBatch);
                    //Create a new batch
                    this.currentBatch = (BaseUpdateFile) constructor.newInstance(
                            this.ownerName, accountName, sourceName, backupSetName, new Integer(
                                    configFactory.getVersion()), backupContext);
                    //Increase the sequence number by one
                    ++entryCount;

                    //Use same file name with the next sequence number
                    batchEntry = new UpdateFileEntry(failedLogFileName, backupSetName,
                            lastModTime, taskType, "400", entryCount, localFileLength,
                            backupType, bufferSize, checksumName, attribute, ownerName,
                            originalLength);

                    //Carry the buffered data over to the new batchEntry
                    batchEntry.append(buffer, 0, currentPointer + bytesRead);
                    availableBytes = blockCapacity - currentBatch.getSize() - (currentPointer + bytesRead); //Reset initial value, less the data carried over

                    currentPointer = 0;
                    readLength = MAX_READ_BYTES;
                }
            }

            float progress = rin.getProgress();
            String logMsg = resources.format(outputMsg, new Float(progress), failedLogFileName);
            eventSource.fireLogInfoEvent(logMsg);

            // Appends the partly filled buffer left after the last full chunk; currentPointer may
            // be 0.
            batchEntry.append(buffer, 0, currentPointer);
            // Read and total byte counts come from the reader after it has consumed the whole
            // file.
            batchEntry.setBytesRead(rin.getBytesRead());
            batchEntry.setBytesTotal(rin.getBytesTotal());

            // Added but not queued; the caller flushes currentBatch when its loop ends.
            currentBatch.addEntry(batchEntry);
        } finally {
            // The reader is closed before the checksum output stream on every exit, including the
            // early returns.
            if (rin != null) {
                rin.close();
                rin = null;
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Open the differential checksum stream of the 'fileName' input stream
     */
    private final InputStream openDeltaStream(String fileName, String deltaFileName,
            String deltaType) throws IOException {
        // Asks the server for the checksum stream of the display name under "Current", wrapped in
        // a ReadStream; any failure becomes an IOException with the DELTA_CHK_ERROR message.
        ServerRequest factory = new DeltaStreamRequest(ownerName,
                accountName, sourceName, "Current", fileName,
                1, backupContext, deltaType);
        try {
            return new ReadStream(factory.execute());
        } catch (Exception e) {
            throw new IOException(resources.format("DELTA_CHK_ERROR", e.getMessage()));
        }
    }

    /**
     * <p>Returns the context information of the request generator.</p>
     */
    protected final Context getContext() {
        return backupContext;
    }

    /**
     * Checks whether the backup source type is a database or application type
     */
    protected final boolean isDatabaseServer(BackupSet options) {
        // Reads the type from the options field and compares it with seven fixed source type
        // names.
        if ("Oracle Database Server".equals(this.options.getType())
                || "Lotus Domino".equals(this.options.getType())
                || "Lotus Notes".equals(this.options.getType())
                || "Microsoft Exchange Server".equals(this.options.getType())
                || "Microsoft SQL Server".equals(this.options.getType())
                || "MySQL".equals(this.options.getType())
                || "System State".equals(this.options.getType())) {
            return true;
        }
        return false;
    }

    /**
     * <p>Deletes the temp database file of the database type backup source type.</p>
     */
    protected final void deleteTempFile(String fileName) {
        // Deletes the backed-up local file itself, and only when temp deletion is enabled and the
        // source is one of the database or application types; the delete result is not checked.
        if (options.isDeleteTempFile()
                && isDatabaseServer(options)) {
            String logMsg = resources.format("BS_DELETE_TEMP_FILE", fileName);
            eventSource.fireLogInfoEvent(logMsg);
            File file = new File(fileName);
            file.delete();
        }
    }

    public final void setFileList(FileListComparer fileList) {
        // Each phase fetches its iterator when it starts, so a replacement affects only phases not
        // yet begun.
        this.fileList = fileList;
    }

    /**
     * Fetches the latest checksum of the 'fileName'
     */
    private final Entry fetchChecksum(String fileName, String deltaFileName,
            String deltaType) throws IOException {
        // Same server target as openDeltaStream, but returns only the parsed checksum type; any
        // failure becomes an IOException.
        ServerRequest factory = new ChecksumInfoRequest(ownerName, accountName,
                sourceName, "Current", fileName, 1, backupContext, deltaType);
        try {
            return parseChecksum(factory.execute());
        } catch (Exception e) {
            throw new IOException(resources.format("DELTA_CHK_ERROR", e.getMessage()));
        }
    }

    /**
     * Parses the checksum input steam 'ips'
     */
    private final Entry parseChecksum(InputStream ips) throws IOException, XmlException {
        // Only the first element of the response is read; a tag other than "F" raises an
        // IOException naming the tag.
        XmlParser configParser = new XmlParser();
        XmlDocument document = XmlDocument.parse(ips);
        XmlElement root = (XmlElement) document.elements().nextElement();
        String tag = root.getTag();
        if ("F".equals(tag)) {
            String chksumType = root.getAttribute("J");
            return new Entry(chksumType);
        }
        throw new IOException(
                "[ChecksumInfo.add] Tag='" + tag + "' encountered.");
    }

    protected final void backupPermissions() throws IllegalAccessException, InstantiationException,
            InterruptedException, NoSuchMethodException, InvocationTargetException {
        // The permission batch constructor takes an extra String, passed empty here, before the
        // context.
        PermissionUpdateFile entry = new PermissionUpdateFile("", "", "", "", 0,
                "", backupContext);
        processPermissions(entry.getClass());
    }

    /**
     * Sends one entry per permission change, typed "T" for directories and "F" otherwise,
     * splitting batches by size or after 25 entries.
     */
    protected final void processPermissions(Class batchClass) throws IllegalAccessException,
            InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException {
        if (aborted) {
            return;
        }

        Iterator fileIt = fileList.getPermissionFiles();
        if (!fileIt.hasNext()) {
            return;
        }
        // A seven-parameter signature: the extra String sits between the version and the context,
        // and every new batch below repeats the empty value.
        Class[] parameterTypes = { String.class, String.class, String.class, String.class,
                int.class, String.class, backupContext.getClass() };
        Object[] args = { ownerName, accountName, sourceName, backupSetName,
                new Integer(configFactory.getVersion()),
                "", backupContext };
        Constructor constructor = batchClass.getConstructor(parameterTypes);
        BaseUpdateFile currentBatch = (BaseUpdateFile) constructor.newInstance(args);
        int count = 0;
        long availableBytes = blockCapacity - currentBatch.getSize();

        while (fileIt.hasNext()) {
            if (aborted) {
                return;
            }

            if (SystemFlags.gcEnabled && (++gcCounter & 127) == 0) {
                System.gc();
            }

            FileBase entry = (FileBase) fileIt.next();

            String backupPermType = "F";

            long lastModTime = entry.getLastModified();
            String attribute = entry.getPermission();
            if (entry.isDirectory()) {
                backupPermType = "T";
            }
            String permName = entry.getDisplayName();

            String logMsg = resources.format("BS_UPDATED_PERMISSION_PROCESS", permName);
            eventSource.fireLogInfoEvent(logMsg);

            UpdateFileEntry batchEntry = new UpdateFileEntry(backupSetName,
                    attribute, backupPermType, permName, lastModTime);

            //Check count <> 0, or there is problem
            if (batchEntry.getSize() > availableBytes || count % 25 == 0 && count != 0) {
                requestQueue.put(currentBatch);
                currentBatch = (BaseUpdateFile) constructor.newInstance(ownerName,
                        accountName, sourceName, backupSetName, new Integer(
                                configFactory.getVersion()), "", backupContext);
                count = 0;
                availableBytes = blockCapacity - currentBatch.getSize();
            }
            currentBatch.addEntry(batchEntry);
            availableBytes -= batchEntry.getSize();
            ++count;
        }

        // Queues the final batch of permission entries, if it holds any.
        if (!currentBatch.isEmpty()) {
            requestQueue.put(currentBatch);
        }
    }
}
