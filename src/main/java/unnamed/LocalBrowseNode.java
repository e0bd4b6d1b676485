/*
 * Builds a browse tree of the backup set's selected sources inside a FileListStore, where each
 * node is a handle naming a list of entries in the shared store. For each selected path,
 * buildTreeWithCopy records the chain of ancestor directories up to a node named ROOT, then hands
 * the path to a walker chosen by platform: a Windows walker over shadow-copy paths, a Linux walker
 * over native listings, or a java.io.File walker. Each walker prunes subtrees that are outside the
 * inclusion list and hold no selection, saves directories as child nodes, adds selected files as
 * entries, and recurses after finishing a listing. A cancelled flag, cleared when each build
 * starts and settable through setCancelledStatic, stops the work at the next check.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExMessageExpt$ExchangeNotInstalled;
import com.ixdaria.afc.microsoft.MSExMessageExpt$UnableToLoadLibrary;
import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.WinFileList;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;
import com.ixdaria.obc.core.bset.file.ShadowCopy;

import java.io.File;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class LocalBrowseNode implements FileSource
{
	/**
	 * Shadow-copy mapping applies only when one of these two platform flags is set, regardless of
	 * the backup set's own setting.
	 */
	private static final boolean shadowCopyEnabled = SystemFlags.isWindowsServer || SystemFlags.isWindowsDesktop;
	private static final boolean windowsAttrsEnabled = SystemFlags.isWindowsServer || SystemFlags.isWindowsDesktop || SystemFlags.isWindowsLegacy;

	/**
	 * Each helper is created only when its platform flag is set and stays null otherwise, so the
	 * Windows and Linux walkers must only run on their own platform.
	 */
	protected static WindowsUtil windowsUtil = null;
	protected static LinuxUtil linuxUtil = null;

	static
	{
		if (SystemFlags.isWindows)
		{
			windowsUtil = new WindowsUtil();
		}
		if (SystemFlags.isLinux)
		{
			linuxUtil = new LinuxUtil();
		}
	}

	/**
	 * Orders every directory listing before it is walked, which fixes the order in which children
	 * are saved and visited.
	 */
	protected static final Comparator fileComparator = new PathComparator();

	private String nodeName;
	private long lastModified;
	private String operatingSystemAttribute;

	/**
	 * Counts the entries added across all three add methods and paces the garbage collection calls
	 * in them.
	 */
	protected int gcCounter = 0;
	private boolean cancelled = false;

	/**
	 * Shared by every node built from this one; a node only names a list in this store.
	 */
	protected FileListStore tree;
	/**
	 * In nodes made by buildTreeWithCopy and the Windows walker, this carries the root id string
	 * rather than a content digest.
	 */
	private String digest;
	private long size;

	private static ObcRes resources = Context.getResources();

	public LocalBrowseNode(FileListStore tree)
	{
		this(tree, "");
	}

	public LocalBrowseNode(FileListStore tree, String nodeName)
	{
		this(tree, nodeName, 0, "", "", 0);
	}

	public LocalBrowseNode(FileListStore tree, String nodeName, long lastModified, String sOperatingSystemAttribute, String sDigest, long lSize)
	{
		this.tree = tree;
		this.nodeName = nodeName;
		this.lastModified = lastModified;
		this.operatingSystemAttribute = sOperatingSystemAttribute;
		this.digest = sDigest;
		this.size = lSize;
	}

	public static FileListStore createTree(File inFile) throws BackupException
	{
		return new FileListStore(inFile, "LocalTree", new FileBase(), 14);
	}

	public final FileListStore getTree()
	{
		return tree;
	}

	public final String getName2()
	{
		return nodeName;
	}

	public final void putEntry(FileBase newEntry) throws IOException
	{
		tree.addEntry(nodeName, newEntry);
	}

	/**
	 * Stores a FileBase summarising another node under this node's name, with its last-modified
	 * time written as a decimal string plus its OS attributes, digest and size; the remaining
	 * fields are fixed zero, empty or boolean values.
	 */
	public final void saveNode(FileSource node) throws IOException
	{
		FileBase fileBase = new FileBase(node.getName2(), (short) 0, false, true, 0, Long.toString(node.getLastModified()), 0, 0, 0, 0, 0, "", "", "", "", "", "", node.getOsAttrs(), node.getDigest(), node.getSize());
		tree.addEntry(nodeName, fileBase);
	}

	/**
	 * Scans this node's entries linearly and matches only an entry with an equal name that is a
	 * directory. The handle returned has just the tree and name, with zero time and empty
	 * attributes; null means no match.
	 */
	private final FileSource findChild(String name) throws IOException
	{
		for (Iterator iterChildren = tree.getEntries(nodeName).iterator(); iterChildren.hasNext(); )
		{
			FileBase child = (FileBase) iterChildren.next();
			if (child.getName().equals(name) && child.isDirectory())
			{
				return new LocalBrowseNode(tree, name);
			}
		}
		return null;
	}

	public final Collection listChildren() throws IOException
	{
		return tree.getEntries(nodeName);
	}

	public final void commit() throws IOException
	{
		flushTree();
	}

	public final synchronized void beginUpdate() throws IOException
	{
		tree.beginUpdate();
	}

	public final synchronized void flushTree() throws IOException
	{
		tree.flush();
	}

	public LocalBrowseNode buildTree(BackupSet backupSet, BackupSetEvent event) throws MSExMessageExpt$ExchangeNotInstalled, MSExMessageExpt$UnableToLoadLibrary, java.io.IOException
	{
		ShadowCopy shadowCopy = new ShadowCopy(event);
		return buildTreeWithCopy(backupSet, shadowCopy, event);
	}

	public final LocalBrowseNode buildTreeWithCopy(BackupSet backupSet, ShadowCopy shadowCopy, BackupSetEvent event) throws java.io.IOException
	{
		boolean shadowCopyFlag = backupSet.isShadowCopyEnabled();

		// Resets the flag left by any earlier cancelled build before the listener is attached.
		setCancelled(false);
		ActivityListener activityListener = new ActivityListener(this);
		// The listener is removed in the finally block, so it never outlives this build, even when
		// an exception is thrown.
		event.addListener(activityListener);
		try
		{
			LocalBrowseNode rootNode = new LocalBrowseNode(tree, "ROOT");
			LocalBrowseNode node;
			List fileList = backupSet.getSelectedSourceList();
			// Sorts the list returned by the backup set in place, in natural String order.
			Collections.sort(fileList);
			for (int iFile = 0; (iFile < fileList.size()) && (!cancelled); iFile++)
			{
				String filePath = (String) (fileList.get(iFile));
				String rid = "";
				if (SystemFlags.usesRootIds)
				{
					// matchRoot turns the path into a protected root path, whose id is stored as
					// the digest of every node created for this selection.
					rid = Integer.toString(ProtectedPaths.getRootId(matchRoot(filePath)));
				}

				File inFile = new File(filePath);
				File volumeFile;
				if (shadowCopyFlag && shadowCopyEnabled)
				{
					String shadowCopyPath = shadowCopy.VolumeToShadowPath(filePath);
					// A drive root such as C:\ is mapped with an extra backslash child, so that
					// the File names the volume's root directory.
					if (filePath.endsWith(":\\"))
					{
						volumeFile = new File(shadowCopyPath, "\\");
					} else
					{
						volumeFile = new File(shadowCopyPath);
					}
					if (!volumeFile.exists())
					{
						String displayPath;
						// The warning shows the shadow mapping only when it differs from the
						// selected path.
						if (filePath.equals(volumeFile.getPath()))
						{
							displayPath = filePath;
						} else
						{
							displayPath = filePath + " -> " + volumeFile.getPath();
						}
						String warnMessage = resources.format("BS_FILE_DOES_NOT_EXIST", displayPath);
						event.fireLogWarnEvent(warnMessage);
						event.fireLogServerWarnEvent(warnMessage);
						continue;
					}
				} else
				{
					volumeFile = new File(filePath);
					if (!volumeFile.exists())
					{
						String warnMessage = resources.format("BS_FILE_DOES_NOT_EXIST", volumeFile.getPath());
						event.fireLogWarnEvent(warnMessage);
						event.fireLogServerWarnEvent(warnMessage);
						continue;
					}
				}

				String rootAttrs = "";
				if (windowsAttrsEnabled)
				{
					rootAttrs = "OS=" + "WINATTR=" + windowsUtil.getFileAttr(filePath) + "SD=" + windowsUtil.getSecurityDescriptor(filePath);
				}
				if (SystemFlags.isLinux)
				{
					// On Linux the Linux string replaces any Windows string built just above; both
					// forms are concatenated with no separators between the keys.
					rootAttrs = "OS=" + "LINGID=" + linuxUtil.getGUID(filePath) + "UID=" + linuxUtil.getUID(filePath) + "SD=" + linuxUtil.getMode(filePath);
				}

				node = new LocalBrowseNode(tree, filePath, 0L, rootAttrs, rid, 0L);

				// Walks from the selected path up to the filesystem root and saves each node under
				// its parent. For example, C:\a\b is saved under C:\a, C:\a under C:\, and C:\
				// under ROOT. The duplicate checks stop a shared ancestor from gaining the same
				// child twice when two selections share it.
				LocalBrowseNode parentLeafNode = node;
				File currentFile = inFile;
				File parentFile;
				while ((parentFile = currentFile.getParentFile()) != null)
				{
					String pathName = parentFile.getAbsolutePath();
					// The lookup runs on this node's entries rather than on rootNode's, and a
					// fresh handle is made when it finds nothing.
					LocalBrowseNode parentNode2 = (LocalBrowseNode) findChild(pathName);
					String parentNodeAttrs = "";
					if (windowsAttrsEnabled)
					{
						parentNodeAttrs = "OS=" + "WINATTR=" + windowsUtil.getFileAttr(pathName) + "SD=" + windowsUtil.getSecurityDescriptor(pathName);
					}
					if (SystemFlags.isLinux)
					{
						parentNodeAttrs = "OS=" + "LINGID=" + linuxUtil.getGUID(pathName) + "UID=" + linuxUtil.getUID(pathName) + "SD=" + linuxUtil.getMode(pathName);
					}
					if (parentNode2 == null)
					{
						parentNode2 = new LocalBrowseNode(tree, pathName, parentFile.lastModified(), parentNodeAttrs, rid, 0L);
					}
					if (parentNode2.findChild(parentLeafNode.getName2()) == null)
					{
						parentNode2.saveNode(parentLeafNode);
					}
					parentLeafNode = parentNode2;
					currentFile = parentFile;
				}
				if (rootNode.findChild(parentLeafNode.getName2()) == null)
				{
					rootNode.saveNode(parentLeafNode);
				}
				File browseFile = new File(filePath);
				// On Windows the shadow path from volumeFile is walked and mapped back for display
				// and filters, while the other platforms walk the selected path directly.
				if (SystemFlags.isWindows)
				{
					browseShadowDirectory(new LocalFileInfo(volumeFile.getAbsolutePath(), volumeFile.isDirectory(), volumeFile.length(), volumeFile.lastModified()), node, backupSet, shadowCopy, event);
				} else if (SystemFlags.isLinux)
				{
					browseLinuxDirectory(new LinuxFileInfo(browseFile.getAbsolutePath(), browseFile.isDirectory(), browseFile.length(), browseFile.lastModified()), node, backupSet, event);
				} else
				{
					browseDirectory(browseFile, node, backupSet, event);
				}
			}
			// This runs after the loop also when the build was cancelled, but not when an
			// exception escapes.
			tree.finishUpdate();
			return rootNode;

		} finally
		{
			event.removeListener(activityListener);
		}
	}

	private final void browseShadowDirectory(LocalFileInfo browseFileInfo, FileSource node, BackupSet backupSet, ShadowCopy shadowCopy, BackupSetEvent event) throws java.io.IOException
	{
		if (cancelled)
		{
			return;
		}
		boolean shadowCopyFlag = backupSet.isShadowCopyEnabled();

		String browseFilePath = browseFileInfo.getPath();
		String displayDirectory = browseFilePath;
		// Mapping the shadow path back to the volume form makes the filters, messages and stored
		// names use the real path.
		if (shadowCopyFlag)
		{
			displayDirectory = shadowCopy.ShadowPathToVolume(browseFilePath);
		}
		String statusMessage = resources.format("BS_LOCAL_BROWSING_DIR", displayDirectory);
		event.fireShowLocalCurrentStatus(statusMessage);
		event.fireShowMainWindowStatus(statusMessage);

		ArrayList inclusionList = backupSet.getInclusionList();
		// all three checks are always evaluated
		boolean include = PathUtil.isInPathList(inclusionList, displayDirectory) | backupSet.isSelectedPath(displayDirectory) | backupSet.containsSelectedPath(displayDirectory);

		// A directory that is not in the inclusion list, not selected and not the parent of a
		// selection is skipped together with everything below it.
		if (!include)
		{
			return;
		} //if
		if (browseFileInfo.isDirectory())
		{
			AbstractList fileList;
			if (windowsAttrsEnabled)
			{
				fileList = windowsUtil.listFilesWithSecurity(browseFilePath, true, true);
			} else
			{
				fileList = windowsUtil.listFiles(browseFilePath);
			}
			Collections.sort(fileList, fileComparator);
			Vector directoryList = new Vector(10, 10);
			WinFileList foundList = new WinFileList();
			// The first pass saves each included directory as a child node and queues it, and adds
			// a file only when its exact path is selected.
			for (Iterator iterFiles = fileList.iterator(); iterFiles.hasNext(); )
			{
				LocalFileInfo subFile = (LocalFileInfo) iterFiles.next();
				String subFilePath = subFile.getPath();
				String displaySubFilePath = subFilePath;
				if (shadowCopyFlag)
				{
					displaySubFilePath = shadowCopy.ShadowPathToVolume(subFilePath);
				}
				if (subFile.isDirectory())
				{
					include = PathUtil.isInPathList(inclusionList, displaySubFilePath) | backupSet.isSelectedPath(displaySubFilePath) | backupSet.containsSelectedPath(displaySubFilePath);
					if (include)
					{
						String subFileAttrs = "OS=" + "WINATTR=" + subFile.getFileAttr() + "SD=" + subFile.getSecurityDescriptor();
						String subFileRid = "";
						if (SystemFlags.usesRootIds)
						{
							subFileRid = Integer.toString(ProtectedPaths.getRootId(matchRoot(displaySubFilePath)));
						}
						LocalBrowseNode directoryEntry = new LocalBrowseNode(tree, displaySubFilePath, subFile.getLastModified(), subFileAttrs, subFileRid, 0L);
						node.saveNode(directoryEntry);
						directoryList.add(directoryEntry);
						foundList.add(subFile);
					} //if
				} else if (backupSet.isSelectedPath(displaySubFilePath))
				{
					addFileEntry(subFile, displaySubFilePath, node, backupSet, event);
					foundList.add(subFile);
				} //if
			} //for
			// foundList and directoryList hold the included directories in the same order, so each
			// directory reached here takes the next queued node. Recursion starts only after all
			// of this level's entries are saved.
			Iterator iterNodes = directoryList.iterator();
			for (Iterator iter = foundList.iterator(); iter.hasNext(); )
			{
				LocalFileInfo subFile = (LocalFileInfo) iter.next();
				if (subFile.isDirectory())
				{
					LocalBrowseNode childNode = (LocalBrowseNode) iterNodes.next();
					browseShadowDirectory(subFile, childNode, backupSet, shadowCopy, event);
				}
			} //for
		} else
		{
			// A non-directory reached directly, such as a selected single file, becomes one entry
			// under node.
			addFileEntry(browseFileInfo, displayDirectory, node, backupSet, event);
		} //if
	}

	private void browseDirectory(File browseFile, FileSource node, BackupSet backupSet, BackupSetEvent event) throws java.io.IOException
	{
		if (cancelled)
		{
			return;
		}
		String browsePath = browseFile.getAbsolutePath();
		String statusMessage = resources.format("BS_LOCAL_BROWSING_DIR", browsePath);
		event.fireShowLocalCurrentStatus(statusMessage);
		event.fireShowMainWindowStatus(statusMessage);

		ArrayList inclusionList = backupSet.getInclusionList();
		boolean inPathList = PathUtil.isFileInPathList(inclusionList, browseFile);
		boolean selected = backupSet.isSelectedFile(browseFile);
		boolean containsSelected = backupSet.containsSelectedFile(browseFile);

		if (!inPathList && !selected && !containsSelected)
		{
			return;
		} //if
		// An unreadable path is logged and skipped unless skipsReadCheck is set.
		if ((!SystemFlags.skipsReadCheck) && (!browseFile.canRead()))
		{
			String warnMessage = resources.format("BS_ACCESS_DENIED", browsePath);
			event.fireLogWarnEvent(warnMessage);
			event.fireLogServerWarnEvent(warnMessage);
			return;
		} else if ((!SystemFlags.usesRootIds) && FileUtil.isSymbolicLink(browseFile))
		{
			boolean acceptLinks = backupSet.isFollowSymbolicLinks();
			if (!acceptLinks)
			{
				return;
			}
			if (browseFile.isDirectory())
			{
				try
				{
					String canonicalPath = browseFile.getCanonicalPath();
					String absolutePath = browseFile.getAbsolutePath();
					if (backupSet.isSelectedPath(canonicalPath))
					{
						String infoMessage = resources.format("BS_SYMBOLIC_LINK_ALREADY_SELECTED", absolutePath, canonicalPath);
						event.fireLogInfoEvent(infoMessage);
						event.fireLogServerInfoEvent(infoMessage);
						return;
					} else if (absolutePath.startsWith(canonicalPath))
					{
						String infoMessage = resources.format("BS_SYMBOLIC_LINK_TO_PARENT", absolutePath, canonicalPath);
						event.fireLogInfoEvent(infoMessage);
						event.fireLogServerInfoEvent(infoMessage);
						return;
					}
				} catch (IOException e)
				{
				}
			}
		}
		if (browseFile.isFile())
		{
			addFile(browseFile, node, backupSet, event);

		} else if (browseFile.isDirectory())
		{
			// listFiles returns null on an I/O error, and then both loops add nothing.
			File[] subFiles = browseFile.listFiles();
			if (subFiles != null)
			{
				Arrays.sort(subFiles, fileComparator);
			}
			Vector directoryList = new Vector(10, 10);
			// Unlike the Windows walker, this saves every subdirectory with zero time and empty
			// attributes; the filters are applied when the recursive call begins.
			for (int fileNum = 0; ((subFiles != null) && (fileNum < subFiles.length)); fileNum++)
			{
				if (subFiles[fileNum].isFile())
				{
					if (backupSet.isSelectedFile(subFiles[fileNum]))
					{
						addFile(subFiles[fileNum], node, backupSet, event);
					}
				} else if (subFiles[fileNum].isDirectory())
				{
					String subFilePath = subFiles[fileNum].getAbsolutePath();

					LocalBrowseNode directoryEntry = new LocalBrowseNode(tree, subFilePath);
					node.saveNode(directoryEntry);
					directoryList.add(directoryEntry);
				} //if-else
			} //for

			Iterator iterNodes = directoryList.iterator();
			for (int fileNum = 0; ((subFiles != null) && (fileNum < subFiles.length)); fileNum++)
			{
				if (subFiles[fileNum].isDirectory())
				{
					LocalBrowseNode childNode = (LocalBrowseNode) iterNodes.next();
					browseDirectory(subFiles[fileNum], childNode, backupSet, event);
				}
			} //for
		} else if (selected && (!browseFile.exists()))
		{
			String warnMessage = resources.format("BS_FILE_DOES_NOT_EXIST", browsePath);
			event.fireLogWarnEvent(warnMessage);
			event.fireLogServerWarnEvent(warnMessage);
		} else if (selected)
		{
			if ((!SystemFlags.isLinux) && (!SystemFlags.isUnix))
			{
				String warnMessage = "'" + browsePath + "' is not a file or directory";
				event.fireLogWarnEvent(warnMessage);
				event.fireLogServerWarnEvent(warnMessage);
			}
		}
	}

	private final void addFileEntry(LocalFileInfo fInfo, String canonicalPath, FileSource node, BackupSet backupSet, BackupSetEvent event) throws java.io.IOException
	{
		if (cancelled)
		{
			return;
		}

		// The post-increment makes the first call, with count 0, and every 1024th call after it
		// run collection and finalization, since x & 0x3FF is 0 only when the low ten bits are
		// zero.
		if ((gcCounter++ & 0x3FF) == 0)
		{
			System.gc();
			System.runFinalization();
		}
		// The entry is named with canonicalPath, the volume form passed in by the Windows walker,
		// rather than the shadow path in fInfo.
		node.putEntry(new FileEntry(fInfo, canonicalPath));
	}

	private final void addFile(File file, FileSource node, BackupSet backupSet, BackupSetEvent event) throws java.io.IOException
	{
		if (cancelled)
		{
			return;
		}

		if ((gcCounter++ & 0x3FF) == 0)
		{
			System.gc();
			System.runFinalization();
		}
		node.putEntry(new FileEntry(file));
	}

	private final void addLinuxFileEntry(LinuxFileInfo fInfo, FileSource node, BackupSet backupSet, BackupSetEvent event) throws java.io.IOException
	{
		if (cancelled)
		{
			return;
		}

		if ((gcCounter++ & 0x3FF) == 0)
		{
			System.gc();
			System.runFinalization();
		}
		node.putEntry(new FileEntry(fInfo));
	}

	private final void setCancelled(boolean flag)
	{
		this.cancelled = flag;
	}

	/**
	 * Reverses an underscore encoding of Windows paths, for example __srv\share to \\srv\share,
	 * C_\dir to C:\dir, and D_ to D:\. A null input returns null, and any string whose second
	 * character is an underscore has it replaced by a colon.
	 */
	protected final String convertWindowsPath(String pathName)
	{
		if (pathName == null)
		{
			return null;
		}
		String converted = pathName;

		if (converted.startsWith("__"))
		{
			converted = "\\\\" + converted.substring(2);
		}

		if ((converted.length() > 1) && (converted.charAt(1) == '_'))
		{
			converted = converted.substring(0, 1) + ":" + converted.substring(2);
		}

		if (converted.endsWith(":"))
		{
			converted += "\\";
		}

		return converted;
	}

	/**
	 * Both child methods delegate to the store without passing this node's name.
	 */
	public final Iterator childIterator()
	{
		return tree.entryIterator();
	}

	public final int getChildCount()
	{
		return tree.getEntryCount();
	}

	public final String getOsAttrs()
	{
		return this.operatingSystemAttribute;
	}

	public final String getDigest()
	{
		return this.digest;
	}

	public final void setDigest(String digest)
	{
		this.digest = digest;
	}

	public final long getSize()
	{
		return this.size;
	}

	public final long getLastModified()
	{
		return lastModified;
	}

	private void browseLinuxDirectory(LinuxFileInfo browseFileInfo, FileSource node, BackupSet backupSet, BackupSetEvent event) throws java.io.IOException
	{
		if (cancelled)
		{
			return;
		}

		String browseFilePath = browseFileInfo.getName();
		String statusMessage = resources.format("BS_LOCAL_BROWSING_DIR", browseFilePath);
		event.fireShowLocalCurrentStatus(statusMessage);
		event.fireShowMainWindowStatus(statusMessage);

		ArrayList inclusionList = backupSet.getInclusionList();
		// all three checks are always evaluated
		boolean include = PathUtil.isInPathList(inclusionList, browseFilePath) | backupSet.isSelectedPath(browseFilePath) | backupSet.containsSelectedPath(browseFilePath);

		if (!include)
		{
			return;
		} //if
		if (browseFileInfo.isDirectory())
		{
			// The name from the listing is used as the path both for listing and for the filters.
			AbstractList fileList = linuxUtil.listFiles(browseFilePath);

			Collections.sort(fileList, fileComparator);
			Vector directoryList = new Vector(10, 10);
			for (Iterator iterFiles = fileList.iterator(); iterFiles.hasNext(); )
			{
				LinuxFileInfo subFile = (LinuxFileInfo) iterFiles.next();

				String subFilePath = subFile.getName();

				if (subFile.isDirectory())
				{
					String subFileAttrs = "OS=" + "LINGID=" + subFile.getGid() + "UID=" + subFile.getUid() + "SD=" + subFile.getMode();

					// Every subdirectory is saved with an empty root id; the filters run when the
					// recursive call begins.
					LocalBrowseNode directoryEntry = new LocalBrowseNode(tree, subFilePath, subFile.getModifiedTime(), subFileAttrs, "", 0L);

					//  Add this entry to its parent's children list in the
					//  tree store.
					node.saveNode(directoryEntry);
					directoryList.add(directoryEntry);

				} else if (backupSet.isSelectedPath(subFilePath))
				{
					addLinuxFileEntry(subFile, node, backupSet, event);
				} //if
			} //for
			Iterator iterNodes = directoryList.iterator();
			// This walks fileList itself, and each directory in it matches the next node queued
			// above, since every directory was queued.
			for (Iterator iter = fileList.iterator(); iter.hasNext(); )
			{
				LinuxFileInfo subFile = (LinuxFileInfo) iter.next();
				if (subFile.isDirectory())
				{
					LocalBrowseNode childNode = (LocalBrowseNode) iterNodes.next();
					browseLinuxDirectory(subFile, childNode, backupSet, event);
				}
			} //for
		} else
		{
			addLinuxFileEntry(browseFileInfo, node, backupSet, event);
		} //if
	}

	/**
	 * Returns the first protected root that is a string prefix of pathName or has pathName as a
	 * prefix, otherwise pathName itself. For example, C:\ matches a root C:\Users, and so does
	 * C:\Users2, because only plain prefixes are compared.
	 */
	public final String matchRoot(String pathName)
	{
		String[] backupRoots = ProtectedPaths.getRoots();
		for (int c = 0; c < backupRoots.length; c++)
		{
			String currentRoot = ProtectedPaths.getRootPath(backupRoots[c]);
			if ((pathName.startsWith(currentRoot)) || (currentRoot.startsWith(pathName)))
			{
				return currentRoot;
			}
		}
		return pathName;
	}

	/**
	 * Lets other code in the package set the private cancelled flag on a given node.
	 */
	static final void setCancelledStatic(LocalBrowseNode node, boolean flag)
	{
		node.setCancelled(flag);
	}

}
