package com.ixdaria.afc.util;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Map;

import unnamed.LinuxFileInfo;

/**
 * Files of a Linux file system with their owner, group and permission bits. Symbolic links are
 * not followed: a link is listed as itself.
 */
public class LinuxUtil
{
	private static Map attributes(String path) throws IOException
	{
		// This reads uid, gid and mode of a link itself, not of its target. Where the platform has
		// no unix view, it throws UnsupportedOperationException.
		return Files.readAttributes(Paths.get(path), "unix:uid,gid,mode", LinkOption.NOFOLLOW_LINKS);
	}

	/** The entries of the folder; an unreadable folder gives none. */
	public AbstractList listFiles(String path) throws IOException
	{
		ArrayList list = new ArrayList();
		try (DirectoryStream<Path> dir = Files.newDirectoryStream(Paths.get(path)))
		{
			for (Path child : dir)
			{
				BasicFileAttributes basic = Files.readAttributes(child, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
				Map unix = attributes(child.toString());
				list.add(new LinuxFileInfo(child.toString(), basic.isDirectory(), basic.size(),
						basic.lastModifiedTime().toMillis(), ((Integer) unix.get("uid")).intValue(),
						((Integer) unix.get("gid")).intValue(), ((Integer) unix.get("mode")).intValue() & 07777));
			}
		}
		catch (java.nio.file.AccessDeniedException e)
		{
			// nothing is listed
		}
		// Entries added before an access denial are kept. A denial on the folder itself leaves the
		// list empty. Other IOExceptions reach the caller.
		return list;
	}

	/** The owner's id, or -1 if the file cannot be read. */
	public int getUID(String path)
	{
		return attribute(path, "uid", -1);
	}

	public int getGUID(String path)
	{
		return attribute(path, "gid", -1);
	}

	/** The permission bits, with set-id and sticky bits. */
	public int getMode(String path)
	{
		int mode = attribute(path, "mode", -1);
		// -1 is returned unmasked, so callers can tell an unreadable file from one with mode 0.
		return mode == -1 ? mode : mode & 07777;
	}

	private static int attribute(String path, String name, int missing)
	{
		try
		{
			return ((Integer) attributes(path).get(name)).intValue();
		}
		catch (IOException e)
		{
			return missing;
		}
	}

	/** Gives the file the owner, group and permission bits; what the user may not set is left. */
	public void setFileModePermission(String path, int uid, int gid, int mode)
	{
		Path p = Paths.get(path);
		try
		{
			// Mode is set first, then group, then owner. A failure skips the remaining steps but
			// keeps those already done.
			Files.setAttribute(p, "unix:mode", Integer.valueOf(mode), LinkOption.NOFOLLOW_LINKS);
			Files.setAttribute(p, "unix:gid", Integer.valueOf(gid), LinkOption.NOFOLLOW_LINKS);
			Files.setAttribute(p, "unix:uid", Integer.valueOf(uid), LinkOption.NOFOLLOW_LINKS);
		}
		catch (IOException | UnsupportedOperationException e)
		{
			// kept as it is
		}
	}
}
