/*
 * Lists backup-set log folders and directory names under a log root, and turns the entries read
 * through DecryptWriter into restore records or a restore tree. When no date is chosen, the latest
 * entries come from collectLatestEntries; when a date is chosen, collectSortedEntries picks the
 * entries valid up to that date. buildRestoreTree walks the selected directories and groups each
 * file entry with its delta chain into an ExchangeBackupInfo added to the FileSet. The
 * selectedEntries field is shared state: folder entries gather there until the next backup info is
 * added, which takes them and clears the list, so calls on one instance must not overlap.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PitRestoreLister extends AbstractJob{
	private static final ObcRes resources = Context.getResources();
	/**
	 * Both lengths are used to cut the fixed-width suffixes off directory parameters: 7 characters
	 * for "Current" and 19 for the date pattern.
	 */
	private static final int currentSuffixLength = "Current".length();
	private static final int dateSuffixLength = "yyyy-MM-dd-HH-mm-ss".length();
	private ProgressReporter filter;
	/**
	 * Folder entries collected while building the tree wait here until the next ExchangeBackupInfo
	 * is added, which receives them.
	 */
	ArrayList selectedEntries = new ArrayList();
    private Comparator fileNameComparator = new EntryComparator(this);
    private Comparator deltaOrderComparator = new PairComparator(this);
    private Comparator fullOrderComparator = new FullOrderComparator(this);
    private Comparator directoryNameComparator = new DirectoryNameComparator(this);
    private Comparator latestOrderComparator = new LatestOrderComparator(this);
    private Comparator dateOrderComparator = new DateOrderComparator(this);
    private Comparator displayOrderComparator = new DisplayOrderComparator(this);
    
	public PitRestoreLister(Context context, DecryptRequest settings, ProgressReporter reporter) {
		super(context, settings);
		filter = reporter;
	}
	
	/**
	 * Returns a new <code>SetInfoList</code> that is populated with a snap shot of the restore set configuration found in the log, and all files found in the log directory.
	 * 
	 * @return a new <code>SetInfoList</code> that is populated with a snap shot of the restore set configuration found in the log, and all files found in the log directory.
	 */
	public final SetInfoList listRestoreFiles()
	{
		final int DEFAULT_CAPACITY = 100;
		final int MAX_GROWTH = 100;
		boolean bRemove = true;

		SetInfoList vSetInfo = new SetInfoList(DEFAULT_CAPACITY, MAX_GROWTH);
		// Registered backup sets are matched to log folders by id.
		ArrayList vBackupSetList = BackupSetRegistry.getBackupSets();

		File fLogDir = new File(getFullPath());
		File[] asLogDir = fLogDir.listFiles();
		// A missing or unreadable log directory lists no sets.
		if (asLogDir == null) asLogDir = new File[0];

		// First pass: a child whose name does not parse as a long is skipped here. For example, a
		// folder named "123" is added under set 123's name, if a registered set has that id.
		for (int i = 0; i < asLogDir.length; i++)
		{
			try
			{
				Long.parseLong(asLogDir[i].getName());
			}
			catch (Exception e)
			{
				continue;
			}

			// Each registered set with an equal id adds one entry, so two sets sharing an id add
			// the same folder twice.
			for (int j = 0; j < vBackupSetList.size(); j++)
			{
				if (asLogDir[i] != null)
				{
					BackupSet v = (BackupSet) vBackupSetList.get(j);

					if (asLogDir[i].getName().equals(v.getId()))
					{
						vSetInfo.addSetInfo(v.getName(), asLogDir[i].getPath(), v.getId());
					}
				}
			}
		}

		// Second pass: every child whose path the first pass did not add is still listed,
		// including non-numeric names and plain files, because listFiles returns both.
		for (int i=0; i<asLogDir.length; i++)
		{
			bRemove = true;

			// This is a linear scan of the list for each child, so the work grows with the square
			// of the number of children.
			for (int k=0; k<vSetInfo.size(); k++)
			{
				SetInfo setInfoObj = vSetInfo.getSetInfo(k);

				if (asLogDir[i].getPath().equals(setInfoObj.getPath()))
					bRemove = false;
			}

			if (bRemove)
			{
				// if cannot find match log folder, then use folder name as both id and name
				vSetInfo.addSetInfo(asLogDir[i].getName(), asLogDir[i].getPath(), asLogDir[i].getName());
			}
		}

		return vSetInfo;
	}
	
	public final DirNameList listBackupSetNames()
	{
		final int DEFAULT_CAPACITY = 10;
		final int MAX_GROWTH = 100;

		DirNameList vBackupSetNameList = new DirNameList(DEFAULT_CAPACITY, MAX_GROWTH);
		File f = null;

		// Every child of the root, whether file or directory, becomes a name.
		String sRootPath = getRootPath();
		f = new File(sRootPath);

		// listFiles returns null when the root path is not a readable directory, which lists no
		// names.
		File[] asLogFile = f.listFiles();

		for (int n=0; asLogFile != null && n<asLogFile.length; n++)
		{
			vBackupSetNameList.addName(asLogFile[n].getName());
		}

		// The order of the names comes only from directoryNameComparator, and getDirectoryNames
		// passes that order on to its callers.
		Collections.sort(vBackupSetNameList, directoryNameComparator);
		return vBackupSetNameList;
	}
	
	public final FileSet buildRestoreTree(ProgressReporter r) throws IOException
	{
		// The store is created at the settings' store path and is flushed only after all entries
		// have been added.
		FileListStore fileStore = FileSet.createStore(super.settings.getStorePath(), new ExchangeBackupInfo());

		FileSet fileSet = new FileSet(fileStore, "ROOT", r);
		// init runs before any backup info is added to the set.
		fileSet.init();

		String path = getSettings().getSelectedDateTime();

		// With no selected date, the whole tree is built from the current directories alone.
		// Otherwise point-in-time entries are walked from the root path "", using both the current
		// and the old directory lists.
		if (path == null || "".equals(path))
		{
			addAllEntries(getSettings().getCurrentDirs(), fileSet);
		}
		else
		{
			addDeltaEntries("", getSettings().getCurrentDirs(), getSettings().getOldDirs(), fileSet);
		}

		fileStore.flush();
		
		return fileSet;
	}
	
	/**
	 * <p></p>
	 * 
	 * @param path
	 * @param s end date to search up to, or empty for the latest entries
	 * @return
	 */
	public final Collection toRecords(String path, String s)
	{
		final int DEFAULT_CAPACITY = 10;
		final int MAX_GROWTH = 100;
		
		Collection vAllRecords = new Vector(DEFAULT_CAPACITY, MAX_GROWTH);
		
		// A non-empty s is passed as the end date of collectSortedEntries, and path goes into its
		// second parameter. The Vector created above is then replaced.
		if(s != null && !"".equals(s)){
			vAllRecords = collectSortedEntries(s, path);
		}else{
			vAllRecords = collectLatestEntries(path);
		}
		
		// Each BlockEntry is copied into an Entry, with its sizes and time converted to strings.
		Vector vRecords = new Vector(DEFAULT_CAPACITY, MAX_GROWTH);
        Iterator it = vAllRecords.iterator();
        
        while (it.hasNext()){
        	BlockEntry oEntry = (BlockEntry)it.next();

        	String sFileName = oEntry.getName();
			boolean bIsDir = oEntry.isDirectory();
			String sSize = String.valueOf(oEntry.getSize());
			if (sSize == null || "".equals(sSize)) sSize = "0";
			
			// The backup set id comes from the settings, not from the entry, so every record
			// carries the same id.
			String sBackupSetId = getSettings().getBackupSetId();
			String sJob = oEntry.getJob();
			String sTargetPath = oEntry.getPath();
			String sRawSize = String.valueOf(oEntry.getRawSize());
			String sHardLinkPath = oEntry.getHardLinkPath();
			String sMillis = String.valueOf(oEntry.getTime());
			String sProcessDate = oEntry.getDate();
			String sBasePath = oEntry.getBasePath();
			String sEmailAddr = oEntry.getEmailAddress();
			String sEmailSubject = oEntry.getEmailSubject();
			String sEmailSender = oEntry.getEmailSender();
			String sEmailReceiver = oEntry.getEmailReceiver();
			String sEmailDate = oEntry.getEmailDate();
			String sEmailId = oEntry.getEmailId();
			String sMailPath = oEntry.getMailPath();
			long exSize = oEntry.getExchangeSize();

			Entry o = new Entry(sBackupSetId, sJob, sTargetPath, sRawSize, sSize, sHardLinkPath, sMillis, sFileName,
					bIsDir, sProcessDate, sBasePath, sEmailAddr, sEmailSubject, sEmailSender, sEmailReceiver, sEmailDate, sEmailId, sMailPath, exSize);
			vRecords.add(o);
        }

		return vRecords;
	}
	
	public final DecryptRequest getSettings()
	{
		return (DecryptRequest) super.settings;
	}
	
	
	
	private final Collection collectSortedEntries(String endDate, String startDate)
	{
		final int DEFAULT_CAPACITY = 10;
		final int MAX_GROWTH = 100;
    	Collection vEntries = new Vector(DEFAULT_CAPACITY, MAX_GROWTH);

        String sDate          = null;
        String sIdToNameRule  = null;

        Map mapValidDelta = null;
        Map mapValidFull = null;

        ArrayList vFullFiles = new ArrayList(512);
        ArrayList vDeltaFiles = new ArrayList(128);

        BlockEntry fentry = null;
        BlockEntry dentry = null;

        // The second parameter, despite its name, is passed to readEntries together with each
        // directory name.
        DecryptWriter out = new DecryptWriter(new File(getRootPath()));
    	Collection<String> vDirNames = null;
    	
        //get list of directory names from newest to oldest
        vDirNames = getDirectoryNames();
        // Directories are visited in the order getDirectoryNames returns. "Current" never stops
        // the loop; the first dated directory that is not after endDate does.
        for (String sDirName : vDirNames)
        {
            //stop at the first dir that is not later in time than the desired snapshot
            if (!"Current".equals(sDirName) && sDirName.compareTo(endDate) <= 0)
            {
                break;
            }
            else
            {
                //read directory entries from the dir
            	for (BlockEntry oEntry : (List<BlockEntry>) out.readEntries(sDirName, startDate)){
                	
                    // Deleted entries never take part in the result.
                    if (oEntry.isDeleted())
                    {
                        continue;
                    }
                    
                    sDate = oEntry.getDate();
                    // An entry dated after endDate is dropped unless its date equals the directory
                    // it was read from.
                    if (!sDate.equals(sDirName) && sDate.compareTo(endDate) > 0)
                    {
                        continue;
                    }
                    
                    sIdToNameRule = oEntry.getBackupId();

                    // Full entries and delta entries are collected separately, because they are
                    // reduced by different keys below.
                    if (oEntry.isFullBackup())
                    {
                        vFullFiles.add(oEntry);
                    }
                    else
                    {
                    	if(!"".equals(sIdToNameRule))
                    		vDeltaFiles.add(oEntry);
                    	else
                    		vDeltaFiles.add(oEntry);
                    }
                }
            }
        }
        
        // The sorts fix the insertion order into the maps below, so for each key the entry that
        // sorts last is the one that stays.
        Collections.sort(vFullFiles, deltaOrderComparator);
        Collections.sort(vDeltaFiles, fullOrderComparator);
        // Full entries are keyed by backup id and delta entries by path, so a duplicate key keeps
        // one entry, the last put.
        mapValidDelta = new HashMap(vDeltaFiles.size());
        mapValidFull = new HashMap(vFullFiles.size());
        
        for (BlockEntry o : (ArrayList<BlockEntry>) vFullFiles) {
        	fentry = o;
            sDate = fentry.getDate();
            
            //only take the FULL files that are older than the desired time
            if (sDate.compareTo(endDate) <= 0){
            	mapValidFull.put(fentry.getBackupId(), fentry);
            }
        }
        
        for (BlockEntry o : (ArrayList<BlockEntry>) vDeltaFiles){
        	dentry = o;
        	mapValidDelta.put(dentry.getPath(), dentry);
        }

        // The values of a HashMap come out in no fixed order, so the sort that follows is what
        // decides the returned order.
        vEntries.addAll(mapValidFull.values());
        vEntries.addAll(mapValidDelta.values());

        Collections.sort((List) vEntries, displayOrderComparator);

		return vEntries;
    }
	
	private final Collection collectLatestEntries(String seconds)
	{
		// for each directory, read all Entry
        DecryptWriter out = new DecryptWriter( new File(getRootPath()) );
        // The map holds a marker object for each delta source already taken. It is used only for
        // presence.
        Map mapSourceName = new HashMap(64);

        final int DEFAULT_CAPACITY = 10;
		final int MAX_GROWTH = 100;
		
		Collection vEntries = new Vector(DEFAULT_CAPACITY, MAX_GROWTH);
		Collection vDirs = getDirectoryNames();
        
        //sort dir names, newest first
		Collections.sort((List) vDirs, dateOrderComparator);
		
		for (String sDirName : (Collection<String>) vDirs)
        {
        	// Entries of each directory are read with the given argument and then sorted by name
        	// before they are scanned.
        	List agg = out.readEntries(sDirName, seconds);

            Collections.sort(agg, fileNameComparator);

            for (BlockEntry oEntry : (List<BlockEntry>)agg)
            {
            	if (oEntry.isDeleted())
                {
                    continue;
                }
            	
            	// Every non-deleted full entry from every directory is kept. A delta entry is kept
            	// only for the first time its source is seen, which means from the directory that
            	// sorts first.
            	if (oEntry.isFullBackup())
                {
                    vEntries.add(oEntry);
                }
                else
                {
                	 String sSource = oEntry.getBackupId();
                     // A delta entry with an empty backup id is tracked by its path instead, so
                     // two such entries with the same path keep only the first.
                     if ("".equals(sSource))
                         sSource = oEntry.getPath();

                     if ( mapSourceName.get(sSource) != null )
                     {
                         // key sSource is found in the map, skip this entry
                         continue;
                     }

                     //mark this source as seen
                     mapSourceName.put(sSource, new Object());
                     vEntries.add(oEntry);
                }
            }
        }

        // The final order comes from latestOrderComparator, regardless of the directory order used
        // above.
        Collections.sort((List) vEntries, latestOrderComparator);
		return vEntries;
	}
	
	/**
	 * Recursive: each folder entry that is selected, or that lies above a selected directory, is
	 * walked again with its own path as the parent path.
	 */
	private final void addDeltaEntries(String sParentPath, List vCurrDirs, List vOldDirs, FileSet o) throws IOException
    {      
        boolean     bSelect           = false;
        ExchangeBackupInfo  eb  = null;

        //get the entries under the parent path up to the selected date
        for (BlockEntry entry : (Collection<BlockEntry>)collectSortedEntries(getSettings().getSelectedDateTime(), sParentPath))
        { 
        	// check to see if the source should be in the tree
        	bSelect = hasAncestorInList(entry, vCurrDirs, vOldDirs);
        	// True when a listed directory lies below this entry. This lets an unselected folder
        	// still be walked so that its selected descendants are reached.
        	boolean bSubDirSelect = hasDescendantInList(entry, vCurrDirs, vOldDirs);
        
        	String sEntrySourcePath = entry.getPath();
        	// Entries that are neither selected nor above a selected directory are skipped
        	// entirely.
        	if (bSelect || bSubDirSelect)
        	{
	            if( entry.isFolderEntry() )
	            {
					// if the folder itself is not selected, only
					// the folder's descendants will be selected
					if (bSelect)
						selectedEntries.add(entry);
					
	                // if entry is a folder, then add folder contents to tree;
	                addDeltaEntries(sEntrySourcePath, vCurrDirs, vOldDirs, o);
	            }
	            else
	            {
	            	// A file is added only when it is selected itself. Having a selected
	            	// descendant counts only for folders.
	            	if (!bSelect)
	            	{
	            		continue;
	            	}
	            	
	            	//create archive here
                	eb = new ExchangeBackupInfo(entry.getPath(), String.valueOf(entry.getSize()), entry.getBasePath(),entry.getEmailAddress(),entry.getEmailSubject(),
	                        			entry.getEmailSender(),entry.getEmailReceiver(),entry.getEmailDate(),entry.getEmailId(),entry.getMailPath(),entry.getExchangeSize());
            
					// A delta entry needs an entry with the same path among the latest entries
					// under the parent. If one is found, the delta and its chain are added; if
					// none is found, an IOException naming the delta path, its job and its full
					// backup job ends the whole build.
					if (entry.isDelta())
					{
						boolean bFoundFullBackup = false;
						// The latest entries are read again for every delta file, so each delta
						// costs a full pass over the directories.
						Collection vFullFiles = collectLatestEntries(sParentPath);

						main_loop:
						for (BlockEntry fentry : (Collection<BlockEntry>)vFullFiles)
						{
							if (fentry.getPath().equals(sEntrySourcePath))
					    	{
								eb.addEntry(entry);
								addChainedEntries(entry, sParentPath, eb);
								bFoundFullBackup = true;
								break main_loop;
					    	}
						}
						
						if (bFoundFullBackup == false)
						{
							StringBuffer sb = new StringBuffer("[StartRestore.listPIT]  Cannot find full backup for delta file. ");
							sb.append("[Delta File] Path ='"); sb.append(entry.getPath()); sb.append("' ");
							sb.append("Job='"); sb.append(entry.getJob()); sb.append("'");
							sb.append(" [Full Backup File] Job ='"); sb.append(entry.getFullBackupJob());
							sb.append("'");
							throw new IOException(sb.toString());
							}
					}
					else
					{
						eb.addEntry(entry);
					}
				  
				  
					if (eb.getEntryCount() != 0)
					{				
						// The folders gathered since the last backup info are attached to this
						// one, and the list is cleared after the info is added, so each folder
						// goes with only one info.
						eb.setSelectedEntries(selectedEntries);
						o.addBackupInfo(eb);
						selectedEntries.clear();
	
						// A null or empty mail path is typed as FILE.
						if(!"".equals(eb.getMailPath()) && eb.getMailPath() != null ){
							// The type is set again for every info added, so the info added last
							// decides the FileSet's type.
							o.setType("Microsoft Exchange Mail");
						}else{
							o.setType("FILE");
						}    	
					}
	            }
        	}
        }
    }
	
	  private final void addAllEntries(List vCurrDirs, FileSet o) throws IOException
	    {
	        String      sBackupId         = null;
	        ExchangeBackupInfo  eb            = null;
	        String      sDate             = null;
	        String      sOnlyMatchingJob  = null;

	        for (Iterator i = vCurrDirs.iterator(); i.hasNext();)
	        {
	        	String sParamName = (String) i.next();
	            // sParamName has the form <source path><date><"Current" or log dir date><name>
	            sBackupId = sParamName.substring(sParamName.length()-1);
	            String sDir = sParamName.substring(0, sParamName.length()-1);   
	            String sSourceDate = null;
	            
	            // For source path P, entry date D (19 characters) and name N, "P D Current N"
	            // gives sOnlyMatchingJob = P, sDate = D and sSourceDate = "Current". For a
	            // 10-character P, sDir has 10+19+7 = 36 characters, and cutting 26 leaves P.
	            if (sDir.endsWith("Current"))
	            {
	                sOnlyMatchingJob = sDir.substring(0, sDir.length() - currentSuffixLength - dateSuffixLength);
	                sSourceDate = "Current";
	                sDate = sDir.substring(sOnlyMatchingJob.length(),
	                                         sDir.length() - currentSuffixLength);
	            }
	            else
	            {
	            	// For "P D J N", where J is a 19-character log directory date, two
	            	// 19-character widths are cut to leave P. J becomes the job to match, and D
	            	// the date.
	            	sOnlyMatchingJob = sDir.substring(0, sDir.length() - dateSuffixLength - dateSuffixLength);
	                sSourceDate = sDir.substring(sDir.length() - dateSuffixLength);
	                sDate = sDir.substring(sOnlyMatchingJob.length(),
	                                         sDir.length() - dateSuffixLength);
	            }
	            // Only entries under the parent of P that match the parameter's name, path, date
	            // and job on all four counts are used.
	            for(BlockEntry entry : (Collection<BlockEntry>)collectLatestEntries(FileUtil.getParentPath(sOnlyMatchingJob))){            	
	            	if(!entry.getName().equals(sBackupId)){
	            		continue;
	            	}
	            	if(!entry.getPath().equals(sOnlyMatchingJob)){
	            		continue;
	            	}
	            	if(!sDate.equals(entry.getDate())){
	            		continue;
	            	}
	            	if(!sSourceDate.equals(entry.getJob())){
	            		continue;
	            	}
	            	
	        		// A folder ("T") is kept as a selected entry of the next backup info.
	        		if( "T".equals(entry.getName()) )
	                {
						selectedEntries.add(entry);
						continue;
	                }
	                else
	                {
	                	//createArchive here
	                	eb = new ExchangeBackupInfo(entry.getPath(), String.valueOf(entry.getSize()), entry.getBasePath(),entry.getEmailAddress(),entry.getEmailSubject(),
	                			entry.getEmailSender(),entry.getEmailReceiver(),entry.getEmailDate(),entry.getEmailId(),entry.getMailPath(),entry.getExchangeSize());

						if (entry.isDelta())
						{
							boolean bFoundFullBackup = false;
							
							// Here the delta chain is followed from the entry's own log directory
							// name, not from a parent path, and no lookup for a matching full
							// entry is done first.
							eb.addEntry(entry);
							addChainedEntries(entry, entry.getLogDirName(), eb);
							bFoundFullBackup = true;
							
							if (bFoundFullBackup == false)
							{
								StringBuffer sb = new StringBuffer("[StartRestore.listALL]  Cannot find full backup for delta file. ");
								sb.append("[Delta File] Path ='"); sb.append(entry.getPath()); sb.append("' ");
								sb.append("Job='"); sb.append(entry.getJob()); sb.append("'");
								sb.append(" [Full Backup File] Job ='"); sb.append(entry.getFullBackupJob());
								sb.append("'");
								throw new IOException(sb.toString());
								}									
						}
						else
						{
							eb.addEntry(entry);
						}
					  
					  
						if (eb.getEntryCount() != 0)
						{
							// The pending folders are attached and then cleared once this info is
							// added, exactly as in addDeltaEntries.
							eb.setSelectedEntries(selectedEntries);
					
							o.addBackupInfo(eb);
							selectedEntries.clear();
	
							// As in addDeltaEntries, a null or empty mail path is typed as FILE.
							if("".equals(eb.getMailPath()) == false && eb.getMailPath() != null ){
								o.setType("Microsoft Exchange Mail");
							}else{
								o.setType("FILE");
							}
						}
	                }
	            }         
	        }
	    }
	
	/**
	 * Return <code>true</code> if the longest listed folder that is an ancestor of the entry comes from vCurrDirs,
	 * or if vCurrDirs contains the root folder, otherwise return <code>false</code>.
	 * 
	 * @param entry
	 * @param vCurrDirs
	 * @param vOldDirs
	 * @return <code>true</code> if the entry is selected through vCurrDirs, otherwise <code>false</code>.
	 */
	private final boolean hasAncestorInList(BlockEntry entry, List vCurrDirs, List vOldDirs)
	{
		boolean isCurrentDateEarliest = false;
		String baseFullDateMatch = "";

		// check if source in currdirs
		String sSource = entry.getPath();
		String sFullDateMatch = "";
		String sCurrentName = null;
		String date = "";
		// longest ancestor matched so far
		String sLongestMatch = "";
		
		for (int i=0; i<vCurrDirs.size(); i++)
		{
            sCurrentName = (String)vCurrDirs.get(i);
            // The parameter is decoded as in addAllEntries: the trailing one-character name is
            // dropped first.
            date = sCurrentName.substring(0, sCurrentName.length()-1);   
            
            if (date.endsWith("Current"))
            {
                // One fixed-width suffix ("Current" or a 19-character date) is cut here, and a
                // second 19-character date is cut below, leaving the source path.
                sFullDateMatch = date.substring(0, date.length()-currentSuffixLength);
            }
            else
            {
            	sFullDateMatch = date.substring(0, date.length()-dateSuffixLength);
            }
            
            baseFullDateMatch = sFullDateMatch.substring(0, sFullDateMatch.length() - dateSuffixLength);

            // An empty base path stands for the root and selects every entry at once. This
            // shortcut applies only to current directories.
            if("".equals(baseFullDateMatch))
            {
            	// if base folder is empty, then select all entries
            	return true;
            }
            else if (sSource.startsWith(baseFullDateMatch) && 
                sSource.length() >= baseFullDateMatch.length() && 
                sLongestMatch.length() < baseFullDateMatch.length())
            {
				// The base path must be reached by walking up from the entry's path with
				// getParentPath, so a plain string prefix is not enough; the entry's own path also
				// counts as a match.
				String parent = sSource;
                while (parent != null)
				{
					if(parent.equals(baseFullDateMatch))
					{
						break;
					}
					else
					{
						parent = FileUtil.getParentPath(parent);
					}
				}
                // A null parent means the walk ran past the top without meeting the base path, so
                // this directory is not an ancestor.
                if (parent != null)
                {
                	sLongestMatch = baseFullDateMatch;
                	isCurrentDateEarliest = true;
                }                
            }
        }

		// Old directories are checked after current ones, and a strictly longer ancestor found
		// here turns the result back to false. With current "/a" and old "/a/b", entry "/a/b/c"
		// gives false, while entry "/a/x" stays true.
		for (int i=0; i<vOldDirs.size(); i++)
		{
			sCurrentName = (String)vOldDirs.get(i);
			date = sCurrentName.substring(0, sCurrentName.length()-1);

            if (date.endsWith("Current"))
            {
                sFullDateMatch = date.substring(0, date.length()-currentSuffixLength);
            }
            else
            {
            	sFullDateMatch = date.substring(0, date.length()-dateSuffixLength);
            }

			baseFullDateMatch = sFullDateMatch.substring(0, sFullDateMatch.length() - dateSuffixLength);

            // The strict length check means that an old directory of the same length as the
            // current match does not override it.
            if(sSource.startsWith(baseFullDateMatch) && 
                sSource.length() >= baseFullDateMatch.length() && 
                sLongestMatch.length() < baseFullDateMatch.length())
            {
				String parent = sSource;				
                while (parent != null)
				{
					if(parent.equals(baseFullDateMatch))
					{
						break;
					}
					else
					{
						parent = FileUtil.getParentPath(parent);
					}
				}

				if (parent != null)
                {
                	sLongestMatch = baseFullDateMatch;
               		isCurrentDateEarliest = false;
                }
			}
		}

		return isCurrentDateEarliest;
	}	
	
	/**
	 * Return <code>true</code> if entry has any descendant (subfolder) in either vCurrDirs or vOldDirs, otherwise return <code>false</code>.
	 * 
	 * @param entry
	 * @param vCurrDirs
	 * @param vOldDirs
	 * @return <code>true</code> if entry has any descendant (subfolder) in either vCurrDirs or vOldDirs, otherwise return <code>false</code>.
	 */
	private final boolean hasDescendantInList(BlockEntry entry, List vCurrDirs, List vOldDirs)
	{
		boolean isUnderneath = false;

		// check if source in currdirs
		String sSource = entry.getPath();
		String sFullDateMatch = "";
		String sCurrentName = null;
		String date = "";
		String baseFullDateMatch = "";
		
		for (int i=0; i<vCurrDirs.size(); i++)
		{
            sCurrentName = (String)vCurrDirs.get(i);
            
            date = sCurrentName.substring(0, sCurrentName.length()-1);   
            
            if (date.endsWith("Current"))
            {
                sFullDateMatch = date.substring(0, date.length()-currentSuffixLength);
            }
            else
            {
            	sFullDateMatch = date.substring(0, date.length()-dateSuffixLength);
            }
            
            baseFullDateMatch = sFullDateMatch.substring(0, sFullDateMatch.length() - dateSuffixLength);

            // The listed path must be strictly longer than the entry's path and begin with it.
            // Walking up from the listed path must then reach the entry's path; for example, entry
            // "/a" with listed "/a/b/c" gives true.
            if(baseFullDateMatch.startsWith(sSource) && baseFullDateMatch.length() > sSource.length())
            {
			   String parent = baseFullDateMatch;	
			   while (parent != null)
				{
					if(parent.equals(sSource))
					{
						break;
					}
					else
					{
						parent = FileUtil.getParentPath(parent);
					}
				}

                // Found a full string match, stop check
                if (parent != null)
                {                	
                	// One confirmed descendant is enough to return true, so the remaining
                	// directories are not checked.
                	isUnderneath = true;
                	break;
                }                
            }
        }

		if (isUnderneath)
			return true;

		// Old directories are checked only when no current directory lies below the entry.
		for (int i=0; i<vOldDirs.size(); i++)
		{
			sCurrentName = (String)vOldDirs.get(i);
			date = sCurrentName.substring(0, sCurrentName.length()-1);

            if (date.endsWith("Current"))
            {
                sFullDateMatch = date.substring(0, date.length()-currentSuffixLength);
            }
            else
            {
            	sFullDateMatch = date.substring(0, date.length()-dateSuffixLength);
            }

			baseFullDateMatch = sFullDateMatch.substring(0, sFullDateMatch.length() - dateSuffixLength);

            if(baseFullDateMatch.startsWith(sSource) && baseFullDateMatch.length() > sSource.length())
				{
					String parent = baseFullDateMatch;					
					while (parent != null)
					{
						if(parent.equals(sSource))
						{
							break;
						}
						else
						{
							parent = FileUtil.getParentPath(parent);
						}
					}

					if (parent != null)
					{
            			isUnderneath = true;
            			break;
					}
				}
		}

		return isUnderneath;
	}

	/**
     * Return all directory names under the log user dir, in reverse chronological order, i.e. newest to oldest.
     * 
     * @return
     */
	private final Collection getDirectoryNames()
    {
        final int DEFAULT_CAPACITY = 100;
        final int MAX_GROWTH = 100;
        Collection vNames = new Vector(DEFAULT_CAPACITY, MAX_GROWTH);
        // The names keep the order produced by listBackupSetNames' sort.
        DirNameList vDateList = listBackupSetNames();
        for (int i=0; i<vDateList.size(); i++)
        {
            vNames.add(vDateList.getEntry(i).getName());
        }
        return vNames;
    }
	
	private final String getRootPath()
	{
		return getSettings().getLogRootPath();
	}
	
	private final String getFullPath()
	{
		// The log folder of the set is the root path, the platform separator and the backup set
		// id.
		return new StringBuffer()
			.append(getRootPath())
			.append(File.separator)
			.append(getSettings().getBackupSetId())
			.toString();
	}
	
	/**
     * Add all entries that are in the delta chain that starts from <code>start</code> entry.
     * @param start
     * @param oldDateTime
     * @param eb
     */
    private final void addChainedEntries(BlockEntry start, String oldDateTime, ExchangeBackupInfo eb)
    {
        String sSource = null;

        // Entries valid up to the start entry's full backup job are read, and only those with the
        // start entry's path extend the chain.
        for (BlockEntry fentry : (Collection<BlockEntry>)collectSortedEntries(start.getFullBackupJob(), oldDateTime))
        {
        	sSource = start.getPath();
        	
    		if (fentry.getPath().equals(sSource))
            {
        		eb.addEntry(fentry);

        		// if last delta file matched source was a full file, then stop
        		if (fentry.isFullFile())
        			return;

        		// Recursion continues from each matching non-full entry and stops at a full file
        		// or when no entry matches. After a recursive call returns, the loop goes on
        		// through the remaining entries.
        		addChainedEntries(fentry, oldDateTime, eb);
            }
        	else
        	{
        		continue;
        	}
    	}
    }
}
