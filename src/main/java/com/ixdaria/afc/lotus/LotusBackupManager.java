package com.ixdaria.afc.lotus;

import java.io.File;

import unnamed.FileInfo;
import unnamed.DominoManager;
import unnamed.DominoNotInstalledException;
import unnamed.NotesManager;
import unnamed.NotesNotInstalledException;
import unnamed.StringUtil;
import unnamed.SystemFlags;

/**
 * Class that represents a manager that manages the access to the given LOTUS
 * Server(Notes/Domino Server)
 */
public abstract class LotusBackupManager
{
    /**
     * The native library is loaded once, when the class is first initialised, so every native
     * method below can be bound before any manager exists. Rethrowing the error leaves the class
     * unusable rather than half-initialised.
     */
    static
    {
        try
        {
            // The platform adds its own prefix and suffix to this name, for example LotusJNI.dll
            // on Windows or libLotusJNI.so on Unix.
            System.loadLibrary("LotusJNI");
        }
        catch (SecurityException se)
        {
            System.err.println("[SecurityException] Unable to load LotusJNI.dll or LotusJNI.so");
            throw se;
        }
        catch (UnsatisfiedLinkError se)
        {
            System.err.println("[UnsatisfiedLinkError] Unable to load LotusJNI.dll or LotusJNI.so");
            throw se;
        }
    }

    /**
     * Gets the directory that is searched for "notes.ini".
     */
    public abstract String getNotesIniDirectory();

    /**
     * Gets the application directory of this LOTUS Server.
     */
    public abstract String getAppDirectory();

    /**
     * Lists the entries in the given directory.
     * 
     * @param passcode
     *            authentication code
     * @param dir
     *            backup directory
     * @return array of <code>FileInfo</code> objects
     */
    public abstract FileInfo[] listNotesEntries(String passcode, String dir);

    /**
     * Backups the Notes Database File with the given <code>path</code>.
     * 
     * @param passcode
     *            authentication code
     * @param path
     *            file path
     * @return error code
     */
    public abstract String backupNotesDatabaseFile(String passcode, String path);

    /**
     * Copies a Notes file to the destination, starting at the given offset.
     * 
     * @param passcode
     *            authentication code
     * @param src
     *            source path
     * @param dest
     *            destination path
     * @param offset
     *            offset to start copying from
     * @return error code
     */
    public abstract String copyNotesFileFromOffset(String passcode, String src, String dest, long offset);

    /**
     * Spools the LOTUS Notes log files.
     */
    public abstract String spoolNotesLogFiles(String dir, String from);

    /**
     * Gets the environment value of the given LOTUS Server.
     */
    public abstract String getEnvironmentString(String value);

    /**
     * Gets the application directory of the Notes installation; an empty
     * string means Notes is not installed.
     */
    public static native String getNotesAppDir();

    /**
     * Gets the LOTUS Data directory - Notes Data directory
     */
    public native String getNotesDataDir();

    /**
     * Gets the application directory of this Domino Server.
     * 
     * @return domino application directory
     */
    public static native String getDominoAppDir();

    /**
     * Gets the Domino Data directory.
     * 
     * @return domino data directory
     */
    public native String getDominoDataDir();

    /**
     * Lists the Notes files in the given directory.
     * 
     * @param passcode
     *            authentication code
     * @param dir
     *            backup directory
     * @return array of file paths
     */
    public native String[] listNotesFiles(String passcode, String dir);

    /**
     * Lists the Domino files in the given directory.
     * 
     * @param passcode
     *            authentication code
     * @param dir
     *            backup directory
     * @return array of file paths
     */
    public native String[] listDominoFiles(String passcode, String dir);

    /**
     * Backups a Notes Database File.
     * 
     * @param passcode
     *            authentication code
     * @param path
     *            file path
     * @return error code
     */
    public native String backupNotesDB(String passcode, String path);

    /**
     * Backups a Domino Database File.
     * 
     * @param passcode
     *            authentication code
     * @param path
     *            file path
     * @return error code
     */
    public native String backupDominoDB(String passcode, String path);

    /**
     * Copies a Notes file to the destination.
     */
    public native String copyNotesFile(String passcode, String src, String dest);

    /**
     * Copies a Domino file to the destination.
     */
    public native String copyDominoFile(String passcode, String src, String dest);

    /**
     * Spools the LOTUS Notes archive logs.
     * 
     * @param passcode
     * @param file
     * @return error code
     */
    public native String spoolNotesArchiveLogs(String passcode, String file);

    /**
     * Spools the DOMINO archive logs.
     * 
     * @param passcode
     * @param file
     * @return error code
     */
    public native String spoolDominoArchiveLogs(String passcode, String file);

    /**
     * Gets the environment value of the given Notes Server.
     */
    public native String getNotesEnvironmentString(String value);

    /**
     * Gets the environment value of the given Domino Server.
     */
    public native String getDominoEnvironmentString(String value);

    /**
     * Gets the Notes manager; fails if Notes is not installed.
     */
    public final static LotusBackupManager getNotesManager()
        throws NotesNotInstalledException
    {
        // The manager is built before the installation check. Its construction therefore runs even
        // when the method goes on to throw.
        NotesManager mgr = new NotesManager();

        // The exception is the only signal of a missing installation, because this method never
        // returns null.
        if (!isNotesInstalled())
        {
            throw new NotesNotInstalledException();
        }

        return mgr;
    }

    /**
     * Gets the Domino manager; fails if Domino is not installed.
     */
    public final static LotusBackupManager getDominoManager()
        throws DominoNotInstalledException
    {
        // As with Notes, the manager is constructed before the installation is checked.
        DominoManager mgr = new DominoManager();

        if (!isDominoInstalled())
        {
            throw new DominoNotInstalledException();
        }

        return mgr;
    }

    /**
     * Gets the availability of the Notes Server.
     */
    public final static boolean isNotesInstalled()
    {
        // Only the empty string means "not installed". A null from the native call is counted as
        // installed, because it is not equal to "".
        return !"".equals(LotusBackupManager.getNotesAppDir());
    }

    /**
     * Gets the availability of the Domino Server.
     */
    public final static boolean isDominoInstalled()
    {
        // Only the empty string means "not installed", the same rule as for Notes.
        return !"".equals(LotusBackupManager.getDominoAppDir());
    }

    /**
     * Finds the full path of "notes.ini".
     */
    public final String findNotesIni()
    {
        String dir = getNotesIniDirectory();
        // listFiles returns null when the directory does not exist or cannot be read. The loop
        // guard below handles that case and falls through to return null.
        File files[] = new File(dir).listFiles();
        for (int i = 0; (files != null) && (i < files.length); i++)
        {
            File f = files[i];
            // The name is matched without regard to case, so "NOTES.INI" is found on
            // case-sensitive file systems too.
            if ("notes.ini".equalsIgnoreCase(f.getName()))
            {
                return f.getAbsolutePath();
            }
        }
        // Null means that no notes.ini was found in the directory.
        return null;
    }

    /**
     * Lists the files in the given directory using an empty passcode.
     * 
     * @see #listNotesEntries(java.lang.String, java.lang.String)
     */
    public final FileInfo[] listNotesEntriesIn(String dir)
    {
        // The passcode passed here is two literal double-quote characters, not an empty Java
        // string.
        return listNotesEntries("\"\"", dir);
    }

    /** Copies the Notes file from the offset supplied, using an empty passcode */
    public final String copyNotesFileFromOffset(String src, String dest, long offset)
    {
        // The same literal two-quote passcode as in listNotesEntriesIn.
        return copyNotesFileFromOffset("\"\"", src, dest, offset);
    }

    /**
     * Gets the translog path.
     * 
     * @return translog path
     */
    public final String getTranslogPath()
    {
        // This variable is set in notes.ini; a relative value is resolved
        // against the application directory
        String path = getEnvironmentString("TRANSLOG_Path");
        // A null or empty value is returned unchanged, without being resolved.
        if (path != null && !path.equals(""))
        {
            // Example: on Windows, with the application directory "C:\Lotus\" and the value
            // "logdir", the result is "C:\Lotus\logdir". Values like "D:\log" or "\\host\share"
            // are left unchanged.
            if (SystemFlags.isWindows && path.indexOf(":") == -1 && !path.startsWith("\\\\"))
                // On Windows, when a colon is absent and it does not start
                // with a pair of backward slashes, the path is relative
                path = StringUtil.removeTrailing(getAppDirectory(), File.separator)
                    + File.separator
                    + path;
            else if (!SystemFlags.isWindows && !path.startsWith("/"))
                path = StringUtil.removeTrailing(getAppDirectory(), File.separator)
                    + File.separator + path;
        }
        // The result may be null, empty, absolute, or resolved against the application directory.
        return path;
    }
}
