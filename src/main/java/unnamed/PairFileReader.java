package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;

class PairFileReader extends PairProcessor
{
	/**
	 * Reads the 32-byte records ChunkKey writes until end of file: an int id, a 16-byte digest, a
	 * long offset and an int length. An IOException ends the read and returns the records read so
	 * far.
	 */
	public final PairList getFullPairs(BufferSizeConfig setting)
	{
		PairList pairList = new PairList();	// List of Entries
		int maxConSize = 0;

		try
		{
			DataInputStream input = new DataInputStream(new FileInputStream(AfcDebug.pairFile));
			
			try
			{
				while (true)
				{
					// Read ChunkKey
					int id = input.readInt();
					byte[] digest = new byte[16];
					input.readFully(digest);
					long offset = input.readLong();
					int length = input.readInt();
						
					input.readInt();

					// Add ChunkKey to List
					ChunkKey k = new ChunkKey(id, digest, offset, length);
					pairList.add(k);
					
					// Update Maximum Container Size
					if (maxConSize < length)
					{						
						maxConSize = length;
						// The list's max length always follows the largest length read so far.
						pairList.setMaxLength(maxConSize);
					}
				}
			}
			catch (EOFException e)
			{			
				input.close();
			}
			catch (Throwable th)
			{			
				input.close();
				throw th;
			}
		}
		catch (IOException ioe)
		{
		}

		return pairList;
	}

	/**
	 * Writes one line to standard output: a timestamp followed by the record's text.
	 */
	public final void emitUnit(BufferSizeConfig setting, Record unit)
	{
		String v;
		StringBuffer buff = new StringBuffer();
		buff.append(DateUtil.getTimestamp());
		buff.append(unit.toString());
		v = buff.toString();
	
		System.out.println(v);
	}
}
