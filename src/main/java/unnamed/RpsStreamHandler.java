/*
 * Frames packets on streams as one type byte, a four-byte big-endian length and the payload. It
 * counts the bytes sent and received and records read and write times for the summaries.
 * readPacket fills a caller's Packet starting at its offset and grows the buffer as data arrives,
 * while writePacketData sends the type byte and the packet's data range. applyRateLimits copies
 * the limits from the replication settings into two BufferPools.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;

public class RpsStreamHandler implements DebugConfig {

    public static final Packet EMPTY_PACKET = new Packet((byte) 0, new byte[0]);

    /**
     * Checked after each successful chunk of a payload read; when set, readPacket stops with a
     * ProtocolException.
     */
    public boolean interrupted = false;

    private long startTime;
    
    private long lastReadTime;
    
    private long lastWriteTime;
    
    private long bytesReceived ;
    
    private long bytesSent;
    
    public RpsStreamHandler(){
    	interrupted = false;
    	startTime = System.currentTimeMillis();
    	lastReadTime = startTime + 1;
    	lastWriteTime = lastReadTime;
    	bytesReceived = 0;
    	bytesSent = 0;
    }

    /**
     * Bytes arrive most significant first, so 00 00 01 02 gives 258. The four length bytes are
     * counted here, not in readPacket.
     */
    private final int readLength(InputStream stream) throws IOException
    {        
        int v = stream.read() & 0xFF;
        v <<= 8;
        v |= stream.read() & 0xFF;
        v <<= 8;
        v |= stream.read() & 0xFF;
        v <<= 8;
        v |= stream.read() & 0xFF;
        
        bytesReceived += 4;
        
        return v;
    }

    protected final int readPacket(InputStream stream, Packet packet) throws IOException
    {
        // The time is taken before reading starts, so it marks when the last read began, not when
        // it finished.
        lastReadTime = System.currentTimeMillis();

        int first = stream.read();
        // A closed connection ends the read instead of giving a packet of type -1.
        if (first == -1)
        {
            throw new java.io.EOFException(Thread.currentThread().getName()
                    + " [RPSSender.ReadOption] EOS encountered!");
        }
        packet.type = (byte) first;
        int length = readLength(stream);
        // A zero or negative length reads no payload, stores that length in the packet and returns
        // 0.
        if (length <= 0)
        {
            packet.length = length;
            return 0;
        }

        // Keeps offset + length from overflowing int.
        if (length > Integer.MAX_VALUE - packet.offset)
        {
            throw new ProtocolException(Thread.currentThread().getName()
                    + " [RPSSender.ReadOption] Invalid packet length " + length);
        }

        // space for new data is prepared as the data arrives
        int end = packet.offset + length;
        int count = 0;
        int len = length;
        int idx = packet.offset;
        while (true)
        {
            // The buffer grows only when the write position has reached its end.
            if (idx >= packet.data.length)
            {
                // cannot fit into the remaining space of packet
                packet.data = growBuffer(packet.data, idx, end);
            }
            // Each read asks for no more than the bytes still owed and the space left in the
            // buffer.
            count = stream.read(packet.data, idx, Math.min(len, packet.data.length - idx));
            if (count == -1)
            {
                throw new ProtocolException(Thread.currentThread().getName()
                        + " [RPSSender.ReadOption] EOS encountered!");
            }
            else if (interrupted)
            {
                // The flag is checked only after a read returns, so a read that blocks is not cut
                // short.
                throw new ProtocolException(Thread.currentThread().getName()
                        + " [RPSSender.ReadOption] Interrupted!");
            }

            idx += count;
            len -= count;
            if (len == 0)
            {
                // len == 0 implies all requested bytes read
                break;
            }
        }

        packet.length = length;

        // The payload plus the type byte: a 10-byte payload adds 11 here, and with the 4 length
        // bytes counted in readLength, 15 in all.
        bytesReceived += (length + 1);

        return length;
    }

    /**
     * The new size is min(end, max(2*used, used+65536)). For example, used=1000 and end=500000
     * give 66536, and used=100000 gives 200000. The math is done in long so that doubling cannot
     * overflow. readPacket calls this only while used < end, so the buffer always grows.
     */
    private static byte[] growBuffer(byte[] data, int used, int end)
    {
        long target = Math.max((long) used * 2, (long) used + 65536L);
        int newLength = (int) Math.min((long) end, target);
        byte[] resizedArray = new byte[newLength];

        // always copy the stuff over
        System.arraycopy(data, 0, resizedArray, 0, used);
        return resizedArray;
    }

    private final void writeLength(OutputStream stream,
            int newLen, boolean isFlush) throws IOException
    {
        int len = newLen;

        // Shifting by 8 three times equals shifting by 24, so 258 is written as 0, 0, 1, 2.
        stream.write((len >> 8 >> 8 >> 8) & 0xFF);
        stream.write((len >> 8 >> 8) & 0xFF);
        stream.write((len >> 8) & 0xFF);
        stream.write(len & 0xFF);

        if (isFlush)
        {
            stream.flush();
        }

        bytesSent += 4;
    }

    private final void writeBytes(OutputStream stream, byte[] writeArray,
            int pos, int newCount, boolean isImmediateFlush) throws IOException
    {
        // A null array is treated as empty, which is allowed for a count of 0.
        if (writeArray== null)
        {
            writeArray = new byte[0];
        }
        
        int wrAt = pos;
        int wrCount = newCount;

        // A nonzero count starting at or past the end of the array is rejected before anything is
        // written.
        if (wrCount != 0 && wrAt >= writeArray.length)
        {
            throw new IOException("[RPSHandler.writeBytes][IOException] (iOffset >= abData.length)"); 
        }

        int remainLen = writeArray.length - wrAt;
        // The count is clipped to the bytes available, so the length written always matches the
        // payload. For example, a 100-byte array with pos 90 and count 20 sends length 10.
        if (wrCount > remainLen)
        {
            wrCount = remainLen;
        }

        // The length is written without flushing; any flush happens once, after the payload.
        this.writeLength(stream, wrCount, false);
        stream.write(writeArray, wrAt, wrCount);
        
        if (isImmediateFlush)
        {
            stream.flush();
        }

        bytesSent += wrCount;
    }

    protected final void writePacket(OutputStream stream, Packet packet) throws IOException
    {
        // A whole packet is always flushed right after it is written.
        writePacketData(stream, packet, true);
    }

    protected final void writePacketData(OutputStream stream, Packet packet,
            boolean isImmediateFlush) throws IOException
    {
        lastWriteTime = System.currentTimeMillis();
        
        // write(int) sends the low eight bits of the type, counted as one byte.
        stream.write(packet.type);
        bytesSent++;
        writeBytes(stream, packet.data, packet.offset, packet.length, isImmediateFlush);
    }

    protected final long getLastReadTime()
    {
        return this.lastReadTime;
    }

    /**
     * Get (data) received summary.
     * 
     * @return Summary string
     */
    public final String getReceivedSummary()
    {
        String rtnValue = null;
        String sTemplate = "Received {0} byte in {1} sec ({2} byte/sec)";
        // Elapsed time is in whole seconds since construction, so any summary taken within the
        // first second reports a rate of 0.
        long elapsed = (System.currentTimeMillis() - this.startTime) / 1000;

        // To avoid division by zero, added condition checking
        long averageByteSpeed = (elapsed == 0) ? 0 : (this.bytesReceived / elapsed);

        String sBytePerSec = ByteUtil.formatSize(averageByteSpeed);
        String sBytesRec = ByteUtil.formatSize(this.bytesReceived);
        Object[] params = { sBytesRec, new Long(elapsed), sBytePerSec };
        rtnValue = MessageFormat.format(sTemplate, params);
        return rtnValue;
    }

    /**
     * Get (data) sent summary.
     * 
     * @return Summary string
     */
    public final String getSentSummary()
    {
        String rtnValue = null;
        String sTemplate = "Sent {0} byte in {1} sec ({2} byte/sec)";
        long elapsed = (System.currentTimeMillis() - this.startTime) / 1000;

        // To avoid division by zero, added condition checking
        long averageByteSpeed = (elapsed == 0) ? 0 : (this.bytesSent / elapsed);

        String sBytePerSec = ByteUtil.formatSize(averageByteSpeed);
        String sBytesSent = ByteUtil.formatSize(this.bytesSent);
        Object[] params = { sBytesSent, new Long(elapsed), sBytePerSec };
        rtnValue = MessageFormat.format(sTemplate, params);
        return rtnValue;
    }

    /**
     * Apply the rate limiting to the read and write buffer pool.
     * 
     * @param settings
     * @param readBufferPool
     * @param writeBufferPool
     */
    protected final void applyRateLimits(final ReplicationSettings settings, BufferPool readBufferPool,
            BufferPool writeBufferPool)
    {
        RateLimit rateLimit = settings.getRateLimit();
        // The pool's limit is the settings figure multiplied by 8 (a shift by 3): 1000 becomes
        // 8000. A value of -1 is passed on as 0.
        long rateLimitInBytes = rateLimit.getLimit((byte) 1);

        if (rateLimitInBytes == -1)
        {
            readBufferPool.setRateLimit(0);
        }
        else
        {
            readBufferPool.setRateLimit(rateLimitInBytes << 3);
        }

        // The write pool takes its figure from the other getLimit argument, with the same -1 and
        // times-8 rule.
        rateLimitInBytes = rateLimit.getLimit((byte) 0);

        if (rateLimitInBytes == -1)
        {
            writeBufferPool.setRateLimit(0);
        }
        else
        {
            writeBufferPool.setRateLimit(rateLimitInBytes << 3);
        }
    }

}
