/*
 * Client side of a packet-based replication session. It opens a connection through a helper thread
 * and logs in, then issues requests to create remote directories, delete files, list entries, get
 * or set a log sequence number, and upload files. Most requests follow one pattern: write one or
 * more packets with writePacketData, write END_OF_REQUEST, flush, then read one reply packet whose
 * type decides success. Uploads stream the file through a reused data packet, optionally
 * compressed, then send a CRC32 and a length, and resend on I/O failure. The superclass
 * interrupted flag is checked before each request and between chunks, and static accessors let
 * other classes set the socket, streams and connected flag.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

class RemoteSendHandler 
	extends RpsStreamHandler 
{
	/**
	 * Requests that carry no per-call data are built once as static constants and shared by all
	 * handlers; the two list packets choose which entries listRemoteFiles asks for, and the two
	 * compress packets announce whether the upload stream that follows is compressed.
	 */
	protected static final Packet LOGIN_REQUEST = new Packet((byte) 0,
			new byte[0]);

	protected static final Packet STOP_REQUEST = new Packet((byte) 1,
			new byte[0]);

	protected static final Packet LIST_REQUEST = new Packet((byte) 7,
			new byte[0]);

	protected static final Packet LIST_DIRS_FLAG = new Packet((byte) 16,
			(byte) 2);

	protected static final Packet LIST_FILES_FLAG = new Packet((byte) 16,
			(byte) 3);

	protected static final Packet COMPRESS_ON = new Packet((byte) 4,
			true);

	protected static final Packet COMPRESS_OFF = new Packet((byte) 4,
			false);

	/**
	 * Written after the fields of each request so the peer knows the request is complete before it
	 * replies.
	 */
	protected static final Packet END_OF_REQUEST = new Packet((byte) 3,
			new byte[0]);

	/**
	 * Both pools are passed to applyRateLimits during uploads and are exposed to other classes
	 * through the static accessors.
	 */
	private BufferPool readBuffer = BufferPool.create();

	private BufferPool writeBuffer = BufferPool.create();

	/**
	 * Reused for every upload chunk: its data array is handed straight to read, so the array
	 * length caps each chunk and the bytes are overwritten on each read.
	 */
	private Packet dataMessage = new Packet((byte) 18, new byte[32768]);

	private Packet listMessage = new Packet((byte) 18, 32768L);

	/**
	 * Counts upload chunks across all files this handler sends, not per file; it sets when rate
	 * limits are applied.
	 */
	private short sequenceNumber = 1;

	/**
	 * Set by login on success or through setConnected; connect needs it true after the connect
	 * thread ends, and closeConnection does nothing while it is false.
	 */
	private boolean connected = false;

	private ReplicationSettings settings;

	private CmdListener listener;

	private Socket socket;

	private InputStream inputStream;

	private OutputStream outputStream;

	public RemoteSendHandler(ReplicationSettings settings,
			CmdListener listener) 
	{
		this.settings = settings;
		this.listener = listener;
	}

	public final void markInterrupted() 
	{
		super.interrupted = true;
	}

	public final void closeConnection() 
		throws IOException 
	{
		if (!connected)
		{
			return;
		}
		// A peer that has dropped the connection is reported, and the resources are still closed.
		try 
		{
			writePacket(this.outputStream, STOP_REQUEST);
		}
		catch (IOException ex) 
		{
			Exception e = new Exception(
				"[SendHandler.stop] Unable to send the stop request. Error='"
					+ ex.getMessage() + "'");

			this.listener.reportError(e);
		}
		// Each close has its own try, so a failure on one resource still lets the later ones
		// close; errors go to the listener and are not rethrown.
		try 
		{
			if (this.inputStream != null)
			{
				this.inputStream.close();
			}
		}
		catch (IOException ex) 
		{
			Exception e = new Exception(
				"[SendHandler.stop] Unable to close inputStream. Error='"
					+ ex.getMessage() + "'");

			this.listener.reportError(e);
		}
		try 
		{
			if (this.outputStream != null)
			{
				this.outputStream.close();
			}
		}
		catch (IOException ex) 
		{
			Exception e = new Exception(
				"[SendHandler.stop] Unable to close outputStream. Error='"
					+ ex.getMessage() + "'");

			this.listener.reportError(e);
		}
		try 
		{
			if (this.socket != null)
			{
				this.socket.close();
			}
		}
		catch (IOException ex) 
		{
			Exception e = new Exception(
				"[SendHandler.stop] Unable to close socket. Error='"
					+ ex.getMessage() + "'");

			this.listener.reportError(e);
		}
	}

	public final void createRemoteDir(String dir, long lastModified) 
		throws IOException 
	{
		if (super.interrupted) 
		{
			throw new ProtocolException(Thread.currentThread().getName()
					+ "[SendHandler.newRemoteDir] interrupted!");
		}
		// Name packet, then timestamp packet; a reply of any type other than 0 is thrown with its
		// error message.
		writePacketData(this.outputStream, new Packet((byte) 6, dir),
				false);
		writePacketData(this.outputStream, new Packet(
				(byte) 16, lastModified), false);
		writePacket(this.outputStream, END_OF_REQUEST);
		this.outputStream.flush();
		Packet result = new Packet();
		readPacket(this.inputStream, result);
		if (result.type != 0) 
		{
			throw new ProtocolException(
					"[SendHandler.newRemoteDir] Error='"
							+ result.getErrorMessage() + "'");
		}
	}

	public final void deleteRemoteFile(String name) 
		throws IOException 
	{
		if (super.interrupted)
		{
			throw new ProtocolException(Thread.currentThread().getName()
					+ "[SendHandler.deleteRemoteFile] interrupted!");
		}
		// The listener is told before the request is sent, so a delete the peer rejects is still
		// reported to it.
		listener.notifyDelete(name);
		writePacketData(outputStream, new Packet((byte) 8, name),
				false);
		writePacket(outputStream, END_OF_REQUEST);
		outputStream.flush();
		Packet result = new Packet();
		readPacket(inputStream, result);
		if (result.type != 0)
		{
			throw new ProtocolException("[SendHandler.deleteRemoteFile] Error='"
					+ result.getErrorMessage() + "'");
		}
	}

	public final void listRemoteFiles(String path, FileListCallback callback)
			throws IOException 
	{
		if (super.interrupted) 
		{
			throw new ProtocolException(Thread.currentThread().getName()
					+ "[SendHandler.listRemoteFiles] interrupted!");
		}
		this.listener.notifyList(path);
		writePacketData(this.outputStream,
				new Packet((byte) 7, path), false);

		// A path ending in "files" asks for file entries; any other path, null included, asks for
		// directories. For example "/data/files" sends LIST_FILES_FLAG and "/data" sends
		// LIST_DIRS_FLAG.
		if ((path != null) && (path.endsWith("files"))) 
		{
			writePacketData(this.outputStream, LIST_FILES_FLAG,
					false);
		}
		else
		{
			writePacketData(this.outputStream, LIST_DIRS_FLAG,
					false);
		}
		writePacket(this.outputStream, END_OF_REQUEST);
		this.outputStream.flush();
		this.listMessage.reset();
		readPacket(this.inputStream, this.listMessage);
		// A successful reply carries the same type 7 as the request; only the payload region from
		// offset for length bytes is parsed into callback entries.
		if (this.listMessage.type != 7) 
		{
			throw new ProtocolException(
					"[SendHandler.listRemoteFiles] Error='"
							+ this.listMessage.getErrorMessage() + "'");
		}
		ByteArrayInputStream is = new ByteArrayInputStream(
				this.listMessage.data, this.listMessage.offset,
				this.listMessage.length);
		try 
		{
			ListParser.parse(is, callback);
		}
		finally 
		{
			is.close();
		}
	}

	public final short getNextLogSeq()
			throws IOException 
	{
		if (super.interrupted) 
		{
			throw new ProtocolException(Thread.currentThread().getName()
					+ "[SendHandler.getNextLogSeq] interrupted!");
		}
		writePacketData(this.outputStream, new Packet((byte) 9,
				new byte[0]), false);
		writePacket(this.outputStream, END_OF_REQUEST);
		this.outputStream.flush();
		Packet result = new Packet();
		readPacket(this.inputStream, result);
		if (result.type != 9) 
		{
			throw new ProtocolException(
					"[SendHandler.getNextLogSeq] Error='"
							+ result.getErrorMessage() + "'");
		}
		// The sequence is decoded from the reply bytes starting at the payload offset.
		return ByteUtil.toShort(result.data, result.offset);
	}

	public final void setNextLogSeq(short nextLog) 
		throws IOException 
	{
		if (super.interrupted) 
		{
			throw new ProtocolException(Thread.currentThread().getName()
					+ "[SendHandler.setNextLogSeq] interrupted!");
		}
		writePacketData(this.outputStream, new Packet((byte) 10,
				nextLog), false);
		writePacket(this.outputStream, END_OF_REQUEST);
		this.outputStream.flush();
		Packet result = new Packet();
		readPacket(this.inputStream, result);
		if (result.type != 0) 
		{
			throw new ProtocolException(
					"[SendHandler.setNextLogSeq] Error='"
							+ result.getErrorMessage() + "'");
		}
	}

	public final void sendLogFile(String pathname, short rev)
		throws ProtocolException 
	{
		transferFile(pathname, rev);
	}

	public final void sendFile(String pathname)
		throws ProtocolException 
	{
		// -1 marks a plain file: transferFile sends a different request type for any other
		// revision, so sendLogFile with revision -1 produces the same request as this method.
		transferFile(pathname, (short) -1);
	}

	private final void transferFile(String pathname, short rev)
			throws ProtocolException 
	{
		if (super.interrupted) 
		{
			throw new ProtocolException(Thread.currentThread().getName()
					+ "[SendHandler.sendFile] interrupted!");
		}
		// Compression is used only when settings enable it and the path is neither an isHexDirPath
		// path nor a name with an already-compressed extension.
		boolean usingZip = ((settings.isCompressionEnabled())
				&& (!isHexDirPath(pathname))
				&& (!isPrecompressed(pathname)));

		if (DebugConfig.enabled) 
		{
			if (usingZip) 
			{
				listener.logDebug("Using zip for " + pathname);
			}
			else
			{
				listener.logDebug("Using no-zip for " + pathname);
			}
		}
		CRC32 crc = new CRC32();
		long length = 0L;
		InputStream fileStream = null;
		int failureCount = 0;

		File file = new File(pathname);
		// Read once before the loop, so every resend carries the same timestamp; File.lastModified
		// returns 0 for a file that does not exist.
		long lastModifiedInLong = file.lastModified();

		// The loop ends on success, on a file that cannot be opened, when the failure limit
		// throws, or when the handler is interrupted.
		loop: while (!super.interrupted) 
		{
			boolean retry = true;
			// Each pass counts the size and checksum of its own send.
			crc.reset();
			length = 0L;
			this.listener.startSending(file);

			try 
			{
				// Opening inside the try sends a missing file to the FileNotFoundException branch,
				// which ends the loop without a resend.
				fileStream = new FileInputStream(pathname);
				try 
				{
					if (rev == -1) 
					{
						writePacketData(this.outputStream, new Packet(
								(byte) 5, pathname), false);
						writePacketData(this.outputStream, new Packet(
								(byte) 21, (short) -1), false);
					}
					else 
					{
						writePacketData(this.outputStream, new Packet(
								(byte) 11, pathname), false);
						writePacketData(this.outputStream, new Packet(
								(byte) 21, rev), false);
					}
					writePacketData(this.outputStream, new Packet(
							(byte) 17, ByteUtil
									.toBytes(lastModifiedInLong)), false);

					// The stream is wrapped only after the header is written; CheckedInputStream
					// updates crc with every byte read, so without compression the checksum covers
					// the raw file.
					if (usingZip) 
					{
						writePacketData(this.outputStream, COMPRESS_ON,
								false);
						fileStream = new CompressedInputStream(fileStream,
								crc, true, false);
					}
					else 
					{
						writePacketData(this.outputStream, COMPRESS_OFF,
								false);
						fileStream = new CheckedInputStream(fileStream, crc);
					}
					int capacity = this.dataMessage.data.length;
					int n = -1;
					
					this.dataMessage.reset();
					this.dataMessage.type = 18;
					while ((n = fileStream.read(this.dataMessage.data, 0,
							capacity)) != -1) 
					{
						// On interrupt a type 22 packet is sent and the labeled break leaves the
						// retry loop, skipping checksum, length, END_OF_REQUEST and reply; the
						// finally blocks still close the file and call finishSending.
						if (super.interrupted) 
						{
							writePacket(this.outputStream,
									new Packet((byte) 22,
											new byte[0]));
							break loop;
						}
						// The post-increment tests the old value: starting from 1, the first check
						// fires when it reaches 16384 and then once every 16384 chunks. The short
						// wraps from 32767 to -32768, whose low 14 bits are also zero, so that
						// spacing holds across the wrap.
						if (((sequenceNumber++) & 0x3FFF) == 0)
						{
							applyRateLimits(settings, 
								this.writeBuffer, this.readBuffer);
						}
						// Without compression the length is the sum of bytes read; with
						// compression it is replaced after the loop.
						if (!usingZip) 
						{
							length += n;
						}
						// Zero-byte reads send no packet.
						if (n != 0) 
						{
							this.dataMessage.length = n;

							writePacket(this.outputStream,
									this.dataMessage);
						}
					}
				}
				finally 
				{
					fileStream.close();
				}
				writePacketData(this.outputStream, new Packet(
						(byte) 19, ByteUtil.toBytes(crc
								.getValue())), false);
				if (usingZip)
				{
					// Safe cast: when usingZip is true, fileStream was wrapped as
					// CompressedInputStream before the finally block. The receiver checks the
					// size of the inflated file, so the raw count is sent.
					length = ((CompressedInputStream) fileStream)
							.getBytesConsumed();
				}
				writePacketData(this.outputStream, new Packet(
						(byte) 20, ByteUtil.toBytes(length)), false);
				writePacket(this.outputStream, END_OF_REQUEST);
				this.outputStream.flush();
				Packet result = new Packet();
				readPacket(this.inputStream, result);
				if (result.type != 0) 
				{
					throw new ProtocolException(result
							.getErrorMessage());
				}
				retry = false;
			}
			catch (FileNotFoundException ex) 
			{
				String msg = "'" + pathname + "' has been removed.";
				this.listener.logInfo(msg);
				retry = false;
			}
			catch (IOException ex) 
			{
				String msg = ex.getMessage();
				// With the post-increment, failures one to five see counts 0 to 4 and are logged
				// as warnings before a resend; the sixth sees 5 and throws, so a file gets at most
				// six attempts.
				if ((failureCount++ >= 5))
				{
					msg = "[SendHandler.sendFile] Stop resending '" + pathname
							+ "'" + " Reason='Failed to send file after "
							+ Integer.toString(5) + " retries'" + " Exception='"
							+ msg + "'";

					throw new ProtocolException(msg);
				}
				msg = "[SendHandler.sendFile] Resending '" + pathname + "'"
						+ " Exception='" + msg + "'";

				this.listener.logWarning(msg);
			}
			finally 
			{
				// Runs on every attempt, failed or interrupted ones included, so each startSending
				// call is matched.
				this.listener.finishSending(file);
			}
			if (!retry)
			{
				break;
			}
		}
	}

	public final void connect() 
		throws IOException 
	{
		StringBuffer msgBuffer = new StringBuffer("[SendHandler.connect][Unable to connnect] ");

		Thread thread = new ConnectThread(this, msgBuffer);
		try 
		{
			thread.start();

			// join returns on timeout as well, after at most 180000 ms (three minutes), so success
			// is judged by the connected flag; the buffer shared with the thread supplies the
			// exception text.
			thread.join(180000L);

			if (!this.connected) 
			{
				throw new ConnectionException(msgBuffer.toString());
			}
			login();
		}
		catch (InterruptedException ex) 
		{
			if (DebugConfig.enabled)
			{
				ex.printStackTrace();
			}
			String msg = "[SendHandler.connect][InterruptedException]"
					+ ex.getMessage();

			throw new ConnectionException(msg);
		}
	}

	private final void login() 
		throws IOException 
	{
		writePacketData(this.outputStream, LOGIN_REQUEST, false);
		writePacketData(this.outputStream, new Packet(
				(byte) 16, this.settings.getClientId()), false);
		writePacketData(this.outputStream, new Packet(
				(byte) 17, this.settings.getClientVersion()), false);
		writePacket(this.outputStream, END_OF_REQUEST);
		Packet result = new Packet();
		readPacket(this.inputStream, result);
		if (result.type == 0) 
		{
			this.connected = true;
		}
		else
		{
			throw new ProtocolException(result.getErrorMessage());
		}
	}

	private final boolean isPrecompressed(String fileName) 
	{		
		String[] compressedFileExtensions = { ".zip", ".gz", ".bzip", ".rar",
				".jpg", ".mp3", ".mpg", ".avi" };
		
		if (fileName == null)
		{
			return false;
		}

		// Lowercasing makes the match case-insensitive: "Song.MP3" becomes "song.mp3" and matches
		// ".mp3".
		String lowerName = fileName.toLowerCase();
		
		for (int i = 0; i < compressedFileExtensions.length; i++) 
		{
			if (lowerName.endsWith(compressedFileExtensions[i])) 
			{
				return true;
			}
		}
		return false;
	}

	private final boolean isHexDirPath(String path) 
	{
		// The last path element must parse as a long and each of its four parent names must start
		// with "0x" and be four characters long. For example "a/0x1f/0x2e/0x3d/0x4c/123" passes,
		// while "a/0x1f/0x2e/0x3d/0x4c/abc" fails at the parse.
		String name = FileUtil.getName(path);
		try 
		{
			try
			{
				Long.parseLong(name);
			}
			catch (NumberFormatException e)
			{
				return false;
			}
			for (int i = 0; i < 4; i++) 
			{
				path = FileUtil.getParentPath(path);
				name = FileUtil.getName(path);
				if ((name == null) || (!name.startsWith("0x"))
						|| (name.length() != 4))
				{
					return false;
				}
			}
			return true;
		}
		catch (Exception e) 
		{
			return false;
		}
	}

	// Static accessors for the connection state
	static final ReplicationSettings getSettings(RemoteSendHandler handler)
	{
		return handler.settings;
	}

	/**
	 * Each setter returns the value it stores, so a caller can assign and use it in one
	 * expression.
	 */
	static final Socket setSocket(RemoteSendHandler handler, Socket socket)
	{
		handler.socket = socket;
		return socket;
	}

	static final Socket getSocket(RemoteSendHandler handler)
	{
		return handler.socket;
	}

	static final OutputStream setOutputStream(RemoteSendHandler handler, OutputStream outputStream)
	{
		handler.outputStream = outputStream;
		return outputStream;
	}

	static final OutputStream getOutputStream(RemoteSendHandler handler)
	{
		return handler.outputStream;
	}

	static final BufferPool getWriteBuffer(RemoteSendHandler handler)
	{
		return handler.writeBuffer;
	}

	static final InputStream setInputStream(RemoteSendHandler handler, InputStream inputStream)
	{
		handler.inputStream = inputStream;
		return inputStream;
	}

	static final InputStream getInputStream(RemoteSendHandler handler)
	{
		return handler.inputStream;
	}

	static final boolean setConnected(RemoteSendHandler handler, boolean connected)
	{
		handler.connected = connected;
		return connected;
	}

	static final BufferPool getReadBuffer(RemoteSendHandler handler)
	{
		return handler.readBuffer;
	}
}
