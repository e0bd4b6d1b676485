package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Opens a sender's connection to its receiver, with the byte counters on both streams and the
 * rate limits applied; a failure is appended to the message buffer.
 */
class ConnectThread extends Thread {
	private final RemoteSendHandler handler;
	private final StringBuffer message;

	ConnectThread(RemoteSendHandler handler, StringBuffer message) {
		super("[SendHandler.connect]");
		this.handler = handler;
		this.message = message;
	}

	public void run() {
		ReplicationSettings settings = RemoteSendHandler.getSettings(handler);
		try {
			Socket socket = RemoteSendHandler.setSocket(handler, new Socket(settings.getHost(), settings.getPort()));
			// Small messages go out at once instead of waiting to fill a packet.
			socket.setTcpNoDelay(true);
			handler.applyRateLimits(settings, RemoteSendHandler.getReadBuffer(handler), RemoteSendHandler.getWriteBuffer(handler));
			// 32 KiB buffers over the counting streams, so the counters see the socket's bytes in
			// bursts of up to a buffer.
			RemoteSendHandler.setOutputStream(handler, new BufferedOutputStream(
					new CountingOutputStream(socket.getOutputStream(), RemoteSendHandler.getWriteBuffer(handler)), 32768));
			RemoteSendHandler.setInputStream(handler, new BufferedInputStream(
					new PoolCountingInputStream(socket.getInputStream(), RemoteSendHandler.getReadBuffer(handler)), 32768));
			// Set only once both streams exist. On failure it stays unset and the message holds
			// the reason.
			RemoteSendHandler.setConnected(handler, true);
		} catch (IOException e) {
			message.append(e.getMessage());
		}
	}
}
