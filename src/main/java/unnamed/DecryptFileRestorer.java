/*
 * Restores backed-up files and mail items to local disk by decrypting their stored blocks, either
 * full blocks alone or full blocks merged with deltas. Each restore maps the backup path with
 * toLocalFile and drops paths outside baseDir. It then uses the stored timestamp, or the mail
 * store, to choose between skipping, fixing permissions only and asking before overwriting. It
 * checks that the blocks form one chain and then decrypts. The overwrite answer stays in
 * userChoice across calls on one instance, and the inherited cancelled flag is checked between
 * steps, throwing DecryptAbortException. Messages go to the shared ProgressReporter.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode;
import com.ixdaria.afc.microsoft.ExMessageNodes$ExNode;
import com.ixdaria.afc.microsoft.MSExMessageExpt$ExchangeNotInstalled;
import com.ixdaria.afc.microsoft.MSExMessageExpt$UnableToLoadLibrary;
import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;
import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

public class DecryptFileRestorer extends DecryptBase
{
	private static final ObcRes resources = Context.getResources();
	private final String userInterruptedMsg = resources.getString( "USER_INTERRUPTED" );
	private final String decryptedFileMsg = resources.getString( "DECRYPT_MGR_FILE_DECRYPTED" );
	private static WindowsUtil windowsUtil;
	private static LinuxUtil linuxUtil;
	private static final boolean hasSecurityDescriptors;
	private final String mergeDecryptMsg = resources.getString( "MERGE_DECRYPT_FILE" );

	/**
	 * Built with this restorer and attached to the progress reporter in the constructor.
	 */
	private ProgressListener listener = new ProgressListener( this, null );
	private ProgressReporter progress;
	
	/**
	 * Starts at -1, meaning no answer yet; the value carried from the overwrite dialog persists
	 * across restoreFile and restoreMailFile calls on this instance.
	 */
	private int userChoice = -1;
	
	/**
	 * Target directory; an empty path disables both relocation in toLocalFile and the containment
	 * check in isWithinBaseDir.
	 */
	private File baseDir;
	/**
	 * Empty means toLocalFile strips no prefix.
	 */
	private String rootPath = "";
	private String sourceName;
	private long timestamp = 0;
	private Dialog parentDialog;
	private static final boolean isWindows;
	/**
	 * Only the helper for the running platform is created and the other stays null. For that
	 * reason windowsUtil is used only behind hasSecurityDescriptors, and linuxUtil only behind the
	 * Linux flag. hasSecurityDescriptors is true only for the NT, 2000 and XP flags.
	 */
	static
	{
		windowsUtil = null;
		linuxUtil = null;
		if( SystemFlags.isWindows )
		{
			windowsUtil = new WindowsUtil();
		}
		if( SystemFlags.isLinux )
		{
			linuxUtil = new LinuxUtil();
		}		
		hasSecurityDescriptors = SystemFlags.isWindowsNT || SystemFlags.isWindows2000 || SystemFlags.isWindowsXP;	
		isWindows = System.getProperty( "os.name" ).startsWith( "Windows" );		
	}
	
	public DecryptFileRestorer( String rootPath, File baseDir, String sourceName, ProgressReporter progress, Dialog parentDialog )
	{
		super( progress, parentDialog );
		this.baseDir = baseDir;
		this.sourceName = sourceName;
		this.parentDialog = parentDialog;
		this.rootPath = rootPath;
		this.progress = progress;
		progress.addListener( listener );
	}
	
	/**
	 * Restores one file entry. It returns quietly after logging when the entry is skipped, and
	 * throws DecryptAbortException when cancelled. Otherwise it writes the file, applies the
	 * recorded permissions and reports the file through fileRestored.
	 */
	public final void restoreFile( DecryptWriter output, ExchangeBackupInfo entry, File encryptDir, long fileVer ) throws DecryptAbortException
	{
		ArrayList deltaList = new ArrayList();
		ArrayList fullList = new ArrayList();
		// Checked before any disk access, so a cancelled run stops at the next entry instead of
		// mapping the path or prompting.
		if( this.cancelled )
		{
			throw new DecryptAbortException( userInterruptedMsg );
		}		
		File file = toLocalFile( entry.getPath() );
		// A canonical-path containment check keeps a backup path with .. segments from being
		// written outside baseDir; such entries are logged as skipped, not treated as errors.
		if( !isWithinBaseDir( file ) )
		{
			String logMsg = resources.format( "LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath() );
			progress.log( logMsg );
			return;
		}
		String fv = entry.getTimestamp();
		// A non-numeric timestamp throws NumberFormatException here, outside the try block below,
		// so the exception reaches the caller.
		long fileLastModified = Long.parseLong( fv );
		// Values above this threshold are read as 17-digit yyyyMMddHHmmssSSS text and converted to
		// epoch milliseconds. Smaller values are taken as milliseconds already. A long form that
		// fails to parse becomes 0.
		if( fileLastModified > 19700000000000000L )
		{
			Date d = DateUtil.parse( fv, "yyyyMMddHHmmssSSS" );
			if( d != null )
			{
				fileLastModified = d.getTime();
			}
			else
			{
				fileLastModified = 0;
			}
		}
		
		// An existing target is compared by modification time. Equal times keep the content and at
		// most correct its permissions; different times lead to the overwrite prompt.
		if( file.exists() )
		{
			// Only the WIN branch on a system with security descriptors and the LIN branch on
			// Linux return from inside this block. Any other recorded OS, or a platform that does
			// not match, falls through and the file is decrypted again.
			if( fileLastModified == file.lastModified() )
			{
				String permission = entry.getPermission();
				// With no recorded permission there is nothing to compare, so the unchanged file
				// is left as it is.
				if( null == permission || "".equals( permission ) )
				{
					String logMsg = resources.format( "LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath() );
					progress.log( logMsg );		
					return;
				}
				// The permission string starts with OS= and a three-letter tag; a string shorter
				// than six characters throws StringIndexOutOfBoundsException.
				String os = permission.substring( "OS=".length(), "OS=".length() + 3 );
				if( "WIN".equals( os ) )
				{
					if( hasSecurityDescriptors )
					{
						// The WIN layout is read as ATTR=attributes followed by SD=descriptor,
						// with ATTR= coming before SD=. The attribute text is the span between the
						// two markers, and the descriptor is everything after SD=.
						String strAttr = permission.substring( permission.indexOf( "ATTR=" ) +
								"ATTR=".length(), permission.indexOf( "SD=" ) );
						String str = permission.substring( permission.indexOf( "SD=" ) +
								"SD=".length(), permission.length() );
						
						int _fileAttr = 0;
						// An empty attribute field means the value 0; non-numeric text throws
						// NumberFormatException.
						if( null != strAttr && !"".equals(strAttr))
						{
							_fileAttr = Integer.parseInt( strAttr );
						}
						
						String sd = windowsUtil.getSecurityDescriptor( file.getAbsolutePath() );
						
						int fileAttr = windowsUtil.getFileAttr( file.getAbsolutePath() );
						// The descriptor is judged only by byte length, as in
						// isSecurityDescriptorSizeMatch. When both the length and the attributes
						// agree, nothing is changed; otherwise the recorded values are written
						// back.
						if( isSecurityDescriptorSizeMatch( sd, str ) && fileAttr == _fileAttr )
						{
							String logMsg = resources.format( "LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath() );
							progress.log( logMsg );		
							return;
						}	
						else
						{
							String logMsg = resources.format( "BS_FPERMIT_SET_PERMISSION", file.getAbsolutePath() );
							progress.log( logMsg );
							// For paths in the protected list, only the descriptor is written and
							// the attributes are left alone.
							if( isProtectedPath( file.getAbsolutePath() ) )
							{
								windowsUtil.setSecurityDescriptor( file.getAbsolutePath(), str );		
							}
							else
							{
								windowsUtil.setFileAttrWithSecurityDescriptor( file.getAbsolutePath(), str, _fileAttr );
							}
							
							return;							
						}
					}
				}
				else if( "LIN".equals( os ) )
				{
					if( SystemFlags.isLinux )
					{
						// The LIN layout is read as GID=, UID= and SD= in that order, with the
						// mode after SD=; each empty field means 0.
						String strGid = permission.substring( permission.indexOf( "GID=" ) + "GID=".length(), 
								permission.indexOf( "UID=" ) );
						int linGid = 0;
						if( null != strGid && !"".equals(strGid))
						{
							linGid = Integer.parseInt( strGid );
						}
						
						String strUid = permission.substring( permission.indexOf( "UID=" ) + "UID=".length(), 
								permission.indexOf( "SD=" ) );
						int linUid = 0;
						if( null != strUid && !"".equals(strUid))
						{
							linUid = Integer.parseInt( strUid );
						}
						
						String strMode = permission.substring( permission.indexOf( "SD=" ) + "SD=".length(), 
								permission.length() );
						int linMode = 0;
						if( null != strMode && !"".equals(strMode))
						{
							linMode = Integer.parseInt( strMode );
						}
						
						// If any one of group, owner or mode differs, all three are rewritten from
						// the recorded values; if all three match, the file is skipped.
						if( linGid != linuxUtil.getGUID( file.getAbsolutePath() ) ||
								linUid != linuxUtil.getUID( file.getAbsolutePath() ) ||
								linMode != linuxUtil.getMode( file.getAbsolutePath() ) )
						{
							String logMsg = resources.format( "BS_FPERMIT_SET_PERMISSION", file.getAbsolutePath() );
							progress.log( logMsg );	
							linuxUtil.setFileModePermission( file.getAbsolutePath(), linUid, linGid, linMode );
							
							return;
						}
						else
						{
							String logMsg = resources.format( "LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath() );
							progress.log( logMsg );		
							return;							
						}
					}					
				}				
			}			
			else
			{
				// No to all (kept as 2) skips every later changed file without asking again.
				if( userChoice == 2 )
				{
					String logMsg = resources.format( "LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath() );
					progress.log( logMsg );		
					return;
				}
				// Yes to all (kept as 0) overwrites later files without asking.
				if( userChoice != 0 )
				{
					// The answer is read as soon as setVisible returns. The carried choice
					// replaces the stored one, while skipsFile decides only about this file.
					OverwriteConfirmDialog dialog = new OverwriteConfirmDialog( parentDialog, file.getAbsolutePath() );
					dialog.setVisible( true );
					userChoice = dialog.getCarriedChoice();
					if( dialog.skipsFile() )
					{
						String logMsg = resources.format( "LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath() );
						progress.log( logMsg );		
						return;
					}
					else if( userChoice == 1 )
					{
						
					}					
				}				
			}
		}
		// Permissions of parent directories are gathered first, keeping only those that were
		// recorded and that map inside baseDir, so they can be applied after the file is written.
		ArrayList permissionList = new ArrayList();
		ArrayList deList = entry.getParentEntries();
		for (int i = 0 ;  i < deList.size() ;  i++) 
		{
			if( this.cancelled )
			{
				throw new DecryptAbortException( userInterruptedMsg );
			}	
			BlockEntry de = (BlockEntry)deList.get( i );
			if( null != de.getPermission() && !"".equals( de.getPermission() ))
			{
				File parentLocal = toLocalFile( de.getPath() );
				if( isWithinBaseDir( parentLocal ) )
				{
					permissionList.add( new PermissionEntry( de.getPath(), parentLocal.getAbsolutePath(), de.getPermission() ) );
				}
			}
		}

		ArrayList dList = entry.getBlocks();
		
		// Blocks that do not link into one chain are not decrypted at all; the entry is logged as
		// corrupt and skipped.
		if( !checkDeltaChain( dList ))
		{
			progress.log( resources.getString( "DELTA_CORRUPT" ));
			return;
		}
		// Blocks are split by kind, keeping their order within each list, and cancellation is
		// checked again on each block.
		for (int i = 0 ;  i < dList.size() ;  i++) {
			if( cancelled )
			{
				throw new DecryptAbortException( userInterruptedMsg );		
			}
			BlockEntry de = (BlockEntry)dList.get( i );
			if( de.isDelta() )
			{
				deltaList.add( de );
			}
			else
			{
				fullList.add( de );
			}
		}
		// The file's own permission is added after its parents' permissions, so applyPermissions
		// handles it last.
		if( null != entry.getPermission() && !"".equals( entry.getPermission() ))
		{
			permissionList.add( new PermissionEntry( entry.getPath(),toLocalFile( entry.getPath() ).getAbsolutePath(), entry.getPermission() ) );				
		}

		try {
			progress.reportName( entry.getPath() );
			progress.reportSize( new Long( entry.getSize() ) );
			progress.reportPath( file.getAbsolutePath() );
			File parentFile = file.getParentFile();
			// The temporary merge files sit beside the target under fixed names.
			File fullFile = new File( parentFile, "_decryptFull.tmp" );
			// With any delta block, the full and delta parts are decrypted into the two temporary
			// files and then rebuilt into the target. With no delta block, the full blocks are
			// decrypted straight into the target.
			if( deltaList.size() != 0)
			{
				File deltaFile = new File( parentFile, "_decryptDelta.tmp" );
				try
				{
					LocalDecryptCmd cmd = new LocalDecryptCmd( deltaList, fullList, sourceName, parentFile, deltaFile, fullFile, progress, parentDialog );
					cmd.decryptAndMerge();
					progress.log( mergeDecryptMsg );
					FileRebuilder rebuilder = new FileRebuilder( fullFile, deltaFile );
					rebuilder.rebuildFile( file );
					// The timestamp is set only on the full-plus-delta path, not on the full-only
					// path.
					setTimestamp(file, fileLastModified );
				}
				finally
				{
					// Both temporary files are removed whether the rebuild succeeded or failed.
					fullFile.delete();
					deltaFile.delete();
				}
				
			}
			else
			{
				DeltaWriteTask t = new DeltaWriteTask( fullList, sourceName, parentFile, file, progress, parentDialog );
				t.decrypt();
			}
			// Permissions are applied only after the content is in place, and only for paths that
			// passed the baseDir check.
			if( permissionList.size() != 0 )
			{
				applyPermissions( permissionList );
			}		
			String[] params = { entry.getPath(), Long.toString( entry.getSize() ) };			
			progress.fileRestored( params );			
		} catch( DecryptSkipException dse )
		{
			// A skipped block set is logged, and the run continues with the next entry.
			progress.log( resources.format( "RESTORE_ENCRYPT_SKIP", file.getAbsolutePath() ) );
		} catch( DecryptAbortException dae ) {
			// Rethrown before the general catch, so a cancel still ends the whole run.
			throw dae;
		} catch( Exception e )
		{
			// Any other failure is logged by its message and the method returns normally, so
			// fileRestored is not reported for this entry.
			progress.log( e.getMessage() );
		}
	}
	
	/**
	 * Turns a backup path into a local File: separators are first switched to the local style,
	 * then the path is placed according to rootPath and baseDir.
	 */
	private final File toLocalFile( String file )
	{
		if( SystemFlags.isWindowsFileSystem && file.indexOf("/") != -1)
		{
			file = StringUtil.replaceAll( file , "/", "\\");
		}
		if( !SystemFlags.isWindowsFileSystem && file.indexOf("\\") != -1)
		{
			file = StringUtil.replaceAll( file , "\\", "/");
		}
		// With neither rootPath nor baseDir set, the file goes back to its original location.
		if( "".equals( rootPath ) && "".equals( baseDir.getPath() ))
		{
			return new File( file );
		}
		else if( "".equals( rootPath ) && !"".equals( baseDir.getPath() ))
		{
			// Without rootPath, the whole path is nested under baseDir with colons made safe. For
			// example, C:\data\a.txt on a non-Windows file system becomes C:/data/a.txt, then
			// C_/data/a.txt, and ends up at baseDir/C_/data/a.txt.
			String fileName = StringUtil.replaceAll( file, ":", "_" );
			if( fileName.startsWith( "/" ) || fileName.startsWith( "\\" ))
			{
				fileName = fileName.substring( 1 );
			}
			return new File( baseDir, fileName );
		}
		
		// When the path lies under rootPath, the prefix is stripped, so the path becomes relative to
		// baseDir.
		if( !PathUtil.isUnder( file, rootPath ) )
		{
			// Paths outside rootPath fall back to the same nesting under baseDir as when no
			// rootPath is set.
			String fileName = StringUtil.replaceAll( file, ":", "_" );
			if( fileName.startsWith( "/" ) || fileName.startsWith( "\\" ))
			{
				fileName = fileName.substring( 1 );
			}
			return new File( baseDir, fileName );
		}
		else
		{
			// For example, rootPath /home/u and the path /home/u/docs/a.txt give docs/a.txt under
			// baseDir.
			String tmp = file.substring( rootPath.length() );
			if( tmp.startsWith( "/" ) || tmp.startsWith( "\\" ))
			{
				tmp = tmp.substring( 1 );
			}

			return new File( baseDir, tmp );
		}
	}
	
	/**
	 * Returns true when each block after the first names the previous block's key as its prevKey.
	 * For keys K1 and K2, a second block with prevKey K1 passes. Empty and one-block lists always
	 * pass.
	 */
	final boolean checkDeltaChain( ArrayList list )
	{
		String prevTargetChecksum = "";
		String checksum = "";
		for( int i=0; i<list.size(); i++)
		{
			BlockEntry node = (BlockEntry)list.get( i );
			if( i == 0 )
			{
				prevTargetChecksum = node.getKey();
			}
			else
			{				
				if( !prevTargetChecksum.equals( node.getPrevKey() ))
				{
					return false;
				}
				else
				{
					prevTargetChecksum = node.getKey();
				}
			}
		}
		return true;
	}
	
	/**
	 * Restores one mail item in the same way as restoreFile, with three differences. The
	 * existing-copy test asks the mail backup manager for the item instead of comparing times. No
	 * permissions are handled. Once the file is written, it is imported into the mail store.
	 */
	public final void restoreMailFile( DecryptWriter output, DeltaEntry entry, File encryptDir, long fileVer ) throws MSExMessageExpt, MSExMessageExpt$ExchangeNotInstalled, MSExMessageExpt$UnableToLoadLibrary,  DecryptAbortException
	{	
		MSExchangeMessageBackupManager backupManager = MSExchangeMessageBackupManager.getInstance( new MSExchangeMessageBackupEvent() );		
		ArrayList deltaList = new ArrayList();
		ArrayList fullList = new ArrayList();
		if( this.cancelled )
		{
			throw new DecryptAbortException( userInterruptedMsg );
		}	
		
		String mailFullPath = entry.getPath();
		File file = toLocalFile( mailFullPath );
		// The mail root is the first path segment of the restored file under baseDir; it is deleted
		// after a successful import into Exchange.
		File mailFile = FileUtil.getTopLevelFile( file, baseDir );		
		// Both the item and its top-level folder must lie inside baseDir, since that folder is
		// later deleted as a whole.
		if( !isWithinBaseDir( file ) || !isWithinBaseDir( mailFile ) )
		{
			String logMsg = resources.format( "LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath() );
			progress.log( logMsg );
			return;
		}
		String fv = entry.getTimestamp();
		long fileLastModified = Long.parseLong( fv );
		if( fileLastModified > 19700000000000000L )
		{
			Date d = DateUtil.parse( fv, "yyyyMMddHHmmssSSS" );
			if( d != null )
			{
				fileLastModified = d.getTime();
			}
			else
			{
				fileLastModified = 0;
			}
		}
		
		// A null node means the item is not in the mail store, so it is restored without asking.
		ExMessageNodes$ExNode fileNode = backupManager.getSingleNode( entry.getPath() );
		if( null != fileNode )
		{
			ExMessageNodes$ExMessageMailNode mailNode = (ExMessageNodes$ExMessageMailNode)fileNode;
			String messageId = mailNode.getId();
			String owner = mailNode.getFrom();	
			String to = mailNode.getTo();
			String subject = mailNode.getSubject();
			String receivedDate = mailNode.getReceivedDate();
			String sentDate = mailNode.getSentDate();
			// An item that matches on all six fields is treated as already present and skipped.
			if( messageId.equals( entry.getMessageId() ) && owner.equals( entry.getFrom() ) && to.equals( entry.getTo() ) && 
					subject.equals( entry.getSubject() ) && receivedDate.equals( entry.getReceivedDate() ) && sentDate.equals( entry.getSentDate() ) )
			{
				String logMsg = resources.format( "MAIL_SAME_MAIL_MSG", file.getAbsolutePath() );
				progress.log( logMsg );		
				return;
			}
			else if( "".equals( messageId ) )
			{
				// A node with an empty message ID is logged as not found, and the item is skipped.
				String logMsg = resources.getString( "BS_MSEXCHANGE_NOT_FOUND" );
				progress.log( logMsg );		
				return;
			}
			else
			{
				// The same carried overwrite choice as in restoreFile applies here, shared through
				// userChoice.
				if( userChoice == 2 )
				{
					String logMsg = resources.format( "LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath() );
					progress.log( logMsg );		
					return;
				}
				if( userChoice != 0 )
				{
					OverwriteConfirmDialog dialog = new OverwriteConfirmDialog( parentDialog, file.getAbsolutePath() );
					dialog.setVisible( true );
					userChoice = dialog.getCarriedChoice();
					if( dialog.skipsFile() )
					{
						String logMsg = resources.format( "LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath() );
						progress.log( logMsg );		
						return;
					}
					else if( userChoice == 1 )
					{
						
					}					
				}				
			}
		}
		

		ArrayList dList = entry.getBlocks();
		
		if( !checkDeltaChain( dList ))
		{
			progress.log( resources.getString( "DELTA_CORRUPT" ));
			return;
		}
		for (int i = 0 ;  i < dList.size() ;  i++) {
			if( this.cancelled )
			{
				throw new DecryptAbortException( userInterruptedMsg );			
			}		
			BlockEntry de = (BlockEntry)dList.get( i );
			if( de.isDelta() )
			{
				deltaList.add( de );
			}
			else
			{
				fullList.add( de );
			}
		}
		try {
			progress.reportName( entry.getPath() );
			progress.reportSize( new Long( entry.getSize() ) );
			progress.reportPath( file.getAbsolutePath() );
			File parentFile = file.getParentFile();
			File fullFile = new File( parentFile, "_decryptFull.tmp" );
			if( deltaList.size() != 0)
			{
				File deltaFile = new File( parentFile, "_decryptDelta.tmp" );
				try
				{
					LocalDecryptCmd cmd = new LocalDecryptCmd( deltaList, fullList, sourceName, parentFile, deltaFile, fullFile, progress, parentDialog );
					cmd.decryptAndMerge();
					progress.log( mergeDecryptMsg );
					FileRebuilder rebuilder = new FileRebuilder( fullFile, deltaFile );
					rebuilder.rebuildFile( file );
					setTimestamp(file, fileLastModified );
				}
				finally
				{
					fullFile.delete();
					deltaFile.delete();
				}
				
			}
			else
			{
				DeltaWriteTask t = new DeltaWriteTask( fullList, sourceName, parentFile, file, progress, parentDialog );
				t.decrypt();
			}
			String[] params = { entry.getPath(), Long.toString( entry.getSize() ) };			
			progress.fileRestored( params );	

			// Import happens only for entries with a message ID, and only after fileRestored has
			// been reported. If the import throws, the general catch logs it and the restored
			// folder stays on disk.
			if( null != entry.getMessageId() && !"".equals( entry.getMessageId() ))
			{
				backupManager.restoreMSExchangeMessage( entry.getPath(), file.getAbsolutePath() );
				if( mailFile.exists() )
				{
					// Deletes the entire top-level folder, including any other files restored into
					// it.
					FileUtil.deleteAll( mailFile );
				}
			}	
		} catch( DecryptSkipException dse )
		{
			progress.log( resources.format( "RESTORE_ENCRYPT_SKIP", file.getAbsolutePath() ) );
		} catch( DecryptAbortException dae ) {
			throw dae;
		} catch( Exception e )
		{
			progress.log( e.getMessage() );
		}			
	}
	
	/**
	 * Reports whether the file resolves to baseDir itself or to somewhere below it.
	 */
	private final boolean isWithinBaseDir( File file )
	{
		// An empty baseDir means files go to their original locations, so no containment check
		// applies.
		if( "".equals( baseDir.getPath() ) )
		{
			return true;
		}
		try
		{
			String base = baseDir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// Adding the separator stops sibling names from passing the prefix test: with base
			// /restore, /restore2/x is rejected while /restore/x is accepted.
			String prefix = base.endsWith( File.separator ) ? base : base + File.separator;
			return target.equals( base ) || target.startsWith( prefix );
		}
		catch( IOException e )
		{
			// A path that cannot be resolved is treated as outside baseDir, so the entry is
			// skipped.
			return false;
		}
	}

	/**
	 * Applies each recorded permission to its local path in list order, correcting only what
	 * differs from the current state.
	 */
	private final void applyPermissions( ArrayList list )
	{
		for (int i=0; i<list.size(); i++)
		{
			PermissionEntry entry = (PermissionEntry)list.get( i );
			String origFile = entry.getSourceName();
			String destFile = entry.getOriginalPath();
			String permission = entry.getPermission();			
			String os = permission.substring( "OS=".length(), "OS=".length() + 3 );
			
			// Entries whose backup path and local path end in different file names are left alone.
			if (!sameFileName( origFile, destFile )) 
			{
				continue;
			}
			
			if( "WIN".equals( os ) )
			{
				if( hasSecurityDescriptors )
				{
					String strAttr = permission.substring( permission.indexOf( "ATTR=" ) +
							"ATTR=".length(), permission.indexOf( "SD=" ) );
					String str = permission.substring( permission.indexOf( "SD=" ) +
							"SD=".length(), permission.length() );
					
					int _fileAttr = 0;
					if( null != strAttr && !"".equals(strAttr))
					{
						_fileAttr = Integer.parseInt( strAttr );
					}					
					
					String sd = windowsUtil.getSecurityDescriptor( destFile );
					
					int fileAttr = windowsUtil.getFileAttr( destFile );
					// Unlike in restoreFile, the descriptor here is compared as exact text, not by
					// length.
					if( !sd.equals(str) || fileAttr != _fileAttr )
					{
						// Nothing is written when the record holds an empty descriptor and zero
						// attributes.
						if( ( !"".equals( str ) ) || ( 0 != _fileAttr ) )
						{
							String logMsg = resources.format( "BS_FPERMIT_SET_PERMISSION", destFile );
							progress.log( logMsg );		
							if( isProtectedPath( destFile ) )
							{
								windowsUtil.setSecurityDescriptor( destFile, str );		
							}
							else
							{
								windowsUtil.setFileAttrWithSecurityDescriptor( destFile, str, _fileAttr );
							}							
						}						
					}
				}
			}
			else if( "LIN".equals( os ) )
			{
				if( SystemFlags.isLinux )
				{
					String strGid = permission.substring( permission.indexOf( "GID=" ) + "GID=".length(), 
							permission.indexOf( "UID=" ) );
					int linGid = 0;
					if( null != strGid && !"".equals(strGid))
					{
						linGid = Integer.parseInt( strGid );
					}
					
					String strUid = permission.substring( permission.indexOf( "UID=" ) + "UID=".length(), 
							permission.indexOf( "SD=" ) );
					int linUid = 0;
					if( null != strUid && !"".equals(strUid))
					{
						linUid = Integer.parseInt( strUid );
					}
					
					String strMode = permission.substring( permission.indexOf( "SD=" ) + "SD=".length(), 
							permission.length() );
					int linMode = 0;
					if( null != strMode && !"".equals(strMode))
					{
						linMode = Integer.parseInt( strMode );
					}
					
					// Owner, group and mode are rewritten together whenever any one of them
					// differs.
					if( linGid != linuxUtil.getGUID( destFile ) ||
							linUid != linuxUtil.getUID( destFile ) ||
							linMode != linuxUtil.getMode( destFile ) )
					{
						String logMsg = resources.format( "BS_FPERMIT_SET_PERMISSION", destFile );
						progress.log( logMsg );	
						linuxUtil.setFileModePermission( destFile, linUid, linGid, linMode );
					}					
				}					
			}			
		}
	}
	
	/**
	 * Compares only the final name component, case-sensitively; the directories are ignored, so
	 * /a/x and /b/x match.
	 */
	private final boolean sameFileName( String fullName, String fullName2 )
	{
		File fullNameObj = new File( fullName );
		File fullName2Obj = new File( fullName2 );
		if( fullNameObj.getName().equals( fullName2Obj.getName() ) )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Uses an exact, case-sensitive string match against the protected path list, with no
	 * normalizing of separators or trailing slashes.
	 */
	public final boolean isProtectedPath( String path )
	{
		String [] protectedPaths = ProtectedPaths.getPaths();
		
		for (int i=0; i<protectedPaths.length; i++)
		{
			if( path.equals( protectedPaths[i] ))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Compares the UTF-8 byte lengths of two descriptors.
	 */
	public final boolean isSecurityDescriptorSizeMatch( String sd1, String sd2 )
	{
		try
		{
			byte [] sd1Bytes =  sd1.getBytes( "UTF8" );
			int sd1StringLength = sd1Bytes.length;
			byte [] sd2Bytes =  sd2.getBytes( "UTF8" );
			int sd2StringLength = sd2Bytes.length;
			byte [] aclBytes =  "AI".getBytes( "UTF8" );
			int aclStringLength = aclBytes.length;
			// True only when the lengths differ by exactly the two bytes of AI. Equal lengths give
			// false, so 40 and 42 match while 40 and 40 do not.
			if( ( Math.abs( sd1StringLength - sd2StringLength ) ) == aclStringLength )
			{
				return true;
			}
			return false;
		}
		catch( UnsupportedEncodingException e )
		{
			return false;
		}		
	}
}
