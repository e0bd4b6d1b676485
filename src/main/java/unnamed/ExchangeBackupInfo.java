/*
 * Holds the record of one Exchange backup run and converts it to and from a binary stream: the
 * inherited settings plus two lists of BlockEntry items. write and read mirror each other field
 * for field, so a stream reads back correctly only while both keep the same order and types. Each
 * list is stored as an int count followed by its entries. addEntry grows the first list and the
 * running total size together, and newInstance gives an empty record for read to fill.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ExchangeBackupInfo extends DeltaEntry
{

	public ExchangeBackupInfo()
	{

	}

	public ExchangeBackupInfo(String backupPath, String type, String useVSS, String directory,
		String profileToBackup, String fileDestination, String archiveFormat,
		String fileLoggingLvl, String alertLoggingLvl, String srcPoolName, long backupTime)
	{
		super(backupPath, type, useVSS, directory, profileToBackup, fileDestination, archiveFormat,
			fileLoggingLvl, alertLoggingLvl, srcPoolName, backupTime);
	}

	/**
	 * totalSize counts only entries added through this method; entries placed in otherEntries, or
	 * put into entries directly, are not counted.
	 */
	public final void addEntry(BlockEntry entry)
	{
		entries.add(entry);
		totalSize += entry.getSize();
	}

	public final void write(DataOutput out) throws IOException
	{
		// Every string goes through writeUTF, which throws NullPointerException for a null value
		// and UTFDataFormatException when the encoded string is over 65535 bytes, so every header
		// and entry string must be non-null and within that size.
		out.writeUTF(backupPath);
		out.writeLong(totalSize);
		out.writeUTF(srcPoolName);
		out.writeUTF(backupType);
		out.writeUTF(useVSS);
		out.writeUTF(directory);
		out.writeUTF(profileToBackup);
		out.writeUTF(fileDestination);
		out.writeUTF(archiveFormat);
		out.writeUTF(fileLoggingLvl);
		out.writeUTF(alertLoggingLvl);
		out.writeLong(backupTime);

		// The count comes before the entries so read can size the list and knows when to stop; for
		// example two entries give the int 2 followed by two blocks of 24 fields each.
		out.writeInt(entries.size());

		for(int i = 0; i < entries.size(); i++)
		{
			BlockEntry entry = (BlockEntry)entries.get(i);

			out.writeUTF(entry.getFullPath());
			out.writeUTF(entry.getDisplayPath());
			out.writeUTF(entry.getType());
			out.writeUTF(entry.getGroup());
			out.writeLong(entry.getCreateDate());
			out.writeLong(entry.getLastModDate());
			out.writeUTF(entry.getAttribute());
			out.writeBoolean(entry.isDirectory());
			out.writeUTF(entry.getOwner());
			out.writeLong(entry.getSize());
			out.writeUTF(entry.getLsCommand());
			out.writeInt(entry.getPermLs());
			out.writeInt(entry.getPermDownload());
			out.writeUTF(entry.getPermissions());
			// A missing local file is stored as an empty string, which read turns back into no
			// local file.
			out.writeUTF(entry.getLocalFile() == null ? "" : entry.getLocalFile().getAbsolutePath());
			out.writeUTF(entry.getChunkSize());
			out.writeUTF(entry.getUpdateType());
			out.writeUTF(entry.getAbsPath());
			out.writeUTF(entry.getPrevRevPath());
			out.writeUTF(entry.getDiffTime());
			out.writeUTF(entry.getDiffSize());
			out.writeUTF(entry.getFileId());
			out.writeUTF(entry.getPrevRevId());
			out.writeLong(entry.getRegisterLongDate());
		}

		// The second list uses the same layout as the first, so a field added to one loop must
		// also be added to the other and to both loops in read.
		out.writeInt(otherEntries.size());

		for(int j = 0; j < otherEntries.size(); j++)
		{
			BlockEntry entry = (BlockEntry)otherEntries.get(j);

			out.writeUTF(entry.getFullPath());
			out.writeUTF(entry.getDisplayPath());
			out.writeUTF(entry.getType());
			out.writeUTF(entry.getGroup());
			out.writeLong(entry.getCreateDate());
			out.writeLong(entry.getLastModDate());
			out.writeUTF(entry.getAttribute());
			out.writeBoolean(entry.isDirectory());
			out.writeUTF(entry.getOwner());
			out.writeLong(entry.getSize());
			out.writeUTF(entry.getLsCommand());
			out.writeInt(entry.getPermLs());
			out.writeInt(entry.getPermDownload());
			out.writeUTF(entry.getPermissions());
			out.writeUTF(entry.getLocalFile() == null ? "" : entry.getLocalFile().getAbsolutePath());
			out.writeUTF(entry.getChunkSize());
			out.writeUTF(entry.getUpdateType());
			out.writeUTF(entry.getAbsPath());
			out.writeUTF(entry.getPrevRevPath());
			out.writeUTF(entry.getDiffTime());
			out.writeUTF(entry.getDiffSize());
			out.writeUTF(entry.getFileId());
			out.writeUTF(entry.getPrevRevId());
			out.writeLong(entry.getRegisterLongDate());
		}
	}

	/**
	 * Replaces every field and both lists with what the stream holds, in the order write produced
	 * them; a stream that ends early throws EOFException and leaves the record partly filled.
	 */
	public final void read(DataInput in) throws IOException
	{
		backupPath = in.readUTF();
		// totalSize is taken from the stream as written, not recomputed from the entries.
		totalSize = in.readLong();
		srcPoolName = in.readUTF();
		backupType = in.readUTF();
		useVSS = in.readUTF();
		directory = in.readUTF();
		profileToBackup = in.readUTF();
		fileDestination = in.readUTF();
		archiveFormat = in.readUTF();
		fileLoggingLvl = in.readUTF();
		alertLoggingLvl = in.readUTF();
		backupTime = in.readLong();

		int numIncrEntry = in.readInt();

		entries = new ArrayList(numIncrEntry);

		for(int index = 0; index < numIncrEntry; index++)
		{
			String fullPath = in.readUTF();
			String displayPath = in.readUTF();
			String type = in.readUTF();
			String group = in.readUTF();
			long createDate = in.readLong();
			long lastModDate = in.readLong();
			String attribute = in.readUTF();
			boolean isDirectory = in.readBoolean();
			String owner = in.readUTF();
			long size = in.readLong();
			String lsCommand = in.readUTF();
			int permLs = in.readInt();
			int permDownload = in.readInt();
			String permissions = in.readUTF();
			String localPath = in.readUTF();
			String chunkSize = in.readUTF();
			String updateType = in.readUTF();
			String absPath = in.readUTF();
			String prevRevPath = in.readUTF();
			String diffTime = in.readUTF();
			String diffSize = in.readUTF();
			String fileId = in.readUTF();
			String prevRevId = in.readUTF();
			long registerLongDate = in.readLong();

			// Values are read in stream order but passed in the constructor's own parameter order,
			// so the argument list has to be matched by name, not by position.
			BlockEntry entry = new BlockEntry(fullPath, type, displayPath, group, createDate, attribute,
				isDirectory, owner, size, lastModDate, lsCommand, permLs, permDownload,
				permissions, chunkSize, updateType, absPath, prevRevPath, diffTime, diffSize, fileId,
				prevRevId, registerLongDate);

			if(!"".equals(localPath))
				entry.setLocalFile(new File(localPath));

			entries.add(entry);
		}

		// The same counter variable is reused for the second list's count.
		numIncrEntry = in.readInt();

		otherEntries = new ArrayList(numIncrEntry);

		for(int index = 0; index < numIncrEntry; index++)
		{
			String fullPath = in.readUTF();
			String displayPath = in.readUTF();
			String type = in.readUTF();
			String group = in.readUTF();
			long createDate = in.readLong();
			long lastModDate = in.readLong();
			String attribute = in.readUTF();
			boolean isDirectory = in.readBoolean();
			String owner = in.readUTF();
			long size = in.readLong();
			String lsCommand = in.readUTF();
			int permLs = in.readInt();
			int permDownload = in.readInt();
			String permissions = in.readUTF();
			String localPath = in.readUTF();
			String chunkSize = in.readUTF();
			String updateType = in.readUTF();
			String absPath = in.readUTF();
			String prevRevPath = in.readUTF();
			String diffTime = in.readUTF();
			String diffSize = in.readUTF();
			String fileId = in.readUTF();
			String prevRevId = in.readUTF();
			long registerLongDate = in.readLong();

			BlockEntry entry = new BlockEntry(fullPath, type, displayPath, group, createDate, attribute,
				isDirectory, owner, size, lastModDate, lsCommand, permLs, permDownload,
				permissions, chunkSize, updateType, absPath, prevRevPath, diffTime, diffSize, fileId,
				prevRevId, registerLongDate);

			if(!"".equals(localPath))
			{
				entry.setLocalFile(new File(localPath));
			}

			otherEntries.add(entry);
		}
	}

	/**
	 * Returns a new empty record of this type, not a copy of this one.
	 */
	public final DataRecord newInstance()
	{
		return new ExchangeBackupInfo();
	}
}
