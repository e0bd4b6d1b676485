/*
 * Restores a backup set's files from local disk by decrypting its blocks into a target folder,
 * with progress going to a ProgressReporter. runDecrypt lists the set's files through
 * PitRestoreLister, and decryptFileList passes each DeltaEntry to decryptEntry. decryptEntry maps
 * the entry's path into the target folder and decides what to do with an existing file. It then
 * either merges delta blocks with full blocks through LocalDecryptCmd and FileRebuilder, or hands
 * the full blocks to restoreBlocks. The password and overwriteMode fields are shared by all
 * entries, so a re-entered key or a "to all" answer carries over to later files.
 */
package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ixdaria.obc.core.ObcRes;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class DecryptCommand extends DecryptBase {
    private static final ObcRes res;
    private final String userInterruptedMsg;
    private final String fullFileMsg;
    private final String deltaFileMsg;
    private final String mergeFileMsg;
    private final String noFileFoundMsg;
    private final String startMsg;
    private final String fileListMsg;
    private final String endMsg;
    private File source;
    private File targetDir;
    private String prefix;
    private String password;
    /**
     * Counts the full blocks passed to decryptBlock across all entries, and is reported before
     * each one.
     */
    private long fileCount;
    /**
     * 1 to 4 follow the console choices YES, YES TO ALL, NO and NO TO ALL; main passes 0, so the
     * first existing file always brings up the prompt.
     */
    private int overwriteMode;
    private String keyName;
    private String configPath;
    /**
     * Picks which separator resolveTargetFile rewrites, so backup paths from either platform
     * resolve on this one.
     */
    private static final boolean isWindows;
    
    static {
        res = Context.getResources();
        isWindows = System.getProperty("os.name").startsWith("Windows");
    }
    
    public DecryptCommand(final File source, final File targetDir, final String password, final int overwriteMode, final ProgressReporter progressReporter, final String keyName, final String configPath) {
        super(progressReporter, null);
        this.prefix = "";
        this.fileCount = 0L;
        this.userInterruptedMsg = res.getString("USER_INTERRUPTED");
        this.fullFileMsg = res.getString("DECRYPT_FULL_FILE");
        this.deltaFileMsg = res.getString("DECRYPT_DELTA_FILE");
        this.mergeFileMsg = res.getString("MERGE_DECRYPT_FILE");
        this.noFileFoundMsg = res.getString("NO_FILE_FOUND_CMD");
        this.startMsg = res.getString("DECRYPT_MGR_START_MSG");
        this.fileListMsg = res.getString("DECRYPT_CMD_DOWNLOADING_FILELIST_MSG");
        this.endMsg = res.getString("DECRYPT_MGR_END_MSG");
        this.source = source;
        this.targetDir = targetDir;
        this.password = password;
        this.overwriteMode = overwriteMode;
        this.keyName = keyName;
        this.configPath = configPath;
        // The static counter in DecryptBase is zeroed for each new command, so counts do not run
        // on from an earlier one in the same JVM.
        DecryptBase.counter = 0L;
    }
    
    /**
     * Decrypts the backup files of a set into a folder: the arguments are the set's folder as the
     * backup server keeps it, the target folder, the encryption key, the home folder and, if given,
     * the path to decrypt (else all). An existing file is asked about on the console.
     */
    public static void main(final String[] args) throws Exception {
        final ProgressReporter reporter = new ProgressReporter();
        reporter.addListener(new DecryptEventAdapter() {
            public void doStartDecrypt(final ActivityEvent e) {
                System.out.println(e);
            }

            public void doStopDecrypt(final ActivityEvent e) {
                System.out.println(e);
            }

            public void doShowStatus(final ActivityEvent e) {
                System.out.println(e);
            }

            public void doFileDecrypted(final ActivityEvent e) {
                System.out.println(e);
            }
        });
        // Arguments map as 0 source, 1 target, 2 password, 3 config path, 4 optional key name;
        // with fewer than four, an ArrayIndexOutOfBoundsException is thrown before any work
        // starts.
        new DecryptCommand(new File(args[0]), new File(args[1]), args[2], 0, reporter, args.length > 4 ? args[4] : "", args[3]).runDecrypt();
    }

    /**
     * Turns a backup path into a file under targetDir: separators are switched to the local ones,
     * ":" becomes "_", and one leading separator is dropped so File treats the rest as relative.
     * For example, with target "restore" on Windows, "C:/data/a.txt" becomes
     * restore\C_\data\a.txt, and on other systems "/home/u/a.txt" becomes restore/home/u/a.txt.
     * When prefix is non-empty and the path starts with it, the prefix is cut off first.
     */
    private File resolveTargetFile(String path) {
        if (isWindows && path.indexOf("/") != -1) {
            path = StringUtil.replaceAll(path, "/", "\\");
        }
        if (!isWindows && path.indexOf("\\") != -1) {
            path = StringUtil.replaceAll(path, "\\", "/");
        }
        // An empty prefix and an empty target path restore to the entry's own path, unchanged
        // apart from separators.
        if ("".equals(this.prefix) && "".equals(this.targetDir.getPath())) {
            return new File(path);
        }
        if ("".equals(this.prefix) && !"".equals(this.targetDir.getPath())) {
            final String name = StringUtil.replaceAll(path, ":", "_");
            return this.inTargetDir(new File(this.targetDir, (name.startsWith("/") || name.startsWith("\\")) ? name.substring(1) : name), path);
        }
        if (!path.startsWith(this.prefix)) {
            final String name = StringUtil.replaceAll(path, ":", "_");
            return this.inTargetDir(new File(this.targetDir, (name.startsWith("/") || name.startsWith("\\")) ? name.substring(1) : name), path);
        }
        final String relative = path.substring(this.prefix.length());
        return this.inTargetDir(new File(this.targetDir, (relative.startsWith("/") || relative.startsWith("\\")) ? relative.substring(1) : relative), path);
    }
    
    /**
     * Compares canonical paths, so ".." steps and links are resolved before the check. The
     * trailing separator on basePrefix keeps a sibling such as "restore2" from passing as being
     * inside "restore". An empty target path skips the check.
     */
    private File inTargetDir(final File file, final String entryPath) {
        if ("".equals(this.targetDir.getPath())) {
            return file;
        }
        try {
            final String base = this.targetDir.getCanonicalPath();
            final String path = file.getCanonicalPath();
            final String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (!path.equals(base) && !path.startsWith(basePrefix)) {
                throw new IllegalArgumentException("Path outside restore directory: " + entryPath);
            }
        } catch (IOException ex) {
            throw new IllegalArgumentException("Invalid path: " + entryPath);
        }
        return file;
    }
    
    public final void runDecrypt() throws IOException, ParserConfigurationException, SAXException, DecryptFailException {
        if (!this.source.exists()) {
            reporter.log("Source File not found!");
            return;
        }
        reporter.logStart(this.startMsg);
        final Context context = new Context(this.configPath);
        final String absolutePath = this.source.getAbsolutePath();
        // Splits the source's absolute path at the last separator: "/backups/set1" gives base
        // folder "/backups" and file name "set1".
        final DecryptRequest decryptRequest = new DecryptRequest(context, absolutePath.substring(0, absolutePath.lastIndexOf(File.separator)));
        decryptRequest.setFileName(absolutePath.substring(absolutePath.lastIndexOf(File.separator) + 1, absolutePath.length()));
        decryptRequest.setKeyName(this.keyName);
        // The filter is the key name followed by a space, added to the request's filter list
        // before the lister reads it.
        decryptRequest.getFilters().add(this.keyName + " ");
        final PitRestoreLister pitRestoreLister = new PitRestoreLister(context, decryptRequest, reporter);
        reporter.log(this.fileListMsg);
        final FileSet fileSet = pitRestoreLister.buildRestoreTree(reporter);
        // The file set is closed in the finally block whatever happens below, including the early
        // return when the set is empty.
        try {
            if (fileSet.getFileCount() == 0) {
                reporter.log(this.noFileFoundMsg);
                reporter.logFinish(this.endMsg);
                return;
            }
            try {
                this.decryptFileList(fileSet, decryptRequest, this.targetDir);
            } catch (Exception ex) {
                reporter.log(ex.getMessage());
            }
            reporter.logFinish(this.endMsg);
        } finally {
            fileSet.close();
        }
    }
    
    public final void decryptFileList(final FileSet fileSet, final DecryptRequest request, final File file) throws IOException, DecryptAbortException {
        final DecryptWriter decryptWriter = new DecryptWriter(new File(request.getBaseDir()));
        final Iterator fileIterator = fileSet.fileIterator();
        while (fileIterator.hasNext()) {
            this.decryptEntry(decryptWriter, (DeltaEntry) fileIterator.next(), file);
        }
    }
    
    /**
     * A target path outside the target folder only skips this entry. A DecryptAbortException from
     * cancelling is rethrown so the whole list stops. Any other failure inside the block loop or
     * the merge is logged and the next entry goes on.
     */
    public final void decryptEntry(final DecryptWriter decryptWriter, final DeltaEntry deltaEntry, final File file) throws IOException, DecryptAbortException {
        final ArrayList<BlockEntry> deltas = new ArrayList<BlockEntry>();
        final ArrayList<BlockEntry> fulls = new ArrayList<BlockEntry>();
        if (cancelled) {
            throw new DecryptAbortException(this.userInterruptedMsg);
        }
        final File targetFile;
        try {
            targetFile = this.resolveTargetFile(deltaEntry.getPath());
        } catch (IllegalArgumentException ex) {
            reporter.log(ex.getMessage());
            return;
        }
        final String timestamp = deltaEntry.getTimestamp();
        // The timestamp is parsed outside the try blocks, so a non-numeric value throws
        // NumberFormatException out to runDecrypt and stops the list there.
        long time = Long.parseLong(timestamp);
        // Values this large are yyyyMMddHHmmssSSS dates rather than epoch milliseconds
        if (time > 19700000000000000L) {
            final Date parse = DateUtil.parse(timestamp, "yyyyMMddHHmmssSSS");
            // A date string that DateUtil cannot parse leaves time at 0.
            time = ((parse != null) ? parse.getTime() : 0L);
        }
        if (targetFile.exists()) {
            // An equal modification time is taken to mean this version is already in place, so the
            // file is skipped without asking.
            if (time == targetFile.lastModified()) {
                reporter.log(res.format("LOCAL_DECRYPT_CMD_SAME_FILE_MSG", targetFile.getAbsolutePath()));
                return;
            }
            if (this.overwriteMode == 4) {
                reporter.log(res.format("ONLINE_RESTORE_CMD_SKIP_MSG", targetFile.getAbsolutePath()));
                return;
            }
            if (this.overwriteMode != 2) {
                // Read as KeyPrompt reads it, so that the next file's answer stays on the console.
                final KeyPrompt keyPrompt = new KeyPrompt("Found a file with the same filename \n" + targetFile.getAbsolutePath() + "\nDo you want to overwrite this file with the backup file?" + "\n 1.YES    2.YES TO ALL    3.NO    4.NO TO ALL   >>");
                // The answer replaces overwriteMode, so 2 stops later prompts and 4 skips every
                // later existing file. A non-numeric answer throws NumberFormatException, which is
                // outside the try and so ends the list.
                this.overwriteMode = Integer.parseInt(keyPrompt.prompt());
                if (this.overwriteMode == 3 || this.overwriteMode == 4) {
                    reporter.log(res.format("ONLINE_RESTORE_CMD_SKIP_MSG", targetFile.getAbsolutePath()));
                    return;
                }
                if (this.overwriteMode != 1 && this.overwriteMode != 2 && this.overwriteMode != 3 && this.overwriteMode != 4) {
                    System.out.println("Input error!!!!!");
                    return;
                }
            }
        }
        try {
            final ArrayList<BlockEntry> blocks = deltaEntry.getBlocks();
            // The chain check runs before any block is touched, so a broken chain writes nothing
            // for this entry.
            if (!this.isConsistent(blocks)) {
                reporter.log(res.getString("DELTA_CORRUPT"));
                return;
            }
            for (int i = 0; i < blocks.size(); ++i) {
                if (cancelled) {
                    throw new DecryptAbortException(this.userInterruptedMsg);
                }
                final BlockEntry blockEntry = blocks.get(i);
                if (blockEntry.isDelta()) {
                    deltas.add(blockEntry);
                } else {
                    fulls.add(blockEntry);
                }
            }
            try {
                reporter.reportName(deltaEntry.getPath());
                reporter.reportSize(new Long(deltaEntry.getSize()));
                reporter.reportPath(targetFile.getAbsolutePath());
                // When any delta block is present, the delta and full blocks are merged into two
                // temp files in the target's folder, and the target is rebuilt from them. Only
                // full blocks go to restoreBlocks.
                if (deltas.size() != 0) {
                    final File parentFile = targetFile.getParentFile();
                    final File deltaFile = new File(parentFile, "_decryptDelta.tmp");
                    final File fullFile = new File(parentFile, "_decryptFull.tmp");
                    try {
                        try {
                            new LocalDecryptCmd(deltas, fulls, this.password, parentFile, deltaFile, fullFile, reporter, null).decryptAndMerge();
                        } catch (DecryptSkipException wrongKey) {
                            // As for a full file: the key is asked for again, and no answer skips the file.
                            final String prompt = new KeyPrompt(res.getString("INPUT_ENCRYPT_KEY")).prompt();
                            if (prompt.equals("")) {
                                throw new DecryptSkipException(res.format("RESTORE_ENCRYPT_SKIP", targetFile.getAbsolutePath()));
                            }
                            this.password = prompt;
                            this.decryptEntry(decryptWriter, deltaEntry, file);
                            return;
                        }
                        reporter.log(this.mergeFileMsg);
                        new FileRebuilder(fullFile, deltaFile).rebuildFile(targetFile);
                        // The rebuilt file gets the entry's time, which is what the equal-time
                        // check above compares against on a later run.
                        setTimestamp(targetFile, time);
                    } finally {
                        // Both temp files are deleted even when decrypting or rebuilding fails,
                        // and also after the retry with a new key returns.
                        fullFile.delete();
                        deltaFile.delete();
                    }
                    return;
                }
                this.restoreBlocks(fulls);
            } catch (DecryptSkipException ex) {
                reporter.log(ex.getMessage());
            }
        } catch (DecryptAbortException ex) {
            throw ex;
        } catch (Exception ex) {
            reporter.log(ex);
        }
    }
    
    protected final void decryptFile(final File blockFile, final File target, final String iv, final String password, final int pos) throws DecryptAbortException {
        try {
            final File parent = new File(target.getParent());
            parent.mkdirs();
            final File tempFile = new File(parent, "_decrypt.tmp");
            FileOutputStream fileOutputStream = null;
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(blockFile), 8192);
            // Starts reading pos bytes into the block file; restoreBlocks passes 1536 through
            // decryptBlock.
            bufferedInputStream.skip(pos);
            // Cleared before each copy; the temp file replaces the target only if committed is
            // true once the copy ends, and is otherwise deleted.
            committed = false;
            final InputStream decryptStream;
            try {
                decryptStream = this.openDecryptStream(bufferedInputStream, iv, password);
            } catch (IOException ex) {
                bufferedInputStream.close();
                final String prompt = new KeyPrompt(res.getString("INPUT_ENCRYPT_KEY")).prompt();
                if (prompt.equals("")) {
                    final String message = res.format("RESTORE_ENCRYPT_SKIP", target.getAbsolutePath());
                    throw new DecryptSkipException(message);
                }
                this.password = prompt;
                this.decryptFile(blockFile, target, iv, prompt, pos);
                return;
            }
            fileOutputStream = new FileOutputStream(tempFile);
            final OutputStream objectOut = new BufferedOutputStream(fileOutputStream, 8192);
            try {
                copyStream(decryptStream, objectOut);
            } finally {
                if (decryptStream != null) {
                    decryptStream.close();
                }
                if (objectOut != null) {
                    objectOut.close();
                }
            }
            if (committed) {
                if (target.exists()) {
                    target.delete();
                }
                tempFile.renameTo(target);
            } else {
                tempFile.delete();
            }
            // Intermediate merge files are written through here too, but only real targets are
            // reported as restored.
            if (target.getName().equals("_restoreFull.tmp") || target.getName().equals("_restoreDelta.tmp")) {
                return;
            }
            reporter.reportRestored(target.getAbsolutePath());
        } catch (DecryptAbortException ex) {
            throw ex;
        } catch (Exception ex) {
            reporter.log(ex.getLocalizedMessage());
        }
    }
    
    public final void restoreBlocks(final ArrayList list) throws NoSuchPaddingException, IOException, NoSuchAlgorithmException, DecryptSkipException, DecryptAbortException {
        for (int i = 0; i < list.size(); ++i) {
            final BlockEntry blockEntry = (BlockEntry) list.get(i);
            final String path = blockEntry.getPath();
            final File targetFile = this.resolveTargetFile(path);
            final long timeMillis = Long.parseLong(blockEntry.getTimestamp());
            final String iv = blockEntry.getIv();
            ++this.fileCount;
            reporter.reportFileCount(new Long(this.fileCount));
            // The reported size is the block's offset less 1536, the same count used as the start
            // position.
            reporter.reportSize(new Long(blockEntry.getOffset() - 1536L));
            reporter.reportName(path);
            reporter.reportPath(targetFile.getAbsolutePath());
            this.decryptBlock(blockEntry.getData(), targetFile, iv, this.password, 1536, timeMillis);
        }
    }
    
    // Each block after the first must continue from the key of the block before it
    final boolean isConsistent(final ArrayList list) {
        // An empty or one-block list passes, since the first block's previous key is never
        // checked. For blocks with keys A and B, B passes only if its previous key is A.
        String prevKey = "";
        for (int i = 0; i < list.size(); ++i) {
            final BlockEntry blockEntry = (BlockEntry) list.get(i);
            if (i != 0 && !prevKey.equals(blockEntry.getPrevKey())) {
                return false;
            }
            prevKey = blockEntry.getKey();
        }
        return true;
    }
}
